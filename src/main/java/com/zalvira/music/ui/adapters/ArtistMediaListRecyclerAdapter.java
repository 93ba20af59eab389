/*
 * Drives a RecyclerView of artists with the same data handling as the ListView adapter: names
 * mirror a MediaList of ArtistInfo, and binding fills the title, song count, checkbox, playing
 * indicator and cover. onCreateViewHolder builds TrackViewHolder2 rows and registers the adapter
 * itself as click and long-click listener, while each bind stores the position on the row tag so
 * onClick and onLongClick can forward it to the listeners set by the caller. Cover loading first
 * checks the configured cover path: an http or https path is loaded directly by URL. Otherwise the
 * local track lookup with a first-track fallback runs through a shared Glide builder.
 */
package com.zalvira.music.ui.adapters;

import app.event.TrackViewHolder2;


import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;

import app.database.dao.ArtistConfigDao;
import app.media.MusicUtils2;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.Select;
import com.zalvira.music.database.entity.local.ArtistConfigModel;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.ArtistInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.telrotra.TelroTraProvider;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoContainer;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArtistMediaListRecyclerAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements SectionIndexer, View.OnClickListener, View.OnLongClickListener {

    private static final String TAG = "ArtistMediaRecyclerAdap";
    private int curNum;
    private MediaList<ArtistInfo> mMediaList;
    /**
     * Artist names in media-list order, with an empty string for a null artist.
     */
    private List<String> mItems = new ArrayList<String>();
    private LayoutInflater mInflater;
    private Context mContext;
    public String DBNAME;
    /**
     * Song count per bound position, written in onBindViewHolder and read by setCurNum.
     */
    private HashMap<Integer, Integer> numMap = new HashMap<Integer, Integer>();
    /**
     * Attached to each new holder's playingIcon in onCreateViewHolder, so it must be set before
     * holders are created to reach them.
     */
    private View.OnClickListener mOptionClickListener;
    private DrawableRequestBuilder<MusicInfo> requestBuilder;

    public ArtistMediaListRecyclerAdapter(Context context) {
        super(context);
        mContext = context;
        DBNAME = AudioItem.GetDeafultDbName(mContext, DefaultDbName.ArtristName);
        mInflater = LayoutInflater.from(mContext);
        // Here the placeholder is fixed at construction and RESULT caching keeps the transformed
        // image on disk.
        requestBuilder = Glide.with(mContext)
                .from(MusicInfo.class)
                .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.ic_common_item_default))
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .listener(new CoverLoadOptions<>());
    }

    public List<String> getArtrist() {
        return mItems;
    }

    public int getCurNum() {
        return curNum;
    }

    /**
     * Rebuilds the names only when their count differs from the media list, then reports the name
     * count; a null media list gives 0 rows.
     */
    public int getItemCount() {
        if (mMediaList != null) {
            if (mMediaList.size() != mItems.size()) {
                mItems.clear();
                if (mMediaList != null) {
                    List<String> names = getArtistNameList(mMediaList);
                    mItems.addAll(names);
                }
            }
            return mItems.size();
        }
        return 0;
    }

    public Object getItem(int position) {
        // List.get throws for a position outside the name list.
        return mItems != null ? mItems.get(position) : "Unknown";
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates TrackViewHolder2 instances.
        TrackViewHolder2 viewHolder = (TrackViewHolder2) holder;

        // The itemView tag is what onClick and onLongClick report as the position; it is rewritten
        // on every bind because holders are recycled across positions.
        viewHolder.itemView.setTag(position);
        viewHolder.checkBox.setTag(position);
        viewHolder.playingIcon.setTag(position);

        ArtistInfo artist = null;

        // A position past the media list leaves artist null, giving the default cover and a
        // cleared playing indicator.
        if (mMediaList.size() > position) {
            artist = mMediaList.get(position);
        } else {
            Log.e("ArtistMediaListAdapter", "MediaList size is " + mMediaList.size() + " - get view position is " + position + " , ignore.");
        }


        ItemModel itemModel = new ItemModel(artist);
        changeCheckboxStateWhenSelectMode(position, viewHolder.checkBox);
        checkIsCurrentPlayItem(viewHolder.titleView, artist);
        updateCover(viewHolder.mmqImage, artist);
        viewHolder.titleView.setText(itemModel.mName);
        // Song count is stored by position for a later setCurNum call.
        numMap.put(position, itemModel.mSongCount);
        viewHolder.subtitleView.setText(mContext.getResources().getString(R.string.songs, itemModel.mSongCount));
        super.onBindViewHolder(holder, position);
    }

    /**
     * Animates the title as playing or paused when this artist contains the current track;
     * otherwise the indicator is cleared so recycled rows lose stale state.
     */
    private void checkIsCurrentPlayItem(TextView txtv_Title, ArtistInfo artist) {
        AudioInfo mPlayingSong = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        if (mPlayingSong == null || artist == null || !artist.contains(mPlayingSong)) {
            AnimationTool.setCurPlayNoImg(txtv_Title);
            return;
        }
        MediaPlayer.PlayerState curMediaPlayerState = PlayerManager.getInstance().currentPlayer().isPlaying() ? MediaPlayer.PlayerState.PLAYING : MediaPlayer.PlayerState.PAUSE;
        AnimationTool.setCurPlayAnimation(mContext, txtv_Title, curMediaPlayerState, true);

    }


    /**
     * Both visibility and checked state are set on every bind so a recycled holder does not show
     * another position's selection.
     */
    private void changeCheckboxStateWhenSelectMode(final int position, CheckBox cb_select) {
        if (BatchModeTool.getInstance().getBatchModeState()) {
            cb_select.setVisibility(View.VISIBLE);
            SkinManager.getInstance().setCheckBoxLeftDrawable(cb_select, R.drawable.check_box_selector_2);
        } else {
            cb_select.setVisibility(View.GONE);
        }

        if (BatchModeTool.getInstance().checkIsSelected(position)) {
            cb_select.setChecked(true);
        } else {
            cb_select.setChecked(false);
        }
    }

    /**
     * For example, [A, null] becomes [A's name, ""], so name positions stay aligned with the media
     * list.
     */
    private List<String> getArtistNameList(MediaList<ArtistInfo> mMediaList) {
        List<String> lists = new ArrayList<>();
        for (int i = 0; i < mMediaList.size(); i++) {
            lists.add(mMediaList.get(i) != null ? mMediaList.get(i).name() : "");
        }
        return lists;
    }

    public void setOptionClickListener(View.OnClickListener mOptionClickListener) {
        this.mOptionClickListener = mOptionClickListener;
    }

    /**
     * Rebuilds names at once and refreshes every row; null empties the list.
     */
    public void setDatas(final MediaList<ArtistInfo> mediaList) {
        mMediaList = mediaList;
        mItems.clear();
        if (mMediaList != null) {
            List<String> names = getArtistNameList(mMediaList);
            mItems.addAll(names);
        }
        notifyDataSetChanged();
    }

    /**
     * Leaves curNum unchanged for a position that was never bound; otherwise copies its song
     * count, for example 7 for a row bound with 7 songs.
     */
    public void setCurNum(int Pos) {
        if (numMap != null && numMap.containsKey(Pos)) {
            curNum = numMap.get(Pos);
        }
    }

    @Override
    public Object[] getSections() {
        return BaseLoadingFragment.getSections();
    }

    @Override
    public int getPositionForSection(int section) {
        if (null != mMediaList) {
            return BaseLoadingFragment.getPositionForSection(section, mMediaList);
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position maps to section 0.
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Only item views are registered with this listener, and each bind sets their tag, so the
        // tag is the bound position.
        if (mListener != null) {
            mListener.onItemClick(v, (int) v.getTag());
        }
    }


    @Override
    public boolean onLongClick(View v) {
        if (mLongClickListener != null) {
            mLongClickListener.onItemLongClick(v, (int) v.getTag());
        }
        // Returning true consumes the long press even when no listener is set, so no ordinary
        // click follows it.
        return true;
    }

    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnRecyclerViewItemLongClickListener {

        void onItemLongClick(View view, int position);
    }

    private OnRecyclerItemClickListener mListener;
    /**
     * Stored separately from mOptionClickListener; the playingIcon wiring in onCreateViewHolder
     * uses mOptionClickListener.
     */
    public View.OnClickListener mOptionListener;
    private OnRecyclerViewItemLongClickListener mLongClickListener;

    public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        this.mListener = listener;
    }

    public void setOnOptionClickListener(View.OnClickListener listener) {
        this.mOptionListener = listener;
    }

    // set long click listener
    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
        this.mLongClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (Util.checkIsUserLandScreenSmallLayout(mContext)) {
            // Inflating without a parent means the row's root layout parameters from XML are not
            // applied against the RecyclerView.
            itemView = mInflater.inflate(R.layout.local_music_song_list_item_2_small, null);
        } else {
            itemView = mInflater.inflate(R.layout.local_music_song_list_item_2, null);
        }

        TrackViewHolder2 trackViewHolder2 = new TrackViewHolder2(itemView);
        // The listener is read once at creation, so later calls to setOptionClickListener do not
        // reach holders that already exist.
        trackViewHolder2.playingIcon.setOnClickListener(mOptionClickListener);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        return trackViewHolder2;
    }

    /**
     * Loads the artist cover unless the player is in TelroTra mode or the artist is null.
     */
    private void updateCover(ImageView imageView, ArtistInfo artist) {
        if (!PlayerManager.getInstance().isTelroTra() && artist != null) {
            // The artist's tracks are queried up front so the first one can be the fallback cover
            // track.
            List<AudioItem> items = new Select().from(AudioItem.class).where("Artist=?", artist.name()).orderBy("disk_no,track_no,Ascii_Name ASC").execute();
            AudioInfo infoAudio = null;
            // Config lookup failures are caught and logged, after which the first-track fallback
            // still applies.
            try {
                ArtistConfigModel model = new ArtistConfigModel();
                model.name = artist.name();
                ArtistConfigModel dbModel = ArtistConfigDao.getInstance().findMatching(model);
                if (dbModel != null) {
                    String coverPath = dbModel.coverAudioPath;
                    if (isServerCover(coverPath)) {
                        // A remote cover is loaded straight from its URL with full disk caching;
                        // the return skips the shared builder, so this load has no placeholder
                        // from it.
                        Glide.with(imageView.getContext())
                                .load(coverPath).
                                diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(imageView);
                        return;
                    }
                    // A local cover path is matched against AudioItem paths, and the first match
                    // becomes the cover track.
                    List<AudioItem> audioItems = new Select().from(AudioItem.class).where("Path=?", dbModel.coverAudioPath).execute();
                    if (audioItems != null && !audioItems.isEmpty()) {
                        infoAudio = new PathbaseAudioInfo(audioItems.get(0));
                    }
                }
            } catch (Throwable throwable) {
                HibyMusicSdk.printStackTrace(throwable);
            }
            if (infoAudio == null && items != null && items.size() > 0) {
                // Falls back to the artist's first track, wrapped with the TelroTra provider and
                // index -1 to get an AudioInfo.
                infoAudio = new AudioInfoContainer(MediaProviderManager.getInstance().getProvider(TelroTraProvider.MY_ID), -1, new PathbaseAudioInfo(items.get(0))).audio();
            }
            MusicInfo musicInfo1 = MusicUtils2.resolveMusicInfoIndexed(new ItemModel(infoAudio));
            // The placeholder comes from the builder's construction, so rows show the skinned
            // default while the cover loads.
            requestBuilder
                    .load(musicInfo1)
                    .into(imageView);
        } else {
            // In TelroTra mode, or for a missing artist, the default image is shown without a
            // request.
            imageView.setImageResource(R.drawable.ic_common_item_default);
        }

    }

    /**
     * 判断是否为服务器封面
     *
     * @param coverPath 封面路径
     * @return 结果为true说明是服务器封面，否则为本地封面
     */
    public boolean isServerCover(String coverPath) {
        return (!TextUtils.isEmpty(coverPath) && (coverPath.startsWith("http://") || coverPath.startsWith("https://")));
    }

    private String getCoverByApi(String afid) {

        // For example, an afid of "42" reads the preference key "covered_42"; when no value is
        // stored, the empty-string default is returned.
        String coveredPath = "covered_" + afid;
        String cachePath = ShareprefenceTool.getInstance().getStringShareprefence(coveredPath, SydaVikApplication.getInstance(), "");
        return cachePath;
    }
}

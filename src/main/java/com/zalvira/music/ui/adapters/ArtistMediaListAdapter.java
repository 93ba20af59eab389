/*
 * Backs a ListView of artists from a MediaList of ArtistInfo, keeping a parallel list of artist
 * names that getCount rebuilds whenever its size no longer matches the media list. getView
 * inflates a compact or regular row and fills in the title, song count, batch-select checkbox,
 * now-playing indicator and cover. A cover comes from local AudioItem rows: the track configured
 * for the artist in ArtistConfigDao is preferred, and otherwise the artist's first track by disk,
 * track and name is used; the result is fed through one shared Glide request builder. Song counts
 * are recorded per position while rows bind, so setCurNum can only pick up counts for rows that
 * have already been shown.
 */
package com.zalvira.music.ui.adapters;



import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;

import app.database.dao.ArtistConfigDao;
import app.media.MusicUtils2;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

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
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.LimitListViewLoadImageTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.tools.ViewHolder;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.ui.widgets.BlockingImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArtistMediaListAdapter extends CommonBaseAdapter implements SectionIndexer, LimitListViewLoadImageTool.AbsListViewLimitLoaderImageListener {
    /**
     * Song count of the position last accepted by setCurNum; stays 0 until a bound position is
     * passed in.
     */
    private int curNum;
    private MediaList<ArtistInfo> mMediaList;
    /**
     * Artist names in the same order as mMediaList; a null artist becomes an empty string.
     */
    private List<String> mItems = new ArrayList<String>();
    private LayoutInflater mInflater;
    private Context mContext;
    public String DBNAME;
    /**
     * Maps a row position to its song count, filled only in getView, so positions never displayed
     * have no entry.
     */
    private HashMap<Integer, Integer> numMap = new HashMap<Integer, Integer>();
    private View.OnClickListener mOptionClickListener;
    /**
     * Built once and reused for every row's cover, so its disk cache strategy and listener apply
     * to all of them.
     */
    private DrawableRequestBuilder<MusicInfo> requestBuilder;

    private boolean mIsLoadImage = true;


    public ArtistMediaListAdapter(Context context, ListView listView) {
        super(context);
        mContext = context;
        this.mListView = listView;
        DBNAME = AudioItem.GetDeafultDbName(mContext, DefaultDbName.ArtristName);
        mInflater = LayoutInflater.from(mContext);
        // SOURCE disk caching keeps the fetched source data on disk rather than the resized
        // result; CoverLoadOptions is attached as the listener for every cover load.
        requestBuilder = Glide.with(mContext)
                .from(MusicInfo.class)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new CoverLoadOptions<>());
    }

    public List<String> getArtrist() {
        return mItems;
    }

    public int getCurNum() {
        return curNum;
    }

    @Override
    public int getCount() {
        // Only a size mismatch triggers a rebuild here; for example, if the media list grows from
        // 3 to 5 artists, the names are rebuilt and 5 is returned, while a same-size change is
        // only picked up through setDatas.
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

    @Override
    public Object getItem(int position) {
        // Returns the artist name at the position; List.get throws for a position outside the name
        // list.
        return mItems != null ? mItems.get(position) : "Unknown";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its layout, so a change of the small-layout setting only affects
        // newly inflated rows.
        if (convertView == null) {

            if (Util.checkIsUserLandScreenSmallLayout(mContext)) {
                convertView = mInflater.inflate(R.layout.local_music_song_list_item_2_small, null);
            } else {
                convertView = mInflater.inflate(R.layout.local_music_song_list_item_2, null);
            }
            if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
                setFocusMoveLisener(convertView);
            }
        }

        // With no names the row is returned unfilled, which keeps the media-list lookups below
        // from running on an empty adapter.
        if (mItems.size() == 0) {
            return convertView;
        }

        BlockingImageView followButton = (BlockingImageView) ViewHolder.get(convertView, R.id.imgFollow);
        AnimationTool.setViewGone(followButton);
        BlockingImageView mmqImage = ViewHolder.get(convertView, R.id.image_view_Shortcut_detail);
        TextView txtv_Title = ViewHolder.get(convertView, R.id.txtv_Title);
        TextView albumsInfo = ViewHolder.get(convertView, R.id.txtv_SubTitle);
        ImageView optionsButton = ViewHolder.get(convertView, R.id.optionsButton);
        // The shared options listener reads this tag to learn which row was tapped, so it is reset
        // on every bind of a recycled row.
        optionsButton.setTag(position);
        if (mOptionClickListener != null) {
            optionsButton.setOnClickListener(mOptionClickListener);
        }
        ArtistInfo artist = null;
        // If the position is past the end of the media list, artist stays null: the cover falls
        // back to the default image and the playing indicator is cleared.
        if (mMediaList.size() > position) {
            artist = mMediaList.get(position);
        } else {
            Log.e("ArtistMediaListAdapter", "MediaList size is " + mMediaList.size() + " - get view position is " + position + " , ignore.");
        }
        ItemModel itemModel = new ItemModel(artist);
        changeCheckboxStateWhenSelectMode(position, (CheckBox) ViewHolder.get(convertView, R.id.cb_select));

        checkIsCurrentPlayItem(txtv_Title, artist);
        updateCover(mmqImage, artist);
        txtv_Title.setText(itemModel.mName);
        // Records this row's song count so setCurNum can later read it by position.
        numMap.put(position, itemModel.mSongCount);
        albumsInfo.setText(mContext.getResources().getString(R.string.songs, itemModel.mSongCount));
        return convertView;
    }

    /**
     * Shows the playing or paused animation on the title when the current track belongs to this
     * artist, and clears it otherwise; the clear matters because recycled rows may still carry an
     * old indicator.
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
     * Loads the artist cover unless the player is in TelroTra mode or the artist is null.
     */
    private void updateCover(ImageView imageView, ArtistInfo artist) {
        if (!PlayerManager.getInstance().isTelroTra() && artist != null) {
            // All of the artist's tracks are fetched first so the first one can serve as a
            // fallback cover track.
            List<AudioItem> items = new Select().from(AudioItem.class).where("Artist=?", artist.name()).orderBy("disk_no,track_no,Ascii_Name ASC").execute();
            AudioInfo infoAudio = null;
            // The configured-cover lookup is inside a try block so that a database failure only
            // loses the configured cover and the fallback below still runs.
            try {
                ArtistConfigModel model = new ArtistConfigModel();
                model.name = artist.name();
                ArtistConfigModel dbModel = ArtistConfigDao.getInstance().findMatching(model);
                if (dbModel != null) {
                    List<AudioItem> audioItems = new Select().from(AudioItem.class).where("Path=?", dbModel.coverAudioPath).execute();
                    if (audioItems != null && !audioItems.isEmpty()) {
                        infoAudio = new PathbaseAudioInfo(audioItems.get(0));
                    }
                }
            } catch (Throwable throwable) {
                HibyMusicSdk.printStackTrace(throwable);
            }
            // Falls back to the artist's first track, wrapped with the TelroTra provider and index
            // -1 to obtain an AudioInfo.
            if (infoAudio == null && items != null && items.size() > 0) {
                infoAudio = new AudioInfoContainer(MediaProviderManager.getInstance().getProvider(TelroTraProvider.MY_ID), -1, new PathbaseAudioInfo(items.get(0))).audio();
            }
            // The placeholder is set on the shared builder just before each load, so every row
            // shows the skinned default image while its cover is fetched.
            MusicInfo musicInfo1 = MusicUtils2.resolveMusicInfoIndexed(new ItemModel(infoAudio));
            requestBuilder
                    .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.ic_common_item_default))
                    .load(musicInfo1)
                    .into(imageView);
        } else {
            // In TelroTra mode, or for a missing artist, the default image is set without any load
            // request.
            imageView.setImageResource(R.drawable.ic_common_item_default);
        }

    }

    @Override
    public void pauseRequests() {
        mIsLoadImage = false;
    }


    @Override
    public void resumeRequests() {
        mIsLoadImage = true;
    }


    /**
     * Visibility and checked state are both set on every bind because a recycled row may keep the
     * state of another position.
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
     * For example, artists [A, null, B] become the names ["A", "", B's name], keeping positions
     * aligned with the media list.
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
     * Replaces the data and rebuilds the names immediately; passing null leaves getCount at 0.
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
     * An unbound position leaves curNum unchanged; for example, after position 4 was bound with 12
     * songs, setCurNum(4) sets curNum to 12.
     */
    public void setCurNum(int Pos) {
        if (numMap != null && numMap.containsKey(Pos)) {
            curNum = numMap.get(Pos);
        }
    }

    /**
     * Reloads the cover of an already-shown row by position; the media list is indexed without the
     * size check that getView uses.
     */
    @Override
    public void updateItemCover(int position, View view) {
        updateCover((BlockingImageView) view.findViewById(R.id.image_view_Shortcut_detail), mMediaList.get(position));
    }

    @Override
    public Object[] getSections() {
        return BaseLoadingFragment.getSections();
    }

    @Override
    public int getPositionForSection(int section) {
        if (null != mMediaList) {
            // Section positions are computed from the media list by BaseLoadingFragment, so
            // sections follow the shared section list.
            return BaseLoadingFragment.getPositionForSection(section, mMediaList);
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position maps to section 0.
        return 0;
    }
}

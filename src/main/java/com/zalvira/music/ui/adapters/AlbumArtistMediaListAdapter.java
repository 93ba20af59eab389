/*
 * Binds the album artist list: each row shows the artist name, a song total, a batch-mode
 * checkbox, a now-playing title animation and a cover loaded through Glide. setDatas stores the
 * media list and rebuilds the parallel name list mItems, and getCount rebuilds it again whenever
 * the two sizes drift apart. getView builds a fresh ItemModel for each row, records its song count
 * in numMap and asks updateCover to pick a cover audio from the database: the configured one
 * first, then the artist's first track. setCurNum reads numMap back, so it can only report counts
 * for rows already shown.
 */
package com.zalvira.music.ui.adapters;



import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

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
import com.zalvira.music.R;
import com.zalvira.music.database.entity.local.AlbumArtistConfigModel;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.AlbumArtistInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.telrotra.TelroTraProvider;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoContainer;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.LimitListViewLoadImageTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.tools.ViewHolder;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.ui.widgets.BlockingImageView;

import app.database.dao.AlbumArtistConfigDao;
import app.media.MusicUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ListView adapter for the album artist list. mItems mirrors the artist names of mMediaList, one
 * per position.
 */
public class AlbumArtistMediaListAdapter extends CommonBaseAdapter implements LimitListViewLoadImageTool.AbsListViewLimitLoaderImageListener, SectionIndexer {
    private static final String TAG = "AlbumArtistMediaListAda";
    public String DBNAME;
    /**
     * The song count last copied from numMap by setCurNum. It stays 0 until a recorded position is
     * passed.
     */
    private int curNum;
    private LayoutInflater mInflater;
    /**
     * getItem reads names from here rather than from mMediaList, so it must be rebuilt whenever
     * the media list is replaced.
     */
    private List<String> mItems = new ArrayList();
    private MediaList<AlbumArtistInfo> mMediaList;
    private View.OnClickListener mOptionClickListener;
    /**
     * Song count per position, recorded in getView and read back by setCurNum.
     */
    private HashMap<Integer, Integer> numMap = new HashMap<Integer, Integer>();
    private boolean mIsLoadImage = true;
    private Context mContext;

    /**
     * Null entries become empty names, so positions stay aligned with the media list.
     */
    private List<String> getArtistNameList(MediaList<AlbumArtistInfo> artistList) {
        List<String> artistNameList=  new ArrayList<>();
        // Runs over every position from 0 to size - 1, so the result always has the same size as
        // the media list.
        for(int i=0;i<artistList.size();i++){
           AlbumArtistInfo  artistInfo = artistList.get(i);
            artistNameList.add(artistInfo!=null? artistInfo.name():"");
        }
        return artistNameList;
    }

    /**
     * Shared by every row. Each bind sets its placeholder on this one builder just before load, so
     * the placeholder from the latest call is the one used.
     */
    private DrawableRequestBuilder<MusicInfo> requestBuilder;

    public AlbumArtistMediaListAdapter(Context context, ListView listview) {
        super(context);
        this.mContext = context;
        this.mListView = listview;
        this.DBNAME = AudioItem.GetDeafultDbName(this.mContext, DefaultDbName.ArtristName);
        this.mInflater = LayoutInflater.from(this.mContext);
        // No placeholder is set here; updateCover supplies one on each request. ALL keeps both the
        // original and the resized images in the disk cache.
        requestBuilder = Glide.with(mContext)
                .from(MusicInfo.class)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new CoverLoadOptions<>());
    }

    /**
     * Must run on every getView because a recycled convertView keeps the previous row's visibility
     * and checked state.
     */
    private void changeCheckboxStateWhenSelectMode(int position, CheckBox checkBox) {
        if (BatchModeTool.getInstance().getBatchModeState()) {
            checkBox.setVisibility(View.VISIBLE);
            SkinManager.getInstance().setCheckBoxLeftDrawable(checkBox, R.drawable.skin_selector_checkbox_circle_3);

        } else {
            checkBox.setVisibility(View.GONE);
        }
        // The checked state is refreshed in both modes from the selection BatchModeTool holds for
        // this position.
        if (BatchModeTool.getInstance().checkIsSelected(position)) {
            checkBox.setChecked(true);

        } else {
            checkBox.setChecked(false);

        }

    }

    /**
     * Animates the title when this artist contains the playing audio; otherwise it is reset to
     * plain.
     */
    private void checkIsCurrentPlayItem(TextView songNameView, AlbumArtistInfo mAlbumArtistInfo) {
        IPlayer mPlayer = PlayerManager.getInstance().currentPlayer();
        AudioInfo curAudio = mPlayer.currentPlayingAudio();
        if (curAudio != null && mAlbumArtistInfo != null && mAlbumArtistInfo.contains(curAudio)) {
            MediaPlayer.PlayerState playerState;
            // A paused current track still counts as current; only the animation state differs
            // between PLAYING and PAUSE.
            if (mPlayer.isPlaying()) {
                playerState = MediaPlayer.PlayerState.PLAYING;
            } else {
                playerState = MediaPlayer.PlayerState.PAUSE;
            }
            AnimationTool.setCurPlayAnimation(this.mContext, songNameView, playerState, true);
        } else {
            AnimationTool.setCurPlayNoImg(songNameView);
        }
    }

    public List<String> getArtrist() {
        return this.mItems;
    }

    /**
     * Only the sizes are compared. A list that changes size behind the adapter gets its names
     * rebuilt here, but a same-size change keeps the old names until setDatas.
     */
    public int getCount() {
        int i = 0;
        if (this.mMediaList != null) {
            if (this.mMediaList.size() != this.mItems.size()) {
                this.mItems.clear();
                if (this.mMediaList != null) {
                    List<String> names = getArtistNameList(mMediaList);
                    this.mItems.addAll(names);
                }
            }
            // With a non-null list the count comes from mItems, which after the rebuild above has
            // the media list's size.
            i = this.mItems.size();
        }
        return i;
    }

    public int getCurNum() {
        return this.curNum;
    }

    public Object getItem(int position) {
        if (this.mItems != null) {
            // Returns the artist name string, not the AlbumArtistInfo. An index past mItems throws
            // IndexOutOfBoundsException.
            return this.mItems.get(position);
        }
        return "Unknown";
    }

    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow an artist across setDatas.
        return position;
    }

    /**
     * Every position maps to section 0, while section-to-position lookups run over the media list
     * itself rather than over the mItems names.
     */
    public int getPositionForSection(int sectionIndex) {
        if (this.mMediaList == null) {
            return 0;
        }
        MediaList<AlbumArtistInfo> mTrackMediaList = this.mMediaList;

        return BaseLoadingFragment.getPositionForSection(sectionIndex, mTrackMediaList);
    }

    public int getSectionForPosition(int position) {
        return 0;
    }

    public Object[] getSections() {
        return BaseLoadingFragment.getSections();
    }

    /**
     * convertView is reused as is. With no names yet, the bare inflated view is returned unbound.
     */
    public View getView(int i, View convertView, ViewGroup vg) {
        if (convertView == null) {
            // The layout is chosen only at inflation. A recycled view keeps whichever layout it
            // was first inflated with.
            if (Util.checkIsUserLandScreenSmallLayout(this.mContext)) {
                convertView = this.mInflater.inflate(R.layout.item_artist_listview_3_small, null);
            } else {
                convertView = this.mInflater.inflate(R.layout.item_artist_listview_3, null);
            }
        }
        if (this.mItems.size() == 0) {
            return convertView;
        }
        BlockingImageView imageIcon = (BlockingImageView) ViewHolder.get(convertView, R.id.imageview_single_path_music_icon);
        // The single-path icon is hidden on every bind, whatever the row.
        AnimationTool.setViewGone(imageIcon);
        BlockingImageView albumImage = (BlockingImageView) ViewHolder.get(convertView, R.id.imageview_music_icon);
        TextView songName = (TextView) ViewHolder.get(convertView, R.id.textview_music_name);
        TextView artistName = (TextView) ViewHolder.get(convertView, R.id.textview_music_artist);
        ImageView ib_unfold_btn = (ImageView) ViewHolder.get(convertView, R.id.ib_unfold_btn);
        // The option button's tag carries the row position, which is how mOptionClickListener
        // learns which artist was tapped.
        ib_unfold_btn.setTag(Integer.valueOf(i));
        if (this.mOptionClickListener != null) {
            ib_unfold_btn.setOnClickListener(this.mOptionClickListener);
        }
        AlbumArtistInfo mAlbumArtistInfo = null;
        // A position beyond the list leaves the info null. Null info then gets the plain title and
        // the static cover.
        if (this.mMediaList.size() > i) mAlbumArtistInfo = this.mMediaList.get(i);
        else Log.e(TAG, "MediaList size is " + this.mMediaList.size() + " - get view position is " + i + " , ignore.");

        // A new model is built on every bind; nothing is cached between calls.
        ItemModel itemModel = new ItemModel(mAlbumArtistInfo);
        CheckBox checkBox = (CheckBox) ViewHolder.get(convertView, R.id.listView_item_checkbox);
        // Checkbox, title animation and cover are reset before the texts, so a recycled row shows
        // nothing of its previous artist.
        changeCheckboxStateWhenSelectMode(i, checkBox);
        checkIsCurrentPlayItem(songName, mAlbumArtistInfo);
        updateCover(albumImage, mAlbumArtistInfo);
        songName.setText(itemModel.mName);
        // Records the count shown here so setCurNum can later report it for this position.
        this.numMap.put(Integer.valueOf(i), Integer.valueOf(itemModel.mSongCount));
        // Example: a model with mSongCount 12 formats R.string.total_ with 12 for the subtitle.
        artistName.setText(this.mContext.getResources().getString(R.string.total_, new Object[]{Integer.valueOf(itemModel.mSongCount)}));
        return convertView;
    }

    /**
     * During TelroTra playback, or with no artist, only the static drawable is set. Otherwise a
     * configured cover audio wins. The fallback is the artist's first track ordered by disk, track
     * and name.
     */
    private void updateCover(ImageView viewToBeUpdate, AlbumArtistInfo artistInfo) {
        AudioInfo applyTarget = null;
        // Both the TelroTra check and a null artist skip every database query and fall through to
        // the static drawable.
        if (!PlayerManager.getInstance().isTelroTra() && artistInfo != null) {
            // This query runs even when a configured cover later takes precedence.
            List<AudioItem> audios = new Select().from(AudioItem.class).where("AlbumArtist=?", new Object[]{artistInfo.name()}).orderBy("disk_no,track_no,Ascii_Name ASC").limit(1).execute();
            // Prefer the cover audio configured for this album artist, if any
            try {
                AlbumArtistConfigModel query = new AlbumArtistConfigModel();
                // Matching is by artist name only; the query model carries nothing else.
                query.name = artistInfo.name();
                AlbumArtistConfigModel artistConfig = AlbumArtistConfigDao.getInstance().findMatching(query);
                if (artistConfig != null) {
                    // Only the first row with the configured path is used.
                    List<AudioItem> coverAudios = new Select().from(AudioItem.class).where("Path=?", new Object[]{artistConfig.coverAudioPath}).execute();
                    if (coverAudios != null && !coverAudios.isEmpty()) {
                        applyTarget = new PathbaseAudioInfo((AudioItem) coverAudios.get(0));
                    }
                }
            } catch (Throwable e) {
                // Any failure in the config lookup is logged and leaves applyTarget null, so the
                // first-track fallback below still applies.
                HibyMusicSdk.printStackTrace(e);
            }
            // The fallback runs only when no configured cover was found and the ordered query
            // returned at least one row.
            if (applyTarget == null && audios != null && audios.size() > 0) {
                AudioInfo info = new PathbaseAudioInfo((AudioItem) audios.get(0));
                // The fallback is wrapped by the TelroTra provider with id -1 before resolving its
                // cover.
                applyTarget = new AudioInfoContainer(MediaProviderManager.getInstance().getProvider(TelroTraProvider.MY_ID), -1L, info).audio();
            }
            // If neither query produced an audio, the model is still built and the request still
            // made with a null applyTarget.
            MusicInfo music = MusicUtils2.resolveMusicInfoIndexed(new ItemModel(applyTarget));
            requestBuilder.placeholder(SkinManager.getInstance().getDrawable2(R.drawable.skin_default_artist_small))
                    .load(music)
                    .into(viewToBeUpdate);
            // Returning here keeps the static drawable below from overwriting the view that Glide
            // is loading into.
            return;
        }
        // Reached only during TelroTra playback or with a null artist.
        SkinManager.getInstance().setSrc(viewToBeUpdate, R.drawable.skin_default_artist_small);
    }

    public void pauseRequests() {
        this.mIsLoadImage = false;
    }

    public void resumeRequests() {
        this.mIsLoadImage = true;
    }

    /**
     * Positions never bound through getView leave curNum unchanged.
     */
    public void setCurNum(int position) {
        if (this.numMap != null && this.numMap.containsKey(Integer.valueOf(position))) {
            // Example: if getView bound position 4 with 12 songs, setCurNum(4) makes getCurNum
            // return 12.
            this.curNum = ((Integer) this.numMap.get(Integer.valueOf(position))).intValue();
        }
    }

    /**
     * Names are rebuilt right away, so getCount sees matching sizes and does not rebuild them
     * again.
     */
    public void setDatas(MediaList<AlbumArtistInfo> mediaList) {
        this.mMediaList = mediaList;
        this.mItems.clear();
        if (this.mMediaList != null) {
            List<String> names = getArtistNameList(mediaList);
            this.mItems.addAll(names);
        }
        // Notifying after the rebuild means the ListView's first getCount already sees matching
        // sizes.
        notifyDataSetChanged();
    }

    /**
     * Takes effect at the next getView. Setting null later does not detach the listener from rows
     * already bound, since getView only assigns it when non-null.
     */
    public void setOptionClickListener(View.OnClickListener listener) {
        this.mOptionClickListener = listener;
    }

    /**
     * position must be within mMediaList, or get fails.
     */
    public void updateItemCover(int position, View itemView) {
        // The item view must contain a BlockingImageView with this id, as the row layouts inflated
        // in getView do, or the cast fails.
        updateCover((BlockingImageView) itemView.findViewById(R.id.imageview_music_icon), (AlbumArtistInfo) this.mMediaList.get(position));
    }
}

/*
 * Shows album or style search results (with an audio-track branch too) in a RecyclerView, as a
 * local section optionally followed by an online section. setDatas sets the show state and the
 * local MediaList, rebuilds a capped map of local ItemModels and copies the online map. It then
 * passes both sizes to SearchAdapterHelper and notifies. getItemViewType and getItemCount turn
 * those sizes into a flat sequence of title, item and load-more rows. Binding fills grid or list
 * rows, loads covers through Glide and marks the entry holding the playing audio, while the click
 * handlers read back the position tag that binding stored on each view.
 */
package com.zalvira.music.ui.adapters;

import app.event.TrackViewHolder2;

import app.musicdb.MusicInfoStore;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.Target;
import com.zalvira.music.R;
import com.zalvira.music.Activity.Activity3.SearchSongActivity;
import com.zalvira.music.helpers.MediaListOnChangeListener;
import com.zalvira.music.helpers.SearchAdapterHelper;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.AlbumInfo;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.StyleInfo;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.RecyclerCommonViewHolder;
import com.zalvira.music.tools.ThemeColorProducteFactory;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.ui.widgets.AlwaysMarqueeTextView;
import com.zalvira.music.ui.widgets.BlockingImageView;

import java.util.HashMap;
import java.util.Map;

import com.bumptech.glide.request.RequestListener;

import app.media.MusicUtils2;

/**
 * Row layout, with L the local map size: position 0 is the local title (type 4), 1..L are local
 * items (6), L+1 is the local load-more row (5), L+2 is the online title (4), online items (7)
 * follow, and the helper's online load-more position is type 5. With L = 3, 4 online rows and
 * online content on, getItemCount gives 3 + 2 + 4 + 2 = 11.
 */
public class SearchAlbumRecyclerAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener, SectionIndexer {

    /**
     * Values of mCurrentShowState, set by setDatas; they choose the layout and binding of item
     * rows (types 6 and 7) and are also passed to SearchSongActivity.updateSearchText for the
     * section titles.
     */
    public static final int STATE_AUDIOLIST = 1;
    public static final int STATE_ALBUMLIST = 2;
    public static final int STATE_STYLELIST = 3;
    /**
     * Holds one of the STATE_ values; replaced on every setDatas call.
     */
    int mCurrentShowState = 1;
    private Context mContext;
    private boolean mOpenItemModelCache = true;
    /**
     * Local rows keyed by their index in mMediaListLocal; only AlbumInfo entries among the first
     * mItemCountLocal are present, and its size drives the whole row layout.
     */
    private Map<Integer, ItemModel> mMap_ItemModelLocal = new HashMap();
    /**
     * Online rows copied from the map given to setDatas; binding reaches them through
     * positionToOnlineItemPosition.
     */
    private Map<Integer, ItemModel> mMap_ItemModelOnline = new HashMap();
    private MediaList mMediaListLocal;
    private View.OnClickListener mOptionListener;
    /**
     * Shared Glide bitmap request for MusicInfo covers, built once in the constructor and reused
     * by every bind.
     */
    private BitmapRequestBuilder<MusicInfo, Bitmap> requestBuilder;
    /**
     * Local rows shown while online results are also loaded; the constructor raises it to 5 in
     * landscape.
     */
    private int ITEM_COUNT_LOCAL_START_VALUE = 3;
    private final int ITEM_COUNT_LOCAL_START_VALUE_ONLY_LOCAL = 30;
    private final int ITEM_COUNT_LOCAL_ADDED_VALUE = 30;
    /**
     * Current cap used by mediaListToItemModel. Field initializers run before the constructor
     * body, so this stays 3 even in landscape until resetLocalResultItemCount runs.
     */
    private int mItemCountLocal = this.ITEM_COUNT_LOCAL_START_VALUE;
    private SearchAdapterHelper mSearchAdapterHelper;
    /**
     * Total online results reported by setOnlineResultTotalCount; compared with the online map
     * size for the load-more text and shown in the online title.
     */
    private int mOnlineResultTotalCount = 0;
    private OnItemClickListener mListener;
    private OnItemLongClickListener mLongClickListener;

    /**
     * Artist name the database uses when it has none; rows whose artist equals it show unknowName
     * instead.
     */
    private String artistDbName;
    /**
     * Style name the database uses when it has none; style rows equal to it show unknowName and
     * get the unknown cover.
     */
    private String styleDbName;
    private String unknowName;

    ////默认的字母
    private String mSections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    /**
     * When true, the portrait grid uses 4 columns instead of 3.
     */
    boolean isDriveMode = false;
    /**
     * When false, getItemCount stops after the local load-more row and resetLocalResultItemCount
     * picks 30 local rows.
     */
    private boolean mIsLoadOnlineContent = false;

    /**
     * i is the adapter position read from the clicked view's tag; load-more rows are forwarded
     * here too.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int i);
    }
    ///////item的长按
    public interface OnItemLongClickListener {
        /**
         * i is the adapter position of an item row; title and load-more rows never reach this.
         */
        void onItemLongClick(View view, int i);
    }

    /**
     * Holder for the load-more row; its text view has id tv_titleBar inside load_more_list_item.
     */
    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        TextView tv_LoadMore;

        public LoadMoreViewHolder(View v) {
            super(v);
            this.tv_LoadMore = (TextView) v.findViewById(R.id.tv_titleBar);
        }
    }

    /**
     * Holder for an album grid cell; titleBackground may be tinted from the loaded cover and
     * mmqFlagShow is toggled by checkIsAllMusicIsMmq.
     */
    public class GridViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout containerView;
        BlockingImageView coverView;
        CheckBox checkbox;
        TextView songName;

        TextView artrsitView;

        RelativeLayout titleBackground;

        ImageView mmqFlagShow;

        public GridViewHolder(View v) {
            super(v);
            this.containerView = (RelativeLayout) v.findViewById(R.id.container);
            this.songName = (TextView) v.findViewById(R.id.song_name);
            this.artrsitView = (TextView) v.findViewById(R.id.artrist_name);
            this.coverView = (BlockingImageView) v.findViewById(R.id.song_cover);
            this.checkbox = (CheckBox) v.findViewById(R.id.checkbox);
            this.titleBackground = (RelativeLayout) v.findViewById(R.id.title_backgroung);
            this.mmqFlagShow = (ImageView) v.findViewById(R.id.mmqFalgShow);
        }
    }

    /**
     * Until setDatas runs both maps are empty, so getItemCount is 2: the local title and the local
     * load-more row.
     */
    public SearchAlbumRecyclerAdapter(Context context, MediaList audioList) {
        super(context);
        mCurrentShowState = 1;
        this.mContext = context;
        this.mMediaListLocal = audioList;
        this.artistDbName = AudioItem.GetDeafultDbName(context, DefaultDbName.ArtristName);
        this.styleDbName = AudioItem.GetDeafultDbName(this.mContext, DefaultDbName.StyleDBNAME);
        this.unknowName = this.mContext.getResources().getString(R.string.unknow);
        // The landscape start value only takes effect through resetLocalResultItemCount, not
        // through the mItemCountLocal initializer.
        if (Util.checkIsLanShow(context)) {
            this.ITEM_COUNT_LOCAL_START_VALUE = 5;
        }
        // Glide request: bitmaps without memory caching, disk cache of the transformed result,
        // centre-cropped to 200 x 200 px, with the default cover as placeholder.
        this.requestBuilder = Glide.with(context)
                .from(MusicInfo.class)
                .asBitmap()
                .dontAnimate()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .placeholder((int) R.drawable.default_playthead)
                .centerCrop()
                .override(200, 200);

        // Both counts are 0 here; setDatas updates them before each notifyDataSetChanged.
        this.mSearchAdapterHelper = new SearchAdapterHelper(this.mMap_ItemModelLocal.size(), this.mMap_ItemModelOnline.size());
    }

    /**
     * Chooses the text by comparing rows shown with rows available. Example: local row with 3
     * shown from a 10-entry media list gives 3 < 10, so "load more"; online row with 20 shown and
     * a total of 20 gives "no more".
     */
    private void updateLoadMoreText(TextView textView, int position) {
        int countItem = 0;
        int i = 0;
        int countlocalMediaList = 0;
        // Any position other than the online load-more row counts as local.
        if (this.mSearchAdapterHelper.getOnlineLoadMoreItemPosition() != position) {
            countItem = this.mMap_ItemModelLocal.size();     //local数目
            if (mMediaListLocal != null) {
                countlocalMediaList = mMediaListLocal.size();
            }
            i = countlocalMediaList;
        } else {
            countItem = this.mMap_ItemModelOnline.size();      //在线数目
            i = this.mOnlineResultTotalCount;                //在线结果总数目
        }
        // Uses >=, so an empty result (0 >= 0) also shows the "no more" text.
        if (countItem >= i) {
            textView.setText(this.mContext.getString(R.string.no_load_more_items));
        } else {
            textView.setText(this.mContext.getString(R.string.load_more_items));
        }
    }

    /**
     * The local title passes the media list's realSize and the online title the reported online
     * total; when the local list is null, flag 1 with a count of 0 is passed instead.
     */
    private void updateTitleText(TextView textView, int position) {
        if (this.mSearchAdapterHelper.getOnlineTitleItemPosition() != position) {
            if (this.mMediaListLocal != null) {
                SearchSongActivity.updateSearchText(this.mContext, textView, 0, this.mMediaListLocal.realSize(), STATE_ALBUMLIST);
            } else {
                SearchSongActivity.updateSearchText(this.mContext, textView, 1, 0, STATE_ALBUMLIST);
            }
        } else if (this.mMap_ItemModelOnline != null) {
            SearchSongActivity.updateSearchText(this.mContext, textView, 0, this.mOnlineResultTotalCount, STATE_STYLELIST);
        } else {
            SearchSongActivity.updateSearchText(this.mContext, textView, 1, 0, STATE_STYLELIST);
        }
    }

    /**
     * Sizes a grid cell so colCount cells fill the screen width minus 24 dp. Portrait uses 3
     * columns, 4 in drive mode and 8 on a TV build (checked last, so it wins); landscape uses 5.
     * Example: a 1080 px screen at density 3 gives (1080 - 72) / 3 = 336, so the cover becomes 336
     * x 336 and the container 336 wide; integer division drops any remainder.
     */
    private void adjustItemHeight(RelativeLayout relativeLayout, ImageView coverView) {
        int spacing = 24;
        int gridWith = 0;
        int gridHeight = 0;
        int screenWidth = GetSize.getscreenWidth(this.mContext);
        int colCount = 0;

        ViewGroup.LayoutParams lp = coverView.getLayoutParams();
        ViewGroup.LayoutParams lp2 = relativeLayout.getLayoutParams();

        if (!(Util.checkIsLanShow(this.mContext))) {
            colCount = 3;
            if (this.isDriveMode) {
                colCount = 4;
            }
            if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
                colCount = 8;
            }
        } else {
            colCount = 5;
        }
        gridWith = (screenWidth - GetSize.dip2px(this.mContext, (float) spacing)) / colCount;
        gridHeight = gridWith;
        // The cover is made square; the container only gets its width and keeps its existing
        // height setting.
        lp.height = gridHeight;
        lp.width = gridHeight;
        lp2.width = gridWith;
        relativeLayout.setLayoutParams(lp2);
    }

    /**
     * Shows the MMQ flag only when the album's tracks have loaded, the list is not empty and every
     * entry is MMQ encoded. A null album or list, TelroTra playback or a load error hides it.
     */
    private void checkIsAllMusicIsMmq(AlbumInfo list, GridViewHolder holder) {
        if (list == null) {
            holder.mmqFlagShow.setVisibility(View.GONE);
            return;
        }

        final MediaList<AudioInfo> audioInfoMediaList = (MediaList<AudioInfo>) list.audioList();
        // During TelroTra playback the flag stays hidden even if every track is MMQ.
        if (audioInfoMediaList == null || PlayerManager.getInstance().isTelroTra()) {
            holder.mmqFlagShow.setVisibility(View.GONE);
            return;
        }

        ///注册回调，列表加载后检查是否全部为mmq
        audioInfoMediaList.registerOnChangedListener(new MediaListOnChangeListener() {


            @Override
            public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {

                // flag starts true only for a non-empty list, then every entry ANDs in its own
                // test, so one null or non-MMQ entry hides the flag; entries encoded 1, 1, 0 end
                // false.
                boolean flag = false;
                if (audioInfoMediaList.realSize() != 0) {
                    flag = true;
                }
                for (int i = 0; i < audioInfoMediaList.realSize(); i++) {
                    AudioInfo audioInfo = audioInfoMediaList.get(i);
                    flag = audioInfo != null && audioInfo.isMmqEncoding() == 1 && flag;
                }
                if (flag) {
                    holder.mmqFlagShow.setVisibility(View.VISIBLE);
                } else {
                    holder.mmqFlagShow.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(Throwable th) {
                holder.mmqFlagShow.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Types 4 and 5 get fixed layouts; item rows follow mCurrentShowState: album state gets a grid
     * cell, style state reuses the audio list row with a TrackViewHolder2, and other states return
     * null. Inflating with a null parent means the root's XML layout params are not applied.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == 4) {               ////onlineTitle
            return new RecyclerCommonViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.listview_item_title, null));
        }
        if (viewType == 5) {
            v = LayoutInflater.from(this.mContext).inflate(R.layout.load_more_list_item, null);
            // Load-more rows get a click listener so onClick can forward them; title rows get
            // none.
            v.setOnClickListener(this);
            // On a TV build the row becomes focusable and gets the base adapter's focus-move
            // listener.
            if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
                v.setFocusable(true);

                setFocusMoveLisener(v);
            }
            return new LoadMoreViewHolder(v);
        } else if (viewType == 1) {
            v = LayoutInflater.from(this.mContext).inflate(R.layout.audio_listitem2, null);
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
            if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
                v.setFocusable(true);
                setFocusMoveLisener(v);
            }
            return new TrackViewHolder2(v);
        } else if (this.mCurrentShowState == STATE_ALBUMLIST) {
            v = LayoutInflater.from(this.mContext).inflate(R.layout.gridview_item2, null);
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
            if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
                v.setFocusable(true);
                setFocusMoveLisener(v);
            }
            return new GridViewHolder(v);
        } else if (this.mCurrentShowState != STATE_STYLELIST) {
            return null;
        } else {
            ///数据复用audio_listitem2界面
            v = LayoutInflater.from(this.mContext).inflate(R.layout.audio_listitem2, null);
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
            if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
                v.setFocusable(true);
                setFocusMoveLisener(v);
            }
            return new TrackViewHolder2(v);
        }
    }

    /**
     * Looks up the ItemModel first (local map for type 6, online map for type 7, through the
     * helper's position mapping), then binds by row type and show state; each bound view stores
     * its position as a tag for onClick and onLongClick.
     */
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        String songName ;
        String artist;

        ItemModel itemModel = null;
        MusicInfo musicInfo;

        // Title and load-more rows carry no model.
        if (getItemViewType(position) == 4 || getItemViewType(position) == 5) {
            itemModel = null;
        } else {
            if (getItemViewType(position) == 6) {
                itemModel = this.mMap_ItemModelLocal.get(this.mSearchAdapterHelper.positionToLocalItemPosition(position));
            } else {
                itemModel = this.mMap_ItemModelOnline.get(this.mSearchAdapterHelper.positionToOnlineItemPosition(position));
            }
        }

        if (4 == getItemViewType(position)) {
            updateTitleText((TextView) RecyclerCommonViewHolder.get(holder.itemView, (int) R.id.tv_titleBar), position);
        } else if (5 == getItemViewType(position)) {
            LoadMoreViewHolder loadMoreHolder = (LoadMoreViewHolder) holder;
            loadMoreHolder.itemView.setTag(Integer.valueOf(position));
            updateLoadMoreText(loadMoreHolder.tv_LoadMore, position);
        } else if (this.mCurrentShowState == SearchAlbumRecyclerAdapter.STATE_AUDIOLIST) {
            songName = itemModel.mName;
            artist = itemModel.mArtist;
            boolean isMmqFileProvider = itemModel.isMmqMusic();
            musicInfo = MusicUtils2.resolveMusicInfoIndexed(itemModel);

            // The database's placeholder artist is replaced by the localized unknown name.
            if (this.artistDbName.equals(artist)) {
                artist = this.unknowName;
            }
            TrackViewHolder2 trackViewHolder = (TrackViewHolder2) holder;
            trackViewHolder.itemView.setTag(Integer.valueOf(position));
            trackViewHolder.subtitleView.setText(artist);
            TrackViewHolder2.setTitleText(this.mContext, trackViewHolder.titleView, songName);
            TrackViewHolder2.setQualityIcon(trackViewHolder.coverView, itemModel.mQuality, itemModel.mSampleSize, (int) itemModel.mSampleRate, isMmqFileProvider);
            TrackViewHolder2.bindBatchMode(position, trackViewHolder.checkBox, trackViewHolder.playingIcon, this.mOptionListener);
            TrackViewHolder2.updateCurPlayAnimation(this.mContext, trackViewHolder.titleView, (AudioInfo) this.mMediaListLocal.get(position));
            TrackViewHolder2.initMmqShow(isMmqFileProvider, trackViewHolder.qualityIcon);
            // Loads the track's MusicInfo cover into mmqImage through the shared request.
            requestBuilder.load(musicInfo).into(trackViewHolder.mmqImage);
        } else if (this.mCurrentShowState == STATE_ALBUMLIST) {

            songName = itemModel.mName;
            artist = itemModel.mArtist;
            musicInfo = MusicUtils2.resolveMusicInfoIndexed(itemModel);

            if (this.artistDbName.equals(artist)) {
                artist = this.unknowName;
            }
            GridViewHolder viewHolder = (GridViewHolder) holder;
            viewHolder.itemView.setTag(Integer.valueOf(position));

            viewHolder.songName.setText(songName);
            viewHolder.artrsitView.setText(artist);

            AlbumInfo list = null;

            // Only local rows have an AlbumInfo in the media list; it feeds the MMQ badge and the
            // play indicator, and stays null for online rows.
            if (getItemViewType(position) == 6) {
                list = (AlbumInfo) this.mMediaListLocal.get(getSearchAdapterHepler().positionToItemPosition(position));
                checkIsAllMusicIsMmq(list, viewHolder);
            }

            // Grid cells have no playing icon or option listener, so both are null here.
            TrackViewHolder2.bindBatchMode(position, viewHolder.checkbox, null, null);

            adjustItemHeight(viewHolder.containerView, viewHolder.coverView);
            if (this.mSearchAdapterHelper.checkItemPositionIsLocal(position)) {
                if (itemModel.mPath == null || !itemModel.mPath.startsWith("audio-meta-file://")) {
                    viewHolder.coverView.setImageResource(R.drawable.default_playthead);
                } else {
                    loadImageResources(musicInfo, viewHolder);
                }

                initCurrentPlayViewIv(viewHolder.songName, list);
            } else {
                Glide.with(this.mContext)
                        .load(itemModel.mImageUrl)
                        .placeholder((int) R.drawable.default_playthead)
                        .into(viewHolder.coverView);

                // Online albums have no AlbumInfo, so playing state is matched by album and artist
                // names instead.
                initOnlineCurrentPlayViewIv(viewHolder.songName, itemModel);
            }

        } else if (this.mCurrentShowState == 3) {
            // mName is the style name; the database placeholder is replaced before it drives both
            // the title and the cover choice.
            String styleName = itemModel.mName;
            MusicUtils2.resolveMusicInfoIndexed(itemModel);
            if (this.styleDbName.equals(styleName)) {
                styleName = this.unknowName;
            }
            TrackViewHolder2 trackViewHolder2 = (TrackViewHolder2) holder;
            trackViewHolder2.itemView.setTag(Integer.valueOf(position));
            TrackViewHolder2.setTitleText(this.mContext, trackViewHolder2.titleView, styleName);
            // Subtitle is the song count followed by the localized R.string.number text, e.g. 12
            // then that string.
            trackViewHolder2.subtitleView.setText(((itemModel.mSongCount + "") + this.mContext.getResources().getString(R.string.number)));
            initStyleCover(trackViewHolder2.mmqImage, styleName);
            TrackViewHolder2.bindBatchMode(position, trackViewHolder2.checkBox, trackViewHolder2.playingIcon, this.mOptionListener);
            // Only local rows whose entry is a StyleInfo get a play indicator; otherwise null is
            // passed and the title is left as it was.
            Object styleItem = getItemViewType(position) == 6 ? this.mMediaListLocal.get(this.mSearchAdapterHelper.positionToLocalItemPosition(position)) : null;
            initCurrentPlayViewIv(trackViewHolder2.titleView, styleItem instanceof StyleInfo ? (StyleInfo) styleItem : null);
        }
    }

    ///专门设置在线的 播放按钮图标
    private void initOnlineCurrentPlayViewIv(TextView current_audio, ItemModel itemModel) {
        // Matches the playing audio by exact equality of album and artist strings with the model's
        // name and artist; no player or no current audio leaves the view unchanged.
        String album = itemModel.mName;
        String artist = itemModel.mArtist;
        IPlayer currentPlayer = PlayerManager.getInstance().currentPlayer();
        if (currentPlayer == null) {
            return;
        }
        AudioInfo audio = currentPlayer.currentPlayingAudio();
        if (audio == null) {
            return;
        }
        if (audio.album().equals(album) && audio.artist().equals(artist)) {
            MediaPlayer.PlayerState playerState;
            if (currentPlayer.isPlaying()) {
                playerState = MediaPlayer.PlayerState.PLAYING;
            } else {
                playerState = MediaPlayer.PlayerState.PAUSE;
            }
            AnimationTool.setCurPlayAnimation(this.mContext, current_audio, playerState, true);
            return;
        }
        AnimationTool.setCurPlayNoImg(current_audio);
    }

    ///专门设置的曲风图片
    private void initStyleCover(ImageView StyleCover, String sytle) {
        // The first matching rule wins; each compares case-insensitively with a localized string
        // or an English word, so "POP" and the localized popular name both pick the pop cover. The
        // unknown cover takes unknowName, "unknow" or the exact literal "sDefaultsStylesName";
        // anything unmatched gets the others cover.
        if (sytle.equalsIgnoreCase(this.mContext.getResources().getString(R.string.classic)) || sytle.equalsIgnoreCase("rock")) {
            StyleCover.setImageResource(R.drawable.stylecover_heavyrock);
        } else if (sytle.equalsIgnoreCase(this.mContext.getResources().getString(R.string.popular)) || sytle.equalsIgnoreCase("pop")) {
            StyleCover.setImageResource(R.drawable.stylecover_pop);
        } else if (sytle.equalsIgnoreCase(this.mContext.getResources().getString(R.string.Blues)) || sytle.equalsIgnoreCase("blues")) {
            StyleCover.setImageResource(R.drawable.stylecover_blues);
        } else if (sytle.equalsIgnoreCase(this.mContext.getResources().getString(R.string.Classical)) || sytle.equalsIgnoreCase("classical")) {
            StyleCover.setImageResource(R.drawable.stylecover_classicalmusic);
        } else if (sytle.trim().equalsIgnoreCase("hiphop") || sytle.trim().equalsIgnoreCase("hip-hop")) {
            StyleCover.setImageResource(R.drawable.stylecover_hiphop);
        } else if (sytle.trim().equalsIgnoreCase(this.mContext.getResources().getString(R.string.Jazz)) || sytle.equalsIgnoreCase("jazz")) {
            StyleCover.setImageResource(R.drawable.stylecover_jazz);
        } else if (sytle.equals(this.unknowName) || sytle.equalsIgnoreCase("unknow") || sytle.equals("sDefaultsStylesName")) {
            StyleCover.setImageResource(R.drawable.stylecover_unknown);
        } else {
            StyleCover.setImageResource(R.drawable.stylecover_others);
        }
    }

    ////加载item封面图片
    private void loadImageResources(MusicInfo musicInfo, final GridViewHolder holder) {
        // Attaches a fresh listener to the shared request and loads the cover into the cell.
        requestBuilder.listener(new RequestListener<MusicInfo, Bitmap>() {

            @Override
            public boolean onException(Exception e, MusicInfo musicInfo, Target<Bitmap> imageTarget, boolean z) {
                // On failure the default cover returns and the title background becomes fully
                // transparent; with an exception, it is printed and the MusicInfo is passed to
                // MusicInfoStore.mergeAndSave. Returning false leaves Glide's normal failure
                // handling in place.
                holder.coverView.setImageResource(R.drawable.default_playthead);
                holder.titleBackground.setBackgroundColor(Color.argb(0, 0, 0, 0));

                if (e == null) {
                    return false;
                }
                HibyMusicSdk.printStackTrace(e);
                MusicInfoStore.getInstance().mergeAndSave(musicInfo);

                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap bitmap, MusicInfo musicInfo, Target<Bitmap> imageTarget, boolean z, boolean z1) {
                // When enabled, the title background is tinted from the loaded bitmap; returning
                // false lets Glide still set the bitmap on the cover.
                if (com.zalvira.music.sydavik.utils.Util.checkEnableSetAlbumTitleBackgroungThemeColor()) {
                    ThemeColorProducteFactory.setTheThemeColor(bitmap, holder.titleBackground);
                }
                return false;
            }
        }).load(musicInfo).into(holder.coverView);
    }


    /**
     * Shows the playing or paused animation when the album contains the current audio and clears
     * it otherwise; a null player, audio or album leaves the view unchanged.
     */
    private void initCurrentPlayViewIv(TextView textView, AlbumInfo albumInfo) {
        IPlayer currentPlayer = PlayerManager.getInstance().currentPlayer();
        if (currentPlayer == null) {
            return;
        }
        AudioInfo audio = currentPlayer.currentPlayingAudio();
        if (audio != null && albumInfo != null) {
            MediaPlayer.PlayerState playerState;
            if (albumInfo.contains(audio)) {
                if (currentPlayer.isPlaying()) {
                    playerState = MediaPlayer.PlayerState.PLAYING;
                } else {
                    playerState = MediaPlayer.PlayerState.PAUSE;
                }
                AnimationTool.setCurPlayAnimation(this.mContext, (TextView) textView, playerState, true);
                return;
            }
            AnimationTool.setCurPlayNoImg((TextView) textView);
        }
    }
    /**
     * Same as the AlbumInfo overload, testing membership in a StyleInfo.
     */
    private void initCurrentPlayViewIv(AlwaysMarqueeTextView textView, StyleInfo albumInfo) {
        IPlayer currentPlayer = PlayerManager.getInstance().currentPlayer();
        if (currentPlayer == null) {
            return;
        }
        AudioInfo audio = currentPlayer.currentPlayingAudio();
        if (audio != null && albumInfo != null) {
            MediaPlayer.PlayerState playerState;
            if (albumInfo.contains(audio)) {
                if (currentPlayer.isPlaying()) {
                    playerState = MediaPlayer.PlayerState.PLAYING;
                } else {
                    playerState = MediaPlayer.PlayerState.PAUSE;
                }
                AnimationTool.setCurPlayAnimation(this.mContext, (TextView) textView, playerState, true);
                return;
            }
            AnimationTool.setCurPlayNoImg((TextView) textView);
        }
    }


    public void onClick(View v) {
        // The tag is the adapter position set in onBindViewHolder.
        int pos = ((Integer) v.getTag()).intValue();
        // Title rows are skipped; item and load-more rows both reach the listener, which must tell
        // them apart by position.
        if (getItemViewType(pos) != 4) {
            if (this.mListener != null) {
                this.mListener.onItemClick(v, pos);
            }
        }
    }

    /**
     * Always returns true, so a long press consumes the event and no click follows; title and
     * load-more rows are not forwarded.
     */
    public boolean onLongClick(View v) {
        int pos = ((Integer) v.getTag()).intValue();
        if (getItemViewType(pos) == 4 || getItemViewType(pos) == 5) {
            return true;
        }
        if (this.mLongClickListener != null) {
            this.mLongClickListener.onItemLongClick(v, ((Integer) v.getTag()).intValue());
        }
        return true;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.mLongClickListener = listener;
    }

    public void setOnOptionClickListener(View.OnClickListener listener) {
        this.mOptionListener = listener;
    }

    /**
     * Rebuilds the local map from the first min(mItemCountLocal, list size) entries, adding only
     * AlbumInfo entries keyed by index. Example: cap 3 and 10 albums gives keys 0, 1, 2; cap 30
     * and 7 albums gives 0 to 6. A null list leaves the map empty.
     */
    private void mediaListToItemModel() {
        this.mMap_ItemModelLocal.clear();
        if (this.mMediaListLocal != null) {
            int count = this.mItemCountLocal;
            if (count < this.mMediaListLocal.size()) {
                count = this.mItemCountLocal;
            } else {
                count = this.mMediaListLocal.size();
            }
            for (int i = 0; i < count; i++) {
                if (this.mMediaListLocal.get(i) instanceof AlbumInfo) {
                    this.mMap_ItemModelLocal.put(Integer.valueOf(i), new ItemModel((AlbumInfo)this.mMediaListLocal.get(i)));
                }
            }
        }
    }

    ///重置本地结果显示的数量
    public void resetLocalResultItemCount() {
        // When online results share the screen the cap returns to the start value (3, or 5 for
        // landscape), otherwise to 30. Only mediaListToItemModel reads it, so it takes effect at
        // the next setDatas; setLoadOnlineContent must be called first for the right mode.
        if (this.mIsLoadOnlineContent) {
            this.mItemCountLocal = this.ITEM_COUNT_LOCAL_START_VALUE;
        } else {
            this.mItemCountLocal = 30;
        }
    }

    ///加载更多本地返回值
    public void loadMoreLocal() {
        // Raises the cap by 30, e.g. 3 to 33; the extra rows appear only after the next setDatas.
        this.mItemCountLocal += 30;
    }

    /**
     * Order matters: the local map is rebuilt and the online map replaced before the helper gets
     * their sizes, and the helper is updated before notifyDataSetChanged because getItemViewType
     * reads its online load-more position. mapData's entries are copied, and a null mapData throws
     * from putAll.
     */
    public void setDatas(int showType, MediaList mediaList, Map<Integer, ItemModel> mapData) {
        this.mCurrentShowState = showType;
        this.mMediaListLocal = mediaList;
        mediaListToItemModel();
        this.mMap_ItemModelOnline.clear();
        this.mMap_ItemModelOnline.putAll(mapData);
        this.mSearchAdapterHelper.setLocalResultItemCount(this.mMap_ItemModelLocal.size());
        this.mSearchAdapterHelper.setOnlineResultItemCount(this.mMap_ItemModelOnline.size());
        notifyDataSetChanged();
    }

    /**
     * Does not notify; the new total shows when the title and load-more rows next bind.
     */
    public void setOnlineResultTotalCount(int resultCount) {
        this.mOnlineResultTotalCount = resultCount;
    }

    /**
     * Changes getItemCount without notifying; it takes effect at the next notify, such as the one
     * in setDatas.
     */
    public void setLoadOnlineContent(boolean isLoadOnlineContent) {
        this.mIsLoadOnlineContent = isLoadOnlineContent;
    }

    /**
     * Title checks run first, so L + 2 is a title rather than an item. Example with L = 3: 0 is 4,
     * 1 to 3 are 6, 4 is 5, 5 is 4, and later positions are 7 except the helper's online load-more
     * position, which is 5.
     */
    public int getItemViewType(int position) {
        if (position == 0 || position == this.mMap_ItemModelLocal.size() + 2) {
            return 4;
        }
        if (position == this.mMap_ItemModelLocal.size() + 1 || position == this.mSearchAdapterHelper.getOnlineLoadMoreItemPosition()) {
            return 5;
        }
        if (position < this.mMap_ItemModelLocal.size() + 1) {
            return 6;
        }
        return 7;
    }


    /**
     * The local section is its map size plus a title and a load-more row; the online section adds
     * its size plus two more only when online content is on.
     */
    public int getItemCount() {
        int itemCount = this.mMap_ItemModelLocal.size() + 2;
        if (this.mIsLoadOnlineContent) {
            return itemCount + (this.mMap_ItemModelOnline.size() + 2);
        }
        return itemCount;
    }

    /**
     * Delegates to BaseLoadingFragment with the whole local list; returns 0 when there is no list.
     */
    public int getPositionForSection(int section) {
        if (this.mMediaListLocal != null) {
            return BaseLoadingFragment.getPositionForSection(section, this.mMediaListLocal);
        }
        return 0;
    }

    public int getSectionForPosition(int position) {
        // Every position maps to section 0.
        return 0;
    }

    /**
     * Builds a new array of 27 one-character strings, "A" to "Z" then "#", on each call.
     */
    public Object[] getSections() {
        String[] sectionsArr = new String[this.mSections.length()];
        for (int i = 0; i < this.mSections.length(); i++) {
            sectionsArr[i] = String.valueOf(this.mSections.charAt(i));
        }
        return sectionsArr;
    }

    public MediaList getmMediaListLocal() {
        return this.mMediaListLocal;
    }

    /**
     * Exposes the helper so callers can map adapter positions the same way binding does.
     */
    public SearchAdapterHelper getSearchAdapterHepler() {
        return this.mSearchAdapterHelper;
    }
}

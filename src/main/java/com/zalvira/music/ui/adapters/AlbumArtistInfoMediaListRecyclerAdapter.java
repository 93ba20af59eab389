/*
 * Shows an album artist's content in a RecyclerView, either as a track list (state 1) or as an
 * album grid (state 2), and the current state also serves as the single view type. setDatas swaps
 * in a new MediaList and mode. getItemModel lazily wraps each list entry in an ItemModel and
 * caches it by position. onBindViewHolder then fills the holder that onCreateViewHolder inflated
 * for that mode, and loads covers through one shared Glide request builder. Each row's root view
 * is tagged with its position, so the adapter's own click handlers can report that position to the
 * registered listeners. Section indexing for fast scrolling is delegated to the sort policy and to
 * BaseLoadingFragment.
 */
package com.zalvira.music.ui.adapters;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.event.TrackViewHolder2;



import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import app.database.dao.AlbumConfigDao;

import app.media.MusicUtils2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.Select;
import com.zalvira.music.R;
import com.zalvira.music.database.entity.local.AlbumConfigModel;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.AlbumInfo;
import com.zalvira.music.sydavik.mediaprovider.StyleInfo;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.sort.SortPolicyManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.ui.widgets.BlockingImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The adapter registers itself as the click and long-click listener on every item root view and
 * reads the position back from the Integer tag set during binding.
 */
public class AlbumArtistInfoMediaListRecyclerAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener, SectionIndexer {
    /**
     * These state values are also the view types returned by getItemViewType, so
     * onCreateViewHolder switches on the same numbers.
     */
    public static final int STATE_ALBUMLIST = 2;
    public static final int STATE_AUDIOLIST = 1;
    public static final int STATE_STYLELIST = 3;
    private String mAlbumArtistName;
    private Context mContext;
    private DisplayImageOptions mDisplayImageOptions;
    private OnRecyclerItemClickListener mListener;
    private OnRecyclerViewItemLongClickListener mLongClickListener;
    public View.OnClickListener mOptionListener;
    private boolean mOpenItemModelCache;
    /**
     * Defaults to the audio-list mode. Because this value is returned for every position, all rows
     * in the list share one view type at any time.
     */
    int mCurrentShowState = 1;
    private MediaList mMediaList;
    /**
     * Position-keyed cache of built ItemModels. It must be cleared whenever the list changes,
     * because a key only means something for the list it was built from.
     */
    private Map<Integer, ItemModel> mMap_ItemModel = new HashMap();
    private String mSections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    /**
     * One builder is shared by all binds, and each bind sets its own placeholder on it just before
     * load, so track rows and album cells get their matching default image.
     */
    private DrawableRequestBuilder<MusicInfo> requestBuilder;
    /**
     * Text shown instead of the artist when the artist equals artistDbName, and also the value a
     * track path is compared against before a cover is loaded.
     */
    private String unknowName;
    /**
     * Default artist name used in the database for items with no artist. Rows whose artist equals
     * it display unknowName instead.
     */
    private String artistDbName;


    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, int i);
    }

    public interface OnRecyclerViewItemLongClickListener {
        void onItemLongClick(View view, int i);
    }

    /**
     * Enables the ItemModel cache and builds the Glide builder once. The builder is typed on
     * MusicInfo, caches source data on disk and reports results to a CoverLoadOptions listener.
     */
    public AlbumArtistInfoMediaListRecyclerAdapter(Context context, MediaList mediaList, DisplayImageOptions displayImageOptions) {
        super(context);
        this.mOpenItemModelCache = true;
        this.mContext = context;
        this.mMediaList = mediaList;
        this.mDisplayImageOptions = displayImageOptions;
        artistDbName = AudioItem.GetDeafultDbName(context, DefaultDbName.ArtristName);
        unknowName = mContext.getResources().getString(R.string.unknow);
        this.requestBuilder = Glide.with(context)
                .from(MusicInfo.class)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.skin_default_album_small)
                .listener(new CoverLoadOptions<>());
    }

    /**
     * The cache is cleared before notifyDataSetChanged so that the rebind builds fresh models for
     * the new list and mode, not stale ones keyed by old positions.
     */
    public void setDatas(int i, MediaList mediaList, String albumArtistName) {
        this.mCurrentShowState = i;
        this.mMediaList = mediaList;
        this.mAlbumArtistName = albumArtistName;
        this.mMap_ItemModel.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the image options and then delegates, so the cache clearing and refresh behave the
     * same as in the three-argument form.
     */
    public void setDatas(int i, MediaList mediaList, String albumArtistName, DisplayImageOptions displayImageOptions) {
        this.mDisplayImageOptions = displayImageOptions;
        setDatas(i, mediaList, albumArtistName);
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        this.mListener = listener;
    }

    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener longClickListener) {
        this.mLongClickListener = longClickListener;
    }

    public void setOnOptionClickListener(View.OnClickListener optionListener) {
        this.mOptionListener = optionListener;
    }

    /**
     * A null list yields zero rows, so binding is never reached without data.
     */
    public int getItemCount() {
        return this.mMediaList != null ? this.mMediaList.size() : 0;
    }

    /**
     * Returns the cached model or builds one whose type depends on the mode. For example, in state
     * 2 at position 4 it wraps the AlbumInfo with code 33 and the artist name, then stores it
     * under key 4. List entries must match the mode's type or the cast fails. For any other state,
     * null is built and cached, and later calls keep returning that null.
     */
    private ItemModel getItemModel(int position) {
        ItemModel itemModel = null;
        if (this.mMap_ItemModel.containsKey(Integer.valueOf(position))) {
            itemModel = (ItemModel) this.mMap_ItemModel.get(Integer.valueOf(position));
        } else {
            if (this.mCurrentShowState == 1) {
                itemModel = new ItemModel((AudioInfo) this.mMediaList.get(position));
            } else if (this.mCurrentShowState == 2) {
                itemModel = new ItemModel((AlbumInfo) this.mMediaList.get(position), 33, this.mAlbumArtistName);
            } else if (this.mCurrentShowState == 3) {
                itemModel = new ItemModel((StyleInfo) this.mMediaList.get(position));
            }
            if (this.mOpenItemModelCache) {
                this.mMap_ItemModel.put(Integer.valueOf(position), itemModel);
            }
        }
        return itemModel;
    }

    public int getItemViewType(int position) {
        return this.mCurrentShowState;
    }

    /**
     * Returns 0 when there is no list. Otherwise BaseLoadingFragment maps the section index onto
     * this list.
     */
    public int getPositionForSection(int section) {
        return this.mMediaList != null ? BaseLoadingFragment.getPositionForSection(section, this.mMediaList) : 0;
    }

    /**
     * Every position reports section 0, so the indexer offers only the section-to-position
     * direction.
     */
    public int getSectionForPosition(int position) {
        return 0;
    }

    /**
     * Section labels come from the active sort policy rather than from mSections.
     */
    public Object[] getSections() {
        return SortPolicyManager.getInstance().getSortPolicyUtil().getSectionsInSpecialSort();
    }

    public MediaList getmMediaList() {
        return this.mMediaList;
    }

    /**
     * Binds only states 1 and 2, and a null model leaves the holder untouched. The MusicInfo
     * resolved from the model is the Glide load key for both modes.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemModel itemModel = getItemModel(position);
        if (itemModel != null) {
            boolean isMmqMusic = itemModel.isMmqMusic();
            String name = itemModel.mName;
            String artist = itemModel.mArtist;
            MusicInfo music = MusicUtils2.resolveMusicInfoIndexed(itemModel);
            if (this.mCurrentShowState == 1) {
                // An artist equal to the database default, for example a track with no artist tag,
                // is shown as the localized unknown text.
                String str = artistDbName.equals(artist) ? unknowName : artist;
                final TrackViewHolder2 thisHolder = (TrackViewHolder2) holder;
                // Stores the position for onClick and onLongClick to read back.
                thisHolder.itemView.setTag(Integer.valueOf(position));
                thisHolder.subtitleView.setText(str);
                TrackViewHolder2.setTitleText(mContext, thisHolder.titleView, name);
                TrackViewHolder2.setQualityIcon(thisHolder.coverView, itemModel.mQuality, itemModel.mSampleSize, (int) itemModel.mSampleRate, isMmqMusic);
                TrackViewHolder2.bindBatchMode(position, thisHolder.checkBox, thisHolder.playingIcon, mOptionListener);
                TrackViewHolder2.updateCurPlayAnimation(mContext, thisHolder.titleView, (AudioInfo) this.mMediaList.get(position));
                TrackViewHolder2.initMmqShow(isMmqMusic, thisHolder.qualityIcon);
                String track_path = itemModel.mPath;
                // The cover is requested only for a known path, using the small music placeholder.
                if (track_path != null && !track_path.equals(unknowName)) {
                    requestBuilder.placeholder(SkinManager.getInstance().getDrawable2(R.drawable.skin_default_music_small))
                            .load(music)
                            .into(thisHolder.mmqImage);
                }
            } else if (this.mCurrentShowState == 2) {
                String str = artistDbName.equals(artist) ? unknowName : artist;
                final GridViewHolder thisHolder = (GridViewHolder) holder;
                thisHolder.itemView.setTag(Integer.valueOf(position));
                thisHolder.songName.setText(name);
                thisHolder.artrsitView.setText(str);
                AlbumInfo albumInfo = (AlbumInfo) this.mMediaList.get(position);
                // The count is converted to a string by concatenation, because setText(int) would
                // treat the int as a resource id.
                thisHolder.tvCount.setText("" + albumInfo.audioCount());
                if (itemModel.mPath.startsWith("audio-meta-file://")) {
                    // Prefer the cover audio configured for this album, if any
                    try {
                        // Looks up the album's configuration by name only, and a match may name a
                        // specific audio file to use as the album cover.
                        AlbumConfigModel query = new AlbumConfigModel();
                        query.name = name;
                        AlbumConfigModel albumConfig = AlbumConfigDao.getInstance().findMatching(query);
                        if (albumConfig != null) {
                            // Fetches the AudioItem rows stored under the configured cover path.
                            // The first row becomes the cover source and replaces the MusicInfo
                            // resolved from the album model.
                            final List<AudioItem> coverAudios = new Select().from(AudioItem.class).where("Path=?", new Object[]{albumConfig.coverAudioPath}).execute();
                            if (coverAudios != null && !coverAudios.isEmpty()) {
                                AudioInfo pathbaseAudioInfo = new PathbaseAudioInfo((AudioItem) coverAudios.get(0));
                                music = MusicUtils2.resolveMusicInfoIndexed(new ItemModel(pathbaseAudioInfo));
                            }
                        }
                    } catch (Throwable e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                    requestBuilder.placeholder(SkinManager.getInstance().getDrawable2(R.drawable.skin_default_album_small))
                            .load(music)
                            .into(thisHolder.coverView);
                } else {
                    SkinManager.getInstance().setSrc(thisHolder.coverView, R.drawable.skin_default_album_small);
                }
                // No separate icon view is passed, so only the checkbox's visibility and checked
                // state are updated.
                changeCheckboxStateWhenSelectMode(position, thisHolder.checkbox, null);
                // Sizing runs on every bind, so cells follow the current orientation and
                // drive-mode column count.
                adjustItemHeight(thisHolder.containerView, thisHolder.coverView);
                initCurrentPlayViewIv(thisHolder.songName, (AlbumInfo) this.mMediaList.get(position));
            }
        }
    }

    /**
     * The optional icon view gets the position tag and the option listener. In batch mode the
     * checkbox is shown and the icon hidden with INVISIBLE, which keeps its space. Otherwise the
     * checkbox is GONE. The checked state is always reset from BatchModeTool, so recycled views
     * never keep another row's selection.
     */
    private void changeCheckboxStateWhenSelectMode(int position, CheckBox checkBox, ImageView checkBoxSrc) {
        if (checkBoxSrc != null) {
            checkBoxSrc.setTag(Integer.valueOf(position));
        }
        if (!(this.mOptionListener == null || checkBoxSrc == null)) {
            checkBoxSrc.setOnClickListener(this.mOptionListener);
        }
        if (BatchModeTool.getInstance().getBatchModeState()) {
            if (checkBoxSrc != null) {
                checkBoxSrc.setVisibility(View.INVISIBLE);
            }
            checkBox.setVisibility(View.VISIBLE);
            SkinManager.getInstance().setCheckBoxLeftDrawable(checkBox, R.drawable.skin_selector_checkbox_circle_3);
        } else {
            if (checkBoxSrc != null) {
                checkBoxSrc.setVisibility(View.VISIBLE);
            }
            checkBox.setVisibility(View.GONE);
        }
        if (BatchModeTool.getInstance().checkIsSelected(position)) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }

    /**
     * Marks the title as current only when the album contains the playing audio and that audio's
     * album artist equals this adapter's artist name. The animation shows a playing or paused
     * state. With no player or no current audio, the title is left as it was.
     */
    private void initCurrentPlayViewIv(TextView title, AlbumInfo track) {
        IPlayer mPlayer = PlayerManager.getInstance().currentPlayer();
        if (mPlayer != null) {
            AudioInfo curAudio = mPlayer.currentPlayingAudio();
            if (!(curAudio == null || track == null)) {
                if (track.contains(curAudio) && !TextUtils.isEmpty(this.mAlbumArtistName) && this.mAlbumArtistName.equals(curAudio.albumArtist())) {
                    MediaPlayer.PlayerState playerState;
                    if (mPlayer.isPlaying()) {
                        playerState = MediaPlayer.PlayerState.PLAYING;
                    } else {
                        playerState = MediaPlayer.PlayerState.PAUSE;
                    }
                    AnimationTool.setCurPlayAnimation(this.mContext, title, playerState, true);
                    return;
                }
                AnimationTool.setCurPlayNoImg(title);
            }
        }
    }

    /**
     * The tag must hold an Integer, which onBindViewHolder always sets before the view can be
     * clicked.
     */
    public void onClick(View view) {
        if (this.mListener != null) {
            this.mListener.onItemClick(view, (Integer) view.getTag());
        }
    }

    /**
     * Type 1 inflates a track row, using a different layout on TV builds. Type 2 inflates the
     * album grid cell, and any other type returns null. On TV both kinds of view are made
     * focusable and get the focus-move listener, so they can be navigated with a remote.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View trackContentView;
            if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
                // Inflated with a null parent, so the layout's root layout params are not resolved
                // against the RecyclerView.
                trackContentView = LayoutInflater.from(this.mContext).inflate(R.layout.item_filedir_listview, null);
            } else {
                trackContentView = LayoutInflater.from(this.mContext).inflate(R.layout.item_allsong_listview_3, null);
            }
            trackContentView.setOnClickListener(this);
            trackContentView.setOnLongClickListener(this);
            if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
                trackContentView.setFocusable(true);
                setFocusMoveLisener(trackContentView);
            }

            return new TrackViewHolder2(trackContentView);
        } else if (viewType != 2) {
            return null;
        } else {
            View rootView = LayoutInflater.from(this.mContext).inflate(R.layout.item_album_gridview, null);
            rootView.setOnClickListener(this);
            rootView.setOnLongClickListener(this);
            if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
                rootView.setFocusable(true);
                setFocusMoveLisener(rootView);
            }
            return new GridViewHolder(rootView);
        }
    }

    /**
     * Always returns true and consumes the long press, even with no listener, so no plain click
     * follows it.
     */
    public boolean onLongClick(View view) {
        if (this.mLongClickListener == null) {
            return true;
        }
        this.mLongClickListener.onItemLongClick(view, (Integer) view.getTag());
        return true;
    }

    /**
     * Makes square cells sized to the column count: 3 by default, 5 when Util.checkIsLanShow is
     * true, otherwise 4 in drive mode. For example, a 1080 px wide screen at density 3 gives (1080
     * − 126) / 3 = 318 px per side. The cover's params object is edited in place, and only the
     * container's params are reapplied.
     */
    private void adjustItemHeight(RelativeLayout containerView, ImageView coverView) {
        int screenWidth = GetSize.getscreenWidth(this.mContext);
        ViewGroup.LayoutParams bgParams = coverView.getLayoutParams();
        ViewGroup.LayoutParams containerParams = containerView.getLayoutParams();
        int count = 3;
        if (Util.checkIsLanShow(this.mContext)) {
            count = 5;
        } else if (this.isDriveMode) {
            count = 4;
        }
        int specialWidth = (screenWidth - GetSize.dip2px(mContext, 42.0F)) / count;
        bgParams.height = specialWidth;
        bgParams.width = specialWidth;
        containerParams.width = specialWidth;
        containerView.setLayoutParams(containerParams);
    }


    /**
     * When true, and the Util.checkIsLanShow check is false, the album grid uses four columns
     * instead of three.
     */
    boolean isDriveMode = false;

    /**
     * Inner holder that looks up the album cell's views once by id, so binding avoids repeated
     * findViewById calls.
     */
    public class GridViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout containerView;
        TextView songName;
        TextView artrsitView;
        BlockingImageView coverView;
        CheckBox checkbox;
        TextView tvCount;

        public GridViewHolder(View infalte) {
            super(infalte);
            this.containerView = (RelativeLayout) infalte.findViewById(R.id.item_container_rl);
            this.songName = (TextView) infalte.findViewById(R.id.song_name);
            this.artrsitView = (TextView) infalte.findViewById(R.id.textview_artist);
            this.coverView = (BlockingImageView) infalte.findViewById(R.id.a_img);
            this.checkbox = (CheckBox) infalte.findViewById(R.id.gridview_item_checkbox);
            this.tvCount = (TextView) infalte.findViewById(R.id.tv_count);
        }
    }

}

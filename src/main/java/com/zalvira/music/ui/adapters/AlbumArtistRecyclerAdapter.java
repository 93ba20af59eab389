/*
 * Shows album artists from a MediaList as RecyclerView rows built on TrackViewHolder2, each with a
 * cover, the artist name, a song count, a batch-mode checkbox and a now-playing marker.
 * onBindViewHolder tags each row with its position, and onClick and onLongClick read that tag back
 * before passing it to the registered listeners. Covers come from the local AudioItem table
 * through ActiveAndroid queries. A per-artist AlbumArtistConfigDao entry can override the cover,
 * and the image is loaded with Glide. setMediaList replaces the data, clears the position-keyed
 * ItemModel map and redraws every row.
 */
package com.zalvira.music.ui.adapters;

import app.event.TrackViewHolder2;


import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.dao.AlbumArtistConfigDao;

import com.activeandroid.query.Select;
import com.zalvira.music.R;
import com.zalvira.music.database.entity.local.AlbumArtistConfigModel;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.AlbumArtistInfo;
import com.zalvira.music.sydavik.mediaprovider.AlbumInfo;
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
import com.zalvira.music.sydavik.sort.SortPolicyManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;

import app.media.MusicUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumArtistRecyclerAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener, SectionIndexer {

    private OnRecyclerItemClickListener mListener;
    private MediaList<AlbumArtistInfo> mMediaList;
    private OnRecyclerViewItemLongClickListener mLongClickListener;
    /**
     * When true and the screen is not in landscape, adjustItemHeight splits the width into 4
     * columns instead of 3.
     */
    boolean isDriveMode = false;
    private String mSections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private Context mContext;
    /**
     * One Glide builder for MusicInfo models shared by every row; updateCover changes its
     * placeholder before each load, so that change carries over to later loads.
     */
    private DrawableRequestBuilder<MusicInfo> requestBuilder;
    public View.OnClickListener mOptionListener;
    private String unknowName;
    private String mArtistName;
    private Map<Integer, ItemModel> mMap_ItemModel = new HashMap<>();
    private boolean mOpenItemModelCache = true;


    private String artistDbName;

    public AlbumArtistRecyclerAdapter(Context mContext2, MediaList<AlbumArtistInfo> mediaList) {
        super(mContext2);
        this.mContext = mContext2;
        this.mMediaList = mediaList;
        artistDbName = AudioItem.GetDeafultDbName(mContext,DefaultDbName.ArtristName);
        unknowName = mContext.getResources().getString(R.string.unknown_artist_name);
        // Every disk cache variant is kept, and the small music placeholder shows until the first
        // load finishes.
        requestBuilder = Glide.with(mContext2).from(MusicInfo.class)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.skin_default_music_small))
            .listener(new CoverLoadOptions<>());
    }

    /**
     * Makes the cover a square sized to the column count: 5 in landscape, else 4 in drive mode,
     * else 3. For example, with a 1080 px screen and 126 px returned by dip2px for 42, three
     * columns give (1080 - 126) / 3 = 318 px.
     */
    private void adjustItemHeight(RelativeLayout layout, ImageView imageView) {
        int deviceWidth = GetSize.getscreenWidth(mContext);
        ViewGroup.LayoutParams imagePamars = imageView.getLayoutParams();
        ViewGroup.LayoutParams relPamars = layout.getLayoutParams();
        int span = 3;
        // The landscape check comes first, so drive mode has no effect in landscape.
        if (Util.checkIsLanShow(mContext)) {
            span = 5;
        } else if (isDriveMode) {
            span = 4;
        }
        int width = (deviceWidth - GetSize.dip2px(mContext,42.0f)) / span;
        imagePamars.height = width;
        imagePamars.width = width;
        relPamars.width = width;
        layout.setLayoutParams(relPamars);
    }

    /**
     * The icon is tagged with the row position so mOptionListener can tell which row was tapped.
     * In batch mode the icon becomes INVISIBLE, keeping its space, and the checkbox is shown;
     * otherwise the checkbox is GONE.
     */
    private void changeCheckboxStateWhenSelectMode(int i, CheckBox checkBox, ImageView playingIcon) {
        if (playingIcon != null) {
            playingIcon.setTag(i);
        }
        if (mOptionListener != null && playingIcon != null) {
            playingIcon.setOnClickListener(mOptionListener);
        }
        if (BatchModeTool.getInstance().getBatchModeState()) {
            if (playingIcon != null) {
                playingIcon.setVisibility(View.INVISIBLE);
            }
            checkBox.setVisibility(View.VISIBLE);
            SkinManager.getInstance().setCheckBoxLeftDrawable(checkBox, R.drawable.skin_selector_checkbox_circle_3);
        } else {
            if (playingIcon != null) {
                playingIcon.setVisibility(View.VISIBLE);
            }
            checkBox.setVisibility(View.GONE);
        }
        // The checked state follows BatchModeTool's selection for this position in either mode.
        if (BatchModeTool.getInstance().checkIsSelected(i)) {
           checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

    }

    /**
     * Marks an artist row when the artist contains the track now loaded, animating for PLAYING and
     * showing the static form for PAUSE; otherwise the marker is removed.
     */
    private void checkIsCurrentPlayItem(TextView titleTextView,AlbumArtistInfo artistModel) {
        AudioInfo audioInfo =  PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        if (audioInfo != null && artistModel != null && artistModel.contains(audioInfo)) {
            MediaPlayer.PlayerState playState = PlayerManager.getInstance().currentPlayer().isPlaying()? MediaPlayer.PlayerState.PLAYING:MediaPlayer.PlayerState.PAUSE;
            AnimationTool.setCurPlayAnimation(mContext,titleTextView,playState,true);
        } else {
            AnimationTool.setCurPlayNoImg(titleTextView);
        }
    }

    /**
     * An album row is marked only when the album holds the current track and mArtistName equals
     * that track's artist. With no player or no current track, the method returns and leaves the
     * text view as it was.
     */
    private void initCurrentPlayViewIv(TextView titleTextView, AlbumInfo albumInfo) {
        IPlayer iPlayer = PlayerManager.getInstance().currentPlayer();
        if (iPlayer == null) return;
        AudioInfo currentAudio =  iPlayer.currentPlayingAudio();
        if (currentAudio == null || albumInfo == null) return;
        boolean isPlayingAlbum = albumInfo.contains(currentAudio);
        if (isPlayingAlbum && !TextUtils.isEmpty(mArtistName) && mArtistName.equals(currentAudio.artist())) {
            MediaPlayer.PlayerState playState = iPlayer.isPlaying()?MediaPlayer.PlayerState.PLAYING:MediaPlayer.PlayerState.PAUSE;
            AnimationTool.setCurPlayAnimation(mContext,titleTextView,playState,true);
        } else {
            AnimationTool.setCurPlayNoImg(titleTextView);
        }
    }

    /**
     * True only when the uuid starts with "[tidal]" and mQuality is exactly 3; a null model, a
     * null uuid or any other prefix gives false.
     */
    private boolean isOnlineMmq(ItemModel entityModel) {
        if (entityModel != null) {
            String uuid = entityModel.mUuid;
            if (uuid != null && uuid.startsWith("[tidal]")) {
                return entityModel.mQuality == 3;
            }
            return false;
        }
        return false;
    }

    /**
     * Cover lookup order: a configured cover for this album artist wins. An http(s) path is loaded
     * directly and ends the call. Any other configured path is matched against AudioItem.Path.
     * Only if that yields nothing is the artist's first track used. In TelroTra mode, or with no
     * artist, the default skin image is set instead.
     */
    private void updateCover(ImageView coverView2,AlbumArtistInfo modelBean) {
        if (!PlayerManager.getInstance().isTelroTra() && modelBean != null) {
            // Runs before the config lookup so the fallback is ready: sorting by disk_no, track_no
            // and Ascii_Name and limiting to one row picks the artist's first track.
            List<AudioItem> objs = new Select().from(AudioItem.class).where("AlbumArtist=?", modelBean.name()).orderBy("disk_no,track_no,Ascii_Name ASC").limit(1).execute();
            AudioInfo info = null;
            try {
                AlbumArtistConfigModel artistAlbumModel = new AlbumArtistConfigModel();
                artistAlbumModel.name = modelBean.name();
                // The probe model carries only the name, so matching depends on the artist name
                // alone.
                AlbumArtistConfigModel finded = AlbumArtistConfigDao.getInstance().findMatching(artistAlbumModel);
                if (finded != null) {
                    String path = finded.coverAudioPath;
                    if(isServerCover(path)) {
                        //是服务器图片
                        Glide.with(coverView2.getContext())
                                .load(path)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(coverView2);
                        return;
                    } else {
                        // Needs an exact Path match; if no row matches, info stays null and the
                        // first-track fallback below applies.
                        List<AudioItem> now = new Select().from(AudioItem.class).where("Path=?", finded.coverAudioPath).execute();
                        if (now != null && !now.isEmpty()) {
                            info = new PathbaseAudioInfo(now.get(0));
                        }
                    }
                }
            } catch (Throwable t) {
                // Any failure in the config lookup is logged and swallowed, so the first-track
                // fallback still runs.
                HibyMusicSdk.printStackTrace(t);
            }
            if (info == null && objs != null && objs.size() > 0) {
                AudioItem objItem = objs.get(0);
                PathbaseAudioInfo pathbaseAudioInfo = new PathbaseAudioInfo(objItem);
                info = new AudioInfoContainer(MediaProviderManager.getInstance().getProvider(TelroTraProvider.MY_ID),-1L, pathbaseAudioInfo).audio();
            }
            // info can still be null here when the artist has no configured cover and no rows in
            // the table.
            ItemModel itemModel = new ItemModel(info);
            MusicInfo m_info = MusicUtils2.resolveMusicInfoIndexed(itemModel);
            // Sets the artist placeholder on the shared builder before loading the resolved
            // MusicInfo into this row's cover view.
            requestBuilder.placeholder(SkinManager.getInstance().getDrawable2(R.drawable.skin_default_artist_small)).load(m_info).into(coverView2);
            return;
        }
        SkinManager.getInstance().setSrc(coverView2, R.drawable.skin_default_artist_small);
    }

    @Override
    public int getItemCount() {
        if (this.mMediaList != null) {
            return this.mMediaList.size();
        }
        return 0;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Delegates to BaseLoadingFragment over the current list, returning 0 when there is no
        // list.
        return this.mMediaList != null ? BaseLoadingFragment.getPositionForSection(sectionIndex, this.mMediaList) : 0;
    }

    @Override
    public Object[] getSections() {
        // Sections come from the active sort policy, so they follow whatever sort is in force.
        return SortPolicyManager.getInstance().getSortPolicyUtil().getSectionsInSpecialSort();
    }

    public MediaList getmMediaList() {
        return this.mMediaList;
    }

    public boolean isServerCover(String uuid) {
        if (!TextUtils.isEmpty(uuid)) {
            return uuid.startsWith("http://") || uuid.startsWith("https://");
        }
        return false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AlbumArtistInfo artistInfo = null;
        // An out-of-range position is logged, and binding goes on with a null artist: updateCover
        // then shows the default artist image and checkIsCurrentPlayItem clears the marker.
        if (mMediaList.size() > position) {
            artistInfo = mMediaList.get(position);
        }  else {
            Log.e("","MediaList size is " +   mMediaList.size() + " - get view position is " + position +" , ignore.");
        }


        ItemModel itemModel = new ItemModel(artistInfo);
        TrackViewHolder2 holder = (TrackViewHolder2) viewHolder;
        // onClick and onLongClick read this Integer tag to report the position.
        holder.itemView.setTag(position);
        updateCover(holder.mmqImage,artistInfo);
        TrackViewHolder2.setTitleText(mContext,holder.titleView, itemModel.mName);
        // The subtitle is the num_song string formatted with the model's song count.
        TrackViewHolder2.bindText(mContext,holder.subtitleView,mContext.getResources().getString(R.string.num_song,itemModel.mSongCount));
        TrackViewHolder2.bindBatchMode(position,holder.checkBox,holder.playingIcon,mOptionListener);
        checkIsCurrentPlayItem(holder.titleView,artistInfo);
    }

    @Override
    public void onClick(View view) {
        if (this.mListener != null) {
            // The cast relies on onBindViewHolder having stored an Integer position in the tag.
            this.mListener.onItemClick(view, ((Integer) view.getTag()).intValue());
        }
    }

    @Override 
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate;
        // Picks the compact row layout when Util reports the small landscape layout, otherwise the
        // radio-style row.
        if (Util.checkIsUserLandScreenSmallLayout(mContext)) {
            inflate = LayoutInflater.from(mContext).inflate(R.layout.track_list_item_view_st, viewGroup, false);
        } else {
            inflate = LayoutInflater.from(mContext).inflate(R.layout.track_list_item_view_radio_new, viewGroup, false);
        }
        inflate.setOnClickListener(this);
        inflate.setOnLongClickListener(this);
        return new TrackViewHolder2(inflate);
    }

    @Override
    public boolean onLongClick(View view) {
        if (this.mLongClickListener != null) {
            this.mLongClickListener.onItemLongClick(view, ((Integer) view.getTag()).intValue());
            return true;
        } else {
            return true;
        }
    }

    /**
     * The ItemModel map is keyed by position, so it is emptied whenever the list changes.
     */
    public void setMediaList(MediaList<AlbumArtistInfo> mediaList) {
        this.mMediaList = mediaList;
        mMap_ItemModel.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener onRecyclerItemClickListener) {
        this.mListener = onRecyclerItemClickListener;
    }

    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener onRecyclerViewItemLongClickListener) {
        this.mLongClickListener = onRecyclerViewItemLongClickListener;
    }

    public void setOnOptionClickListener(View.OnClickListener onOptionClickListener) {
        this.mOptionListener = onOptionClickListener;
    }

    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, int i);
    }

    public interface OnRecyclerViewItemLongClickListener {
        void onItemLongClick(View view, int i);
    }

    @Override
    public int getSectionForPosition(int i) {
        // Returns 0 for every position.
        return 0;
    }
}

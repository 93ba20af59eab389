/*
 * Shows a list of playlists, one row each, with a name, a song count, a cover and a marker for
 * whichever playlist is playing. The caller hands over the list through setAllPlaylistPersist;
 * getView then builds each row. For each row it picks a display name, marks the current playlist
 * by audio or by playlist name, loads the cover from the first track, and wires the options icon
 * and the batch-select checkbox. While binding rows it also records each playlist's song count
 * under its display name, and getCurNum reads those counts back later.
 */
package com.zalvira.music.ui.adapters;


import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.media.MusicUtils2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.dingfang.OnlineAlbumInfoHelper;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.contentprovider.IContentProviderRealize;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.ViewHolder;
import com.zalvira.music.ui.fragment.PlayerStateAdapter;
import com.zalvira.music.ui.widgets.BlockingImageView;

import java.util.HashMap;

/**
 * Base adapter for the playlist list; the rows depend on the global player and batch-mode
 * singletons, so they are only current as of the last getView call.
 */
public class SonglistMediaListAdapter extends CommonBaseAdapter {


    private Context mContext;
    private LayoutInflater mInflater;
    private OnClickOptionsListener mOnClickOptionsListener;
    private String curPlaylistName;
    private MediaList<Playlist> mMediaList;
    private PlayerStateAdapter mUpdatePlayStateListener;

    /**
     * Song count for each displayed playlist name, filled in by getView. A playlist only has an
     * entry here once its row has been bound.
     */
    private HashMap<String, Integer> numMap = new HashMap<>();
    /**
     * One Glide request builder, built once and reused for every cover load so each row does not
     * rebuild the same options.
     */
    private DrawableRequestBuilder<MusicInfo> requestBuilder;


    public SonglistMediaListAdapter(Context context, OnClickOptionsListener clistener) {
        super(context);
        this.mContext = context;
        this.mOnClickOptionsListener = clistener;
        this.mInflater = LayoutInflater.from(context);

        // SOURCE disk caching keeps the fetched source data, and the placeholder comes from the
        // active skin.
        this.requestBuilder = Glide.with(mContext).from(MusicInfo.class)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.album))
                .listener(new CoverLoadOptions<>());

    }

    /**
     * Static so other adapters can share it. In batch mode the checkbox is shown and the options
     * icon is made INVISIBLE rather than GONE, so the row keeps its layout width. The checked
     * state is always set from BatchModeTool by position, so a recycled row never keeps a stale
     * check.
     */
    public static void changeCheckboxStateWhenSelectMode(int position, CheckBox cb_songlist_check, ImageView more_iv) {
        if (BatchModeTool.getInstance().getBatchModeState()) {//批量操作模式
            if (more_iv != null) {
                more_iv.setVisibility(View.INVISIBLE);
            }
            cb_songlist_check.setVisibility(View.VISIBLE);
            SkinManager.getInstance().setCheckBoxLeftDrawable(cb_songlist_check, R.drawable.status_tab_selector);
        } else {
            if (more_iv != null) {
                more_iv.setVisibility(View.VISIBLE);
            }
            cb_songlist_check.setVisibility(View.GONE);
        }
        // Runs in both modes, so a checkbox left over from an earlier batch session still ends up
        // matching the selection store.
        boolean seleted = BatchModeTool.getInstance().checkIsSelected(position);
        cb_songlist_check.setChecked(seleted);
    }

    /**
     * Marks the row as current when the playlist contains the audio now playing. The animation
     * receives PLAYING or PAUSE depending on whether the player is running; any miss or null
     * clears the marker.
     */
    private void checkIsCurrentPlayItemByAudio(final TextView textview, Playlist playlist) {
        AudioInfo info = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();

        if (null != info && null != playlist && playlist.contains(info)) {

            MediaPlayer.PlayerState laststate = PlayerManager.getInstance().currentPlayer().isPlaying() ?
                    MediaPlayer.PlayerState.PLAYING : MediaPlayer.PlayerState.PAUSE;
            AnimationTool.setCurPlayAnimation(mContext, textview, laststate, true);
        } else {
            AnimationTool.setCurPlayNoImg(textview);
        }
    }

    /**
     * Marks the row as current when its name equals the name of the player's current playlist. A
     * null on either side clears the marker, as does a mismatch.
     */
    private void checkIsCurrentPlayItemByPlaylist(final TextView textview, Playlist playlist) {
        Playlist currentPlaylist = PlayerManager.getInstance().currentPlayer().currentPlaylist();
        if (null != currentPlaylist && null != playlist) {
            String curListName = currentPlaylist.name();
            String nameString = playlist.name();
            if (null != curListName && null != nameString && nameString.equals(curListName)) {

                MediaPlayer.PlayerState laststate = PlayerManager.getInstance().currentPlayer().isPlaying() ?
                        MediaPlayer.PlayerState.PLAYING : MediaPlayer.PlayerState.PAUSE;
                AnimationTool.setCurPlayAnimation(mContext, textview, laststate, true);
            } else {
                AnimationTool.setCurPlayNoImg(textview);
            }
        } else {
            AnimationTool.setCurPlayNoImg(textview);
        }

    }


    /**
     * The cover is taken from the playlist's first track. Online-eligible items go to
     * OnlineAlbumInfoHelper. Other tracks are resolved to a MusicInfo and loaded through the
     * shared Glide builder. An empty or null playlist, or a null first track, falls back to the
     * skin's default album image.
     */
    private void initCover(ImageView coverImageView, Playlist playlist) {
        if (playlist != null && playlist.size() > 0) {
            AudioInfo info = playlist.getAudioInfo(0);
            if (info != null) {
                String audioPath = (String) info.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
                ItemModel mItemModel = new ItemModel(info, true);


                // Both branches return, so the default image below is only reached when no first
                // track is available.
                if (Util.isLoadOnlineImage(mItemModel)) {
                    OnlineAlbumInfoHelper.getInstance().loadOnlineImageCover(mContext, mItemModel, coverImageView);
                    return;
                }

                MusicInfo mMusicInfo = MusicUtils2.resolveMusicInfoIndexed(mItemModel);
                this.requestBuilder.load(mMusicInfo).into(coverImageView);
                return;
            }
        }
        SkinManager.getInstance().setSrc(coverImageView, R.drawable.album);
    }

    public MediaList<Playlist> getAllPlaylist() {
        return this.mMediaList;
    }

    /**
     * Reports an empty list until setAllPlaylistPersist has supplied one.
     */
    @Override
    public int getCount() {
        if (this.mMediaList != null) {
            return mMediaList.size();
        } else {
            return 0;
        }
    }

    /**
     * Returns the count that getView last stored for this display name, or 0 if that row has not
     * been bound yet. Keys are display names, so the favorites list is keyed by its renamed title.
     */
    public int getCurNum(String key) {
        if (this.numMap != null) {
            Integer num = this.numMap.get(key);
            return num != null ? num.intValue() : 0;
        } else {
            return 0;
        }
    }

    /**
     * Defaults to the localized my_favorites name. If the stored name equals the content
     * provider's favorites name, it is replaced with the fav_new_dowork string and stored back,
     * matching the renaming done in getView.
     */
    public String getCurPlaylistName() {
        if (null == this.curPlaylistName) {
            this.curPlaylistName = this.mContext.getResources().getString(R.string.my_favorites);
        }
        final IContentProviderRealize contentProvider = ContentProvider.getInstance();
        if (this.curPlaylistName.equals(contentProvider.getFavPlaylistName())) {

            this.curPlaylistName = this.mContext.getResources().getString(R.string.fav_new_dowork);
        }

        return this.curPlaylistName;
    }

    @Override
    public Object getItem(int arg0) {
        return mMediaList.get(arg0);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    /**
     * A new row is inflated only when no recycled view is given. The TV focus listener is attached
     * only at inflation, so a recycled row keeps the listener it already has.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (convertView == null) {
            if (com.zalvira.music.tools.Util.checkIsUserLandScreenSmallLayout(this.mContext)) {

                view = mInflater.inflate(R.layout.item_songlist_list_33, null);
            } else {

                view = mInflater.inflate(R.layout.item_songlist_list, null);
            }

            if (Util.checkAppIsProductTV()) {
                setFocusMoveLisener(view);
            }
        } else {
            view = convertView;
        }

        // A null playlist leaves the name empty and the count at 0, but the row is still bound.
        Playlist playlist = mMediaList.get(position);
        String name = "";
        int count = 0;
        if (null != playlist) {
            if (null != playlist.name()) {
                name = playlist.name();
            }
            count = playlist.getRealSize();
        }
        final IContentProviderRealize contentProvider = ContentProvider.getInstance();
        // The provider's display name is applied first, and then the favorites list gets the
        // localized title; that final name is what the row shows and what numMap uses as its key.
        name = contentProvider.getPlaylistDisplayName(name);
        if (name.equals(contentProvider.getFavPlaylistName())) {
            name = this.mContext.getResources().getString(R.string.fav_new_dowork);
        }

        TextView mNameView = (TextView) ViewHolder.get(view, R.id.playlist_title);
        TextView mCountView = (TextView) ViewHolder.get(view, R.id.playlist_count);
        BlockingImageView coverImageView = (BlockingImageView) ViewHolder.get(view, R.id.playlist_cover);


        // Over TelroTra the match is by playlist name; locally it is by the playing audio.
        if (PlayerManager.getInstance().isTelroTra()) {

            checkIsCurrentPlayItemByPlaylist(mNameView, playlist);
        } else {
            checkIsCurrentPlayItemByAudio(mNameView, playlist);
        }

        initCover(coverImageView, playlist);


        mNameView.setText(name);
        String songCount = mContext.getResources().getString(R.string.songs_count, count);
        mCountView.setText(songCount);
        numMap.put(name, count);
        BlockingImageView optionProplayIv = (BlockingImageView) ViewHolder.get(view, R.id.album_options);
        optionProplayIv.setTag(view);
        // The row view is stored on the options icon so the listener receives the whole row. The
        // lambda captures this bind's position and is replaced on every bind, so a recycled row
        // reports its current position.
        optionProplayIv.setOnClickListener(v -> mOnClickOptionsListener.onClick((View) v.getTag(), position));

		/*批量操作*/
        CheckBox cCheckBox = (CheckBox) ViewHolder.get(view, R.id.playlist_check);
        if (cCheckBox != null) {
            cCheckBox.setTag(position);
        }
        changeCheckboxStateWhenSelectMode(position, cCheckBox, optionProplayIv);


        return view;
    }


    /**
     * Replaces the whole list and redraws; the adapter keeps the caller's MediaList as is.
     */
    public void setAllPlaylistPersist(MediaList<Playlist> mediaList) {
        this.mMediaList = mediaList;
        this.notifyDataSetChanged();
    }

    public void setCurPlaylistName(String playlistname) {
        this.curPlaylistName = playlistname;
    }


    /**
     * Receives the row view and the position when a row's options icon is tapped.
     */
    public interface OnClickOptionsListener {
        public void onClick(View v, int position);
    }

}

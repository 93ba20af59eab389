/*
 * Drives an artist detail screen that shows either the artist's songs or albums, handles clicks,
 * batch mode and per-song option menus, and stores a chosen cover track for each artist. The
 * activity calls getView first; the artist then arrives as a sticky IndexedItem event or from
 * SaveInstanceStateObj in onStart, and updateDatas/updateUI pull a MediaList from its ArtistInfo,
 * attach a change listener and hand the list to the view. mMediaList and mCurrentShowState are
 * read by click handlers, menus and scroll positioning, so they must match what the view currently
 * shows. Cover choices are kept in ArtistConfigDao by artist name, and avatar and biography text
 * come from remote services through Retrofit callbacks.
 */
package com.zalvira.music.Presenter;

import app.event.ArtistItem;
import app.event.BroadcastActions;
import app.event.IndexedItem;

import menu.OptionMenuAdapter;
import menu.OptionMenuItem;

import app.dialog.CommonDialog;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalvira.music.R;
import com.zalvira.music.Activity.AlbumInfoActivity;
import com.zalvira.music.Activity.AudioPlayTVActivity;
import com.zalvira.music.database.entity.local.ArtistConfigModel;
import com.zalvira.music.datasource.thirdparty.deezer.DeezerService;
import com.zalvira.music.datasource.thirdparty.lastfm.LastFMService;
import com.zalvira.music.helpers.InterfacePositionHelper;
import com.zalvira.music.helpers.MediaListOnChangeListener;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.smartlink.server.JNIManager;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListTool;
import com.zalvira.music.sydavik.mediaprovider.AlbumInfo;
import com.zalvira.music.sydavik.mediaprovider.ArtistInfo;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.PlayableMedia;
import com.zalvira.music.sydavik.mediaprovider.local.FileIoManager;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.model.AlbumInfoModel2;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.TelroTraPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.sydavik.xmodule.IXModule;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.HiByFunctionTool;
import com.zalvira.music.tools.OptionMenuUtils;
import com.zalvira.music.tools.SaveInstanceStateObj;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.USBTransmission.HiByPropertiesHelper;
import com.zalvira.music.ui.widgets.PlayPositioningView;

import app.database.dao.ArtistConfigDao;
import app.lastfm.LastFmArtist;
import app.contract.PlaylistSongsPresenter;
import deezer.ArtistImageResponse;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ArtistInfoActivityPresenter extends BasePresenter implements PlaylistSongsPresenter {
    /**
     * mCurrentShowState holds one of these two values; it is stored through HiByPropertiesHelper,
     * so the last choice is used again the next time an artist is opened.
     */
    public static final int STATE_AUDIOLIST = 1;
    public static final int STATE_ALBUMLIST = 2;
    /**
     * Built on the first call to getAlbumImageLoaderOptions and reused after that.
     */
    DisplayImageOptions mOptions;
    private PlaylistSongsPresenter.PlaylistSongsView mView;
    private Activity mActivity;
    /**
     * Stays null until a sticky IndexedItem event or restoreModel sets it; updateDatas,
     * getArtistInfo and openAlbumInfoActivity read it without a null check, so they need it set
     * first.
     */
    private ArtistItem mArtistInfoModel;
    private int mCurrentShowState = STATE_AUDIOLIST;
    private Context mContext;
    /**
     * The list the view currently shows. It is replaced on every reload and by change callbacks,
     * and positions from clicks and menus index into it.
     */
    private MediaList mMediaList;
    /**
     * Registered on mMediaList and must be removed from that same list before mMediaList is
     * replaced, or the old list keeps calling back.
     */
    private MediaListOnChangeListener mMediaListOnChangeListener;
    private MediaProviderManager.MediaProviderEventListener mProviderListener;

    /**
     * Stops a second option dialog from opening while one is still showing; cleared in the
     * dialog's dismiss listener.
     */
    private boolean isShowOptionDialog=false;

    /**
     * Builds a probe model that holds only the name and asks the DAO for a match; returns the
     * stored coverAudioPath, or "" when no config exists or the lookup throws, because every
     * Throwable is caught and logged.
     */
    public static String getCoverConfig(String name) {
        try {
            ArtistConfigModel configModel = new ArtistConfigModel();
            configModel.name = name;
            ArtistConfigModel configModelTarget = ArtistConfigDao.getInstance().findMatching(configModel);
            if (configModelTarget != null) {
                return configModelTarget.coverAudioPath;
            }
        } catch (Throwable e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return "";
    }

    public static boolean isServerCover(String name) {
        String cover=getCoverConfig(name);
        return !TextUtils.isEmpty(cover) && (cover.startsWith("http://")
                || cover.startsWith("https://"));
    }

    /**
     * Must run before any other method, since it sets mView and mActivity. Only the saved sort
     * state is read here; no list is loaded because the artist is not known yet.
     */
    @Override
    public void getView(PlaylistSongsPresenter.PlaylistSongsView view, Activity activity, Playlist playlist) {
        mView = view;
        mActivity = activity;
        mContext = activity;

        mCurrentShowState = HiByPropertiesHelper.getArtistAudioSortState(activity);

        addProviderEventListener();
        registerEventbus();
    }

    /**
     * Loads the list for the current state and records in InterfacePositionHelper whether the
     * album level is showing. The view's loading flag is set only in album state.
     */
    @Override
    public void updateDatas() {
        if (mCurrentShowState == STATE_AUDIOLIST) {
            updateAudioListInArtist(mArtistInfoModel.name, mArtistInfoModel.info);
            InterfacePositionHelper.getInstance().setArtistSecondLevelPosition(mArtistInfoModel.name, false);
        } else if (mCurrentShowState == STATE_ALBUMLIST) {
            updateAlbumListInArtist(mArtistInfoModel.name, mArtistInfoModel.info);
            InterfacePositionHelper.getInstance().setArtistSecondLevelPosition(mArtistInfoModel.name, true);
        }
        mView.setLoading(mCurrentShowState == STATE_ALBUMLIST);
    }

    /**
     * Hands the artist's whole audio list to playRandomAllSongs; does nothing while the artist or
     * its info is still null.
     */
    @Override
    public void onClickPlayAllMusicButton() {
        if (mArtistInfoModel != null) {
            ArtistInfo artistInfo = mArtistInfoModel.info;
            if (artistInfo != null) {
                AudioOptionTool.playRandomAllSongs(artistInfo.audioList());
            }
        }
    }

    /**
     * Moves the current player to its next play mode through nextPlayMode.
     */
    @Override
    public void onClickPlayRandomButton() {
        IPlayer ixModule = PlayerManager.getInstance().currentPlayer();
        ixModule.nextPlayMode();
    }

    @Override
    public void onClickBackButton() {
        this.mActivity.finish();
    }

    /**
     * Switches between the two states; any other value is left as it is. The new state is saved
     * before reloading so later reads of the sort state agree, and batch selection is cancelled
     * because its positions belong to the old list.
     */
    @Override
    public void onClickChangeSortButton() {
        if (mCurrentShowState == STATE_AUDIOLIST) {
            mCurrentShowState = STATE_ALBUMLIST;
        } else if (mCurrentShowState == STATE_ALBUMLIST) {
            mCurrentShowState = STATE_AUDIOLIST;
        }
        HiByPropertiesHelper.setArtistAudioSortState(mActivity, mCurrentShowState);
        getBatchModeControl().cancelSelect();
        updateDatas();
        mView.showEmptyView();
    }

    /**
     * flag stays false for any state other than the two known ones, so batch mode opens only for
     * them; comeFrom tells the batch tool which kind of list mMediaList holds.
     */
    @Override
    public void onClickBatchModeButton() {
        boolean flag = false;
        ComeFrom comeFrom = ComeFrom.LocalAudio;
        switch (mCurrentShowState) {
            case STATE_AUDIOLIST:
                flag = true;
                comeFrom = ComeFrom.LocalAudio;
                break;
            case STATE_ALBUMLIST:
                flag = true;
                comeFrom = ComeFrom.InnerAlbum_fromArtist;
                break;
        }
        if (flag) {
            String artitisName = mArtistInfoModel.name;
            getBatchModeControl().openBatchMode(mActivity, artitisName,
                    mMediaList, mView.getCoverView(), mView.getTitleView(),
                    new BatchModeTool.CallbackUpdateUI() {
                        @Override
                        public void callbackUpdateUI(int editMode) {
                            // Only edit modes 0 and 2 refresh the whole view; other values are
                            // ignored here.
                            if (editMode == 0 || editMode == 2) {
                                mView.updateUI();
                            }
                        }

                        @Override
                        public void callbackUpdateSelect(int position) {
                            mView.setPlayingIndex(position);
                        }
                    }, comeFrom);

            mView.updateUI();
        }
    }

    /**
     * updateUI does nothing while the artist is null; restoreModel then fills it from the saved
     * copy only if no event has set it yet.
     */
    @Override
    public void onStart() {
        updateUI();
        restoreModel();
    }

    @Override
    public void onResume() {
        updateCover();
        updateUI();
    }

    /**
     * Saves the artist so a later onStart can restore it if the presenter comes back without the
     * sticky event.
     */
    @Override
    public void onStop() {
        saveModel();
    }

    /**
     * Undoes the registrations made in getView and in the list loaders so they stop calling into
     * this presenter after the screen is gone.
     */
    @Override
    public void onDestroy() {

        removeProviderEventListener();
        removeMediaListOnChangeListener();
        unregisterEventbus();
    }

    /**
     * Sticky, so an event posted before this presenter registered is still delivered when it
     * registers. Only count 24 is handled, and its payload is cast to ArtistItem; errors while
     * loading are caught and logged.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(IndexedItem item) {
        switch (item.getCount()) {
            case 24:
                mArtistInfoModel = (ArtistItem) item.getPayload();
                mCurrentShowState = HiByPropertiesHelper.getArtistAudioSortState(mActivity);
                try {
                    updateDatas();
                } catch (Throwable e) {
                    HibyMusicSdk.printStackTrace(e);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 9999 is the request code that openAlbumInfoActivity starts the album screen with. The artist
     * is reloaded only when the result is OK, data is present and DeleteAudioAction is true; all
     * other request codes go to FileIoManager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 9999) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }

            if (data == null) {
                return;
            }

            boolean hasDeleteAudio = data.getBooleanExtra("DeleteAudioAction", false);
            if (!hasDeleteAudio) {
                return;
            }

            if (mArtistInfoModel != null) {
                System.out.println("tag-s onActivityResult update ArtistInfo");
                // Clears the ArtistInfo cache first so the lists rebuilt by updateDatas no longer
                // hold the deleted songs.
                mArtistInfoModel.info.clearCache();
                mCurrentShowState = HiByPropertiesHelper.getArtistAudioSortState(mActivity);
                updateDatas();
            }
        } else {
            FileIoManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Requires the artist to be set; it reads mArtistInfoModel directly.
     */
    public ArtistInfo getArtistInfo() {
        return mArtistInfoModel.info;
    }

    /**
     * Reloads the same list as updateDatas, but without updating InterfacePositionHelper or the
     * loading flag, and returns at once while the artist is null.
     */
    @Override
    public void updateUI() {
        if (mArtistInfoModel == null)
            return;
        if (mCurrentShowState == STATE_AUDIOLIST) {
            updateAudioListInArtist(mArtistInfoModel.name, mArtistInfoModel.info);
        } else if (mCurrentShowState == STATE_ALBUMLIST) {
            updateAlbumListInArtist(mArtistInfoModel.name, mArtistInfoModel.info);
        }
    }

    /**
     * Handles only deletes from ComeFrom.LocalAudio: shows a success or failure toast, reloads the
     * list either way and broadcasts REMOVE_FILE with code -1.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteEvent event) {
        if (event.mComeFrom == ComeFrom.LocalAudio) {
            if (event.mIsSuccess) {
                ToastTool.setToast(mContext, mContext.getResources().getString(R.string.tips_remove_success));
            } else {
                ToastTool.setToast(mContext, mContext.getResources().getString(R.string.tips_remove_failed));
            }
            updateDatas();
            EventBus.getDefault().post(new BroadcastActions(BroadcastActions.REMOVE_FILE, -1));
        }
    }

    /**
     * The key must stay the same as the one restoreModel reads.
     */
    public void saveModel() {
        SaveInstanceStateObj.getInstance().saveModel("ArsstinfoActivity_mArtistInfoModel", mArtistInfoModel);
    }

    public void restoreModel() {
        Object model = SaveInstanceStateObj.getInstance().getModel("ArsstinfoActivity_mArtistInfoModel");
        // instanceof also rejects a null saved model, and an artist that is already set is never
        // overwritten.
        if (model instanceof ArtistItem && mArtistInfoModel == null) {
            mArtistInfoModel = (ArtistItem) model;
            mCurrentShowState = HiByPropertiesHelper.getArtistAudioSortState(mActivity);
            updateDatas();
        }
    }

    /**
     * Only UPDATE_PLAY_MODE is handled; its code is passed to the view's showPosition.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions label) {
        if (label.label.equals(BroadcastActions.UPDATE_PLAY_MODE)) {
            mView.showPosition(label.code);
        }
    }

    /**
     * Detaches the listener from the previous list before replacing it, then listens on the
     * artist's album list. On a change, the callback adopts the delivered list, reloads the cover
     * and shows the artist's song count, not the album count.
     */
    private void updateAlbumListInArtist(String name, ArtistInfo artistInfo) {
        removeMediaListOnChangeListener();
        mMediaList = artistInfo.albumList();
        mMediaListOnChangeListener = new MediaListOnChangeListener() {
            @Override
            public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
                mMediaList = mediaList;
                updateCover();
                mView.showSongCount(artistInfo.audioCount());
                mView.updateUI();
            }
        };

        mMediaList.registerOnChangedListener(mMediaListOnChangeListener);

        mView.showTitle(name);
        // Albums go to showPlaylistSongs, while the song view uses showMediaList in
        // updateAudioListInArtist.
        mView.showPlaylistSongs(mMediaList);
        mView.showSongCount(artistInfo.audioCount());
    }

    /**
     * Same steps as updateAlbumListInArtist, but with the artist's audio list, so mMediaList then
     * holds playable songs that onItemClick and the option menu index into.
     */
    private void updateAudioListInArtist(String name, ArtistInfo artistInfo) {
        removeMediaListOnChangeListener();
        mMediaList = artistInfo.audioList();
        mMediaListOnChangeListener = new MediaListOnChangeListener() {
            @Override
            public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
                mMediaList = mediaList;
                updateCover();
                mView.showSongCount(artistInfo.audioCount());
                mView.updateUI();
            }
        };

        mMediaList.registerOnChangedListener(mMediaListOnChangeListener);

        mView.showTitle(name);
        mView.showMediaList(mMediaList);
        mView.showSongCount(artistInfo.audioCount());
    }

    /**
     * A provider change that has no old provider is ignored; any switch away from an existing
     * provider finishes the activity.
     */
    private void addProviderEventListener() {
        mProviderListener = new MediaProviderManager.MediaProviderEventListener() {
            @Override
            public void onProviderChanged(MediaProvider oldProvider, MediaProvider newProvider) {
                if (oldProvider == null) {
                    return;
                }
                mActivity.finish();
            }
        };
        MediaProviderManager.getInstance().registerMediaProviderEventListener(mProviderListener);
    }

    /**
     * Removes the listener only from the list it is currently attached to; nothing happens if
     * either one is still null.
     */
    private void removeMediaListOnChangeListener() {
        if (mMediaList != null
                && mMediaListOnChangeListener != null) {
            mMediaList.removeOnChangedListener(mMediaListOnChangeListener);
        }
    }

    private void removeProviderEventListener() {
        if (mProviderListener != null) {
            MediaProviderManager.getInstance().removeMediaProviderEventListener(mProviderListener);
        }
    }

    /**
     * In album state mMediaList holds AlbumInfo items, so the cast matches the list that state
     * loads.
     */
    private void openAlbumInfoActivity(int position) {
        AlbumInfo albumInfo = (AlbumInfo) mMediaList.get(position);
        if (albumInfo == null) {
            return;
        }

        Intent intent = new Intent(mContext, AlbumInfoActivity.class);
        // The album screen is started with request code 9999, so its result comes back to
        // onActivityResult.
        mActivity.startActivityForResult(intent, 9999);

        String name = albumInfo.name();
        String artistName = mArtistInfoModel.name;
        String folder = null;
        String uri = albumInfo.coverUri();
        AlbumInfoModel2 albumInfoModel = new AlbumInfoModel2(name, artistName, mContext.getResources().getString(R.string.unknow_album), folder, uri, albumInfo);
        // Posted as sticky so that the album screen, which registers after it starts, still gets
        // the model; folder stays null and the localized unknown-album text is passed along.
        EventBus.getDefault().postSticky(new IndexedItem(0, 23, albumInfoModel));
    }

    @Override
    public int getState() {
        return mCurrentShowState;
    }

    /**
     * Deletes any existing config for the name first, so each artist keeps one cover entry. On
     * success it shows a toast and redraws; on failure the toast adds the exception message.
     */
    public void addArtistCoverConfig(String name, String audiopath) {
        deleteArtistCoverConfig(name);
        try {
            ArtistConfigModel configModel = new ArtistConfigModel();
            configModel.name = name;
            configModel.coverAudioPath = audiopath;
            ArtistConfigDao.getInstance().insertOrUpdate(configModel);
            ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.artist_cover_tip3));
            updateUI();
        } catch (Throwable e) {
            HibyMusicSdk.printStackTrace(e);
            ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.artist_cover_tip2) + e.getMessage());
        }
    }

    /**
     * The option button works only in song state and only once the artist is known.
     */
    @Override
    public void onClickOptionButton(View view, int index) {
        if (mArtistInfoModel == null || mCurrentShowState != STATE_AUDIOLIST) {
            return;
        }
        showOptionMenu(mActivity, mMediaList, index, mArtistInfoModel.name);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In batch mode a tap toggles selection instead of playing or opening anything.
        if (getBatchModeControl().getBatchModeState()) {
            getBatchModeControl().toggleBatchSelec(position);
        } else {
            switch (mCurrentShowState) {
                case STATE_AUDIOLIST:
                    //播放song
                    PlayableMedia sourceAudioItem=(PlayableMedia) getArtistInfo().audioList().get(position);
                    JNIManager.setPlaylistName("2#1@[03]",sourceAudioItem);
                    sourceAudioItem.play();
                    // TV builds open AudioPlayTVActivity directly; other builds go through the
                    // helper, which may choose not to open the player.
                    if (Util.checkAppIsProductTV()) {
                        Intent intent = new Intent(mContext, AudioPlayTVActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        com.zalvira.music.tools.Util.startAudioPlayActivityIfAllowed(mActivity);
                    }
                    break;
                case STATE_ALBUMLIST:
                    openAlbumInfoActivity(position);
                    break;
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int index) {
        // Long press opens the same menu as the option button, but only in song state, and uses
        // the artist's audio list rather than mMediaList.
        if (mCurrentShowState == STATE_AUDIOLIST) {
            //弹出menu
            if (mArtistInfoModel == null) {
                return;
            }
            ArtistInfo artistInfo = mArtistInfoModel.info;
            if (artistInfo == null) {
                return;
            }
            showOptionMenu(mActivity, artistInfo.audioList(),
                    index, mArtistInfoModel.name);
        }
    }

    /**
     * 根据艺术家名删除封面配置
     *
     * @param name 艺术家名
     */
    public void deleteArtistCoverConfig(String name) {
        // Errors from the DAO are logged and not passed on, so addArtistCoverConfig still goes on
        // to insert.
        try {
            ArtistConfigModel configModel = new ArtistConfigModel();
            configModel.name = name;
            ArtistConfigDao.getInstance().deleteMatching(configModel);
        } catch (Throwable e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    /**
     * Passes the shown list and the currently playing audio to PlayPositioningView, which works
     * out the scroll position from position, padding and moveToType.
     */
    @Override
    public int moveToPlaySelection(int position, int padding, RecorderL.Move_To_Position_Type moveToType) {
        return PlayPositioningView.computeScrollPosition(mMediaList, PlayerManager.getInstance().currentPlayingAudio(), position, padding, moveToType);
    }

    /**
     * With no list or an empty one, the view is only refreshed. When the first item is an
     * AudioInfo, which is the case in song state, it is used for the cover directly.
     */
    private void updateCover() {
        if (mMediaList == null) {
            mView.refreshList();
            return;
        } else if (mMediaList.size() <= 0) {
            mView.refreshList();
            return;
        }

        {
            if (mMediaList.get(0) instanceof AudioInfo) {
                updateCoverWithAudioInfo((AudioInfo) mMediaList.get(0));
            } else {
                // In album state the first item is not a song, so this waits for the artist's
                // audio list to report a change and uses its first song. The listener removes
                // itself on its first call, so it fires only once; an empty list passes null,
                // which just refreshes the view.
                mArtistInfoModel.info.audioList().registerOnChangedListener(new MediaListOnChangeListener() {
                    @Override
                    public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
                        mediaList.removeOnChangedListener(this);
                        AudioInfo audioInfo = null;
                        if (mediaList.size() != 0) {
                            if (mediaList.get(0) instanceof AudioInfo) {
                                audioInfo = (AudioInfo) mediaList.get(0);
                            }
                        }
                        updateCoverWithAudioInfo(audioInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.refreshList();
                    }
                });
            }
        }

    }

    /**
     * A stored cover config takes priority: the code searches the AudioItem table with
     * ActiveAndroid for a row whose Path equals the stored coverAudioPath and wraps the first hit
     * in PathbaseAudioInfo. If that path is no longer in the table, or the lookup throws, the
     * audio passed in is used.
     */
    private void updateCoverWithAudioInfo(AudioInfo audioInfo) {
        if (audioInfo != null) {
            try {
                ArtistConfigModel configModel = new ArtistConfigModel();
                configModel.name = mArtistInfoModel.name;
                ArtistConfigModel configModelTarget = ArtistConfigDao.getInstance().findMatching(configModel);
                if (configModelTarget != null) {
                    List<AudioItem> audioItems = new Select().from(AudioItem.class).where("Path=?", configModelTarget.coverAudioPath).execute();
                    if (audioItems != null && !audioItems.isEmpty()) {
                        AudioInfo audioInfoSetting = new PathbaseAudioInfo(audioItems.get(0));
                        audioInfo = audioInfoSetting;
                    }
                }
            } catch (Throwable e) {
                HibyMusicSdk.printStackTrace(e);
            }
            ItemModel itemModel = new ItemModel(audioInfo, true);
            mView.showItemInfo(itemModel);
        } else {
            mView.refreshList();
            Log.i("ArtistInffoActivityP", "audioinfo is null, cannot load cover.");
        }
    }

    /**
     * new Handler() binds to the looper of the thread that first calls this, so the first call
     * must come from a thread that has one.
     */
    @Override
    public DisplayImageOptions getAlbumImageLoaderOptions() {
        if (this.mOptions == null) {
            this.mOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.album_default_icon).showImageOnFail(R.drawable.album_default_icon).cacheInMemory(true)
                    .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.ARGB_8888)
                    .displayer(new SimpleBitmapDisplayer())
                    .handler(new Handler())
                    .build();
        }
        return this.mOptions;
    }

    /**
     * Returns without showing anything in batch mode or while another option dialog is open. The
     * menu is rebuilt on each call from the current player, client state and cover config.
     */
    public void showOptionMenu(Context context, MediaList mediaList, int index, String name) {
        if (BatchModeTool.getInstance().getBatchModeState()){
            return;
        }
        if (this.isShowOptionDialog){
            return;
        }
        this.isShowOptionDialog=true;
        CommonDialog dialog = new CommonDialog(context, R.style.common_dialog, 98);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentLayout(R.layout.listview);
        //点击对话框窗口外取消对话框
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowOptionDialog=false;
            }
        });
        List<OptionMenuItem> mList = new ArrayList<>();
        // True while JNIManager reports a connected client; that hides Delete, but the other items
        // stay.
        boolean have = JNIManager.getInstance().haveClien();
        boolean is_weilink = false;
        // When the current player is TelroTraPlayer, the menu offers only "add to playlist" and
        // "info". Delete is also hidden while JNIManager reports a connected client.
        IXModule ixModule = PlayerManager.getInstance().currentPlayer();
        if (ixModule != null) {
            is_weilink = (ixModule.myId().equals(TelroTraPlayer.MY_ID));
        }
        if (!is_weilink) {
            // Both queue actions first expand the item at index into a list of songs through
            // MediaListTool, then hand that list on.
            mList.add(new OptionMenuItem(context.getResources().getString(R.string.menu_nextplay), R.drawable.newmenu_common_nextplay,
                    () -> MediaListTool.getAudioListInMediaList(mediaList, index,
                            list -> OptionMenuUtils.insertNextPlayToWaitPlaySongList(context, list))));
            mList.add(new OptionMenuItem(context.getResources().getString(R.string.menu_addtolist), R.drawable.newmenu_common_addwaitplay,
                    () -> MediaListTool.getAudioListInMediaList(mediaList, index,
                            list -> OptionMenuUtils.addToWaitPlaySongList(context, list))));
        }

        mList.add(new OptionMenuItem(context.getResources().getString(R.string.menu_addplaylist), R.drawable.newmenu_common_addplaylist,
                () -> OptionMenuUtils.addToPlaylist(context, mediaList, index)));

        mList.add(new OptionMenuItem(context.getResources().getString(R.string.info), R.drawable.newmenu_common_songinfo,
                () -> OptionMenuUtils.showSongInfo(33, context, mediaList, index)));

        if (!have && !is_weilink) {
            mList.add(new OptionMenuItem(context.getResources().getString(R.string.del), R.drawable.newmenu_common_del,
                    () -> OptionMenuUtils.showDeletedAudio(context, mediaList, index)));
        }

        if (!is_weilink) {
            mList.add(new OptionMenuItem(context.getResources().getString(R.string.album_detail), R.drawable.newmenu_common_checkalbumdetail,
                    () -> OptionMenuUtils.checkAlbumInfo(context, mediaList, index)));
            if (!HiByFunctionTool.isDisableWifiTransfer()) {
                mList.add(new OptionMenuItem(context.getResources().getString(R.string.transtowifi), R.drawable.newmenu_common_share,
                        () -> OptionMenuUtils.shareToWifi((Activity) context, mediaList, index)));
            }

            {
                // Probes the DAO with this artist's name and this song's path; a match means the
                // song is already the artist's cover, so the clear option is offered instead of
                // the set option. If the probe throws, flag stays true and the set option is
                // shown.
                boolean flag = true;
                try {
                    AudioInfo audioInfo = (AudioInfo) mediaList.get(index);
                    ItemModel itemModel = new ItemModel(audioInfo);
                    ArtistConfigModel model = new ArtistConfigModel();
                    model.name = name;
                    model.coverAudioPath = itemModel.mPath;
                    if (ArtistConfigDao.getInstance().findMatching(model) != null) {
                        flag = false;
                    }
                } catch (Throwable e) {
                    HibyMusicSdk.printStackTrace(e);
                }
                if (flag) {
                    mList.add(new OptionMenuItem(mActivity.getString(R.string.artist_cover_tip), R.drawable.newmenu_common_share, () -> {
                        AudioInfo audioInfo = (AudioInfo) mediaList.get(index);
                        addArtistCoverConfig(name, new ItemModel(audioInfo).mPath);
                    }));
                } else {
                    // Clears by name alone, so it removes the artist's config whichever song it
                    // points to.
                    mList.add(new OptionMenuItem(mActivity.getString(R.string.artist_cover_tip4), R.drawable.newmenu_common_share, () -> {
                        try {
                            ArtistConfigModel configModel = new ArtistConfigModel();
                            configModel.name = name;
                            ArtistConfigDao.getInstance().deleteMatching(configModel);
                            ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.artist_cover_tip5));
                            updateUI();
                        } catch (Throwable e) {
                            HibyMusicSdk.printStackTrace(e);
                            ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.clear_failed) + e.getMessage());
                        }
                    }));
                }
            }
        }

        ListView listView = (ListView) dialog.getCustomView().findViewById(R.id.listview);

        // The title casts the item to AudioInfo, so the list passed in must hold songs, as it does
        // in song state.
        dialog.titleView.setText(context.getResources().getString(R.string.more_0) + " : " + ((AudioInfo) mediaList.get(index)).displayName());
        listView.setAdapter(new OptionMenuAdapter(context, mList, false, true));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Runs the chosen action and then dismisses the dialog, which resets
                // isShowOptionDialog through the dismiss listener.
                mList.get(position).getAction().run();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Builds a Deezer client with 5000 ms connect, read and write timeouts and asks it for the
     * artist image without blocking. On success the first entry's pictureBig URL goes to onAvatar;
     * a non-success code is only logged, and an empty or null body is caught and printed.
     */
    public void loadAvatar(String artistName, OnAvatar onAvatar) {
        OkHttpClient.Builder builder = DeezerService.Factory.createClientBuilder(SydaVikApplication.getInstance());
        TimeUnit unit = TimeUnit.MILLISECONDS;
        builder.connectTimeout(5000, unit)
                .readTimeout(5000, unit)
                .writeTimeout(5000, unit)
                .addInterceptor(new HttpLoggingInterceptor());
        DeezerService deezerService = DeezerService.Factory.create(builder.build());
        deezerService.getArtistImage(artistName).enqueue(new Callback<ArtistImageResponse>() {
            @Override
            public void onFailure(Call<ArtistImageResponse> call, Throwable throwable) {
                throwable.printStackTrace();
                if (onAvatar != null) {
                    onAvatar.onFailed(throwable);
                }
            }

            @Override
            public void onResponse(Call<ArtistImageResponse> call, Response<ArtistImageResponse> response) {
                if (!response.isSuccessful()) {
                    LogPlus.d("Request failed with code: " + response.code());
                    return;
                }
                ArtistImageResponse response1 = response.body();
                try {
                    LogPlus.d("pictureBig:" + response1.data.get(0).pictureBig);
                    if (onAvatar != null) {
                        onAvatar.onSuccess(response1.data.get(0).pictureBig);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a client with 1-second connect and read timeouts and an on-disk cache, and an
     * interceptor that sets User-Agent to the package name and adds a JSON Content-Type header.
     * The request runs without blocking, and a network error, a non-success code, a null body or
     * missing nested fields each end in onIntro.onFailed.
     */
    public void loadIntro(String artistName, OnIntro onIntro) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new HttpLoggingInterceptor())
                .addInterceptor(new Interceptor() {
                    @NonNull
                    @Override
                    public okhttp3.Response intercept(@NonNull Chain chain) throws IOException {
                        Request request = chain.request();
                        Request compressedRequest = request.newBuilder()
                                .header("User-Agent", SydaVikApplication.getInstance().getPackageName())
                                .addHeader("Content-Type", "application/json; charset=utf-8")
                                .method(request.method(), request.body())
                                .build();
                        return chain.proceed(compressedRequest);
                    }
                })
                .connectTimeout(1, TimeUnit.SECONDS)
                .readTimeout(1, TimeUnit.SECONDS)
                .cache(provideDefaultCache())
                .build();

        // Lenient Gson lets the converter accept JSON that strict parsing would reject.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        // The custom call factory just hands each request to the client above, so its timeouts,
        // headers and cache apply to every Last.fm call.
        Retrofit lastFMRetrofit = new Retrofit.Builder().baseUrl("https://ws.audioscrobbler.com/2.0/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callFactory(new okhttp3.Call.Factory() {

                    @NonNull
                    @Override
                    public okhttp3.Call newCall(@NonNull Request request) {
                        return client.newCall(request);
                    }

                }).build();

        LastFMService lastFMService = lastFMRetrofit.create(LastFMService.class);

        lastFMService.artistInfo(artistName, "zh", null).enqueue(new Callback<LastFmArtist>() {
            @Override
            public void onFailure(Call<LastFmArtist> call, Throwable throwable) {
                throwable.printStackTrace();
                if (onIntro != null) {
                    onIntro.onFailed(throwable);
                }
            }

            @Override
            public void onResponse(Call<LastFmArtist> call, Response<LastFmArtist> response) {
                if (!response.isSuccessful()) {
                    LogPlus.d("Request failed with code: " + response.code());
                    if (onIntro != null) {
                        onIntro.onFailed(new Throwable("response is fail"));
                    }
                    return;
                }
                LastFmArtist artist = response.body();
                try {
                    if (artist != null && onIntro != null) {
                        // Reading artist.artist.bio.content throws if any level is null, and the
                        // catch below turns that into onFailed.
                        onIntro.onSuccess(artist.artist.bio.content);
                    } else {
                        if (onIntro != null) {
                            onIntro.onFailed(new Throwable("lastFmArtist is null"));
                        }
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    if (onIntro != null) {
                        onIntro.onFailed(new Throwable("artist is null"));
                    }
                }
            }
        });
    }

    /**
     * mkdirs returns false when the folder already exists, so isDirectory covers that case. The
     * cache is capped at 10 * 1024 * 1024 = 10,485,760 bytes; if no directory can be made, null is
     * returned and the client runs with no cache.
     */
    private static Cache provideDefaultCache() {
        File httpCacheDirectory = new File(SydaVikApplication.getInstance().getCacheDir().getAbsolutePath(), "/okhttp-lastfm/");
        boolean mkdirs = httpCacheDirectory.mkdirs();
        if (mkdirs || httpCacheDirectory.isDirectory()) {
            Cache cache = new Cache(httpCacheDirectory, 10 * 1024 * 1024);
            return cache;
        }
        return null;
    }

    /**
     * onSuccess receives the image URL that loadAvatar read; onFailed is called only for a failed
     * call.
     */
    public interface OnAvatar {
        void onSuccess(String url);

        void onFailed(Throwable throwable);
    }

    /**
     * onSuccess receives the biography text that loadIntro read; every failure path in loadIntro
     * reports through onFailed.
     */
    public interface OnIntro {
        void onSuccess(String intro);

        void onFailed(Throwable throwable);
    }
}

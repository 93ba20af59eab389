/*
 * Shows the contents of the folder returned by DownloadManager2.getMemoryDownloadPath. It can also
 * switch to a list of one file's embedded tracks. setView must run first: it takes the explorer
 * from the current media provider's media_explorer feature and registers on EventBus. updateDatas
 * then asks the explorer to navigate, and the resulting file list comes back through the explorer
 * listener into updateDatas(MediaList). The field currentState records which list is shown (1 for
 * files, 2 for tracks) and steers clicks, long clicks and back presses, while mCurrentState
 * separately tracks loading. Delete events and some broadcast codes trigger a reload, and deletes
 * also rebuild the global playlist.
 */
package com.zalvira.music.Presenter;

import app.event.BroadcastActions;

import app.dialog.PlaylistDialog;
import app.dialog.TrackListController;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.zalvira.music.R;
import com.zalvira.music.helpers.MediaListOnChangeListener;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.InitUtil;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaExplorer;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaFileAudioInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.core.ILoadAudioInfoCallback;
import com.zalvira.music.sydavik.mediaprovider.core.PlayFirst;
import com.zalvira.music.sydavik.mediaprovider.core.PlaylistAsyncCreator;
import com.zalvira.music.sydavik.mediaprovider.telrotra.TelroTraMediaExplorer;
import com.zalvira.music.sydavik.mediaprovider.local.DepthFirstFolderMediaListProvider;
import com.zalvira.music.sydavik.mediaprovider.local.LocalMediaExplorer2;
import com.zalvira.music.sydavik.mediaprovider.local.LocalMediaPath;
import com.zalvira.music.sydavik.mediaprovider.local.MediaListProvider;
import com.zalvira.music.sydavik.mediaprovider.local.MediaListProviderManager;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.OptionMenuUtils;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;

import app.download.DownloadManager2;
import app.contract.MediaActionView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every MediaActionView callback except the async callbacks uses the host view and activity stored
 * by setView, so setView must be called before any of them.
 */
public class DownloadedPresenter implements MediaActionView{
    /**
     * These are the values of mCurrentState, changed only through updateState; currentState reuses
     * 1 and 2 to mean file list versus track list.
     */
    public static final int STATE_NORMAL = 1;// 正常状态(默认)
    public static final int STATE_LOADING = 2;//  加载状态

    private final String TAG = "DownloadedPresenter";
    /**
     * Holds the loading state only, as exposed by getCurrentState; it changes independently of
     * currentState.
     */
    private int mCurrentState = STATE_NORMAL;
    private MediaActionView.MediaActionViewHost mView;
    private MediaExplorer mExplorer;
    private MediaExplorer.MediaExplorerEventListener mExplorerListener;
    /**
     * Holds the tracks behind the shown track list, so playTrack can index them by the same dense
     * position that TrackMediaList uses.
     */
    private SparseArray<PathbaseAudioInfo> tracks;
    private PlaylistDialog mTrackDialog;
    private TrackListController playfirstAudioTrackDialog;
    private MediaList mMediaList;
    /**
     * Holds the elapsedRealtime of the last completed load; onLoadStart skips the loading state if
     * fewer than 10000 ms have passed since then, and onClickFile resets it to 0.
     */
    private long mLastShowLoadingAt;
    private Activity mActivity;
    /**
     * Holds the file whose tracks showTracksDialog loads; onClickFile sets it before asking for
     * the dialog, and the dialog's reload callbacks reuse it.
     */
    private MediaFile currentTrackMediaFile;
    /**
     * Is 1 while the file list is shown and 2 while a track list is shown; updateDatas(MediaList)
     * and updateTrackList set it.
     */
    private int currentState=1;

    /**
     * showLoadingViewAtDelay posts this with a 1000 ms delay and dismissLoadingView cancels it, so
     * showMenu only runs for loads lasting longer than a second.
     */
    private final Runnable showLoadingViewRunnable = () -> mView.showMenu();
    /**
     * A file counts as a track file when Util.checkIsTrackFile accepts its name or it has an
     * embedded cue; a null entry gives false. The entry is cast to MediaFile, so this expects the
     * file list to be shown.
     */
    private boolean checkIsTrackFile(int positiontemp) {
        MediaFile filei = (MediaFile) mMediaList.get(positiontemp);
        //判断是否是track 文件
        if (filei != null && (Util.checkIsTrackFile(filei.name()) || Util.checkIsHasEmbeddedCue(filei))) {
            return true;
        }
        return false;
    }
    /**
     * show all track
     */
    @Override
    public void showTracksDialog() {


        // Only a LocalMediaExplorer2 can load per-file audio info here; for any other explorer the
        // call does nothing.
        if (mExplorer instanceof LocalMediaExplorer2) {
            LocalMediaExplorer2 mExplorer1 = (LocalMediaExplorer2) mExplorer;
            mExplorer1.loadAudioInfoAsync(currentTrackMediaFile, new ILoadAudioInfoCallback() {
                @Override
                public void onStart() {
                    // Schedules the view rather than showing it, so loads that finish within 1000
                    // ms never trigger it.
                    showLoadingViewAtDelay();
                }

                @Override
                public void onCompleted(MediaFileAudioInfo mediaFileAudioInfo) {
                    dismissLoadingView();

                    // The load completes asynchronously, so the activity may already be gone; in
                    // that case no toast or dialog is shown.
                    if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing())
                        return;

                    // A missing map and an empty map both count as a failed load and show the same
                    // toast.
                    if (mediaFileAudioInfo.mIndex2Audio == null) {
                        ToastTool.showToast(mActivity, mActivity.getString(R.string.string_str_tag_load_fail));
                        return;
                    }

                    String title = currentTrackMediaFile.name();
                    SparseArray<PathbaseAudioInfo> pathbaseAudioInfos = mediaFileAudioInfo.mIndex2Audio;
                    if (pathbaseAudioInfos.size() == 0) {
                        ToastTool.showToast(mActivity, mActivity.getString(R.string.string_str_tag_load_fail));
                        return;
                    }

                    // Dialog work is moved onto the UI thread because this callback comes from the
                    // asynchronous loader.
                    SydaVikApplication.runOnUiThread(() -> {
                        // The controller is created once and reused; each later call only replaces
                        // its title and tracks.
                        if (playfirstAudioTrackDialog == null) {
                            playfirstAudioTrackDialog = new TrackListController(mActivity, mExplorer,false);
                        }
                        playfirstAudioTrackDialog.setPathInfos(title, pathbaseAudioInfos);
                        // Both the encoding change and the UI-style change reload the same
                        // currentTrackMediaFile through showTracksDialog, refilling the existing
                        // controller.
                        playfirstAudioTrackDialog.setOnEncodingListener(encoding -> showTracksDialog());


                        playfirstAudioTrackDialog.setOnTracksUIStyleListener(() -> showTracksDialog());
                        playfirstAudioTrackDialog.showDialog();
                    });
                }

                @Override
                public void onError(Throwable e) {
                    // On failure the error is logged, a toast is shown and the pending delayed
                    // view is cancelled.
                    LogPlus.d("error:" + e);
                    ToastTool.showToast(mActivity, mActivity.getString(R.string.string_str_tag_load_fail));
                    dismissLoadingView();
                }
            });
        }

    }


    private void showLoadingViewAtDelay() {
        // Removing the callback first keeps only one pending post, so repeated starts restart the
        // 1000 ms delay instead of stacking posts.
        SydaVikApplication.getInstance().getMainHandler().removeCallbacks(showLoadingViewRunnable);
        SydaVikApplication.getInstance().getMainHandler().postDelayed(showLoadingViewRunnable, 1000);
    }

    private void dismissLoadingView() {
        // Cancels a showMenu that has not run yet, then calls selectAll on the view.
        SydaVikApplication.getInstance().getMainHandler().removeCallbacks(showLoadingViewRunnable);
        mView.selectAll();
    }

    /**
     * This is the debounced refresh posted from onEvent(BroadcastActions). It drops batch
     * selection, re-reads the explorer in case the provider changed, then reloads the folder.
     */
    private Runnable updateRunnable=new Runnable() {
        @Override
        public void run() {
            BatchModeTool.getInstance().cancelSelect();
            initExplorer();
            updateDatas();
        }
    };

    /**
     * Rebuilds the global playlist from the explorer's current path and file list. Only a
     * LocalMediaExplorer2 is handled; it also serves as the audio-info loader, and the fourth Task
     * argument is passed as true.
     */
    private void recreatePlaylist() {

        if (mExplorer instanceof LocalMediaExplorer2) {
            LocalMediaExplorer2 explorer2 = (LocalMediaExplorer2) mExplorer;
            PlaylistAsyncCreator.getInstance().put(new PlaylistAsyncCreator.Task(mExplorer.currentPath(),
                    mExplorer.currentFileList(),
                    explorer2.getOrderBy(),
                    true,
                    explorer2, new PlaylistAsyncCreator.Task.ITaskCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onCompleted(PlaylistAsyncCreator.Task task, List<AudioInfo> audioInfos, Playlist playlist) {

                    if (playlist == null) {
                        LogPlus.d("playlist is null");
                        return;
                    }
                    // Installs the playlist and sets its position to the playing entry found by
                    // findPlayingPosition, then disables the media list provider manager.
                    SydaVik.getInstance().setPlaylist(playlist);
                    int position = LocalMediaExplorer2.findPlayingPosition(playlist);
                    playlist.setPosition(position);

                    MediaListProviderManager.getInstance().disable();
                }

                @Override
                public void onError(Throwable e) {
                    LogPlus.d("error," + e);
                }
            }));
        }

    }

    /**
     * The subscription is sticky and runs on the main thread, so a DeleteEvent posted before
     * registration arrives as soon as setView registers. Only deletes from the Downloaded source
     * are handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(DeleteEvent deleteEvent) {

        if (deleteEvent.mComeFrom == ComeFrom.Downloaded) {
            // Clears batch selection, reloads the folder and then rebuilds the playlist from the
            // explorer's file list.
            BatchModeTool.getInstance().cancelSelect();
            updateDatas();
            recreatePlaylist();
        }
    }
    /**
     * Adapts a SparseArray of tracks to the MediaList interface as a plain list. It is filled once
     * at construction, always reports ready and active, and has nothing to wait for or release.
     */
    public static class TrackMediaList extends MediaList<PathbaseAudioInfo> {
        List<PathbaseAudioInfo> mData = new ArrayList<>();

        /**
         * Copies values in index order, so list position i matches tracks.valueAt(i). For example,
         * keys 3 and 7 give a list holding the value for 3, then the value for 7.
         */
        public TrackMediaList(SparseArray<PathbaseAudioInfo> tracks) {
            super(null);

            int size = tracks.size();
            for (int i = 0; i < size; i++) {
                mData.add(tracks.get(tracks.keyAt(i)));
            }
        }

        @Override
        public void waitForLoaded() throws InterruptedException {

        }

        @Override
        public java.lang.Class<? extends IMediaInfo> getDataClass() {
            return MediaFile.class;
        }

        @Override
        public int size() {
            return mData != null ? mData.size() : 0;
        }

        @Override
        public int realSize() {
            return this.size();
        }

        /**
         * Out-of-range positions return null instead of throwing; remove(int) has no such check
         * and behaves as ArrayList.remove does.
         */
        @Override
        public PathbaseAudioInfo get(int position) {
            if (position < 0 || position >= mData.size())
                return null;

            return mData.get(position);
        }

        @Override
        public PathbaseAudioInfo remove(int position) {
            return mData.remove(position);
        }

        @Override
        public boolean remove(PathbaseAudioInfo iMediaInfo) {
            return mData.remove(iMediaInfo);
        }

        @Override
        public void release() {

        }

        @Override
        public boolean ready() {
            return true;
        }

        /**
         * Calls the listener once, immediately, and keeps no reference to it; later removals are
         * not reported, and removeOnChangedListener has nothing to undo.
         */
        @Override
        public void registerOnChangedListener(OnChangedListener onChangedListener) {
            onChangedListener.onChanged(this);
        }


        @Override
        public void removeOnChangedListener(OnChangedListener onChangedListener) {

        }

        /**
         * Any argument that is not a PathbaseAudioInfo gives -1 without searching; otherwise
         * matching uses equals through List.indexOf.
         */
        @Override
        public int indexOf(Object o) {
            if (!(o instanceof PathbaseAudioInfo))
                return -1;

            return mData.indexOf(o);
        }

        @Override
        public boolean getIsActive() {
            return true;
        }
    }

    private MediaList createMediaList(SparseArray<PathbaseAudioInfo> tracks) {
        return new TrackMediaList(tracks);
    }

    /**
     * The isRegistered guard matters because EventBus throws if the same subscriber registers
     * twice, for example when setView runs again.
     */
    private void regisetEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Also cancels any pending debounced refresh, so it cannot run after teardown.
     */
    private void unregisetEventBus() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        SydaVikApplication.getInstance().getMainHandler().removeCallbacks(updateRunnable);
    }



    /**
     * This subscription is sticky, like the delete handler. UPDATE_PLAY_MODE forwards its code to
     * setItemMode; otherwise codes 29 and -1 schedule a refresh, and all other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(BroadcastActions broadcastActions) {

        if (broadcastActions.label.equals(BroadcastActions.UPDATE_PLAY_MODE)) {
            mView.setItemMode(broadcastActions.code);
        } else if (broadcastActions.code == 29
                || broadcastActions.code == -1) {

            // Removing before posting debounces the refresh: a burst of matching events produces
            // one refresh, 1000 ms after the last event.
            SydaVikApplication.getInstance().getMainHandler().removeCallbacks(updateRunnable);
            SydaVikApplication.getInstance().getMainHandler().postDelayed(updateRunnable,1000);

        }
    }

    /**
     * Takes the explorer from the current provider's media_explorer feature. When it differs from
     * the held explorer, the listener moves across; when the feature is absent, mExplorer keeps
     * its previous value.
     */
    private void initExplorer() {
        MediaProvider currentProvider = MediaProviderManager.getInstance().currentProvider();
        if (currentProvider.hasFeature("media_explorer")) {
            MediaExplorer explorer = (MediaExplorer) currentProvider.feature("media_explorer").func();
            if (explorer != mExplorer) {
                // This must run before mExplorer is replaced, since it removes the listener from
                // the old explorer; on the first call the listener is still null, so nothing is
                // removed.
                unregisterExplorerListener();
                mExplorer = explorer;
                registerExplorerListener();
            }
        }
    }


    /**
     * The listener is created only once and registered on the current explorer without an
     * immediate refresh, so registering does not trigger a reload.
     */
    private void registerExplorerListener() {
        // The listener is created lazily, and the same instance moves between explorers, so
        // unregisterExplorerListener removes exactly what was added.
        if (mExplorerListener == null) {
            mExplorerListener = new MediaExplorer.MediaExplorerEventListener() {
                @Override
                public void onLoadStart() {
                    // For example, if the last load completed 4000 ms ago, diff is 4000 and the
                    // loading state is skipped. After onClickFile sets the mark to 0, diff equals
                    // the time since boot.
                    long now = SystemClock.elapsedRealtime();
                    final long diff = now - mLastShowLoadingAt;
                    if (diff >= 10000) {
                        updateState(STATE_LOADING);
                    }
                }

                @Override
                public void onLoadCompleted() {
                    // The timestamp is taken after the state change and marks when this load
                    // finished.
                    updateState(STATE_NORMAL);
                    mLastShowLoadingAt = SystemClock.elapsedRealtime();
                }

                @Override
                public void onChangedError(Throwable e) {

                }

                @Override
                public void onListChanged() {
                    // New folder contents arrive here and replace the shown list through
                    // updateDatas(MediaList).
                    updateDatas(mExplorer.currentFileList(2));
                }
            };
        }
        mExplorer.registerMediaExplorerEventListenerWithoutRefreshNow(mExplorerListener);
    }
    /**
     * Removes the listener from the current mExplorer, so this must be called while mExplorer
     * still holds the explorer the listener was added to.
     */
    private void unregisterExplorerListener() {
        if (mExplorerListener != null)
            mExplorer.removeMediaExplorerEventListener(mExplorerListener);
    }

    /**
     * Returns the loading state, not currentState, so the result says normal or loading regardless
     * of which list is shown.
     */
    public int getCurrentState() {
        return mCurrentState;
    }

    /**
     * Only STATE_NORMAL and STATE_LOADING change mCurrentState; any other value is logged and
     * ignored.
     */
    private void updateState(int state) {
        switch (state) {
            case STATE_NORMAL:
                mCurrentState = state;
                this.mView.selectAll();
                break;
            case STATE_LOADING:
                mCurrentState = state;
                mView.showMenu();
                break;
            default:
                Log.e(TAG, "Unsupported state " + state + " .");
                break;
        }
    }

    /**
     * Must run before any other call, because it stores mView and mActivity and picks the
     * explorer. Registering on EventBus here delivers any sticky events at once.
     */
    @Override
    public void setView(MediaActionViewHost mediaActionViewHost, Activity activity) {
        this.mView = mediaActionViewHost;
        this.mActivity=activity;
        initExplorer();
        regisetEventBus();

    }

    private String getDownloadPath() {
        return DownloadManager2.getMemoryDownloadPath(mActivity);
    }

    /**
     * Starts an asynchronous reload of the download folder, and the list arrives later through the
     * explorer listener. The explorer type and a global flag decide which arguments are passed to
     * go.
     */
    public void updateDatas() {

        if (mExplorer instanceof TelroTraMediaExplorer) {
            mExplorer.go(new LocalMediaPath(getDownloadPath()), true,false);
        } else if (com.zalvira.music.sydavik.utils.Util.checkIsUseNewDownloadManagerForDingFan()) {
            // With the new download manager, a local explorer is set to sort by last modified time
            // and to include subfolders before it navigates.
            if (mExplorer instanceof LocalMediaExplorer2) {
                LocalMediaExplorer2 mediaExplorer = (LocalMediaExplorer2) mExplorer;
                mediaExplorer.setOrderBy("order_by_last_modified_time");
            }
            if (mExplorer instanceof LocalMediaExplorer2) {
                LocalMediaExplorer2 mediaExplorer = (LocalMediaExplorer2) mExplorer;
                mediaExplorer.setContainSubDir(true);
            }

            mExplorer.go(new LocalMediaPath(getDownloadPath()), true,false);
        } else {
            // Otherwise the stored Filter_file preference, false when unset, becomes the last
            // argument to go.
            boolean ischeck = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.Filter_file, InitUtil.getApplicationContext(),false);
            mExplorer.go(new LocalMediaPath(getDownloadPath()), true, ischeck);
        }
    }



    /**
     * Switches to track mode: stores the tracks for playTrack, wraps them in a TrackMediaList and
     * shows them, then sets the title on the UI thread.
     */
    public void updateTrackList(SparseArray<PathbaseAudioInfo> tracks,String title) {
        this.currentState = 2;
        this.tracks = tracks;
        mMediaList = createMediaList(tracks);

        mView.setPlayList(mMediaList);

        mActivity.runOnUiThread(() -> {
            mView.setTitle(title);
        });
    }

    /**
     * Switches to file mode even when the list is null, but a null list leaves mMediaList and the
     * view unchanged. The title is cleared on the UI thread.
     */
    public void updateDatas(MediaList<MediaFile> mMediaList) {
        currentState = 1;
        if (mMediaList != null) {
            this.mMediaList = mMediaList;

            mView.setMediaFileList(mMediaList);
            mActivity.runOnUiThread(() -> {
                mView.setTitle("");
            });
        }
    }


    /**
     * In file mode nothing happens here and the caller handles the back press. In track mode the
     * state returns to 1 and the folder reloads.
     */
    @Override
    public void onBackPressed() {
        if (currentState==1){

            //主页面是否需要finish Activity
            return;
        }else if (currentState==2){
            currentState=1;
        }

        updateDatas();

    }

    /**
     * If the explorer has no audio list yet, a local explorer loads it first and then shuffles
     * currentAudioList, not the callback's list. Other explorers return without playing, and load
     * errors are ignored.
     */
    @Override
    public void onClickPlayAllButton() {
        if(this.mExplorer.currentAudioList()==null){
            LogPlus.d("mExplorer.currentAudioList() is null");
            if(this.mExplorer instanceof LocalMediaExplorer2){
                ((LocalMediaExplorer2) this.mExplorer).loadAudioInfosAsync(new LocalMediaExplorer2.ILoadAudioInfosCallback() {
                    @Override
                    public void onCompleted(MediaList<PathbaseAudioInfo> mediaList) {
                        AudioOptionTool.playRandomAllSongs(mExplorer.currentAudioList());
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
            }
            return;
        }
        AudioOptionTool.playRandomAllSongs(this.mExplorer.currentAudioList());
    }

    @Override
    public void onClickBatchModeButton() {
        this.mView.showEmpty();
    }

    /**
     * Advances the current player to its next play mode.
     */
    @Override
    public void onClickPlayRandomButton() {
        PlayerManager.getInstance().currentPlayer().nextPlayMode();
    }

    /**
     * The view's tag must hold an Integer position; it is unboxed, so a missing or non-Integer tag
     * throws.
     */
    @Override
    public void onClickOptionButton(View v) {
        this.onItemLongClick(v,(int)v.getTag());
    }

    /**
     * In batch mode a click only toggles selection. Otherwise directories are ignored, files go to
     * onClickFile, and track entries are played by position from tracks.
     */
    @Override
    public void onItemClick(View v, int position) {
        if (BatchModeTool.getInstance().getBatchModeState()) {
            BatchModeTool.getInstance().toggleBatchSelec(position);
        } else {
            IMediaInfo iMediaInfo = mMediaList.get(position);
            if (iMediaInfo instanceof MediaFile) {
                if(!((MediaFile) iMediaInfo).isDirectory()){
                    onClickFile(position);
                }
            }else if(iMediaInfo instanceof PathbaseAudioInfo){
                playTrack(tracks,position);
            }
        }
    }

    private void onClickFile(int positiontemp) {
        // Resetting the mark lets the next onLoadStart enter the loading state without waiting out
        // 10000 ms.
        mLastShowLoadingAt = 0;
        if (checkIsTrackFile(positiontemp)) {//tracks 文件(声道)
            currentTrackMediaFile = (MediaFile) mMediaList.get(positiontemp);
            // Local explorers show the embedded-track dialog; other explorers show the audio list
            // for this position in a PlaylistDialog.
            if (mExplorer instanceof LocalMediaExplorer2) {
                showTracksDialog();
            } else {
                if(this.mExplorer.currentAudioList()==null){
                    if(this.mExplorer instanceof LocalMediaExplorer2){
                        ((LocalMediaExplorer2) this.mExplorer).loadAudioInfosAsync(new LocalMediaExplorer2.ILoadAudioInfosCallback() {
                            @Override
                            public void onCompleted(MediaList<PathbaseAudioInfo> mediaList) {


                                if(mMediaList.size()>=positiontemp){
                                    IMediaInfo mediaInfo2 = mMediaList.get(positiontemp);
                                    if(mediaInfo2 instanceof MediaFile){
                                        String album = ((MediaFile) mediaInfo2).name();
                                        MediaList audioList = mExplorer.audioListInPosition(positiontemp, true);
                                        if (audioList.size()>0) {

                                            if (mTrackDialog == null) {
                                                mTrackDialog = new PlaylistDialog(mActivity,mExplorer);
                                            }

                                            mTrackDialog.setPlaylist(album, audioList);
                                            mTrackDialog.show();
                                        } else {
                                            ToastTool.showToast(mActivity, mActivity.getString(R.string.string_str_tag_load_fail));
                                        }
                                    }

                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        });
                    }
                    return;
                }
                // The listener removes itself on its first change, so each click shows the dialog
                // at most once.
                this.mExplorer.currentAudioList().registerOnChangedListener(new MediaListOnChangeListener() {
                    @Override
                    public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {

                        mediaList.removeOnChangedListener(this);

                        // The PlaylistDialog is created once and reused; an empty audio list shows
                        // the load-failure toast instead.
                        if(mMediaList.size()>=positiontemp){
                            IMediaInfo mediaInfo3 = mMediaList.get(positiontemp);
                            if(mediaInfo3 instanceof MediaFile){
                                String album = ((MediaFile) mediaInfo3).name();
                                MediaList audioList = mExplorer.audioListInPosition(positiontemp, true);
                                if (audioList.size()>0) {

                                    if (mTrackDialog == null) {
                                        mTrackDialog = new PlaylistDialog(mActivity,mExplorer);
                                    }

                                    mTrackDialog.setPlaylist(album, audioList);
                                    mTrackDialog.show();
                                } else {
                                    ToastTool.showToast(mActivity, mActivity.getString(R.string.string_str_tag_load_fail));
                                }
                            }

                        }
                    }
                });
            }
        } else {//music文件或文件夹
            // Non-track files play directly, and a local explorer also receives mMediaList along
            // with the position.
            if (mExplorer instanceof LocalMediaExplorer2) {
                ((LocalMediaExplorer2) mExplorer).play(positiontemp, true,mMediaList);
            } else {
                mExplorer.play(positiontemp, true);
            }
        }
    }

    /**
     * Starts the chosen track at once through PlayFirst, then builds the full playlist in the
     * background from the explorer's current folder and settings.
     */
    private void playTrack(SparseArray<PathbaseAudioInfo> tracks, int position) {

        // With missing or empty tracks the method only logs, and nothing plays.
        if (tracks == null || tracks.size() == 0) {
            LogPlus.d("###tracks is null or empty");
            return;
        }

        // The position is a dense index, so the value is taken by index in the SparseArray.
        PlayFirst.play(tracks.valueAt(position));

        // Sort order and the subfolder setting come from a local explorer; other explorers pass
        // null and false.
        String orderBy = null;
        boolean containSubPath = false;
        if (mExplorer instanceof LocalMediaExplorer2) {
            LocalMediaExplorer2 explorer2 = (LocalMediaExplorer2) mExplorer;
            orderBy = explorer2.getOrderBy();
            containSubPath = explorer2.getContainSubDir();
        }

        // The explorer is passed as the audio-info loader only if it implements ILoadAudioInfos;
        // otherwise null is passed.
        PlaylistAsyncCreator.ILoadAudioInfos audioInfos = null;
        if (mExplorer instanceof PlaylistAsyncCreator.ILoadAudioInfos) {
            audioInfos = (PlaylistAsyncCreator.ILoadAudioInfos) mExplorer;
        }

        PlaylistAsyncCreator.getInstance().put(new PlaylistAsyncCreator.Task(mExplorer.currentPath(),
                mExplorer.currentFileList(),
                orderBy,
                containSubPath,
                audioInfos, new PlaylistAsyncCreator.Task.ITaskCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted(PlaylistAsyncCreator.Task task, List<AudioInfo> audioInfos, Playlist playlist) {

                if (playlist == null) {
                    LogPlus.d("playlist is null");
                    return;
                }

                // As in recreatePlaylist, the playlist is installed and positioned at the playing
                // entry.
                SydaVik.getInstance().setPlaylist(playlist);
                int position = LocalMediaExplorer2.findPlayingPosition(playlist);
                playlist.setPosition(position);

                // For a local explorer, activates the depth-first folder provider configured with
                // the playing file's parent folder. For example, a uri of /a/b/x.flac gives /a/b,
                // and a file with no parent gives an empty path.
                if (mExplorer instanceof LocalMediaExplorer2) {
                    AudioInfo audioInfo = PlayerManager.getInstance().currentPlayingAudio();
                    if (audioInfo instanceof PathbaseAudioInfo) {
                        String file = ((PathbaseAudioInfo) audioInfo).uri();
                        File dir = new File(file).getParentFile();
                        String path = dir != null ? dir.getAbsolutePath() : "";
                        MediaListProvider provider = MediaListProviderManager.getInstance().getProvider(DepthFirstFolderMediaListProvider.MY_ID);
                        provider.active(provider.configure(path));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        }));
    }

    /**
     * In file mode the entry is cast to MediaFile for its directory flag and menu type 14 is used,
     * and any exception, such as a failed cast, is only logged. In track mode menu type 22 is used
     * with isDir false.
     */
    @Override
    public void onItemLongClick(View v,int position){
        if (currentState==STATE_NORMAL){
            IMediaInfo iMediaInfo = mMediaList.get(position);
            if (iMediaInfo != null) {
                try {
                    boolean isDir = ((MediaFile) iMediaInfo).isDirectory();
                    OptionMenuUtils.showOptionMenuForType(mActivity, mMediaList, position, 14, isDir);
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        }else{
            OptionMenuUtils.showOptionMenuForType(mActivity, mMediaList, position, 22, false);
        }
    }

    /**
     * Stops a local explorer's task pool and sets its order to null, subfolders off and folder
     * skipping on, reversing what onResume sets.
     */
    @Override
    public void onStop() {
        if (mExplorer instanceof LocalMediaExplorer2) {
            LocalMediaExplorer2 mExplorer1 = (LocalMediaExplorer2) mExplorer;
            mExplorer1.shutdownTaskThreadPool();
            mExplorer1.setOrderBy(null);
            mExplorer1.setContainSubDir(false);
            ((LocalMediaExplorer2) mExplorer).setFolderSkip(true);
        }

    }

    @Override
    public void onStart() {

    }

    /**
     * Reapplies the download-view settings to a local explorer each time, then reloads the folder,
     * so every resume refreshes the list.
     */
    @Override
    public void onResume() {
        if (mExplorer instanceof LocalMediaExplorer2) {
            ((LocalMediaExplorer2) mExplorer).setOrderBy("order_by_last_modified_time"); //按照最后修改时间排序。
            ((LocalMediaExplorer2) mExplorer).setContainSubDir(true);
            ((LocalMediaExplorer2) mExplorer).setFolderSkip(false);
        }
        updateDatas();
    }

    /**
     * Detaches from the explorer and EventBus and cancels the pending refresh; call it only after
     * setView, because it uses mExplorer once a listener exists.
     */
    @Override
    public void onDestroy() {
        unregisterExplorerListener();
        unregisetEventBus();
    }



}

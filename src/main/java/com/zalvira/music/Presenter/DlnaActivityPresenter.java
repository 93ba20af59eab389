/*
 * Drives a DLNA browsing screen by taking the DLNA media explorer from the provider manager,
 * listening to its load and list events, and pushing either the current folder listing or one
 * file's track list to the host view. The currentState field switches clicks, long clicks, back
 * handling and batch mode between folder browsing (1) and track-list mode (2). Scroll positions
 * are cached per folder path while the user scrolls and restored whenever a new listing arrives.
 * setView must run first, since it wires the explorer, player and EventBus listeners that
 * onDestroy later removes.
 */
package com.zalvira.music.Presenter;

import app.event.BroadcastActions;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.Activity.AudioPlayTVActivity;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.helpers.MediaListOnChangeListener;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaExplorer;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.dlna.DlnaMediaExplorer;
import com.zalvira.music.sydavik.mediaprovider.dlna.DlnaMediaPath;
import com.zalvira.music.sydavik.mediaprovider.dlna.DlnaProvider;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.OptionMenuUtils;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.widgets.PlayPositioningView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.contract.TrackListView;
import com.zalvira.music.R;

public class DlnaActivityPresenter implements TrackListView {
    private Activity mActivity;
    private TrackListViewHost mView;
    private MediaList mMediaList;

    private DlnaMediaExplorer mExplorer;

    /**
     * Keyed by the explorer's current path string; holds the adapter position of the first visible
     * row, written in onScrollStateChanged and read in resetRecyclerViewPosition.
     */
    private Map<String, Integer> mMap_PositionCache = new HashMap<>();

    /**
     * Same key as the position cache; holds the pixel top offset of that first visible row.
     */
    private Map<String, Integer> mMap_OffsetCache = new HashMap<>();

    private MediaExplorer.MediaExplorerEventListener mExplorerListener;

    /**
     * 1 means mMediaList holds MediaFile entries of a folder; 2 means it holds AudioInfo tracks of
     * one opened file, which decides the casts in the click handlers.
     */
    private int currentState = 1;
    /**
     * Position, in the folder listing, of the file whose track list is shown; onClickTrackAudio
     * uses it to fetch that file's audio list again.
     */
    private int mTrackFileIndex;
    /**
     * Set when a non-folder file is clicked so that only the next stream start opens the player
     * screen.
     */
    private boolean isNeedToStartAudioPlay;

    private final MediaPlayer.MediaEventListener mediaEventListener = new MediaPlayer.SimpleMediaEventListener() {
        @Override
        public void onStreamStart(String uuid) {
            // Stream starts not caused by a click here leave the screen alone.
            if (!isNeedToStartAudioPlay) {
                return;
            }

            // The flag is cleared only after a screen was actually launched, so a stream start
            // while this activity is finishing leaves it set.
            if(mActivity!= null
                    && !mActivity.isFinishing()
                    && !mActivity.isDestroyed()) {
                // TV builds open the TV player activity directly; other builds go through a helper
                // that decides whether starting is allowed.
                if (Util.checkAppIsProductTV()) {
                    Intent intent = new Intent(mActivity, AudioPlayTVActivity.class);
                    mActivity.startActivity(intent);
                } else {
                    com.zalvira.music.tools.Util.startAudioPlayActivityIfAllowed(mActivity);
                }
                isNeedToStartAudioPlay = false;
            }
        }
    };

    //region ★MVP处理

    @Override
    public void setView(TrackListViewHost view, Activity activity) {
        this.mView = view;
        mActivity = activity;
        // The explorer must exist before initDlnaData asks for the root, and its listener must be
        // registered so the root listing reaches updateFileList.
        initExplorer();
        initDlnaData();
        registerMediaEventListener(mediaEventListener);
        registerEventBus();
    }

    //endregion

    //region ★数据处理

    // 初始化的DLNA数据加载
    private void initDlnaData() {
        // The listing is not taken from this call; the explorer listener's onListChanged picks it
        // up and fills the view.
        mExplorer.readRootPath();
    }

    /** 更新文件夹内目录内容 */
    private void updateDatas(MediaPath mediaPath) {
        mExplorer.go(mediaPath);
    }

    private void initExplorer() {
        MediaProvider provider = MediaProviderManager.getInstance().getProvider(DlnaProvider.MY_ID);

        // Explorer and listener are set up only when the provider offers the media_explorer
        // feature; the cast expects the DLNA provider's feature to yield a DlnaMediaExplorer.
        if (provider.hasFeature("media_explorer")) {
            mExplorer = (DlnaMediaExplorer)provider.feature("media_explorer").func();

            registerExplorerListener();
        }
    }

    private void registerExplorerListener() { // 注册目录事件监听器
        // The listener is built once and reused, so unregisterExplorerListener removes the same
        // instance that was registered.
        if (mExplorerListener == null) {
            mExplorerListener = new MediaExplorer.MediaExplorerEventListener() {
                @Override
                public void onLoadStart() {
                    mView.hideEmpty();
                }

                @Override
                public void onLoadCompleted() {
                    // Back-press handling stays enabled only while the explorer can go up a level,
                    // so at the root the system back behaviour takes over.
                    mView.showEmpty();
                    if (mActivity instanceof BaseActivity) {
                        BaseActivity baseActivity = (BaseActivity) mActivity;
                        baseActivity.setOnBackPressedCallbackEnable(mExplorer.canBack());
                    }
                }

                @Override
                public void onListChanged() {
                    // Every new folder listing returns the screen to folder mode, including the
                    // refresh issued when leaving track mode.
                    currentState = 1;
                    MediaList mediaList = mExplorer.currentFileList();
                    updateFileList(mediaList);

                }

                @Override
                public void onChangedError(Throwable e) {

                }
            };
        }

        mExplorer.registerMediaExplorerEventListener(mExplorerListener);
    }

    private void unregisterExplorerListener() {
        if (mExplorerListener != null) {
            mExplorer.removeMediaExplorerEventListener(mExplorerListener);
        }
    }

    /**
     * Scroll is restored after the list is set, using the cache entry for the explorer's current
     * path, so revisiting a folder lands where the user left it.
     */
    private void updateFileList(MediaList mediaList) {
        mMediaList = mediaList;
        mView.setCurrentList(mediaList);

        //恢复列表滚动位置
        resetRecyclerViewPosition();

        mView.setTitle(mExplorer.currentPath().name());
    }

    /**
     * Track lists use setPlayList and skip scroll restoring, since the caches are keyed by folder
     * path only.
     */
    private void updateTrackList(MediaList mediaList, String title) {
        mMediaList = mediaList;
        mView.setPlayList(mediaList);
        mView.setTitle(title);
    }
    //endregion

    //region ★播放功能实现
    private boolean checkIsFolder(MediaFile mediaFile) {
        return mediaFile.isDirectory();
    }

    private boolean checkIsTrackFile(MediaFile mediaFile) {
        String fileName = mediaFile.name();
        // A file counts as a track file either by its name or by carrying an embedded cue sheet.
        return com.zalvira.music.tools.Util.checkIsTrackFile(fileName) || checkIsHasEmbeddedCue(mediaFile);
    }

    private boolean checkIsHasEmbeddedCue(MediaFile mediaFile){
        if(mediaFile.mediaPath() instanceof DlnaMediaPath){
            // Only DLNA paths are checked for embedded cue metadata; a non-empty cue string marks
            // the file.
            return !TextUtils.isEmpty((String) mediaFile.mediaPath().meta("meta_embedded_cue_string"));
        } else {
            return false;
        }
    }

    private void onClickFile(MediaFile mediaFile, int position) {
        if (checkIsTrackFile(mediaFile)) {
            // One-shot listener: it removes itself on the first change, so later updates of that
            // audio list do not switch into track mode again.
            mediaFile.audioList().registerOnChangedListener(new MediaListOnChangeListener() {
                @Override
                public <T extends IMediaInfo>void onChanged(MediaList<T> mediaList) {
                    mediaList.removeOnChangedListener(this);

                    String title = mediaFile.name();

                    currentState = 2;
                    mTrackFileIndex = position;
                    updateTrackList(mediaList, title);
                }

                @Override
                public void onError(Throwable throwable) {

                }
            });
        } else {
            // Plain audio files are played by their position in the explorer's current listing,
            // and the subtitle shows the file path.
            mExplorer.play(position);
            mView.setSubtitle(mediaFile.path());
        }
    }

    private void onClickFolder(MediaFile file){
        if(file!= null) {
            updateDatas(file.mediaPath());
        }
    }


    private void onClickTrackAudio(int position) {
        // In track mode the list holds AudioInfo items, which makes this cast valid.
        AudioInfo audio = (AudioInfo)mMediaList.get(position);

        if (audio == null) {
            return;
        }

        mView.setSubtitle(audio.uuid());

        // Waits for the explorer's current audio list to report a change, then plays the clicked
        // position from the audio list of the file remembered in mTrackFileIndex; the listener
        // again removes itself after one call.
        mExplorer.currentAudioList().registerOnChangedListener(new MediaListOnChangeListener() {
            @Override
            public <T extends IMediaInfo>void onChanged(MediaList<T> mediaList) {
                mediaList.removeOnChangedListener(this);
                MediaList list = mExplorer.audioListInPosition(mTrackFileIndex);
                mExplorer.playTrack(list, position);
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }
    //endregion

    //region ★View的回调处理

    @Override
    public void onLongClickInInvalidPosition() {

    }

    @Override
    public void onItemClick(View view, int position) {

        // In batch mode a click only toggles the row's selection and never navigates or plays.
        if (getBatchModeControl().getBatchModeState()) {
            getBatchModeControl().toggleBatchSelec(position);
        } else {
            if (currentState == 1) {
                MediaFile mediaFile = (MediaFile) mMediaList.get(position);
                if (mediaFile == null) {
                    return;
                }

                if (checkIsFolder(mediaFile)) {
                    onClickFolder(mediaFile);

                } else {
                    onClickFile(mediaFile, position);

                    // Set for any non-folder file, so the next stream start opens the player
                    // screen.
                    isNeedToStartAudioPlay = true;
                }
            } else {
                onClickTrackAudio(position);
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // In folder mode only non-folder rows get a menu (type code 10); in track mode every row
        // gets type code 7.
        if (currentState == 1) {
            MediaFile mediaFile = (MediaFile) mMediaList.get(position);
            if (mediaFile == null) {
                return;
            }
            boolean isFolder = mediaFile.isDirectory();

            if (!isFolder) {
                OptionMenuUtils.showOptionMenuForType(mActivity, mMediaList, position, 10, isFolder);
            }
        } else {
            OptionMenuUtils.showOptionMenuForType(mActivity, mMediaList, position, 7, false);
        }

    }

    /** Item内的更多按钮点击回调 */
    @Override
    public void onClickOptionButton(View view) {
        // The button's tag must hold the row position as an Integer for this unboxing cast.
        onItemLongClick(view, (int)view.getTag());
    }

    @Override
    public void onClickCloseButton() {
        mActivity.finish();
    }

    @Override
    public void onClickBackButton() {
        // In folder mode back goes up one level and clears the selection, or closes the screen
        // when back() reports the root; in track mode it refreshes the current folder, whose
        // listing comes in through onListChanged and resets the state to 1.
        if (currentState == 1) {
            if (mExplorer.back()) {
                getBatchModeControl().cancelSelect();

            } else {
                mActivity.finish();
            }
        } else {
            mExplorer.refresh();
            getBatchModeControl().cancelSelect();
        }
    }

    @Override
    public void onClickPlayRandomButton() {
        PlayerManager.getInstance().currentPlayer().nextPlayMode();
    }

    @Override
    public void onClickPlayAllMusicButton() {
        // A result of -1 means nothing playable was found, which is reported with a toast.
        if (AudioOptionTool.playRamdomForFile(mExplorer, mMediaList, currentState) == -1) {
            ToastTool.showToast(SydaVikApplication.getInstance(), NameString.getResoucesString(mActivity, R.string.no_song));
        }
    }

    /** 批量勾选功能按钮 */
    @Override
    public void onClickBatchModeButton() {
        // File stays the source only if the state is neither 1 nor 2.
        ComeFrom comeFrom = ComeFrom.File;
        if (currentState == 1) {
            comeFrom = ComeFrom.Dlna;
        } else if (currentState == 2) {
            comeFrom = ComeFrom.TrackAudio;
        }

        getBatchModeControl().openBatchMode(mActivity, mMediaList, mView.getTopView(), mView.getBottomView(), new BatchModeTool.CallbackUpdateUI() {
            @Override
            public void callbackUpdateUI(int operation) {
                // Operations 0 and 2 also redraw the view; the count is 8 while batch mode stays
                // on, otherwise the view's own position.
                if (operation == 0 || operation == 2) {
                    mView.updateUI();
                }
                mView.setCount(getBatchModeControl().getBatchModeState() ? 8 : mView.getPosition());
            }

            @Override
            public void callbackUpdateSelect(int selectNumber) {
                mView.updateUI();
            }
        }, comeFrom);

        mView.updateUI();
        mView.setCount(8);
    }

    //endregion

    //region ★Event事件

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions event) {
        // Delivered on the main thread; only play-mode updates are handled, and the event code is
        // passed through as the item mode.
        if (event.label.equals(BroadcastActions.UPDATE_PLAY_MODE)) {
            mView.setItemMode(event.code);
        }
    }

    //endregion

    //region ★私有方法

    private BatchModeTool getBatchModeControl(){
        return BatchModeTool.getInstance();
    }

    //region ★监听器处理

    private void registerMediaEventListener(MediaPlayer.MediaEventListener listener) {
        MediaPlayer.getInstance().addMediaEventListener(listener);
    }

    private void unregisterMediaEventListener(MediaPlayer.MediaEventListener listener) {
        MediaPlayer.getInstance().removeMediaEventListener(listener);
    }

    //endregion

    //region ★滚动位置相关方法

    private void resetRecyclerViewPosition(){
        RecyclerView recyclerView = mView.getRecyclerView();
        // The list must use a LinearLayoutManager; without a cache entry both values are 0, which
        // scrolls to the top.
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        mLayoutManager.scrollToPositionWithOffset(getFirstPositionInCache(), getOffsetInCache());
    }

    private int getFirstPositionInCache() {
        int result = 0;

        // With no current path, or no saved entry for it, the result falls back to 0.
        if (mExplorer.currentPath() != null) {
            String key = mExplorer.currentPath().path();
            Integer position = mMap_PositionCache.get(key);
            if (position != null) {
                result = position.intValue();
            }

        }

        return result;
    }

    private int getOffsetInCache() {
        int result = 0;

        if (mExplorer.currentPath() != null) {
            String key = mExplorer.currentPath().path();
            Integer position = mMap_OffsetCache.get(key);
            if (position != null) {
                result = position.intValue();
            }
        }

        return result;
    }

    private void saveRecyclerViewPositionCache(int positon, int offset) {
        // Nothing is saved while the explorer has no current path.
        if (mExplorer.currentPath() != null) {
            String key = mExplorer.currentPath().path();
            mMap_PositionCache.put(key, positon);
            mMap_OffsetCache.put(key, offset);
        }
    }

    //endregion
    //endregion

    //region ★生命周期回调
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // Undoes the three registrations made in setView so the singletons stop calling into this
        // presenter after the screen is gone.
        unregisterExplorerListener();
        unregisterMediaEventListener(mediaEventListener);
        unregisterEventBus();
    }

    //endregion

    //region ★各种监听器注册
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Saves only when scrolling stops; for example, if the first visible row is adapter
        // position 12 with its top at -40 px, the pair 12 and -40 is stored under the current path
        // and later restored with scrollToPositionWithOffset(12, -40).
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            View firstChild = mLayoutManager.getChildAt(0);
            if (firstChild != null) {
                int topOffset = firstChild.getTop();
                saveRecyclerViewPositionCache(mLayoutManager.getPosition(firstChild), topOffset);
            }
        }
    }
    //endregion

    //region ★功能调用

    @Override
    public int getSongCount(MediaList mediaList) {
        return AudioOptionTool.getSongCount(mediaList);
    }

    @Override
    public void onBackPressed() {
        // The system back press follows the same path as the on-screen back button.
        onClickBackButton();

    }

    @Override
    public int moveToPlaySelection(int before, int count, RecorderL.Move_To_Position_Type type) {
        // Computes a scroll target that brings the currently playing audio into view within the
        // shown list.
        AudioInfo audioInfo = PlayerManager.getInstance().currentPlayingAudio();
        return PlayPositioningView.computeScrollPosition(mMediaList, audioInfo, before, count, type);
    }


    //endregion

    public void registerEventBus() {
        // The check keeps repeated calls from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}

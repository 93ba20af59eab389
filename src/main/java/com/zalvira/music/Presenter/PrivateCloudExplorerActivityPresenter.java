/*
 * Browses a cloud media provider's folders, and the tracks inside track files, for a list view. It
 * gets a media explorer from the provider registered as OneDriveMediaProvider.MY_ID and reacts to
 * that explorer's events by pushing lists, titles and scroll positions to the view. The
 * currentState field switches between folder browsing (1) and track browsing (2); clicks, long
 * clicks, back and batch mode all branch on it. The first visible position and its offset are
 * cached per folder path, so returning to a folder restores the scroll. setView must run first,
 * and onDestroy unregisters the explorer listener and EventBus.
 */
package com.zalvira.music.Presenter;

import app.contract.MediaBrowseContract;
import app.event.BroadcastActions;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.R;
import com.zalvira.music.helpers.MediaListOnChangeListener;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaExplorer;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.onedrive.OneDriveMediaExplorer;
import com.zalvira.music.sydavik.mediaprovider.onedrive.OneDriveMediaProvider;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.OptionMenuUtils;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.widgets.PlayPositioningView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrivateCloudExplorerActivityPresenter implements MediaBrowseContract {
    private MediaBrowseContract.MediaBrowseView mView;
    /**
     * Assigned only when the provider reports the "media_explorer" feature.
     */
    private OneDriveMediaExplorer mExplorer;
    /**
     * The list currently shown: a MediaFile list in state 1 and a track list in state 2. The casts
     * in the click handlers depend on this pairing.
     */
    private MediaList mMediaList;
    // 1: 浏览文件夹, 2: 浏览音轨文件中的音轨
    private int currentState = 1;
    private Activity mActivity;
    /**
     * Position of the opened track file in the folder list. It is used later to fetch that file's
     * track list when a track is played.
     */
    private int mTrackFileIndex;
    /**
     * Created once and kept, so that unregisterExplorerListener can remove the same instance.
     */
    private MediaExplorer.MediaExplorerEventListener mExplorerListener;

    /**
     * Keyed by folder path string. It holds the first visible adapter position saved when
     * scrolling stops, and is read when a file list is shown.
     */
    private Map<String, Integer> mMap_PositionCache = new HashMap<>();
    /**
     * Keyed like the position cache. It holds the top pixel offset of that first visible child.
     */
    private Map<String, Integer> mMap_OffsetCache = new HashMap<>();

    @Override
    public void onBackPressed() {
        onClickBackButton();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        unregisterExplorerListener();
        unregisterEventBus();
    }

    @Override
    public void onLongClickInInvalidPosition() {

    }

    //传入歌曲数统计选中条目中歌曲的个数
    @Override
    public int getSongCount(MediaList mediaList) {
        return AudioOptionTool.getSongCount(mediaList);
    }

    //转至播放的选中列表
    @Override
    public int moveToPlaySelection(int subMenuID, int mPositionTo, RecorderL.Move_To_Position_Type move_to_postion_type) {
        MediaList mediaList = mMediaList;

        //得到要滑动到的位置
        int position = PlayPositioningView.computeScrollPosition(mediaList, PlayerManager.getInstance().currentPlayingAudio(), subMenuID, mPositionTo, move_to_postion_type);
        return position;
    }

    @Override
    public void onClickCloseButton() {
        mActivity.finish();
    }

    @Override
    public void onClickBackButton() {//这个跟onBackPressed一样
        // In folder state, back goes up one level, and the activity finishes when mExplorer.back()
        // returns false. In track state, refresh reloads the folder; its onListChanged callback
        // sets currentState back to 1. Both paths clear any batch selection.
        if (currentState == 1) {
            if (mExplorer.back()) {
                BatchModeTool batchModeControl = getBatchModeControl();
                batchModeControl.cancelSelect();
            } else {
                mActivity.finish();
            }
        } else {
            mExplorer.refresh();
            BatchModeTool batchModeControl = getBatchModeControl();
            batchModeControl.cancelSelect();
        }
    }

    @Override
    public void onClickPlayAllButton() {
        int result = AudioOptionTool.playRamdomForFile(mExplorer, mMediaList, currentState);
        // A result of -1 from playRamdomForFile means nothing could be played, so the
        // list-is-empty toast is shown.
        if (-1 == result) {
            ToastTool.showToast(SydaVikApplication.getInstance(), NameString.getResoucesString(mActivity, R.string.list_is_empty));
        }
    }

    @Override
    public void onClickOptionButton(View view) {
        // The item position is read from the button's tag, which must be an Integer. The same
        // option menu as a long click is then opened.
        int position = (Integer) view.getTag();
        onItemLongClick(view, position);
    }

    @Override
    public void onClickPlayRandomButton() {
        PlayerManager.getInstance().currentPlayer().nextPlayMode();
    }

    @Override
    public void onClickBatchModeButton() {
        // Folder state keeps the default tag; track state switches to ComeFrom.TrackAudio.
        ComeFrom fromTag = ComeFrom.Baidu;
        if (currentState == 1) {
        } else if (currentState == 2) {
            fromTag = ComeFrom.TrackAudio;
        }
        BatchModeTool batchModeControl = getBatchModeControl();

        batchModeControl.openBatchMode(mActivity, mMediaList, mView.getHeaderView(), mView.getFooterView(), new BatchModeTool.CallbackUpdateUI() {
            @Override
            public void callbackUpdateUI(int id) {
                if (id == 0 || id == 2) {
                    mView.updateUI();
                }
                // While batch mode is on, the playing position is set to 8. Otherwise it is
                // restored from the view's current position.
                mView.setPlayingPosition(getBatchModeControl().getBatchModeState() ? 8 : mView.getCurrentPosition());
            }

            @Override
            public void callbackUpdateSelect(int selectedIds) {
                mView.updateUI();
            }
        }, fromTag);
        mView.updateUI();
        // Opening batch mode sets the playing position to 8, the same value the callback uses
        // while batch mode is on.
        mView.setPlayingPosition(8);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recycleView, int state) {
        // Only when scrolling stops (state 0, idle) are the first laid-out child's adapter
        // position and top offset saved for the current path.
        if (state == 0) {
            LinearLayoutManager layoutM = (LinearLayoutManager) recycleView.getLayoutManager();
            View firstchild = layoutM.getChildAt(0);
            if (firstchild != null) {
                int topDisLinearlayout = firstchild.getTop();
                int position = layoutM.getPosition(firstchild);
                saveRecyclerViewPositionCache(position, topDisLinearlayout);
            }
        }
    }

    private BatchModeTool getBatchModeControl() {
        return BatchModeTool.getInstance();
    }

    @Override
    public void onItemClick(View view, int index) {
        // In batch mode a tap toggles the item's selection instead of opening or playing it.
        if (getBatchModeControl().getBatchModeState()) {
            getBatchModeControl().toggleBatchSelec(index);
        } else {
            if (currentState == 1) {
                // In folder state, a null entry is ignored. Directories navigate and other files
                // go to onClickFile.
                MediaFile file = (MediaFile) mMediaList.get(index);
                if (file == null) {
                    return;
                }
                if (checkIsFolder(file)) {
                    onClickFolder(file);
                } else {
                    onClickFile(file, index);
                }
            } else {
                onClickTrackAudio(index);
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int index) {
        if (currentState == 1) {
            MediaFile file = (MediaFile) mMediaList.get(index);
            if (file == null) {
                return;
            }
            boolean isFolder = file.isDirectory();
            // Folder state passes menu type 8 with the item's directory flag. Track state passes 7
            // with false.
            OptionMenuUtils.showOptionMenuForType(mActivity, mMediaList, index, 8, isFolder);
        } else {
            OptionMenuUtils.showOptionMenuForType(mActivity, mMediaList, index, 7, false);
        }
    }

    @Override
    public void setView(MediaBrowseView view, Activity activity) {
        mView = view;
        mActivity = activity;
        // initExplorer must run first, because initBaiduData dereferences mExplorer.
        initExplorer();
        initBaiduData();
        registerEventBus();
    }

    private void initBaiduData() {
        mExplorer.readHistoryPath();
    }

    private boolean checkIsTrackFile(MediaFile file) {
        return Util.checkIsTrackFile(file.name());
    }

    private boolean checkIsFolder(MediaFile file) {
        return file.isDirectory();
    }

    private void onClickFolder(MediaFile file) {
        if (file != null) {
            MediaPath folderPath = file.mediaPath();
            updateDatas(folderPath);
        }
    }

    private void updateDatas(MediaPath path) {
        mExplorer.go(path);
    }

    /**
     * For a track file, shows the empty view and waits for the file's audio list to report a
     * change. The listener removes itself so it fires once, then switches to state 2, records
     * clickIndex and shows the tracks under the file name. Any other file plays through the
     * explorer at clickIndex and becomes the view's search key.
     */
    private void onClickFile(final MediaFile file, final int clickIndex) {
        if (checkIsTrackFile(file)) {
            mView.showEmptyView();
            file.audioList().registerOnChangedListener(new MediaListOnChangeListener() {
                @Override
                public <T extends IMediaInfo> void onChanged(MediaList<T> trackList) {
                    trackList.removeOnChangedListener(this);
                    String title = file.name();
                    currentState = 2;
                    mTrackFileIndex = clickIndex;
                    updateTrackList(trackList, title);
                    mView.refreshList();
                }

                @Override
                public void onError(Throwable error) {
                    mView.refreshList();
                }
            });
        } else {
            mExplorer.play(clickIndex);
            mView.setSearchKey(file.path());
        }
    }

    /**
     * Sets the track's uuid as the search key, then waits once for the explorer's current audio
     * list to change. It then plays entry index from the track list at mTrackFileIndex. A null
     * entry is ignored.
     */
    private void onClickTrackAudio(final int index) {
        AudioInfo audioInfo = (AudioInfo) mMediaList.get(index);
        if (audioInfo == null) {
            return;
        }
        String Uuids = audioInfo.uuid();
        mView.setSearchKey(Uuids);

        mExplorer.currentAudioList().registerOnChangedListener(new MediaListOnChangeListener() {
            @Override
            public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
                mediaList.removeOnChangedListener(this);
                MediaList trackList = mExplorer.audioListInPosition(mTrackFileIndex);
                mExplorer.playTrack(trackList, index);
            }

            @Override
            public void onError(Throwable error) {
            }
        });
    }

    private void registerExplorerListener() {
        if (mExplorerListener == null) {
            mExplorerListener = new MediaExplorer.MediaExplorerEventListener() {
                @Override
                public void onListChanged() {
                    // Every new folder listing returns the presenter to folder state.
                    currentState = 1;
                    MediaList<MediaFile> mediaList = mExplorer.currentFileList();
                    updateFileList(mediaList);
                }

                @Override
                public void onChangedError(Throwable throwable) {
                    // The error toast is posted to the UI thread with runOnUiThread.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastTool.showToast(mActivity.getApplicationContext(), com.zalvira.music.R.string.load_scan_error);
                        }
                    });
                }

                @Override
                public void onLoadStart() {
                    mView.showEmptyView();
                }

                @Override
                public void onLoadCompleted() {
                    mView.refreshList();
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

    private void initExplorer() {

        // Assumes the manager returns a provider for this id. The explorer and its listener are
        // set up only when the feature exists.
        MediaProvider provider = MediaProviderManager.getInstance().getProvider(OneDriveMediaProvider.MY_ID);
        if (provider.hasFeature("media_explorer")) {
            mExplorer = (OneDriveMediaExplorer) provider.feature("media_explorer").func();
            registerExplorerListener();
        }
    }

    /**
     * Shows a folder listing and restores the cached scroll for the current path. Example: a cache
     * entry of position 12 and offset -30 leads to scrollToPositionWithOffset(12, -30). A path
     * with no entry scrolls to (0, 0).
     */
    private void updateFileList(MediaList<MediaFile> mediaList) {
        mMediaList = mediaList;
        mView.appendMediaList(mediaList);
        mView.updateUI();
        resetRecyclerViewPosition();
        mView.setTitle(mExplorer.currentPath().name());
    }

    /**
     * Track lists go through setMediaList instead of appendMediaList, and no cached scroll is
     * restored.
     */
    private void updateTrackList(MediaList mediaList, String title) {
        mMediaList = mediaList;
        mView.setMediaList(mediaList);
        mView.setTitle(title);
    }

    public void registerEventBus() {
        // EventBus throws if the same subscriber registers twice, hence the isRegistered check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions mBroadcastActions) {
        // Only UPDATE_PLAY_MODE is handled; the event's code is passed to setCurrentPosition.
        if (mBroadcastActions.label.equals(BroadcastActions.UPDATE_PLAY_MODE)) {
            mView.setCurrentPosition(mBroadcastActions.code);
        }
    }

    /**
     * Because it is sticky, the last posted DeleteEvent is also delivered on registration. Events
     * from other sources are ignored. A success refreshes the explorer listing, and a failure only
     * shows a toast.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteEvent event) {
        if (event.mComeFrom != ComeFrom.OneDrive) {
            return;
        }
        if (event.mIsSuccess) {
            ToastTool.setToast(mActivity.getApplicationContext(), mActivity.getResources().getString(R.string.delete_oenDrive_success));
            mExplorer.refresh();
        } else {
            ToastTool.setToast(mActivity.getApplicationContext(), mActivity.getResources().getString(R.string.delete_oenDrive_Empty));
        }
    }

    private void resetRecyclerViewPosition() {
        RecyclerView recyclerView = mView.getRecyclerView();
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        linearLayoutManager.scrollToPositionWithOffset(getFirstPositionInCache(), getOffsetInCache());
    }

    /**
     * Returns 0 when there is no current path or no cached entry for it.
     */
    private int getFirstPositionInCache() {
        MediaPath path = mExplorer.currentPath();
        if (path != null) {
            String pathStr = mExplorer.currentPath().path();
            Integer integer = mMap_PositionCache.get(pathStr);
            if (integer == null) {
                return 0;
            }
            return integer;
        }

        return 0;
    }

    private int getOffsetInCache() {
        MediaPath path = mExplorer.currentPath();
        if (path != null) {
            String pathSrt = mExplorer.currentPath().path();
            Integer integer = mMap_OffsetCache.get(pathSrt);
            if (integer == null) {
                return 0;
            }
            return integer;
        }
        return 0;
    }

    /**
     * Nothing is stored when the explorer has no current path.
     */
    private void saveRecyclerViewPositionCache(int position, int offset) {
        MediaPath path = mExplorer.currentPath();
        if (path != null) {
            String pathStr = mExplorer.currentPath().path();
            mMap_PositionCache.put(pathStr, position);
            mMap_OffsetCache.put(pathStr, offset);
        }
    }
}

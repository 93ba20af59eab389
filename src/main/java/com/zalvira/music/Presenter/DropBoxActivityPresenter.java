/*
 * Drives a Dropbox browsing screen as a two-state list. In the root state it shows folder contents
 * from the Dropbox media explorer. Opening a track file switches to a track state that lists that
 * file's audio entries. setView must run first: it gets the explorer from the provider manager and
 * registers a listener whose onListChanged resets the state to root and pushes the explorer's
 * current list to the view. It then asks the explorer to read its history path and hooks scroll
 * saving. Each folder's scroll position and offset are cached by path and restored whenever a
 * folder list arrives. Event bus registration follows onStart and onStop, and it delivers delete
 * results that refresh the explorer.
 */
package com.zalvira.music.Presenter;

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
import com.zalvira.music.sydavik.mediaprovider.dropbox.DropBoxMediaExplorer;
import com.zalvira.music.sydavik.mediaprovider.dropbox.DropBoxProvider;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.OptionMenuUtils;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.contract.MediaListView;

public class DropBoxActivityPresenter implements MediaListView{

    private MediaList mMediaList;
    private Activity mActivity;
    private MediaListView.MediaListViewHost mView;
    private DropBoxMediaExplorer mExplorer;
    /**
     * Decides how clicks, long clicks, back and batch mode behave. It becomes STATE_TRACK only
     * after a track file's audio list reports a change, and it goes back to STATE_ROOT only
     * through the explorer listener's onListChanged.
     */
    private int currentState = STATE_ROOT;
    private static final int STATE_ROOT = 1, STATE_TRACK = 2;
    /**
     * Root-list position of the track file that was opened; playback later uses it to fetch that
     * file's audio list from the explorer.
     */
    private int mTrackFileIndex;
    private MediaExplorer.MediaExplorerEventListener mExplorerListener;

    /**
     * Keyed by the explorer's current path string; each value is the adapter position of the first
     * visible row when scrolling last stopped in that folder.
     */
    private Map<String, Integer> mMap_PositionCache = new HashMap<>();// 保存当前进入文件夹的位置
    /**
     * Same key as the position cache; holds that first visible row's getTop() in pixels, so a
     * restore can land partway through a row.
     */
    private Map<String, Integer> mMap_OffsetCache = new HashMap<>();

    @Override
    public void setView(MediaListView.MediaListViewHost view, Activity activity) {
        mView = view;
        mActivity = activity;
        // Order matters: the later steps call through mExplorer and the recycler view, so the
        // explorer must be obtained first.
        initExplorer();
        initDropBoxData();
        initListViewListener();
    }
    @Override
    public void onClickBackButton() {
        // In the root state, back walks up a folder; when back() returns false the screen is
        // finished instead.
        if (currentState == STATE_ROOT) {
            if (mExplorer.back()) {
                mView.hideEmpty();
                BatchModeTool.getInstance().cancelSelect();
            } else {
                mActivity.finish();
            }
        } else {
            // In the track state, back refreshes the explorer rather than navigating, and clears
            // the batch selection.
            mExplorer.refresh();
            mView.hideEmpty();
            BatchModeTool.getInstance().cancelSelect();
        }
    }
    @Override
    public void onClickCloseButton() {
        mActivity.finish();
    }
    @Override
    public void onClickBatchModeButton() {
        // Tells batch mode which kind of list it works on: folder entries are tagged DropBox and
        // track audio entries TrackAudio. The initial value covers any other state.
        ComeFrom comeFrom = ComeFrom.DropBox;
        if (currentState == STATE_ROOT) {
            comeFrom = ComeFrom.DropBox;
        } else if (currentState == STATE_TRACK) {
            comeFrom = ComeFrom.TrackAudio;
        }
        BatchModeTool.getInstance().openBatchMode(mActivity, mMediaList, mView.getTopView(), mView.getBottomView(), new BatchModeTool.CallbackUpdateUI() {
            @Override
            public void callbackUpdateUI(int state) {
                // Only states 0 and 2 from the batch tool cause a redraw; any other value is
                // ignored.
                if (state == 0
                        || state == 2) {
                    mView.updateUI();
                }
            }

            @Override
            public void callbackUpdateSelect(int mSelectCount) {
                mView.updateUI();
            }
        }, comeFrom);
        // Redraws once right away so the view shows batch mode opening without waiting for a
        // callback.
        mView.updateUI();
    }

    private BatchModeTool getBatchModeControl() {
        return BatchModeTool.getInstance();
    }

    @Override
    public void onItemLongClick(View view, int position) {
        if (currentState == STATE_ROOT) {
            MediaFile mMediaFile = (MediaFile) mMediaList.get(position);
            if (mMediaFile == null) {
                return;
            }

            boolean isFolder = checkIsFolder(mMediaFile);
            // In the root state the menu uses type 9 with the entry's folder flag; in the track
            // state it uses type 7 with the folder flag always false.
            OptionMenuUtils.showOptionMenuForType(mActivity, mMediaList, position, 9, isFolder);
        } else {
            OptionMenuUtils.showOptionMenuForType(mActivity, mMediaList, position, 7, false);
        }
    }

    @Override
    public void onLongClickInInvalidPosition() {

    }

    @Override
    public void onClickOptionButton(View v) {
        // The option button stores its row position in its tag, which must be an Integer for this
        // cast; the same menu as a long click is then shown.
        int position = (int) v.getTag();
        onItemLongClick(v, position);
    }

    @Override
    public void onItemClick(View view, int pos) {
        // While batch mode is active, a tap only toggles that row's selection instead of opening
        // it.
        if (getBatchModeControl().getBatchModeState()) {
            getBatchModeControl().toggleBatchSelec(pos);
        } else {
            if (currentState == STATE_ROOT) {
                MediaFile path = (MediaFile) mMediaList.get(pos);
                if (path == null) {
                    return;
                }

                if (checkIsFolder(path)) {
                    onClickFolder(path);
                } else {
                    onClickFile(path, pos);
                }
            } else {
                // In the track state each row is an audio entry of the opened track file.
                onClickTrackAudio(pos);
            }
        }
    }


    @Override
    public void onStart() {
        registerEventBus();
    }

    @Override
    public void onStop() {
        unregisterEventBus();
    }

    @Override
    public void onDestroy() {
        // The explorer listener is removed only here, so list changes keep reaching this presenter
        // between onStop and onDestroy.
        unregisterExplorerListener();
    }

    @Override
    public int getSongCount(MediaList mMediaList) {
        return AudioOptionTool.getSongCount(mMediaList);
    }

    @Override
    public void onBackPressed() {
        //点击手机返回键也相当于返回上层目录
        onClickBackButton();
    }

    @Override
    public void onClickPlayAllMusicButton() {
        if (mExplorer != null && mMediaList != null && mMediaList.size() > 0) {
            // Passes currentState so the tool knows whether the list holds Dropbox files or track
            // audio.
            AudioOptionTool.playRamdomForFile(mExplorer, mMediaList, currentState);
        } else {
            ToastTool.showToast(SydaVikApplication.getInstance(), NameString.getResoucesString(mActivity, R.string.played_failed));
            return;
        }
    }

    @Override
    public void onClickPlayRandomButton() {
        // Advances the current player to its next play mode rather than starting playback.
        PlayerManager.getInstance().currentPlayer().nextPlayMode();
    }

    /********----展示数据-----**/
    private void initDropBoxData() {
        // mMediaList is assigned only from the listener's onListChanged or a track load, so it
        // stays null until one of them runs.
        mExplorer.readHistoryPath();
        mView.hideEmpty();
    }
    private void initExplorer() {
        MediaProviderManager manager = MediaProviderManager.getInstance();
        MediaProvider provider = manager.getProvider(DropBoxProvider.MY_ID);
        // If the Dropbox provider lacks the media_explorer feature, mExplorer stays null and no
        // listener is registered.
        if (provider.hasFeature("media_explorer")) {
            mExplorer = (DropBoxMediaExplorer) provider.feature("media_explorer").func();

            registerExplorerListener();
        }
    }

    private void registerExplorerListener() {
        // The listener is created once and reused, so a later registration passes the same
        // instance.
        if (null == mExplorerListener) {
            mExplorerListener = new MediaExplorer.MediaExplorerEventListener() {
                @Override
                public void onLoadCompleted() {
                }

                @Override
                public void onLoadStart() {
                }

                @Override
                public void onListChanged() {
                    // Any explorer list change, including a refresh after a delete or after
                    // leaving a track list, puts the presenter back in folder mode.
                    currentState = STATE_ROOT;
                    MediaList<MediaFile> list = mExplorer.currentFileList();
                    updateFileList(list);
                }

                @Override
                public void onChangedError(Throwable e) {
                }
            };
        }

        mExplorer.registerMediaExplorerEventListener(mExplorerListener);
    }

    private void unregisterExplorerListener() {
        if (null != mExplorerListener) {
            mExplorer.removeMediaExplorerEventListener(mExplorerListener);
        }
    }
    /**
     * Opening a folder only navigates the explorer; the new list reaches the view through
     * onListChanged, which also restores that folder's cached scroll position.
     */
    private void onClickFolder(MediaFile mediaFile) {
        if (null != mediaFile) {
            MediaPath currentPath = mediaFile.mediaPath();
            updateDatas(currentPath);
        }
    }

    private void updateDatas(MediaPath mediaPath) {
        mExplorer.go(mediaPath);
        mView.hideEmpty();
    }

    private boolean checkIsFolder(MediaFile mediaFile) {
        return  mediaFile.isDirectory();
    }

    private void onClickFile(final MediaFile mediaFile, final int index) {
        // Files that Util.checkIsTrackFile accepts by name open as a list of their audio entries;
        // any other file plays directly at the tapped index.
        if (checkIsTrackFile(mediaFile)) {
            mView.hideEmpty();

            mediaFile.audioList().registerOnChangedListener(new MediaListOnChangeListener() {
                @Override
                public <T extends IMediaInfo> void onChanged(MediaList<T> list) {
                    // The listener removes itself, so it runs once per tap. The switch to
                    // STATE_TRACK and the stored index are set only when the audio list reports a
                    // change.
                    list.removeOnChangedListener(this);
                    String title = mediaFile.name();
                    currentState = STATE_TRACK;
                    mTrackFileIndex = index;
                    updateTrackList(list, title);
                }
            });
        } else {
            mExplorer.play(index);
            mView.setSubtitle(mediaFile.path());
        }

    }

    private boolean checkIsTrackFile(MediaFile mediaFile) {
        return Util.checkIsTrackFile(mediaFile.name());
    }

    private void updateFileList(MediaList<MediaFile> mediaFileMediaList) {
        mMediaList = mediaFileMediaList;
        mView.setCurrentList(mMediaList);
        mView.updateUI();
        // The scroll is restored after the new list is set, so the jump targets the new data. A
        // folder that was never scrolled gets position 0 and offset 0.
        resetRecyclerViewPosition();
        mView.setTitle(mExplorer.currentPath().name());
    }

    private void updateTrackList(MediaList mediaList, String title) {
        mMediaList = mediaList;
        // Track lists go through setPlayList instead of setCurrentList and keep no scroll
        // position.
        mView.setPlayList(mMediaList);
        mView.setTitle(title);
    }

    private void onClickTrackAudio(final int pos) {
        AudioInfo audioInfo = (AudioInfo) mMediaList.get(pos);
        if (null == audioInfo)
            return;
        mView.setSubtitle(audioInfo.uuid());
        // Playback waits for the explorer's current audio list to report a change. Then the opened
        // track file's list is fetched by mTrackFileIndex and played from pos. The listener
        // removes itself so it fires once.
        mExplorer.currentAudioList().registerOnChangedListener(new MediaListOnChangeListener() {
            @Override
            public <T extends IMediaInfo> void onChanged(MediaList<T> list) {
                list.removeOnChangedListener(this);
                MediaList trackList = mExplorer.audioListInPosition(mTrackFileIndex);

                mExplorer.playTrack(trackList, pos);
            }
        });
    }

    private void resetRecyclerViewPosition() {
        // The recycler view must use a LinearLayoutManager, since the cast below depends on it.
        RecyclerView recyclerView = mView.getRecyclerView();
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(getFirstPositionInCache() , getOffsetInCache());

    }

    /**
     * Returns the cached first visible position for the current path, or 0 when there is no
     * current path or nothing has been cached for it.
     */
    private int getFirstPositionInCache() {
        if (mExplorer.currentPath() != null) {
            String mediaFilePath = mExplorer.currentPath().path();
            Integer position = mMap_PositionCache.get(mediaFilePath);

            if (position != null) {
                return position;
            }
        }
        return 0;
    }

    private int getOffsetInCache() {
        if (mExplorer.currentPath() != null) {
            String mediaFilePath = mExplorer.currentPath().path();
            Integer position = mMap_OffsetCache.get(mediaFilePath);
            if (position != null) {
                return position;
            }
        }
        return 0;
    }

    /**
     * Both maps are written together under the same path key, so a position and its offset always
     * stay paired; nothing is saved when there is no current path.
     */
    private void saveRecyclerViewPositionCache(int curPosition, int curOffset) {
        if (mExplorer.currentPath() != null) {

            String mediaFilePath = mExplorer.currentPath().path();

            mMap_PositionCache.put(mediaFilePath, curPosition);
            mMap_OffsetCache.put(mediaFilePath, curOffset);
        }
    }

    private void initListViewListener() {
        RecyclerView recyclerView = mView.getRecyclerView();
        // setOnScrollListener replaces any listener set earlier on this recycler view.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // State 0 is RecyclerView.SCROLL_STATE_IDLE, so the position is saved only when
                // scrolling stops. Example: if row 12 is the first visible child with a top of
                // -40, the cache stores 12 and -40, and restoring puts row 12 forty pixels above
                // the top.
                if (newState == 0) {
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    View topViews = manager.getChildAt(0);//获取可视范围内的第一个view
                    if (topViews != null) {
                        //获取与该view的顶部的偏移量
                        int top = topViews.getTop();
                        //得到该View的数组位置
                        int position = manager.getPosition(topViews);
                        saveRecyclerViewPositionCache(position, top);
                    }
                }
            }
        });
    }

    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * A sticky subscription delivered on the main thread, so a DeleteEvent posted before
     * registration still arrives when onStart registers. Only events from DropBox are handled; on
     * success the explorer is refreshed, on failure only a toast is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(DeleteEvent event) {
        if (event.mComeFrom == ComeFrom.DropBox) {
            if (event.mIsSuccess) {
                ToastTool.setToast(mActivity, mActivity.getResources().getString(R.string.delete_complete));
                mExplorer.refresh();
                mView.hideEmpty();
                return;
            } else {
                ToastTool.setToast(mActivity, mActivity.getResources().getString(R.string.delete_fail));
            }
        }
    }
}

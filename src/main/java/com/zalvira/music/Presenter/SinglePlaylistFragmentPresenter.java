/*
 * Presents one of several song lists (favourites, recently played, play statistics, recently added
 * files) and routes list clicks, option menus, batch selection and play commands for it. getView
 * stores the view and activity, hooks scan, content, EventBus and AudioOption listeners, then
 * loads the list chosen by mDatas_Source. Loading swaps which MediaList is observed, and the list
 * reaches the view only through that list's change listener, never directly from getDatas.
 * Refreshes triggered by broadcasts while the fragment is hidden are deferred through
 * mIsNeedUpdateUIWhenShow until onHiddenChanged shows it again. onDestroy undoes the registrations
 * made in getView.
 */
package com.zalvira.music.Presenter;

import app.contract.LocalTrackContract;
import app.event.BroadcastActions;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.zalvira.music.R;
import com.zalvira.music.Activity.AudioPlayTVActivity;
import com.zalvira.music.helpers.MediaListOnChangeListener;
import com.zalvira.music.smartlink.server.JNIManager;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.contentprovider.IContentProvider;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.PlaylistItem;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.IAudioCooker;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.plugin.localesource.ScanFileMe;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.sortlistview.SideBar;
import com.zalvira.music.tools.AudioOption;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.OptionMenuUtils;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.widgets.PlayPositioningView;

import java.util.concurrent.ExecutorService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SinglePlaylistFragmentPresenter implements LocalTrackContract{
    /**
     * Values for mDatas_Source; getDatas maps DATAS_FAV, DATAS_RECENTLY, DATAS_STATISTICS and
     * DATAS_RECENTLYADDFILE to a MediaListManager list, and the long-press and option menus treat
     * DATAS_STATISTICS specially.
     */
    public static final int DATAS_ALLSONG = 1;
    public static final int DATAS_FAV = 2;
    public static final int DATAS_RECENTLY = 3;
    public static final int DATAS_STATISTICS = 4;
    public static final int DATAS_RECENTLYADDFILE = 5;

    private Activity mContext;
    private Activity mActivity;

    private ExecutorService executor;
    /**
     * Registered with ContentProvider in registerContentObserver; any content change reloads the
     * current source.
     */
    SinglePlaylistFragmentPresenter.AllSongPlaylistObserver mObserver = new SinglePlaylistFragmentPresenter.AllSongPlaylistObserver();
    private AudioOptionListener mAudioOptionListener;
    private LocalTrackContract.LocalTrackView mView;
    /**
     * Starts true, so a broadcast arriving before the first onHiddenChanged(false) is deferred
     * rather than applied.
     */
    private boolean mIsFragmentHidden = true;
    private boolean mIsNeedUpdateUIWhenShow = false;
    private int mDatas_Source = 0;//数据源 默认为0
    /**
     * The list currently observed; getDatas reassigns it and the change listener overwrites it
     * with the list it reports.
     */
    private MediaList<PlaylistItem> mMediaList;
    private MediaList.OnChangedListener mMediaListOnChangedListener;
    private IAudioCooker.PrepareAudioPlayCallback mPrepareAudioPlayCallback;

    /**
     * mView must be set before initSidebarTouchLetterChangedListener, which reads it, and the data
     * load runs last, after every listener is attached.
     */
    @Override
    public void getView(LocalTrackContract.LocalTrackView playlistView, Activity playlistActivity, int datas_source) {
        mView = playlistView;
        mActivity = playlistActivity;
        mContext = playlistActivity;
        mDatas_Source = datas_source;
        initSidebarTouchLetterChangedListener();
        addScanFileListener();
        registerContentObserver();
        registerEventbus();
        addAudioOptionListener();
        updateDatas();
    }

    /**
     * Showing the fragment with a pending refresh reloads the data; the pending flag is cleared
     * only by onEvent, not here. Any hide or show also drops an active batch selection.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        mIsFragmentHidden = hidden;
        if (!hidden && mIsNeedUpdateUIWhenShow){
            updateDatas();
        }
        if (getBatchModeControl().getBatchModeState()) {
            getBatchModeControl().cancelSelect();
        }
    }
    /**
     * In batch mode a tap toggles the row's selection; otherwise it plays the row and opens the TV
     * player activity on TV builds, or the regular play activity when allowed.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (getBatchModeControl().getBatchModeState()) {//如果点的时候，处于选择状态。
            toggleCheckBox(view, position);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.iv_selector);
            mView.setCheckBox(checkBox);
        }else {
            playSongWhenItemClick(getMediaList(), position);
            if(Util.checkAppIsProductTV()) {
                Intent intent = new Intent(mContext, AudioPlayTVActivity.class);
                mContext.startActivity(intent);
            }else {
                com.zalvira.music.tools.Util.startAudioPlayActivityIfAllowed(mActivity);
            }
        }
    }

    /**
     * The statistics source gets the most-played menu; every other source gets the standard option
     * menu for the same position.
     */
    @Override
    public void onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (mDatas_Source == DATAS_STATISTICS) {
            OptionMenuUtils.showMostPlayOptionMenu(mContext, getMediaList(), position, true);
        } else {
            OptionMenuUtils.showOptionMenu(mContext, getMediaList(), position);
        }
    }

    @Override
    public void onClickOptionButton(View view, int position) {//展示选项菜单
        if (mDatas_Source == DATAS_STATISTICS) {
            OptionMenuUtils.showMostPlayOptionMenu(mContext, getMediaList(), position, true);
        } else {
            OptionMenuUtils.showOptionMenu(mContext, getMediaList(), position);
        }
    }

    @Override
    public void onClickPlayAllButton() {
        playAllSong();
    }

    /**
     * Advances the current player to its next play mode; no playback is started here.
     */
    @Override
    public void onClickPlayRandomButton() {
        PlayerManager.getInstance().currentPlayer().nextPlayMode();
    }

    /**
     * Switching source reloads at once; the old list's listener is removed inside getDatas.
     */
    @Override
    public void updateDataSource(int datasSource) {
        mDatas_Source = datasSource;
        updateDatas();
    }

    @Override
    public void onDestroy() {
        // The scan-file, AudioOption and media list listeners are detached here as well.
        unregisterContentObserver();
        unregisterEventbus();
        removeScanFileListener();
        removeMediaListOnChangedListener();
    }

    /**
     * Uses mMediaList as last delivered by the change listener, together with the audio now
     * playing.
     */
    @Override
    public int moveToPlaySelection(int position, int lastVisibleItem, RecorderL.Move_To_Position_Type type) {//这个目的是保证当前播放歌曲在界面上显示
        return PlayPositioningView.computeScrollPosition(mMediaList, PlayerManager.getInstance().currentPlayingAudio(), position, lastVisibleItem, type);
    }

    @Override
    public void updateUI() {
        mView.updateUI();
    }

    /**
     * Batch mode works on the current mMediaList; the ComeFrom value tags later delete events,
     * which onEvent(DeleteEvent) only handles for PlayListAudio.
     */
    @Override
    public void onClickBatchModelButton(){
        getBatchModeControl().openBatchMode(mMediaList, mView.getHeaderView(), new BatchModeTool.CallbackUpdateUI() {
            @Override
            public void callbackUpdateUI(int batchMode) {
                // Only batch states 0 and 2 trigger a full list redraw; other states just update
                // the playing indicator below.
                if (batchMode == 0 || batchMode == 2) {
                    mView.updateUI();
                }
                // While batch mode stays on, the playing-position indicator is hidden by passing
                // View.GONE; otherwise the view's own current position is restored.
                int position = getBatchModeControl().getBatchModeState()
                        ? View.GONE : mView.getCurrentPosition();
                mView.setPlayingPosition(position);
            }

            @Override
            public void callbackUpdateSelect(int num) {
            mView.setSelectionCount(num);
            }
        }, mDatas_Source == DATAS_RECENTLYADDFILE ? ComeFrom.LatestAudio : ComeFrom.PlayListAudio);
        // Redraws and hides the playing indicator right away, before any callback arrives.
        mView.updateUI();
        mView.setPlayingPosition(View.GONE);
    }


    @Override
    public BatchModeTool getBatchModeControl() {
        return BatchModeTool.getInstance();
    }

    public class S_ontouchListener implements SideBar.OnLetterChangedListener {

        @Override
        public void onTouchedLetterChanged() {
        }

        @Override
        public void onTouchingLetterChanged(final String s) {
        }
    }

    @Override
    public void initSidebarTouchLetterChangedListener() {
        mView.getSideBar().setOnTouchingLetterChangedListener(new S_ontouchListener());
    }

    /**
     * The private constructor limits creation to this presenter; one instance is kept in
     * mAudioOptionListener so onDestroy can remove the same object.
     */
    public class AudioOptionListener extends AudioOption.AudioOptionCallback {
        private AudioOptionListener() {
        }

        @Override
        public void updateNum(int num) {
            // Posts the selection cancel to mHandler, whose thread is the one that constructed
            // this presenter, since updateNum may be called from another thread.
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getBatchModeControl().cancelSelect();
                    }
                });
            }
        }

        @Override
        public void removeFromDB(AudioItem audioItem) {
            updateUI();
        }
    }

    /**
     * Creates the listener only once, so a later add reuses the instance that
     * removeScanFileListener detaches.
     */
    private void addAudioOptionListener(){
        if (mAudioOptionListener == null){
            mAudioOptionListener = new AudioOptionListener();
        }
        AudioOption.getInstance().addListener(mAudioOptionListener);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread creating the presenter.
     */
    Handler mHandler = new Handler();

    /**
     * Reads the checkbox state before the view updates it, so a checked row is deselected and an
     * unchecked row selected.
     */
    public void toggleCheckBox(View convertview, int position){
        CheckBox checkBox = (CheckBox)convertview.findViewById(R.id.iv_selector);
        if(checkBox.isChecked()){
            getBatchModeControl().removeBatchSelect(position);
        }else{
            getBatchModeControl().addBatchSelect(position);
        }
    }

    @Override
    public void registerContentObserver() {
        // Registers under type 1 with the shared observer instance so unregisterContentObserver
        // can remove exactly it.
        ContentProvider.getInstance().registerContentObserve(1, mObserver);
    }

    @Override
    public void unregisterContentObserver() {
        ContentProvider.getInstance().unregisterContentObserve(mObserver);
    }

    @Override
    public void updateDatas() {
        getDatas(mDatas_Source);
    }

    public class AllSongPlaylistObserver implements IContentProvider.ContentObserver {

        @Override
        public void onChange() {
            updateDatas();
        }
    }

    /**
     * Does nothing when no list has been loaded yet or it is empty.
     */
    private void playAllSong(){
        if(getMediaList() != null && getMediaList().size() > 0){
            AudioOptionTool.playRandomAllSongs(getMediaList());
        }
    }

    /**
     * Skips rows with no item or no audio info, so a tap on such a row neither plays nor changes
     * list state.
     */
    private void playSongWhenItemClick(MediaList<PlaylistItem> mediaList, int position){
        PlaylistItem item = mediaList.get(position);
        if (item == null || item.audioInfo() == null) return;
        // Resets the playlist-class data held by MediaListManager before the new item starts.
        MediaListManager.getInstance().resetDataByClass(Playlist.class);
        // Passes an empty playlist name along with the item being started.
        JNIManager.setPlaylistName("", item);
        item.play();
        // For cloud audio the title is set from the audio's uuid, except when showing the recently
        // played source.
        if (mDatas_Source != DATAS_RECENTLY && item.isCloudAudio()) {
            mView.setTitle(item.audioInfo().uuid());
        }
    }

    private MediaList<PlaylistItem> getMediaList() {
        return mMediaList;
    }

    /**
     * UPDATE_PLAY_MODE broadcasts only move the view's current position to event.code; the code
     * switch is skipped for them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions event) {
        if(event.label.equals(BroadcastActions.UPDATE_PLAY_MODE)) {
            mView.setCurrentPosition(event.code);
            return;
        }
        switch (event.code) {
            // Code -1 falls through to case 3, so both refresh immediately when visible and
            // otherwise mark a refresh for the next show.
            case -1:

            case 3:
                if (!mIsFragmentHidden) {
                    mIsNeedUpdateUIWhenShow = false;
                    updateDatas();
                }else {
                    mIsNeedUpdateUIWhenShow = true;
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(skinsupport.SkinChangedEvent event) {
        if (event.isSkinChanged() || event.isThemeChanged()) {
            mView.showLoading();
        }
    }

    /**
     * Only deletes tagged PlayListAudio are handled, and only while visible; a delete seen while
     * hidden is not deferred.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteEvent deleteEventEvent) {
        if (deleteEventEvent.mComeFrom == ComeFrom.PlayListAudio) {
            if (mIsFragmentHidden) return;
            if (deleteEventEvent.mIsSuccess) {
                ToastTool.setToast(mActivity, mActivity.getResources().getString(R.string.del_success));
            }else {
                ToastTool.setToast(mActivity, mActivity.getResources().getString(R.string.del_error));
            }
            // Favourites data is reset before reloading so the reload reads the list after the
            // delete.
            MediaListManager.getInstance().resetFavData();
            updateDatas();
        }
    }

    @Override
    public void removeScanFileListener() {
        ContentProvider.removeScanFileCallback(mScanFileMe);
        if (mAudioOptionListener != null) {
            AudioOption.getInstance().removeLisenter(mAudioOptionListener);
        }
    }

    @Override
    public void addScanFileListener() {
        ContentProvider.addScanFileCallback(mScanFileMe);
    }

    /**
     * Scan callbacks post their work to the UI thread through mActivity, since they touch the
     * view.
     */
    private ScanFileMe mScanFileMe = new ScanFileMe() {

        @Override
        public void onScanStart() {
            // Scan start hides the loading indicator; getDatas ignores reload requests while the
            // scan is running.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mView.hideLoading();
                }
            });
        }

        @Override
        public void onScanEnd() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // After a scan, the list is reloaded only if the view reports batch mode
                        // active; any exception from the view or reload is swallowed.
                        if (mView.isBatchModeActive()) {
                            updateDatas();
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    };

    /**
     * Created lazily and cached, so registration in getDatas and removal in
     * removeMediaListOnChangedListener use the same instance.
     */
    private MediaList.OnChangedListener getOnChangedListener() {
        if (mMediaListOnChangedListener == null){
            mMediaListOnChangedListener = new MediaListOnChangeListener(){
                @Override
                public <T extends IMediaInfo> void onChanged(MediaList<T> currentMediaList) {
                    // Adopts the list reported by the change, cast through the raw MediaList type
                    // to reach PlaylistItem, then pushes it to the view.
                    mMediaList = (MediaList<PlaylistItem>) (MediaList) currentMediaList;
                    updateDatas(mMediaList);
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }
            };
        }
        return mMediaListOnChangedListener;
    }

    private IAudioCooker.PrepareAudioPlayCallback getPrepareAudioPlayCallback() {
        if (this.mPrepareAudioPlayCallback == null) {
            this.mPrepareAudioPlayCallback = new IAudioCooker.PrepareAudioPlayCallback() {
                @Override
                public void onPrepareNeed(int errorCode, IAudioCooker.PrepareAudioPlayCompletedListener prepareCompletedListener) {
                }
            };
        }
        return this.mPrepareAudioPlayCallback;
    }

    /**
     * Returns without doing anything while a file scan is running, so requests made during a scan
     * are dropped, not queued.
     */
    private void getDatas(int mDatas_Source) {
        if (ContentProvider.getInstance().getScanFile().isScan()) {
            return;
        }
        // The listener is taken off the old list first so it never receives changes from two lists
        // at once.
        removeMediaListOnChangedListener();
        // Any other source value, including DATAS_ALLSONG and the default 0, keeps the current
        // mMediaList and re-registers the listener on it.
        if (mDatas_Source == DATAS_FAV) {
            mMediaList = MediaListManager.getInstance().getFavPlaylist();
        } else if (mDatas_Source == DATAS_RECENTLY) {
            mMediaList = MediaListManager.getInstance().getRecentPlaylist();
        } else if (mDatas_Source == DATAS_STATISTICS) {
            mMediaList = MediaListManager.getInstance().getStatisticsList();
        }else if(mDatas_Source == DATAS_RECENTLYADDFILE){
            mMediaList = MediaListManager.getInstance().getRecentlyAddFilePlaylist();
        }
        // With no list yet, no listener is registered and the view gets nothing.
        if (mMediaList != null) {
            mMediaList.registerOnChangedListener(getOnChangedListener());//对更改进行监听的。
        }
    }

    /**
     * getOnChangedListener creates the listener when needed, so the removal always uses the
     * instance getDatas registered.
     */
    private void removeMediaListOnChangedListener() {
        if (mMediaList != null && getOnChangedListener() != null) {
            mMediaList.removeOnChangedListener(getOnChangedListener());
        }
    }

    /**
     * Any active batch selection is cancelled before the new list is shown, since selected
     * positions refer to the old contents.
     */
    private void updateDatas(MediaList<PlaylistItem> mediaList) {
        if (BatchModeTool.getInstance().getBatchModeState()) {
            BatchModeTool.getInstance().cancelSelect();
        }
        mView.setMediaList(mediaList);
    }

    /**
     * EventBus rejects a second registration of the same subscriber, so the check lets getView run
     * again without failing.
     */
    private void registerEventbus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventbus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

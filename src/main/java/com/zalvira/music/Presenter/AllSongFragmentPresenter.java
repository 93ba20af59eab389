/*
 * Drives the local all-songs list view from a paged MediaList. updateDatas builds the list on
 * first use from MediaListManager, with a start page and page size stored in shared preferences,
 * or as one unpaged list when the library is small. It then attaches a change listener, and that
 * listener is what pushes the list to the view. Refreshes come from scan end, the content
 * observer, onStart, BroadcastActions events and showing the fragment after a deferred update.
 * getView wires up the listeners and bus registration. onDestroy removes the content observer, the
 * bus registration and the list listener.
 */
package com.zalvira.music.Presenter;

import app.event.BroadcastActions;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.zalvira.music.R;
import com.zalvira.music.Activity.AudioPlayTVActivity;
import com.zalvira.music.helpers.MediaListOnChangeListener;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.smartlink.server.JNIManager;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.contentprovider.IContentProvider;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.PlayableMedia;
import com.zalvira.music.sydavik.mediaprovider.local.IoManager;
import com.zalvira.music.sydavik.meta.playlist.ComponentManager;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v3.IPersistencePolicy;
import com.zalvira.music.sydavik.meta.playlist.v3.PersistenceManager;
import com.zalvira.music.sydavik.meta.playlist.v3.SmartLinkPersistencePolicy;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.plugin.localesource.ScanFileMe;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.sortlistview.SideBar;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.LocalFragmentTool;
import com.zalvira.music.tools.OptionMenuUtils;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.fragment.AllSongPlaylistFragment;
import com.zalvira.music.ui.widgets.PlayPositioningView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.contract.LocalMusicPresenter;
import skinsupport.SkinChangedEvent;

public class AllSongFragmentPresenter implements LocalMusicPresenter {
    /**
     * These are the shared-preference keys for the paging start page and page size that
     * getStartPage, getPageSize and their setters use.
     */
    private static final String KEY_START_PAGE = "localall_start_page";
    private static final String KEY_PAGE_SIZE = "localall_page_size";

    private Activity mActivity;
    private Activity mContext;
    private LocalMusicPresenter.LocalMusicView mAllSongFragmentView;

    /**
     * The batch tool comes from BatchModeTool.getInstance instead of being created per presenter.
     */
    private BatchModeTool mBatchModeTool = BatchModeTool.getInstance();
    AllSongPlaylistObserver mObserver = new AllSongPlaylistObserver();

    /**
     * This is null until the first successful updateDatas. Setting it back to null makes the next
     * updateDatas fetch a fresh list.
     */
    private MediaList<AudioInfo> mMediaList;
    private MediaList.OnChangedListener mMediaListOnChangedListener;

    /**
     * Paging is used only when the library has at least this many audio items. With 12000 items,
     * isPagingDisabled is true, the page size becomes Integer.MAX_VALUE and the start page stays
     * 1.
     */
    public static final int PAGING_ENABLE_LIMIT_COUNT = 30000;

    private boolean mIsFragmentHidden = true;
    private boolean mIsNeedUpdateUIWhenShow = false;
    private ScanFileMe mScanFileMe = new ScanFileMe() {
        @Override
        public void onScanEnd() {
            AllSongFragmentPresenter.this.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The list rebuilds on scan end only while the fragment is added.
                        // Exceptions from that rebuild are swallowed inside the posted runnable.
                        if (AllSongFragmentPresenter.this.mAllSongFragmentView.isFragmentAdded()) {
                            AllSongFragmentPresenter.this.updateDatas();
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }

        @Override
        public void onScanStart() {
            AllSongFragmentPresenter.this.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The empty view is hidden as soon as a scan starts.
                    AllSongFragmentPresenter.this.mAllSongFragmentView.hideEmptyView();
                }
            });
        }
    };

    /**
     * This observer is registered for content type 1 and rebuilds the list on every change it
     * reports.
     */
    public class AllSongPlaylistObserver implements IContentProvider.ContentObserver {
        @Override
        public void onChange() {
            AllSongFragmentPresenter.this.updateDatas();
        }
    }

    private MediaList.OnChangedListener getOnChangedListener() {
        // One listener is created lazily and cached, so the register call and the later remove
        // call both use the same object.
        if (mMediaListOnChangedListener == null) {
            mMediaListOnChangedListener = new MediaListOnChangeListener() {
                @Override
                public <T extends IMediaInfo> void onChanged(MediaList<T> list) {
                    // The view receives the list held in the field, not the list argument passed
                    // to onChanged.
                    updateDatas(mMediaList);

                    // After each change the find-play mode preference is recomputed from the list
                    // size.
                    updataMoveMOde();
                }
            };
        }
        return mMediaListOnChangedListener;
    }

    Handler mHandler = new Handler();

    public static boolean isPagingDisabled() {
        return IoManager.getInstance().getCountOfAudioItems() < PAGING_ENABLE_LIMIT_COUNT;
    }

    @Override
    public void addScanFileListener() {
        ContentProvider.addScanFileCallback(mScanFileMe);
    }

    /**
     * Besides dropping the list, this resets MediaListManager. If a scan is running, the following
     * updateDatas returns early and mMediaList stays null until the next refresh.
     */
    public void clearMediaList() {
        mMediaList = null;
        MediaListManager.getInstance().resetData();
        updateDatas();
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        return mBatchModeTool;
    }

    public int getCurrentMaxPage() {
        // With no list yet, both the maximum and minimum page are reported as 1.
        return null == mMediaList ? 1 : mMediaList.getCurrentMaxPage();
    }

    public int getCurrentMinPage() {
        return null == mMediaList ? 1 : mMediaList.getCurrentMinPage();
    }

    public int getPageSize() {
        // When paging is disabled the whole list forms one page. Otherwise the stored size is
        // used, with a default of 100.
        return isPagingDisabled() ? Integer.MAX_VALUE :
                ShareprefenceTool.getInstance().getIntShareprefence(KEY_PAGE_SIZE, SydaVikApplication.getInstance(), 100);
    }

    public int getStartPage() {
        // The stored start page applies only when paging is on, with a default of 1.
        return isPagingDisabled() ? 1 :
                ShareprefenceTool.getInstance().getIntShareprefence(KEY_START_PAGE, SydaVikApplication.getInstance(), 1);
    }

    @Override
    public void getView(LocalMusicPresenter.LocalMusicView view, Activity activity) {
        // The view and activity are stored first because the sidebar listener and the bus handlers
        // dereference them.
        mAllSongFragmentView = view;
        mActivity = activity;
        mContext = activity;
        initSidebarTouchLetterChangedListener();
        addScanFileListener();
        registerContentObserver();
        registerEventbus();
        addAudioOptionListener();
    }

    @Override
    public void initSidebarTouchLetterChangedListener() {
        mAllSongFragmentView.getSideBar().setOnTouchingLetterChangedListener(new S_ontouchListener());

    }

    //是否是Hibylink源加载内容
    @Override
    public boolean isTelroTraLoadSongs() {
        // This returns true only when the player is in TelroTra mode, a PersistenceManager
        // component exists, its policy for type 1004 is a SmartLinkPersistencePolicy, and that
        // policy reports a Hiby client load. If any step fails, the result is false.
        if (!PlayerManager.getInstance().isTelroTra()) {
            return false;
        }

        PersistenceManager pManager = (PersistenceManager) ComponentManager.staticFindComponent("PersistenceManager");
        if (pManager == null) {
            return false;
        }

        IPersistencePolicy policy = pManager.findPolicyByType(1004);
        if (policy instanceof SmartLinkPersistencePolicy) {
            SmartLinkPersistencePolicy spp = (SmartLinkPersistencePolicy) policy;
            return spp.isHibyClientLoad();
        }
        return false;
    }

    @Override
    public int moveToPlaySelection(int visibleItemCount, int totalItemCount, RecorderL.Move_To_Position_Type move_to_position_type) {
        // The list may still be null here, and it is passed through as is with the currently
        // playing audio.
        return PlayPositioningView.computeScrollPosition(this.mMediaList, PlayerManager.getInstance().currentPlayingAudio(), visibleItemCount, totalItemCount, move_to_position_type);
    }

    @Override
    public void onClickBatchModelButton() {
        mAllSongFragmentView.clearSelection();
    }

    @Override
    public void onClickOptionButton(View view, int position) {
        OptionMenuUtils.showOptionMenu(mActivity, this.mMediaList, position);
    }

    @Override
    public void onClickPlayAllMusicButton() {
        // All songs in the current list are played in random order, and then the play activity
        // opens if allowed.
        AudioOptionTool.playRandomAllSongs(this.mMediaList);
        com.zalvira.music.tools.Util.startAudioPlayActivityIfAllowed(mActivity);
    }

    @Override
    public void onClickPlayRandomButton() {
        // This advances the current player's play mode and starts no playback.
        PlayerManager.getInstance().currentPlayer().nextPlayMode();
    }

    @Override
    public void onDestroy() {
        unregisterContentObserver();
        unregisterEventbus();
        removeMediaListOnChangedListener();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions event) {
        // The branches are checked in order and each one returns. A change to the sliding-window
        // prefetch setting detaches the old listener, rebuilds the list through clearMediaList and
        // tells an AllSongPlaylistFragment view about the mode change.
        if (BroadcastActions.SLIDING_WINDOW_PREFETCH_CHANGED.equals(event.label)) {
            removeMediaListOnChangedListener();
            mMediaList = null;
            clearMediaList();
            if (mAllSongFragmentView instanceof AllSongPlaylistFragment) {
                ((AllSongPlaylistFragment) mAllSongFragmentView).onSlidingWindowModeChanged();
            }
            return;
        }

        if (event.label.equals(BroadcastActions.UPDATE_PLAY_MODE)) {
            // For play-mode updates, event.code is forwarded to showPosition.
            mAllSongFragmentView.showPosition(event.code);
            return;
        }

        // Only codes 4 and -1 trigger a refresh. This includes the REMOVE_FILE broadcast that the
        // DeleteEvent handler posts with -1.
        if (event.code == 4 || event.code == -1) {
            //界面隐藏时延后到显示时再刷新
            if (mIsFragmentHidden) {
                mIsNeedUpdateUIWhenShow = true;
            } else {
                mIsNeedUpdateUIWhenShow = false;
                updateDatas();
            }
        }
    }


    @Override
    public void onHiddenChanged(boolean isHidden) {
        mIsFragmentHidden = isHidden;
        if (!mIsFragmentHidden && mIsNeedUpdateUIWhenShow == true) {
            updateDatas();
        }
        // Batch selection is cancelled whenever the fragment's visibility changes while batch mode
        // is on, not only when it hides.
        if (getBatchModeControl().getBatchModeState()) {
            getBatchModeControl().cancelSelect();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (getBatchModeControl().getBatchModeState()) {
            toggleCheckBox(view, position);
            // The checkbox is found by view id, so a row without bx_song_item_checkbox would yield
            // null here.
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.bx_song_item_checkbox);
            mAllSongFragmentView.bindSelectAllBox(checkBox);
        } else {
            playSongWhenItemClick(this.mMediaList, position);
        }
    }

    @Override
    public void onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A long press opens the same option menu as the option button.
        OptionMenuUtils.showOptionMenu(mActivity, this.mMediaList, position);
    }

    @Override
    public void onStart() {
        updateDatas();
    }

    @Override
    public void registerContentObserver() {
        ContentProvider.getInstance().registerContentObserve(1, mObserver);
    }

    @Override
    public void removeScanDialog() {
        // Calling the scan-end callback directly posts the same guarded list rebuild that a
        // finished scan would trigger.
        if (mScanFileMe != null) {
            mScanFileMe.onScanEnd();
        }
    }

    @Override
    public void removeScanFileListener() {
        ContentProvider.removeScanFileCallback(mScanFileMe);
    }

    public void setPageSize(int pageSize) {
        // The new size takes effect only at the next fetch, because updateDatas reads it only
        // while mMediaList is null.
        ShareprefenceTool.getInstance().setIntSharedPreference(KEY_PAGE_SIZE, pageSize, SydaVikApplication.getInstance());
    }

    public void setStartPage(int i) {
        ShareprefenceTool.getInstance().setIntSharedPreference(KEY_START_PAGE, i, SydaVikApplication.getInstance());
    }

    public void toggleCheckBox(View view, int listviewItemClickIndex) {
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.bx_song_item_checkbox);
        if (checkBox.isChecked()) {
            getBatchModeControl().removeBatchSelect(listviewItemClickIndex);
        } else {
            getBatchModeControl().addBatchSelect(listviewItemClickIndex);
        }
    }

    @Override
    public void unregisterContentObserver() {
        ContentProvider.getInstance().unregisterContentObserve(mObserver);
    }

    public void updataMoveMOde() {
        // The stored mode is 2 for lists of 200 or more real items and 1 otherwise. A list of 150
        // items stores 1. This runs only from the change listener, so mMediaList is set by then.
        if (mMediaList.realSize() >= 200) {
            ShareprefenceTool.getInstance().setIntSharedPreference("find_play_music_mode", 2, HibyMusicSdk.context());
        } else {
            ShareprefenceTool.getInstance().setIntSharedPreference("find_play_music_mode", 1, HibyMusicSdk.context());
        }
    }

    @Override
    public void updateDatas() {
        // Nothing happens during a scan. The scan-end callback repeats this call later.
        if (ContentProvider.getInstance().getScanFile().isScan()) {
            return;
        }
        // The listener is removed before being attached again, so the same list never holds it
        // twice. An existing list is reused, and the view gets data only through the listener's
        // onChanged.
        removeMediaListOnChangedListener();
        if (mMediaList == null) {
            mMediaList = MediaListManager.getInstance().getAllMusicWithPaging(getStartPage(), getPageSize());
        }

        mMediaList.registerOnChangedListener(getOnChangedListener());
    }

    @Override
    public void updateUI() {
        mAllSongFragmentView.updateUI();
    }

    private void updateDatas(MediaList mediaList) {
        mAllSongFragmentView.showMediaList(mediaList);
    }

    private void playSongWhenItemClick(MediaList mediaList, int position) {
        // A null list or a missing item returns silently.
        if (mediaList == null)
            return;
        IMediaInfo mediaInfo = mediaList.get(position);
        if (mediaInfo == null)
            return;
        PlayableMedia playableMedia = (PlayableMedia) mediaInfo;
        // The fixed playlist name is attached to the media through JNIManager before play starts,
        // and the item is assumed to be a PlayableMedia.
        JNIManager.setPlaylistName("1#1@[01]", playableMedia);
        mediaInfo.play();
        // TV builds always open AudioPlayTVActivity. Other builds go through
        // startAudioPlayActivityIfAllowed.
        if (Util.checkAppIsProductTV()) {
            Intent intent = new Intent(mContext, AudioPlayTVActivity.class);
            mContext.startActivity(intent);
        } else {
            com.zalvira.music.tools.Util.startAudioPlayActivityIfAllowed(mActivity);
        }
        Log.i("AllSongFragment", "mediaInfo.play() = " + playableMedia.ownerName());
    }

    public class S_ontouchListener implements SideBar.LetterChangeListener {


        @Override
        public void onTouchedLetterChanged() {
        }

        @Override
        public void onTouchingLetterChanged(String s) {
            // The first letter is searched with a null playlist, and -1 leaves the scroll position
            // unchanged.
            int position = mAllSongFragmentView.findPlaylistPosition(s.charAt(0), null, true);
            if (position != -1) {
                mAllSongFragmentView.setPlaylistPosition(position);
            }
        }

    }

    private void registerEventbus() {
        // EventBus throws if the same subscriber is registered twice, so both register and
        // unregister check isRegistered first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void removeMediaListOnChangedListener() {
        // getOnChangedListener creates the listener when needed, so only the list's null check can
        // skip the removal.
        if (mMediaList != null && getOnChangedListener() != null) {
            mMediaList.removeOnChangedListener(getOnChangedListener());
        }
    }

    private void unregisterEventbus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void loadAudios(int startPosition, int count) {
        // Loading is a no-op until the media list exists.
        if (mMediaList != null) {
            mMediaList.loadAudioItems(startPosition, count);
        }
    }

    public class AudioOptionListener extends AudioOptionTool.AudioOptionCallback {

        private AudioOptionListener() {
        }

        @Override
        public void removeFromDB(AudioInfo audio) {
            AllSongFragmentPresenter.this.updateUI();
        }

        @Override
        public void updateNum(int num) {
            // cancelSelect is posted to mHandler, which is bound to the looper of the thread that
            // built this presenter.
            Handler handler = AllSongFragmentPresenter.this.mHandler;
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        AllSongFragmentPresenter.this.getBatchModeControl().cancelSelect();
                    }
                });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SkinChangedEvent event) {
        // A skin refresh or reset shows the empty view.
        if (event.needsRefresh() || event.needsReset()) {
            mAllSongFragmentView.showEmptyView();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteEvent event) {
        // Only deletions that come from local audio are handled. The toast appears only while this
        // fragment is the one showing.
        if (event.mComeFrom != ComeFrom.LocalAudio) {
            return;
        }
        if (event.mIsSuccess) {
            if (LocalFragmentTool.getInstance().isFragmentNowShow(mAllSongFragmentView)) {
                ToastTool.setToast(mContext, mContext.getResources().getString(R.string.delete_success));
            }
        } else {
            if (LocalFragmentTool.getInstance().isFragmentNowShow(mAllSongFragmentView)) {
                ToastTool.setToast(mContext, mContext.getResources().getString(R.string.delete_faile));
            }
        }
        // The broadcast is posted whether or not the delete succeeded. Its code -1 reaches this
        // class's refresh branch.
        EventBus.getDefault().post(new BroadcastActions(BroadcastActions.REMOVE_FILE, -1));
    }

    public void addAudioOptionListener() {
        // Each call registers a new listener instance with AudioOptionTool.
        AudioOptionTool.getInstance().addListener(new AudioOptionListener());
    }
}

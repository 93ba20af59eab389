/*
 * Presenter for a cloud-drive browsing screen. It signs the user in through an MSAL single-account
 * client, walks folders with OneDrive2MediaExplorer, and turns explorer events into view updates.
 * A file that Util.checkIsTrackFile accepts has its audio entries loaded asynchronously. Those
 * entries are then shown either in a TrackListController dialog or in place of the folder list,
 * which sets currentState to 2. Scroll positions are cached per folder path. setView must be
 * called first because it wires the view, activity, explorer, data and event bus; onDestroy
 * removes the explorer listener and the bus registration.
 */
package com.zalvira.music.Presenter;

import app.event.BroadcastActions;

import app.dialog.TrackListController;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaExplorer;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaFileAudioInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.core.ILoadAudioInfoCallback;
import com.zalvira.music.sydavik.mediaprovider.core.PlayFirst;
import com.zalvira.music.sydavik.mediaprovider.core.PlaylistAsyncCreator;
import com.zalvira.music.sydavik.mediaprovider.local.LocalMediaExplorer2;
import com.zalvira.music.sydavik.mediaprovider.local.MediaListProviderManager;
import com.zalvira.music.sydavik.mediaprovider.onedrive2.OneDrive2Manager;
import com.zalvira.music.sydavik.mediaprovider.onedrive2.OneDrive2MediaExplorer;
import com.zalvira.music.sydavik.mediaprovider.onedrive2.OneDrive2MediaPath;
import com.zalvira.music.sydavik.mediaprovider.onedrive2.OneDrive2MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.onedrive2.OneDrive2Query;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.player.JiShiHouBo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.OptionMenuUtils;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.PublicClientApplication;
import com.microsoft.identity.client.SilentAuthenticationCallback;
import com.microsoft.identity.client.exception.MsalException;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.contract.MediaListContract;

public class OneDrive2ActivityPresenter implements MediaListContract {
    /**
     * Authority passed only to acquireTokenSilentAsync in acquireTokenSilently; interactive
     * sign-in does not use it.
     */
    static final String AUTHORITY = "https://login.microsoftonline.com/common";
    private IAccount mAccount;
    private Activity mActivity;
    OneDrive2MediaExplorer mExplorer;
    private MediaExplorer.MediaExplorerEventListener mExplorerListener;
    private MediaList mMediaList;
    /**
     * Audio entries of the opened track file, set only by updateTrackList(SparseArray, String).
     * Row clicks and play-all in state 2 read it by index through valueAt, so row i maps to the
     * i-th entry in key order.
     */
    private SparseArray<PathbaseAudioInfo> tracks;
    private MediaListContract.MediaListView mView;
    /**
     * Remembered so showTracksDialog can reload the same file when the track dialog asks to switch
     * style.
     */
    private MediaFile currentTrackMediaFile;
    /**
     * 1 while a folder listing is shown, 2 while a track file's entries are shown. Clicks, long
     * presses, back, play-all and batch mode branch on it, and the explorer's onListChanged resets
     * it to 1.
     */
    int currentState = 1;
    /**
     * Index, within the folder list, of the track file whose tracks are shown.
     * OneDrive2PlayTrackListener reads it to fetch that file's audio list.
     */
    int mTrackFileIndex;
    /**
     * Per-path scroll state, keyed by the current MediaPath's path(). Entries are written when
     * scrolling goes idle and read back when that folder's list is shown again; the matching
     * offset map below is always written alongside.
     */
    private Map<String, Integer> mMap_PositionCache = new HashMap();
    private Map<String, Integer> mMap_OffsetCache = new HashMap();
    /**
     * Null until the MSAL creation callback fires. Every auth method returns early while it is
     * null, so sign-in cannot start before that callback.
     */
    ISingleAccountPublicClientApplication mSingleAccountApp = null;
    IAccount mFirstAccount = null;
    /**
     * Created lazily on first use and then reused; each show resets its data and style listener.
     */
    private TrackListController playfirstAudioTrackDialog;

    /**
     * Read-only snapshot that presents a SparseArray of track entries as a MediaList. It stores no
     * listeners and reports itself always active and ready, because all data is copied in the
     * constructor.
     */
    public static class TrackMediaList extends MediaList<PathbaseAudioInfo> {
        List<PathbaseAudioInfo> mData = new ArrayList();

        @Override
        public boolean getIsActive() {
            return true;
        }

        @Override
        public boolean ready() {
            return true;
        }

        @Override
        public void release() {
        }

        @Override
        public void removeOnChangedListener(MediaList.OnChangedListener onChangedListener) {
        }

        @Override
        public void waitForLoaded() throws InterruptedException {
        }

        /**
         * Copies values in ascending key order, because SparseArray keeps its keys sorted. For
         * keys 5 and 2, mData[0] is the value at key 2 and mData[1] the value at key 5.
         */
        public TrackMediaList(SparseArray<PathbaseAudioInfo> sparseArray) {
            super(null);
            int size = sparseArray.size();
            for (int i = 0; i < size; i++) {
                // get(keyAt(i)) yields the same value as valueAt(i), so list order matches the
                // valueAt indexing used by playTrack.
                this.mData.add(sparseArray.get(sparseArray.keyAt(i)));
            }
        }

        @Override
        public Class<? extends IMediaInfo> getDataClass() {
            return MediaFile.class;
        }

        @Override
        public int indexOf(Object obj) {
            // Only PathbaseAudioInfo can match; any other type, including MediaFile, gives -1
            // without searching.
            if (obj instanceof PathbaseAudioInfo) {
                return this.mData.indexOf(obj);
            }
            return -1;
        }

        @Override
        public int realSize() {
            return size();
        }

        @Override
        public void registerOnChangedListener(MediaList.OnChangedListener onChangedListener) {
            // The data is complete at construction, so the listener is called back at once and
            // never again.
            onChangedListener.onChanged(this);
        }

        @Override
        public int size() {
            List<PathbaseAudioInfo> list = this.mData;
            if (list != null) {
                return list.size();
            }
            return 0;
        }

        @Override
        public PathbaseAudioInfo get(int i) {
            // Out-of-range indices, negative ones included, return null instead of throwing.
            if (i < 0 || i >= this.mData.size()) {
                return null;
            }
            return this.mData.get(i);
        }

        @Override
        public PathbaseAudioInfo remove(int i) {
            return this.mData.remove(i);
        }

        @Override
        public boolean remove(PathbaseAudioInfo pathbaseAudioInfo) {
            return this.mData.remove(pathbaseAudioInfo);
        }
    }

    @Override
    public void setView(MediaListContract.MediaListView mediaListView, Activity activity) {
        // Order matters: initData uses both mView and mActivity, and it calls
        // mExplorer.readHistoryPath, so the explorer must be built by initExplorer first.
        this.mView = mediaListView;
        this.mActivity = activity;
        initExplorer();
        initData();
        registerEventBus();
    }

    @Override
    public void refreshFileExplorer() {
        initData();
    }

    private void init() {
        View.OnClickListener acquireTokenListener = new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if (mSingleAccountApp == null) {
                    return;
                }
                mSingleAccountApp.acquireToken(mActivity, getScopes(), getAuthInteractiveCallback());
            }
        };
        throw null;
    }

    @Override
    public void onDestroy() {
        unregisterExplorerListener();
        unregisterEventBus();
    }

    private void initExplorer() {
        // mExplorer and its listener are set only when the provider offers the media_explorer
        // feature.
        MediaProvider provider = MediaProviderManager.getInstance().getProvider(OneDrive2MediaProvider.MY_ID);
        if (provider.hasFeature("media_explorer")) {
            this.mExplorer = (OneDrive2MediaExplorer) provider.feature("media_explorer").func();
            registerExplorerListener();
        }
    }

    private void initData() {
        // An existing login restores the last visited path and shows the title bar; initOneDrive
        // runs in both cases to set up the auth client.
        if (OneDrive2Manager.checkIsLogin(this.mActivity)) {
            this.mExplorer.readHistoryPath();
            this.mView.showTitleBar();
        }
        initOneDrive();
    }

    private void initOneDrive() {
        // Callback registered with OneDrive2Manager.init. It skips everything if the activity is
        // gone; otherwise it posts the warning toast on the UI thread, shows the loading dialog,
        // then calls doAuth. The two try blocks are separate, so a failure in the UI part still
        // lets doAuth run.
        OneDrive2Manager.getInstance().init(() -> {
            try {
                if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
                    return;
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastTool.setToast(OneDrive2ActivityPresenter.this.mActivity, OneDrive2ActivityPresenter.this.mActivity.getString(R.string.onedrive2_warning));
                    }
                });
                mView.showLoadingDialog();
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }
            try {
                doAuth();
            } catch (Exception e2) {
                HibyMusicSdk.printStackTrace(e2);
            }
        });
        // Builds the MSAL client from the raw auth config. doAuth returns early while
        // mSingleAccountApp is null, so onCreated is where a user who is not logged in is first
        // sent to sign-in.
        PublicClientApplication.createSingleAccountPublicClientApplication(this.mActivity, R.raw.auth_config_single_account, new IPublicClientApplication.ISingleAccountApplicationCreatedListener() {
            @Override
            public void onCreated(ISingleAccountPublicClientApplication iSingleAccountPublicClientApplication) {
                mSingleAccountApp = iSingleAccountPublicClientApplication;
                if (!OneDrive2Manager.checkIsLogin(mActivity)) {
                    mView.showLoadingDialog();
                    doAuth();
                }
            }

            @Override
            public void onError(MsalException exc) {
                displayError(exc);
            }
        });
    }

    public void registerEventBus() {
        // The guard keeps repeated setView calls from registering twice, which greenrobot EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void registerExplorerListener() {
        // Built once and reused, so unregisterExplorerListener removes the same instance that was
        // registered.
        if (this.mExplorerListener == null) {
            this.mExplorerListener = new MediaExplorer.MediaExplorerEventListener() {
                @Override
                public void onChangedError(Throwable th) {
                }

                @Override
                public void onListChanged() {
                    // Any explorer list change puts the screen back into folder mode, so back from
                    // the track list ends up here through mExplorer.refresh.
                    currentState = 1;
                    MediaList currentFileList = mExplorer.currentFileList();
                    OneDrive2ActivityPresenter.this.updateFileList(currentFileList);
                }

                @Override
                public void onLoadStart() {
                    mView.showEmptyView();
                }

                @Override
                public void onLoadCompleted() {
                    mView.refreshList();
                    // System back is intercepted only while the explorer can still go up; at the
                    // top folder the activity handles back normally.
                    if (mActivity instanceof BaseActivity && mExplorer != null) {
                        ((BaseActivity) mActivity).setOnBackPressedCallbackEnable(mExplorer.canBack());
                    }
                }
            };
        }
        this.mExplorer.registerMediaExplorerEventListener(this.mExplorerListener);
    }

    private void unregisterExplorerListener() {
        MediaExplorer.MediaExplorerEventListener mediaExplorerEventListener = this.mExplorerListener;
        if (mediaExplorerEventListener != null) {
            this.mExplorer.removeMediaExplorerEventListener(mediaExplorerEventListener);
        }
    }

    private void callGraphAPI(IAuthenticationResult iAuthenticationResult) {
    }

    private SilentAuthenticationCallback getAuthSilentCallback() {
        return new SilentAuthenticationCallback() {
            @Override
            public void onSuccess(IAuthenticationResult iAuthenticationResult) {
                callGraphAPI(iAuthenticationResult);
            }

            @Override
            public void onError(MsalException msalException) {
                displayError(msalException);
            }
        };
    }

    private String[] getScopes() {
        // Same scopes for interactive sign-in, interactive token requests and silent token
        // requests.
        return new String[]{"User.Read", "Files.Read", "Files.ReadWrite.All"};
    }

    private void acquireTokenSilently(View view) {
        if (this.mSingleAccountApp == null) {
            return;
        }
        this.mSingleAccountApp.acquireTokenSilentAsync(getScopes(), AUTHORITY, getAuthSilentCallback());
    }

    /**
     * A missing current account starts sign-in; onAccountChanged with a null new account counts as
     * a sign-out and shows a toast.
     */
    private void loadAccount() {
        if (this.mSingleAccountApp == null) {
            return;
        }
        this.mSingleAccountApp.getCurrentAccountAsync(new ISingleAccountPublicClientApplication.CurrentAccountCallback() {
            @Override
            public void onAccountLoaded(IAccount iAccount) {
                if (iAccount == null) {
                    mView.showLoadingDialog();
                    doAuth();
                    return;
                }
                mAccount = iAccount;
            }

            @Override
            public void onAccountChanged(IAccount iAccount, IAccount iAccount2) {
                if (iAccount2 == null) {
                    showToastOnSignOut();
                }
            }

            @Override 
            public void onError(MsalException exc) {
                displayError(exc);
            }
        });
    }

    private void showToastOnSignOut() {
        ToastTool.setToast(SydaVikApplication.getInstance(), "signOut");
    }

    @Override
    public void onItemClick(final View view, final int i) {
        // Dispatch order: batch mode consumes the click as a selection toggle; otherwise state 1
        // opens a folder or file, and any other state plays the track at that row.
        if (getBatchModeControl().getBatchModeState()) {
            getBatchModeControl().toggleBatchSelec(i);
        } else if (this.currentState == 1) {
            final MediaFile mediaFile = (MediaFile) this.mMediaList.get(i);
            if (mediaFile == null) {
            } else if (checkIsFolder(mediaFile)) {
                onClickFolder(mediaFile);
            } else {
                onClickFile(mediaFile, i);
            }
        } else {
            onClickTrackAudio(i);
        }
    }

    @Override 
    public void onListViewScrolledBottom() {
        try {
            // Asks OneDrive2Manager for the listing of the current path via a provider query
            // filtered on "path"; any failure, including a missing provider, is only logged.
            OneDrive2Manager.getInstance().getListFilesResponse((OneDrive2Query) MediaProviderManager.getInstance().getProvider(OneDrive2MediaProvider.MY_ID).query(MediaFile.class).where().equalTo("path", this.mExplorer.currentPath()));
        } catch (Throwable th) {
            HibyMusicSdk.printStackTrace(th);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteEvent deleteEvent) {
    }

    private void onClickTrackAudio(int i) {
        playTrack(this.tracks, i);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
        // 0 is the idle scroll state. The adapter position and top pixel offset of the first
        // visible child are saved; for example, position 12 with top -40 later restores through
        // scrollToPositionWithOffset(12, -40).
        if (i == 0) {
            RecyclerView.LayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            View childAt = layoutManager.getChildAt(0);
            if (childAt != null) {
                saveRecyclerViewPositionCache(layoutManager.getPosition(childAt), childAt.getTop());
            }
        }
    }

    private void resetRecyclerViewPosition() {
        ((LinearLayoutManager) this.mView.getRecyclerView().getLayoutManager()).scrollToPositionWithOffset(getFirstPositionInCache(), getOffsetInCache());
    }

    private void updateFileList(MediaList mediaList) {
        // Folder lists go through appendMediaList and also reset the scroll position, unlike the
        // track-list updates below, which only set the list and title.
        this.mMediaList = mediaList;
        this.mView.appendMediaList(this.mMediaList);
        this.mView.updateUI();
        resetRecyclerViewPosition();
        this.mView.setTitle(this.mExplorer.currentPath().name());
    }

    private void updateTrackList(MediaList mediaList, String title) {
        this.mMediaList = mediaList;
        this.mView.setMediaList(this.mMediaList);
        this.mView.setTitle(title);
    }

    private void updateTrackList(SparseArray<PathbaseAudioInfo> sparseArray, String title) {
        // The only place tracks is assigned; the MediaList overload below leaves it unchanged.
        this.tracks = sparseArray;
        this.mMediaList = new TrackMediaList(sparseArray);
        this.mView.setMediaList(this.mMediaList);
        this.mView.setTitle(title);
    }

    @Override
    public void onBackPressed() {
        onClickBackButton();
    }

    private void onClickFile(final MediaFile mediaFile, final int i) {
        // Track files load their entries asynchronously; any other file plays directly at its row
        // index, and its path becomes the view's search key.
        if (checkIsTrackFile(mediaFile)) {
            this.currentTrackMediaFile = mediaFile;
            this.mExplorer.loadAudioInfoAsync(mediaFile, new ILoadAudioInfoCallback() {
                @Override
                public void onStart() {
                    mView.showEmptyView();
                }

                @Override
                public void onCompleted(MediaFileAudioInfo mediaFileAudioInfo) {
                    mView.refreshList();
                    if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
                        return;
                    }
                    // A null map and an empty map both end in the same "no track file" toast; only
                    // a non-empty result is shown.
                    if (mediaFileAudioInfo.mIndex2Audio == null) {
                        ToastTool.showToast(mActivity, mActivity.getString(R.string.no_track_file));
                        return;
                    }
                    LogPlus.d("mediaFileAudioInfo:" + mediaFileAudioInfo + " ,size:" + mediaFileAudioInfo.mIndex2Audio.size());
                    final String fileName = mediaFile.name();
                    if (mediaFileAudioInfo.mIndex2Audio.size() == 0) {
                        ToastTool.showToast(mActivity, mActivity.getString(R.string.no_track_file));
                    } else {
                        // Recorded before anything is shown so that OneDrive2PlayTrackListener can
                        // later fetch the audio list for this folder row.
                        mTrackFileIndex = i;
                        // List style shows the entries in a dialog on the UI thread and keeps the
                        // folder list; otherwise the screen list is replaced and currentState
                        // becomes 2.
                        if (TrackListController.isListStyle()) {
                            SydaVikApplication.runOnUiThread(() -> {
                                if (playfirstAudioTrackDialog == null) {
                                    playfirstAudioTrackDialog = new TrackListController(mActivity, mExplorer, true);
                                }
                                playfirstAudioTrackDialog.setPathInfos(fileName, mediaFileAudioInfo.mIndex2Audio);
                                // When the dialog asks to switch style, showTracksDialog reloads
                                // currentTrackMediaFile; in non-list style that shows the entries
                                // in the screen list.
                                playfirstAudioTrackDialog.setOnTracksUIStyleListener(() -> OneDrive2ActivityPresenter.this.showTracksDialog());
                                playfirstAudioTrackDialog.showDialog();
                            });
                        } else {
                            currentState = 2;
                            updateTrackList(mediaFileAudioInfo.mIndex2Audio, fileName);
                        }
                    }
                }

                @Override
                public void onError(Throwable th) {
                    LogPlus.d("error:" + th);
                    ToastTool.showToast(mActivity, mActivity.getString(R.string.no_track_file));
                    mView.refreshList();
                }
            });
            return;
        }
        this.mExplorer.play(i);
        this.mView.setSearchKey(mediaFile.path());
    }

    @Override
    public void showTracksDialog() {
        this.mExplorer.loadAudioInfoAsync(this.currentTrackMediaFile, new ILoadAudioInfoCallback() {
            @Override
            public void onStart() {
                mView.showEmptyView();
            }

            @Override
            public void onCompleted(MediaFileAudioInfo mediaFileAudioInfo) {
                mView.refreshList();
                if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
                    return;
                }
                if (mediaFileAudioInfo.mIndex2Audio == null) {
                    ToastTool.showToast(mActivity, mActivity.getString(R.string.no_track_file));
                    return;
                }
                LogPlus.d("mediaFileAudioInfo:" + mediaFileAudioInfo + " ,size:" + mediaFileAudioInfo.mIndex2Audio.size());
                final String fileName = currentTrackMediaFile.name();
                if (mediaFileAudioInfo.mIndex2Audio.size() == 0) {
                    ToastTool.showToast(mActivity, mActivity.getString(R.string.no_track_file));
                } else if (TrackListController.isListStyle()) {
                    SydaVikApplication.runOnUiThread(() -> {
                        if (playfirstAudioTrackDialog == null) {
                            playfirstAudioTrackDialog = new TrackListController(mActivity, mExplorer, true);
                        }
                        playfirstAudioTrackDialog.setPathInfos(fileName, mediaFileAudioInfo.mIndex2Audio);
                        playfirstAudioTrackDialog.setOnTracksUIStyleListener(() -> OneDrive2ActivityPresenter.this.showTracksDialog());
                        playfirstAudioTrackDialog.showDialog();
                    });
                } else {
                    currentState = 2;
                    updateTrackList(mediaFileAudioInfo.mIndex2Audio, fileName);
                }
            }

            @Override
            public void onError(Throwable th) {
                LogPlus.d("error:" + th);
                ToastTool.showToast(mActivity, mActivity.getString(R.string.no_track_file));
                mView.refreshList();
            }
        });
    }

    private void onClickFolder(MediaFile mediaFile) {
        if (mediaFile == null) {
            return;
        }
        updateDatas(mediaFile.mediaPath());
    }

    private boolean checkIsFolder(MediaFile mediaFile) {
        return mediaFile.isDirectory();
    }

    private boolean checkIsTrackFile(MediaFile mediaFile) {
        return Util.checkIsTrackFile(mediaFile.name());
    }

    @Override
    public void onClickCloseButton() {
        this.mActivity.finish();
    }

    @Override
    public void onClickBackButton() {
        // In folder mode, back goes up one level and clears the batch selection, or closes the
        // screen at the top. In track mode, mExplorer.refresh triggers onListChanged, which
        // restores the folder list and resets currentState to 1.
        if (this.currentState == 1) {
            if (this.mExplorer.back()) {
                getBatchModeControl().cancelSelect();
                return;
            } else {
                this.mActivity.finish();
                return;
            }
        }
        this.mExplorer.refresh();
        getBatchModeControl().cancelSelect();
    }

    @Override
    public void onClickPlayAllMusicButton() {
        int i = this.currentState;
        // In track mode, play-all picks a random entry from tracks. In folder mode,
        // AudioOptionTool handles it first, and a result of -1 leads to the fallback below.
        if (i == 2) {
            playTrackByRandom(this.tracks);
            return;
        }
        int playRamdomForFile = AudioOptionTool.playRamdomForFile(this.mExplorer, this.mMediaList, i);
        if (playRamdomForFile == -1) {
            MediaList mediaList = this.mMediaList;
            if (mediaList != null && mediaList.size() != 0) {
                // Fallback when the tool returns -1: if one randomly picked row is a track file,
                // random play starts from it; otherwise, including for an empty list, a
                // network-exception toast is shown.
                MediaFile mediaFile = (MediaFile) this.mMediaList.get(Util.getRandomPos(this.mMediaList.size() - 1));
                if (checkIsTrackFile(mediaFile)) {
                    playTrackByRandom(mediaFile);
                    return;
                }
            }
            ToastTool.showToast(SydaVikApplication.getInstance(), NameString.getResoucesString(mActivity, R.string.network_exception_toast));
        }
    }

    /**
     * Switches the player to random mode, starts a random entry, then passes every entry in key
     * order to JiShiHouBo.acquire. Null or empty input does nothing.
     */
    private void playTrackByRandom(SparseArray<PathbaseAudioInfo> sparseArray) {
        if (sparseArray == null || sparseArray.size() == 0) {
            return;
        }
        PlayerManager.getInstance().currentPlayer().setPlayMode(PlayMode.RANDOM);
        PlayFirst.play(sparseArray.valueAt(Util.getRandomPos(sparseArray.size() - 1)));
        ArrayList arrayList = new ArrayList(sparseArray.size());
        int size = sparseArray.size();
        for (int i = 0; i < size; i++) {
            arrayList.add(sparseArray.get(sparseArray.keyAt(i)));
        }
        JiShiHouBo.acquire(arrayList);
    }

    /**
     * Also sets currentTrackMediaFile, so a later showTracksDialog reloads this file.
     */
    private void playTrackByRandom(MediaFile mediaFile) {
        if (mediaFile == null) {
            return;
        }
        this.currentTrackMediaFile = mediaFile;
        OneDrive2MediaExplorer oneDrive2MediaExplorer = this.mExplorer;
        if (oneDrive2MediaExplorer == null) {
            return;
        }
        oneDrive2MediaExplorer.loadAudioInfoAsync(mediaFile, new ILoadAudioInfoCallback() {
            @Override
            public void onStart() {
                mView.showEmptyView();
            }

            @Override
            public void onCompleted(MediaFileAudioInfo mediaFileAudioInfo) {
                mView.refreshList();
                if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
                    return;
                }
                if (mediaFileAudioInfo.mIndex2Audio == null) {
                    ToastTool.showToast(mActivity, mActivity.getString(R.string.no_track_file));
                } else if (mediaFileAudioInfo.mIndex2Audio.size() == 0) {
                    ToastTool.showToast(mActivity, mActivity.getString(R.string.no_track_file));
                } else {
                    // After the random entry starts, a playlist for the current folder is built in
                    // the background. On completion it becomes SydaVik's playlist, positioned on
                    // the playing entry, and MediaListProviderManager is disabled.
                    PlayerManager.getInstance().currentPlayer().setPlayMode(PlayMode.RANDOM);
                    int randomPos = Util.getRandomPos(mediaFileAudioInfo.mIndex2Audio.size() - 1);
                    PlayFirst.play((PathbaseAudioInfo) mediaFileAudioInfo.mIndex2Audio.valueAt(randomPos));
                    PlaylistAsyncCreator.getInstance().put(new PlaylistAsyncCreator.Task(mExplorer.currentPath(), mExplorer.currentFileList(), null, false, mExplorer, new PlaylistAsyncCreator.Task.ITaskCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onCompleted(PlaylistAsyncCreator.Task task, List<AudioInfo> list, Playlist playlist) {
                            if (playlist == null) {
                                LogPlus.d("playlist is null");
                                return;
                            }
                            SydaVik.getInstance().setPlaylist(playlist);
                            playlist.setPosition(LocalMediaExplorer2.findPlayingPosition(playlist));
                            MediaListProviderManager.getInstance().disable();
                        }

                        @Override
                        public void onError(Throwable th) {
                            LogPlus.d("error," + th);
                        }
                    }));
                }
            }

            @Override
            public void onError(Throwable th) {
                LogPlus.d("error:" + th);
                ToastTool.showToast(mActivity, mActivity.getString(R.string.no_track_file));
                mView.refreshList();
            }
        });
    }

    @Override
    public void onClickPlayRandomButton() {
        PlayerManager.getInstance().currentPlayer().nextPlayMode();
    }

    @Override
    public void onClickBatchModeButton() {
        ComeFrom comeFrom = ComeFrom.OneDrive2;
        int i = this.currentState;
        // The condition reduces to i == 2, so only track mode reports TrackAudio to the batch
        // tool.
        if (i != 1 && i == 2) {
            comeFrom = ComeFrom.TrackAudio;
        }
        getBatchModeControl().openBatchMode(this.mActivity, this.mMediaList, this.mView.getHeaderView(), this.mView.getFooterView(), new BatchModeTool.CallbackUpdateUI() {
            @Override
            public void callbackUpdateSelect(int position) {
                mView.updateUI();
            }

            @Override
            public void callbackUpdateUI(int mode) {
                if (mode == 0 || mode == 2) {
                    mView.updateUI();
                }
                // While batch mode is on, the same 8 is passed as in the call after openBatchMode;
                // otherwise the view's current position is restored.
                mView.setPlayingPosition(getBatchModeControl().getBatchModeState() ? 8 : mView.getCurrentPosition());
            }
        }, comeFrom);
        this.mView.updateUI();
        this.mView.setPlayingPosition(8);
    }

    @Override
    public void onClickOptionButton(View view) {
        // The option button's tag must hold its row position as an Integer.
        onItemLongClick(view, ((Integer) view.getTag()).intValue());
    }

    @Override
    public void onItemLongClick(View view, int i) {
        // Folder mode opens menu type 30 for files and no menu for folders; track mode always
        // opens menu type 7.
        if (this.currentState == 1) {
            final MediaFile mediaFile = (MediaFile) this.mMediaList.get(i);
            if (mediaFile == null) {
                return;
            }
            boolean checkIsFolder = checkIsFolder(mediaFile);
            if (!checkIsFolder) {
                OptionMenuUtils.showOptionMenuForType(this.mActivity, this.mMediaList, i, 30, checkIsFolder);
                return;
            }
            return;
        }
        OptionMenuUtils.showOptionMenuForType(this.mActivity, this.mMediaList, i, 7, false);
    }

    private void updateDatas(MediaPath mediaPath) {
        this.mExplorer.go(mediaPath);
    }

    private void displayError(MsalException msalException) {
        ToastTool.showToast(SydaVikApplication.getInstance(), msalException.getMessage());
    }

    @Override
    public void onLongClickInInvalidPosition() {
    }

    @Override
    public void onLogin(String linkType, String refreshToken, String accessToken, boolean refresh) {
        doLogin(linkType, refreshToken, accessToken, refresh);
    }

    private void doLogin(String linkType, String refreshToken, String accessToken, boolean refresh) {
    }

    private void doSignIn() {
        Activity activity = this.mActivity;
        // Sign-in needs a live activity to host the interactive flow.
        if (activity == null || activity.isFinishing() || this.mActivity.isDestroyed()) {
            return;
        }
        // Interactive sign-in with no login hint and the shared scopes; the result arrives in
        // getAuthInteractiveCallback.
        this.mSingleAccountApp.signIn(this.mActivity, null, getScopes(), getAuthInteractiveCallback());
    }

    private AuthenticationCallback getAuthInteractiveCallback() {
        return new AuthenticationCallback() {
            @Override 
            public void onSuccess(IAuthenticationResult iAuthenticationResult) {
                // A successful sign-in stores the access token with OneDrive2Manager, then sends
                // the explorer to the drive root.
                OneDrive2Manager.getInstance().saveLastTokenConfig(new OneDrive2Manager.TokenCache.TokenConfig(iAuthenticationResult.getAccessToken()));
                refreshFileExplorerToRoot();
            }

            @Override
            public void onError(MsalException msalException) {
                String message = msalException.getMessage();
                displayError(msalException);
                mView.refreshList();
                // A message containing "Sdk cancelled" closes the screen; any other error keeps it
                // open after the toast.
                if (message != null && message.contains("Sdk cancelled")) {
                    mActivity.finish();
                }
            }

            @Override
            public void onCancel() {
                mView.refreshList();
                mView.showLoadingDialog();
                mActivity.finish();
            }
        };
    }

    private void refreshFileExplorerToRoot() {
        // Root is addressed with an empty first argument and the id "root".
        this.mExplorer.go(new OneDrive2MediaPath("", "root"));
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    private BatchModeTool getBatchModeControl() {
        return BatchModeTool.getInstance();
    }

    @Override
    public void doAuth() {
        // Always signs out first and calls doSignIn on success or error, so each doAuth ends in a
        // fresh interactive sign-in.
        if (this.mSingleAccountApp == null) {
            return;
        }
        this.mView.showEmptyView();
        this.mSingleAccountApp.signOut(new ISingleAccountPublicClientApplication.SignOutCallback() {
            @Override
            public void onSignOut() {
                doSignIn();
            }

            @Override 
            public void onError(@NonNull MsalException exc) {
                doSignIn();
            }
        });
    }

    @Override
    public int getSongCount(MediaList mediaListInfo) {
        return AudioOptionTool.getSongCount(mediaListInfo);
    }

    @Override
    public int moveToPlaySelection(int first, int last, RecorderL.Move_To_Position_Type type) {
        // The scroll target is computed from the shown list and the currently playing audio.
        return PlayPositioningView.computeScrollPosition(this.mMediaList, PlayerManager.getInstance().currentPlayingAudio(), first, last, type);
    }

    private int getOffsetInCache() {
        // The cache key is the current path's path(); with no current path, both getters return 0.
        if (this.mExplorer.currentPath() != null) {
            String path = this.mExplorer.currentPath().path();
            Integer num = this.mMap_OffsetCache.get(path);
            if (num != null) {
                return num.intValue();
            }
        }
        return 0;
    }

    private int getFirstPositionInCache() {
        if (this.mExplorer.currentPath() != null) {
            String path = this.mExplorer.currentPath().path();
            Integer num = this.mMap_PositionCache.get(path);
            if (num != null) {
                return num.intValue();
            }
        }
        return 0;
    }

    private void saveRecyclerViewPositionCache(int position, int offset) {
        if (this.mExplorer.currentPath() != null) {
            String path = this.mExplorer.currentPath().path();
            // Position and offset are written together so a restore never pairs values from
            // different scrolls.
            this.mMap_PositionCache.put(path, Integer.valueOf(position));
            this.mMap_OffsetCache.put(path, Integer.valueOf(offset));
        }
    }

    /**
     * Plays the entry at index i through valueAt, not at key i, which matches TrackMediaList's row
     * order. It then builds the current folder's playlist in the background, just as random play
     * does.
     */
    private void playTrack(SparseArray<PathbaseAudioInfo> sparseArray, int i) {
        if (sparseArray == null || sparseArray.size() == 0) {
            LogPlus.d("###tracks is null or empty");
            return;
        }
        OneDrive2MediaExplorer oneDrive2MediaExplorer = this.mExplorer;
        if (oneDrive2MediaExplorer == null) {
            return;
        }
        // Registered before playback so that each later playlist change re-points the position at
        // the playing entry.
        SydaVik.getInstance().setOnPlaylistChangeListener(this.onPlaylistChangeListener);
        PlayFirst.play(sparseArray.valueAt(i));
        OneDrive2MediaExplorer oneDrive2MediaExplorer2 = this.mExplorer;
        PlaylistAsyncCreator.getInstance().put(new PlaylistAsyncCreator.Task(this.mExplorer.currentPath(), this.mExplorer.currentFileList(), null, false, oneDrive2MediaExplorer2, new PlaylistAsyncCreator.Task.ITaskCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted(PlaylistAsyncCreator.Task task, List<AudioInfo> list, Playlist playlist) {
                if (playlist == null) {
                    LogPlus.d("playlist is null");
                    return;
                }
                SydaVik.getInstance().setPlaylist(playlist);
                playlist.setPosition(OneDrive2MediaExplorer.findPlayingPosition(playlist));
                MediaListProviderManager.getInstance().disable();
            }

            @Override
            public void onError(Throwable th) {
            }
        }));
    }

    private final SydaVik.OnPlaylistChangeListener onPlaylistChangeListener = playlist -> {
        // Runs on every SydaVik playlist change and moves the playlist position to the entry that
        // is playing.
        int findPlayingPosition = OneDrive2MediaExplorer.findPlayingPosition(playlist);
        playlist.setPosition(findPlayingPosition);
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions broadcastActions) {
        // Only UPDATE_PLAY_MODE is handled; its code is passed to the view as the current
        // position.
        if (broadcastActions.label.equals(BroadcastActions.UPDATE_PLAY_MODE)) {
            this.mView.setCurrentPosition(broadcastActions.code);
        }
    }

    /**
     * Static entry point that lets OneDrive2OpenTrackListListener reach the private updateTrackList.
     */
    public static void callUpdateTrackList(OneDrive2ActivityPresenter oneDrive2ActivityPresenter, MediaList mediaList, String title) {
        oneDrive2ActivityPresenter.updateTrackList(mediaList, title);
    }

}

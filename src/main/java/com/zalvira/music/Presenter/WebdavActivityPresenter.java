/*
 * Drives a WebDAV file browser screen. It reads the last server config, optionally switching to
 * one named in the launching intent, then initialises WebdavManager and the WebDAV media explorer
 * and pushes each list the explorer reports to the view. The int currentState picks the mode: 1
 * while browsing files and folders, and 2 while showing the tracks inside one track file. Taps,
 * long taps, play-all, batch mode and back all branch on it. Playing a track starts it at once and
 * builds the full playlist in the background through PlaylistAsyncCreator. setView must run first,
 * since it sets the view, activity, configs and explorer the other methods use, and onDestroy
 * undoes its explorer and EventBus registrations.
 */
package com.zalvira.music.Presenter;

import app.event.BroadcastActions;

import app.dialog.TrackListController;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import davlistener.WebDavListener;

import webdav.impl.ServerConfig2;
import webdav.impl.AppExecutors;

import com.zalvira.music.R;
import com.zalvira.music.Activity.AudioPlayTVActivity;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.SmartAv;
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
import com.zalvira.music.sydavik.mediaprovider.webdav.WebdavManager;
import com.zalvira.music.sydavik.mediaprovider.webdav.WebdavMediaExplorer;
import com.zalvira.music.sydavik.mediaprovider.webdav.WebdavMediaPath;
import com.zalvira.music.sydavik.mediaprovider.webdav.WebdavMediaProvider;
import com.zalvira.music.sydavik.meta.AudioItem;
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
import com.thegrizzlylabs.sardineandroid.impl.SardineException;

import davmodel.DavFile;
import davmodel.Task;

import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.contract.FileListView;

public class WebdavActivityPresenter implements FileListView {
    /**
     * Intent extra whose value is compared with each saved config's host to choose which server to
     * open.
     */
    public static final String INTENT_WEBDAV_CONFIG_ID = "INTENT_WEBDAV_CONFIG_ID";
    private FileListView.FileListViewHost mView;
    /**
     * 1 while browsing the explorer's file list (reset on every list change), 2 while showing the
     * tracks of one file. Package-visible so TrackListLoadListener can switch it.
     */
    int currentState = 1;
    private Activity mActivity;
    /**
     * The list the view currently shows: folder contents in state 1, tracks in state 2. Positions
     * coming from the view index into it.
     */
    private MediaList mMediaList;
    /**
     * Set only by the SparseArray overload of updateTrackList. Read by taps and random play in
     * state 2.
     */
    private SparseArray<PathbaseAudioInfo> tracks;
    /**
     * Created lazily on the first list-style track display and reused afterwards.
     */
    private TrackListController playfirstAudioTrackDialog;
    /**
     * Last track file tapped or random-played; showTracksDialog reloads its audio info.
     */
    private MediaFile currentTrackMediaFile;
    /**
     * Installed on SydaVik before each track play. On a playlist change it moves the position to
     * wherever the currently playing item and its audio info are found.
     */
    private final SydaVik.OnPlaylistChangeListener onPlaylistChangeListener = playlist -> {
        int playPositon = WebdavMediaExplorer.findPlayingPosition(playlist, SydaVik.getInstance().getCurrentPlayingItem(), SydaVik.getInstance().getCurrentPlayingAudioInfo());
        playlist.setPosition(playPositon);
    };
    private ServerConfig2 webDavConfig;
    /**
     * Last-used server credentials, loaded in setView. The intent switch and doLogin change it and
     * save it again.
     */
    private WebdavManager.TokenCache.ServerTokenConfig serverTokenConfig;

    /**
     * Request callbacks created in setView and passed to every WebdavManager.init call.
     */
    private WebDavListener onActionListener;

    /**
     * Finds the saved config whose host equals the intent extra and copies its url, credentials,
     * host id, root path and anonymous flag into serverTokenConfig, then saves it. Returns true
     * only for a non-null url that differs from the previous one: old url A with new url B gives
     * true, and a match with the same url gives false.
     */
    private boolean changeToOtherWebDAVFromIntent() {
        String host = mActivity.getIntent().getStringExtra(INTENT_WEBDAV_CONFIG_ID);
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        List<ServerConfig2> serverConfig2s = WebdavListActivityPresenter.loadWebdavConfigs();
        ServerConfig2 findServerConfig2 = null;
        for (ServerConfig2 serverConfig2:serverConfig2s){
            if (host.equals(serverConfig2.getHost())) {
                findServerConfig2 = serverConfig2;
                break;
            }
        }
        if (findServerConfig2 == null) {
            return false;
        }
        // Captured before the overwrite below so the caller can tell whether the server actually
        // changed.
        String oldUrl = serverTokenConfig.getServerUrl();
        String newUrl = findServerConfig2.getUrl();
        String username = findServerConfig2.getUsername();
        String password = findServerConfig2.getPassword();

        // An empty url leaves serverTokenConfig untouched, yet the comparison below still runs on
        // it.
        if (!TextUtils.isEmpty(newUrl)) {
            serverTokenConfig.setServerUrl(newUrl);
            // An empty username clears both account and password, so the saved config carries no
            // credentials.
            if (TextUtils.isEmpty(username)) {
                username = null;
                password = null;
            }
            serverTokenConfig.setAccount(username);
            serverTokenConfig.setPassword(password);
            serverTokenConfig.setId(findServerConfig2.getHost());
            serverTokenConfig.setAlias(findServerConfig2.getRootPath());
            serverTokenConfig.setAnonymous(findServerConfig2.isAnonymous());
            WebdavManager.getInstance().saveLastServerTokenConfig(serverTokenConfig);
        }

        if (newUrl != null && !newUrl.equals(oldUrl)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Turns a request failure into a toast after handing the current server details back to the
     * view through addServer. ConnectException is an IOException, so its branch must stay ahead of
     * the generic IOException one.
     */
    private void checkError(Throwable throwable) {
        // Errors can arrive after the activity has gone; everything below touches its views and
        // resources.
        if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) return;
        mView.showLoading();
        mView.addServer(serverTokenConfig.getServerUrl(), serverTokenConfig.getAccount(), serverTokenConfig.getPassword(), serverTokenConfig.getId(), serverTokenConfig.getAlias(), serverTokenConfig.isAnonymous());
        if (throwable instanceof SardineException) {
            SardineException sardineException = (SardineException) throwable;
            // HTTP 401 shows the login-error message and stops; any other status shows the
            // exception's own message.
            if (HttpURLConnection.HTTP_UNAUTHORIZED == sardineException.getStatusCode()) {
                ToastTool.showToast(mActivity, NameString.getResoucesString(mActivity,R.string.login_error));
                return;
            } else {
                ToastTool.setToast(SydaVikApplication.getInstance(), throwable.getLocalizedMessage());
            }
        } else if (throwable instanceof ConnectException) {
            ToastTool.setToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.server_connect_error));
        } else if (throwable instanceof IllegalArgumentException) {
            ToastTool.setToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.server_config_err));
        } else if (throwable instanceof IOException) {
            ToastTool.setToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.item_wifi_can_not_connect));
        } else {//默认
            ToastTool.setToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.connect_failed));
        }
    }

    private boolean checkIsFolder(MediaFile mediaFile) {
        return mediaFile.isDirectory();
    }


    /**
     * Also read by PlayTrackLoadListener to fetch the matching audio list again.
     */
    int mTrackFileIndex;// 当前歌曲所属文件位置


    //点击列表里的歌曲
    private void onClickTrackAudio(int position) {
        playTrack(tracks, position);
    }

    /**
     * Starts the chosen track at once through PlayFirst and opens the player screen (the TV
     * activity on TV builds). It then queues a background task that builds a playlist from the
     * explorer's current path and file list. On completion that becomes SydaVik's playlist,
     * positioned on the track that was started.
     */
    private void playTrack(SparseArray<PathbaseAudioInfo> tracks, int trackPosition) {
        if (tracks == null || tracks.size() == 0) {
            LogPlus.d("###tracks is null or empty");
            return;
        }

        if (mExplorer == null) {
            return;
        }

        // Set before playback begins so any playlist change is repositioned onto the playing item.
        SydaVik.getInstance().setOnPlaylistChangeListener(onPlaylistChangeListener);

        // Looked up by key: the view position picks the entry whose SparseArray key equals it.
        AudioInfo audioInfo = tracks.get(trackPosition);

        final AudioItem audioItem = PlayFirst.play(audioInfo);
        final AudioInfo audioInfoBackup = audioInfo;
        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
            Intent intent = new Intent(mActivity, AudioPlayTVActivity.class);
            mActivity.startActivity(intent);
        } else {
            Util.startAudioPlayActivityIfAllowed(mActivity);
        }

        PlaylistAsyncCreator playlistCreator = PlaylistAsyncCreator.getInstance();
        playlistCreator.put(new PlaylistAsyncCreator.Task(mExplorer.currentPath(), mExplorer.currentFileList(), null, false, mExplorer, new PlaylistAsyncCreator.Task.ITaskCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted(PlaylistAsyncCreator.Task task, List<AudioInfo> playlist, Playlist listPlaylist) {
                if (listPlaylist == null) {
                    LogPlus.d("playlist is null");
                    return;
                }
                SydaVik.getInstance().setPlaylist(listPlaylist);
                // Locates the already-started item and its info in the new playlist so playback
                // continues from it rather than from the start.
                int playPositon = WebdavMediaExplorer.findPlayingPosition(listPlaylist, audioItem, audioInfoBackup);



                listPlaylist.setPosition(playPositon);

                MediaListProviderManager.getInstance().disable();

            }

            @Override
            public void onError(Throwable e) {

            }
        }));
    }

    /**
     * Switches the player to random mode, starts the entry found with the key from
     * Util.getRandomPos(size - 1), then hands every track to JiShiHouBo.
     */
    private void playTrackByRandom(SparseArray<PathbaseAudioInfo> tracks) {
        if (tracks == null || tracks.size() == 0) {
            return;
        }
        PlayerManager.getInstance().currentPlayer().setPlayMode(PlayMode.RANDOM);
        int index = Util.getRandomPos(tracks.size() - 1);
        PathbaseAudioInfo createAudioInfo = tracks.get(index);
        PlayFirst.play(createAudioInfo);

        // Values are collected in ascending key order through keyAt, so gaps between keys do not
        // matter.
        List<AudioInfo> infos = new ArrayList<>(tracks.size());
        for (int i = 0, count = tracks.size(); i < count; i++) {
            infos.add(tracks.get(tracks.keyAt(i)));
        }
        JiShiHouBo.acquire(infos);
    }

    /**
     * Track files, judged by file name, have their audio info loaded asynchronously. Any other
     * file is played by the explorer at its list position and its path becomes the subtitle.
     */
    private void onClickFile(MediaFile mediaFile, int position) {
        if (checkIsTrackFile(mediaFile)) {
            currentTrackMediaFile = mediaFile;
            mExplorer.loadAudioInfoAsync(mediaFile, new ILoadAudioInfoCallback() {
                @Override
                public void onStart() {
                    mView.hideEmpty();
                }

                @Override
                public void onCompleted(MediaFileAudioInfo info) {
                    mView.showEmpty();
                    // The load may finish after the activity closed; nothing touching the UI runs
                    // then.
                    if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) return;
                    // A null track map and an empty one both end with the same not-found toast.
                    if (info.mIndex2Audio == null) {
                        ToastTool.showToast(mActivity, mActivity.getString(R.string.track_not_found));
                        return;
                    }
                    LogPlus.d("mediaFileAudioInfo:" + info + " ,size:" + info.mIndex2Audio.size());
                    final String fileName = mediaFile.name();

                    if (info.mIndex2Audio.size() == 0) {
                        ToastTool.showToast(mActivity, mActivity.getString(R.string.track_not_found));
                        return;
                    }
                    // Recorded before either display path so later lookups know which file the
                    // tracks belong to.
                    mTrackFileIndex = position;


                    // In list style the tracks open in a dialog and the screen stays in state 1.
                    // Otherwise the screen itself switches to state 2 and shows the tracks.
                    if (TrackListController.isListStyle()) {
                        SydaVikApplication.runOnUiThread(()->{
                            if (playfirstAudioTrackDialog == null) {
                                playfirstAudioTrackDialog = new TrackListController(mActivity, mExplorer,true);
                            }
                            playfirstAudioTrackDialog.setPathInfos(fileName, info.mIndex2Audio);
                            // The dialog's style toggle calls showTracksDialog, which reloads the
                            // same file and checks the style again. After a switch, the other
                            // branch renders it.
                            playfirstAudioTrackDialog.setOnTracksUIStyleListener(()-> {
                                showTracksDialog();
                            });
                            playfirstAudioTrackDialog.showDialog();
                        });
                    } else {
                        currentState = 2;
                        updateTrackList(info.mIndex2Audio, fileName);
                    }

                }

                @Override
                public void onError(Throwable e) {
                    LogPlus.d("error:" + e);
                    ToastTool.showToast(mActivity, mActivity.getString(R.string.track_not_found));
                    mView.showEmpty();
                }
            });
        } else {
            // The plain file's list position is passed straight to the explorer's play.
            mExplorer.play(position);
            mView.setSubtitle(mediaFile.path());
            if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
                Intent intent = new Intent(mActivity, AudioPlayTVActivity.class);
                mActivity.startActivity(intent);
            } else {
                Util.startAudioPlayActivityIfAllowed(mActivity);
            }
        }
    }

    private boolean checkIsTrackFile(MediaFile mediaFile) {
        String fileName = mediaFile.name();
        boolean checkIsTrackFile = Util.checkIsTrackFile(fileName);

        return checkIsTrackFile;
    }

    /**
     * Adds the "[common]" prefix unless it is already there, so "/a.flac" becomes
     * "[common]/a.flac". Reports whether the native call returns a non-empty cue for it.
     */
    private boolean isHasEmbeddedCue(String path) {
        String cuePath = !path.startsWith("[common]") ? "[common]" + path : path;
        return !TextUtils.isEmpty(SmartAv.getInstance().native_getEmbeddedCue(cuePath));
    }

    /**
     * Navigates into the folder; the new list reaches the view later through onListChanged.
     */
    private void onClickFolder(MediaFile mediaFile) {
        MediaPath mediaPath = null;
        if (mediaFile == null) return;
        mediaPath = mediaFile.mediaPath();
        updateDatas(mediaPath);
    }

    private void updateDatas(MediaPath mediaPath) {
        mExplorer.go(mediaPath);
    }

    /**
     * Saved first-visible position for the current path. Returns 0 when there is no path or no
     * entry.
     */
    private int getFirstPositionInCache() {
        int result = 0;
        if (mExplorer.currentPath() != null) {
            String key = mExplorer.currentPath().path();
            Integer value = mMap_PositionCache.get(key);
            if (value != null) {
                result = value;
            }
        }
        return result;
    }

    /**
     * Saved top offset for the current path, with the same 0 fallback as the position.
     */
    private int getOffsetInCache() {
        int result = 0;
        if (mExplorer.currentPath() != null) {
            String key = mExplorer.currentPath().path();
            Integer value = mMap_OffsetCache.get(key);
            if (value != null) {
                result = value;
            }
        }
        return result;
    }

    /**
     * Both caches are keyed by the current path string, so each folder keeps its own scroll.
     * Nothing is saved while there is no current path.
     */
    private void saveRecyclerViewPositionCache(int position, int offset) {
        if (mExplorer.currentPath() != null) {
            String key = mExplorer.currentPath().path();
            mMap_PositionCache.put(key, position);
            mMap_OffsetCache.put(key, offset);
        }
    }

    /**
     * Restores the cached scroll for the current path. Unvisited folders get (0, 0), the top of
     * the list. Assumes the RecyclerView uses a LinearLayoutManager.
     */
    private void resetRecyclerViewPosition() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mView.getRecyclerView().getLayoutManager();
        int position = getFirstPositionInCache();
        int offset = getOffsetInCache();
        layoutManager.scrollToPositionWithOffset(position, offset);
    }

    /**
     * Path to the first visible adapter position, filled in by onScrollStateChanged when scrolling
     * stops.
     */
    private Map<String, Integer> mMap_PositionCache = new HashMap<>();
    /**
     * Path to the top pixel offset of that first visible child.
     */
    private Map<String, Integer> mMap_OffsetCache = new HashMap<>();

    /**
     * Builds the explorer listener once and registers it. Every list change puts the screen back
     * in state 1 and shows the explorer's current list.
     */
    private void registerExplorerListener() {
        if (mExplorerListener == null) {
            mExplorerListener = new MediaExplorer.MediaExplorerEventListener() {
                @Override
                public void onListChanged() {
                    currentState = 1;
                    MediaList mediaList = mExplorer.currentFileList();
                    updateFileList(mediaList);
                }

                @Override
                public void onChangedError(Throwable throwable) {
                }

                @Override
                public void onLoadStart() {
                    mView.hideEmpty();
                }

                @Override
                public void onLoadCompleted() {
                    mView.showEmpty();
                    // Keeps the activity's back callback enabled only while the explorer can still
                    // go back.
                    if(mActivity instanceof BaseActivity) {
                        ((BaseActivity) mActivity).setOnBackPressedCallbackEnable(mExplorer.canBack());
                    }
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
     * Left null when the provider lacks the media_explorer feature. Many methods call it without a
     * check, so setView must have set it first.
     */
    WebdavMediaExplorer mExplorer;
    private MediaExplorer.MediaExplorerEventListener mExplorerListener;
    /**
     * Takes the explorer from the WebDAV provider's media_explorer feature and registers for its
     * events. Does nothing if the feature is absent.
     */
    private void initExplorer() {
        MediaProviderManager mediaProviderManager = MediaProviderManager.getInstance();
        MediaProvider mediaProvider = mediaProviderManager.getProvider(WebdavMediaProvider.MY_ID);
        if (mediaProvider.hasFeature("media_explorer")) {
            mExplorer = (WebdavMediaExplorer) mediaProvider.feature("media_explorer").func();

            //注册
            registerExplorerListener();
        }
    }

    /**
     * Stores the list at once, then updates the view, scroll position and title on the UI thread.
     * In the title, each %20 becomes a space, so My%20Music shows as My Music.
     */
    private void updateFileList(MediaList<MediaFile> mediaFileMediaList) {
        mMediaList = mediaFileMediaList;
        SydaVikApplication.runOnUiThread(()->{
            mView.setCurrentList(mediaFileMediaList);
            mView.updateUI();
            resetRecyclerViewPosition();
            String currentPathName = mExplorer.currentPath().name();
            mView.setTitle(currentPathName.replaceAll("%20", " "));
        });
    }

    @Override
    public void setView(FileListView.FileListViewHost view, Activity activity) {
        mView = view;
        mActivity = activity;
        serverTokenConfig = WebdavManager.getInstance().getLastServerTokenConfig();
        boolean hasOtherWebdav = changeToOtherWebDAVFromIntent();
        webDavConfig = new ServerConfig2.ServerConfigBuilder()
                .withUsername(serverTokenConfig.getAccount())
                .withPassword(serverTokenConfig.getPassword())
                .withUrl(serverTokenConfig.getServerUrl())
                .withAnonymous(serverTokenConfig.isAnonymous())
                .build();
        onActionListener = new WebDavListener() {
            @Override
            public void onRequestStart(Task task) {
                mView.hideEmpty();
            }

            @Override
            public void onRequestEnd(Task task) {
                mView.showEmpty();
            }

            @Override
            public void onError(Throwable throwable) {
                checkError(throwable);
            }

            @Override
            public void onError(Task task, Throwable throwable) {
                checkError(throwable);
            }

            @Override
            public void onListFiles(Task task, List<DavFile> files) {

            }

            @Override
            public void onUpload(Task task, boolean result) {

            }

            @Override
            public void onDelete(Task task, boolean result) {

            }

        };
        // Must come before initExplorer so the explorer works against the server configured here.
        WebdavManager.getInstance().init(webDavConfig, onActionListener);
        initExplorer();
        if(mExplorer instanceof WebdavMediaExplorer) {
            try {
                // Derives the library path under the server's base url. For base B and url B +
                // "/dav/music/", it cuts the trailing slash to give "/dav/music". A lone "/" is
                // kept because the check needs at least two characters. Any failure is logged and
                // the root path is left unset.
                String realWebdavLibUrl = webDavConfig.getUrl();
                String baseUrl = webDavConfig.getBaseUrl();
                String fullUrlPath = realWebdavLibUrl.substring(baseUrl.length());
                if(fullUrlPath.length() >= 2
                         && fullUrlPath.endsWith("/")) {
                    fullUrlPath = fullUrlPath.substring(0,fullUrlPath.length() - "/".length());
                }
                ((WebdavMediaExplorer) mExplorer).setRootServerUrlPath(fullUrlPath);
            } catch (Throwable throwable) {
                HibyMusicSdk.printStackTrace(throwable);
            }
        }
        // A switch to a different server starts at its root; otherwise the explorer reloads its
        // saved history path.
        if (hasOtherWebdav) {
            refreshFileExplorerToRoot();
        } else {
            mExplorer.readHistoryPath();
        }
        registerEventBus();

    }

    @Override
    public void showTracksDialog() {
        mExplorer.loadAudioInfoAsync(currentTrackMediaFile, new ILoadAudioInfoCallback() {
            @Override
            public void onStart() {
                mView.hideEmpty();
            }

            @Override
            public void onCompleted(MediaFileAudioInfo info) {
                mView.showEmpty();
                if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) return;
                if (info.mIndex2Audio == null) {
                    ToastTool.showToast(mActivity, mActivity.getString(R.string.track_not_found));
                    return;
                }
                LogPlus.d("mediaFileAudioInfo:" + info + " ,size:" + info.mIndex2Audio.size());
                final String fileName = currentTrackMediaFile.name();

                if (info.mIndex2Audio.size() == 0) {
                    ToastTool.showToast(mActivity, mActivity.getString(R.string.track_not_found));
                    return;
                }

                if (TrackListController.isListStyle()) {
                    SydaVikApplication.runOnUiThread(()->{
                        if (playfirstAudioTrackDialog == null) {
                            playfirstAudioTrackDialog = new TrackListController(mActivity, mExplorer,true);
                        }
                        playfirstAudioTrackDialog.setPathInfos(fileName, info.mIndex2Audio);
                        playfirstAudioTrackDialog.setOnTracksUIStyleListener(()-> {
                            showTracksDialog();
                        });
                        playfirstAudioTrackDialog.showDialog();
                    });
                } else {
                    currentState = 2;
                    updateTrackList(info.mIndex2Audio, fileName);
                }

            }

            @Override
            public void onError(Throwable e) {
                LogPlus.d("error:" + e);
                ToastTool.showToast(mActivity, mActivity.getString(R.string.track_not_found));
                mView.showEmpty();
            }
        });
    }

    /**
     * Runs on a background executor. It writes the new details into both serverTokenConfig and
     * webDavConfig, initialises WebdavManager again, adds the config to the saved list and then
     * goes to the root.
     */
    private void doLogin(String url, String account, String password, boolean anonymous, String id, String alias) {
        AppExecutors.getInstance().getExecutor().forBackgroundTasks().execute(()->{
            mView.hideEmpty();
            serverTokenConfig.setServerUrl(url);
            serverTokenConfig.setAccount(account);
            serverTokenConfig.setPassword(password);
            serverTokenConfig.setAlias(alias);
            serverTokenConfig.setId(id);
            serverTokenConfig.setAnonymous(anonymous);
            WebdavManager.getInstance().saveLastServerTokenConfig(serverTokenConfig);
            webDavConfig.setUsername(account);
            webDavConfig.setPassword(password);
            webDavConfig.setAnonymous(anonymous);
            webDavConfig.setUrl(url);

            // Has to follow the webDavConfig updates so the manager picks up the new url and
            // credentials.
            WebdavManager.getInstance().init(webDavConfig, onActionListener);

            WebdavListActivityPresenter.saveWebDavConfigs(id, url, account, password, alias, anonymous);
            mView.showEmpty();
            mView.hideLoading();
            refreshFileExplorerToRoot();
        });
    }


    private BatchModeTool getBatchModeControl() {
        return BatchModeTool.getInstance();
    }

    @Override
    public void onItemClick(View paramView, int position) {
        if (getBatchModeControl().getBatchModeState()) {
            getBatchModeControl().toggleBatchSelec(position);
        } else {
            if (currentState == 1) {
                MediaFile mediaFile = (MediaFile) mMediaList.get(position);
                if (mediaFile == null) {
                    return;
                }
                boolean isFolder = checkIsFolder(mediaFile);
                if (isFolder) {
                    onClickFolder(mediaFile);
                } else {
                    onClickFile(mediaFile, position);
                }
            } else {
                onClickTrackAudio(position);
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int pos) {
        if (currentState == 1) {
            MediaFile mediaFile = (MediaFile) mMediaList.get(pos);
            if (mediaFile == null) {
                return;
            }
            boolean isFolder = mediaFile.isDirectory();
            OptionMenuUtils.showOptionMenuForType(mActivity, mMediaList, pos, 29, isFolder);
        } else {
            OptionMenuUtils.showOptionMenuForType(mActivity, mMediaList, pos, 7, false);
        }
    }

    @Override
    public void onLongClickInInvalidPosition() {
    }

    @Override
    public void onClickCloseButton() {
        mActivity.finish();
    }

    @Override
    public void onClickOptionButton(View view) {
        // The option button's tag must hold its row position as an Integer; the tap then shows
        // that row's long-click menu.
        int position = (Integer) view.getTag();
        onItemLongClick(view, position);
    }


    @Override
    public void onClickPlayAllMusicButton() {
        if (currentState == 2) {
            playTrackByRandom(tracks);
            return;
        }

        int result = AudioOptionTool.playRamdomForFile(mExplorer, mMediaList, currentState);
        if (result == -1) {
            if (mMediaList != null && mMediaList.size() != 0) {
                int randomPos = Util.getRandomPos(mMediaList.size() - 1);
                MediaFile mediaFile = (MediaFile) mMediaList.get(randomPos);
                if (checkIsTrackFile(mediaFile)) { // 随机到的不是文件夹
                    playTrackByRandom(mediaFile);
                    return;
                }
            }
            ToastTool.showToast(SydaVikApplication.getInstance(),NameString.getResoucesString(mActivity,R.string.music_not_found));
        }
    }


    @Override
    public void onClickPlayRandomButton() {
        PlayerManager.getInstance().currentPlayer().nextPlayMode();
    }

    @Override
    public void onClickBatchModeButton() {
        ComeFrom comeFrom = ComeFrom.WEBDAV;
        if (currentState == 1) {
            comeFrom = ComeFrom.WEBDAV;
        } else if (currentState == 2) {
            comeFrom = ComeFrom.TrackAudio;
        }
        getBatchModeControl().openBatchMode(mActivity, mMediaList, mView.getTopView(), mView.getBottomView(), new BatchModeTool.CallbackUpdateUI() {
            @Override
            public void callbackUpdateUI(int type) {
                // Types 0 and 2 redraw the list, type 1 does not, and every type updates the
                // count.
                switch (type) {
                    case 1:
                        break;

                    case 0:
                    case 2:
                        mView.updateUI();
                        break;
                }
                mView.setCount(getBatchModeControl().getBatchModeState() ? 8
                        : mView.getPosition());
            }

            @Override
            public void callbackUpdateSelect(int position) {
                mView.updateUI();
            }
        }, comeFrom);
        mView.updateUI();
        mView.setCount(View.GONE);
    }

    @Override
    public void onBackPressed() {
        onClickBackButton();
    }

    @Override
    public void onClickBackButton() {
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
    public void refreshFileExplorer() {
        mExplorer.readHistoryPath();
    }

    /**
     * Wraps the tracks in a TrackMediaList so the view and position lookups work by index, and
     * keeps the SparseArray for playback.
     */
    private void updateTrackList(SparseArray<PathbaseAudioInfo> tracks, String trackName) {
        this.tracks = tracks;
        TrackMediaList trackMediaList = new TrackMediaList(tracks);
        mMediaList = trackMediaList;
        mView.setPlayList(trackMediaList);
        mView.setTitle(trackName);
    }

    /**
     * Package-visible for TrackListLoadListener. Unlike the SparseArray overload, it leaves tracks
     * unchanged.
     */
    void updateTrackList(MediaList tracks, String trackName) {
        mMediaList = tracks;
        mView.setPlayList(tracks);
        mView.setTitle(trackName);
    }

    /**
     * An empty WebdavMediaPath stands for the server root.
     */
    private void refreshFileExplorerToRoot() {
        mExplorer.go(new WebdavMediaPath(""));
    }

    @Override
    public int moveToPlaySelection(int firstPosition, int lastPosition, RecorderL.Move_To_Position_Type isLeft2Right) {
        return PlayPositioningView.computeScrollPosition(mMediaList, PlayerManager.getInstance().currentPlayingAudio(), firstPosition, lastPosition, isLeft2Right);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            View tempView = layoutManager.getChildAt(0);
            if (tempView != null) {
                int offset = tempView.getTop();
                saveRecyclerViewPositionCache(layoutManager.getPosition(tempView), offset);
            }
        }
    }

    /**
     * 随机播放音轨文件中的一首音轨
     */
    private void playTrackByRandom(MediaFile currentTrackMediaFile) {


        // Loads the file's tracks, sets random mode and starts one random track, then builds the
        // folder playlist in the background. Unlike playTrack, the playlist position comes from
        // LocalMediaExplorer2.findPlayingPosition.
        if (currentTrackMediaFile == null) {
            return;
        }
        // Stored so a later showTracksDialog targets this file.
        this.currentTrackMediaFile = currentTrackMediaFile;
        if (mExplorer != null) {
            mExplorer.loadAudioInfoAsync(currentTrackMediaFile, new ILoadAudioInfoCallback() {
                @Override
                public void onStart() {
                    mView.hideEmpty();
                }

                @Override
                public void onCompleted(MediaFileAudioInfo info) {
                    mView.showEmpty();
                    if ( mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
                        return;
                    }


                    if (info.mIndex2Audio == null) {
                        ToastTool.showToast(mActivity, mActivity.getString(R.string.track_not_found));
                        return;
                    }

                    if (info.mIndex2Audio.size()== 0) {
                        ToastTool.showToast(mActivity, mActivity.getString(R.string.track_not_found));
                        return;
                    }


                    //设置为随机播放
                    PlayerManager.getInstance().currentPlayer().setPlayMode(PlayMode.RANDOM);

                    int index = Util.getRandomPos(info.mIndex2Audio.size() - 1);
                    PlayFirst.play(info.mIndex2Audio.get(index));
                    PlaylistAsyncCreator playlistCreator = PlaylistAsyncCreator.getInstance();
                    playlistCreator.put(new PlaylistAsyncCreator.Task(mExplorer.currentPath(), mExplorer.currentFileList(), null, false, mExplorer, new PlaylistAsyncCreator.Task.ITaskCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onCompleted(PlaylistAsyncCreator.Task task, List<AudioInfo> playlist, Playlist listPlaylist) {
                            if (listPlaylist == null) {
                                LogPlus.d("playlist is null");
                                return;
                            }
                            SydaVik.getInstance().setPlaylist(listPlaylist);
                            int playPositon = LocalMediaExplorer2.findPlayingPosition(listPlaylist);
                            listPlaylist.setPosition(playPositon);

                            MediaListProviderManager.getInstance().disable();
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogPlus.d("error," + e);
                        }
                    }));

                }

                @Override
                public void onError(Throwable e) {
                    LogPlus.d("error:" + e);
                    ToastTool.showToast(mActivity, mActivity.getString(R.string.track_not_found));
                    mView.showEmpty();
                }
            });
        }
    }

    @Override
    public void onLogin(String url, String account, String password, boolean anonymous, String id, String alias) {
        doLogin(url, account, password, anonymous, id, alias);
    }

    @Override
    public int getSongCount(MediaList mMusicDetailList) {
        return AudioOptionTool.getSongCount(mMusicDetailList);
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

    public void registerEventBus() {
        // Guarded because EventBus throws when the same subscriber is registered twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus() {
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 播放模式更新时刷新列表显示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions type) {
        // Only UPDATE_PLAY_MODE events are used; their code goes to the view as the item mode.
        if (type.label.equals(BroadcastActions.UPDATE_PLAY_MODE)) {
            mView.setItemMode(type.code);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onEvent(DeleteEvent event) {
        if(event.mComeFrom != ComeFrom.WEBDAV) return;
        if(event.mIsSuccess){
            ToastTool.setToast(mActivity,mActivity.getResources().getString(R.string.delete_success));
            mExplorer.refresh();
        }else{
            ToastTool.setToast(mActivity,mActivity.getResources().getString(R.string.delete_fail));
        }
    }

    /**
     * Fixed in-memory MediaList holding tracks copied in key order. It always reports ready and
     * active. Registering a listener calls it back at once with this list, so listeners such as
     * TrackListLoadListener fire synchronously.
     */
    public static class TrackMediaList extends MediaList<PathbaseAudioInfo>{
        List<PathbaseAudioInfo> mData = new ArrayList<>();

        public TrackMediaList(SparseArray<PathbaseAudioInfo> data) {
            super(null);
            for (int i = 0, count = data.size(); i < count; i++) {
                mData.add(data.get(data.keyAt(i)));
            }
        }

                @Override
        public Class<? extends IMediaInfo> getDataClass() {
            return MediaFile.class;
        }

        @Override
        public int indexOf(Object object) {
            if(!(object instanceof  PathbaseAudioInfo)){
                return -1;
            }
            return mData.indexOf(object);
        }

        @Override
        public int realSize() {
            return size();
        }

        @Override
        public int size() {
            return mData != null ? mData.size() : 0;
        }

        @Override
        public PathbaseAudioInfo get(int i) {
            // An out-of-range index returns null instead of throwing.
            if(i >= 0 && i < mData.size()) {
                return mData.get(i);
            } else {
                return null;
            }
        }

        @Override
        public PathbaseAudioInfo remove(int i) {
            // Unlike get, an out-of-range index throws from the backing ArrayList.
            return mData.remove(i);
        }

        @Override
        public boolean remove(PathbaseAudioInfo audioInfo) {
            return mData.remove(audioInfo);
        }

        @Override
        public void waitForLoaded() throws InterruptedException {

        }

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
        public void registerOnChangedListener(OnChangedListener onChangedListener) {
            onChangedListener.onChanged(this);
        }

        @Override
        public void removeOnChangedListener(OnChangedListener onChangedListener) {

        }
    }

}

/*
 * Browses a WebDAV server as a folder tree and starts playback from it. Navigation through go,
 * back, refresh and readHistoryPath sets the shared current path and issues a new file query to
 * the provider. The resulting file list reports back through onChanged, which notifies listeners,
 * drops the cached audio list and signals load completion. The audio list for the current folder
 * is built lazily from the same path. Playing a file first loads its audio info on a background
 * executor and plays its first track at once. It then queues an asynchronous playlist build for
 * the whole folder and moves the finished playlist to the track already playing.
 */
package com.zalvira.music.sydavik.mediaprovider.webdav;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListOnChangeListener;
import com.zalvira.music.sydavik.medialist.SubListOfMediaList;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.IMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaExplorer;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaFileAudioInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.PlayableMedia;
import com.zalvira.music.sydavik.mediaprovider.core.ILoadAudioInfoCallback;
import com.zalvira.music.sydavik.mediaprovider.core.PlayFirst;
import com.zalvira.music.sydavik.mediaprovider.core.PlaylistAsyncCreator;
import com.zalvira.music.sydavik.mediaprovider.core.ThreadTaskExecutor;
import com.zalvira.music.sydavik.mediaprovider.local.MediaListProviderManager;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.utils.LogPlus;

import io.reactivex.Observable;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Serves as the change listener of its own current file list, and is passed to
 * PlaylistAsyncCreator tasks as the object that loads audio info for a path.
 */
public class WebdavMediaExplorer extends MediaExplorer implements MediaList.OnChangedListener, PlaylistAsyncCreator.ILoadAudioInfos {
    /**
     * readHistoryPath starts here when no path has been visited yet.
     */
    public static final String rootPath = "";



    /**
     * Replaced by every update call and registered with this explorer; it stays null until the
     * first navigation, so play needs go to have run first.
     */
    protected MediaList<MediaFile> mCurrentFileList;                /* 当前目录的文件列表 */

    /**
     * Reset to null whenever the file list changes, so the next currentAudioList call queries the
     * new current path.
     */
    protected MediaList<PathbaseAudioInfo> mCurrentAudioList;       /* 当前界面展示的音乐列表 */

    /**
     * Only one load is tracked; starting a new one cancels the previous.
     */
    private Future<?> loadAudioInfoAsyncFuture;                     /* 异步加载 AudioInfo 的 Future，播放时使用 */

    /**
     * Set only through setRootServerUrlPath; isCurrentRoot compares the current path string with
     * it, so back and canBack stop there.
     */
    private String rootServerUrlPath;                               /* 服务器根目录的路径 */

    /**
     * Installed before playback, so a playlist swapped in by SydaVik is moved to the item
     * already playing. If nothing matches, position 0 is used.
     */
    private final SydaVik.OnPlaylistChangeListener onPlaylistChangeListener = playlist ->
            playlist.setPosition(findPlayingPosition(playlist, SydaVik.getInstance().getCurrentPlayingItem(), SydaVik.getInstance().getCurrentPlayingAudioInfo()));


    public WebdavMediaExplorer(MediaProvider mMediaProvider) {
        super(mMediaProvider);
    }

    /**
     * Queries PathbaseAudioInfo entries whose path equals the given folder; the returned list may
     * not be ready yet, which is why callers check ready().
     */
    @Override
    public MediaList<? extends PlayableMedia> audioList(MediaPath path) {
        IMediaProvider provider = MediaProviderManager.getInstance().getProvider(WebdavMediaProvider.MY_ID);
        QueryResult audioResult = provider
                .query(PathbaseAudioInfo.class)
                .where().equalTo("path", path)
                .done();
        MediaList<PathbaseAudioInfo> result = new MediaList<>(audioResult);
        return result;
    }

    /**
     * Returns a window over the current audio list covering the tracks that one file position maps
     * to. For example, if filePositionToAudioPosition(3) is 5 and audioListAtPosition(3) holds 3
     * items, the window is setData(5, 3). The range is set now if the list is ready, or else by a
     * one-shot listener once it loads.
     */
    @Override
    public MediaList<? extends PlayableMedia> audioListInPosition(final int position) {
        MediaList<? extends PlayableMedia> audioList = currentAudioList();
        // Created with an empty range so the caller gets a list object at once, before the range
        // is known.
        final SubListOfMediaList subList = new SubListOfMediaList<>(audioList, 0, 0);
        if (audioList.ready()) {
            WebdavAudioQueryResult queryResult = (WebdavAudioQueryResult) audioList.myResult();
            int audioPosition = queryResult.filePositionToAudioPosition(position);
            List<PathbaseAudioInfo> audios = queryResult.audioListAtPosition(position);
            // A null track list for that file gives an empty window.
            subList.setData(audioPosition, audios != null ? audios.size() : 0);
        } else {
            /* 列表未加载完成，等加载完成后再设置子列表范围 */
            audioList.registerOnChangedListener(new MediaListOnChangeListener() {
                @Override
                public <T extends IMediaInfo> void onChanged(MediaList<T> list) {
                    // A null list is ignored, and the listener stays registered.
                    if (list == null) {
                        return;
                    }
                    WebdavAudioQueryResult queryResult = (WebdavAudioQueryResult) list.myResult();
                    int audioPosition = queryResult.filePositionToAudioPosition(position);
                    List<PathbaseAudioInfo> audios = queryResult.audioListAtPosition(position);
                    subList.setData(audioPosition, audios != null ? audios.size() : 0);
                    // Removed after the first change so that later reloads don't reset the window.
                    list.removeOnChangedListener(this);
                }
            });
        }
        return subList;
    }

    /**
     * Moves to the parent folder unless the current path is empty, "/", the configured root, or
     * resolves to the server's base URL once its query string is cut off. Returns false in those
     * cases and true after navigating.
     */
    @Override
    public boolean back() {
        if (mCurrentPath == null) {
            return false;
        }

        String currentPath = mCurrentPath.path();
        if (currentPath == null || currentPath.equalsIgnoreCase("")) {
            return false;
        }
        try{
            if ("/".equals(currentPath)) {
                return false;
            }

            if (isCurrentRoot()) {
                return false;
            }

            /** 当前在Webdav服务器的根目录 */
            String webDavServerPath = WebdavManager.getInstance().getStreamPath(currentPath);
            String tempUrl = webDavServerPath;
            // Everything from the last '?' is dropped, so a stream path ending in "?a=1" can still
            // match the configured URL.
            int findIndex = tempUrl.lastIndexOf("?");
            if (-1 != findIndex) {
                webDavServerPath = tempUrl.substring(0, findIndex);
            }

            // A match with the client's configured URL means the server root, where back stops.
            if (webDavServerPath.equals(WebdavManager.getInstance().getWebDavClient().getConfig().getUrl())) {
                return false;
            }
        }catch(Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }

        // Without a parent, navigation goes to an empty WebDAV path instead.
        if (mCurrentPath.parent() != null) {
            go(mCurrentPath.parent());
        } else {                                        /* 已经是根目录，直接返回一个默认空路径 */
            go(new WebdavMediaPath(""));
            return true;
        }

        return true;
    }

    /**
     * Repeats back's checks without navigating; the two must be edited together so that canBack
     * predicts what back returns.
     */
    public boolean canBack() {
        if (mCurrentPath == null) {
            return false;
        }

        String currentPath = mCurrentPath.path();
        if (currentPath == null || currentPath.equalsIgnoreCase("")) {
            return false;
        }
        try{
            if ("/".equals(currentPath)) {
                return false;
            }

            if (isCurrentRoot()) {
                return false;
            }

            /** 当前在Webdav服务器的根目录 */
            String webDavServerPath = WebdavManager.getInstance().getStreamPath(currentPath);
            String tempUrl = webDavServerPath;
            int findIndex = tempUrl.lastIndexOf("?");
            if (-1 != findIndex) {
                webDavServerPath = tempUrl.substring(0, findIndex);
            }

            if (webDavServerPath.equals(WebdavManager.getInstance().getWebDavClient().getConfig().getUrl())) {
                return false;
            }
        }catch(Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return true;
    }

    /**
     * Returns false while rootServerUrlPath is unset, because equals(null) is false. Callers check
     * mCurrentPath for null first.
     */
    private boolean isCurrentRoot() {
        if (mCurrentPath.path().equals(rootServerUrlPath)) {
            return true;
        }

        return false;
    }

    /**
     * Built on the first call from the current path and cached until the file list next changes.
     */
    @Override
    public MediaList<? extends PlayableMedia> currentAudioList() {
        if (mCurrentAudioList == null) {
            // The cast holds because audioList builds a MediaList of PathbaseAudioInfo.
            mCurrentAudioList = (MediaList<PathbaseAudioInfo>) audioList(mCurrentPath);
        }
        return mCurrentAudioList;
    }

    @Override
    public MediaList<MediaFile> currentFileList() {
        return mCurrentFileList;
    }

    /**
     * Per-position file lists are not supported here; this returns null.
     */
    @Override
    public MediaList<MediaFile> currentFileList(int position) {
        return null;
    }

    /**
     * Wraps the single path in a list so it goes through the batch delete.
     */
    @Override
    public void delete(MediaPath path) {
        List<MediaPath> paths = new ArrayList<>();
        paths.add(path);
        delete(paths);
    }

    /**
     * Deletes on the io scheduler and reports on the main thread. It ends batch mode and posts the
     * number of requested paths along with the server's overall success flag.
     */
    @Override
    public void delete(final List<MediaPath> src) {
        // Reduced to plain path strings before the work moves off the caller's thread.
        List<String> temp = new ArrayList<>();
        for (MediaPath path: src) {
            temp.add(path.path());
        }

        Observable
                .just(temp)
                .map(new Function<List<String>, Boolean>() {
                    @Override
                    public Boolean apply(List<String> strings) throws Exception {
                        return WebdavManager.getInstance().deleteFiles(strings);
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        DeleteEvent.stopBatchMode();
                        DeleteEvent.setDeleteEnd(ComeFrom.WEBDAV, src.size(), aBoolean);
                    }
                });
    }

    /**
     * Uses the same query as update, but the result neither becomes current nor gets a listener.
     */
    @Override
    public MediaList<MediaFile> fileList(MediaPath path) {
        IMediaProvider provider = MediaProviderManager.getInstance().getProvider(WebdavMediaProvider.MY_ID);
        QueryResult result = provider
                .query(MediaFile.class)
                .where().equalTo("path", path)
                .done();
        return new MediaList<MediaFile>(result);
    }

    /**
     * Null is ignored; otherwise the path becomes current and a new file query starts. The cached
     * audio list is cleared later, in onChanged, when the new file list reports.
     */
    @Override
    public void go(MediaPath path) {
        if(path==null){
            return;
        }
        mCurrentPath = path;
        update();
    }


    /**
     * Runs one audio-info load at a time on the shared executor. If a previous load is still
     * running, the executor pool is shut down before that future is cancelled. The callback
     * receives onStart and onCompleted on the worker thread.
     */
    public void loadAudioInfoAsync(MediaFile mediaFile,ILoadAudioInfoCallback callback){
        if ( null != loadAudioInfoAsyncFuture) {
            LogPlus.d("loadAudioInfoAsyncFuture is done:" + loadAudioInfoAsyncFuture.isDone());
            if (!loadAudioInfoAsyncFuture.isDone()) {
                ThreadTaskExecutor.getInstance().shutdownPool();
            }
            loadAudioInfoAsyncFuture.cancel(true);
            loadAudioInfoAsyncFuture = null;
        }

        loadAudioInfoAsyncFuture = ThreadTaskExecutor.getInstance().submit(new ThreadTaskExecutor.LoadRunnable(System.currentTimeMillis(), () -> {
            LogPlus.d("loadAudioInfoAsync, mediaFile:" + mediaFile);

            IMediaProvider provider = MediaProviderManager.getInstance().getProvider(WebdavMediaProvider.MY_ID);
            Query query = provider.query(PathbaseAudioInfo.class)
                    .where()
                    .equalTo("path", mediaFile.mediaPath());

            if (null != callback) {
                callback.onStart();
            }

            // The cast to WebdavQuery is needed by WebdavManager.loadAudioInfo, so the provider
            // has to return that query type.
            MediaFileAudioInfo mediaFileAudioInfo = WebdavManager.getInstance().loadAudioInfo((WebdavQuery) query);

            LogPlus.d("loadAudioInfoAsync, mediaFileAudioInfo:" + mediaFileAudioInfo);

            if (null != callback) {
                callback.onCompleted(mediaFileAudioInfo);
            }
        }));
    }

    /**
     * Called for a playlist task: it builds a MediaFile query on the task path and loads its audio
     * info, passing the cancellable through to WebdavManager.
     */
    @Override
    public MediaFileAudioInfo loadAudioInfos(PlaylistAsyncCreator.Task task, PlaylistAsyncCreator.Cancellable cancellable) {
        IMediaProvider provider = MediaProviderManager.getInstance().getProvider(WebdavMediaProvider.MY_ID);
        Query query = provider.query(MediaFile.class)
                .where()
                .equalTo("path", task.path);

        MediaFileAudioInfo mediaFileAudioInfo = WebdavManager.getInstance().loadAudioInfo((WebdavQuery) query, cancellable);
        return mediaFileAudioInfo;
    }


    /**
     * Maps the file position to an audio position and plays that item; a negative audio position
     * skips playback. The list's result must be a WebdavAudioQueryResult.
     */
    final void playWhileReady(MediaList list, int position) {
        WebdavAudioQueryResult queryResult = (WebdavAudioQueryResult)list.myResult();
        if (queryResult.filePositionToAudioPosition(position) >= 0) {
            IMediaInfo item = list.get(queryResult.filePositionToAudioPosition(position));
            if(item != null) {
                item.play();
            }
        }
    }

    /**
     * Finds the playlist index of the current track by comparing URL-decoded paths with any
     * "[common]" prefix removed. Entries from CUE, M3U or ISO sources must match on name as well
     * as path. Returns 0 when inputs are missing or no entry matches.
     */
    public static int findPlayingPosition(Playlist newPlaylist, AudioItem audioItem, AudioInfo audioInfo) {
        int position = 0;
        if (newPlaylist == null || (audioItem == null && audioInfo == null)) {
            LogPlus.d("### playlist == null || (audioItem == null && audioInfo == null)");
            return position;
        }
        String path = "";
        String name = "";
        // audioItem takes precedence over audioInfo as the source of path and name.
        if (audioItem != null) {
            path = audioItem.path;
            name = audioItem.name;
        } else if (audioInfo != null) {
            name = (String) audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_NAME);
            path = (String) audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
        }

        try {
            // "[common]" is 8 characters long, so "[common]/a.flac" becomes "/a.flac". A null path
            // throws here: the error is logged, the path stays null, and each later comparison
            // throws and is caught, so the result is 0.
            path = URLDecoder.decode(path, "UTF-8");
            if (path.startsWith("[common]")) {
                path = path.substring(8);
            }
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }

        boolean isCue = false;
        if (audioInfo != null) {
            IPlaylist.PlaylistItemInfo.FromWhere fromWhere = audioInfo.fromWhere();
            // Only CUE, M3U and ISO sources set isCue; any other or null source compares by path
            // alone.
            if ((null != fromWhere && fromWhere == IPlaylist.PlaylistItemInfo.FromWhere.CUE) || (null != fromWhere && fromWhere == IPlaylist.PlaylistItemInfo.FromWhere.M3U || (null != fromWhere && fromWhere == IPlaylist.PlaylistItemInfo.FromWhere.ISO))) {
                isCue = true;
            }
        }

        for (int index = 0; index < newPlaylist.size(); index++) {
            IPlaylist.PlaylistItemInfo meta = newPlaylist.getItemInfo(index);
            // Entries without item info are skipped.
            if (null == meta) {
                continue;
            }

            String tempPath = (String)meta.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
            try {
                // Playlist paths are stripped before decoding, while the current path was decoded
                // before stripping.
                if (tempPath.startsWith("[common]")) {
                    tempPath = tempPath.substring(8);
                }
                tempPath = URLDecoder.decode(tempPath, "UTF-8");
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }


            try {
                if (isCue) {
                    if (name.equals((String)meta.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_NAME)) && path.equals(tempPath)) {
                        return index;
                    }
                } else {
                    if (path.equals(tempPath)) {
                        return index;
                    }
                }
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }
            // Logged for each entry that does not match, including entries whose comparison threw.
            LogPlus.d("###path not eq, path:" + path + ",tempPath:" + tempPath);
        }

        return 0;
    }

    /**
     * Installs the playlist-change listener first, so a playlist that SydaVik swaps in is
     * repositioned. It then loads the file's audio info, plays the first track, and queues a
     * playlist build for the current folder.
     */
    private void loadAudioInfoAndPlay(final MediaFile mediaFile) {
        SydaVik.getInstance().setOnPlaylistChangeListener(onPlaylistChangeListener);
        loadAudioInfoAsync(mediaFile, new ILoadAudioInfoCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted(MediaFileAudioInfo mediaFileAudioInfo) {
                // A file with no decoded tracks plays nothing, and no playlist is built.
                if (null == mediaFileAudioInfo.mIndex2Audio
                        || mediaFileAudioInfo.mIndex2Audio.size() == 0) {
                    LogPlus.d("mediaFileAudioInfo.mIndex2Audio is null or size 0");
                    return;
                }

                AudioInfo audioInfo = mediaFileAudioInfo.mIndex2Audio.get(0);
                // Playback starts before the folder playlist exists; the returned item is later
                // used to find this track within it.
                final AudioItem audioItem = PlayFirst.play(audioInfo);
                PlaylistAsyncCreator.Task.ITaskCallback playTackTask = new PlaylistAsyncCreator.Task.ITaskCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted(PlaylistAsyncCreator.Task task, List<AudioInfo> audioInfos, Playlist playlist) {
                        if (null == playlist) {
                            LogPlus.d("playlist is null");
                            return;
                        }
                        SydaVik.getInstance().setPlaylist(playlist);
                        // Positions the new playlist on the track already playing, falling back to
                        // index 0.
                        playlist.setPosition(findPlayingPosition(playlist, audioItem, audioInfo));

                        // Disabled once the folder playlist is installed.
                        MediaListProviderManager.getInstance().disable();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogPlus.d("error," + throwable);
                    }
                };

                /** 添加播放List任务 */
                PlaylistAsyncCreator.getInstance().put(new PlaylistAsyncCreator.Task(currentPath(), mCurrentFileList, null, false, WebdavMediaExplorer.this, playTackTask));
            }

            @Override
            public void onError(Throwable throwable) {
                LogPlus.d("onError:" + throwable);
            }
        });
    }


    /**
     * The index refers to the current file list, which go must already have loaded.
     */
    @Override
    public void play(int index) {
        MediaFile mediaFile = mCurrentFileList.get(index);
            loadAudioInfoAndPlay(mediaFile);
    }

    /**
     * Plays only from sub-lists such as those returned by audioListInPosition; other list types
     * and indexes at or past the end are ignored.
     */
    @Override
    public void playTrack(MediaList list, int index) {
        if (list != null && list.size() > index && list instanceof SubListOfMediaList) {
            IMediaInfo item = list.get(index);
            if(item != null) {
                item.play();
            }
        }
    }

    /**
     * Reloads the last visited path, or the root path on first use.
     */
    public void readHistoryPath() {
        if (mCurrentPath == null) {
            go(new WebdavMediaPath(rootPath));
        } else {
            go(mCurrentPath);
        }
    }

    /**
     * Re-queries the current path without changing it.
     */
    @Override
    public void refresh() {
        update();
    }

    /**
     * Nothing is done here, because update already calls notifyLoadStart.
     */
    @Override
    public <T extends IMediaInfo> void onChangeStart(MediaList<T> list) {

    }

    /**
     * Called when the current file list has loaded. It notifies listeners first, then detaches and
     * drops the cached audio list so it is rebuilt for the new path, and finally reports load
     * completion.
     */
    @Override
    public <T extends IMediaInfo> void onChanged(MediaList<T> list) {
        notifyListener();

        if ( null != mCurrentAudioList) {
            mCurrentAudioList.clearOnChangedListeners();
        }
        mCurrentAudioList = null;

        notifyLoadCompleted();
    }

    /**
     * An error still ends the loading state; the cached audio list is kept.
     */
    @Override
    public void onError(Throwable error) {
        notifyLoadCompleted();
    }

    /**
     * Path resolution is not supported here; this returns null.
     */
    @Override
    public MediaFile resolvePathInfo(MediaPath mediapath) {
        return null;
    }

    /**
     * Signals load start, then replaces the current file list with a new query for mCurrentPath
     * and registers this explorer on it. Completion arrives through onChanged or onError.
     */
    private void update() {
        IMediaProvider provider = MediaProviderManager.getInstance().getProvider(WebdavMediaProvider.MY_ID);
        notifyLoadStart();
        QueryResult result = provider
                .query(MediaFile.class)
                .where().equalTo("path", mCurrentPath)
                .done();

        mCurrentFileList = new MediaList<MediaFile>(result);
        mCurrentFileList.registerOnChangedListener(this);
    }


    /**
     * Must be set before back and canBack can recognise the root folder.
     */
    public void setRootServerUrlPath(String rootServerUrlPath) {
        this.rootServerUrlPath = rootServerUrlPath;
    }

}

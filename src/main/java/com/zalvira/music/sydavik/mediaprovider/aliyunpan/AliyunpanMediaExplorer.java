/*
 * Browses folders of the Aliyunpan provider and starts playback from them. go, refresh and
 * readHistoryPath all lead to update, which queries the provider for MediaFile entries at
 * mCurrentPath and registers this explorer on the new list. onChanged then notifies listeners,
 * drops the cached audio list so that currentAudioList queries again lazily, and signals that
 * loading is complete. play first loads one file's tracks on the ThreadTaskExecutor and plays the
 * first one, then has PlaylistAsyncCreator build a playlist from the folder through
 * loadAudioInfos, positioned by findPlayingPosition. Deletion sends the batch to AliyunpanManager
 * and reports the outcome through DeleteEvent.
 */
package com.zalvira.music.sydavik.mediaprovider.aliyunpan;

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

public class AliyunpanMediaExplorer extends MediaExplorer implements MediaList.OnChangedListener, PlaylistAsyncCreator.ILoadAudioInfos {

    /**
     * readHistoryPath opens this path when no folder has been visited yet, and back refuses to go
     * above it, comparing it without regard to case.
     */
    public static final String rootPath = "/root";

    /**
     * Files of the folder being shown. Each update replaces it, play indexes into it, and the
     * playlist task uses it as its source list.
     */
    protected MediaList<MediaFile> mCurrentFileList;
    /**
     * Lazily built audio list for mCurrentPath. onChanged sets it to null so that the next
     * currentAudioList call queries the new folder.
     */
    protected MediaList<PathbaseAudioInfo> mCurrentAudioList;
    /**
     * Pending job from loadAudioInfoAsync, kept so that a newer load can cancel it.
     */
    private Future<?> loadAudioInfoAsyncFuture;

    /**
     * Returns the index in playlist of the track described by audioItem, or by audioInfo when
     * audioItem is null. It returns 0 when the inputs are missing or nothing matches. Both sides
     * are URL-decoded and lose a leading "[common]" before they are compared. Items from CUE, M3U
     * or ISO sources must also match by name, because several tracks can share one file path. For
     * example, if CUE tracks "A" and "B" both sit at "/m/album.flac" and audioInfo is named "B",
     * the index of "B" is returned rather than that of "A".
     */
    public static int findPlayingPosition(Playlist playlist, AudioItem audioItem, AudioInfo audioInfo) {
        if (playlist == null || (audioItem == null && audioInfo == null)) {
            LogPlus.d("### playlist == null || (audioItem == null && audioInfo == null)");
            return 0;
        }
        String name;
        String path;
        // When both are given, audioItem wins over audioInfo.
        if (audioItem != null) {
            name = audioItem.name;
            path = audioItem.path;
        } else {
            name = (String) audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_NAME);
            path = (String) audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
        }
        // The target path is decoded first and then stripped of the prefix. A failure is only
        // logged, and matching goes on with the path as it stood.
        try {
            path = URLDecoder.decode(path, "UTF-8");
            if (path.startsWith("[common]")) {
                path = path.substring("[common]".length());
            }
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        // The flag is set only when audioInfo is present and comes from CUE, M3U or ISO. An
        // AudioItem alone always matches by path only.
        boolean checkFromCueOrM3u = false;
        if (audioInfo != null && audioInfo.fromWhere() != null && audioInfo.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.CUE) {
            checkFromCueOrM3u = true;
        } else if (audioInfo != null && audioInfo.fromWhere() != null && audioInfo.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.M3U) {
            checkFromCueOrM3u = true;
        } else if (audioInfo != null && audioInfo.fromWhere() != null && audioInfo.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.ISO) {
            checkFromCueOrM3u = true;
        }

        for (int i = 0; i < playlist.size(); i++) {
            IPlaylist.PlaylistItemInfo tempItem = playlist.getItemInfo(i);
            if (tempItem != null) {
                String tempPath = (String) tempItem.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
                try {
                    // List entries are stripped first and decoded afterwards, which is the
                    // opposite order to the target path above.
                    if (tempPath.startsWith("[common]")) {
                        tempPath = tempPath.substring("[common]".length());
                    }
                    tempPath = URLDecoder.decode(tempPath, "UTF-8");
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                }

                if (checkFromCueOrM3u) {
                    if (name.equals(tempItem.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_NAME))) {
                        if (path.equals(tempPath)) {
                            return i;
                        }
                    }
                } else {
                    if (path.equals(tempPath)) {
                        return i;
                    }
                }

                LogPlus.d("###path not eq, path:" + path + ",tempPath:" + tempPath);
            }
        }

        // No match, or an empty playlist, gives position 0, the first track.
        return 0;
    }

    public AliyunpanMediaExplorer(MediaProvider provider) {
        super(provider);
    }

    @Override
    public MediaList<MediaFile> currentFileList() {
        return mCurrentFileList;
    }

    @Override
    public MediaList<MediaFile> currentFileList(int sortnum) {
        return null;
    }

    /**
     * Builds a new MediaList over a provider query for MediaFile entries at path. Unlike update,
     * it does not change mCurrentPath and does not register this explorer as a listener.
     */
    @Override
    public MediaList<MediaFile> fileList(MediaPath path) {
        // Looks up the provider by AliyunpanMediaProvider.MY_ID in MediaProviderManager instead of
        // using the provider passed to the constructor.
        IMediaProvider provider = MediaProviderManager.getInstance().getProvider(AliyunpanMediaProvider.MY_ID);
        QueryResult queryFiles = provider.query(MediaFile.class).where().equalTo("path", path).done();
        MediaList<MediaFile> mediaFiles = new MediaList<>(queryFiles);
        return mediaFiles;
    }

    @Override
    public MediaFile resolvePathInfo(MediaPath mediaPath) {
        return null;
    }

    /**
     * Uses the same query pattern as fileList, but for PathbaseAudioInfo, so the list holds the
     * playable tracks under path.
     */
    @Override
    public MediaList<? extends PlayableMedia> audioList(MediaPath path) {
        IMediaProvider provider = MediaProviderManager.getInstance().getProvider(AliyunpanMediaProvider.MY_ID);
        QueryResult queryPathbaseAudioInfos = provider.query(PathbaseAudioInfo.class).where().equalTo("path", path).done();
        MediaList<? extends PlayableMedia> audioList = new MediaList<PathbaseAudioInfo>(queryPathbaseAudioInfos);
        return audioList;
    }

    /**
     * Returns a view of the current audio list that covers the tracks belonging to the file at
     * position. The view starts as offset 0 with length 0. Its start comes from
     * filePositionToAudioPosition(position), and its length is the size of
     * audioListAtPosition(position), or 0 when that is null. If the list is already ready, the
     * range is set at once. Otherwise a listener fills it in on the list's first change.
     */
    @Override
    public MediaList<? extends PlayableMedia> audioListInPosition(final int position) {
        // This call may create the list right here, so the ready check below can see a query that
        // is still running.
        MediaList<? extends PlayableMedia> audioList = currentAudioList();
        SubListOfMediaList result = new SubListOfMediaList(audioList, 0, 0);
        if (audioList.ready()) {
            AliyunpanAudioQueryResult myResult = (AliyunpanAudioQueryResult) audioList.myResult();
            int startAudio = myResult.filePositionToAudioPosition(position);
            List<PathbaseAudioInfo> audios = myResult.audioListAtPosition(position);
            int length = audios != null ? audios.size() : 0;
            result.setData(startAudio, length);
        } else {
            audioList.registerOnChangedListener(new MediaListOnChangeListener() {
                @Override
                public <T extends IMediaInfo> void onChanged(MediaList<T> list) {
                    if (list == null) return;
                    AliyunpanAudioQueryResult myResult = (AliyunpanAudioQueryResult) list.myResult();
                    int startAudio = myResult.filePositionToAudioPosition(position);
                    List<PathbaseAudioInfo> audios = myResult.audioListAtPosition(position);
                    int length = audios != null ? audios.size() : 0;
                    result.setData(startAudio, length);
                    // Removing the listener after its first call keeps later changes of the list
                    // from resetting this view.
                    list.removeOnChangedListener(this);
                }
            });
        }
        return result;
    }

    /**
     * Creates the audio list for mCurrentPath on first use and caches it until onChanged clears
     * it.
     */
    @Override
    public MediaList<? extends PlayableMedia> currentAudioList() {
        if (mCurrentAudioList == null) {
            mCurrentAudioList = (MediaList<PathbaseAudioInfo>) audioList(mCurrentPath);
        }
        return mCurrentAudioList;
    }

    /**
     * A null path is ignored. Otherwise the path becomes current and its file list is reloaded,
     * and the load ends later through onChanged or onError.
     */
    @Override
    public void go(MediaPath mediaPath) {
        if (mediaPath == null) {
            return;
        }
        mCurrentPath = mediaPath;
        update();
    }

    /**
     * Runs the query again for the unchanged current path.
     */
    @Override
    public void refresh() {
        update();
    }

    /**
     * Moves to the parent folder and returns true, or returns false at the top. The top is a null
     * path, "/root" in any case, "/", the forms that isCurrentRoot accepts, or a path without "/".
     * For example, "/root/Music" goes to "/root" and returns true, and from "/root" it returns
     * false.
     */
    @Override
    public boolean back() {
        if (mCurrentPath == null) {
            return false;
        }
        String paths = mCurrentPath.path();
        if (paths != null && (!paths.equalsIgnoreCase(rootPath))) {
            try {
                if ("/".equals(paths)) {
                    return false;
                }

                if (isCurrentRoot()) {
                    return false;
                }

                if (!paths.contains("/")) {
                    return false;
                }
            } catch (Exception e) {
                // An exception in these checks is only logged, and navigation upward still goes
                // ahead below.
                HibyMusicSdk.printStackTrace(e);
            }
            // parent() returns the "meta_parent" that AliyunpanMediaPath stored. When there is
            // none, the empty path "" is opened instead.
            if (mCurrentPath.parent() != null) {
                go(mCurrentPath.parent());
            } else {
                go(new AliyunpanMediaPath(""));
            }
            return true;
        }
        return false;
    }

    /**
     * Wraps the single path in a list so that it shares the batch deletion and the DeleteEvent
     * reporting.
     */
    @Override
    public void delete(MediaPath mediaPath) {
        //   To delete
        List<MediaPath> list = new ArrayList<>();
        list.add(mediaPath);
        delete(list);
    }

    /**
     * The deletion runs through Observable: the Function step calls deleteFiles on the scheduler from
     * io.reactivex.schedulers.Schedulers.io(). The Consumer result is handled on AndroidSchedulers.mainThread().
     */
    @Override
    public void delete(List<MediaPath> src) {
        // Only the path strings reach AliyunpanManager.deleteFiles.
        List<String> delPaths = new ArrayList<>();
        for (MediaPath mediaPath : src) {
            delPaths.add(mediaPath.path());
        }

        Observable.just(delPaths).map(new Function<List<String>, Boolean>() {
            @Override
            public Boolean apply(List<String> mediaPathsDelete) throws Exception {
                return AliyunpanManager.getInstance().deleteFiles(mediaPathsDelete);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // Both outcomes end batch mode and report the number of paths requested.
                        // Success is the Boolean from deleteFiles, and an error is reported as
                        // false.
                        DeleteEvent.stopBatchMode();
                        DeleteEvent.setDeleteEnd(ComeFrom.Aliyunpan, src.size(), aBoolean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        HibyMusicSdk.printStackTrace(throwable);
                        DeleteEvent.stopBatchMode();
                        DeleteEvent.setDeleteEnd(ComeFrom.Aliyunpan, src.size(), false);
                    }
                });
    }

    /**
     * Reopens the last visited folder, or rootPath when none has been visited. In both cases the
     * file list is reloaded.
     */
    public void readHistoryPath() {
        if (mCurrentPath == null) {
            go(new AliyunpanMediaPath(rootPath));
            return;
        }
        go(mCurrentPath);
    }

    /**
     * Accepts three exact, case-sensitive spellings of the root. mCurrentPath must be non-null,
     * which back checks before calling it.
     */
    private boolean isCurrentRoot() {
        return "root".equals(mCurrentPath.path()) || "root/".equals(mCurrentPath.path()) || "/root".equals(mCurrentPath.path());
    }

    /**
     * position indexes mCurrentFileList, so update must already have built the list.
     */
    @Override
    public void play(int position) {
        MediaFile tempMediaFile = mCurrentFileList.get(position);
        loadAudioInfoAndPlay(tempMediaFile);
    }

    /**
     * Whenever the player's playlist is replaced, this sets the playlist's position to the
     * currently playing track, or to 0 if that track is absent.
     */
    private final SydaVik.OnPlaylistChangeListener onPlaylistChangeListener = playlist -> {
        playlist.setPosition(findPlayingPosition(
                playlist,
                SydaVik.getInstance().getCurrentPlayingItem(),
                SydaVik.getInstance().getCurrentPlayingAudioInfo()
        ));
    };

    /**
     * Starts playback in two stages. First the chosen file's tracks are loaded and the first one
     * plays at once through PlayFirst. Then a PlaylistAsyncCreator task builds a playlist from the
     * whole current folder, calling back into loadAudioInfos. Its result becomes the player's
     * playlist, positioned at the track already playing. If the file yields no tracks, nothing
     * plays and no playlist is built.
     */
    private void loadAudioInfoAndPlay(MediaFile mediaFile) {
        SydaVik.getInstance().setOnPlaylistChangeListener(onPlaylistChangeListener);

        loadAudioInfoAsync(mediaFile, new ILoadAudioInfoCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted(MediaFileAudioInfo mediaFileAudioInfo) {
                if (mediaFileAudioInfo.mIndex2Audio != null && mediaFileAudioInfo.mIndex2Audio.size() != 0) {
                    AudioInfo audioInfo = (AudioInfo) mediaFileAudioInfo.mIndex2Audio.get(0);
                    AudioItem audioItem = PlayFirst.play(audioInfo);
                    PlaylistAsyncCreator creator = PlaylistAsyncCreator.getInstance();
                    // The task is built from the current path and the current file list, with this
                    // explorer as the loader it calls back.
                    PlaylistAsyncCreator.Task task = new PlaylistAsyncCreator.Task(
                            currentPath(),
                            mCurrentFileList,
                            null,
                            false,
                            AliyunpanMediaExplorer.this,
                            new PlaylistAsyncCreator.Task.ITaskCallback() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onCompleted(PlaylistAsyncCreator.Task task, List<AudioInfo> audioInfos, Playlist out_playlist) {
                                    if (out_playlist == null) {
                                        LogPlus.d("playlist is null");
                                    } else {
                                        SydaVik.getInstance().setPlaylist(out_playlist);
                                        // audioItem and audioInfo come from the immediate play
                                        // above. This positions the new playlist at the track
                                        // already sounding instead of at index 0.
                                        int playingPosition = findPlayingPosition(out_playlist, audioItem, audioInfo);
                                        out_playlist.setPosition(playingPosition);
                                        MediaListProviderManager.getInstance().disable();
                                    }
                                }

                                @Override
                                public void onError(Throwable tr) {
                                    LogPlus.d("error," + tr);
                                }
                            }
                    );
                    creator.put(task);
                } else {
                    LogPlus.d("mediaFileAudioInfo.mIndex2Audio is null or size 0");
                }
            }

            @Override
            public void onError(Throwable tr) {
                LogPlus.d("onError:" + tr);
            }
        });
    }

    /**
     * Allows one load at a time. An earlier load is cancelled with interruption, and if it was
     * still running, the executor's pool is shut down first. The new job queries PathbaseAudioInfo
     * for the file's path and runs AliyunpanManager.loadAudioInfo. Both callbacks are invoked
     * inside the submitted job, and callback may be null.
     */
    public void loadAudioInfoAsync(MediaFile mediaFile, ILoadAudioInfoCallback callback) {
        if (loadAudioInfoAsyncFuture != null) {
            LogPlus.d("loadAudioInfoAsyncFuture is done:" + loadAudioInfoAsyncFuture.isDone());
            if (!loadAudioInfoAsyncFuture.isDone()) {
                ThreadTaskExecutor.getInstance().shutdownPool();
            }
            // On a future that has already completed, cancel(true) has no effect, so calling it
            // unconditionally here is harmless.
            loadAudioInfoAsyncFuture.cancel(true);
            loadAudioInfoAsyncFuture = null;
        }

        //  Loads the current mediaFile
        loadAudioInfoAsyncFuture = ThreadTaskExecutor.getInstance().submit(new ThreadTaskExecutor.LoadRunnable(System.currentTimeMillis(), () -> {
            LogPlus.d("loadAudioInfoAsync, mediaFile:" + mediaFile);
            IMediaProvider provider = MediaProviderManager.getInstance().getProvider(AliyunpanMediaProvider.MY_ID);
            // The cast at the loadAudioInfo call holds because AliyunpanMediaProvider.query
            // returns an AliyunpanQuery for PathbaseAudioInfo.
            Query query = provider.query(PathbaseAudioInfo.class).where().equalTo("path", mediaFile.mediaPath());
            if (callback != null) {
                callback.onStart();
            }
            MediaFileAudioInfo mediaFileAudioInfo = AliyunpanManager.getInstance().loadAudioInfo((AliyunpanQuery) query);
            LogPlus.d("loadAudioInfoAsync, mediaFileAudioInfo:" + mediaFileAudioInfo);
            if (callback != null) {
                callback.onCompleted(mediaFileAudioInfo);
            }
        }));
    }

    /**
     * PlaylistAsyncCreator calls this for its task. It queries MediaFile entries at task.path and
     * passes the task's cancellable through to AliyunpanManager.loadAudioInfo.
     */
    @Override
    public MediaFileAudioInfo loadAudioInfos(PlaylistAsyncCreator.Task task, PlaylistAsyncCreator.Cancellable cancellable) {
        IMediaProvider provider = MediaProviderManager.getInstance().getProvider(AliyunpanMediaProvider.MY_ID);
        Query query = provider.query(MediaFile.class).where().equalTo("path", task.path);
        MediaFileAudioInfo mediaFileAudioInfo = AliyunpanManager.getInstance().loadAudioInfo((AliyunpanQuery) query, cancellable);
        return mediaFileAudioInfo;
    }

    /**
     * mCurrentFileList calls this after update registers it. Listeners are told first. Then the
     * cached audio list is detached and discarded so that it is rebuilt for the new folder.
     * Finally, load completion is signalled, pairing with notifyLoadStart in update.
     */
    @Override
    public <T extends IMediaInfo> void onChanged(MediaList<T> list) {
        notifyListener();
        if (mCurrentAudioList != null) {
            // Clearing its listeners drops any waiting listener from audioListInPosition that is
            // still attached to the stale list.
            mCurrentAudioList.clearOnChangedListeners();
        }
        mCurrentAudioList = null;
        notifyLoadCompleted();
    }

    @Override
    public <T extends IMediaInfo> void onChangeStart(MediaList<T> list) {

    }

    /**
     * Ends the loading state that update began, without notifying listeners of new content.
     */
    @Override
    public void onError(Throwable throwable) {
        notifyLoadCompleted();
    }

    /**
     * Plays the item only when list is a SubListOfMediaList, such as one from audioListInPosition.
     * Other lists, and positions at or beyond the size, are ignored.
     */
    @Override
    public void playTrack(MediaList list, int modelPositionInList) {
        if (list == null || list.size() <= modelPositionInList) {
            return;
        }
        if (list instanceof SubListOfMediaList) {
            IMediaInfo music = list.get(modelPositionInList);
            if (music != null) {
                music.play();
            }
        }
    }

    /**
     * Called by PlayWhileReadyListener after the list changes. It maps file position filePos to an
     * audio index with filePositionToAudioPosition and plays that item. A negative mapping plays
     * nothing.
     */
    final void playWhileReady(MediaList list, int filePos) {
        AliyunpanAudioQueryResult queryResult = (AliyunpanAudioQueryResult) list.myResult();
        if (queryResult.filePositionToAudioPosition(filePos) >= 0) {
            IMediaInfo audio = list.get(queryResult.filePositionToAudioPosition(filePos));
            if (audio != null) {
                audio.play();
            }
        }
    }

    /**
     * Signals the start of loading, replaces mCurrentFileList with a new query for mCurrentPath
     * and listens to it. onChanged or onError later ends the load.
     */
    private void update() {
        IMediaProvider provider = MediaProviderManager.getInstance().getProvider(AliyunpanMediaProvider.MY_ID);
        notifyLoadStart();
        QueryResult queryFiles = provider.query(MediaFile.class).where().equalTo("path", mCurrentPath).done();
        mCurrentFileList = new MediaList<MediaFile>(queryFiles);
        mCurrentFileList.registerOnChangedListener(AliyunpanMediaExplorer.this);
    }
}

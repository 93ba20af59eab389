/*
 * Lets the user browse a OneDrive folder tree and turns folder contents into playback. go() keeps
 * a stack of FolderPath entries, writes the joined path and a parent path into the current
 * MediaPath's metadata, then update() queries the provider for that folder's files into
 * mCurrentFileList. That list calls back onChanged() or onError() when loading ends. Playing a
 * file first loads its audio info on ThreadTaskExecutor and starts the first track.
 * PlaylistAsyncCreator then builds a playlist for the whole folder through loadAudioInfos(), which
 * is moved onto the playing track. Deletes run on an io thread and report back on the main thread.
 */
package com.zalvira.music.sydavik.mediaprovider.onedrive2;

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
import com.zalvira.music.sydavik.meta.playlist.IPlaylist.PlaylistItemInfo;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoBase;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.Util;

import io.reactivex.Observable;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Future;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import io.reactivex.schedulers.Schedulers;

/**
 * Registers itself on the current file list as its change listener, and serves as the audio-info
 * loader for the playlist tasks it submits.
 */
public class OneDrive2MediaExplorer extends MediaExplorer implements MediaList.OnChangedListener, PlaylistAsyncCreator.ILoadAudioInfos {
    /**
     * readHistoryPath() uses rootPath and rootItemId to open the top folder when no path has been
     * visited yet.
     */
    public static final String rootItemId = "root";
    public static final String rootPath = "";
    /**
     * Holds only the latest loadAudioInfoAsync submission, so each new call can cancel the one
     * before it.
     */
    private Future<?> loadAudioInfoAsyncFuture;
    /**
     * Built lazily by currentAudioList() and reset to null in onChanged(), so it is rebuilt for
     * whichever folder was loaded last.
     */
    protected  MediaList<com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo> mCurrentAudioList;
    protected MediaList<MediaFile> mCurrentFileList;
    /**
     * Navigation stack with the first visited folder at index 0 and the current one last; back()
     * pops it and getFullPath() joins its names.
     */
    private List<FolderPath> mFolderPathList = new ArrayList<>();

    /**
     * One stack entry: name is the path segment given to go(), itemId the OneDrive id used for
     * equality.
     */
    public static class FolderPath {
        private String name;
        private String itemId;

        public FolderPath(String name, String itemId) {
            this.name = name;
            this.itemId = itemId;
        }

        /**
         * Identity is the item id alone, so the same folder under another name counts as equal.
         * go() relies on this through indexOf(). itemId must be non-null, since it is
         * dereferenced here.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            FolderPath that = (FolderPath) o;
            return itemId.equals(that.itemId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(itemId);
        }
    }

    public OneDrive2MediaExplorer(MediaProvider provider) {
        super(provider);
    }

    /**
     * Returns the playlist index of the track now playing, or 0 when there is no playlist, no
     * current audio info, or no match. Name and path come from the current AudioItem when there is
     * one, else from the AudioInfo metadata. Both sides are URL-decoded and stripped of a leading
     * "[common]" before comparing. Example: for a CUE track named "Song B" in "/music/album.flac",
     * only an item with that name and that path matches; a plain file matches the first item with
     * an equal path.
     */
    public static int findPlayingPosition(Playlist playlist) {
        String audioPath;
        int i;
        AudioItem currentPlayingAudioItem = SydaVik.getInstance().getCurrentPlayingItem();
        AudioInfoBase currentPlayingAudioInfo = SydaVik.getInstance().getCurrentPlayingAudioInfo();
        String audioName = "";
        // With neither a current item nor audio info there is nothing to look for.
        if (playlist == null || (currentPlayingAudioItem == null && currentPlayingAudioInfo == null)) {
            return 0;
        } else if (currentPlayingAudioInfo == null) {
            // fromWhere() below needs the audio info, so an item alone also falls back to 0.
            return 0;
        } else {
            if (currentPlayingAudioItem != null) {
                audioName = currentPlayingAudioItem.name;
                audioPath = currentPlayingAudioItem.path;
            } else {
                audioName = (String) currentPlayingAudioInfo.getMeta(PlaylistItemInfo.MetaKey.AUDIO_NAME);
                audioPath = (String) currentPlayingAudioInfo.getMeta(PlaylistItemInfo.MetaKey.AUDIO_PATH);
            }
            // A decoding failure only logs and keeps the undecoded path.
            try {
                audioPath = URLDecoder.decode(audioPath, "UTF-8");
                if (audioPath.startsWith("[common]")) {
                    // 8 is the length of "[common]", so only the prefix is cut.
                    audioPath = audioPath.substring(8);
                }
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }
            // CUE, M3U and ISO tracks share a path, so the name must match too
            boolean matchName = (currentPlayingAudioInfo.fromWhere() != null && currentPlayingAudioInfo.fromWhere() == PlaylistItemInfo.FromWhere.CUE) || (currentPlayingAudioInfo.fromWhere() != null && currentPlayingAudioInfo.fromWhere() == PlaylistItemInfo.FromWhere.M3U) || (currentPlayingAudioInfo.fromWhere() != null && currentPlayingAudioInfo.fromWhere() == PlaylistItemInfo.FromWhere.ISO);
            for (i = 0; i < playlist.size(); i++) {
                PlaylistItemInfo itemInfo = playlist.getItemInfo(i);
                if (itemInfo == null) {
                    continue;
                } else {
                    Util.getExtension(audioPath);
                    String itemPath = (String) itemInfo.getMeta(PlaylistItemInfo.MetaKey.AUDIO_PATH);
                    try {
                        if (itemPath.startsWith("[common]")) {
                            itemPath = itemPath.substring(8);
                        }
                        itemPath = URLDecoder.decode(itemPath, "UTF-8");
                    } catch (Exception e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                    // Without name matching, the first equal path wins; with it, both the name and
                    // the path must be equal.
                    if (!matchName) {
                        if (audioPath.equals(itemPath)) {
                            return i;
                        }
                    } else if (!audioName.equals((String) itemInfo.getMeta(PlaylistItemInfo.MetaKey.AUDIO_NAME))) {
                        continue;
                    } else if (!audioPath.equals(itemPath)) {
                        continue;
                    } else {
                        return i;
                    }
                }
            }
            // No match falls back to the first entry.
            return 0;
        }
    }

    /**
     * Appends a slash after every name, so entries "", "Music", "Jazz" give "/Music/Jazz/"; an
     * empty list gives "".
     */
    public static String getFullPath(List<FolderPath> folderPathList) {
        StringBuilder fullPath = new StringBuilder();
        for (FolderPath folderPath : folderPathList) {
            fullPath.append(folderPath.name).append("/");
        }
        return fullPath.toString();
    }

    /**
     * Plays in two stages: once the chosen file's audio info loads, its first audio starts at
     * once. Then a playlist for the whole folder is built in the background from currentPath() and
     * mCurrentFileList, installed, and positioned on the playing track. Empty or missing audio
     * info stops both stages, and nothing plays.
     */
    private void loadAudioInfoAndPlay(MediaFile mediaFile) {
        loadAudioInfoAsync(mediaFile, new ILoadAudioInfoCallback() {
            @Override
            public void onCompleted(MediaFileAudioInfo mediaFileAudioInfo) {
                if (mediaFileAudioInfo.mIndex2Audio == null || mediaFileAudioInfo.mIndex2Audio.size() == 0) {
                    LogPlus.d("mediaFileAudioInfo.mIndex2Audio is null or size 0");
                    return;
                }
                // Playback starts before the playlist exists, so findPlayingPosition() can later
                // find this track in it.
                PlayFirst.play(mediaFileAudioInfo.mIndex2Audio.get(0));
                PlaylistAsyncCreator.getInstance().put(
                        new PlaylistAsyncCreator.Task(currentPath(), mCurrentFileList, null, false, OneDrive2MediaExplorer.this, new PlaylistAsyncCreator.Task.ITaskCallback() {
                            @Override
                            public void onCompleted(PlaylistAsyncCreator.Task tTask, List<AudioInfo> audioInfoArr, Playlist playlist) {
                                if (playlist == null) {
                                    LogPlus.d("playlist is null");
                                    return;
                                }
                                SydaVik.getInstance().setPlaylist(playlist);
                                int findPlayingPosition = findPlayingPosition(playlist);
                                playlist.setPosition(findPlayingPosition);
                                MediaListProviderManager.getInstance().disable();
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                LogPlus.d("error," + throwable);
                            }

                            @Override
                            public void onStart() {
                            }
                        }));
            }

            @Override
            public void onError(Throwable throwable) {
                LogPlus.d("onError:" + throwable);
            }

            @Override
            public void onStart() {
            }
        });
    }

    @Override
    public void play(int n) {
        loadAudioInfoAndPlay(mCurrentFileList.get(n));
    }

    /**
     * Maps file position n to its first audio position in the loaded list; a negative value means
     * the file has no audio entry, so nothing plays. PlayWhileReadyListener calls it once the list
     * is ready.
     */
    final  void playWhileReady(MediaList mediaList, int n) {
        OneDrive2AudioQueryResult result = (OneDrive2AudioQueryResult) mediaList.myResult();
        if (result.filePositionToAudioPosition(n) >= 0) {
            IMediaInfo info = mediaList.get(result.filePositionToAudioPosition(n));
            if (info != null) {
                info.play();
            }
        }
    }

    /**
     * Marks a load as started and queries the files of mCurrentPath; onChanged() or onError()
     * later ends that load through notifyLoadCompleted().
     */
    private void update() {
        IMediaProvider provider;
        provider = (IMediaProvider) MediaProviderManager.getInstance().getProvider(OneDrive2MediaProvider.MY_ID);
        notifyLoadStart();
        QueryResult result = provider.query(MediaFile.class).where()
                .equalTo("path", mCurrentPath)
                .done();
        mCurrentFileList = new MediaList<>(result);
        mCurrentFileList.registerOnChangedListener(this);
    }

    @Override
    public MediaList<? extends PlayableMedia> audioList(MediaPath  mediaPath) {
        IMediaProvider provider = MediaProviderManager.getInstance().getProvider(OneDrive2MediaProvider.MY_ID);
        return new MediaList(provider.query(PathbaseAudioInfo.class).where().equalTo("path", mediaPath).done());
    }

    @Override
    public MediaList<? extends PlayableMedia> audioListInPosition(final int n) {
        final MediaList currentAudioList = currentAudioList();

        final SubListOfMediaList list = new SubListOfMediaList(currentAudioList, 0, 0);
        if (currentAudioList.ready()) {
            OneDrive2AudioQueryResult aLRespone = (OneDrive2AudioQueryResult) currentAudioList.myResult();

            int position = aLRespone.filePositionToAudioPosition(n);

            List<PathbaseAudioInfo> audioItems = aLRespone.audioListAtPosition(n);
            int size = 0;

            // A file with no audio list keeps size 0, so the sublist stays empty.
            if (audioItems != null) {
                size = audioItems.size();
            }
            list.setData(position,size);


        } else {
            currentAudioList.registerOnChangedListener(new MediaListOnChangeListener() {
                @Override
                public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
                    if (mediaList == null) {
                        return;
                    }
                    OneDrive2AudioQueryResult aLRespone = (OneDrive2AudioQueryResult) mediaList.myResult();
                    int position = aLRespone.filePositionToAudioPosition(n);

                    List<PathbaseAudioInfo> audioItems = aLRespone.audioListAtPosition(n);

                    int size = 0;

                    if (audioItems != null) {
                        size = audioItems.size();
                    }
                    list.setData(position,size);

                    // The listener removes itself so it fills the sublist only once.
                    mediaList.removeOnChangedListener(this);
                }
            });
        }
        return list;

    }

    @Override
    public boolean back() {
        if (mFolderPathList.size() <= 1) {
            return false;
        }
        mFolderPathList.remove(mFolderPathList.size() - 1);
        FolderPath folderPath = mFolderPathList.get(mFolderPathList.size() - 1);
        go(new OneDrive2MediaPath(folderPath.name, folderPath.itemId));
        return true;
    }

    public boolean canBack() {
        return mFolderPathList.size() > 1;
    }


    @Override
    public MediaList<? extends PlayableMedia> currentAudioList() {
        if(mCurrentAudioList == null){
            mCurrentAudioList = (MediaList<PathbaseAudioInfo>) audioList(mCurrentPath);
        }
        return mCurrentAudioList;
    }

    @Override
    public MediaList<MediaFile> currentFileList(int index) {
        return null;
    }

    @Override
    public MediaFile resolvePathInfo(MediaPath src) {
        return null;
    }

    @Override
    public void delete(MediaPath src) {
        List<MediaPath> srcs = new ArrayList<>();
        srcs.add(src);
        delete(srcs);
    }

    @Override
    public MediaList<MediaFile> fileList(MediaPath  mediaPath) {
        IMediaProvider provider = MediaProviderManager.getInstance().getProvider(OneDrive2MediaProvider.MY_ID);
        return new MediaList(provider.query(MediaFile.class).where().equalTo("path", mediaPath).done());
    }

    @Override
    public void go(MediaPath _path) {
        if (_path == null) {
            return;
        }
        String targetItemId = (String) ((OneDrive2MediaPath) _path).meta("meta_item_id");
        mCurrentPath = _path;
        FolderPath folderPath = new FolderPath(_path.path(), targetItemId);
        // Revisiting a folder already on the stack does not add a duplicate, and the entries above
        // it are removed.
        int folderIndex = mFolderPathList.indexOf(folderPath);
        if (folderIndex < 0) {
            mFolderPathList.add(folderPath);
        } else {
            mFolderPathList.subList(folderIndex + 1, mFolderPathList.size()).clear();
        }
        mCurrentPath.setMeta("meta_path", getFullPath(mFolderPathList));
        // meta_parent is set only when at least two levels deep, so the root has none. It uses the
        // joined path and the item id of the entry below the top of the stack.
        if (mFolderPathList.size() >= 2) {
            FolderPath parentFolderPath = mFolderPathList.get(mFolderPathList.size() - 2);
            mCurrentPath.setMeta("meta_parent",
                    new OneDrive2MediaPath(getFullPath(mFolderPathList.subList(0, mFolderPathList.size() - 1)), parentFolderPath.itemId));
        }
        update();
    }

    /**
     * Keeps one load at a time. An earlier load that has not finished causes the shared executor
     * pool to be shut down, and the earlier future is cancelled. The query and both callbacks run
     * on the executor thread, not the main thread.
     */
    public void loadAudioInfoAsync(MediaFile mediaFile, ILoadAudioInfoCallback iLoadAudioInfoCallback) {
        if (loadAudioInfoAsyncFuture != null) {
            LogPlus.d("loadAudioInfoAsyncFuture is done:" + loadAudioInfoAsyncFuture.isDone());
            if (!loadAudioInfoAsyncFuture.isDone()) {
                ThreadTaskExecutor.getInstance().shutdownPool();
            }
            loadAudioInfoAsyncFuture.cancel(true);
            loadAudioInfoAsyncFuture = null;
        }
        loadAudioInfoAsyncFuture = ThreadTaskExecutor.getInstance().submit(new ThreadTaskExecutor.LoadRunnable(System.currentTimeMillis(), () -> {
            LogPlus.d("loadAudioInfoAsync, mediaFile:" + mediaFile);
            Query query = (MediaProviderManager.getInstance().getProvider(OneDrive2MediaProvider.MY_ID))
                    .query(PathbaseAudioInfo.class).where().equalTo("path", mediaFile.mediaPath());
            if (iLoadAudioInfoCallback != null) {
                iLoadAudioInfoCallback.onStart();
            }
            MediaFileAudioInfo loadAudioInfo = OneDrive2Manager.getInstance().loadAudioInfo((OneDrive2Query) query);
            LogPlus.d("loadAudioInfoAsync, mediaFileAudioInfo:" + loadAudioInfo);
            if (iLoadAudioInfoCallback != null) {
                iLoadAudioInfoCallback.onCompleted(loadAudioInfo);
            }
        }));
    }

    @Override
    public MediaFileAudioInfo loadAudioInfos(PlaylistAsyncCreator.Task tTask, PlaylistAsyncCreator.Cancellable cancellable) {
        Query query = (MediaProviderManager.getInstance().getProvider(OneDrive2MediaProvider.MY_ID)).query(MediaFile.class).where().equalTo("path", tTask.path);
        return OneDrive2Manager.getInstance().loadAudioInfo((OneDrive2Query) query, cancellable);
    }

    @Override
    public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
        notifyListener();
        // 刷新之后清除之前list的listeners
        if (mCurrentAudioList != null) {
            mCurrentAudioList.clearOnChangedListeners();
        }
        mCurrentAudioList = null;
        notifyLoadCompleted();
    }

    @Override
    public <T extends IMediaInfo> void onChangeStart(MediaList<T> mediaList) {
    }

    @Override
    public void onError(Throwable throwable) {
        notifyLoadCompleted();
    }

    @Override
    public void playTrack(MediaList  mediaList, int i) {
        if (mediaList != null && mediaList.size() > i && (mediaList instanceof SubListOfMediaList)) {
            IMediaInfo info = mediaList.get(i);
            if (info != null) {
                info.play();
            }
        }
    }


    /**
     * With no current path it opens the root; otherwise it re-enters the current path, which
     * queries it again.
     */
    public void readHistoryPath() {
        if (mCurrentPath == null) {
            go(new OneDrive2MediaPath(rootPath, rootItemId));
        } else {
            go(mCurrentPath);
        }
    }

    @Override
    public void refresh() {
        update();
    }

    @Override
    public MediaList<MediaFile> currentFileList() {
        return mCurrentFileList;
    }


    @Override
    public void delete(final List<MediaPath> srcs) {
        List<String> list = new ArrayList<>();
        for (MediaPath listItem : srcs) {
            list.add((String) listItem.meta("meta_item_id"));
        }
        Observable.just(list).map(new Function<List<String>,Boolean>() {
            @Override
            public Boolean apply(List<String> list) throws Exception {
                return OneDrive2Manager.getInstance().deleteFiles(list);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean bool) throws Exception {
                        DeleteEvent.stopBatchMode();
                        DeleteEvent.setDeleteEnd(ComeFrom.OneDrive2, srcs.size(), bool.booleanValue());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogPlus.d("delete error," + throwable);
                        DeleteEvent.stopBatchMode();
                        DeleteEvent.setDeleteEnd(ComeFrom.OneDrive2, srcs.size(), false);
                    }
                });
    }

}

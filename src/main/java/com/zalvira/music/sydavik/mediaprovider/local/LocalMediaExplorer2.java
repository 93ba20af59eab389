/*
 * Browses local folders by running queries against the local media provider, and keeps a pending
 * and a current directory listing. It also derives a files-only list and a folders-only list from
 * the same query result. go builds a MediaFile query for a path and update runs it into a pending
 * list. When that list reports ready, the shared change listener releases the old listing,
 * promotes the pending path and lists, and notifies observers. Playing a file loads its audio info
 * on a task executor, starts the first track at once, then builds the whole folder playlist
 * asynchronously and moves its position to the playing track. Copy, move, delete and rename run on
 * RxJava schedulers and report through callbacks or DeleteEvent.
 */
package com.zalvira.music.sydavik.mediaprovider.local;

import android.util.SparseArray;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.InitUtil;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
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
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.mediaprovider.query.Where;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoBase;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoContainer;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v3.GenenicPlaylist;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import org.apache.log4j.Logger;

/**
 * Implements PlaylistAsyncCreator.ILoadAudioInfos, so playlist tasks queued by this explorer call
 * back into loadAudioInfos to run their audio query.
 */
public class LocalMediaExplorer2 extends MediaExplorer implements PlaylistAsyncCreator.ILoadAudioInfos {
    /**
     * Handle of the latest single-file audio info load. loadAudioInfoAsync cancels it before it
     * submits another one, and then replaces it.
     */
    private Future<?> loadAudioInfoAsyncFuture;
    /**
     * One listener instance is registered on every pending mixed listing by update. onChanged can
     * fire for that pending list, or for the current list when its data changes after promotion.
     */
    private MediaList.OnChangedListener onMediaListChangedListener = new MediaList.OnChangedListener() {
        @Override
        public <T extends IMediaInfo> void onChangeStart(MediaList<T> list) {
            LocalMediaExplorer2.this.notifyLoadStart();
        }

        @Override
        public <T extends IMediaInfo> void onChanged(MediaList<T> list) {
            // The pending listing has finished loading, so it replaces the current one. The old
            // listing is released before it is dropped. The folder audio list is cleared because
            // it belonged to the previous folder, and loadAudioInfosAsync must build it again.
            if (mPendingEverythingList != null && mPendingEverythingList.ready()) {
                if (mCurrentEverythingList != null)
                    mCurrentEverythingList.release();

                mCurrentEverythingList = mPendingEverythingList;
                mPendingEverythingList = null;

                mCurrentAudioList = null;
                // The path becomes current only once its listing is ready. Until then, canBack,
                // back, refresh and loadAudioInfosAsync keep working from the previous folder.
                mCurrentPath = mPendingPath;
                mPendingPath = null;
                // The file and folder lists are created once and then refilled in place from mQR,
                // so references handed out earlier keep pointing at live data. onChanged(null) is
                // called on the refilled list afterwards.
                if (mCurrentFileList==null){
                    mCurrentFileList=new FileListMediaList(mQR.fileList());
                }else {
                    ((FileListMediaList)mCurrentFileList).updateData(mQR.fileList());
                    mCurrentFileList.onChanged(null);
                }
                if (mCurrentFolderList==null){
                    mCurrentFolderList=new FileListMediaList(mQR.dirList());
                }else {
                    ((FileListMediaList)mCurrentFolderList).updateData(mQR.dirList());
                    mCurrentFolderList.onChanged(null);
                }
                // Observers are notified of the new lists before the load is reported complete.
                notifyListener();
                notifyLoadCompleted();
            } else if (list == mCurrentEverythingList) {
                if (mCurrentFileList==null){
                    mCurrentFileList=new FileListMediaList(mQR.fileList());
                }else {
                    ((FileListMediaList)mCurrentFileList).updateData(mQR.fileList());
                    mCurrentFileList.onChanged(null);
                }
                if (mCurrentFolderList==null){
                    mCurrentFolderList=new FileListMediaList(mQR.dirList());
                }else {
                    ((FileListMediaList)mCurrentFolderList).updateData(mQR.dirList());
                    mCurrentFolderList.onChanged(null);
                }
                notifyListener();
                if (mCurrentEverythingList != null && mCurrentEverythingList.ready())
                    notifyLoadCompleted();
            }
        }

        @Override
        public void onError(Throwable e) {
            // An error only ends the loading state. No lists are swapped, so the pending listing
            // and pending path stay as they were.
            notifyLoadCompleted();
        }
    };
    /**
     * Query key for the filter mode. Its value is 1 or 0, taken from the Filter_file preference or
     * from a caller's flag.
     */
    public static final String WHERE_FILTER_MODE = "filter_mode";
    /**
     * Listing created by update and promoted to mCurrentEverythingList by the shared listener once
     * it is ready. It is null again after promotion.
     */
    private MediaList<MediaFile> mPendingEverythingList;
    private MediaList<MediaFile> mCurrentEverythingList;
    /**
     * Query built by go and executed by update. It must be set before update runs.
     */
    private Query currentQuery;
    /**
     * When true, the three-argument go adds show_subdirectory_audio=1, and playlist tasks receive
     * the flag as containSubDir.
     */
    private boolean isContainSubDir;
    /**
     * Sort key passed to the listing query and to playlist tasks. Null means no orderBy clause is
     * added.
     */
    private String orderBy;

    /**
     * Returns the index of the currently playing track in the playlist, or 0 when nothing matches
     * or nothing is playing. Each item is tried in turn: equal extraId, then equal dbId, then the
     * decoded path (and the name as well for CUE, M3U and ISO sources). The playing name and path
     * come from the playing AudioItem when there is one, otherwise from the playing audio info's
     * metadata.
     */
    public static int findPlayingPosition(Playlist playlist) {
        AudioItem mPlayItem = SydaVik.getInstance().getCurrentPlayingItem();
        AudioInfoBase audioInfo2 = SydaVik.getInstance().getCurrentPlayingAudioInfo();
        if (playlist == null || (mPlayItem == null && audioInfo2 == null)) {
            return 0;
        }

        // Without a playing audio info the method returns 0 even when an AudioItem exists, because
        // fromWhere and the id checks all need audioInfo2.
        if (audioInfo2 == null) return 0;

        String playingName = null;
        String playingUri = null;
        if (mPlayItem != null) {
            playingName = mPlayItem.name;
            playingUri = mPlayItem.path;
        } else {
            playingName = (String) audioInfo2.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_NAME);
            playingUri = (String) audioInfo2.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
        }
        try {
            // The playing URI is decoded and then stripped of its prefix, so
            // "[common]/sdcard/a.flac" becomes "/sdcard/a.flac"; 8 is the length of "[common]". If
            // decoding throws, the raw value is kept and only the stack trace is printed.
            playingUri = URLDecoder.decode(playingUri, "UTF-8");
            if (playingUri.startsWith("[common]")) {
                playingUri = playingUri.substring(8);
            }
        } catch (Exception e2) {
            HibyMusicSdk.printStackTrace(e2);
        }

        // CUE, M3U and ISO entries are matched by name as well as by path
        boolean byName = false;
        if (audioInfo2.fromWhere() != null && audioInfo2.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.CUE
                || audioInfo2.fromWhere() != null && audioInfo2.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.M3U
                || audioInfo2.fromWhere() != null && audioInfo2.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.ISO) {
            byName = true;
        }

        // A linear scan that returns on the first hit, so when entries are duplicated the lowest
        // index wins.
        for(int i =0;i<playlist.size();i++){
            IPlaylist.PlaylistItemInfo playlistItemInfo=playlist.getItemInfo(i);
            if(playlistItemInfo!=null){
                // The id checks run only when both sides are AudioInfoContainer. A null extraId or
                // a dbId of -1 skips that check, and the item falls through to the path
                // comparison.
                if(playlistItemInfo instanceof AudioInfoContainer&&audioInfo2 instanceof AudioInfoContainer){
                    AudioInfoContainer playlistItemInfo2= (AudioInfoContainer) playlistItemInfo;
                    AudioInfoContainer audioInfo3= (AudioInfoContainer) audioInfo2;
                    String extraid1=playlistItemInfo2.extraId();
                    String extraid2=audioInfo3.extraId();
                    if(extraid1!=null&&extraid2!=null){

                        if(extraid1.equals(extraid2)){
                            return i;
                        }
                    }
                    long dbId1 = playlistItemInfo2.dbId();
                    long dbId2=audioInfo3.dbId();
                    if(dbId1!=-1&&dbId2!=-1){
                        if(dbId1==dbId2){
                            return i;
                        }
                    }
                }
                String path=(String)playlistItemInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
                // Playlist paths are decoded first and then stripped, like the playing URI, so an
                // encoded "[common]" prefix is removed as well. A null path throws inside the try
                // and stays null, so it never equals playingUri.
                try {
                    path = URLDecoder.decode(path, "UTF-8");
                    if (path.startsWith("[common]")) {
                        path = path.substring(8);
                    }
                } catch (Exception e2) {
                    HibyMusicSdk.printStackTrace(e2);
                }
                // Tracks cut from one CUE, M3U or ISO source can share a single path, so the name
                // must also match to pick the right entry.
                if (byName) {
                    String name = (String) playlistItemInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_NAME);
                    if (playingName.equals(name) && playingUri.equals(path)) {
                        return i;
                    }
                } else {
                    if (playingUri.equals(path)) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Returns true only when File.list returns a non-null array, that is, when the path is a
     * directory that can be listed. A SecurityException or any other exception gives false.
     */
    private static boolean isDirectoryAccessible(String path) {
        boolean ret = false;
        try {
            File localization = new File(path);
            if (localization.list() != null) {
                ret = true;
            }
        } catch (SecurityException se) {
            ret = false;
        } catch (Exception e) {
            ret = false;
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Exact string comparison, so "/storage/" with a trailing slash, or any subfolder, is not
     * treated as restricted.
     */
    private static boolean isRestrictedAndroidDirectory(String path) {
        return path.equals("/storage/emulated") || path.equals("/storage");
    }

    /**
     * Matches the Unix root, File.separator, or a Windows drive root such as "C:\"; "C:\Music"
     * does not match.
     */
    private static boolean isRootDirectory(String path) {
        return path.equals(File.separator) || path.matches("^[A-Za-z]:\\\\$");
    }

    private static final Logger logger = Logger.getLogger(LocalMediaExplorer2.class);
    /**
     * Result of the last executed folder query. Its fileList and dirList feed the file and folder
     * lists, and its where clause is read by loadAudioInfosAsync to copy the subdirectory and
     * ordering options. It is replaced as soon as update runs, before the new listing is ready.
     */
    private DirectoryQueryResult<MediaFile> mQR;
    /**
     * Audio list of the current folder, set by loadAudioInfosAsync and cleared whenever a new
     * folder listing is promoted.
     */
    private MediaList<PathbaseAudioInfo> mCurrentAudioList;
    /**
     * Audio list still loading. It is promoted to mCurrentAudioList by the one-shot listener in
     * loadAudioInfosAsync.
     */
    private MediaList<PathbaseAudioInfo> mPendingPathbaseAudioInfoList;
    private MediaList<MediaFile> mCurrentFileList;
    private MediaList<MediaFile> mCurrentFolderList;
    private MediaPath mPendingPath;
    /**
     * When true, a successfully built folder playlist also activates the depth-first folder media
     * list provider at the playing file's parent folder.
     */
    private boolean isFolderSkip = true;

    /**
     * First refreshes the filter root folders, then asks the explorer registered as the local
     * provider's media_explorer feature to refresh.
     */
    private void reFresh() {
        FilterRootFolderResult.getInstances().reFreshFilterRootFolder();
        MediaExplorer explorer2 = (MediaExplorer) MediaProviderManager.getInstance().getProvider(LocalProvider.MY_ID).feature("media_explorer").func();
        explorer2.refresh();
    }


    /**
     * Loads the audio info of one file as a task on ThreadTaskExecutor. If an earlier load has not
     * finished, the pool is shut down, and the earlier future is then cancelled with interruption.
     * The callback's onStart and onCompleted run inside the submitted task, and a null callback is
     * allowed.
     */
    public void loadAudioInfoAsync(MediaFile mediaFile, ILoadAudioInfoCallback callback) {
        if (loadAudioInfoAsyncFuture != null) {
            if (!loadAudioInfoAsyncFuture.isDone()) {
                ThreadTaskExecutor.getInstance().shutdownPool();
            }
            loadAudioInfoAsyncFuture.cancel(true);
            loadAudioInfoAsyncFuture = null;
        }
        loadAudioInfoAsyncFuture = ThreadTaskExecutor.getInstance().submit(  new ThreadTaskExecutor.LoadRunnable (System.currentTimeMillis(), () -> {
            LogPlus.d("loadAudioInfoAsync, mediaFile:" + mediaFile);
            IMediaProvider provider = MediaProviderManager.getInstance().getProvider(LocalProvider.MY_ID);
            // The filter mode is fixed at 0 and ignore_cache at 1 here, whatever the user's
            // Filter_file preference says.
            Query query = provider.query(PathbaseAudioInfo.class)
                    .where()
                    .equalTo("path", mediaFile.mediaPath())
                    .and()
                    .equalTo(LocalMediaExplorer2.WHERE_FILTER_MODE, 0)
                    .and()
                    .equalTo("ignore_cache", 1);
            if (callback != null)
                callback.onStart();
            // The cast assumes the local provider's query builder produces a DirectoryQuery.
            MediaFileAudioInfo mediaFileAudioInfo = FileIoManager.getInstance().loadAudioInfo2(null, (DirectoryQuery) query);

            if (callback != null)
                callback.onCompleted(mediaFileAudioInfo);
        }));
    }


    /**
     * Called by PlaylistAsyncCreator to fill a task's playlist. The query takes the task's path,
     * the Filter_file preference as mode 1 or 0, ignore_cache 1, and the task's subdirectory flag
     * and sort key. The call blocks until loadAudioInfo2 returns, and the cancellable lets the
     * creator stop that load.
     */
    @Override
    public MediaFileAudioInfo loadAudioInfos(PlaylistAsyncCreator.Task task, PlaylistAsyncCreator.Cancellable cancellable) {
        IMediaProvider provider = MediaProviderManager.getInstance().getProvider(LocalProvider.MY_ID);
        int mode=ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.Filter_file, InitUtil.getApplicationContext(),false)?1:0;
        Query query = provider.query(PathbaseAudioInfo.class)
                .where()
                .equalTo("path", task.path)
                .and()
                .equalTo(LocalMediaExplorer2.WHERE_FILTER_MODE, mode)
                .and()
                .equalTo("ignore_cache", 1);
        // Subdirectory audio and ordering come from the task, which copied them from this explorer
        // when it was created.
        if (task.containSubDir){
            query = query.and().equalTo("show_subdirectory_audio",1);
        }
        if (task.queryOrderBy!=null)
            query=query.and().orderBy(task.queryOrderBy);
        MediaFileAudioInfo mediaFileAudioInfo = FileIoManager.getInstance().loadAudioInfo2(null, (DirectoryQuery) query,cancellable);
        return mediaFileAudioInfo;
    }


    /**
     * Result callback for loadAudioInfosAsync. It is invoked once, from the pending audio list's
     * one-shot listener.
     */
    public interface ILoadAudioInfosCallback {

        void onCompleted(MediaList<PathbaseAudioInfo> mediaList);

        void onError(Throwable e);
    }


    /**
     * Plays a file in two stages. The track at key 0 of the file's audio map starts at once
     * through PlayFirst. Then a playlist for the whole current folder is built by
     * PlaylistAsyncCreator, using the current file list, orderBy and isContainSubDir. When that
     * playlist arrives it replaces the player's playlist, and its position is moved to the track
     * that is already playing.
     */
    private void loadAudioInfoAndPlay(MediaFile file) {
        loadAudioInfoAsync(file, new ILoadAudioInfoCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted(MediaFileAudioInfo mediaFileAudioInfo) {
                SparseArray<PathbaseAudioInfo> mIndex2Audio = mediaFileAudioInfo.mIndex2Audio;
                // A null or empty map means the file yielded no playable audio; only a log line is
                // written and nothing plays.
                if(mIndex2Audio!=null&&mIndex2Audio.size()!=0) {
                    AudioInfo audioInfo = mediaFileAudioInfo.mIndex2Audio.get(0);
                    PlayFirst.play(mediaFileAudioInfo.mIndex2Audio.get(0));
                    // The task captures currentPath() and mCurrentFileList at this moment, so
                    // navigating away later does not change which folder it builds.
                    PlaylistAsyncCreator.getInstance().put(new PlaylistAsyncCreator.Task(
                            currentPath(), mCurrentFileList, orderBy, isContainSubDir, LocalMediaExplorer2.this, new PlaylistAsyncCreator.Task.ITaskCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onCompleted(PlaylistAsyncCreator.Task task, List<AudioInfo> audioInfoList, Playlist playlist) {
                            if (playlist != null) {
                                SydaVik.getInstance().setPlaylist(playlist);

                                // Without this, the new playlist would keep its own position and
                                // next/previous would continue from the wrong track;
                                // findPlayingPosition returns 0 when no entry matches.
                                int playingPosition = findPlayingPosition(playlist);


                                playlist.setPosition(playingPosition);



                                // The parent folder path is configured into the depth-first folder
                                // provider, which is then activated. When the file has no parent,
                                // an empty path is used.
                                if (isFolderSkip) {
                                    AudioInfo audioInfo = PlayerManager.getInstance().currentPlayingAudio();
                                    if (audioInfo instanceof PathbaseAudioInfo) {
                                        PathbaseAudioInfo pathbaseAudioInfo=(PathbaseAudioInfo)audioInfo;
                                        File file=new File(pathbaseAudioInfo.uri());
                                        File parentFile = file.getParentFile();
                                        String path="";
                                        if (parentFile!=null)
                                            path = parentFile.getAbsolutePath();
                                        MediaListProvider mediaListProvider = MediaListProviderManager.getInstance().getProvider(DepthFirstFolderMediaListProvider.MY_ID);
                                        mediaListProvider.active(mediaListProvider.configure(path));
                                    }

                                }
                            } else {
                                LogPlus.d("playlist is null");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogPlus.d("error," + e);
                        }
                    }));
                }else {
                    LogPlus.d("mediaFileAudioInfo.mIndex2Audio is null or size 0");
                }
            }

            @Override
            public void onError(Throwable e) {
                LogPlus.d("onError:" + e);
            }
        });
    }

    /**
     * Loads the current folder's audio list, then plays the given position with the same
     * ignoreFolder flag. Errors are only logged.
     */
    private void loadAudioInfosAndPlay(int position, boolean ignoreFolder) {
        loadAudioInfosAsync(new ILoadAudioInfosCallback() {
            @Override
            public void onCompleted(MediaList<PathbaseAudioInfo> mediaList) {

                play(position, ignoreFolder);
            }

            @Override
            public void onError(Throwable e) {
                LogPlus.d("onError:" + e);
            }
        });
    }


    public LocalMediaExplorer2(MediaProvider provider) {
        super(provider);
    }

    /**
     * Returns an unexecuted-until-observed MediaList of audio under the given path. Only the path
     * condition is set, with no filter mode, cache flag or ordering, so the caller must wait for
     * ready before reading it.
     */
    @Override
    public MediaList<? extends PlayableMedia> audioList(MediaPath from) {
        // 从指定的路径扫描音频文件
        IMediaProvider provider = MediaProviderManager.getInstance().getProvider(LocalProvider.MY_ID);
        MediaList<PathbaseAudioInfo> list = new MediaList<PathbaseAudioInfo>(
                provider.query(PathbaseAudioInfo.class).where().equalTo("path", from).done());
        return list;
    }

    /**
     * Null until loadAudioInfosAsync completes for the current folder, and reset to null whenever
     * another folder's listing is promoted.
     */
    @Override
    public MediaList<? extends PlayableMedia> currentAudioList() {
        return mCurrentAudioList;
    }

    /**
     * The mixed listing of files and folders. currentFileList(2) and currentFileList(3) return the
     * files-only and folders-only lists.
     */
    @Override
    public MediaList<MediaFile> currentFileList() {
        return mCurrentEverythingList;
    }


    /**
     * Blocking lookup: it waits on the calling thread until the MediaFile query loads, then
     * returns the first result. It returns null when the result is empty or the wait is
     * interrupted.
     */
    @Override
    public MediaFile resolvePathInfo(MediaPath mediaPath) {
        IMediaProvider provider = MediaProviderManager.getInstance().getProvider(LocalProvider.MY_ID);
        QueryResult qr = provider.query(MediaFile.class).where().equalTo("path", mediaPath).done();

        try {
            qr.waitForLoaded();
        } catch (InterruptedException e) {
            HibyMusicSdk.printStackTrace(e);
            return null;
        }
        MediaFile mediaFile = null;

        if (!qr.isEmpty()) {
            mediaFile = (MediaFile) qr.get(0);
        }

        return mediaFile;
    }

    /**
     * Copies each source into the dst directory, one at a time. A non-local or non-directory
     * destination is only logged, and the callback is never called. The callback gets onStart with
     * the source count, onItem for each file with a running count, and onComplete after the file
     * index is updated; an error ends the stream through onError.
     */
    @Override
    public void copyTo(List<MediaPath> src, final MediaPath dst, final ResultCallback callback) {
        if (!(dst instanceof LocalMediaPath)) {
            logger.error("copyTo don't accept non-LocalMediaPath obj");
            return;
        }
        final LocalMediaPath lmp_dst = (LocalMediaPath) dst;

        if (!lmp_dst.isDirectory()) {
            logger.error("dst path is not a directory.");
            return;
        }

        // Holds at most the destination folder. It is added on the first successful copy, so
        // doOnComplete re-indexes it once however many files were copied, and nothing is
        // re-indexed when every copy fails.
        final List<File> updatePath = new ArrayList<File>();
        Observable.just(src)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Disposable disposable) throws Exception {
                        callback.onStart(src.size());
                    }
                })
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<List<MediaPath>, ObservableSource<MediaPath>>() {
                    @Override
                    public ObservableSource<MediaPath> apply(@io.reactivex.annotations.NonNull List<MediaPath> mediaPaths) throws Exception {
                        // concatMap below keeps the copies sequential, so results arrive in source
                        // order.
                        return Observable.fromIterable(mediaPaths);
                    }
                })
                .concatMap(new Function<MediaPath, ObservableSource<Result>>() {
                    // Counter kept in this function instance and incremented per result, so three
                    // sources yield counts 1, 2 and 3.
                    int count = 0;

                    @Override
                    public ObservableSource<Result> apply(@io.reactivex.annotations.NonNull MediaPath src) throws Exception {
                        // A false result is emitted as an item with success false; it does not
                        // become a stream error.
                        boolean res = FileIoManager.getInstance().copyFileSync(src, dst, false);
                        if (res && updatePath.isEmpty()) {
                            updatePath.add(new File(lmp_dst.path()));
                        }
                        return Observable.just(new Result(src, res, ++count));
                    }
                })
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        FileIoManager.getInstance().updatePathList(updatePath);
                        callback.onComplete();

                    }
                })
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Result result) throws Exception {
                        callback.onItem(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        callback.onError(throwable);
                    }
                });
    }

    /**
     * Moves each source into dst with the same threading and callback order as copyTo, but every
     * Result carries a count of 0. A non-local destination is only logged, and the callback is not
     * called.
     */
    @Override
    public void moveTo(List<MediaPath> src, final MediaPath dst, final ResultCallback callback) {
        if (!(dst instanceof LocalMediaPath)) {
            logger.error("moveTo don't accept non-LocalMediaPath obj");
            return;
        }
        final LocalMediaPath lmp_dst = (LocalMediaPath) dst;

        // Only isFile is checked here, whereas copyTo requires isDirectory.
        if (lmp_dst.isFile()) {
            logger.error("dst path is not a directory.");
            return;
        }

        final List<File> updatePath = new ArrayList<File>();
        Observable.just(src)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Disposable disposable) throws Exception {
                        LogPlus.d("tag-f onStart thread : " + Thread.currentThread().getName());
                        callback.onStart(src.size());
                    }
                })
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<List<MediaPath>, ObservableSource<MediaPath>>() {
                    @Override
                    public ObservableSource<MediaPath> apply(@io.reactivex.annotations.NonNull List<MediaPath> mediaPaths) throws Exception {
                        return Observable.fromIterable(mediaPaths);
                    }
                })
                .concatMap(new Function<MediaPath, ObservableSource<Result>>() {
                    @Override
                    public ObservableSource<Result> apply(@io.reactivex.annotations.NonNull MediaPath src) throws Exception {
                        LogPlus.d("tag-f moveTo src=" + src.path() + " to " + dst.path());

                        boolean res = FileIoManager.getInstance().moveFileSync(src, dst, false);
                        if (res && updatePath.isEmpty()) {
                            updatePath.add(new File(lmp_dst.path()));
                        }
                        return Observable.just(new Result(src, res, 0));
                    }
                })
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        FileIoManager.getInstance().updatePathList(updatePath);
                        callback.onComplete();
                    }
                })
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Result result) throws Exception {
                        callback.onItem(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        callback.onError(throwable);
                    }
                });
    }

    /**
     * Deletes each path on the io scheduler and reports only through DeleteEvent with
     * ComeFrom.Downloaded. An exception from deleteFileSync is printed and counts as a failure.
     * The parent folder of each deleted file is added once to updatePath, so that folder is
     * re-indexed on completion.
     */
    @Override
    public void delete(List<MediaPath> src) {
        final List<File> updatePath = new ArrayList<File>();
        Observable.just(src)
                .flatMap(new Function<List<MediaPath>, ObservableSource<MediaPath>>() {
                    @Override
                    public ObservableSource<MediaPath> apply(@io.reactivex.annotations.NonNull List<MediaPath> mediaPaths) throws Exception {
                        return Observable.fromIterable(mediaPaths);
                    }
                })
                .map(new Function<MediaPath, Result>() {
                    @Override
                    public Result apply(@io.reactivex.annotations.NonNull MediaPath mediaPath) throws Exception {
                        boolean res = false;
                        try {
                            res = FileIoManager.getInstance().deleteFileSync(mediaPath, false);
                        } catch (Throwable throwable) {
                            HibyMusicSdk.printStackTrace(throwable);
                        }
                        if (res) {
                            File parentFile = new File(mediaPath.path()).getParentFile();
                            if (!updatePath.contains(parentFile)) {
                                updatePath.add(parentFile);
                            }
                        }
                        return new Result(mediaPath, res, 0);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        FileIoManager.getInstance().updatePathList(updatePath);
                    }
                })
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        DeleteEvent.setDeleteEnd(ComeFrom.Downloaded,0,true);
                    }
                })
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Result result) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        DeleteEvent.setDeleteEnd(ComeFrom.Downloaded,0,false);
                    }
                });
    }

    /**
     * Deletes the whole list through FileIoManager.deleteFiles, which emits one Boolean per file.
     * Any false marks the batch as failed, and completion then reports onError instead of
     * onComplete. onStart is sent only when both the callback and src are non-null. DeleteEvent
     * gets false for each failed file and on error, and gets true only when no file failed.
     */
    @Override
    public void delete(List<MediaPath> src,ResultCallback callback) {
        if (callback !=null&&src!=null){
            callback.onStart(src.size());
        }
        // A one-element array lets the anonymous consumers set the flag, because captured locals
        // must be effectively final.
        final boolean[] failed = {false};
        Observable.just(src).flatMap(new Function<List<MediaPath>, ObservableSource<Boolean>>() {
         @Override
         public ObservableSource<Boolean> apply(List<MediaPath> mediaPaths) throws Exception {
             // The per-file results of deleteFiles are subscribed on the main thread, where a SAF
             // delete asks for its permission.
             return FileIoManager.getInstance().deleteFiles(src).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
         }
     }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    // This follows the per-file results; a failed file makes it an error.
                    @Override
                    public void run() throws Exception {
                        if (failed[0]) {
                            if (callback!=null)
                                callback.onError(new Exception("Delete failed."));
                            return;
                        }
                        if (callback!=null)
                            callback.onComplete();
                        DeleteEvent.setDeleteEnd(ComeFrom.Downloaded,0,true);
                    }
                }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                    if (!aBoolean){
                        failed[0] = true;
                        DeleteEvent.setDeleteEnd(ComeFrom.Downloaded,0,false);
                    }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callback!=null)
                    callback.onError(throwable);
                DeleteEvent.setDeleteEnd(ComeFrom.Downloaded,0,false);
            }
        });

    }

    /**
     * Deletes one local path on the io scheduler. On success it schedules reFresh and posts
     * DeleteEvent with a count of 1 and true; on failure it posts a count of 1 and false. A
     * non-local path is only logged.
     */
    @Override
    public void delete(MediaPath src) {
        if (!(src instanceof LocalMediaPath)) {
            logger.error("delete don't accept non-LocalMediaPath obj");
            return;
        }

        Observable.just(src)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<MediaPath, Result>() {
                    @Override
                    public Result apply(@io.reactivex.annotations.NonNull MediaPath mediaPath) throws Exception {
                        boolean res = false;
                        try {
                            // src and mediaPath are the same object here, since the stream was
                            // created with just(src).
                            res = FileIoManager.getInstance().deleteFileSync(src,true);
                        } catch (Throwable throwable) {
                            HibyMusicSdk.printStackTrace(throwable);
                        }
                        // A failed delete becomes an error, so the result consumer only ever sees
                        // successes. The error consumer posts an unsuccessful delete end.
                        if (!res) {
                            throw new Exception("Delete failed.");
                        } else {
                            logger.info("Delete " + src.path() + " success, start fresh.");
                            // After a successful delete the explorer registered under
                            // LocalProvider.MY_ID is refreshed, together with the filter root
                            // folders, on the main thread, where the explorer state is updated.
                            io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(() -> reFresh());
                            return new Result(mediaPath, res, 0);
                        }
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        LogPlus.d("tag-f doOnComplete thread : " + Thread.currentThread().getName());
                    }
                })
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Result result) throws Exception {
                        LogPlus.d("tag-f subscribe thread : " + Thread.currentThread().getName());
                        if (result.success){
                            DeleteEvent.setDeleteEnd(ComeFrom.Downloaded,1,true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        DeleteEvent.setDeleteEnd(ComeFrom.Downloaded,1,false);
                    }
                });
    }

    /**
     * Renames one local path on the io scheduler. A false from renameFileSync becomes an error
     * whose message carries the new name. The chain has no observeOn, so onItem, onComplete and
     * onError are called on the io thread. A non-local path is only logged, and the callback is
     * not called.
     */
    @Override
    public void rename(final MediaPath src, final String newName, final ResultCallback callback) {
        if (!(src instanceof LocalMediaPath)) {
            logger.error("rename don't accept non-LocalMediaPath obj");
            return;
        }

        Observable.just(src)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<MediaPath, Result>() {
                    @Override
                    public Result apply(@io.reactivex.annotations.NonNull MediaPath mediaPath) throws Exception {
                        boolean res = FileIoManager.getInstance().renameFileSync(mediaPath, newName);
                        if (!res) {
                            throw new Exception("rename to " + newName + " failed.");
                        }
                        return new Result(mediaPath, true, 0);
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        LogPlus.d("tag-f doOnComplete thread : " + Thread.currentThread().getName());
                        callback.onComplete();
                    }
                })
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Result result) throws Exception {
                        LogPlus.d("tag-f subscribe thread : " + Thread.currentThread().getName());
                        callback.onItem(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        callback.onError(throwable);
                    }
                });
    }


    /**
     * Runs currentQuery, so go must have set both mPendingPath and currentQuery first; without a
     * pending path this is a no-op. mQR is replaced immediately, so the file and folder lists
     * built by the listener come from this new result. The shared listener then promotes the
     * pending listing once it is ready.
     */
    private void update() {
        if (mPendingPath == null) return;
        LogPlus.d("tag-n update, path : " + mPendingPath.meta("meta_path"));
        notifyLoadStart();
        mQR = (DirectoryQueryResult) currentQuery.done();
        mPendingEverythingList = new MediaList<MediaFile>(mQR);
        mPendingEverythingList.registerOnChangedListener(onMediaListChangedListener);
    }

    /**
     * Replaces the contents of the playlist named "_playfirst_" with just this track and plays
     * index 0. The clear on every call means that playlist never holds more than one track.
     * IOException from creating the playlist is printed and nothing plays.
     */
    public void playTrack(final AudioInfo trackToPlay, int position) {
        try {
            GenenicPlaylist playlist = GenenicPlaylist.create("_playfirst_", false);
            playlist.clear();
            playlist.addAudioInfo(trackToPlay);
            playlist.playIndex(0);
        } catch (IOException e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    /**
     * Only SubListOfMediaList instances, as returned by audioListInPosition, are played. Any other
     * list is ignored.
     */
    @Override
    public void playTrack(MediaList list, int position) {
        if (list instanceof SubListOfMediaList) {
            list.get(position).play();
        }
    }

    /**
     * Reloads the current folder, bypassing the cache, with the filter mode from preferences. It
     * does nothing before the first listing has been promoted.
     */
    @Override
    public void refresh() {
        if (mCurrentPath == null) return;
        go(mCurrentPath, true);
    }

    /**
     * The filter mode comes from the Filter_file preference and defaults to false.
     */
    private void go(MediaPath path, boolean ignoreCache) {
        go(path, ignoreCache, ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.Filter_file, InitUtil.getApplicationContext(),false));
    }

    /**
     * Navigates using cached data, with the filter mode from preferences.
     */
    @Override
    public void go(MediaPath path) {
        go(path, false);
    }

    /**
     * Like the three-argument go, but the sort key is passed in, and no show_subdirectory_audio
     * condition is added.
     */
    public void go(MediaPath path, boolean ignoreCache, boolean filterMode, String orderBy) {
        this.mPendingPath = path;
        IMediaProvider provider = MediaProviderManager.getInstance().getProvider(LocalProvider.MY_ID);
        currentQuery = provider.query(MediaFile.class).where()
                .and();
        currentQuery = currentQuery.and()
                .equalTo("path", path)
                .and()
                .equalTo(WHERE_FILTER_MODE, filterMode ? 1 : 0)
                .and()
                .equalTo("ignore_cache", ignoreCache ? 1 : 0);
        if (orderBy != null)
            currentQuery.orderBy(orderBy);
        // Cached playlist tasks are cleared on every navigation, before the new listing is
        // requested.
        PlaylistAsyncCreator.getInstance().clearPlaylistTaskCache();
        update();
    }

    /**
     * Sets the pending path and builds the listing query from the path, the filter and cache
     * flags, the isContainSubDir field and the orderBy field; update then runs it. mCurrentPath
     * changes only when the new listing is ready.
     */
    @Override
    public void go(MediaPath path, boolean ignoreCache, boolean filterMode) {
        this.mPendingPath = path;
        IMediaProvider provider = MediaProviderManager.getInstance().getProvider(LocalProvider.MY_ID);
        currentQuery = provider.query(MediaFile.class).where()
                .and();
        currentQuery = currentQuery.and()
                .equalTo("path", path)
                .and()
                .equalTo(WHERE_FILTER_MODE, filterMode ? 1 : 0)
                .and()
                .equalTo("ignore_cache", ignoreCache ? 1 : 0);
        if (isContainSubDir)
            currentQuery = currentQuery.and().equalTo("show_subdirectory_audio", 1);
        if (orderBy != null)
            currentQuery = currentQuery.orderBy(orderBy);

        PlaylistAsyncCreator.getInstance().clearPlaylistTaskCache();
        update();
    }

    /**
     * Returns false when there is no current path, no parent, or the parent is a root or a
     * restricted storage folder. From /storage/emulated/0 the parent is /storage/emulated, so the
     * result is false; from /storage/emulated/0/Music the parent is /storage/emulated/0, so the
     * result is true.
     */
    public boolean canBack() {
        if (mCurrentPath == null) return false;
        MediaPath p = mCurrentPath.parent();
        if (p != null) {
            String ps = p.path();
            if (isRootDirectory(ps)) {
                return false;
            }
            if (isRestrictedAndroidDirectory(ps)) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }


    @Override
    public boolean back() {
        return back(false, ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.Filter_file, InitUtil.getApplicationContext(),false));
    }

    /**
     * Goes to the parent whenever one exists. The root and restricted-folder checks live only in
     * canBack.
     */
    @Override
    public boolean back(boolean ignoreCache, boolean filterMode) {
        if (mCurrentPath == null) return false;
        MediaPath p = mCurrentPath.parent();
        if (p != null) {
            go(p, ignoreCache, filterMode);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void play(int position) {
        play(position, false);
    }

    @Override
    public void play(int position, boolean ignoreFolder) {
        play(position, ignoreFolder, mCurrentEverythingList);
    }

    /**
     * position indexes audioMediaListInput, which for the other play overloads is the mixed
     * listing, so folders count toward the index. The list must be non-null.
     */
    public void play(int position, boolean ignoreFolder, MediaList<MediaFile> audioMediaListInput) {
        loadAudioInfoAndPlay(audioMediaListInput.get(position));
    }

    /**
     * Maps a position in the file listing to a slice of the current audio list. The slice starts
     * at filePositionToAudioPosition, and its length is the size of the audio list at that file.
     * If the file at position 3 holds 5 tracks starting at audio index 7, the slice covers indices
     * 7 to 11. Returns null until the audio list is ready.
     */
    @Override
    public MediaList<? extends PlayableMedia> audioListInPosition(int filePosition) {
        if (mCurrentAudioList != null && mCurrentAudioList.ready()) {
            DirectoryAudioQueryResult dqr = (DirectoryAudioQueryResult) mCurrentAudioList.myResult();
            int audioPosition = dqr.filePositionToAudioPosition(filePosition);
            List<PathbaseAudioInfo> subList = dqr.audioListAtPosition(filePosition);
            return new SubListOfMediaList<PathbaseAudioInfo>(mCurrentAudioList, audioPosition, subList != null ? subList.size() : 0);
        }
        return null;
    }

    @Override
    public MediaList<? extends PlayableMedia> audioListInPosition(int filePosition, boolean ignoreFolder) {
        if (mCurrentAudioList != null && mCurrentAudioList.ready()) {
            // The ignoreFolder form uses the IgnoreFolder variants of the same two mappings.
            // Otherwise it behaves like the single-argument overload.
            if (ignoreFolder) {
                DirectoryAudioQueryResult dqr = (DirectoryAudioQueryResult) mCurrentAudioList.myResult();
                int audioPosition = dqr.filePositionToAudioPositionIgnoreFolder(filePosition);
                List<PathbaseAudioInfo> subList = dqr.audioListAtPositionIgnoreFolder(filePosition);
                return new SubListOfMediaList<PathbaseAudioInfo>(mCurrentAudioList, audioPosition, subList != null ? subList.size() : 0);
            } else {
                DirectoryAudioQueryResult dqr = (DirectoryAudioQueryResult) mCurrentAudioList.myResult();
                int audioPosition = dqr.filePositionToAudioPosition(filePosition);
                List<PathbaseAudioInfo> subList = dqr.audioListAtPosition(filePosition);
                return new SubListOfMediaList<PathbaseAudioInfo>(mCurrentAudioList, audioPosition, subList != null ? subList.size() : 0);
            }
        }
        return null;
    }

    /**
     * Loads the audio list of the current folder with the preference filter mode and ignore_cache
     * 0. The subdirectory flag and last-modified ordering are copied from mQR's where clause, so
     * the audio list matches the listing on screen. mQR must already exist, which means go has run
     * at least once.
     */
    public void loadAudioInfosAsync(ILoadAudioInfosCallback callback) {
        final IMediaProvider provider = MediaProviderManager.getInstance().getProvider(LocalProvider.MY_ID);
        notifyLoadStart();
        MediaPath path = mCurrentPath;
        int mode=ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.Filter_file, InitUtil.getApplicationContext(),false)?1:0;
        Query query = provider.query(PathbaseAudioInfo.class)
                .where()
                .equalTo("path", path)
                .and()
                .equalTo(LocalMediaExplorer2.WHERE_FILTER_MODE, mode)
                .and()
                .equalTo("ignore_cache", 0);
        Where.OneValueSqlStatement statement = (Where.OneValueSqlStatement) mQR.where().getElement("show_subdirectory_audio");
        // The flag is stored as an Integer, and only a value of exactly 1 enables subdirectory
        // audio.
        boolean showSubDir = statement != null && ((Integer) statement.value()) == 1;
        if (showSubDir) {
            query = query.and().equalTo("show_subdirectory_audio", 1);

        }
        boolean orderByLastModified = mQR.where().getElement("order_by_last_modified_time") != null;
        if (orderByLastModified) {
            query = query.and().orderBy("order_by_last_modified_time");
        }
        QueryResult qr = query.done();
        mPendingPathbaseAudioInfoList = new MediaList<PathbaseAudioInfo>(qr);
        mPendingPathbaseAudioInfoList.registerOnChangedListener(new MediaList.OnChangedListener() {
            @Override
            public <T extends IMediaInfo> void onChangeStart(MediaList<T> list) {
                notifyLoadStart();
            }

            @Override
            public <T extends IMediaInfo> void onChanged(MediaList<T> list) {
                // The listener removes itself on the first change, so each call promotes and
                // reports at most once. A change before the list is ready still removes the
                // listener, and no promotion follows.
                list.removeOnChangedListener(this);
                if (mPendingPathbaseAudioInfoList != null && mPendingPathbaseAudioInfoList.ready()) {
                    if (mCurrentAudioList != null) {
                        LogPlus.w("tag-n release previous folder audiolist");
                        mCurrentAudioList.release();
                    }

                    mCurrentAudioList = mPendingPathbaseAudioInfoList;
                    mPendingPathbaseAudioInfoList = null;

                    notifyLoadCompleted();
                    if (callback != null)
                        callback.onCompleted(mCurrentAudioList);
                }
            }

            @Override
            public void onError(Throwable e) {
                notifyLoadCompleted();
                if (callback != null)
                    callback.onError(e);
            }
        });
    }

    /**
     * Same as the no-path overload, but the audio query uses the given path. The subdirectory and
     * ordering options are still read from mQR, the result of the last folder query.
     */
    public void loadAudioInfosAsync(MediaPath path, ILoadAudioInfosCallback callback) {
        final IMediaProvider provider = MediaProviderManager.getInstance().getProvider(LocalProvider.MY_ID);
        notifyLoadStart();
        int mode=ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.Filter_file, InitUtil.getApplicationContext(),false)?1:0;
        Query query = provider.query(PathbaseAudioInfo.class)
                .where()
                .equalTo("path", path)
                .and()
                .equalTo(LocalMediaExplorer2.WHERE_FILTER_MODE, mode)
                .and()
                .equalTo("ignore_cache", 0);
        Where.OneValueSqlStatement statement = (Where.OneValueSqlStatement) mQR.where().getElement("show_subdirectory_audio");
        boolean showSubDir = statement != null && ((Integer) statement.value()) == 1;
        if (showSubDir) {
            query = query.and().equalTo("show_subdirectory_audio", 1);

        }
        boolean orderByLastModified = mQR.where().getElement("order_by_last_modified_time") != null;
        if (orderByLastModified) {
            query = query.and().orderBy("order_by_last_modified_time");
        }
        QueryResult qr = query.done();
        mPendingPathbaseAudioInfoList = new MediaList<PathbaseAudioInfo>(qr);
        mPendingPathbaseAudioInfoList.registerOnChangedListener(new MediaList.OnChangedListener() {
            @Override
            public <T extends IMediaInfo> void onChangeStart(MediaList<T> list) {
                notifyLoadStart();
            }

            @Override
            public <T extends IMediaInfo> void onChanged(MediaList<T> list) {
                list.removeOnChangedListener(this);
                if (mPendingPathbaseAudioInfoList != null && mPendingPathbaseAudioInfoList.ready()) {
                    if (mCurrentAudioList != null) {
                        LogPlus.w("tag-n release previous folder audiolist");
                        mCurrentAudioList.release();
                    }

                    mCurrentAudioList = mPendingPathbaseAudioInfoList;
                    mPendingPathbaseAudioInfoList = null;

                    notifyLoadCompleted();
                    if (callback != null)
                        callback.onCompleted(mCurrentAudioList);
                }
            }

            @Override
            public void onError(Throwable e) {
                notifyLoadCompleted();
                if (callback != null)
                    callback.onError(e);
            }
        });
    }


    public String getOrderBy() {
        return orderBy;
    }

    /**
     * Takes effect on the next go or refresh and on playlist tasks created after it. The current
     * listing is not reordered.
     */
    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public boolean getContainSubDir() {
        return isContainSubDir;
    }

    /**
     * Takes effect on the next three-argument go and on later playlist tasks.
     */
    public void setContainSubDir(boolean containSubDir) {
        isContainSubDir = containSubDir;
    }

    public boolean getFolderSkip() {
        return isFolderSkip;
    }

    /**
     * Read when a folder playlist finishes building in loadAudioInfoAndPlay.
     */
    public void setFolderSkip(boolean folderSkip) {
        isFolderSkip = folderSkip;
    }

    /**
     * Shuts down the shared task pool that loadAudioInfoAsync submits to.
     */
    public void shutdownTaskThreadPool() {
        ThreadTaskExecutor.getInstance().shutdownPool();
    }

    @Override
    public void mkdirs(MediaPath path) {
        // Only local paths are accepted. Other paths are logged and ignored.
        if (!(path instanceof LocalMediaPath)) {
            logger.error("mkdirs don't accept non-LocalMediaPath obj");
            return;
        }
        LocalMediaPath lp = (LocalMediaPath) path;
        lp.mkdirs();
    }

    /**
     * MediaList backed by a plain List of File, with no query behind it, which is why super
     * receives null. It is always ready, calls a listener once as soon as it is registered without
     * storing it, and has nothing to release. MediaFile wrappers are created lazily and cached by
     * position.
     */
    public class FileListMediaList extends MediaList<MediaFile>{
        List<File> mData;
        SparseArray<MediaFile> mCache;
        public FileListMediaList(List<File> dataList){
            super(null);
            mData=dataList==null?new ArrayList<File>():dataList;
            mCache=new SparseArray<MediaFile>();
        }

        /**
         * Copies into the existing list instead of swapping it, and clears the cache so that every
         * position builds a new wrapper for its new file.
         */
        public void updateData(List<File> dataList){
            List<File> newData=dataList==null?new ArrayList<File>():dataList;
            mData.clear();
            mData.addAll(newData);
            mCache.clear();
        }

        @Override
        public Class<? extends IMediaInfo> getDataClass() {
            return MediaFile.class;
        }

        @Override
        public boolean ready() {
            return true;
        }

        @Override
        public void waitForLoaded() throws InterruptedException {

        }

        @Override
        public void registerOnChangedListener(OnChangedListener l) {
            l.onChanged(this);
        }

        @Override
        public void removeOnChangedListener(OnChangedListener l) {

        }

        @Override
        public void release() {

        }

        @Override
        public int size() {
            return mData!=null?mData.size():0;
        }

        @Override
        public MediaFile get(int position) {
            // An out-of-range position returns null instead of throwing.
            if (position<0||position>=mData.size())return null;
            MediaFile mediaFile=mCache.get(position);
            if (mediaFile==null){
                mediaFile=new MediaFile(new LocalMediaPath(mData.get(position).getPath()),belongto());
                mCache.put(position,mediaFile);
            }
            return mediaFile;
        }
    }

    /**
     * Selects a listing by id: 1 is the mixed listing, 2 the files only and 3 the folders only.
     * Any other id is logged and returns null; lists 2 and 3 stay null until the first listing is
     * promoted.
     */
    @Override
    public MediaList<MediaFile> currentFileList(int id) {
        switch (id) {
            case 1:
                return mCurrentEverythingList;
            case 2:
                return mCurrentFileList;
            case 3:
                return mCurrentFolderList;
        }
        logger.error("unknown filterMode " + id);
        return null;
    }

    /**
     * Returns a new list for the given path with only the path condition set. It does not touch
     * the explorer's current state.
     */
    @Override
    public MediaList<MediaFile> fileList(MediaPath from) {
        IMediaProvider provider = MediaProviderManager.getInstance().getProvider(LocalProvider.MY_ID);
        MediaList<MediaFile> list = new MediaList<MediaFile>(provider.query(MediaFile.class)
                .where()
                .equalTo("path", from)
                .done());
        return list;
    }

    /**
     * Blocking delete on the calling thread. An exception is printed and returns false, and this
     * path runs no refresh, no re-index and no DeleteEvent.
     */
    @Override
    public boolean deleteSync(MediaPath src) {
        boolean res = false;
        try {
            res = FileIoManager.getInstance().deleteFileSync(src,true);
        } catch (Throwable throwable) {
            HibyMusicSdk.printStackTrace(throwable);
        }
        return res;
    }
}

/*
 * Browses a cloud drive folder tree and exposes the current folder's file list and audio list.
 * go() records the folder in a breadcrumb list and stores path metas, then calls update().
 * update() queries MediaFile items for the path and registers this explorer as the list's change
 * listener. onChanged tells listeners, ends the load and drops the cached audio list, so
 * currentAudioList queries again on next use. play and audioListInPosition wait for the audio list
 * to load, then map file positions to track positions. Deletion runs on an IO thread and is
 * reported through DeleteEvent on the main thread.
 */
package com.zalvira.music.sydavik.mediaprovider.cloud189;

import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListOnChangeListener;
import com.zalvira.music.sydavik.medialist.SubListOfMediaList;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.IMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaExplorer;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.PlayableMedia;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class Cloud189MediaExplorer extends MediaExplorer implements MediaList.OnChangedListener {

    public static final String rootPath = "";

    /**
     * readHistoryPath uses this id with rootPath to open the top folder when no path has been
     * visited yet.
     */
    public static final String rootFolderId = "-11";

    protected MediaList<MediaFile> mCurrentFileList;

    protected MediaList<PathbaseAudioInfo> mCurrentAudioList;

    /**
     * The breadcrumb from the top folder to the current one. Entries are compared by folder id
     * only.
     */
    private List<FolderPath> mFolderPathList = new ArrayList<>();

    public Cloud189MediaExplorer(MediaProvider mediaProvider) {
        super(mediaProvider);
    }

    private void playWhileReady(MediaList list, int position) {
        // position is a file position, and the list's result must be a Cloud189AudioQueryResult. A
        // negative mapped position means the file has no tracks, so nothing is played.
        Cloud189AudioQueryResult result = (Cloud189AudioQueryResult) list.myResult();
        int audioPosition = result.filePositionToAudioPosition(position);
        if (audioPosition >= 0) {
            IMediaInfo mediaInfo = list.get(result.filePositionToAudioPosition(position));
            if (mediaInfo != null) {
                mediaInfo.play();
            }
        }
    }

    private void update() {
        IMediaProvider mediaProvider = MediaProviderManager.getInstance().getProvider(Cloud189MediaProvider.MY_ID);
        // Signals the start of loading; onChanged or onError later ends it. Each call builds a new
        // file list and registers this explorer on it.
        notifyLoadStart();

        QueryResult result = mediaProvider.query(MediaFile.class)
                .where()
                .equalTo("path", this.mCurrentPath).done();

        mCurrentFileList = new MediaList(result);
        mCurrentFileList.registerOnChangedListener(this);
    }

    @Override
    public MediaList<? extends PlayableMedia> audioList(MediaPath mediaPath) {
        IMediaProvider mediaProvider = MediaProviderManager.getInstance().getProvider(Cloud189MediaProvider.MY_ID);
        return new MediaList(mediaProvider.query(PathbaseAudioInfo.class)
                .where()
                .equalTo("path", mediaPath)
                .done());
    }

    @Override
    public MediaList<? extends PlayableMedia> audioListInPosition(int position) {
        final MediaList<PlayableMedia> mediaList = (MediaList<PlayableMedia>) currentAudioList();
        // The caller receives an empty sub-list right away; setData fills in its start and length
        // once the audio list has loaded.
        final SubListOfMediaList<PlayableMedia> result = new SubListOfMediaList(mediaList, 0, 0);

        // When the list is not ready, a one-shot listener does the same mapping on the next change
        // and then removes itself. A file with no entry gives start -1 and length 0.
        if (mediaList.ready()) {
            Cloud189AudioQueryResult cloud189AudioQueryResult = (Cloud189AudioQueryResult) (QueryResult) mediaList.myResult();
            int playPosition = cloud189AudioQueryResult.filePositionToAudioPosition(position);

            List<PathbaseAudioInfo> audioListAtPosition = cloud189AudioQueryResult.audioListAtPosition(position);
            int listSize = audioListAtPosition != null ? audioListAtPosition.size() : 0;
            result.setData(playPosition, listSize);
        } else {
            mediaList.registerOnChangedListener(new MediaListOnChangeListener() {
                @Override
                public <T extends IMediaInfo> void onChanged(MediaList<T> list) {
                    if (list == null) {
                        return;
                    }

                    Cloud189AudioQueryResult cloud189AudioQueryResult = (Cloud189AudioQueryResult) list.myResult();
                    int playPosition = cloud189AudioQueryResult.filePositionToAudioPosition(position);
                    List<PathbaseAudioInfo> audioListAtPosition = cloud189AudioQueryResult.audioListAtPosition(position);
                    int listSize = audioListAtPosition != null ? audioListAtPosition.size() : 0;
                    result.setData(playPosition, listSize);

                    list.removeOnChangedListener(this);
                }
            });
        }

        return result;
    }

    @Override
    public boolean back() {
        // The top folder is never popped, so this returns false when the list holds one entry or
        // none. Example: [root, A, B] drops B and calls go(A), which finds A already in the list
        // and leaves [root, A].
        if (mFolderPathList.size() <= 1) {
            return false;
        }
        mFolderPathList.remove(mFolderPathList.size() - 1);
        FolderPath breakFolderPath = mFolderPathList.get(mFolderPathList.size() - 1);
        Cloud189MediaPath cloud189MediaPath = new Cloud189MediaPath(breakFolderPath.name, breakFolderPath.folderId);
        go(cloud189MediaPath);
        return true;
    }

    @Override
    public MediaList<? extends PlayableMedia> currentAudioList() {
        // Built lazily. onChanged resets it to null, so the next call queries the audio of the
        // path shown at that time.
        if (null == mCurrentAudioList) {
            mCurrentAudioList = (MediaList<PathbaseAudioInfo>) audioList(mCurrentPath);
        }

        return mCurrentAudioList;
    }

    @Override
    public MediaFile resolvePathInfo(MediaPath path) {
        return null;
    }

    @Override
    public void delete(MediaPath path) {
        // Wraps the single path so both delete overloads share one code path.
        List<MediaPath> pathList = new ArrayList<>();
        pathList.add(path);
        delete(pathList);
    }

    @Override
    public MediaList<MediaFile> fileList(MediaPath mediaPath) {
        IMediaProvider mediaProvider = MediaProviderManager.getInstance().getProvider(Cloud189MediaProvider.MY_ID);
        return new MediaList(mediaProvider.query(MediaFile.class)
                .where()
                .equalTo("path", mediaPath)
                .done());
    }

    public List<FolderPath> getCurrentFolderPathList() {
        return mFolderPathList;
    }

    /**
     * Appends a slash after every name. For example, names A and B give "A/B/".
     */
    public static String getFullPath(List<FolderPath> folderPathList) {
        StringBuilder sb = new StringBuilder();
        for (FolderPath folderPath : folderPathList) {
            sb.append(folderPath.name).append("/");
        }
        return sb.toString();
    }

    @Override
    public void go(MediaPath path) {
        if (path == null) {
            return;
        }

        // Any MediaPath that is not a Cloud189MediaPath throws ClassCastException here.
        Cloud189MediaPath mediaPath = (Cloud189MediaPath) path;

        String fs_id = (String) mediaPath.meta(Cloud189MediaPath.META_FS_ID);
        mCurrentPath = path;

        // path() is used as the breadcrumb name, and the fs id as the folder id used for matching.
        FolderPath folderPath = new FolderPath(path.path(), fs_id);
        // A folder already in the breadcrumb is not added again, and the entries after it are
        // removed.
        int folderIndex = mFolderPathList.indexOf(folderPath);
        if (folderIndex < 0) {
            mFolderPathList.add(folderPath);
        } else {
            mFolderPathList.subList(folderIndex + 1, mFolderPathList.size()).clear();
        }
        // Overwrites the path's meta_path with the joined breadcrumb, so it reflects how the
        // folder was reached.
        mCurrentPath.setMeta("meta_path", getFullPath(mFolderPathList));
        // The parent is built from all entries except the last, using the previous entry's id. For
        // example, [A, B, C] gives parent path "A/B/" with B's folder id.
        if (mFolderPathList.size() >= 2) {
            FolderPath lastPath = mFolderPathList.get(mFolderPathList.size() - 2);
            mCurrentPath.setMeta("meta_parent", new Cloud189MediaPath(getFullPath(mFolderPathList.subList(0, mFolderPathList.size() - 1)), lastPath.folderId));
        }

        update();
    }

    @Override
    public <T extends IMediaInfo> void onChanged(MediaList<T> list) {
        // Order matters: listeners hear of the new file list first, then the old audio list is
        // dropped, then loading ends. Clearing the old audio list's listeners also discards any
        // one-shot listeners that play or audioListInPosition registered on it.
        notifyListener();

        if (null != mCurrentAudioList) {
            mCurrentAudioList.clearOnChangedListeners();
        }
        mCurrentAudioList = null;

        notifyLoadCompleted();
    }

    @Override
    public <T extends IMediaInfo> void onChangeStart(MediaList<T> list) {

    }

    @Override
    public void onError(Throwable throwable) {
        // A failed load still ends the loading state so the UI does not stay busy.
        notifyLoadCompleted();
    }

    @Override
    public void play(final int position) {
        // Playback waits for the audio list's next change notification; the listener removes
        // itself after one call.
        currentAudioList().registerOnChangedListener(new MediaListOnChangeListener() {
            @Override
            public <T extends IMediaInfo> void onChanged(MediaList<T> list) {
                if (list == null) {
                    return;
                }

                playWhileReady(list, position);

                list.removeOnChangedListener(this);
            }
        });
    }

    @Override
    public MediaList<MediaFile> currentFileList(int type) {
        return null;
    }

    @Override
    public void playTrack(MediaList mediaList, int position) {
        // Only a SubListOfMediaList is played, and only when position is below its size.
        if (mediaList != null && mediaList.size() > position
                && mediaList instanceof SubListOfMediaList) {
            IMediaInfo mediaInfo = mediaList.get(position);
            if (mediaInfo != null) {
                mediaInfo.play();
            }
        }
    }

    public void readHistoryPath() {
        // The first visit opens the top folder; later calls reopen the current path, which runs
        // the query again.
        if (mCurrentPath == null) {
            Cloud189MediaPath cloud189MediaPath = new Cloud189MediaPath(rootPath, rootFolderId);
            go(cloud189MediaPath);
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
    public void delete(List<MediaPath> src) {
        List<String> pathList = new ArrayList<>();
        for (MediaPath mediaPath : src) {
            // Only each path's path() string is sent to the manager for deletion.
            pathList.add(mediaPath.path());
        }

        Observable.just(pathList)
                .map(new Function<List<String>, Boolean>() {

                    @Override
                    public Boolean apply(List<String> strings) throws Exception {
                        return Cloud189Manager.getInstance().deleteFiles(strings);
                    }

                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {

                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // Success and failure both leave batch mode and report the number of
                        // requested paths; a thrown error is reported as false.
                        DeleteEvent.stopBatchMode();
                        DeleteEvent.setDeleteEnd(ComeFrom.Cloudpan189, src.size(), aBoolean);
                    }

                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DeleteEvent.stopBatchMode();
                        DeleteEvent.setDeleteEnd(ComeFrom.Cloudpan189, src.size(), false);
                    }

                });
    }

    public static class FolderPath {
        /**
         * name is the displayed path segment. equals and hashCode use only folderId, so two
         * entries with the same id count as one folder even if their names differ.
         */
        private String name;
        private String folderId;

        public FolderPath(String name, String folderId) {
            this.name = name;
            this.folderId = folderId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            FolderPath that = (FolderPath) o;
            return folderId.equals(that.folderId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(folderId);
        }
    }

}

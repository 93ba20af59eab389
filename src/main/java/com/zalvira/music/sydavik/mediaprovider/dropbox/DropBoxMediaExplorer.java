/*
 * Browses a DropBox folder tree for the media explorer feature. go() and back() move the current
 * MediaPath, and update() issues an asynchronous MediaFile query whose MediaList reports back to
 * this object. Audio for the current folder comes from a separate HttpAudioInfo query, which is
 * cached in mCurrentAudioList until the file list changes. Both play() and audioListInPosition()
 * map a file position to audio entries through DropBoxAudioQueryResult. Deletion runs
 * DropBoxManager calls on an RxJava io thread and posts the outcome to DeleteEvent on the Android
 * main thread. Calls that read the current folder assume go() or readHistoryPath() has set
 * mCurrentPath first.
 */
package com.zalvira.music.sydavik.mediaprovider.dropbox;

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
import com.zalvira.music.sydavik.meta.playlist.v2.http.HttpAudioInfo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.apache.log4j.Logger;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Registers itself as the listener of each file list it creates in update(), so a finished folder
 * load arrives in onChanged().
 */
public class DropBoxMediaExplorer extends MediaExplorer implements MediaList.OnChangedListener {

    private static final Logger logger = Logger.getLogger(DropBoxMediaExplorer.class);

    /**
     * Built lazily by currentAudioList() and discarded in onChanged(), so it is rebuilt for the
     * folder whose file list last reported a change.
     */
    protected MediaList<HttpAudioInfo> mCurrentAudioList;
    /**
     * Replaced on every update(); it is null until the first go() or refresh().
     */
    protected MediaList<MediaFile> mCurrentFileList;
    /**
     * True when the current path string is empty, which is the DropBox root.
     */
    private boolean isRoot = true;

    public DropBoxMediaExplorer(MediaProvider provider) {
        super(provider);
    }

    private MediaPath initPath(String path) {
        return new DropBoxMediaPath(path);
    }

    /**
     * Translates a file-list position into an index in the audio list; a negative mapping means
     * that file position has no audio, so nothing plays. For example, if file position 3 maps to
     * audio index 1, list.get(1) is played. The list must hold a DropBoxAudioQueryResult or the
     * cast fails.
     */
    private void playWhileReady(final MediaList list, final int position) {
        DropBoxAudioQueryResult queryResult = (DropBoxAudioQueryResult) list.myResult();
        if (queryResult.filePositionToAudioPosition(position) >= 0){

            int index = queryResult.filePositionToAudioPosition(position);
            logger.debug("tag-n play position="+position+", index="+index);
            IMediaInfo mediaInfo = list.get(index);
            if(null != mediaInfo){
                mediaInfo.play();
            }
        }
    }

    /**
     * Starts a fresh MediaFile query for mCurrentPath. done() begins loading in the background, so
     * the new list stays empty until its change callback reaches onChanged().
     */
    private void update() {

        IMediaProvider smbProvider = MediaProviderManager.getInstance().getProvider(DropBoxProvider.MY_ID);
        QueryResult fileQueryResult = smbProvider.query(MediaFile.class).where()
                .equalTo("path", mCurrentPath)
                .done();
        mCurrentFileList = new MediaList(fileQueryResult);
        mCurrentFileList.registerOnChangedListener(this);
    }


    /**
     * Each call builds a new HttpAudioInfo query that starts loading at once; currentAudioList()
     * caches one of these for the current folder.
     */
    @Override
    public MediaList<? extends PlayableMedia> audioList(MediaPath path) {
        IMediaProvider smbProvider = MediaProviderManager.getInstance().getProvider(DropBoxProvider.MY_ID);

        return new MediaList(smbProvider.query(HttpAudioInfo.class).where()
                .equalTo("path", path)
                .done());
    }

    /**
     * Returns a sub-list that starts empty (start 0, count 0) and is then filled with the audio
     * range that belongs to the file at position. The range is set at once when the full audio
     * list is ready; otherwise a one-shot listener sets it and then removes itself.
     */
    @Override
    public MediaList<? extends PlayableMedia> audioListInPosition(int position) {

        MediaList<? extends PlayableMedia> fullAudioList = currentAudioList();

        final SubListOfMediaList<? extends PlayableMedia> result = new SubListOfMediaList(fullAudioList, 0, 0);

        if(fullAudioList.ready()) {

            DropBoxAudioQueryResult queryResult = (DropBoxAudioQueryResult) fullAudioList.myResult();
            // This is the audio start index for that file and the number of audio items found
            // there; a null list gives a count of 0.
            int audioPosition = queryResult.filePositionToAudioPosition(position);
            List<HttpAudioInfo> audioList = queryResult.audioListAtPosition(position);
            int audioCount = audioList != null ? audioList.size() : 0;

            result.setData(audioPosition, audioCount);
        }else{
            fullAudioList.registerOnChangedListener(new MediaListOnChangeListener() {
                @Override
                public <T extends IMediaInfo> void onChanged(MediaList<T> list) {
                    if (list == null) {
                        return;
                    }

                    DropBoxAudioQueryResult queryResult = (DropBoxAudioQueryResult) list.myResult();
                    int audioPosition = queryResult.filePositionToAudioPosition(position);
                    List<HttpAudioInfo> audioList = queryResult.audioListAtPosition(position);
                    int audioCount = audioList != null ? audioList.size() : 0;

                    result.setData(audioPosition, audioCount);

                    list.removeOnChangedListener(this);
                }
            });
        }

        return result;
    }

    /**
     * A null path or a null path string is ignored and the current folder is kept; an empty string
     * selects the root.
     */
    @Override
    public void go(MediaPath path) {
        if (path == null) {
            return;
        }
        String pathString = path.path();
        if (pathString == null) {
            return;
        }
        mCurrentPath = path;
        if(pathString.equalsIgnoreCase("")){
            isRoot = true;
        }else {
            isRoot = false;
        }

        update();
    }

    /**
     * Reopens the last folder, or the root on first use, through go() so that a new file query is
     * issued.
     */
    public void readHistoryPath() {
        if(mCurrentPath == null){
            go(initPath(""));
        }else{
            go(mCurrentPath);
        }
    }

    @Override
    public void refresh() {
        update();
    }

    @Override
    public MediaFile resolvePathInfo(MediaPath path) {
        return null;
    }

    /**
     * Moves to the parent by cutting at the last slash: "/music/live" goes to "/music", "/music"
     * goes to the root "", and the root itself returns false.
     */
    @Override
    public boolean back() {
        if(mCurrentPath == null){
            return false;
        }
        String str = mCurrentPath.path();
        if (null != str && str.length() >= 0 && !str.equals("") && str.contains("/")) {
            MediaPath parentPath = initPath(str.substring(0, str.lastIndexOf("/")));
            go(parentPath);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called when the current file list reports a change. After notifying explorer listeners it
     * clears the listeners of the cached audio list and drops that list, so the next
     * currentAudioList() call queries afresh.
     */
    @Override
    public <T extends IMediaInfo> void onChanged(MediaList<T> list) {
        notifyListener();

        if (mCurrentAudioList != null) {
            mCurrentAudioList.clearOnChangedListeners();
        }
        mCurrentAudioList = null;
    }

    @Override
    public <T extends IMediaInfo> void onChangeStart(MediaList<T> list) {

    }

    @Override
    public void onError(Throwable error) {

    }

    /**
     * Playback is deferred: a one-shot listener plays the item when the current audio list next
     * reports a change, then unregisters itself.
     */
    @Override
    public void play(final int position) {
        MediaList<? extends PlayableMedia> audioList = currentAudioList();
        audioList.registerOnChangedListener(new MediaListOnChangeListener() {
            @Override
            public <T extends IMediaInfo> void onChanged(MediaList<T> list) {
                if (list == null) {
                    return;
                }
                playWhileReady(list,position);
                list.removeOnChangedListener(this);
            }
        });
    }

    @Override
    public MediaList<? extends PlayableMedia> currentAudioList() {
        if (mCurrentAudioList == null) {
            mCurrentAudioList = (MediaList<HttpAudioInfo>) audioList(mCurrentPath);
        }

        return mCurrentAudioList;
    }

    @Override
    public MediaList<MediaFile> currentFileList(int type) {
        return null;
    }

    @Override
    public MediaList<MediaFile> currentFileList() {
        return mCurrentFileList;
    }

    /**
     * Wraps the single path so that both delete forms report through the same DeleteEvent call.
     */
    @Override
    public void delete(MediaPath path) {
        List<MediaPath> list = new ArrayList<MediaPath>();
        list.add(path);
        delete(list);
    }

    /**
     * Deletes on the io scheduler and reports on the main thread. The result is true only when
     * every path was deleted, so an empty list reports true (0 of 0). The count passed to
     * DeleteEvent is the number of paths requested, not the number deleted.
     */
    @Override
    public void delete(final List<MediaPath> src) {
        List<String> paths = new ArrayList<String>();
        for (MediaPath path : src) {
            paths.add(path.path());
        }

        Observable.just(paths)
                .map(new Function<List<String>, Boolean>() {
                    @Override
                    public Boolean apply(List<String> strings) throws Exception {
                        int count = 0;
                        for(String path : strings){
                            if(DropBoxManager.getInstance().deleteFile(path)){
                                count++;
                            }
                        }
                        if(count == strings.size()){
                            return true;
                        }
                        return false;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        DeleteEvent.stopBatchMode();
                        DeleteEvent.setDeleteEnd(ComeFrom.DropBox, src.size(), result);
                    }
                });
    }

    /**
     * Works like update() but for any path, and does not register this explorer as a listener.
     */
    @Override
    public MediaList<MediaFile> fileList(MediaPath path) {
        IMediaProvider smbProvider = MediaProviderManager.getInstance().getProvider(DropBoxProvider.MY_ID);
        return new MediaList(smbProvider.query(MediaFile.class).where()
                .equalTo("path", path)
                .done());
    }


    /**
     * Plays only from a SubListOfMediaList, such as the one audioListInPosition() returns;
     * trackNumber indexes within that sub-list.
     */
    @Override
    public void playTrack(MediaList list, int trackNumber) {
        if (list == null || !(list instanceof SubListOfMediaList)) {
            return;
        }
        IMediaInfo mediaInfo = list.get(trackNumber);
        if (null == mediaInfo) {
            return;
        }
        mediaInfo.play();
    }
}

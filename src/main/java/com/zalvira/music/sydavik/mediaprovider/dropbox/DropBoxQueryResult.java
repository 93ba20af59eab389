/*
 * Holds one DropBox folder listing for a query. loadFileAsync() fetches directory, file and
 * combined lists through DropBoxManager on an RxJava io thread, then clears cached items and
 * notifies listeners on the Android main thread. Positions index the combined list, and get()
 * turns each Metadata entry into a MediaFile on first use and caches it by position. Callers
 * should wait for checkIfLoaded() or the change notification before reading, since size() is 0 and
 * get() returns null until the lists arrive.
 */
package com.zalvira.music.sydavik.mediaprovider.dropbox;

import android.util.SparseArray;

import com.dropbox.core.v2.files.Metadata;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaInfoBase;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.apache.log4j.Logger;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class DropBoxQueryResult<E extends IMediaInfo>  extends QueryResult<E> {
    private static final Logger logger = Logger.getLogger(DropBoxQueryResult.class);
    /**
     * Cache of built MediaFile items keyed by position in mEverythingList. It is cleared whenever
     * a load finishes, so a stale item is not reused at a position.
     */
    private SparseArray<E> mFileInfos = new SparseArray<E>();
    private List<Metadata> mFileList;
    private List<Metadata> mDirList;
    /**
     * Combined listing that defines size() and every position used by get() and deleteAll().
     */
    private List<Metadata> mEverythingList;

    public DropBoxQueryResult(Query query) {
        super(query);
    }


    @Override
    public void release() {

    }

    @Override
    public int size() {
        if(mEverythingList == null){
            return 0;
        }
        return mEverythingList.size();
    }

    /**
     * Returns null when the load is not finished or the position falls outside 0 to size()-1. The
     * cached item is re-attached to this result with its position on each call.
     */
    @Override
    public E get(int position) {
        if (!checkIfLoaded() || !checkIndex(position)) {
            logger.warn("not ready or index out of bound.");
            return null;
        }

        IMediaInfo fileInfo = null;

        fileInfo = mFileInfos.get(position);
        if (fileInfo == null) {

            Metadata entry = mEverythingList.get(position);
            fileInfo = new MediaFile(new DropBoxMediaPath(entry), mQuery.belongto());
            mFileInfos.put(position, (E)fileInfo);

        }
        MediaInfoBase mediaInfo = (MediaInfoBase) fileInfo;
        mediaInfo.attach(this, position);
        return (E)mediaInfo;

    }

    private boolean checkIndex(int position) {
        int size = size();
        return position >= 0 && position < size;
    }

    @Override
    public boolean checkIfLoaded() {
        return mLoaded;
    }


    /**
     * Reads the item before deleting, so the returned item describes the entry as it was; the
     * deletion runs synchronously on the calling thread.
     */
    @Override
    public E delete(int index) {
        E info = get(index);
        List<Integer> indexList = new ArrayList<Integer>();
        indexList.add(index);
        deleteAll(indexList);
        return info;
    }

    /**
     * Deletes each entry by its lower-case DropBox path on the calling thread and returns true
     * only if every deletion succeeded, so an empty list gives true. The loaded lists and the item
     * cache are left as they are.
     */
    @Override
    public boolean deleteAll(List<Integer> indexs) {
        DropBoxManager dropBoxManager = DropBoxManager.getInstance();
        int count = 0;
        for(Integer index : indexs){
            if(dropBoxManager.deleteFile(mEverythingList.get(index).getPathLower())){
                count++;
            }
        }
        boolean result = false;
        if(count == indexs.size()){
            result = true;
        }
        DeleteEvent.stopBatchMode();
        DeleteEvent.setDeleteEnd(ComeFrom.DropBox, indexs.size(), result);
        return result;
    }

    /**
     * The map step runs on the io scheduler and sets mLoaded under mLoadLock. The subscriber on
     * the main thread then stores the same lists again, clears the item cache and notifies
     * listeners. A null map leaves the lists unset but still marks the result loaded; RxJava 2
     * turns the null into an error, so the error consumer notifies instead.
     */
    public void loadFileAsync() {
        Observable.just(mQuery)
                .map(new Function<Query,Map<String, List<Metadata>>>() {
                    @Override
                    public Map<String, List<Metadata>> apply(Query query) throws Exception {
                        logger.debug("loading audio in thread..." + Thread.currentThread().getName());
                        Map<String, List<Metadata>> map = DropBoxManager.getInstance().loadFileList((DropBoxQuery)mQuery);
                        // The lists are assigned on the loading thread before mLoaded is set and
                        // waiters woken, so checkIfLoaded() is only true once the lists are in place.
                        synchronized (mLoadLock) {
                            if(map != null){
                                mDirList = map.get("dir_list");
                                mFileList = map.get("file_list");
                                mEverythingList = map.get("everything");
                            }
                            mLoaded = true;
                            mLoadLock.notifyAll();
                        }

                        return map;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()) // specify the thread that does the loading
                .observeOn(AndroidSchedulers.mainThread()) // specify the thread of the subscriber
                .subscribe(new Consumer<Map<String, List<Metadata>>>() {
                    @Override
                    public void accept(Map<String, List<Metadata>> maps) throws Exception {
                        logger.debug("load audio complete. Accept in thread..." + Thread.currentThread().getName());
                        if(maps != null){
                            mDirList = maps.get("dir_list");
                            mFileList = maps.get("file_list");
                            mEverythingList = maps.get("everything");
                        }
                        mFileInfos.clear();
                        notifyChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        logger.error("load file failed.", throwable);
                        mFileInfos.clear();
                        notifyChanged();
                    }
                });
    }
}

/*
 * Exposes audio tracks found on a DLNA server as a read-only QueryResult. loadAudioAsync() runs
 * DlnaManager.loadAudioInfo on an RxJava io thread and keeps the returned MediaFileAudioInfo. It
 * then marks the result loaded and calls notifyChanged() on the Android main thread. Two maps from
 * that object back the lookups. mIndex2Audio gives the track at each list position for size() and
 * get(). mFile2Audio maps a file position to the tracks it produced and to a list index.
 */
package com.zalvira.music.sydavik.mediaprovider.dlna;

import android.util.SparseArray;

import com.zalvira.music.sydavik.mediaprovider.MediaFileAudioInfo;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.mediaprovider.query.Where;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;

import io.reactivex.Observable;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.annotations.NonNull;

import io.reactivex.disposables.Disposable;

import org.apache.log4j.Logger;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class DlnaAudioQueryResult extends QueryResult<PathbaseAudioInfo> {
    private static final Logger logger = Logger.getLogger(DlnaAudioQueryResult.class);
    /**
     * Handle of the pending load, kept so a new loadAudioAsync() call can cancel the previous one.
     */
    private Disposable loadAudioAsyncDisposable;
    /**
     * Null until a load succeeds with both maps present; size() and the lookups treat null as
     * empty.
     */
    private MediaFileAudioInfo mAudioInfo;

    public DlnaAudioQueryResult(Query query) {
        super(query);
    }

    @Override
    public boolean addAll(Collection<? extends PathbaseAudioInfo> collection) {
        // Adding or replacing tracks is rejected: add, add at an index, set and this addAll throw,
        // while the other mutators defer to QueryResult.
        throw new UnsupportedOperationException(getClass().getName() + " can't be modified");
    }

    /**
     * Returns the tracks produced by the file at filePosition, or null when nothing is loaded or
     * that position has no entry.
     */
    public List<PathbaseAudioInfo> audioListAtPosition(int filePosition) {
        if (mAudioInfo != null && mAudioInfo.mFile2Audio != null) {
            SparseArray<MediaFileAudioInfo.FileToAudioListInfo> array = mAudioInfo.mFile2Audio;
            MediaFileAudioInfo.FileToAudioListInfo listInfo = array.get(filePosition);
            if (listInfo == null) {
                return null;
            }
            return listInfo.mFile2Audio;
        }
        return null;
    }

    @Override
    public void add(int i, PathbaseAudioInfo pathbaseAudioInfo) {
        throw new UnsupportedOperationException(getClass().getName() + " can't be modified");
    }

    @Override
    public boolean checkIfLoaded() {
        return mLoaded;
    }

    /**
     * This and the following overrides that call super add no behavior of their own.
     */
    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public boolean contains(Object o) {
        return super.contains(o);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return super.containsAll(collection);
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    /**
     * Translates a file position into the list index stored for it. Returns -1 when that position
     * has no entry or nothing is loaded, and logs an error only when nothing is loaded.
     */
    public int filePositionToAudioPosition(int filePosition) {

        if (mAudioInfo != null && mAudioInfo.mFile2Audio != null) {
            SparseArray<MediaFileAudioInfo.FileToAudioListInfo> array = mAudioInfo.mFile2Audio;
            MediaFileAudioInfo.FileToAudioListInfo listInfo = array.get(filePosition);
            if (listInfo == null) {
                return -1;
            }
            return listInfo.index;
        }
        logger.error("tag-n filePositionToAudioPosition failed.");
        return -1;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public int indexOf(Object o) {
        return super.indexOf(o);
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty();
    }

    @Override
    public Iterator<PathbaseAudioInfo> iterator() {
        return super.iterator();
    }

    @Override
    public int lastIndexOf(Object o) {
        return super.lastIndexOf(o);
    }

    @Override
    public ListIterator<PathbaseAudioInfo> listIterator() {
        return super.listIterator();
    }

    public void loadAudioAsync() {
        logger.info("tag-n loadAudioAsync");
        // Disposing the earlier subscription means only the newest load's subscriber calls
        // notifyChanged.
        if (loadAudioAsyncDisposable != null && !loadAudioAsyncDisposable.isDisposed()) {
            loadAudioAsyncDisposable.dispose();
        }

        this.loadAudioAsyncDisposable = Observable.just(mQuery).map(new Function<Query, MediaFileAudioInfo>() {

            @Override
            public MediaFileAudioInfo apply(@NonNull Query query) throws Exception {
                logger.debug("tag-n loading audio in thread..." + Thread.currentThread().getName());

                MediaFileAudioInfo mediaFileAudioInfo = null;
                try {
                    mediaFileAudioInfo = DlnaManager.getInstance().loadAudioInfo((DlnaQuery) query);

                    // A partial result is discarded and the previous mAudioInfo stays in place.
                    if (mediaFileAudioInfo != null && mediaFileAudioInfo.mIndex2Audio != null && mediaFileAudioInfo.mFile2Audio != null) {
                        mAudioInfo = mediaFileAudioInfo;
                    }
                } finally {
                    // Runs even when loading throws, so threads waiting on mLoadLock are always
                    // released. mAudioInfo is assigned before mLoaded, so woken waiters see the
                    // data.
                    synchronized (mLoadLock) {
                        mLoaded = true;
                        mLoadLock.notifyAll();
                    }
                }
                // RxJava 2 does not allow map to return null, so a null result goes to the error
                // consumer and notifyChanged is not called.
                return mediaFileAudioInfo;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MediaFileAudioInfo>() {
                    @Override
                    public void accept(@NonNull MediaFileAudioInfo mediaFileAudioInfo) throws Exception {
                        logger.debug("tag-n load audio complete. Accept in thread..." + Thread.currentThread().getName());
                        notifyChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Failures are only logged; listeners get no change notification.
                        logger.error("tag-n load audio failed.", throwable);
                    }
                });

    }


    @Override
    public boolean removeAll(Collection<?> collection) {
        return super.removeAll(collection);
    }

    @Override
    public void removeRange(int i, int i1) {
        super.removeRange(i, i1);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        return super.retainAll(collection);
    }


    @Override
    public int size() {
        // Size comes from mIndex2Audio, not from the QueryResult base, so it is 0 before a
        // successful load.
        if (mAudioInfo != null && mAudioInfo.mIndex2Audio != null) {
            return mAudioInfo.mIndex2Audio.size();
        }

        return 0;
    }

    @Override
    public List<PathbaseAudioInfo> subList(int i, int i1) {
        return super.subList(i, i1);
    }

    @Override
    public Object[] toArray() {
        return super.toArray();
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public Where where() {
        return super.where();
    }

    @Override
    public boolean addAll(int i, Collection<? extends PathbaseAudioInfo> collection) {
        return super.addAll(i, collection);
    }

    @Override
    public PathbaseAudioInfo get(int i) {
        if (!checkIfLoaded() || !checkIndex(i)) {
            logger.warn("not ready or index out of bound.");
            return null;
        }
        // checkIndex relies on size(), which is 0 without mIndex2Audio, so mAudioInfo is non-null
        // here.
        PathbaseAudioInfo pathbaseAudioInfo = mAudioInfo.mIndex2Audio.get(i);
        // Each fetched track records this result and its position.
        pathbaseAudioInfo.attach(this, i);
        return pathbaseAudioInfo;
    }

    private boolean checkIndex(int index) {
        int size = size();
        return index >= 0 && index < size;
    }


    @Override
    public ListIterator<PathbaseAudioInfo> listIterator(int i) {
        return super.listIterator(i);
    }

    @Override
    public boolean remove(Object o) {
        return super.remove(o);
    }

    @Override
    public PathbaseAudioInfo set(int i, PathbaseAudioInfo pathbaseAudioInfo) {
        throw new UnsupportedOperationException(getClass().getName() + " can't be modified");
    }

    @Override
    public <T> T[] toArray(T[] ts) {
        return super.toArray(ts);
    }

    @Override
    public boolean add(PathbaseAudioInfo pathbaseAudioInfo) {
        throw new UnsupportedOperationException(getClass().getName() + " can't be modified");
    }

    @Override
    public PathbaseAudioInfo remove(int i) {
        return super.remove(i);
    }

    @Override
    public void release() {

    }
}

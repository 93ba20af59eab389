/*
 * Exposes the audio entries of a Baidu query as a list backed by one MediaFileAudioInfo that is
 * loaded on an io thread. loadAudioAsync fetches the info, stores it only when both of its tables
 * are present, marks the result loaded under mLoadLock, and then calls notifyChanged on the main
 * thread. A failed load is also marked loaded. size, get and the two file-position lookups all
 * read the same mAudioInfo, so they return 0, null or -1 until a complete info has been stored.
 * add, addAll(Collection) and set throw, while the remaining list methods pass straight to
 * QueryResult.
 */
package com.zalvira.music.sydavik.mediaprovider.baidu;

import com.zalvira.music.sydavik.mediaprovider.MediaFileAudioInfo;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.mediaprovider.query.Where;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.annotations.NonNull;

import org.apache.log4j.Logger;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Read-only list of PathbaseAudioInfo, filled by loadAudioAsync. Until that completes, size() is 0
 * and get() returns null.
 */
public class BaiduAudioQueryResult extends QueryResult<PathbaseAudioInfo> {
    private static final Logger logger = Logger.getLogger(BaiduAudioQueryResult.class);

    /**
     * Holds two tables: mIndex2Audio, read by list index for size and get, and mFile2Audio, read
     * by file position for the two lookups. It is written on an io thread in loadAudioAsync and
     * read without a lock.
     */
    private MediaFileAudioInfo  mAudioInfo;

    public BaiduAudioQueryResult(Query query) {
        super(query);
    }

    /**
     * The bound comes from size(), so every position fails while no complete info is loaded; with
     * 10 items, 0 through 9 pass and 10 fails.
     */
    private boolean checkIndex(int position) {
        int size = size();

        return position >= 0 && position < size;
    }

    @Override
    public boolean checkIfLoaded() {
        // Set by loadAudioAsync even when the loaded info was incomplete, so the result can be
        // loaded with size 0.
        return mLoaded;
    }

    @Override
    public boolean add(PathbaseAudioInfo object) {
        // Contents come only from the loaded info, so adding single items is refused.
        throw new UnsupportedOperationException(this.getClass().getName() + " can't be modified");
    }

    @Override
    public void add(int location,
                    PathbaseAudioInfo object) {
        throw new UnsupportedOperationException(this.getClass().getName() + " can't be modified");
    }

    @Override
    public boolean addAll(Collection<? extends PathbaseAudioInfo> collection) {
        throw new UnsupportedOperationException(this.getClass().getName() + " can't be modified");
    }

    @Override
    public boolean addAll(int location,
                          Collection<? extends PathbaseAudioInfo> collection) {
        return super.addAll(location, collection);
    }

    /**
     * Returns null when nothing is loaded or the lookup for filePosition gives null.
     */
    public List<PathbaseAudioInfo> audioListAtPosition(int filePosition) {
        if (mAudioInfo == null || mAudioInfo.mFile2Audio == null) {
            return null;
        }

        // The entry for filePosition carries both the audio list returned here and the index that
        // filePositionToAudioPosition returns.
        MediaFileAudioInfo.FileToAudioListInfo toAudioListInfo = mAudioInfo.mFile2Audio.get(filePosition);
        if (toAudioListInfo == null) {
            return null;
        }

        return toAudioListInfo.mFile2Audio;
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public boolean contains(Object object) {
        return super.contains(object);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return super.containsAll(collection);
    }

    /**
     * Returns -1 when nothing is loaded or no entry exists for filePosition. Otherwise returns the
     * stored index.
     */
    public int filePositionToAudioPosition(int filePosition) {
        if (mAudioInfo == null || mAudioInfo.mFile2Audio == null) {
            logger.error("tag-n filePositionToAudioPosition failed.");
            return -1;
        }

        // This is the same lookup as audioListAtPosition but returns the entry's index field. Only
        // the missing-info case is logged; a missing entry returns -1 without a log.
        MediaFileAudioInfo.FileToAudioListInfo toAudioListInfo = mAudioInfo.mFile2Audio.get(filePosition);
        if (toAudioListInfo == null) {
            return -1;
        }

        return toAudioListInfo.index;
    }

    @Override
    public boolean equals(Object object) {
        return super.equals(object);
    }

    @Override
    public PathbaseAudioInfo get(int location) {
        // Returns null instead of throwing when the result is not loaded or the index is out of
        // range.
        if (checkIfLoaded() == false || checkIndex(location) == false) {
            logger.warn("not ready or index out of bound.");
            return null;
        }

        // Passing checkIndex means size() was positive, so mAudioInfo and its index table were
        // non-null when checked. The stored value is cast to PathbaseAudioInfo.
        PathbaseAudioInfo audioInfo = (PathbaseAudioInfo) mAudioInfo.mIndex2Audio.get(location);
        // Attaches the item to this result and its position on every call, not only the first.
        audioInfo.attach(this, location);
        return audioInfo;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public int indexOf(Object object) {
        return super.indexOf(object);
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
    public int lastIndexOf(Object object) {
        return super.lastIndexOf(object);
    }

    @Override
    public ListIterator<PathbaseAudioInfo> listIterator() {
        return super.listIterator();
    }

    @Override
    public ListIterator<PathbaseAudioInfo> listIterator(int location) {
        return super.listIterator(location);
    }

    /**
     * Loads through BaiduManager inside map, then sets mLoaded and wakes mLoadLock waiters there.
     * notifyChanged runs afterwards on the main thread.
     */
    public void loadAudioAsync() {
        // The query is cast to BaiduQuery inside map, so any other Query type fails there, and the
        // exception goes to the error consumer rather than to the caller.
        Observable.just(mQuery)
                .map(new Function<Query, MediaFileAudioInfo>() {
                    @Override
                    public MediaFileAudioInfo apply(@NonNull Query query) throws Exception {
                        logger.debug("tag-n loading audio in thread..." + Thread.currentThread().getName());
                        // A null return would throw at the field check below and also reach the
                        // error consumer.
                        MediaFileAudioInfo mediaFileAudioInfo = BaiduManager.getInstance().loadAudioInfo((BaiduQuery) query);

                        // Only info with both tables replaces mAudioInfo. Otherwise the previous
                        // info stays, or nothing on a first load.
                        if (mediaFileAudioInfo.mIndex2Audio != null && mediaFileAudioInfo.mFile2Audio != null) {
                            mAudioInfo = mediaFileAudioInfo;
                        }

                        // mLoaded is written under mLoadLock and notifyAll wakes threads waiting
                        // on it for the load.
                        synchronized (mLoadLock) {
                            mLoaded = true;
                            mLoadLock.notifyAll();

                            return mediaFileAudioInfo;
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MediaFileAudioInfo>() {
                    @Override
                    public void accept(@NonNull MediaFileAudioInfo audioInfo) throws Exception {
                        // 这里更新 UI
                        logger.debug("tag-n load audio complete. Accept in thread..." + Thread.currentThread().getName());
                        // This runs on the main thread after mLoaded is already true, so listeners
                        // notified here can read the stored info through size() and get().
                        notifyChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // A failure still counts as loaded, so waiters on mLoadLock are released.
                        // mAudioInfo keeps whatever it held before, which is null on a first load
                        // and leaves size() at 0.
                        logger.error("tag-n load audio failed.", throwable);
                        synchronized (mLoadLock) {
                            mLoaded = true;
                            mLoadLock.notifyAll();
                        }
                        notifyChanged();
                    }
                });
    }

    @Override
    public boolean remove(Object object) {
        return super.remove(object);
    }

    @Override
    public PathbaseAudioInfo remove(int location) {
        return super.remove(location);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        return super.removeAll(collection);
    }

    @Override
    public void removeRange(int first,
                            int last) {
        super.removeRange(first, last);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        return super.retainAll(collection);
    }

    @Override
    public PathbaseAudioInfo set(int location,
                                 PathbaseAudioInfo object) {
        // Replacing items is refused, like adding them.
        throw new UnsupportedOperationException(this.getClass().getName() + " can't be modified");
    }

    @Override
    public int size() {
        // Returns 0 until a load has stored info with both tables; after that it is the length of
        // the index table.
        if (mAudioInfo == null || mAudioInfo.mIndex2Audio == null) {
            return 0;
        }

        return mAudioInfo.mIndex2Audio.size();
    }

    @Override
    public List<PathbaseAudioInfo> subList(int start,
                                           int end) {
        return super.subList(start, end);
    }

    @Override
    public Object[] toArray() {
        return super.toArray();
    }

    @Override
    public <T> T[] toArray(T[] array) {
        return super.toArray(array);
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public Where where() {
        return super.where();
    }

    /**
     * Nothing to free; the loaded info stays until the object is dropped.
     */
    @Override
    public void release() {}

}

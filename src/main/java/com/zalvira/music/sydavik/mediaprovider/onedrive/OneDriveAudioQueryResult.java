/*
 * Exposes a read-only list of online audio entries for a OneDrive query, with its contents taken
 * from a MediaFileOnlineSourceAudioInfo held in mAudioInfo. loadAudioAsync runs its mapping step
 * on the io scheduler and delivers the outcome to a consumer on the Android main thread. That
 * consumer stores the info, sets mLoaded and calls notifyChanged so listeners can read the list
 * again. Until then size() is 0, get returns null, and the file-position lookups return null or
 * -1. Indexed reads use mIndex2Audio, while mFile2Audio maps a file position to its audio list and
 * audio index.
 */
package com.zalvira.music.sydavik.mediaprovider.onedrive;

import com.zalvira.music.sydavik.mediaprovider.MediaFileOnlineSourceAudioInfo;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.mediaprovider.query.Where;
import com.zalvira.music.sydavik.online.onlinesource.OnlineSourceAudioInfo;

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

public class OneDriveAudioQueryResult extends QueryResult<OnlineSourceAudioInfo> {

    private static final Logger     logger          = Logger.getLogger(OneDriveAudioQueryResult.class);
    /**
     * Set only by the subscriber in loadAudioAsync and null before that, so each reader here
     * checks it, or mLoaded, before use.
     */
    private MediaFileOnlineSourceAudioInfo mAudioInfo;

    public OneDriveAudioQueryResult(Query query) {
        super(query);
    }

    /**
     * True when index lies in [0, size()). With size() 3, indexes 0 to 2 pass and -1 or 3 fail.
     * Before loading, size() is 0, so every index fails.
     */
    private boolean checkIndex(int index) {
        int size = size();
        return index < 0 || index >= size ? false : true;
    }

    @Override
    public boolean addAll(Collection<? extends OnlineSourceAudioInfo> collection) {
        // Adding at the end, set and both add overloads throw, so callers cannot change the
        // entries through these calls.
        throw new UnsupportedOperationException(this.getClass().getName() + " can't be modified");
    }

    @Override
    public boolean addAll(int location, Collection<? extends OnlineSourceAudioInfo> collection) {
        return super.addAll(location, collection);
    }

    /**
     * Looks up the entry for a file position in mFile2Audio and returns that entry's audio list.
     * Returns null when nothing is loaded, when mFile2Audio is null, or when there is no entry for
     * index.
     */
    public List<OnlineSourceAudioInfo> audioListAtPosition(int index) {
        if (mAudioInfo != null && mAudioInfo.mFile2Audio != null) {
            MediaFileOnlineSourceAudioInfo.FileToHttpAudioListInfo fileToHttpAudioListInfo = mAudioInfo.mFile2Audio.get(index);
            if (fileToHttpAudioListInfo == null) {
                return null;
            }
            return fileToHttpAudioListInfo.mFile2Audio;
        }

        return null;
    }

    @Override
    public boolean checkIfLoaded() {
        // In this class only the loadAudioAsync subscriber sets mLoaded to true.
        return mLoaded;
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

    @Override
    public boolean equals(Object object) {
        return super.equals(object);
    }

    /**
     * Maps a file position to the index of its audio in this list, read from the entry's index
     * field. Returns -1 when the entry is missing or nothing is loaded, and logs only the
     * not-loaded case.
     */
    public int filePositionToAudioPosition(int position) {
        if (mAudioInfo != null && mAudioInfo.mFile2Audio != null) {
            MediaFileOnlineSourceAudioInfo.FileToHttpAudioListInfo fileToHttpAudioListInfo = mAudioInfo.mFile2Audio.get(position);
            if (fileToHttpAudioListInfo == null) {
                return -1;
            }
            return fileToHttpAudioListInfo.index;
        }

        logger.error("tag-n filePositionToAudioPosition failed." );
        return  -1;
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
    public Iterator<OnlineSourceAudioInfo> iterator() {
        return super.iterator();
    }

    @Override
    public int lastIndexOf(Object object) {
        return super.lastIndexOf(object);
    }

    @Override
    public ListIterator<OnlineSourceAudioInfo> listIterator() {
        return super.listIterator();
    }

    /**
     * Returns at once while the work runs in the background, so callers should wait for
     * notifyChanged, or check checkIfLoaded, instead of reading right after this call.
     */
    public void loadAudioAsync() {
        logger.info("tag-n loadAudioAsync" );
        Observable.just(mQuery)
                .map(new Function<Query, MediaFileOnlineSourceAudioInfo>() {
                    @Override
                    public MediaFileOnlineSourceAudioInfo apply(@NonNull Query query) throws Exception {
                        logger.debug("tag-n loading audio in thread..." + Thread.currentThread().getName());
                        throw null;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MediaFileOnlineSourceAudioInfo>() {
                    // Runs on the main thread because of observeOn. mAudioInfo is assigned before
                    // mLoaded, and both before notifyChanged, so a listener that reacts to the
                    // change finds the result loaded.
                    @Override public void accept(@NonNull MediaFileOnlineSourceAudioInfo audioInfo) throws Exception {
                        logger.debug("tag-n load audio complete. Accept in thread..." + Thread.currentThread().getName());
                        mAudioInfo = audioInfo;
                        mLoaded = true;
                        notifyChanged();
                    }
                });
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        return super.removeAll(collection);
    }

    @Override
    public void removeRange(int i, int i2) {
        super.removeRange(i, i2);
    }

    @Override
    public void release() {}

    @Override
    public boolean retainAll(Collection<?> collection) {
        return super.retainAll(collection);
    }

    /**
     * The size comes from mIndex2Audio, so it stays 0 until loaded info with that collection is
     * present.
     */
    @Override
    public int size() {
        if (mAudioInfo != null && mAudioInfo.mIndex2Audio != null) {
            return mAudioInfo.mIndex2Audio.size();
        }
        return 0;
    }

    @Override
    public List<OnlineSourceAudioInfo> subList(int from, int to) {
        return super.subList(from, to);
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

    /**
     * Returns the entry only when the result is loaded and the index is in range, after passing
     * this result and the index to the entry's attach method. Otherwise it logs a warning and
     * returns null instead of throwing.
     */
    @Override
    public OnlineSourceAudioInfo get(int index) {
        if (checkIfLoaded() && checkIndex(index)) {
            OnlineSourceAudioInfo ret = mAudioInfo.mIndex2Audio.get(index);
            ret.attach(this, index);
            return ret;
        }

        logger.warn( "not ready or index out of bound." );
        return null;
    }

    @Override
    public ListIterator<OnlineSourceAudioInfo> listIterator(int i) {
        return super.listIterator(i);
    }

    @Override
    public boolean remove(Object object) {
        return super.remove(object);
    }

    @Override
    public OnlineSourceAudioInfo set(int index, OnlineSourceAudioInfo element) {
        throw new UnsupportedOperationException(this.getClass().getName() + " can't be modified");
    }

    @Override
    public <T> T[] toArray(T[] array) {
        return super.toArray(array);
    }

    @Override
    public boolean add(OnlineSourceAudioInfo elem) {
        throw new UnsupportedOperationException(this.getClass().getName() + " can't be modified");
    }

    @Override
    public OnlineSourceAudioInfo remove(int i) {
        return super.remove(i);
    }

    @Override
    public void add(int index, OnlineSourceAudioInfo element) {
        throw new UnsupportedOperationException(this.getClass().getName() + " can't be modified");
    }
}

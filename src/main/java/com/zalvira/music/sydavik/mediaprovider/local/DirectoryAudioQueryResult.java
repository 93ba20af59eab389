/*
 * Holds the audio tracks found under a directory query, loaded in the background and read back by
 * flat index or by file position. loadAudioAsync runs the load on an IO thread, stores the result,
 * marks the result loaded under mLoadLock and then notifies listeners on the main thread. The
 * inner client registered with FileIoManager restarts that load whenever the file system changes,
 * and release stops the load and unregisters it. Every add, set, sort or replace call throws
 * UnsupportedOperationException, and size and get read only the loaded index map.
 */
package com.zalvira.music.sydavik.mediaprovider.local;

import android.util.SparseArray;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.mediaprovider.MediaFileAudioInfo;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.mediaprovider.query.Where;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.utils.LogPlus;

import io.reactivex.Observable;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Spliterator;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

import io.reactivex.annotations.NonNull;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

public class DirectoryAudioQueryResult extends QueryResult<PathbaseAudioInfo> {
    /**
     * Registered in the constructor and passed to every FileIoManager load call, so file-system
     * change callbacks for this result arrive through onModify.
     */
    protected FileIoManager.IQueryClient mSelf = new MyObject();
    /**
     * Most recent load result; it is replaced only when a new result carries both maps, so a
     * failed or partial load keeps the previous data.
     */
    private MediaFileAudioInfo mAudioInfo;
    /**
     * The running load subscription, disposed before a reload starts and on release.
     */
    private Disposable mProcess;

    public DirectoryAudioQueryResult(Query clause) {
        super(clause);
        FileIoManager.getInstance().registerClient(mSelf);
    }

    /**
     * Valid indexes run from 0 to size() - 1, so with 3 loaded tracks 0, 1 and 2 pass and 3 or -1
     * fail.
     */
    private boolean checkIndex(int index) {
        int count = this.size();
        return (index >= 0 && index < count);
    }

    @Override
    public boolean addAll(Collection<? extends PathbaseAudioInfo> collection) {
        throw new UnsupportedOperationException(this.getClass().getName() + " can't be modified");
    }

    /**
     * Looks up the track list for a file position in the mFile2Audio sparse array; positions with
     * no key, or a key holding null, give null, as does calling before a load has stored data.
     */
    public List<PathbaseAudioInfo> audioListAtPosition(int position) {
        if (mAudioInfo != null && mAudioInfo.mFile2Audio != null) {
            if (mAudioInfo.mFile2Audio.indexOfKey(position) < 0) {
                return null;
            }
            MediaFileAudioInfo.FileToAudioListInfo info = mAudioInfo.mFile2Audio.get(position);
            if (info == null)
                return null;
            return info.mFile2Audio;
        }
        return null;
    }

    /**
     * Reads by position from mFileAudioList instead of the sparse map, so the position counts only
     * entries in that list and does not need to match a key.
     */
    public List<PathbaseAudioInfo> audioListAtPositionIgnoreFolder(int position) {
        if (mAudioInfo != null && mAudioInfo.mFile2Audio != null && mAudioInfo.mFileAudioList.size() > position) {
            MediaFileAudioInfo.FileToAudioListInfo info = mAudioInfo.mFileAudioList.get(position);
            if (info == null)
                return null;
            return info.mFile2Audio;
        }
        return null;
    }


    @Override
    public boolean checkIfLoaded() {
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
     * Maps a file position to the track index stored for it, or -1 when nothing is loaded or the
     * position has no entry.
     */
    public int filePositionToAudioPosition(int position) {
        if (mAudioInfo != null && mAudioInfo.mFile2Audio != null) {
            if (mAudioInfo.mFile2Audio.indexOfKey(position) < 0) {
                return -1;
            }
            MediaFileAudioInfo.FileToAudioListInfo info = mAudioInfo.mFile2Audio.get(position);
            if (info == null)
                return -1;
            return info.index;
        }
        return -1;
    }

    public int filePositionToAudioPositionIgnoreFolder(int position) {
        if (mAudioInfo != null && mAudioInfo.mFileAudioList != null && mAudioInfo.mFileAudioList.size() > position) {
            MediaFileAudioInfo.FileToAudioListInfo info = mAudioInfo.mFileAudioList.get(position);
            if (info == null)
                return -1;
            return info.index;
        }
        return -1;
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

    /**
     * Disposing the previous subscription first keeps an older load from overwriting a newer one
     * when onModify triggers back-to-back reloads.
     */
    public void loadAudioAsync() {
        if (mProcess != null && !mProcess.isDisposed()) {
            mProcess.dispose();
        }
        mProcess = Observable.just(mQuery).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<Query, MediaFileAudioInfo>() {
                    @Override
                    public MediaFileAudioInfo apply(@NonNull Query q) throws Exception {
                        // The query must be a DirectoryQuery; any other Query type fails this cast
                        // and reaches the error consumer below.
                        DirectoryQuery directoryQuery = (DirectoryQuery) q;
                        LogPlus.d("tag-n audio directoryQuery.filterMode() " + directoryQuery.filterMode());
                        // The filter_mode flag on the query chooses which FileIoManager loader
                        // builds the track maps.
                        if (directoryQuery.filterMode()) {
                            return FileIoManager.getInstance().loadAudioInfoForFilterMode2(mSelf, directoryQuery);
                        } else {
                            return FileIoManager.getInstance().loadAudioInfo2(mSelf, directoryQuery);
                        }

                    }
                })
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnNext(new io.reactivex.functions.Consumer<MediaFileAudioInfo>() {
                    @Override
                    public void accept(@NonNull MediaFileAudioInfo audioInfo) throws Exception {
                        // The flag is set even when the maps are missing, so threads waiting on
                        // mLoadLock are released whatever the load produced.
                        if (audioInfo.mIndex2Audio != null && audioInfo.mFile2Audio != null) {
                            mAudioInfo = audioInfo;
                        }
                        synchronized (mLoadLock) {
                            mLoaded = true;
                            mLoadLock.notifyAll();
                        }
                    }
                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<MediaFileAudioInfo>() {
                    @Override
                    public void accept(@NonNull MediaFileAudioInfo s) throws Exception {
                        // Runs on the main thread after mAudioInfo and mLoaded are already
                        // updated, so listeners see the new size and items.
                        notifyChanged();
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable e) throws Exception {
                        HibyMusicSdk.printStackTrace(e);
                        LogPlus.e("wtf ?! load audio error : " + e.getMessage());
                        LogPlus.d("accept Accept in thread..." + Thread.currentThread().getName());
                        // On error no change notification is sent, but mLoaded is still set and
                        // waiters are woken so they do not block forever.
                        synchronized (mLoadLock) {
                            mLoaded = true;
                            mLoadLock.notifyAll();
                        }

                    }
                });
    }

    @Override
    public Stream<PathbaseAudioInfo> parallelStream() {
        throw new UnsupportedOperationException(this.getClass().getName() + " can't be modified");
    }

    @Override
    public void release() {
        // Disposes the load and stops file-system callbacks; a reload started by onModify after
        // this point would not be cancelled here.
        if (mProcess != null) {
            mProcess.dispose();
        }
        FileIoManager.getInstance().unregisterClient(mSelf);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        return super.removeAll(collection);
    }

    @Override
    public void removeRange(int fromIndex, int toIndex) {
        super.removeRange(fromIndex, toIndex);
    }

    @Override
    public void replaceAll(UnaryOperator<PathbaseAudioInfo> operator) {
        throw new UnsupportedOperationException(this.getClass().getName() + " can't be modified");
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        return super.retainAll(collection);
    }

    @Override
    public int size() {

        // Size comes only from the loaded index map, so it is 0 until the first successful load
        // stores data.
        if (mAudioInfo == null || mAudioInfo.mIndex2Audio == null)
            return 0;
        return mAudioInfo.mIndex2Audio.size();
    }


    @Override
    public void sort(Comparator<? super PathbaseAudioInfo> comparator) {
        throw new UnsupportedOperationException(this.getClass().getName() + " can't be modified");
    }

    @Override
    public Spliterator<PathbaseAudioInfo> spliterator() {
        throw new UnsupportedOperationException(this.getClass().getName() + " can't be modified");
    }

    @Override
    public Stream<PathbaseAudioInfo> stream() {
        throw new UnsupportedOperationException(this.getClass().getName() + " can't be modified");
    }

    @Override
    public List<PathbaseAudioInfo> subList(int fromIndex, int toIndex) {
        return super.subList(fromIndex, toIndex);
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
    public boolean addAll(int index, Collection<? extends PathbaseAudioInfo> collection) {
        return super.addAll(index, collection);
    }

    @Override
    public PathbaseAudioInfo get(int index) {
        // Returns null before loading finishes or for an out-of-range index; a found item is
        // attached to this result together with its index.
        if (checkIfLoaded() && checkIndex(index)) {
            PathbaseAudioInfo pathbaseAudioInfo = mAudioInfo.mIndex2Audio.get(index);
            pathbaseAudioInfo.attach(this, index);
            return pathbaseAudioInfo;
        }
        return null;
    }

    @Override
    public ListIterator<PathbaseAudioInfo> listIterator(int index) {
        return super.listIterator(index);
    }

    @Override
    public boolean remove(Object object) {
        return super.remove(object);
    }

    @Override
    public PathbaseAudioInfo set(int i, PathbaseAudioInfo albumInfo) {
        throw new UnsupportedOperationException(this.getClass().getName() + " can't be modified");
    }

    @Override
    public <T> T[] toArray(T[] array) {
        return super.toArray(array);
    }

    @Override
    public void forEach(Consumer<? super PathbaseAudioInfo> action) {

    }

    @Override
    public boolean add(PathbaseAudioInfo pathbaseAudioInfo) {
        throw new UnsupportedOperationException(this.getClass().getName() + " can't be modified");
    }

    @Override
    public boolean removeIf(Predicate<? super PathbaseAudioInfo> filter) {
        return false;
    }

    @Override
    public PathbaseAudioInfo remove(int index) {
        return super.remove(index);
    }

    @Override
    public void add(int i, PathbaseAudioInfo albumInfo) {
        throw new UnsupportedOperationException(this.getClass().getName() + " can't be modified");
    }

    public class MyObject implements FileIoManager.IQueryClient {

        @Override
        public void onModify() {
            LogPlus.d("tag-n The underlying  file system.has changed.");
            // Clearing mLoaded first makes get return null until the reload completes, and
            // notifyChangedStart signals listeners that a refresh has begun.
            mLoaded = false;
            notifyChangedStart();
            loadAudioAsync();
        }
    }

}

/*
 * Holds the audio entries of a cloud drive folder as a read-only list. loadAudioAsync fetches a
 * MediaFileAudioInfo on an IO thread through Cloud189Manager and stores it. It then sets mLoaded
 * under mLoadLock and wakes waiters, and calls notifyChanged on the main thread. size and get read
 * the flat index-to-audio map. audioListAtPosition and filePositionToAudioPosition use the
 * file-to-audio map to turn a file position into that file's tracks. add, set and one-argument
 * addAll throw; most other list methods pass straight to the base class.
 */
package com.zalvira.music.sydavik.mediaprovider.cloud189;

import android.util.SparseArray;

import com.zalvira.music.sydavik.mediaprovider.MediaFileAudioInfo;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.mediaprovider.query.Where;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.utils.LogPlus;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.annotations.NonNull;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * @Description 天翼云盘音频信息集合
 */
public class Cloud189AudioQueryResult extends QueryResult<PathbaseAudioInfo> {

    /**
     * Stays null until a load returns an info whose two maps are both non-null, so every reader
     * checks it first.
     */
    private MediaFileAudioInfo mAudioInfo;

    public Cloud189AudioQueryResult(Query query) {
        super(query);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        return super.containsAll(c);
    }

    @Override
    public int indexOf(Object o) {
        return super.indexOf(o);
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

    @Override
    public boolean removeAll(Collection<?> c) {
        return super.removeAll(c);
    }

    @Override
    public void removeRange(int fromIndex, int toIndex) {
        super.removeRange(fromIndex, toIndex);
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        return super.retainAll(c);
    }

    @Override
    public int size() {
        // Counts the entries in the flat audio index. It gives 0 before loading finishes, or when
        // the load produced no usable maps.
        if (null != mAudioInfo
                && null != mAudioInfo.mIndex2Audio) {
            return mAudioInfo.mIndex2Audio.size();
        }
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public List<PathbaseAudioInfo> subList(int fromIndex, int toIndex) {
        return super.subList(fromIndex, toIndex);
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty();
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
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public PathbaseAudioInfo get(int location) {
        // Returns null instead of throwing when nothing is loaded yet or the index is out of
        // range.
        if (checkIfLoaded()
                && checkIndex(location)) {
            PathbaseAudioInfo audioInfo = mAudioInfo.mIndex2Audio.get(location);
            // Each call re-attaches the stored entry to this result at the requested position
            // before handing it out.
            audioInfo.attach(this, location);
            return audioInfo;
        }
        return null;
    }

    @Override
    public PathbaseAudioInfo set(int location, PathbaseAudioInfo object) {
        throw new UnsupportedOperationException(getClass().getName() + " can't be modified");
    }

    @Override
    public void add(int location, PathbaseAudioInfo object) {
        throw new UnsupportedOperationException(getClass().getName() + " can't be modified");
    }

    @Override
    public <T> T[] toArray(T[] array) {
        return super.toArray(array);
    }

    @Override
    public boolean checkIfLoaded() {
        // mLoaded also becomes true after a failed load, so true only means loading has ended, not
        // that data is present.
        return mLoaded;
    }

    public void loadAudioAsync() {
        Observable.just(mQuery)
                .map(new Function<Query, MediaFileAudioInfo>() {
                    @Override
                    public MediaFileAudioInfo apply(@NonNull Query query) throws Exception {

                        // Runs on an IO thread because of subscribeOn below. If loadAudioInfo
                        // returns null, reading its fields throws and the error consumer takes
                        // over.
                        MediaFileAudioInfo audioInfo = Cloud189Manager.getInstance().loadAudioInfo((Cloud189Query) query);
                        if (null != audioInfo.mIndex2Audio
                                && null != audioInfo.mFile2Audio) {
                            Cloud189AudioQueryResult.this.mAudioInfo = audioInfo;
                        }

                        // Setting the flag and calling notifyAll while holding mLoadLock wakes any
                        // thread waiting on that lock for the load to end.
                        synchronized (mLoadLock) {
                            Cloud189AudioQueryResult.this.mLoaded = true;
                            Cloud189AudioQueryResult.this.mLoadLock.notifyAll();
                        }

                        return audioInfo;
                    }

                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MediaFileAudioInfo>() {

                    @Override
                    public void accept(@NonNull MediaFileAudioInfo mediaFileAudioInfo) throws Exception {
                        // Runs on the main thread because of observeOn, so listeners hear of the
                        // change there.
                        notifyChanged();
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        LogPlus.e("tag-n loadAudioAsync failed.");
                        // The failure path also marks the load finished and notifies, so nothing
                        // waiting on the load stays blocked.
                        synchronized (mLoadLock) {
                            mLoaded = true;
                            mLoadLock.notifyAll();
                        }
                        notifyChanged();
                    }

                });
    }

    @Override
    public void release() {
        // nothing to do
    }

    private boolean checkIndex(int index) {
        int size = size();
        // Accepts 0 up to size minus one. For example, with size 3 only 0, 1 and 2 pass.
        return (index >= 0) && (index < size);
    }

    @Override
    public boolean contains(Object object) {
        return super.contains(object);
    }

    @Override
    public boolean add(PathbaseAudioInfo object) {
        throw new UnsupportedOperationException(getClass().getName() + " can't be modified");
    }

    @Override
    public PathbaseAudioInfo remove(int location) {
        return super.remove(location);
    }

    @Override
    public boolean remove(Object object) {
        return super.remove(object);
    }

    @Override
    public boolean addAll(Collection<? extends PathbaseAudioInfo> collection) {
        throw new UnsupportedOperationException(getClass().getName() + " can't be modified");
    }

    @Override
    public boolean addAll(int location, Collection<? extends PathbaseAudioInfo> collection) {
        return super.addAll(location, collection);
    }

    @Override
    public ListIterator<PathbaseAudioInfo> listIterator(int location) {
        return super.listIterator(location);
    }

    @Override
    public Where where() {
        return super.where();
    }

    /**
     * 根据文件position获取audio列表
     **/
    public List<PathbaseAudioInfo> audioListAtPosition(int position) {
        // Here position is a file position, used as a key into the file-to-audio map. The result
        // is null before loading or when that file has no entry.
        if (null != mAudioInfo && null != mAudioInfo.mFile2Audio) {
            MediaFileAudioInfo.FileToAudioListInfo atPosition = mAudioInfo.mFile2Audio.get(position);
            if (atPosition == null) return null;
            return atPosition.mFile2Audio;
        }
        return null;
    }

    /**
     * 根据文件position获取audio列表中首个元素的index
     **/
    public int filePositionToAudioPosition(int position) {
        // Returns the flat index of the file's first track, or -1 when unknown. For example, if
        // the entry for file 2 has index 5, then get(5) is that file's first track.
        if (null != mAudioInfo && null != mAudioInfo.mFile2Audio) {
            MediaFileAudioInfo.FileToAudioListInfo atPosition = mAudioInfo.mFile2Audio.get(position);
            if (atPosition == null) return -1;
            return atPosition.index;
        }

        LogPlus.e("tag-n filePositionToAudioPosition failed.");
        return -1;
    }
}

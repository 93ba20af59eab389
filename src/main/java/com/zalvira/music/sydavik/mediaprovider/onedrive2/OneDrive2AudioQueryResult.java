/*
 * Presents the audio found by a OneDrive2 query as a read-only list. It is backed by a
 * MediaFileAudioInfo that loadAudioAsync fetches from OneDrive2Manager on an io thread. mAudioInfo
 * is replaced only when the result carries both the index map and the file map. mLoaded is then
 * set under mLoadLock to wake waiters, and notifyChanged runs on the main thread. size and get
 * read mIndex2Audio, while audioListAtPosition and filePositionToAudioPosition map a file position
 * to its audio through mFile2Audio.
 */
package com.zalvira.music.sydavik.mediaprovider.onedrive2;

import com.zalvira.music.sydavik.mediaprovider.MediaFileAudioInfo;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.mediaprovider.query.Where;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.utils.LogPlus;

import io.reactivex.Observable;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.annotations.NonNull;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import io.reactivex.schedulers.Schedulers;

public class OneDrive2AudioQueryResult extends QueryResult<PathbaseAudioInfo> {
    /**
     * Null until a load returns both maps, and size and get treat null as empty. A later complete
     * load replaces it, but a partial one does not.
     */
    private MediaFileAudioInfo mAudioInfo;

    public OneDrive2AudioQueryResult(Query query) {
        super(query);
    }

    private boolean checkIndex(int index) {
        if (index < 0 || index >= size()) {
            return false;
        }

        return true;
    }

    @Override
    public boolean addAll(Collection<? extends PathbaseAudioInfo> collection) {
        // Adding elements is rejected; the list changes only through loadAudioAsync.
        throw new UnsupportedOperationException(getClass().getName() + " can't be modified");
    }

    /**
     * Returns the audio list stored for the file at index. Returns null when nothing is loaded or
     * the file has no entry.
     */
    public List<PathbaseAudioInfo> audioListAtPosition(int index) {
        if (null != mAudioInfo && null != mAudioInfo.mFile2Audio) {
            MediaFileAudioInfo.FileToAudioListInfo info = mAudioInfo.mFile2Audio.get(index);
            if (null == info) {
                return null;
            }

            return info.mFile2Audio;
        }

        return null;
    }

    @Override
    public void release() {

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
     * Returns the audio position recorded for a file position. Returns -1 when the maps are not
     * loaded or the file position has no entry, and logs only in the not-loaded case.
     */
    public int filePositionToAudioPosition(int filePos) {
        if (null != mAudioInfo && null != mAudioInfo.mFile2Audio) {
            MediaFileAudioInfo.FileToAudioListInfo info = mAudioInfo.mFile2Audio.get(filePos);
            if (null == info) {
                return -1;
            }
            return info.index;
        }

        LogPlus.e("tag-n filePositionToAudioPosition failed.");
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

    public void loadAudioAsync() {
        Observable.just(mQuery).map(new Function<Query, MediaFileAudioInfo>() {
            @Override
            public MediaFileAudioInfo apply(@NonNull Query query) throws Exception {
                MediaFileAudioInfo audioInfo = null;
                try {
                    audioInfo = OneDrive2Manager.getInstance().loadAudioInfo((OneDrive2Query) query);
                    // A null or incomplete result leaves any earlier mAudioInfo in place, so the
                    // list keeps showing the previous data.
                    if (null != audioInfo && null != audioInfo.mIndex2Audio && null != audioInfo.mFile2Audio) {
                        mAudioInfo = audioInfo;
                    }
                } finally {
                    // This runs after mAudioInfo is assigned, so a waiter woken here sees the new
                    // data. It also runs when the maps were incomplete or the load failed, so
                    // waiters are never left blocked.
                    synchronized (mLoadLock) {
                        mLoaded = true;
                        mLoadLock.notifyAll();
                    }
                }

                // In RxJava 2, a null returned from map becomes a NullPointerException sent to the
                // error consumer. When the manager returns null, notifyChanged is therefore
                // skipped, although mLoaded is already true.
                return audioInfo;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MediaFileAudioInfo>() {
                    @Override
                    public void accept(@NonNull MediaFileAudioInfo audioInfo) throws Exception {
                        // Runs on the main thread, after the finally block has set mLoaded.
                        notifyChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Errors are only logged. mLoaded was still set in the map's finally
                        // block, so get may report loaded with size 0.
                        LogPlus.e("tag-n loadAudioAsync failed: " + throwable);
                    }
                });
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
    public boolean retainAll(Collection<?> collection) {
        return super.retainAll(collection);
    }

    @Override
    public int size() {
        // The count comes from mIndex2Audio, not from the base list. An unloaded or partial result
        // gives 0.
        if (null != mAudioInfo && null != mAudioInfo.mIndex2Audio) {
            return mAudioInfo.mIndex2Audio.size();
        }
        return 0;
    }

    @Override
    public List<PathbaseAudioInfo> subList(int start, int end) {
        return super.subList(start, end);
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
    public boolean addAll(int location, Collection<? extends PathbaseAudioInfo> collection) {
        return super.addAll(location, collection);
    }

    @Override
    public PathbaseAudioInfo get(int index) {
        // Returns null before loading finishes, or for positions outside 0 to size()-1.
        if (!checkIfLoaded() || !checkIndex(index)) {
            LogPlus.w("not ready or index out of bound.");
            return null;
        }

        PathbaseAudioInfo info = mAudioInfo.mIndex2Audio.get(index);

        //put caller and its index as meta information to the object.
        (info).attach(this, index);

        return info;
    }

    @Override
    public ListIterator<PathbaseAudioInfo> listIterator(int location) {
        return super.listIterator(location);
    }

    @Override
    public boolean remove(Object object) {
        return super.remove(object);
    }

    @Override
    public PathbaseAudioInfo set(int location, PathbaseAudioInfo object) {
        // Replacing elements is rejected like add.
        throw new UnsupportedOperationException(getClass().getName() + " can't be modified");
    }

    @Override
    public <T> T[] toArray(T[] array) {
        return super.toArray(array);
    }

    @Override
    public boolean add(PathbaseAudioInfo object) {
        // Appending is rejected, so the only content is what the loaded maps provide.
        throw new UnsupportedOperationException(getClass().getName() + " can't be modified");
    }

    @Override
    public PathbaseAudioInfo remove(int index) {
        return super.remove(index);
    }

    @Override
    public void add(int location, PathbaseAudioInfo object) {
        // Inserting at a position is rejected as well.
        throw new UnsupportedOperationException(getClass().getName() + " can't be modified");
    }
}

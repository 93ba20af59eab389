/*
 * Read-only list of path-based audio items for a WebDAV query, loaded in the background.
 * loadAudioAsync asks WebdavManager for a MediaFileAudioInfo on an RxJava io thread and keeps it
 * only when both its index map and its file map are present. It then sets mLoaded under mLoadLock
 * and calls notifyChanged on the Android main thread, after a failure as well. get and size read
 * the index-to-audio map. audioListAtPosition and filePositionToAudioPosition look a file position
 * up in the file map. add, set and the one-argument addAll throw; the other list methods pass to
 * QueryResult.
 */
package com.zalvira.music.sydavik.mediaprovider.webdav;

import android.util.SparseArray;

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

public class WebdavAudioQueryResult extends QueryResult<PathbaseAudioInfo> {
    /**
     * Null until a load returns both maps; the accessors treat null as having nothing loaded.
     */
    private MediaFileAudioInfo mAudioInfo;

    public WebdavAudioQueryResult(Query query) {
        super(query);
    }

    @Override
    public PathbaseAudioInfo get(int index) {
        if (checkIfLoaded() == false) {
            return null;
        }
        if (checkIndex(index) == false) {
            return null;
        }

        // Reaching here means mAudioInfo and mIndex2Audio are non-null, because otherwise size is
        // 0 and checkIndex fails.
        PathbaseAudioInfo audioInfo = mAudioInfo.mIndex2Audio.get(index);
        audioInfo.attach(this, index);
        return audioInfo;
    }

    /**
     * Returns null when nothing is loaded or no entry exists for the file position.
     */
    public List<PathbaseAudioInfo> audioListAtPosition(int position) {
        if (mAudioInfo == null) {
            return null;
        }
        if (mAudioInfo.mFile2Audio == null) {
            return null;
        }

        MediaFileAudioInfo.FileToAudioListInfo fileToAudioListInfo = mAudioInfo.mFile2Audio.get(position);
        if (fileToAudioListInfo == null) {
            return null;
        }

        return fileToAudioListInfo.mFile2Audio;
    }

    /**
     * Returns -1 in the same cases, but logs only when nothing is loaded, not when the position
     * simply has no entry.
     */
    public int filePositionToAudioPosition(int position) {
        if (mAudioInfo != null && mAudioInfo.mFile2Audio != null) {
            MediaFileAudioInfo.FileToAudioListInfo fileToAudioListInfo = mAudioInfo.mFile2Audio.get(position);
            if (fileToAudioListInfo == null) {
                return -1;
            }
            return fileToAudioListInfo.index;
        }
        LogPlus.e("tag-n filePositionToAudioPosition failed.");
        return -1;
    }

    @Override
    public boolean checkIfLoaded() {
        return mLoaded;
    }

    @Override
    public void release() {
    }

    @Override
    public int size() {
        if (mAudioInfo == null) {
            return 0;
        }
        if (mAudioInfo.mIndex2Audio == null) {
            return 0;
        }
        return mAudioInfo.mIndex2Audio.size();
    }

    /**
     * With nothing loaded size is 0, so every index fails; with size 5 only 0 to 4 pass.
     */
    private boolean checkIndex(int index) {
        int size = size();
        if (index < 0 || index >= size) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Writes are rejected because the contents come only from mAudioInfo.
     */
    @Override
    public boolean add(PathbaseAudioInfo object) {
        throw new UnsupportedOperationException(this.getClass().getName() + " can't be modified");
    }

    @Override
    public void add(int location, PathbaseAudioInfo object) {
        throw new UnsupportedOperationException(this.getClass().getName() + " can't be modified");
    }

    @Override
    public boolean addAll(Collection<? extends PathbaseAudioInfo> collection) {
        throw new UnsupportedOperationException(this.getClass().getName() + " can't be modified");
    }

    /**
     * Unlike the other add methods, this one is handed to QueryResult.
     */
    @Override
    public boolean addAll(int location, Collection<? extends PathbaseAudioInfo> collection) {
        return super.addAll(location, collection);
    }

    /**
     * This and the overrides below only delegate to QueryResult with unchanged arguments.
     */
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

    @Override
    public PathbaseAudioInfo remove(int location) {
        return super.remove(location);
    }

    @Override
    public PathbaseAudioInfo set(int location, PathbaseAudioInfo object) {
        throw new UnsupportedOperationException(this.getClass().getName() + " can't be modified");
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

    @Override
    public boolean remove(Object object) {
        return super.remove(object);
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
    public List<PathbaseAudioInfo> subList(int start, int end) {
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

    public void loadAudioAsync() {
        // Observable.just emits the query once, so each call performs exactly one load.
        final Observable<Query> observable = Observable.just(mQuery);

        observable.map(new Function<Query, MediaFileAudioInfo>() {
            @Override
            public MediaFileAudioInfo apply(@NonNull Query query) throws Exception {
                // Runs on an io thread because of subscribeOn below; a query that is not a
                // WebdavQuery fails the cast, and that error reaches the error consumer.
                MediaFileAudioInfo audioInfo = WebdavManager.getInstance().loadAudioInfo((WebdavQuery)
                        query);
                // A null result fails here and goes to the error consumer; if either map is
                // missing, mAudioInfo keeps its earlier value, which is null on a first load.
                if (audioInfo.mIndex2Audio != null && audioInfo.mFile2Audio != null) {
                    mAudioInfo = audioInfo;
                }
                // mLoaded is set even when the data was not kept, so waiters on mLoadLock are
                // released once loadAudioInfo returns. If it throws, the error handler sets it.
                synchronized (mLoadLock) {
                    mLoaded = true;
                    mLoadLock.notifyAll();
                    return audioInfo;
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MediaFileAudioInfo>() {
                    @Override
                    public void accept(@NonNull MediaFileAudioInfo mediaFileAudioInfo) throws
                            Exception {
                        notifyChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Setting mLoaded on failure releases waiters too; the accessors then see
                        // whatever mAudioInfo held before this load.
                        LogPlus.e("tag-n loadAudioAsync failed.");
                        synchronized (mLoadLock) {
                            mLoaded = true;
                            mLoadLock.notifyAll();
                        }
                        notifyChanged();
                    }
                });
    }
}

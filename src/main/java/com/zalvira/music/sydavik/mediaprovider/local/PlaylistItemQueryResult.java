/*
 * Exposes the audio entries of one named playlist as a read-only List that fills itself in the
 * background. The first size() or get() call starts loadAsync(), which resolves the Playlist on an
 * io thread and opens a cursor over it. Then, on the main thread, it stores the playlist as
 * mTarget, registers cursor observers and marks the result loaded. Items are built on demand from
 * the playlist's AudioInfo entries, and mSize is a size snapshot that clearCache() refreshes when
 * the playlist length changes or an observer fires. Removals go straight to the Playlist and bump
 * modCount so open iterators fail fast; release() ends all of this for good.
 */
package com.zalvira.music.sydavik.mediaprovider.local;

import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Handler;
import android.text.TextUtils;

import com.activeandroid.util.Log;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaInfoBase;
import com.zalvira.music.sydavik.mediaprovider.PlaylistItem;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

import io.reactivex.annotations.NonNull;

import io.reactivex.disposables.Disposable;

import org.apache.log4j.Logger;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * 列出数据库播放列表的所有音频条目的结果
 */
public class PlaylistItemQueryResult extends QueryResult<PlaylistItem> {
    private static final Logger logger = Logger.getLogger(PlaylistItemQueryResult.class);

    /**
     * Per-index item cache; clearCache() empties it and release() sets it to null, after which
     * checkIndex() rejects every index.
     */
    protected List<PlaylistItem> mItemList = new ArrayList<>();
    /**
     * Playlist length recorded at the last clearCache(); get() accepts only indices in [0, mSize).
     */
    protected int mSize;
    /**
     * Playlist being viewed; it is null until the main-thread step of a load sets it, and null
     * again after release().
     */
    protected Playlist mTarget;
    protected ChangeObserver mChangeObserver;
    protected DataSetObserver mDataSetObserver;

    protected Cursor mCursor;
    /**
     * When this is true at load completion, another loadAsync() runs right away.
     */
    protected boolean mPendingLoadRequest = false;
    /**
     * Stays true while a load is in flight, so repeated loadAsync() calls do not start a second
     * one.
     */
    protected boolean mBackgroundLoading = false;
    /**
     * Read and written under this object's monitor; once it is set, loadAsync() and loadComplete()
     * return at once.
     */
    private boolean mHasRelease;

    private Disposable mDisposable;

    /**
     * 构造函数
     *
     * @param toQueryFor 查询
     */
    public PlaylistItemQueryResult(Query toQueryFor) {
        super(toQueryFor);
    }

    /**
     * Returns false after release because the cache is null; otherwise it checks against mSize
     * rather than the live playlist length.
     */
    private boolean checkIndex(int index) {
        if (mItemList == null) {
            return false;
        }
        return index >= 0 && index < mSize;
    }

    /**
     * Every add variant throws, so entries cannot be added through this class.
     */
    @Override
    public boolean add(PlaylistItem item) {
        throw new UnsupportedOperationException(getClass().getName() + " can't be modified");
    }

    @Override
    public void add(int index, PlaylistItem item) {
        throw new UnsupportedOperationException(getClass().getName() + " can't be modified");
    }

    @Override
    public boolean addAll(int index, Collection<? extends PlaylistItem> c) {
        throw new UnsupportedOperationException(getClass().getName() + " can't be modified");
    }

    @Override
    public boolean addAll(Collection<? extends PlaylistItem> c) {
        throw new UnsupportedOperationException(getClass().getName() + " don't support addAll");
    }

    /**
     * If the result is not loaded, this starts a background load and returns false at once,
     * because the load finishes later on the main thread.
     */
    @Override
    public boolean checkIfLoaded() {
        if (mLoaded == false) {
            loadAsync();
        }
        return mLoaded;
    }

    /**
     * Forgets the loaded state so the next size() or get() reloads; the modCount bump makes open
     * iterators throw on their next step.
     */
    @Override
    public void clear() {
        mLoaded = false;
        mItemList.clear();
        ++modCount;
        mPendingLoadRequest = false;
    }

    @Override
    public boolean contains(Object object) {
        throw new UnsupportedOperationException(getClass().getName() + " don't support contains");
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        // Checks only the in-memory item cache, not the playlist.
        return mItemList.containsAll(c);
    }

    /**
     * indexOf gives -1 for an object it cannot find, and remove(-1) returns null, so this yields
     * false.
     */
    @Override
    public boolean delete(Object object) {
        return delete(indexOf(object)) != null;
    }

    @Override
    public PlaylistItem delete(int location) {
        return remove(location);
    }

    /**
     * Positions are removed one at a time from a list that shrinks as it goes, so later positions
     * are read after earlier removals. For [2, 5], the second delete hits the entry that was at
     * index 6. Each single delete posts its own one-item event inside batch mode. The final event
     * carries the success count and whether every position succeeded.
     */
    @Override
    public boolean deleteAll(List<Integer> playlistList) {
        int endListSize = 0;
        DeleteEvent.startBatchMode();
        for (Integer pos : playlistList) {
            if (delete(pos.intValue()) != null) {
                endListSize++;
            }
        }
        DeleteEvent.stopBatchMode();
        DeleteEvent.setDeleteEnd(ComeFrom.PlayListAudio, endListSize, (endListSize == playlistList.size()));
        return true;
    }

    @Override
    public PlaylistItem get(int location) {
        // Either failed check returns null; when the result is not loaded, this call has also
        // started the load.
        if (checkIfLoaded() == false || checkIndex(location) == false) {
            logger.error("not loaded(" + mLoaded + "), or index(" + location + ", size=" + size() + ") not valid.");
            return null;
        }

        PlaylistItem item = null;
        // The cache can be shorter than mSize, so a failed lookup is ignored and falls through to
        // building the item.
        try {
            item = mItemList.get(location);
        } catch (Exception e) {
        }

        if (item == null && mTarget != null) {
            // load item
            if (location < 0 || location >= mTarget.size()) {
                logger.error("index " + location + " out of bound. item" + item);
                return null;
            }

            // 音频信息不存在时返回空
            if (null == mTarget.getAudioInfo(location)) {
                return null;
            }

            // A fresh PlaylistItem is built on each such call and is not stored back into the
            // cache.
            item = new PlaylistItem(mQuery.belongto(), mTarget.getAudioInfo(location), mTarget);
        }

        if (item != null) {
            // 为item设置需要的数据
            item.attach(this, location, 2, mTarget.name());
        } else {
            logger.error("!!! item is null !!!");
        }
        return item;
    }

    @Override
    public int indexOf(Object object) {
        // Null and non-PlaylistItem arguments give -1 without a scan.
        if (null == object || !(object instanceof PlaylistItem)) {
            return -1;
        }

        // Matches by reference identity, not equals(), and searches only the cache; on a hit, the
        // object's own index is updated.
        for (int i = 0; i < mItemList.size(); i++) {
            if (object == mItemList.get(i)) {
                ((MediaInfoBase) object).setIndex(i);
                return i;
            }
        }
        return -1;
    }

    @Override
    public int indexOf(String name) {
        // Scans through get(), so an item may be built for each position until one's audio uuid
        // equals the given string. Entries with an empty uuid are skipped.
        if (TextUtils.isEmpty(name)) return -1;
        for (int i = 0; i < size(); i++) {
            PlaylistItem t = get(i);
            if (t != null) {
                if (!TextUtils.isEmpty(t.audioInfo().uuid())) {
                    if (t.audioInfo().uuid().equals(name)) {
                        t.setIndex(i);
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    @Override
    public boolean isEmpty() {
        // An unloaded result counts as empty; once loaded, the answer comes from the playlist
        // length, not the cache.
        if (mLoaded == false) return true;

        return (mTarget != null && mTarget.size() != 0)? false: true;
    }

    @Override
    public Iterator<PlaylistItem> iterator() {
        return new Itr();
    }

    @Override
    public int lastIndexOf(Object object) {
        // Same identity scan as indexOf, but it keeps going, so with repeated references the
        // object's stored index ends at the last match.
        int lastIndex = -1;
        if (null == object || !(object instanceof MediaInfoBase)) {
            return lastIndex;
        }

        for (int i = 0; i < mItemList.size(); i++) {
            if (object == mItemList.get(i)) {
                ((MediaInfoBase) object).setIndex(i);
                lastIndex = i;
            }
        }
        return lastIndex;
    }

    @Override
    public ListIterator<PlaylistItem> listIterator() {
        return new ListItr(0);
    }

    @Override
    public ListIterator<PlaylistItem> listIterator(int location) {
        // location == size() is allowed and yields an iterator positioned after the last element.
        if (location < 0 || location > size()) {
            throw new IndexOutOfBoundsException("Index: " + location);
        }
        return new ListItr(location);
    }

    /**
     * Returns as soon as the load is subscribed; its result is applied later on the main thread.
     */
    public void loadAsync() {
        synchronized (this) {
            if(mHasRelease)  return;
        }
        if (mBackgroundLoading == true) {
            return;
        }
        // mLoadLock is held only while the flags are set and the Rx chain is subscribed;
        // loadComplete() later notifies waiters on the same lock.
        synchronized (mLoadLock) {
            mPendingLoadRequest = false;
            mBackgroundLoading = true;
            loadPlaylist();
        }
    }

    @Override
    public void release() {
        logger.warn("tag-n release");
        // The whole teardown runs under this object's monitor and is skipped on a second call.
        synchronized (this) {
            if(mHasRelease)  return;

            mItemList.clear();
            mItemList = null;
            mTarget = null;
            mLoaded = false;

            if (mCursor != null) {
                // Observers are detached before the cursor is closed and dropped.
                mCursor.unregisterContentObserver(mChangeObserver);
                mCursor.unregisterDataSetObserver(mDataSetObserver);
                mCursor.close();
                mCursor = null;
            }

            // Disposing the subscription stops a load still in flight from reaching its
            // main-thread step.
            if( mDisposable != null )
                mDisposable.dispose();

            logger.warn("tag-n done.");
            mHasRelease = true;
        }
    }

    @Override
    public PlaylistItem remove(int location) {
        // Negative indices, including the -1 from a failed indexOf, stop here and still post a
        // one-item failed delete event.
        if (location < 0) {
            logger.error("invalid index: " + location);
            DeleteEvent.setDeleteEnd(ComeFrom.PlayListAudio, 1, false);
            return null;
        }

        PlaylistItem result = null;
        // Nothing is loaded yet, so there is nothing to remove.
        if (mTarget == null) {
            DeleteEvent.setDeleteEnd(ComeFrom.PlayListAudio, 1, false);
            return result;
        }

        // The returned item is built before the removal so that it still describes the removed
        // entry.
        AudioInfo removeItem = mTarget.getAudioInfo(location);
        result = new PlaylistItem(mQuery.belongto(), removeItem, mTarget);

        // The playlist is changed directly; the cache and mSize catch up later through size() or
        // the cursor observers.
        mTarget.remove(location);
        modCount++;

        // result was just constructed, so this reports one successful deletion.
        DeleteEvent.setDeleteEnd(ComeFrom.PlayListAudio ,1,result != null);

        return result;
    }

    @Override
    public boolean remove(Object object) {
        // The lookup goes through indexOf by identity, so only the same instance held in the cache
        // is removed.
        if (!(object instanceof MediaInfoBase)) {
            return false;
        }

        return remove(indexOf(object)) != null;
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        // Each object is removed on its own; failures are ignored and true is returned regardless.
        for (Object object : collection) {
            remove(object);
        }
        return true;
    }

    @Override
    public boolean removeAll(List<Integer> playlistList) {

        Log.d("lwp", "remove all");
        int endListSize = 0;
        DeleteEvent.startBatchMode();
        try{
            // Positions are copied into an int array and removed in one Playlist call, which
            // returns how many it removed.
            int[] array = new int[playlistList.size()];
            for (int i = 0; i < playlistList.size(); i++) {
                array[i] = playlistList.get(i);
            }
            endListSize = mTarget.remove(array);
        } finally {
            DeleteEvent.stopBatchMode();
        }
        DeleteEvent.setDeleteEnd(ComeFrom.PlayListAudio, endListSize, (endListSize == playlistList.size()));

        return true;
    }

    /**
     * Removes by AudioInfo, not by position, so every entry must be a PlaylistItem or the cast
     * throws. Unlike remove(int), this posts no delete event and leaves modCount unchanged.
     */
    public void removeInfos(List<IMediaInfo> removeList) {
        for (IMediaInfo iMediaInfo : removeList) {
            mTarget.remove(((PlaylistItem) iMediaInfo).audioInfo());
        }
    }

    @Override
    public void removeRange(int start, int end) {
        // Empty or inverted ranges do nothing.
        if(start >= end){
            return;
        }

        // end must be strictly below size(), or nothing is removed. Each remove(start) shifts the
        // next element down into start, so end - start removals clear the range. For example,
        // start 1 and end 3 remove the elements first at 1 and 2.
        if (start >= 0 && end < size()) {
            int tmp = start;
            while (tmp < end) {
                remove(start);
                ++tmp;
            }
        }
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        throw new UnsupportedOperationException(getClass().getName() + " don't support retainAll");
    }

    @Override
    public PlaylistItem set(int location, PlaylistItem object) {
        // Changes nothing and returns null, so ListItr.set() has no effect either.
        return null;
    }

    @Override
    public int size() {
        // Reports 0, and starts the load, until loading finishes.
        if (checkIfLoaded() == false) {
            return 0;
        }

        // A playlist length that differs from the snapshot means entries changed, so the cache is
        // dropped and mSize resynced before answering.
        if (mTarget.size() != mSize) {
            clearCache();
        }
        return (mTarget != null)? mTarget.size() : -1;
    }

    @Override
    public List<PlaylistItem> subList(int start, int end) {
        throw new UnsupportedOperationException(getClass().getName() + " don't support subList");
    }

    @Override
    public Object[] toArray() {
        throw new UnsupportedOperationException(getClass().getName() + " don't support toArray");
    }

    @Override
    public <T> T[] toArray(T[] array) {
        throw new UnsupportedOperationException(getClass().getName() + " don't support toArray(T[] a)");
    }

    /**
     * Needs mTarget set; cached items are discarded because their positions may have shifted.
     */
    private void clearCache() {
        mItemList.clear();

        mSize = mTarget.size();
        logger.debug("tag-f tag-n clearCache update mSize " + mSize);
    }

    private void loadPlaylist() {
        // The map step runs on an io thread and the consumer runs on the Android main thread.
        mDisposable = Observable.just(mQuery)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<Query, Playlist>() {
                    @Override
                    public Playlist apply(@NonNull Query query) throws Exception {
                        // 耗时任务放到子线程
                        logger.debug("loading playlist in thread..." + Thread.currentThread().getName());
                        // A missing playlist name gives null, which is replaced by an empty
                        // Playlist so the load still completes.
                        Playlist plist = loadPlaylist((PlaylistItemQuery) query);
                        if( plist == null ){
                            plist = new Playlist();
                        }

                        // A cursor left by an earlier load is closed before it is replaced.
                        if( mCursor != null ){
                            logger.warn("warning : PlaylistItemQueryResult has not-null cursor.");
                            mCursor.close();
                        }
                        mCursor = plist.query(null, null, null, null);
                        return plist;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Playlist>() {
                    @Override
                    public void accept(@NonNull Playlist result) throws Exception {
                        // mTarget must be set before loadComplete(), which reads its size through
                        // clearCache().
                        mTarget = result;

                        mChangeObserver = new ChangeObserver();
                        mDataSetObserver = new MyDataSetObserver();
                        mCursor.registerContentObserver(mChangeObserver);
                        mCursor.registerDataSetObserver(mDataSetObserver);

                        // Loaded state and mSize are in place before listeners are notified.
                        loadComplete();
                        notifyChanged();
                        // A reload requested during this load is served now; loadComplete() has
                        // cleared mBackgroundLoading, so loadAsync() proceeds.
                        if (mPendingLoadRequest == true) {
                            logger.info("reload because of mPendingLoadRequest is true");
                            loadAsync();
                        }
                    }
                }, e-> {
                    // A failed load is only logged, and mLoaded stays false.
                    HibyMusicSdk.printStackTrace(e);
                    logger.error("wtf?! PlaylistItemQueryResult load data error : " + e.getMessage());
                });
    }

    private Playlist loadPlaylist(PlaylistItemQuery query) {
        String name = query.playlistNameThatYourWantToQueryFor();
        // An empty or missing name gives null, which the io-thread step turns into an empty
        // Playlist.
        if (TextUtils.isEmpty(name)) {
            logger.error("loadPlaylistItem got invalid playlist name : " + name);
            return null;
        }

        return Playlist.get(name);
    }

    private void loadComplete() {
        synchronized(this) {
            // A result released while loading ignores the loaded playlist.
            if (mHasRelease) return;
        }
        mBackgroundLoading = false;
        mLoaded = true;

        clearCache();

        // Wakes any thread waiting on mLoadLock for this load.
        synchronized (mLoadLock) {
            mLoadLock.notifyAll();
        }
    }

    /**
     * Bounds come from size(), while elements come from get().
     */
    public class Itr implements Iterator<PlaylistItem> {
        /**
         * Index of element to be returned by subsequent call to next.
         */
        int cursor = 0;

        /**
         * Index of element returned by most recent call to next or
         * previous.  Reset to -1 if this element is deleted by a call
         * to remove.
         */
        int lastRet = -1;

        /**
         * The modCount value that the iterator believes that the backing
         * List should have.  If this expectation is violated, the iterator
         * has detected concurrent modification.
         */
        int expectedModCount = modCount;

        private Itr() {
        }

        /**
         * Checks for comodification.
         */
        public final void checkForComodification() {
            if (modCount != expectedModCount) {
                throw new ConcurrentModificationException();
            }
        }

        public boolean hasNext() {
            // Calls size(), so this can start a load and compares against the live playlist
            // length.
            return cursor != size();
        }

        public PlaylistItem next() {
            // Throws if remove() or clear() changed the result outside this iterator; get() may
            // still return null for a missing AudioInfo.
            checkForComodification();
            int i = cursor;
            if (i >= size()) {
                throw new NoSuchElementException();
            }

            if (i >= size()) {
                throw new ConcurrentModificationException();
            }
            cursor = i + 1;
            return get(lastRet = i);
        }

        public void remove() {
            if (lastRet < 0) {
                throw new IllegalStateException();
            }
            checkForComodification();

            try {
                // After the removal, the next element moves into lastRet, so the cursor steps back
                // there; resyncing expectedModCount accepts this iterator's own change.
                PlaylistItemQueryResult.this.remove(lastRet);
                cursor = lastRet;
                lastRet = -1;
                expectedModCount = modCount;
            } catch (IndexOutOfBoundsException ex) {
                throw new ConcurrentModificationException();
            }
        }
    }

    /**
     * This class implements the <code>ListIterator</code> returned by
     * this result's <code>listIterator</code> methods.
     */
    public class ListItr extends Itr implements ListIterator<PlaylistItem> {
        /**
         * The start index is not checked here; listIterator(int) checks it against size().
         */
        public ListItr(int index) {
            super();
            cursor = index;
        }

        public boolean hasPrevious() {
            return cursor != 0;
        }

        public int nextIndex() {
            return cursor;
        }

        public int previousIndex() {
            return cursor - 1;
        }

        /**
         * Moves the cursor back one and records that position in lastRet for a later remove().
         */
        public PlaylistItem previous() {
            checkForComodification();
            int i = cursor - 1;
            if (i < 0) {
                throw new NoSuchElementException();
            }
            if (i >= size()) {
                throw new ConcurrentModificationException();
            }
            cursor = i;
            return get(lastRet = i);
        }

        public void set(PlaylistItem e) {
            if (lastRet < 0) {
                throw new IllegalStateException();
            }
            checkForComodification();

            try {
                PlaylistItemQueryResult.this.set(lastRet, e);
            } catch (IndexOutOfBoundsException ex) {
                throw new ConcurrentModificationException();
            }
        }

        /**
         * The outer add(int, PlaylistItem) always throws UnsupportedOperationException, which the
         * IndexOutOfBoundsException handler does not catch.
         */
        public void add(PlaylistItem e) {
            checkForComodification();

            try {
                int i = cursor;
                PlaylistItemQueryResult.this.add(i, e);
                cursor = i + 1;
                lastRet = -1;
                expectedModCount = modCount;
            } catch (IndexOutOfBoundsException ex) {
                throw new ConcurrentModificationException();
            }
        }
    }

    /**
     * Registered on the playlist cursor; each change or invalidation resyncs mSize and notifies
     * listeners.
     */
    public class MyDataSetObserver extends DataSetObserver {

        private MyDataSetObserver() {
        }

        @Override
        public void onChanged() {
            clearCache();
            notifyChanged();
        }

        @Override
        public void onInvalidated() {
            clearCache();
            notifyChanged();
        }

    }

    /**
     * new Handler() binds to the creating thread's looper; the load consumer creates this observer
     * on the main thread, so onChange runs there.
     */
    public class ChangeObserver extends ContentObserver {
        public ChangeObserver() {
            super(new Handler());
        }

        /**
         * Also receives change notifications flagged as self-changes.
         */
        public boolean deliverSelfNotifications() {
            return true;
        }

        public void onChange(boolean selfChange) {
            clearCache();
            notifyChanged();
        }
    }
}

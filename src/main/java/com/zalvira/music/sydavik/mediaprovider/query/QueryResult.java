/*
 * Forms the abstract base for a live list of query results tied to the Query that produced it.
 * Subclasses supply the elements, size, loading check and release. Listeners added through
 * registerChangedListener are called by the notify methods; notifyChanged and notifyChangedError
 * also bump AbstractList's modCount, which modifyCount exposes. Callers can block on mLoadLock
 * until loading completes, and where() hands out a Where belonging to a copy of the query so this
 * result's own query is left unchanged.
 */
package com.zalvira.music.sydavik.mediaprovider.query;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class QueryResult<E extends IMediaInfo> extends AbstractList<E> {
    private static final Logger logger = Logger.getLogger(QueryResult.class);
    protected boolean isActive = false;
    protected Query mQuery;
    protected boolean mLoaded = false;
    protected final Object mLoadLock = new Object();

    public interface ChangedListener<T extends IMediaInfo> {
        void onChanged(QueryResult<T> result);

        void onChangedError(Throwable throwable);

        void onChangeStart(QueryResult<T> result);
    }

    protected List<ChangedListener> mChangedListeners = new ArrayList<ChangedListener>();

    public QueryResult(Query query) {
        mQuery = query;
    }

    public Class<? extends IMediaInfo> getDataClass() {
        return mQuery.getDataClass();
    }

    public boolean getIsActive() {
        return isActive;
    }

    /**
     * modCount is inherited from AbstractList; it rises by one on each notifyChanged or
     * notifyChangedError, for example from 3 to 4, but not on notifyChangedStart.
     */
    public int modifyCount() {
        return modCount;
    }

    public Where myWhere() {
        return mQuery.where();
    }

    public void notifyChanged() {
        modCount++;
        for (ChangedListener<E> changedListener : mChangedListeners) {
            changedListener.onChanged(this);
        }
    }

    public void notifyChangedError(Throwable th) {
        modCount++;
        for (ChangedListener<E> changedListener : mChangedListeners) {
            changedListener.onChangedError(th);
        }
    }

    public void notifyChangedStart() {
        for (ChangedListener<E> changedListener : mChangedListeners) {
            changedListener.onChangeStart(this);
        }
    }

    public Query query() {
        return mQuery;
    }

    public long queryId() {
        return mQuery.getQueryId();
    }

    public String queryTag() {
        return mQuery.getQueryTag();
    }

    public boolean ready() {
        return mLoaded;
    }

    public int realSize() {
        return size();
    }

    public void registerChangedListener(ChangedListener<E> changedListener) {
        mChangedListeners.add(changedListener);
        // A listener added after loading is called at once, so it does not miss the state reached
        // before it registered.
        if (mLoaded) {
            changedListener.onChanged(this);
        }
    }

    public void removeChangedListener(ChangedListener<E> changedListener) {
        mChangedListeners.remove(changedListener);
    }

    public void setIsActive(boolean active) {
        isActive = active;
        // Any change of the active flag, even to the same value, reaches all listeners and raises
        // modCount.
        notifyChanged();
    }

    public abstract void release();

    /**
     * Returns at once if loading is done; otherwise it checks mLoaded again under the lock so it
     * does not wait once loading has finished, and it returns only after something calls notify on
     * mLoadLock.
     */
    public void waitForLoaded() throws InterruptedException {
        if (!mLoaded) {
            synchronized (mLoadLock) {
                if (!mLoaded) {
                    mLoadLock.wait();
                }
            }
        }
    }

    public Where where() {
        Query query = null;
        try {
            // Editing the Where of a copy lets callers build a new query without changing the one
            // this result belongs to.
            query = (Query) mQuery.clone();
        } catch (CloneNotSupportedException e) {
            HibyMusicSdk.printStackTrace(e);
        }

        // If cloning fails, the stack trace is printed and null is returned instead of a Where.
        return query == null ? null : query.where();
    }

    public boolean delete(Object object) {
        return false;
    }

    public E delete(int index) {
        return null;
    }

    public boolean deleteAll(List<Integer> removeAllPosList) {
        return false;
    }

    public boolean deleteAll(Collection<?> removeAllCollection) {
        return false;
    }

    public int indexOf(String MediaId) {
        return 0;
    }

    /**
     * Subclasses report here whether their data has been loaded.
     */
    public abstract boolean checkIfLoaded();

    public boolean removeAll(List<Integer> removeAllPosList) {
        return false;
    }
}

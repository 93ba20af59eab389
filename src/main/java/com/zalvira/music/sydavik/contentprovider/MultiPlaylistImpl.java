/*
 * Keeps a named remote collection of Playlist objects, loaded lazily in pages of at most 30
 * through MediaListInfoService. A MultiPlaylistThread ticks every 200 ms, asking for the total
 * size once and then for the page that begins at mCurSize. Replies arrive as addItems, which
 * caches the page by its range, and setSize, which records the total or advances the contiguous
 * count and releases the one request allowed in flight. Fetching runs only after resumeGetItems
 * and stops when the count reaches the total or on pause, delete or reset. Unlike the file
 * variant, delete also calls delete() on each cached Playlist.
 */
package com.zalvira.music.sydavik.contentprovider;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.smartlink.client.ControllerModelImpl;
import com.zalvira.music.smartlink.controller.MediaListInfoService;
import com.zalvira.music.sydavik.meta.playlist.Playlist;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class MultiPlaylistImpl {
    private IContentProviderRealize.MultiPlaylistCallback callback;
    /**
     * Both flags treat null as false; mIsGetItem allows fetching and mIsGetSize says the total has
     * arrived.
     */
    private Boolean mIsGetItem;
    private Boolean mIsGetSize;
    /**
     * mCurSize is the number of playlists received contiguously from index 0, and mRealSize is the
     * remote total; either is null while unknown.
     */
    private Integer mCurSize;
    private Integer mRealSize;
    private TreeMap<RangeInfo, List<Playlist>> mCache;
    /**
     * Serialises starting and cancelling the worker; methods that hold the monitor on this acquire
     * this lock second.
     */
    private Object mLocked = new Object();
    private MultiPlaylistThread mAutoThread;
    private String mName;

    public MultiPlaylistImpl(String playListName) {
        this.mName = playListName;
        // Keys compare by start alone, so a page stored again with the same start overwrites the
        // old page even if its end differs.
        mCache = new TreeMap<>(new Comparator<RangeInfo>() {
            @Override
            public int compare(RangeInfo o1, RangeInfo o2) {
                if (o1.start > o2.start) {
                    return 1;
                } else if (o1.start == o2.start) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    private void checkIsFinishGetItems() {
        synchronized (this) {
            // Stops the worker once the contiguous count equals the total, but only if a worker is
            // running and not already cancelled.
            if (mAutoThread != null && !mAutoThread.isCancel() && mCurSize != null && mRealSize != null && mCurSize.intValue() == mRealSize.intValue()) {
                destoryThread(mName);
            }
        }
    }

    private void createThread(String threadName) {
        synchronized (mLocked) {
            // An existing live worker is only woken by clearing its wait flag, so at most one
            // worker runs per instance.
            if (mAutoThread == null || mAutoThread.isCancel()) {
                mAutoThread = new MultiPlaylistThread(threadName);
                mAutoThread.start();
            }else {
            	mAutoThread.setWaitEnd();
            }
        }
    }

    private void destoryThread(String threadName) {
        synchronized (mLocked) {
            if (mAutoThread == null) {
                return;
            }
            // The worker stops on its next loop check after the flag is set, not immediately.
            if (mAutoThread.name().equals(threadName)) {
                mAutoThread.cancelThread();
                mAutoThread = null;
            }
        }
    }

    private void setWaitEnd(String threadName) {
        synchronized (this) {
            if (mAutoThread != null && mAutoThread.name().equals(threadName)) {
                mAutoThread.setWaitEnd();
            }
        }
    }

    private void startGetItems() {
        synchronized (this) {
            // Does nothing until resumeGetItems has set mIsGetItem to true.
            if (mIsGetItem != null && mIsGetItem == true) {
                createThread(mName);
            }
        }
    }

    /**
     * Treats the list as the whole collection, range 0..size-1, with both counts equal, and
     * disables further fetching.
     */
    public void addAllItems(List<Playlist> list) {
        mCache.put(new RangeInfo(0, list.size() - 1), list);
        mIsGetSize = true;
        mCurSize = list.size();
        mRealSize = list.size();
        mIsGetItem = false;
    }

    /**
     * Caches the page only; the count advances through setSize(false, start, end).
     */
    public void addItems(int start, int end, List<Playlist> list) {
        RangeInfo rangeInfo = new RangeInfo(start, end);
        mCache.put(rangeInfo, list);
    }

    /**
     * Playlists are gathered through loadAllFromCache, which returns nothing while getSize() is 0,
     * so cached Playlist objects are deleted only when some were counted. Then the cache and
     * counts are cleared and the worker is cancelled.
     */
    public void delete() {
        List<Playlist> allPlaylistList = loadAllFromCache();
        for (Playlist playlist : allPlaylistList) {
             playlist.delete();
        }
        mCache.clear();
        mIsGetSize = null;
        mCurSize = null;
        mRealSize = null;
        destoryThread(mName);
    }

    public IContentProviderRealize.MultiPlaylistCallback getCallBack() {

        return callback;
    }

    public void getItems(String name, int start, int end) {
        MediaListInfoService.getPlaylistListsFromRemote(name, start, end);
    }

    public void getItemsFromRemote(String name) {
        if (ControllerModelImpl.getInstance().getAddress() != null) {
            ControllerModelImpl.getInstance().getAddress().getType();
        }
        if (mRealSize != null && mCurSize != null) {
            if (mCurSize < mRealSize) {
                // Requests from mCurSize to whichever comes first, mCurSize + 29 or the last
                // index: with mCurSize 90 and mRealSize 100 that is 90..99.
                getItems(name, mCurSize, mCurSize + 29 > mRealSize - 1 ? mRealSize - 1 : mCurSize + 29);
            }
        }
    }

    /**
     * Walks the ranges in ascending start order and returns the element at offset position - start
     * from the first range that covers position; it returns null when no range covers it or the
     * page holds fewer items than its range.
     */
    public Playlist getPlaylist(int position) {
        Iterator<RangeInfo> iterator = mCache.navigableKeySet().iterator();
        while (iterator.hasNext()) {
            RangeInfo temp = iterator.next();
            if (position >= temp.start && position <= temp.end) {
                List<Playlist> list = mCache.get(temp);
                int index = position - temp.start;
                if (index >= 0 && index < list.size()) {
                    return list.get(index);
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Reports 0 both for an unknown total and for an empty collection.
     */
    public int getRealSize() {

        if (mIsGetSize != null && mIsGetSize) {
            if (mRealSize != null) {
                return mRealSize;
            }
        }
        return 0;
    }

    /**
     * Besides returning the contiguous count, this starts or wakes the worker while the total is
     * unknown, if fetching is enabled.
     */
    public int getSize() {
        int result = 0;
        if (mIsGetSize != null && mIsGetSize) {
            if (mCurSize != null) {
                result = mCurSize;
            } else {
                if (mRealSize == null) {
                    startGetItems();
                }
            }
        } else {
            startGetItems();
        }
        return result;
    }

    /**
     * Returns all cached pages in start order, including pages beyond the contiguous count, or an
     * empty list when getSize() is 0.
     */
    public List<Playlist> loadAllFromCache() {
        int mSize = getSize();
        List<Playlist> list = new ArrayList<>();
        if (mSize == 0) {
            return list;
        } else {
            Iterator<RangeInfo> iterator = mCache.navigableKeySet().iterator();
            while (iterator.hasNext()) {
                RangeInfo temp = iterator.next();
                list.addAll(mCache.get(temp));
            }
            return list;
        }
    }

    public String name() {
        return mName;
    }

    public void pauseGetItems() {
        mIsGetItem = false;
        destoryThread(mName);
    }

    /**
     * The callback receives this instance after it has been emptied and fetching has restarted, so
     * listeners start again from an empty state.
     */
    public void reset() {
        delete();
        startGetItems();
        if (callback != null) {
            callback.callback(this);
        }
    }

    public void resumeGetItems() {
        mIsGetItem = true;
        startGetItems();
    }

    public void setCallBack(IContentProviderRealize.MultiPlaylistCallback callBack) {
        this.callback = callBack;
    }

    /**
     * A size report sets the total only once until delete, then starts the worker and finishes at
     * once for a total of 0. A page report advances mCurSize only if its start equals mCurSize, as
     * with 0..29 and then 30..59 giving 30 and then 60.
     */
    public void setSize(boolean isRealSize, int realSize, int start, int end) {
        if (isRealSize) {
            if (mIsGetSize == null || !mIsGetSize) {
                mIsGetSize = true;
                mCurSize = 0;
                mRealSize = realSize;
            }
            startGetItems();
            checkIsFinishGetItems();
        } else {
            if (mCurSize == null) {
                mCurSize = end - start + 1;
                setWaitEnd(mName);
            } else if (mCurSize == start) {
                mCurSize = end - start + 1 + mCurSize;
                setWaitEnd(mName);
            }
            checkIsFinishGetItems();
        }
    }

    /**
     * Worker that sends at most one request at a time, tracked by isWait, and gives up waiting
     * after 3000 ms.
     */
    public class MultiPlaylistThread extends Thread {
        private String playlistName;
        private boolean isWait = false;
        private boolean isCancel = false;
        private long lastWaitTime = 0;

        public MultiPlaylistThread(String playlistName) {
            this.playlistName = playlistName;
        }

        public void cancelThread() {
            this.isCancel = true;
        }

        public boolean isCancel() {
            return isCancel;
        }

        public String name() {
            return playlistName;
        }

        @Override
        public void run() {
            while (!isCancel) {
            	// lastWaitTime starts at 0, so the first iteration always clears the wait flag.
            	if((System.currentTimeMillis() - lastWaitTime) > 3000){
            		setWaitEnd();
            	}
                // The total size is requested before any page, because page requests need
                // mRealSize.
                if (mIsGetItem != null && mIsGetItem == true) {
                    if (mIsGetSize != null && mIsGetSize == true) {
                        if (!isWait) {
                            getItemsFromRemote(playlistName);
                            isWait = true;
                            lastWaitTime = System.currentTimeMillis();
                        }
                    } else {
                        if (!isWait) {
                            MediaListInfoService.getPlaylistSizeFromRemote(playlistName);
                            isWait = true;
                            lastWaitTime = System.currentTimeMillis();

                        }
                    }
                }
                try {
                    // The sleep sets the polling rate and how long a cancel takes to be noticed.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        }

        public void setWaitEnd() {
            isWait = false;
        }
    }

    /**
     * Inclusive index bounds of one cached page.
     */
    public class RangeInfo {
        int start;
        int end;

        public RangeInfo(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public boolean hit(int position) {
            return position >= start && position <= end;
        }
    }
}

/*
 * Holds one named remote list of MediaPath entries that is filled lazily in chunks of at most 30,
 * requested through MediaListInfoService. A MultiFileAutoThread polls every 200 ms, first asking
 * for the total size and then, once setSize(true, …) records it, asking for the next chunk
 * starting at mCurSize. Replies come back as addItems, which stores the chunk under its range, and
 * setSize(false, …), which advances mCurSize and wakes the poller. Only one request is outstanding
 * at a time, until a reply or a 3 second timeout frees it. Fetching runs only while mIsGetItem is
 * true, and the thread is cancelled once mCurSize equals mRealSize.
 */
package com.zalvira.music.sydavik.contentprovider;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.smartlink.client.ControllerModelImpl;
import com.zalvira.music.smartlink.controller.MediaListInfoService;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class MultiFileImpl {
    private MediaPath self;
    /**
     * Guards creation and cancellation of mAutoThread; callers that already hold the monitor on
     * this take mLocked second, so keep that order when adding new paths.
     */
    private Object mLocked = new Object();
    private MultiFileAutoThread mAutoThread;
    private String mName;
    private IContentProviderRealize.MultiFileCallBack callback;
    /**
     * mIsGetSize becomes true once the total count is known, and mIsGetItem gates all fetching;
     * null counts as false for both.
     */
    private Boolean mIsGetSize;
    private Boolean mIsGetItem;
    /**
     * mCurSize counts entries received contiguously from position 0, and mRealSize is the remote
     * total; null means not yet known.
     */
    private Integer mCurSize;
    private Integer mRealSize;
    /**
     * Chunks keyed by their inclusive index range, iterated in ascending start order.
     */
    private TreeMap<RangeInfo, List<MediaPath>> mCache;

    public MultiFileImpl(String playListName, MediaPath self) {
        this.mName = playListName;
        this.self = self;
        // Only start is compared, so two ranges with the same start are one key and a later put
        // replaces the earlier chunk whatever its end.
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
            // Cancels the poller only when a live thread exists and every entry has arrived, for
            // example mCurSize 75 and mRealSize 75.
            if (mAutoThread != null && !mAutoThread.isCancel() && mCurSize != null && mRealSize != null && mCurSize.intValue() == mRealSize.intValue()) {
                destoryThread(mName);
            }
        }
    }

    private void createThread(String threadName) { /*****创建一个获取数据的线程********/
        synchronized (mLocked) {
            // A live thread is reused instead of starting a second one; clearing its wait flag
            // makes it send the next request on its next 200 ms tick.
            if (mAutoThread == null || mAutoThread.isCancel()) {
                mAutoThread = new MultiFileAutoThread(threadName);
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
            // Cancellation only sets a flag that the run loop checks, so the old thread may finish
            // one more tick after mAutoThread is nulled.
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
            // A fresh instance has mIsGetItem null, so nothing is fetched until resumeGetItems
            // turns it on.
            if (mIsGetItem != null && mIsGetItem == true) {
                createThread(mName);
            }
        }
    }

    /**
     * Loads a complete list in one step as range 0..size-1, marks the count as complete and
     * switches fetching off; an empty list gives counts of 0, and other cached ranges are left in
     * place.
     */
    public void addAllItems(List<MediaPath> list) {
        mCache.put(new RangeInfo(0, list.size() - 1), list);
        mIsGetSize = true;
        mCurSize = list.size();
        mRealSize = list.size();
        mIsGetItem = false;
    }

    /**
     * Stores data only; the counters do not move until the matching setSize(false, start, end)
     * call arrives.
     */
    public void addItems(int start, int end, List<MediaPath> list) {
        RangeInfo rangeInfo = new RangeInfo(start, end);
        mCache.put(rangeInfo, list);
    }

    /**
     * Clears data and counts but keeps mIsGetItem, so a later startGetItems, as reset does, begins
     * again with a size request.
     */
    public void delete() {
        mCache.clear();
        mIsGetSize = null;
        mCurSize = null;
        mRealSize = null;
        destoryThread(mName);
    }

    public IContentProviderRealize.MultiFileCallBack getCallBack() {

        return callback;
    }

    public void getItems(String name, int start, int end) {
        MediaListInfoService.getPlaylistListsFromRemote(name, start, end);
    }

    public void getItemsFromRemote(String name) {    /******通过网络，获取一堆的List<MediaPath>********/
        if (ControllerModelImpl.getInstance().getAddress() != null) {
            ControllerModelImpl.getInstance().getAddress().getType();
        }
        if (mRealSize != null && mCurSize != null) {
            if (mCurSize < mRealSize) {
                // The chunk end is capped at the last index: with mCurSize 60 and mRealSize 75 it
                // requests 60..74, and with mCurSize 0 and mRealSize 100 it requests 0..29.
                getItems(name, mCurSize, mCurSize + 29 > mRealSize - 1 ? mRealSize - 1 : mCurSize + 29);
            }
        }
    }

    /**
     * Scans the ranges in start order and uses the first one that contains position; it returns
     * null when no range covers the position or when the stored chunk is shorter than its range,
     * and it never triggers a fetch.
     */
    public MediaPath getMediaPath(int position) {      /******通过位置得到这个位置的MediaPath********/
        Iterator<RangeInfo> iterator = mCache.navigableKeySet().iterator();
        while (iterator.hasNext()) {
            RangeInfo temp = iterator.next();
            if (position >= temp.start && position <= temp.end) {
                List<MediaPath> list = mCache.get(temp);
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
     * Returns 0 until the total is known, which cannot be told apart from an empty list; ready()
     * can.
     */
    public int getRealSize() {      /******获取这个全部的大小********/

        if (mIsGetSize != null && mIsGetSize) {
            if (mRealSize != null) {
                return mRealSize;
            }
        }
        return 0;
    }

    /**
     * Returns the contiguous received count, and as a side effect starts or wakes the poller while
     * the total is still unknown, provided fetching is enabled.
     */
    public int getSize() {      /******获取这个已经获取大小了********/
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
     * Concatenates every cached chunk in start order, including chunks past mCurSize; it returns
     * an empty list whenever getSize() is 0, which may also start fetching.
     */
    public List<MediaPath> loadAllFromCache() {    /******在已经有一定的数量情况下获取这个一堆的List<MediaPath>********/
        int mSize = getSize();
        List<MediaPath> list = new ArrayList<>();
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
     * False while either count is unknown; true once all entries have arrived, including the empty
     * case of 0 of 0.
     */
    public boolean ready() {
        return mCurSize != null && mRealSize != null && mCurSize.intValue() == mRealSize.intValue();
    }

    /**
     * The callback receives this same, now emptied instance after fetching has been restarted.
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

    public MediaPath self() {
        return self;
    }

    public void setCallBack(IContentProviderRealize.MultiFileCallBack callBack) {
        this.callback = callBack;
    }

    /**
     * With isRealSize true, realSize is recorded only the first time and later values are ignored
     * until delete; with false, start and end describe a chunk that has just arrived.
     */
    public void setSize(boolean isRealSize, int realSize, int start, int end) {    /******设置这个的范围*******/
        if (isRealSize) {
            if (mIsGetSize == null || !mIsGetSize) {
                mIsGetSize = true;
                mCurSize = 0;
                mRealSize = realSize;
            }
            startGetItems();
            // If the total is 0, mCurSize 0 already equals mRealSize, so a poller started just
            // above is cancelled at once.
            checkIsFinishGetItems();
        } else {
            // A chunk counts only when it continues the contiguous run: with mCurSize 30, chunk
            // 30..59 gives 30 - 30 + 1 + 30 = 60. A chunk with any other start leaves the count
            // alone, so the timeout later asks again from mCurSize.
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
     * Polling worker: isWait marks a request in flight and lastWaitTime records when it was sent.
     */
    public class MultiFileAutoThread extends Thread {
        private String playlistName;
        private boolean isWait = false;
        private boolean isCancel = false;
        private long lastWaitTime = 0;

        public MultiFileAutoThread(String playlistName) {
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
            	// A reply that never comes stops blocking after 3000 ms; because lastWaitTime
            	// starts at 0, the first pass clears the flag at once.
            	if((System.currentTimeMillis() - lastWaitTime) > 3000){
            		setWaitEnd();
            	}
                // The total size is requested first; chunk requests begin only after setSize(true,
                // …) has set mIsGetSize.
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
                    // This 200 ms tick bounds how quickly cancellation and wake-ups take effect.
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
     * Inclusive index range start..end for one cached chunk.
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

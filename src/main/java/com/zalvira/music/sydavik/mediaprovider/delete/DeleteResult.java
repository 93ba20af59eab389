/*
 * Tracks the outcome of a delete: a count of affected rows, a done flag, and the listeners told of
 * the result. notifyResult calls each registered listener in registration order.
 */
package com.zalvira.music.sydavik.mediaprovider.delete;

import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class DeleteResult {
    private static final Logger logger = Logger.getLogger(QueryResult.class);
    protected int          mAffectCount;
    protected boolean      mDone;
    protected Delete mDelete;
    protected final Object mDoneLock = new Object();
    protected List<ResultListener> mResultListeners = new ArrayList();

    public DeleteResult(Delete delete) {
        mDelete = delete;
    }

    public int affectCount() {
        // -1 marks an unfinished result, so callers can tell it apart from a finished delete that
        // matched 0 rows.
        if(!mDone) {
            return -1;
        }
        return mAffectCount;
    }

    public boolean hasDone() {
        return mDone;
    }

    public void notifyResult() {
        for(ResultListener listener : mResultListeners) {
            listener.onResult(this);
        }
    }

    public void registerChangedListener(ResultListener listener) {
        mResultListeners.add(listener);
        // A listener added after completion is called at once instead of waiting for a
        // notifyResult call.
        if (mDone) {
            listener.onResult(this);
        }
    }

    public void removeChangedListener(ResultListener listener) {
        mResultListeners.remove(listener);
    }

    public void waitUntilDone()throws InterruptedException {
        if(mDone) {
            return;
        }
        // The flag is checked again while holding the lock, so the check and the wait happen
        // inside the monitor. wait() releases mDoneLock while blocked and ends when the lock is
        // notified or the thread is interrupted.
        synchronized (mDoneLock) {
            if(!mDone) {
                mDoneLock.wait();
            }
        }
    }

    public interface ResultListener {
        void onResult(DeleteResult deleteResult);
    }

}

/*
 * Loads a Cursor off the main thread with RxJava for the Android Loader framework. It tracks at
 * most one current task (mTask) and one task that is still running after being cancelled
 * (mCancellingTask). forceLoad cancels any current task and creates a new LoadTask, and
 * executePendingTask either starts it or, under a throttle, posts it to run later. startLoad runs
 * onLoadInBackground on the io scheduler and hands the result back on the main thread to
 * dispatchOnLoadComplete or dispatchOnCancelled, which compare the task against both fields to
 * decide whether to deliver the cursor or close it. The delivered cursor is kept in mCursor and
 * closed when it is replaced or on reset.
 */
package com.zalvira.music.sydavik.mediaprovider;

import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.os.Handler;
import android.os.OperationCanceledException;
import android.os.SystemClock;

import com.zalvira.music.sydavik.mediaprovider.query.Query;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;

import java.util.concurrent.CountDownLatch;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.annotations.NonNull;

import org.apache.log4j.Logger;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public abstract class RxCursorLoader extends Loader<Cursor> {
    static final  boolean DEBUG                    = false;
    private final static Logger logger             = Logger.getLogger(RxCursorLoader.class);
    /**
     * Only the task held here may deliver a result; it is replaced by each forceLoad and cleared
     * once its result is dispatched.
     */
    volatile LoadTask           mTask;
    /**
     * While this is non-null no new task is started; its completion in dispatchOnCancelled starts
     * the pending one.
     */
    volatile LoadTask           mCancellingTask;
    Cursor                      mCursor;
    Handler                     mHandler;
    long                        mUpdateThrottle;
    /**
     * Starts far in the past so that the first load is never throttled for any throttle up to ten
     * seconds.
     */
    long                        mLastLoadCompleteTime = -10000;
    protected Query             mQuery;

    public RxCursorLoader(Context context, Query query) {
        super(context);
        mQuery = query;
    }

    /**
     * Always closes the cursor; only the task being cancelled also frees its slot, records the
     * completion time for throttling and starts whatever task is pending.
     */
    public void dispatchOnCancelled(LoadTask loadTask, Cursor data) {
        onCanceled(data);
        if (mCancellingTask == loadTask) {
            mLastLoadCompleteTime = SystemClock.uptimeMillis();
            mCancellingTask = null;
            deliverCancellation();
            executePendingTask();
        }
    }

    public void dispatchOnLoadComplete(LoadTask loadTask, Cursor data) {
        // A result from a task that forceLoad or onCancelLoad has already replaced is stale and
        // goes down the cancelled path.
        if (mTask != loadTask) {
            dispatchOnCancelled(loadTask, data);
        } else if (isAbandoned()) {
            onCanceled(data);
        } else {
            mLastLoadCompleteTime = SystemClock.uptimeMillis();
            // mTask is cleared before delivery so that a forceLoad triggered by an observer during
            // delivery is not mistaken for this task.
            mTask = null;
            deliverResult(data);
        }
    }

    public void executePendingTask() {

        // Nothing starts while a cancelled task still runs; that task's completion calls back in
        // here.
        if ((mCancellingTask == null) && (mTask != null)) {
            // The earlier post is removed so the same task is never queued twice.
            if (mTask.waiting) {
                mTask.waiting = false;
                mHandler.removeCallbacks((Runnable) mTask);
            }

            // Example: with a throttle of 500 and a last completion at 10000, a call at 10200
            // gives 10200 < 10500, so the task is posted to run at 10500.
            if ((mUpdateThrottle > 0) && (SystemClock.uptimeMillis() < (mLastLoadCompleteTime + mUpdateThrottle))) {
                mTask.waiting = true;
                mHandler.postAtTime((Runnable) mTask, mLastLoadCompleteTime + mUpdateThrottle);
            } else {
                mTask.startLoad();
            }
        }
    }

    public boolean isLoadInBackgroundCanceled() {
        return mCancellingTask != null;
    }

    /**
     *  Cancels the current task. A task still waiting in the handler is simply dropped;
     *  a running task is marked as cancelling and {@link #cancelLoadInBackground} is called.
     *  Returns true only in the latter case.
     */
    @Override
    public boolean onCancelLoad() {
        if (mTask != null) {
            // A previous cancellation is still in progress, so the current task has never started;
            // it is dropped and false is returned.
            if ((mCancellingTask != null)) {
                if (mTask.waiting) {
                    mTask.waiting = false;
                    mHandler.removeCallbacks(mTask);
                }

                mTask = null;
                return false;
            } else if (mTask.waiting) {
                mTask.waiting = false;
                mHandler.removeCallbacks(mTask);
                mTask = null;
            } else {
                // cancel() only sets a flag and always returns true, so the load keeps running to
                // completion and its cursor is then closed.
                boolean canceleddd = mTask.cancel();
                if (canceleddd) {
                    mCancellingTask = mTask;
                    cancelLoadInBackground();
                }

                mTask = null;
                return canceleddd;
            }
        }

        return false;
    }

    public void onCanceled(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    @Override
    public void onForceLoad() {
        super.onForceLoad();
        cancelLoad();

        // cancelLoad runs first, so the old task's result finds a different mTask and is
        // discarded.
        mTask = new LoadTask();

        executePendingTask();
    }

    @Override
    public void onReset() {
        super.onReset();

        // Ensure the loader is stopped
        onStopLoading();

        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        mCursor = null;
    }

    @Override
    public void onStartLoading() {
        if (mCursor != null) {
            // The cached cursor is re-delivered so a restarted observer gets data at once.
            deliverResult(mCursor);
        }
        if (takeContentChanged() || mCursor == null) {
            forceLoad();
        }
    }

    @Override
    public void onStopLoading() {
        // Attempt to cancel the current LoadTask
        cancelLoad();
    }

    public void setUpdateThrottle(long delayMS) {
        mUpdateThrottle = delayMS;
        // With a zero throttle no handler is created; the throttled branch of executePendingTask
        // needs mUpdateThrottle > 0.
        if (delayMS != 0) {
            mHandler = new Handler();
        }
    }

    /**
     *  Called on a worker thread to perform the actual load and to return
     *  the result of the load operation.
     */
    public abstract Cursor onLoadInBackground();

    public void cancelLoadInBackground() {}

    // Runs one load on a scheduler thread and delivers the result on the main thread.
    public final class LoadTask implements Runnable {
        /**
         * Counted down once the result has been dispatched on either path, releasing
         * waitForLoader.
         */
        private final CountDownLatch mDone         = new CountDownLatch(1);
        volatile boolean isCancele = false;

        // Set to true to indicate that the task has been posted to a handler for
        // execution at a later time.  Used to throttle updates.
        boolean             waiting;

        public boolean cancel() {
            isCancele = true;
            return true;
        }

        public Cursor doInBackground() {
            try {
                return onLoadInBackground();
            }
            catch (OperationCanceledException ex) {
                // A cancelled task turns this exception into a null result instead of an error.
                if (!isCancelled()) {
                    // onLoadInBackground threw a canceled exception although this task
                    // was not cancelled, so pass it on.
                    throw ex;
                }

                return null;
            }

        }

        public boolean isCancelled() {
            return isCancele;
        }

        public void onCancelled(Cursor cursor) {
            try {
                dispatchOnCancelled(this, cursor);
            } finally {
                mDone.countDown();
            }
        }

        public void onPostExecute(Cursor cursor) {
            try {
                dispatchOnLoadComplete(this, cursor);
            } finally {
                mDone.countDown();
            }
        }

        @Override
        public void run() {
            // Called by the handler when the throttle delay ends; by then the time check passes
            // and the load starts.
            waiting = false;
            executePendingTask();
        }

        public void startLoad() {
            // map runs on an io thread, while both consumers run on the main thread, so the
            // loader's fields are only changed there.
            Observable.just(mQuery)
                    .map(new Function<Query, Cursor>() {
                        @Override
                        public Cursor apply(@NonNull Query query) throws Exception {
                            Cursor cursor = doInBackground();
                            return cursor;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Cursor>() {
                        @Override
                        public void accept(@NonNull Cursor cursor) throws Exception {
                            // 这里更新 UI
                            if (isCancelled()) {
                                onCancelled(cursor);
                            } else {
                                onPostExecute(cursor);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            // RxJava 2's map rejects a null return, so a null cursor from
                            // doInBackground also ends up here.
                            if (isCancelled()) {
                                onCancelled(null);
                            } else {
                                logger.error("Load in background failed", throwable);
                                onPostExecute(null);
                            }
                        }
                    });
        }

        public void waitForLoader() {
            try {
                // Blocks until the main thread dispatches the result, so calling this on the main
                // thread would never return; an interrupt just returns early.
                mDone.await();
            } catch (InterruptedException e) {
                // Ignore
            }
        }
    }

    @Override
    public void deliverResult(Cursor data) {
        if (isReset()) {
            // An async query came in while the loader is reset
            if (data != null) {
                data.close();
            }
            return;
        }
        // The new cursor is stored and delivered before the old one is closed, so observers switch
        // over before their previous cursor goes away.
        Cursor oldCursor = mCursor;
        mCursor = data;

        if (isStarted()) {
            super.deliverResult(data);
        }

        // The identity check keeps a re-delivered cursor, as in onStartLoading, from being closed.
        if (oldCursor != null && oldCursor != data && !oldCursor.isClosed()) {
            oldCursor.close();
        }
    }

    public void waitForLoader() {
        // mTask is read once into a local because another thread can replace or clear it.
        LoadTask task = mTask;
        if (task != null) {
            task.waitForLoader();
        }
    }
}

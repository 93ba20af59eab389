// Stand-in for the Baidu SDK (no registry serves it): named task queues. Each queue runs its tasks
// one at a time on its own background thread, and posts callbacks to the thread that made it.
package com.baidu.frontia.base.taskqueue;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class QueuedAsyncTaskHelper {
    private static final Map<String, QueuedAsyncTaskHelper> sQueues = new HashMap<>();

    private final BlockingQueue<Runnable> mPending = new LinkedBlockingQueue<>();
    private final ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, mPending);
    private final Handler mOriginal;
    private volatile QueuedAsyncTask mRunning;

    private QueuedAsyncTaskHelper() {
        Looper looper = Looper.myLooper();
        mOriginal = new Handler(looper != null ? looper : Looper.getMainLooper());
        mExecutor.allowCoreThreadTimeOut(true);
    }

    public static synchronized QueuedAsyncTaskHelper instance(String name) {
        QueuedAsyncTaskHelper helper = sQueues.get(name);
        if (helper == null) {
            helper = new QueuedAsyncTaskHelper();
            sQueues.put(name, helper);
        }
        return helper;
    }

    /** True when the task was queued. */
    public boolean appendAsyncTask(final QueuedAsyncTask task) {
        try {
            mExecutor.execute(new Entry(task));
            return true;
        } catch (java.util.concurrent.RejectedExecutionException e) {
            return false;
        }
    }

    /** A waiting task is dropped; the running one is stopped. */
    public void removeAsyncTask(QueuedAsyncTask task) {
        mPending.removeIf(r -> ((Entry) r).task.equals(task));
        QueuedAsyncTask running = mRunning;
        if (running != null && running.equals(task)) {
            running.stop();
        }
    }

    public void executeOnOriginalThread(Runnable runnable) {
        mOriginal.post(runnable);
    }

    private final class Entry implements Runnable {
        final QueuedAsyncTask task;

        Entry(QueuedAsyncTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            mRunning = task;
            try {
                task.run();
            } finally {
                mRunning = null;
            }
        }
    }
}

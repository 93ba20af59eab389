package com.zalvira.music.tools;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * Deferred row binds of a long list: a queued bind runs while the list is idle and is paused
 * (disposed, to run again) while it scrolls.
 */
public class AdapterTaskItemTool {
    /** Lists up to this many rows are bound at once. */
    private static final int OPEN_SIZE = 100;
    private static final int SCROLL_STATE_IDLE = 0;

    private final Map<Integer, DispoTaskItem> mTasks = new LinkedHashMap<>();

    public interface Task {
        Disposable run(int index);
    }

    public static class DispoTaskItem {
        private final Task task;
        private final int position;
        private Disposable disposable;

        public DispoTaskItem(Task task, int position) {
            this.task = task;
            this.position = position;
        }

        void start() {
            if (disposable == null) {
                disposable = task.run(position);
            }
        }

        /** True once the started bind has finished (or was disposed). */
        boolean isDone() {
            return disposable != null && disposable.isDisposed();
        }

        void stop() {
            if (disposable != null) {
                disposable.dispose();
                disposable = null;
            }
        }
    }

    public boolean isNeedOpen(int listSize) {
        return listSize > OPEN_SIZE;
    }

    public synchronized void addTask(int position, DispoTaskItem item, int scrollState) {
        DispoTaskItem old = mTasks.put(position, item);
        if (old != null) {
            old.stop();
        }
        if (scrollState == SCROLL_STATE_IDLE) {
            item.start();
        }
    }

    public synchronized void removeTask(Object positionTag) {
        if (positionTag instanceof Integer) {
            DispoTaskItem item = mTasks.remove(positionTag);
            if (item != null) {
                item.stop();
            }
        }
    }

    public synchronized void pauseAllTasks() {
        Iterator<DispoTaskItem> it = mTasks.values().iterator();
        while (it.hasNext()) {
            DispoTaskItem item = it.next();
            if (item.isDone()) {
                it.remove();
            } else {
                item.stop();
            }
        }
    }

    public synchronized void startAllTasks() {
        Iterator<DispoTaskItem> it = mTasks.values().iterator();
        while (it.hasNext()) {
            DispoTaskItem item = it.next();
            if (item.isDone()) {
                it.remove();
            } else {
                item.start();
            }
        }
    }
}

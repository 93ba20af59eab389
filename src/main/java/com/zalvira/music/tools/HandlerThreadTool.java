package com.zalvira.music.tools;

import android.os.Handler;
import android.os.HandlerThread;

/** A named worker thread that runs the posted jobs one after another. */
public class HandlerThreadTool {

    private final Handler handler;

    public HandlerThreadTool(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    /** Drops the jobs that have not started yet. */
    public void removeRunnable() {
        handler.removeCallbacksAndMessages(null);
    }
}

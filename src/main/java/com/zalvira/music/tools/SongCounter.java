/*
 * Runs as a thread that gets a count from the supplied ICount and passes it to update, unless the
 * thread was interrupted meanwhile.
 */
package com.zalvira.music.tools;

import com.zalvira.music.sydavik.utils.LogPlus;

public class SongCounter extends Thread {
    private ICount countImpl;

    public interface ICount {
        int count();

        void update(int count);
    }

    public SongCounter(ICount countImpl) {
        this.countImpl = countImpl;
    }

    public void run() {
        int count = this.countImpl.count();
        // interrupted() also clears the flag, and an interrupted run drops the result.
        if (Thread.interrupted()) {
            LogPlus.d("thread interrupted, thread:" + Thread.currentThread().getName());
        } else {
            this.countImpl.update(count);
        }
    }
}

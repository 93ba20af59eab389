package app.onedrive.util;

import java.util.concurrent.CountDownLatch;

/**
 * Lets a caller wait for one asynchronous answer: the callback counts down once, await returns.
 * An interrupted wait returns early with the thread's interrupt flag set again.
 */
public class ResultLatch extends CountDownLatch {
    public ResultLatch() {
        super(1);
    }

    @Override
    public void await() {
        try {
            super.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

// Stand-in for the Baidu SDK (no registry serves it): a task of a named queue.
package com.baidu.frontia.base.taskqueue;

public interface QueuedAsyncTask extends Runnable {
    void stop();
}

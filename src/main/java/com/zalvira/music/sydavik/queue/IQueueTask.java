/*
 * Lifecycle pair for queue workers: init starts processing and dispose stops it.
 */
package com.zalvira.music.sydavik.queue;

public interface IQueueTask {

    void dispose();

    void init();
}

/*
 * Wraps the Throwable from a failed load so it travels as one event object.
 */
package com.zalvira.music.sydavik.event;

public class LoadFailedEvent {
    private Throwable throwable;
    public LoadFailedEvent(Throwable throwable) {
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}

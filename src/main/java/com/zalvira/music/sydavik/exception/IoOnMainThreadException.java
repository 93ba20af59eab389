package com.zalvira.music.sydavik.exception;

/**
 * Thrown when an application attempts to perform a blocking operation
 * on its main thread.
 */
public class IoOnMainThreadException extends RuntimeException {

    public IoOnMainThreadException(String message) {
        super(message);
    }

    public IoOnMainThreadException(String message, Throwable cause) {
        super(message, cause);
    }

    public IoOnMainThreadException(Throwable cause) {
        super(cause);
    }

    /**
     * Passes both flags straight to RuntimeException. With writableStackTrace false, no stack
     * trace is captured for this instance.
     */
    public IoOnMainThreadException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}

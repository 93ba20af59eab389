package com.zalvira.music.sydavik.event;

/**
 * Posted when the player cannot go on; the code is one of HibyPlayerErrorCodes, and args carry
 * what the code needs, e.g. the skip direction to retry.
 */
public class HibyPlayerErrorEvent {
    private final int mErrorCode;
    private final Object[] mArgs;

    public HibyPlayerErrorEvent(int errorCode, Object... args) {
        this.mErrorCode = errorCode;
        this.mArgs = args;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public Object[] getArgs() {
        return mArgs;
    }
}

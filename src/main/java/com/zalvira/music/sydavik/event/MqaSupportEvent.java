package com.zalvira.music.sydavik.event;

/**
 * Tells whether the current output supports the high-resolution format's decoding.
 */
public class MqaSupportEvent {
    private final boolean mSupport;

    public MqaSupportEvent(boolean support) {
        this.mSupport = support;
    }

    public boolean isSupprot() {
        return mSupport;
    }
}

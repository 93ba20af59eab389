package com.zalvira.music.sdk;

/**
 * Settings handed to HibyMusicSdk.init and kept as HibyMusicSdk.config().
 */
public class HibySdkConfiguration {
    public boolean listOrPlayAR;
    public int intervalAR;

    public HibySdkConfiguration(boolean listOrPlayAR, int intervalAR) {
        this.listOrPlayAR = listOrPlayAR;
        this.intervalAR = intervalAR;
    }
}

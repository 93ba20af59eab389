package com.zalvira.music.roon.util;

/** What the Roon output tells the screens about the sound it sends to the device. */
public interface RoonHiByAudioOutPutCallBack {
    default void outPutStreamFormat(int sampleRate, int bits) {
    }

    default void updataMmqMesActive(boolean active) {
    }

    default void updataOrfsStringValue(String orfs) {
    }

    default void updataLightValue(int lightValue) {
    }
}

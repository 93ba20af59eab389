package com.zalvira.music.roon.util;

/** What the Roon output tells the screens about the track it plays; each screen takes what it shows. */
public interface RoonOutPutCallBack {
    default void updataCurrentPlayingMusicIcon(byte[] data, int length, String type) {
    }

    default void updataCurrentPlayingMusicMessage(String name, String artist, String album, int length) {
    }

    default void updataStreamFomatInfomation(String sampleType, int bits, int sampleRate, int channels) {
    }

    default void updataPlaySeiingsInfomation(String loop, String playState, boolean shuffle) {
    }

    default void notifyPosiiotn(int position) {
    }

    default void outputStart() {
    }

    default void outputStop() {
    }
}

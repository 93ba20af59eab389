/*
 * Pairs an audio item with an error code; both are set once in the constructor and only read
 * through getters.
 */
package com.zalvira.music.sydavik.event;

import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;

public class CookErrorEvent {
    private AudioInfo audioInfo;
    private int errorCode;

    public CookErrorEvent(AudioInfo audioInfo, int code) {
        this.audioInfo = audioInfo;
        this.errorCode = code;
    }

    public AudioInfo getAudioInfo() {
        return audioInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

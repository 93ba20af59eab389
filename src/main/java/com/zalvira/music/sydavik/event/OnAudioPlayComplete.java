/*
 * Holds one PlayableMedia, set in the constructor and returned by audio(); it has no other state.
 */
package com.zalvira.music.sydavik.event;

import com.zalvira.music.sydavik.mediaprovider.PlayableMedia;

public class OnAudioPlayComplete {
    PlayableMedia audio;

    public OnAudioPlayComplete(PlayableMedia audio) {
        this.audio = audio;
    }

    public PlayableMedia audio() {
        return audio;
    }
}

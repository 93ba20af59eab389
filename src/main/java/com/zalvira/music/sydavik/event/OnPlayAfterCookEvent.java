/*
 * Carries a single PlayableMedia set at construction; audio() returns it and nothing can replace
 * it.
 */
package com.zalvira.music.sydavik.event;

import com.zalvira.music.sydavik.mediaprovider.PlayableMedia;

public class OnPlayAfterCookEvent {
    PlayableMedia audio;

    public OnPlayAfterCookEvent(PlayableMedia audio) {
        this.audio = audio;
    }

    public PlayableMedia audio() {
        return audio;
    }
}

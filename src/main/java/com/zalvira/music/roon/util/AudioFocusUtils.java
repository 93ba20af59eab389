package com.zalvira.music.roon.util;

import android.media.AudioFocusRequest;

public final class AudioFocusUtils {

    /**
     * Create a new builder for audio focus requests of a given type
     * @param focusGain (value should be) one of
     *    {@link android.media.AudioManager#AUDIOFOCUS_GAIN},
     *    {@link android.media.AudioManager#AUDIOFOCUS_GAIN_TRANSIENT},
     *    or {@link android.media.AudioManager#AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK}
     * @return AudioFocusRequest.Builder instance
     */
    public static AudioFocusRequest.Builder newFocusRequestBuilder(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }
}

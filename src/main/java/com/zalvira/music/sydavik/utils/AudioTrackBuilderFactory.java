package com.zalvira.music.sydavik.utils;

import android.media.AudioTrack;

public final class AudioTrackBuilderFactory {

    /**
     * Returns a new audio track builder.
     */
    public static AudioTrack.Builder createAudioTrackBuilder() {
        // Each call returns a new builder. AudioTrack.Builder needs API level 23 or higher.
        return new AudioTrack.Builder();
    }

}

package com.zalvira.music.smartlink.tools;

import android.content.Context;
import android.media.AudioManager;

/** The music stream's volume, as the remote control reads and sets it. */
public class AudioTools {

    public static int getCurMusicVolume(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /** Sets the volume, kept within 0..max, and returns the level that was set. */
    public static int setCurMusicVolume(Context context, int value) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int volume = Math.max(0, Math.min(value, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)));
        am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        return volume;
    }
}

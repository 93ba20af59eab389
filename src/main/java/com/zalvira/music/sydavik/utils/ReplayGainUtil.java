/*
 * Stores the user's replay-gain mode and default gain value in shared preferences, and applies
 * them to the MediaPlayer singleton for a given audio path. The mode strings double as the values
 * passed to the player.
 */
package com.zalvira.music.sydavik.utils;

import android.content.Context;

import com.zalvira.music.sdk.MediaPlayer;

public class ReplayGainUtil {

    /**
     * The three mode values that are saved and passed on. Any other saved value is applied as
     * "Disabled".
     */
    public static final String REPLAY_GAIN_ALBUM = "SA_IMETA_ALBUM_GAIN";
    public static final String REPLAY_GAIN_AUDIO_TRACK = "SA_IMETA_TRACK_GAIN";
    public static final String REPLAY_GAIN_DISIABLED = "Disabled";

    /**
     * The gain range runs from -12 up to 0, with -6 used when nothing has been saved.
     */
    public static final int REPLAY_GAIN_MAX = 0;
    public static final int REPLAY_GAIN_MIN = -12;
    public static final int REPLAY_GAIN_DEFAULT_VALUE = -6;

    public static final String SP_KEY_REPLAY_GAIN_TYPE = "SP_KEY_REPLAY_GAIN_TYPE";
    public static final String SP_KEY_REPLAY_GAIN_DEFAULT_VALUE = "SP_KEY_REPLAY_GAIN_DEFAULT_VALUE";

    public static int getReplayGainFixValueProgressSum() {
        // Returns the size of the range, |-12| = 12, which works because the maximum is 0.
        return Math.abs(REPLAY_GAIN_MIN);
    }

    public static int getDefaultGainValue(Context context) {
        // Falls back to -6 when no value has been saved.
        return ShareprefenceTool.getInstance().getIntShareprefence(SP_KEY_REPLAY_GAIN_DEFAULT_VALUE, context, REPLAY_GAIN_DEFAULT_VALUE);
    }

    public static String getSettings(Context context) {
        // Falls back to "Disabled" when no mode has been saved.
        String string = ShareprefenceTool.getInstance().getStringShareprefence(SP_KEY_REPLAY_GAIN_TYPE, context, REPLAY_GAIN_DISIABLED);
        return string;


    }

    public static void saveSettings(Context context, String settingsValue) {
        // The value is stored without being checked. An unrecognised mode is only turned into
        // "Disabled" when it is applied.
        ShareprefenceTool.getInstance().setStringSharedPreference(SP_KEY_REPLAY_GAIN_TYPE, settingsValue, context);
    }

    public static void saveDefaultGainValue(Context context, int value) {
        ShareprefenceTool.getInstance().setIntSharedPreference(SP_KEY_REPLAY_GAIN_DEFAULT_VALUE, value, context);
    }

    /**
     * Reads both saved preferences and then hands them to the overload below.
     */
    public static void startSettings(Context context, String audioPath) {
        String settings = getSettings(context);
        int defaultGainValue = getDefaultGainValue(context);

        startSettings(settings, audioPath, defaultGainValue);


    }

    public static void startSettings(String settings, String audioPath, int defaultGainValue) {


        // Switching on a String throws NullPointerException if settings is null.
        switch (settings) {
            case REPLAY_GAIN_DISIABLED:
                MediaPlayer.getInstance().replayGain(audioPath, REPLAY_GAIN_DISIABLED, defaultGainValue);

                break;
            case REPLAY_GAIN_ALBUM:

                MediaPlayer.getInstance().replayGain(audioPath, REPLAY_GAIN_ALBUM, defaultGainValue);
                break;
            case REPLAY_GAIN_AUDIO_TRACK:

                MediaPlayer.getInstance().replayGain(audioPath, REPLAY_GAIN_AUDIO_TRACK, defaultGainValue);
                break;
            // Any unrecognised mode is sent to the player as "Disabled", along with the given gain
            // value.
            default:

                MediaPlayer.getInstance().replayGain(audioPath, REPLAY_GAIN_DISIABLED, defaultGainValue);
                break;
        }

    }
}

package com.zalvira.music.helpers.lastfm;

import android.content.Context;

import java.math.BigInteger;
import java.util.Locale;

/** Play times as the play bars show them: "m:ss", or "h:mm:ss" from an hour on. */
public class MusicUtils {

    /** @param ms a time in milliseconds */
    public static String makeTimeString(long ms) {
        return formatSeconds(Math.max(ms, 0) / 1000);
    }

    public static String makeTimeString(BigInteger ms) {
        return makeTimeString(ms.longValue());
    }

    public static String makeTimeString(Context context, long ms) {
        return makeTimeString(ms);
    }

    /** @param seconds a time in seconds, as the Roon zone reports it */
    public static String makeRoonTime(long seconds) {
        return formatSeconds(Math.max(seconds, 0));
    }

    private static String formatSeconds(long secs) {
        long hours = secs / 3600;
        long minutes = secs / 60 % 60;
        long seconds = secs % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}

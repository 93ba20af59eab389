package com.zalvira.music.sdk.vieweffect.vu;

/**
 * The native audio engine's VU-meter feed: the left and right levels of the decoded audio, one
 * VUData frame per slice of the playing position, read in order by the meter (PointerTable).
 * The native engine can't be had here: this class is its plain stand-in. It decodes nothing, so it
 * never has a level frame and never reports a valid state; the meter then rests at zero.
 */
public class VUTools {

    /** The next level frame, or null when none is queued. */
    public static Object nativeGetNextData() {
        return null;
    }

    /** Whether the engine is producing level frames for the playing track. */
    public static boolean checkValidState() {
        return false;
    }

    /** Moves the feed to the playing position pts (ms), dropping the frames before it. */
    public static void nativeModifypts(long pts) {
    }
}

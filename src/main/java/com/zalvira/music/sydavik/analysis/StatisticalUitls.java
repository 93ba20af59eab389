/*
 * Provides helpers for statistics records: numeric codes for file suffixes and playback sources, a
 * device identifier, and a classifier that maps a path to a source code. getDeviceId reads the
 * application context from HibyMusicSdk, so that context must be available before it is called.
 * The identifier comes from a chain of fallbacks, and source() checks URL prefixes before looking
 * at the file system.
 */
package com.zalvira.music.sydavik.analysis;

import android.content.Context;
import android.os.Build;

import com.lormelor.libsmartplayer.analysis.Installation;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.Util;

import java.io.File;

public class StatisticalUitls {
    public static final int UNKNOWN = 0;
    public static final int SUFFIX_WAV = 0;
    public static final int SUFFIX_AIF = 0;
    public static final int SUFFIX_AIFF = 0;
    public static final int SUFFIX_FLAC = 0;
    public static final int SUFFIX_DFF = 0;
    public static final int SUFFIX_DSF = 0;
    public static final int SUFFIX_AAC = 0;
    public static final int SUFFIX_MP1 = 0;
    public static final int SUFFIX_MP2 = 0;
    public static final int SUFFIX_WMA = 0;
    public static final int SUFFIX_M4A = 0;
    public static final int SUFFIX_OGG = 0;
    public static final int SUFFIX_OGA = 0;
    public static final int SUFFIX_ISO = 1;
    public static final int SUFFIX_MPA3 = 2;

    public static final int SOURCE_LOCAL = 1;
    public static final int SOURCE_HTTP = 2;
    public static final int SOURCE_SMB = 3;
    public static final int SOURCE_OTHER = 10;

    /**
     * Holds the result of the most recent getDeviceId call; each call recomputes and overwrites it
     * rather than returning an earlier value.
     */
    private static String sDeviceId;

    public static String getDeviceId() {
        Context context = HibyMusicSdk.context();
        // Installation.id is tried first; only when it returns null does the code fall back to the
        // Android ID, and after that to a string built from build properties.
        if ((sDeviceId = Installation.id(context)) == null) {
            sDeviceId = Util.getAndroidId(context);
            // The Android ID is returned only when it is non-null and none of the listed literal
            // values; otherwise it is discarded.
            if (sDeviceId != null && !sDeviceId.equals("0") && !sDeviceId.equals("0000000000000000") &&
                    !sDeviceId.equals("000000000000000") && !sDeviceId.equals("00000000000000")) {
                return sDeviceId;
            } else {
                sDeviceId = null;
            }
            // Because the left operand is a String, each length % 10 is appended as one decimal
            // digit instead of being summed, giving "35android_id" followed by 13 digits; for
            // example, a BRAND of "google" (6 characters) contributes the digit 6.
            sDeviceId = "35" + "android_id"
                    + Build.BOARD.length() % 10 +

                    Build.BRAND.length() % 10 +

                    Build.CPU_ABI.length() % 10 +

                    Build.DEVICE.length() % 10 +

                    Build.DISPLAY.length() % 10 +

                    Build.HOST.length() % 10 +

                    Build.ID.length() % 10 +

                    Build.MANUFACTURER.length() % 10 +

                    Build.MODEL.length() % 10 +

                    Build.PRODUCT.length() % 10 +

                    Build.TAGS.length() % 10 +

                    Build.TYPE.length() % 10 +

                    Build.USER.length() % 10 +
                    ""; //13 digits
        }
        return sDeviceId;
    }


    /**
     * @param path
     * @return SOURCE_LOCAL, SOURCE_HTTP (also for smb paths) or SOURCE_OTHER
     */
    public static int source(String path) {
        if (path.startsWith("[common]")) {
            path = path.substring(8);
        }
        // Prefix checks use the lowercased copy, but the file check below uses the original path;
        // a null path throws NullPointerException at startsWith.
        String temp = path.toLowerCase();
        if (temp.startsWith("http")) {
            return SOURCE_HTTP;
        } else if (temp.startsWith("smb")) {
            // smb paths share the SOURCE_HTTP code, so SOURCE_SMB is never returned by this
            // method.
            return SOURCE_HTTP;
        } else if (new File(path).exists()) {
            return SOURCE_LOCAL;
        } else {
            // Anything that has neither URL prefix and is not an existing file ends here,
            // including a local path whose file is missing.
            return SOURCE_OTHER;
        }
    }
}

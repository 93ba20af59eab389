package com.sydavik.tools;

import android.content.Context;
import android.net.Uri;

/**
 * Setting keys and small helpers of the old screens.
 */
public class PlayerConstants {
    public static final String DOP_KEY = "DOP_KEY";
    public static final String DSDOutMode = "DSDOutMode";
    public static final String KEY_LINE = "KEY_LINE";
    public static final String FILTER_FILE = "FILTER_FILE";
    public static final String forceRateKey = "forceRateKey";
    public static final String sampleRateKey = "sampleRateKey";

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /** A form of the name that is safe as a file or folder name. */
    public static String encodeName(String name) {
        return Uri.encode(name);
    }
}

package com.zalvira.music.sydavik.utils;

import android.util.Log;

/**
 * The engine's log under one tag.
 */
public class AppLog {
    private static final String TAG = "SydaVik";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}

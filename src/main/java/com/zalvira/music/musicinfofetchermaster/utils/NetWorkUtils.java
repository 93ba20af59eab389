package com.zalvira.music.musicinfofetchermaster.utils;

import android.content.Context;

import com.zalvira.music.tools.NetStatus;

/** Whether covers and lyrics may be fetched now: online at all, and online over Wi-Fi. */
public class NetWorkUtils {

    public static boolean isConnected(Context context) {
        return NetStatus.isNetwork_Normal2(context);
    }

    public static boolean isWifi(Context context) {
        return NetStatus.isWifi(context);
    }
}

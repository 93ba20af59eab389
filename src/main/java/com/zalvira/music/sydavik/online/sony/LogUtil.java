/*
 * Writes debug and error messages to the Android log, splitting any message longer than 3072
 * characters into several entries; a null or empty tag or message logs nothing.
 */
package com.zalvira.music.sydavik.online.sony;

import android.util.Log;

public class LogUtil {
    public static void d(String TAG, String msg) {
        if (TAG != null && TAG.length() != 0 && msg != null && msg.length() != 0) {
            int segmentSize = 3 * 1024;
            long length = (long) msg.length();
            if (length <= (long) segmentSize) {// 长度小于等于限制直接打印
                Log.d(TAG, msg);
            } else {
                // Each pass logs the first 3072 characters and removes that text from msg, so a
                // 7000-character message without repeated chunks is logged as 3072, 3072 and then
                // the last 856 characters.
                while (msg.length() > segmentSize) {// 循环分段打印日志
                    String logContent = msg.substring(0, segmentSize);
                    msg = msg.replace(logContent, "");
                    Log.d(TAG, logContent);
                }
                Log.d(TAG, msg); // 打印剩余日志
            }
        }
    }

    public static void e(String TAG, String msg) {
        if (TAG != null && TAG.length() != 0 && msg != null && msg.length() != 0) {
            int segmentSize = 3 * 1024;
            long length = (long) msg.length();
            if (length <= (long) segmentSize) {// 长度小于等于限制直接打印
                Log.e(TAG, msg);
            } else {
                // Same chunking as d, at error level.
                while (msg.length() > segmentSize) {// 循环分段打印日志
                    String logContent = msg.substring(0, segmentSize);
                    msg = msg.replace(logContent, "");
                    Log.e(TAG, logContent);
                }
                Log.e(TAG, msg); // 打印剩余日志
            }
        }
    }
}

// Stand-in for Baidu Mobile Statistics (Mtj) StatService (no registry serves it; its servers are
// closed): analytics that records nothing.
package com.baidu.mobstat;

import android.app.Activity;
import android.content.Context;

public final class StatService {
    private StatService() {
    }

    public static void start(Context context, int flags) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, String label, int count) {
    }

    public static void onEventStart(Context context, String eventId, String label) {
    }

    public static void onEventEnd(Context context, String eventId, String label) {
    }

    public static void onEventDuration(Context context, String eventId, String label, long milliseconds) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }

    public static void setUserId(String userId) {
    }

    public static void setAppChannel(Context context, String channel, boolean saveChannel) {
    }

    public static void setReportOnStart(boolean report) {
    }

    public static void setAppVersionName(String versionName) {
    }

    public static void setSessionTimeOut(int seconds) {
    }

    public static void setDebugOn(boolean debugOn) {
    }

    public static void setLogSenderDelayed(int seconds) {
    }

    public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int intervalHours, boolean onlyWifi) {
    }
}

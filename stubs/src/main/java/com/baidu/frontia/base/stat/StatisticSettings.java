// Stand-in for the Baidu SDK (no registry serves it): the statistics settings, kept in the app's
// preferences.
package com.baidu.frontia.base.stat;

import android.content.Context;
import android.content.SharedPreferences;

public final class StatisticSettings {
    private static final String PREFS = "frontia_statistic";

    private StatisticSettings() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean getStatisticSendDisabled(Context context) {
        return prefs(context).getBoolean("send_disabled", false);
    }

    public static void setStatisticSendDisabled(Context context, boolean disabled) {
        prefs(context).edit().putBoolean("send_disabled", disabled).apply();
    }

    public static long getLastSendStatisticTime(Context context) {
        return prefs(context).getLong("last_send", 0);
    }

    public static void setLastSendStatisticTime(Context context) {
        prefs(context).edit().putLong("last_send", System.currentTimeMillis()).apply();
    }

    public static void setStatisticTimeout(Context context, int timeout) {
        prefs(context).edit().putInt("timeout", timeout).apply();
    }
}

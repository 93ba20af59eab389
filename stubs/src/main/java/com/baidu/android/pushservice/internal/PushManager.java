// Stand-in for the Baidu push SDK (no registry serves it): the push service switch. No push
// service runs here; the switch is kept in the app's preferences, and notification looks are
// kept by id.
package com.baidu.android.pushservice.internal;

import android.content.Context;
import android.util.SparseArray;

public final class PushManager {
    private static final SparseArray<PushNotificationBuilder> sBuilders = new SparseArray<>();

    private PushManager() {
    }

    private static android.content.SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("baidu_push", Context.MODE_PRIVATE);
    }

    public static boolean isPushEnabled(Context context) {
        return prefs(context).getBoolean("enabled", true);
    }

    public static void stopWork(Context context) {
        prefs(context).edit().putBoolean("enabled", false).apply();
    }

    public static void resumeWork(Context context) {
        prefs(context).edit().putBoolean("enabled", true).apply();
    }

    public static void setNotificationBuilder(Context context, int id, PushNotificationBuilder builder) {
        sBuilders.put(id, builder);
    }
}

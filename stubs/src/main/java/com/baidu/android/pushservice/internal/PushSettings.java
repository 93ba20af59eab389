// Stand-in for the Baidu push SDK (no registry serves it): push settings.
package com.baidu.android.pushservice.internal;

import android.content.Context;

public final class PushSettings {
    private static boolean sDebug;

    private PushSettings() {
    }

    public static void enableDebugMode(Context context, boolean debug) {
        sDebug = debug;
    }
}

// Stand-in for ActiveAndroid's Log (no registry serves the library): android.util.Log that
// ActiveAndroid.setLoggingEnabled switches on and off.
package com.activeandroid.util;

public final class Log {
    private static boolean sEnabled = true;

    private Log() {
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static int v(String tag, String msg) {
        return sEnabled ? android.util.Log.v(tag, msg) : 0;
    }

    public static int d(String tag, String msg) {
        return sEnabled ? android.util.Log.d(tag, msg) : 0;
    }

    public static int i(String tag, String msg) {
        return sEnabled ? android.util.Log.i(tag, msg) : 0;
    }

    public static int w(String tag, String msg) {
        return sEnabled ? android.util.Log.w(tag, msg) : 0;
    }

    public static int e(String tag, String msg) {
        return sEnabled ? android.util.Log.e(tag, msg) : 0;
    }
}

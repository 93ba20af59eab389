package com.zalvira.music.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default preferences, opened once by init.
 */
public class PrefUtil {
    private static PrefUtil sDefault;
    private final SharedPreferences preferences;

    private PrefUtil(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** Later calls keep the preferences that the first one opened. */
    public static synchronized void init(Context context) {
        if (sDefault == null) {
            sDefault = new PrefUtil(PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()));
        }
    }

    /** Null until init has run. */
    public static PrefUtil getDefault() {
        return sDefault;
    }

    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }
}

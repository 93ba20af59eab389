package datastore;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * A small key-value store kept in a private SharedPreferences file named by group and identifier.
 * Every value is stored as text.
 */
public final class DataStoreControl {
    public final SharedPreferences preferences;

    public DataStoreControl(Context context, String group, String identifier) {
        this.preferences = context.getSharedPreferences(group + "_" + identifier, Context.MODE_PRIVATE);
    }

    public final String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * getString with its default argument: bit 2 of mask set means no default was given (null).
     */
    public static String getString$default(DataStoreControl dataStoreControl, String key, String defaultValue, int mask, Object marker) {
        if ((mask & 2) != 0) {
            defaultValue = null;
        }
        return dataStoreControl.getString(key, defaultValue);
    }

    public final void putAll(Map<String, ?> values) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, ?> entry : values.entrySet()) {
            editor.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        editor.apply();
    }

    public final void clear() {
        preferences.edit().clear().apply();
    }
}

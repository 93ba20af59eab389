package com.sydavik.tools;

import android.content.Context;

import com.zalvira.music.sydavik.utils.ShareprefenceTool;

import java.util.List;

/**
 * The settings store under the names the old screens use; it keeps its values in
 * ShareprefenceTool.
 */
public class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    private ShareprefenceTool tool() {
        return ShareprefenceTool.getInstance();
    }

    public boolean getBoolean(String key, Context context, boolean def) {
        return tool().getBooleanShareprefence(key, context, def);
    }

    public int getInt(String key, Context context, int def) {
        return tool().getIntShareprefence(key, context, def);
    }

    public long getLong(String key, Context context, long def) {
        return tool().getLongShareprefence(key, context, def);
    }

    public String getString(String key, Context context, String def) {
        return tool().getStringShareprefence(key, context, def);
    }

    public String[] getStringArray(String key, Context context) {
        return tool().getSringArraySharedPreference(key, context);
    }

    public List<String> getStringList(String key, Context context) {
        return tool().getSringArray2(key, context);
    }

    public void putBoolean(String key, boolean value, Context context) {
        tool().setBooleanSharedPreference(key, value, context);
    }

    public void putInt(String key, int value, Context context) {
        tool().setIntSharedPreference(key, value, context);
    }

    public void putString(String key, String value, Context context) {
        tool().setStringSharedPreference(key, value, context);
    }

    public void putFloatArray(String key, float[] value, Context context) {
        tool().setflaotSharedPreference(key, value, context);
    }

    public void putStringArray(String key, String[] value, Context context) {
        tool().setSringArraySharedPreference(key, value, context);
    }

    public void putStringList(String key, List<String> value, Context context) {
        tool().setSringArray2(key, value, context);
    }

    /** Stores a value by its type: a boolean, an int, a long or else its text. */
    public void putValue(String key, Object value, Context context) {
        if (value instanceof Boolean) {
            putBoolean(key, (Boolean) value, context);
        } else if (value instanceof Integer) {
            putInt(key, (Integer) value, context);
        } else if (value instanceof Long) {
            tool().setLongSharedPreference(key, (Long) value, context);
        } else {
            putString(key, value == null ? null : String.valueOf(value), context);
        }
    }
}

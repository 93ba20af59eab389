/*
 * Wraps the private SharedPreferences file named by SETTING in a lazily created singleton, keeping
 * a per-instance map that caches int, long and String values by key. Those typed getters check the
 * cache first, then the file, caching only values actually found, and their setters update the
 * cache before committing; booleans, sets, float arrays and '#'-joined lists go straight to the
 * file. Once a key is cached, a change made to the file by other means is not seen until the key
 * is set or deleted through this class.
 */
package com.zalvira.music.sydavik.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShareprefenceTool {
    /**
     * Name of the preferences file; non-final, so every method reads whatever value it holds at
     * call time.
     */
    public static String SETTING = "OPTION";
    public static ShareprefenceTool mst;
    /**
     * One map for all cached types, so a key must always be used with the same type: reading an
     * Integer-cached key with getLongShareprefence throws ClassCastException.
     */
    private Map<String, Object> objectMap = new HashMap();

    /**
     * Creates the instance on first call, with a second null check inside the lock so two racing
     * callers end up sharing one object.
     */
    public static ShareprefenceTool getInstance() {
        if (mst == null) {
            synchronized (ShareprefenceTool.class) {
                if (mst == null) {
                    mst = new ShareprefenceTool();
                    return mst;
                }
            }
        }
        return mst;
    }

    public void delete(String key, Context context) {
        this.objectMap.remove(key);
        context.getSharedPreferences(SETTING, Context.MODE_PRIVATE).edit().remove(key).commit();
    }

    /**
     * Does the same as delete: evicts the key from the cache and removes it from the file with a
     * synchronous commit.
     */
    public void deleteImportData(String key, Context context) {
        this.objectMap.remove(key);
        SharedPreferences.Editor edit = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE).edit();
        edit.remove(key);
        edit.commit();
    }

    public void deleteMiaoshuData(String key, Context context) {
        this.objectMap.remove(key);
        SharedPreferences.Editor edit = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE).edit();
        edit.remove(key);
        edit.commit();
    }

    /**
     * Not cached; a null context returns defValue instead of failing.
     */
    public boolean getBooleanShareprefence(String key, Context context, boolean defValue) {
        if (context == null) {
            return defValue;
        }
        return context.getSharedPreferences(SETTING, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    /**
     * A cached value wins even when context is null.
     */
    public int getIntShareprefence(String key, Context context, int defValue) {
        Object cached = this.objectMap.get(key);
        if (cached != null) {
            return ((Integer) cached).intValue();
        }
        if (context == null) {
            return defValue;
        }
        // -1000 marks a missing value
        int stored = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE).getInt(key, -1000);
        // Consequence of the marker: a genuinely stored -1000 reads back as defValue and is never
        // cached. A missing key is not cached either, so later calls read the file again.
        if (stored == -1000) {
            return defValue;
        }
        this.objectMap.put(key, Integer.valueOf(stored));
        return stored;
    }

    /**
     * Parses a '#'-joined string such as "3#7#" into [3, 7]; an absent key reads as "", whose only
     * piece is skipped, giving an empty list, as does a null context. A non-numeric piece throws
     * NumberFormatException.
     */
    public List<Integer> getIntegerArray(String key, Context context) {
        ArrayList arrayList = new ArrayList();
        if (context != null) {
            for (String item : context.getSharedPreferences(SETTING, Context.MODE_PRIVATE).getString(key, "").split("#")) {
                if (!item.equals("")) {
                    arrayList.add(Integer.valueOf(Integer.parseInt(item)));
                }
            }
        }
        return arrayList;
    }

    public long getLongShareprefence(String key, Context context, long defValue) {
        Object cached = this.objectMap.get(key);
        if (cached != null) {
            return ((Long) cached).longValue();
        }
        if (context == null) {
            return defValue;
        }
        // Same -1000 marker as the int getter, so a stored -1000L reads as defValue.
        long stored = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE).getLong(key, -1000L);
        if (stored == -1000) {
            return defValue;
        }
        this.objectMap.put(key, Long.valueOf(stored));
        return stored;
    }

    /**
     * Unlike getIntegerArray, empty pieces are kept: an absent key or a stored "" gives a
     * one-element list holding "", while "a#b#" gives [a, b] because split drops trailing empty
     * strings.
     */
    public List<String> getSringArray2(String key, Context context) {
        ArrayList arrayList = new ArrayList();
        for (String item : context.getSharedPreferences(SETTING, Context.MODE_PRIVATE).getString(key, "").split("#")) {
            arrayList.add(item);
        }
        return arrayList;
    }

    public String[] getSringArraySharedPreference(String key, Context context) {
        return context.getSharedPreferences(SETTING, Context.MODE_PRIVATE).getString(key, "").split("#");
    }

    public Set<String> getStringSet(String key, Context context) {
        return context.getSharedPreferences(SETTING, Context.MODE_PRIVATE).getStringSet(key, null);
    }

    public String getStringShareprefence(String key, Context context, String defValue) {
        Object cached = this.objectMap.get(key);
        if (cached != null) {
            return (String) cached;
        }
        if (context == null) {
            Log.e("", "getStringShareprefence:Context==null ");
            return defValue;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        String string;
        // getString throws if the key holds a non-String value; the fallback defValue is then
        // cached below when it is non-null, so later reads skip the file.
        try {
            string = sharedPreferences.getString(key, null);
        } catch (Exception e) {
            string = defValue;
        }
        if (string == null) {
            return defValue;
        }
        this.objectMap.put(key, string);
        return string;
    }

    public float[] getflaotSharedPreference(String key, float[] defValues, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        // Always reads 11 floats under key0 through key10, e.g. eq0 to eq10 for key eq; a non-null
        // defValues must have at least 11 entries.
        float[] values = new float[11];
        for (int i = 0; i < 11; i++) {
            if (defValues == null) {
                values[i] = sharedPreferences.getFloat(key + i, 0.0f);
            } else {
                values[i] = sharedPreferences.getFloat(key + i, defValues[i]);
            }
        }
        return values;
    }

    public void setBooleanSharedPreference(String key, boolean value, Context context) {
        SharedPreferences.Editor edit = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE).edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public void setIntSharedPreference(String key, int value, Context context) {
        this.objectMap.put(key, Integer.valueOf(value));
        SharedPreferences.Editor edit = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE).edit();
        edit.putInt(key, value);
        edit.commit();
    }

    /**
     * Writes each number followed by '#', so [3, 7] becomes "3#7#" and a null or empty list
     * becomes "", which getIntegerArray reads back as an empty list.
     */
    public void setIntegerArray(String key, List<Integer> list, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        String joined = "";
        if (list != null && list.size() > 0) {
            for (Integer num : list) {
                joined = joined + num + "#";
            }
        }
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(key, joined);
        edit.commit();
    }

    public void setLongSharedPreference(String key, long value, Context context) {
        this.objectMap.put(key, Long.valueOf(value));
        SharedPreferences.Editor edit = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE).edit();
        edit.putLong(key, value);
        edit.commit();
    }

    /**
     * Items must not contain '#', or they split apart when read back by getSringArray2 or
     * getSringArraySharedPreference.
     */
    public void setSringArray2(String key, List<String> list, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        String joined = "";
        if (list != null && list.size() > 0) {
            for (String item : list) {
                joined = joined + item + "#";
            }
        }
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(key, joined);
        edit.commit();
    }

    public void setSringArraySharedPreference(String key, String[] values, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        String joined = "";
        if (values != null && values.length > 0) {
            for (String item : values) {
                joined = joined + item + "#";
            }
        }
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(key, joined);
        edit.commit();
    }

    public void setStringSet(String key, Set<String> set, Context context) {
        SharedPreferences.Editor edit = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE).edit();
        edit.putStringSet(key, set);
        edit.commit();
    }

    /**
     * Cache first, then commit, so a later getStringShareprefence returns this value without
     * touching the file.
     */
    public void setStringSharedPreference(String key, String value, Context context) {
        this.objectMap.put(key, value);
        SharedPreferences.Editor edit = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE).edit();
        edit.putString(key, value);
        edit.commit();
    }

    public void setflaotSharedPreference(String key, float[] values, Context context) {
        if (values == null) {
            return;
        }
        SharedPreferences.Editor edit = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE).edit();
        // Writes key0 through key10 and commits after each one; values must hold at least 11
        // entries.
        for (int i = 0; i < 11; i++) {
            edit.putFloat(key + i, values[i]);
            edit.commit();
        }
    }
}

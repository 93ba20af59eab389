/*
 * Reads typed fields from a response whose data is a JSONObject; every getter except getJSONArray
 * goes through getValue, which returns null and prints the stack trace when the key is missing.
 */
package com.zalvira.music.online;

import com.zalvira.music.sdk.HibyMusicSdk;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponse extends DefaultResponse {
    public boolean getBoolean(String key) {
        // The key must exist and hold a Boolean; a missing key gives null from getValue, and
        // unboxing that null throws.
        return ((Boolean) getValue(key)).booleanValue();
    }

    public int getInt(String key) {
        // Casts to Integer, so a value parsed as a Long or Double throws; getLong accepts any
        // Number.
        return ((Integer) getValue(key)).intValue();
    }

    public JSONArray getJSONArray(String key) {
        JSONArray array = null;
        try {
            array = ((JSONObject) this.mResponseData).getJSONArray(key);
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return array;
    }

    public long getLong(String key) {
        return ((Number) getValue(key)).longValue();
    }

    public String getString(String key) {
        return (String) getValue(key);
    }

    /**
     * The stored value is read as milliseconds since the epoch, and it must be a Number object.
     */
    public Date getTimestamp(String key) {
        return new Date(getLong(key));
    }

    public Object getValue(String key) {
        Object value = null;
        try {
            value = ((JSONObject) this.mResponseData).get(key);
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return value;
    }
}

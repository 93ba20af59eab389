package com.zalvira.music.musicinfofetchermaster.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/** JSON helpers for the lyric and cover searches. */
public class JsonUtil {

    /**
     * The values under key of the objects in array, lowercased so that a lowercased name can be
     * looked up; an empty set for a null array.
     */
    public static Set<String> optSetFromJsonArray(JSONArray array, String key) {
        Set<String> values = new HashSet<>();
        if (array == null) {
            return values;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null && object.has(key)) {
                values.add(object.optString(key).toLowerCase(Locale.ROOT));
            }
        }
        return values;
    }
}

package com.zalvira.music.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.zalvira.music.sydavik.online.sony.LruJsonCache;

import java.util.ArrayList;
import java.util.List;

/** JSON to beans through fastjson; the list forms parse off the main thread and answer on it. */
public class AliJsonUtil {

    public interface AliJsonResult<T> {
        void Error(Throwable e);

        void arrayList(List<T> list);
    }

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The bean that json holds; null when json is empty or not of that shape. */
    public static <T> T getObject(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The beans of the JSON array json; an empty list when it holds none or can't be read. */
    public static <T> List<T> getArrayList(String json, Class<T> clazz) {
        try {
            List<T> list = JSON.parseArray(json, clazz);
            return list == null ? new ArrayList<>() : list;
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }

    public static <T> void getArrayListSync(final String json, final Class<T> clazz, final AliJsonResult<T> result) {
        new Thread(() -> {
            try {
                List<T> list = JSON.parseArray(json, clazz);
                final List<T> items = list == null ? new ArrayList<>() : list;
                mainHandler.post(() -> result.arrayList(items));
            } catch (RuntimeException e) {
                mainHandler.post(() -> result.Error(e));
            }
        }, "AliJsonUtil").start();
    }

    /** Parses the JSON array that the cache holds under key; an error when it holds nothing. */
    public static <T> void getArrayListFromCache(Context context, String key, Class<T> clazz, AliJsonResult<T> result) {
        String json = LruJsonCache.get(context).getAsString(key);
        if (json == null || json.isEmpty()) {
            result.Error(new IllegalStateException("nothing cached under " + key));
            return;
        }
        getArrayListSync(json, clazz, result);
    }
}

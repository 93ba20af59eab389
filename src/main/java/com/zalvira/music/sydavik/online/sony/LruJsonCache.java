package com.zalvira.music.sydavik.online.sony;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import io.reactivex.Scheduler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Caches the online sources' JSON answers by key: in memory (least recently used first out) and
 * in files under the app's cache folder, so they outlive a restart. A value put with a lifetime
 * in seconds reads as absent once that time has passed.
 */
public class LruJsonCache {
    private static final int MEMORY_ENTRIES = 64;
    private static LruJsonCache sInstance;

    private final File mDir;
    private final LruCache<String, String> mMemory = new LruCache<>(MEMORY_ENTRIES);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public interface ReadResult<T> {
        void onResult(T result);
    }

    private LruJsonCache(Context context) {
        mDir = new File(context.getCacheDir(), "LruJsonCache");
        mDir.mkdirs();
    }

    public static synchronized LruJsonCache get(Context context) {
        if (sInstance == null) {
            sInstance = new LruJsonCache(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    public void put(String key, String value) {
        put(key, value, -1);
    }

    /**
     * saveTime is the lifetime in seconds; -1 keeps the value until it is removed.
     */
    public synchronized void put(String key, String value, int saveTime) {
        if (key == null || value == null) {
            return;
        }
        long expireAt = saveTime < 0 ? -1 : System.currentTimeMillis() + saveTime * 1000L;
        String entry = expireAt + "\n" + value;
        mMemory.put(key, entry);
        try {
            Files.write(file(key).toPath(), entry.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            mMemory.remove(key);
        }
    }

    public void put(String key, JSONObject value) {
        put(key, value.toString());
    }

    public void put(String key, JSONObject value, int saveTime) {
        put(key, value.toString(), saveTime);
    }

    public void put(String key, JSONArray value) {
        put(key, value.toString());
    }

    public void put(String key, JSONArray value, int saveTime) {
        put(key, value.toString(), saveTime);
    }

    public void put(String key, com.alibaba.fastjson.JSONArray value) {
        put(key, value.toJSONString());
    }

    /**
     * The value, or null when there is none or it has expired.
     */
    public synchronized String getAsString(String key) {
        if (key == null) {
            return null;
        }
        String entry = mMemory.get(key);
        File f = file(key);
        if (entry == null && f.exists()) {
            try {
                entry = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                mMemory.put(key, entry);
            } catch (IOException e) {
                return null;
            }
        }
        if (entry == null) {
            return null;
        }
        int nl = entry.indexOf('\n');
        long expireAt;
        try {
            expireAt = Long.parseLong(entry.substring(0, nl));
        } catch (RuntimeException e) {
            remove(key);
            return null;
        }
        if (expireAt >= 0 && System.currentTimeMillis() > expireAt) {
            remove(key);
            return null;
        }
        return entry.substring(nl + 1);
    }

    public JSONObject getAsJSONObject(String key) {
        String value = getAsString(key);
        try {
            return value == null ? null : new JSONObject(value);
        } catch (JSONException e) {
            return null;
        }
    }

    public JSONArray getAsJSONArray(String key) {
        String value = getAsString(key);
        try {
            return value == null ? null : new JSONArray(value);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Reads on a background thread and hands the value to result on the main thread.
     */
    public void getAsStringAsyn(final String key, final ReadResult<String> result) {
        new Thread(() -> {
            final String value = getAsString(key);
            mMainHandler.post(() -> result.onResult(value));
        }, "LruJsonCache-read").start();
    }

    /**
     * Reads and hands the value to result on the given scheduler's thread.
     */
    public void getAsStringSync(final String key, Scheduler scheduler, final ReadResult<String> result) {
        scheduler.scheduleDirect(() -> result.onResult(getAsString(key)));
    }

    public synchronized boolean remove(String key) {
        if (key == null) {
            return false;
        }
        mMemory.remove(key);
        return file(key).delete();
    }

    private File file(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return new File(mDir, sb.toString());
        } catch (NoSuchAlgorithmException e) {
            return new File(mDir, String.valueOf(key.hashCode()));
        }
    }
}

/*
 * Keeps MusicInfo objects in memory in a HashMap keyed by a string id, with every read and write
 * synchronised on the cache object so several threads can share it.
 */
package com.zalvira.music.musicinfofetchermaster.db;

import android.text.TextUtils;

import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

public class MusicInfoCache {

    private final HashMap<String, MusicInfo> map;

    public MusicInfoCache(int bytes) {
        map = new HashMap<String, MusicInfo>();
    }

    public boolean put(String key, MusicInfo bm) {

        // A null or empty key or a null value is refused with false; get and remove likewise
        // return null for an empty key.
        if (TextUtils.isEmpty(key) || bm == null) {
            return false;
        }

        synchronized (this) {
            map.put(key, bm);
        }

        return true;
    }

    public void putAll(HashMap<String, MusicInfo> map){
        if (map == null){
            return;
        }

        synchronized (this) {
            this.map.putAll(map);
        }
    }

    public MusicInfo get(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        synchronized (this) {
            return map.get(path);
        }
    }

    public MusicInfo remove(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        synchronized (this) {
            return map.remove(path);
        }
    }

    public Collection<String> keys() {
        synchronized (this) {
            // A copy taken under the lock, so callers can iterate it while other threads change
            // the cache.
            return new HashSet<String>(map.keySet());
        }
    }

    public void clear() {
        synchronized (this) {
            map.clear();
        }
    }
}

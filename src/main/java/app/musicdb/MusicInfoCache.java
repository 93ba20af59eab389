/*
 * In-memory map from a non-empty key to MusicInfo. put, get, remove, getKeys and putAll
 * synchronize on the cache. An empty key is rejected: put returns false, and get and remove return
 * null. getKeys returns a copied set, so callers can iterate it while the map changes. The
 * constructor ignores its size argument, and nothing here evicts entries.
 */
package app.musicdb;

import android.text.TextUtils;

import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

public class MusicInfoCache {
    public final HashMap<String,MusicInfo> musicInfos = new HashMap<>();
    public MusicInfoCache(int size){

    }
    public void clear(){
        musicInfos.clear();
    }
    public boolean put(String key, MusicInfo info){
        if(TextUtils.isEmpty(key) || info == null)
            return false;
        synchronized (this){
            musicInfos.put(key,info);
        }
        return true;
    }
    public MusicInfo get(String key){
        if(TextUtils.isEmpty(key))
            return null;
        synchronized (this){
            return musicInfos.get(key);
        }
    }
    public MusicInfo remove(String key){
        if(TextUtils.isEmpty(key))
            return null;
        synchronized (this){
            return musicInfos.remove(key);
        }
    }
    public Collection<String> getKeys(){
        synchronized (this){
            return new HashSet<>(musicInfos.keySet());
        }
    }
    public void putAll(HashMap<String,MusicInfo> map){
        if(map == null) return;
        synchronized (this){
            musicInfos.putAll(map);
        }
    }
}

/*
 * Describes a file or folder as a map of metadata keyed by the META_ constants, with typed getters
 * that cast the stored value, plus an owning provider and an optional URI. The constructor used
 * decides what is set. The URI and provider-only constructors leave the map null until setMeta
 * creates it, so getters called before any setMeta throw NullPointerException.
 */
package com.zalvira.music.sydavik.mediaprovider;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 目录相关
 */
public abstract class MediaPath implements IAudioCollection {
    public static final String META_PATH = "meta_path";
    public static final String META_NAME = "meta_name";
    public static final String META_DATA = "meta_data";
    public static final String META_SIZE = "meta_size";
    public static final String META_FREE_SIZE = "meta_free_size";
    public static final String META_INDEX = "meta_index";
    public static final String META_IS_DIRECTORY = "meta_is_directory";
    public static final String META_IS_ROOT = "meta_isroot";
    public static final String META_PARENT = "meta_parent";
    public static final int PATH_TYPE_FILE = 1;
    public static final int PATH_TYPE_FOLDER = 2;
    public static final int PATH_TYPE_UNKNOWN = -1;
    protected MediaProvider mProvider;
    protected HibyURI mUri;
    protected Map<String,Object> mMetas;

    public MediaPath(MediaProvider provider, HibyURI uri) {
        this.mUri = uri;
        this.mProvider = provider;
    }

    public MediaPath(MediaProvider provider, Map<String, Object> metas) {
        this.mMetas = metas;
        this.mProvider = provider;
    }

    public MediaPath(MediaProvider provider) {
        this.mProvider = provider;
    }

    public void resolveMetaFromHibyUri(){
    }

    /**
     * Reads straight from mMetas with no null check on the map itself. A missing key returns null.
     */
    public Object meta(String key){
        return  mMetas.get(key);
    }

    public void setMeta(String key, Object value){
        if (mMetas == null){
            mMetas = new HashMap<>();
        }
        mMetas.put(key,value);
    }

    public String path(){
        return (String) meta(META_PATH);
    }

    public String name(){
        return (String) meta(META_NAME);
    }

    /**
     * Unboxing getters like this throw NullPointerException for an absent key and
     * ClassCastException for a different stored type. For example, an Integer stored under
     * META_SIZE fails the long cast in size().
     */
    public int Data(){
        return (int) meta(META_DATA);
    }

    public long size(){
        return (long) meta(META_SIZE);
    }

    public long freeSize(){
        return (long) meta(META_FREE_SIZE);
    }

    public int index(){
        return (int) meta(META_INDEX);
    }

    public boolean isDirectory(){
        // Folder status is stored as an int path type, not a boolean. PATH_TYPE_FOLDER (2) gives
        // true, and PATH_TYPE_FILE (1) or PATH_TYPE_UNKNOWN (-1) give false.
        return (int) meta(META_IS_DIRECTORY) == PATH_TYPE_FOLDER;
    };

    public boolean isRoot(){
        return (boolean)meta(META_IS_ROOT);
    };

    /**
     * The parent is stored as a MediaPath object under META_PARENT and is null when none was set.
     */
    public MediaPath parent(){
        return  (MediaPath) mMetas.get(META_PARENT);
    }

    public IMediaProvider belongto() {
        return mProvider;
    }

    public HibyURI hibyUri(){
        return mUri;
    }

    /**
     * Returns null here, so no audio list is offered unless this is overridden.
     */
    @Override
    public MediaList<AudioInfo> audioList() {
        return null;
    }

    public boolean equals(AudioInfo audioInfo) {
        return false;
    }

    public String downloadUrl(){
        return "";
    }
}

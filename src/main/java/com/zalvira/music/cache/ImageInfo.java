/*
 * Holds an image request's public fields (size, type, source, bitmap size, blur flag) plus a
 * key-value map of music metadata. Each put method stores its value under one of the KEY_
 * constants and returns this, so calls can be chained; each getter reads the same key back and
 * casts it.
 */
package com.zalvira.music.cache;

import java.util.HashMap;

public class ImageInfo {
    public String size;
    public String type;
    public String source;
    public int bitmapsize;
    public boolean blur = false;
    

    
    /**
     * Values are stored as Object, which is why each getter casts; a String getter returns null
     * for a key that was never put.
     */
    private HashMap<String,Object> data = new HashMap<String,Object>();
    
    public ImageInfo putAlbum(String album){
        data.put(KEY_ALBUM_NAME, album);
        return this;
    }
    public ImageInfo putAlbumId(int id){
        data.put(KEY_ALBUM_ID, id);
        return this;
    }
    public ImageInfo putArtist(String artist){
        data.put(KEY_ARTIST, artist);
        return this;
    }
    
    public ImageInfo putGenre(String genre){
        data.put(KEY_GENRE, genre);
        return this;
    }
    
    public ImageInfo putAudioPath(String path){
        data.put(KEY_AUDIO_PATH, path);
        return this;
    }
    
    public ImageInfo putImagePath(String path){
        data.put(KEY_IMAGE_PATH, path);
        return this;
    }
    
    public String getImagePath(){
        return (String)data.get(KEY_IMAGE_PATH);
    }
    public String getAlbum(){
        return (String)data.get(KEY_ALBUM_NAME);
    }
    /**
     * Unboxing throws NullPointerException when putAlbumId was never called, unlike the String
     * getters, which return null.
     */
    public int getAlbumId(){
        return (Integer)data.get(KEY_ALBUM_ID);
    }
    public String getArtist(){
        return (String)data.get(KEY_ARTIST);
    }
    public String getGenre(){
        return (String)data.get(KEY_GENRE);
    }
    public String getAudioPath(){
        return (String)data.get(KEY_AUDIO_PATH);
    }
   
    public final static String KEY_ALBUM_NAME = "album";
    public final static String KEY_ALBUM_ID = "album_id";
    public final static String KEY_ARTIST = "artist";
    public final static String KEY_GENRE = "genre";
    public final static String KEY_AUDIO_PATH = "apath";
    public final static String KEY_IMAGE_PATH = "ipath";
    
}

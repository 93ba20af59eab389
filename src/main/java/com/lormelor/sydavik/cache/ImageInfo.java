/*
 * Holds descriptive fields of an image request, plus album, artist, genre and path values kept in
 * one map, set by chainable put methods and read by matching getters.
 */
package com.lormelor.sydavik.cache;

import java.util.HashMap;

public class ImageInfo {
	public static final String KEY_IMAGE_PATH = "ipath";
	public static final String KEY_ALBUM_NAME = "album";
	public static final String KEY_ALBUM_ID = "album_id";
	public static final String KEY_ARTIST = "artist";
	public static final String KEY_GENRE = "genre";
	public static final String KEY_AUDIO_PATH = "apath";
	
	public String type;
	public String size;
	public String source;
	public int bitmapsize;
	public boolean blur = false;
	
	/**
	 * Keyed by the KEY_ constants; a repeated put replaces the earlier value, and a getter for a
	 * key never put returns null.
	 */
	private HashMap<String, Object> data = new HashMap<String, Object>();
	
	public ImageInfo() {}
	
	public ImageInfo putAlbum(String value) {
		data.put(KEY_ALBUM_NAME, value);
		return this;
	}
	public ImageInfo putAlbumId(int value) {
		data.put(KEY_ALBUM_ID, value);
		return this;
	}
	public ImageInfo putArtist(String value) {
		data.put(KEY_ARTIST, value);
		return this;
	}
	public ImageInfo putGenre(String value) {
		data.put(KEY_GENRE, value);
		return this;
	}
	public ImageInfo putAudioPath(String value) {
		data.put(KEY_AUDIO_PATH, value);
		return this;
	}
	public ImageInfo putImagePath(String value) {
		data.put(KEY_IMAGE_PATH, value);
		return this;
	}
	
	public String getImagePath() {
		return (String) data.get(KEY_IMAGE_PATH);
	}
	public String getAlbum() {
		return (String) data.get(KEY_ALBUM_NAME);
	}
	/**
	 * Unboxes the stored Integer, so calling this before putAlbumId throws NullPointerException
	 * instead of returning a default.
	 */
	public int getAlbumId() {
		return (Integer) data.get(KEY_ALBUM_ID);
	}
	public String getArtist() {
		return (String) data.get(KEY_ARTIST);
	}
	public String getGenre() {
		return (String) data.get(KEY_GENRE);
	}
	public String getAudioPath() {
		return (String) data.get(KEY_AUDIO_PATH);
	}
}

/*
 * Read-only wrapper over one collected-album JSON object, exposing its album id, artist name,
 * image URL and name. Each accessor looks its key up on demand and never throws. If the object is
 * null, or a key is missing or of the wrong type, the error is logged and the accessor returns -1
 * for the id or an empty string for the text fields.
 */
package com.zalvira.music.dingfang;

import com.zalvira.music.sdk.HibyMusicSdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionAlbumInfo {
	
	private JSONObject mData;
	
	public CollectionAlbumInfo(JSONObject jsonObject) {
		mData = jsonObject;
	}
	
	/**
	 * If pos is out of range or the entry is not an object, the exception is logged and mData
	 * stays null, so every accessor then returns its default.
	 */
	public CollectionAlbumInfo(JSONArray array,int pos) {
		try {
			mData = array.getJSONObject(pos);
		} catch (JSONException e) {
			HibyMusicSdk.printStackTrace(e);
		}
	}
	
	
	/**
	 * A missing "albumId" key makes getLong throw; the exception is logged and control falls
	 * through to -1.
	 */
	public long albumId(){
		if (mData != null) {
			try {
				return mData.getLong("albumId");
			} catch (JSONException e) {
				HibyMusicSdk.printStackTrace(e);
			}
		}
		return -1;
	}
	
	public String artistname(){
		if (mData != null) {
			try {
				return mData.getString("artistname");
			} catch (JSONException e) {
				HibyMusicSdk.printStackTrace(e);
			}
		}
		return "";
	}
	
	public String imgurl(){
		if (mData != null) {
			try {
				return mData.getString("imgurl");
			} catch (JSONException e) {
				HibyMusicSdk.printStackTrace(e);
			}
		}
		return "";
	}
	
	public String name(){
		if (mData != null) {
			try {
				return mData.getString("name");
			} catch (JSONException e) {
				HibyMusicSdk.printStackTrace(e);
			}
		}
		return "";
	}
}

/*
 * Read-only wrapper over one custom-playlist JSON object, exposing its track count, image URL,
 * name and playlist id. Each value is looked up when asked for. A null object or a missing key is
 * logged and replaced by 0 for the count or an empty string for the other fields.
 */
package com.zalvira.music.dingfang;

import com.zalvira.music.sdk.HibyMusicSdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomPlaylistInfo {

	private JSONObject mData;

	public CustomPlaylistInfo(JSONObject jsonObject) {
		mData = jsonObject;
	}

	/**
	 * A bad index or a non-object entry is logged and leaves mData null, so this wrapper then
	 * reports only defaults.
	 */
	public CustomPlaylistInfo(JSONArray array, int pos) {
		try {
			mData = array.getJSONObject(pos);
		} catch (JSONException e) {
			HibyMusicSdk.printStackTrace(e);
		}
	}

	/**
	 * Returning 0 on any failure makes an unreadable entry look the same as an empty playlist.
	 */
	public int count() {
		if (mData != null) {
			try {
				return mData.getInt("count");
			} catch (JSONException e) {
				HibyMusicSdk.printStackTrace(e);
			}
		}
		return 0;
	}

	public String imgurl() {
		if (mData != null) {
			try {
				return mData.getString("imgurl");
			} catch (JSONException e) {
				HibyMusicSdk.printStackTrace(e);
			}
		}
		return "";
	}

	public String name() {
		if (mData != null) {
			try {
				return mData.getString("name");
			} catch (JSONException e) {
				HibyMusicSdk.printStackTrace(e);
			}
		}
		return "";
	}

	public String playlistId() {
		if (mData != null) {
			try {
				return mData.getString("playlistId");
			} catch (JSONException e) {
				HibyMusicSdk.printStackTrace(e);
			}
		}
		return "";
	}
}

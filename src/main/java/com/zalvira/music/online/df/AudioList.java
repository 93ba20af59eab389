/*
 * Wraps one audio entry's JSON object and reads each field on demand, returning 0, 0.0 or null
 * when the object is null or the key cannot be read, after passing the exception to
 * HibyMusicSdk.printStackTrace.
 */
package com.zalvira.music.online.df;

import com.zalvira.music.sdk.HibyMusicSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioList {
    private JSONObject mData;
    /**
     * No parsing at construction; a bad field is found only when its getter runs.
     */
    public AudioList(JSONObject data) {
        mData=data;
    }

    /**
     * Integer category id; a missing key and a real 0 both give 0.
     */
    public int audioCategoryId() {
        int value=0;
        if (mData!=null) {
            try {
                value = mData.getInt("audioCategoryId");
            }catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return value;
    }
    public int bitDepth() {
        int value=0;
        if (mData!=null) {
            try {
                value = mData.getInt("bitDepth");
            }catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return value;
    }
    public String code() {
        String value=null;
        if (mData!=null) {
            try {
                value = mData.getString("code");
            }catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return value;
    }
    /**
     * The URL is returned as stored with no check; null when absent.
     */
    public String musicUrl() {
        String value=null;
        if (mData!=null) {
            try {
                value = mData.getString("musicUrl");
            }catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return value;
    }
    public String name() {
        String value=null;
        if (mData!=null) {
            try {
                value = mData.getString("name");
            }catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return value;
    }
    /**
     * getDouble widens integers, e.g. {"size": 5} gives 5.0; a missing key gives 0.0.
     */
    public double size() {
        double value=0;
        if (mData!=null) {
            try {
                value = mData.getDouble("size");
            }catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return value;
    }
}

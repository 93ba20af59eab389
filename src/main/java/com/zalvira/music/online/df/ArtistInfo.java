/*
 * Read-only view of an artist JSON object: each getter looks up one key when called and returns 0
 * for numeric fields or null for text fields when the object is null or the key is missing or
 * cannot be converted, passing the exception to HibyMusicSdk.printStackTrace. Nothing is cached or
 * validated.
 */
package com.zalvira.music.online.df;

import com.zalvira.music.sdk.HibyMusicSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class ArtistInfo {
    private JSONObject mData;
    /**
     * Keeps the reference as given; null is accepted and makes every getter return its default.
     */
    public ArtistInfo(JSONObject data) {
        mData=data;
    }
    public String aliasName() {
        String value=null;
        if (mData!=null) {
            try {
                value = mData.getString("aliasName");
            }catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return value;
    }
    /**
     * Read as a long; for {"artistId": 7} it returns 7, and an absent key returns 0.
     */
    public long artistId() {
        long value=0;
        if (mData!=null) {
            try {
                value = mData.getLong("artistId");
            }catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return value;
    }
    public String artistName() {
        String value=null;
        if (mData!=null) {
            try {
                value = mData.getString("artistName");
            }catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return value;
    }
    /**
     * Returned as raw text with no date parsing or format check, and endDate() behaves the same
     * way.
     */
    public String beginDate() {
        String value=null;
        if (mData!=null) {
            try {
                value = mData.getString("beginDate");
            }catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return value;
    }
    public String endDate() {
        String value=null;
        if (mData!=null) {
            try {
                value = mData.getString("endDate");
            }catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return value;
    }
    /**
     * Text as stored; the code does not limit it to one character.
     */
    public String firstChar() {
        String value=null;
        if (mData!=null) {
            try {
                value = mData.getString("firstChar");
            }catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return value;
    }
    public String foreignName() {
        String value=null;
        if (mData!=null) {
            try {
                value = mData.getString("foreignName");
            }catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return value;
    }
    /**
     * Stored text, not mapped to any fixed set of values.
     */
    public String gender() {
        String value=null;
        if (mData!=null) {
            try {
                value = mData.getString("gender");
            }catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return value;
    }
    public String imgurl() {
        String value=null;
        if (mData!=null) {
            try {
                value = mData.getString("imgurl");
            }catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return value;
    }
    /**
     * Same null fallback as the other text getters; the text is not trimmed.
     */
    public String introduction() {
        String value=null;
        if (mData!=null) {
            try {
                value = mData.getString("introduction");
            }catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return value;
    }
    /**
     * A long counter; it is 0 both for a real zero and for a missing key, so callers cannot tell
     * the two apart.
     */
    public long popularity() {
        long value=0;
        if (mData!=null) {
            try {
                value = mData.getLong("popularity");
            }catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return value;
    }
}

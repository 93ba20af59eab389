/*
 * Wraps one track's JSON object and reads each field from it on demand. Scalar accessors return 0
 * or null when the data is null, the key is absent or the value has the wrong type, after logging
 * the JSONException through HibyMusicSdk.printStackTrace. A stored 0 and a missing key therefore
 * look the same to callers. The only cached value is the audio file set, built from the
 * "audioFileList" array into AudioList objects.
 */
package com.zalvira.music.online.df;

import com.zalvira.music.sdk.HibyMusicSdk;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicInfo {
    private JSONObject mData;
    /**
     * Keeps the given object itself, so later edits to it show up in every accessor except a
     * non-empty cached audio file set.
     */
    public MusicInfo(JSONObject jo){
        mData = jo;
    }
    /**
     * With no "albumid" key the result is 0, which callers cannot tell apart from a stored 0.
     */
    public long albumid(){
        if (mData!=null){
            try {
                return mData.getLong("albumid");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return 0;
    }
    public String albumimg(){
        if (mData!=null){
            try {
                return mData.getString("albumimg");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return null;
    }
    public String albumname(){
        if (mData!=null){
            try {
                return mData.getString("albumname");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return null;
    }
    public long artistid(){
        if (mData!=null){
            try {
                return mData.getLong("artistid");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return 0;
    }
    public String artistname(){
        if (mData!=null){
            try {
                return mData.getString("artistname");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return null;
    }
    /**
     * Cache for audioFileList(); it stays null until the array lookup first succeeds.
     */
    private Set<AudioList> mAudioFileList;
    /**
     * Returns the cached set only when it holds at least one element, so an empty set, such as one
     * built from "audioFileList": [], is rebuilt from the JSON on every call. Null data is not
     * checked before the lookup, and a missing array returns null. A failure part way through
     * leaves the elements added so far cached, and a non-empty partial set is then returned by
     * later calls.
     */
    public Set<AudioList> audioFileList(){
        try {
            if(mAudioFileList!=null){
                if(!mAudioFileList.isEmpty())
                    return mAudioFileList;
            }
            JSONArray all = mData.getJSONArray("audioFileList");
            // A new set replaces any earlier empty one, so callers holding the earlier reference
            // do not see these elements. HashSet iteration also does not follow the array order.
            mAudioFileList = new HashSet<>();
            for (int i = 0; i<all.length(); i++){
                JSONObject jo = all.getJSONObject(i);
                AudioList element = new AudioList(jo);
                mAudioFileList.add(element);
            }
            return mAudioFileList;
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return null;
    }
    public String companyname(){
        if (mData!=null){
            try {
                return mData.getString("companyname");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return null;
    }
    public String downloadUrl(){
        if (mData!=null){
            try {
                return mData.getString("downloadUrl");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return null;
    }
    public String dtsurl(){
        if (mData!=null){
            try {
                return mData.getString("dtsurl");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return null;
    }
    /**
     * flacAvail and mp3Avail are returned as raw ints; a missing key gives 0, the same as a stored
     * 0.
     */
    public int flacAvail(){
        if (mData!=null){
            try {
                return mData.getInt("flacAvail");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return 0;
    }
    /**
     * The identifiers here and below are read as longs and each defaults to 0, so 0 also stands
     * for an absent value.
     */
    public long id(){
        if (mData!=null){
            try {
                return mData.getLong("id");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return 0;
    }
    public long kwId(){
        if (mData!=null){
            try {
                return mData.getLong("kwId");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return 0;
    }
    public String language(){
        if (mData!=null){
            try {
                return mData.getString("language");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return null;
    }
    public String listenurl(){
        if (mData!=null){
            try {
                return mData.getString("listenurl");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return null;
    }
    public String lyrics(){
        if (mData!=null){
            try {
                return mData.getString("lyrics");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return null;
    }
    public int mp3Avail(){
        if (mData!=null){
            try {
                return mData.getInt("mp3Avail");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return 0;
    }
    public String name(){
        if (mData!=null){
            try {
                return mData.getString("name");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return null;
    }
    public String playtimes(){
        if (mData!=null){
            try {
                return mData.getString("playtimes");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return null;
    }
    public String playurl(){
        if (mData!=null){
            try {
                return mData.getString("playurl");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return null;
    }
    /**
     * Read as a double, unlike the int price in IndexInfo.SliderContent; a missing key yields 0.0.
     */
    public double price(){
        if (mData!=null){
            try {
                return mData.getDouble("price");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return 0;
    }
    public long productid(){
        if (mData!=null){
            try {
                return mData.getLong("productid");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return 0;
    }
    public String publishtime(){
        if (mData!=null){
            try {
                return mData.getString("publishtime");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return null;
    }
    /**
     * getInt truncates a fractional JSON number, so a stored 4.5 reads as 4.
     */
    public int score(){
        if (mData!=null){
            try {
                return mData.getInt("score");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return 0;
    }
    /**
     * Read as a long, so values above Integer.MAX_VALUE (2147483647) are kept intact; a missing
     * key gives 0.
     */
    public long size(){
        if (mData!=null){
            try {
                return mData.getLong("size");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return 0;
    }
    public String smallimg(){
        if (mData!=null){
            try {
                return mData.getString("smallimg");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return null;
    }
    public int state(){
        if (mData!=null){
            try {
                return mData.getInt("state");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return 0;
    }
    public long tafid(){
        if (mData!=null){
            try {
                return mData.getLong("tafid");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return 0;
    }
    public String technology(){
        if (mData!=null){
            try {
                return mData.getString("technology");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return null;
    }

}

/*
 * Models one search-result track as a playlist AudioInfo. Items are built either from explicit
 * values or from one JSON object, and createFromJSONArray maps a whole JSON array through that
 * JSON constructor. Both constructors copy artist, album and name into the inherited display
 * fields and start at sample size 16 and quality 1. quality() later raises the level to 2 once a
 * cooked info of the matching type holds a play URL. Metadata is served through two lookups, one
 * by MetaKey and one by key string, both reading the stored fields.
 */
package com.zalvira.music.sydavik.meta.playlist.v2.df;

import com.zalvira.music.online.df.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.CookedAudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DingFingSearchAudioInfo extends DingFangAudioInfoBase {
    /**
     * Type code returned by type(), which tells this item kind apart from other AudioInfo kinds.
     */
    public final static int 				MY_TYPE 			= 101;
    public String artistname;
    public String albumimg;
    public long contentid;//ID
    public long kuwoid;
    public String name;
    public String state;
    public String albumname;
    public long artistid;
    public String imgurl;
    /**
     * Set only by the JSON constructor, from recordingTime; the value constructor leaves it at 0.
     */
    public long duration;//时长
    public long albumid;
    public long type;
    public String recordingTime;

    /**
     * Builds an item from values that are already parsed; recordingTime and duration stay unset,
     * so DURATION reads 0.
     */
    public DingFingSearchAudioInfo(String artistname,String albumimg,long contentid,long kuwoid,String name,String state,String albumname,long artistid,long type,long albumid, String imgurl) {
        this.artistname = artistname;
        this.albumimg = albumimg;
        this.contentid = contentid;
        this.kuwoid = kuwoid;
        this.name = name;
        this.state = state;
        this.albumname = albumname;
        this.artistid = artistid;
        this.type = type;
        this.albumid = albumid;
        this.imgurl = imgurl;
        this.mArtist	= artistname;
        this.mAlbum		= albumname;
        this.mDisplayName = name;
        this.mSampleSize = 16;
        this.mQuality = 1;

    }

    public DingFingSearchAudioInfo(JSONObject item) {
        super();
        // Each key is read in its own try block, so a missing or mistyped key only leaves that
        // field at its default (null or 0) and logs the stack trace; the remaining keys still
        // load.
        try {
            this.artistname = item.getString("artistname");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }

        try {
            this.albumimg = item.getString("albumimg");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }

        try {
            this.contentid = item.getLong("contentid");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }

        try {
            this.kuwoid = item.getLong("kuwoid");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }

        try {
            this.name = item.getString("name");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }

        try {
            this.state = item.getString("state");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }

        try {
            this.albumname = item.getString("albumname");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }

        try {
            this.artistid = item.getLong("artistid");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }

        try {
            this.type = item.getLong("type");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }

        try {
            this.albumid = item.getLong("albumid");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }

        try {
            this.imgurl = item.getString("imgurl");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }

        try {
            this.recordingTime = item.getString("recordingtime");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }

        // The inherited display fields are copied only after all keys are read, so a missing name,
        // artist or album gives null here too.
        mDisplayName = name;
        mArtist	= artistname;
        mAlbum		= albumname;
        this.mSampleSize = 16;
        this.mQuality = 1;
        // 把时间转换成毫秒
        duration = ItemModel.date2millisecond(recordingTime);
    }

    /**
     * Converts each array element with the JSON constructor. An element that is not a JSON object
     * is logged and skipped, so the list may be shorter than the array. An empty array gives an
     * empty list.
     */
    public static List<AudioInfo> createFromJSONArray(JSONArray array) {
        List<AudioInfo> infoList = new ArrayList<AudioInfo>();
        int len = array.length();
        for (int i = 0; i < len; i++) {
            try {
                JSONObject jsonObj = array.getJSONObject(i);
                DingFingSearchAudioInfo info = new DingFingSearchAudioInfo(jsonObj);
                infoList.add(info);
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return infoList;
    }


    @Override
    public IPlaylist.PlaylistItemInfo.FromWhere fromWhere() {
        // Always reported as a plain audio file.
        return IPlaylist.PlaylistItemInfo.FromWhere.AUDIO_FILE;
    }


    @Override
    public int quality() {
        try {
            // Quality rises from 1 to 2 only when the cooked info is a DingFingCookedAudioInfo
            // whose MusicInfo has a non-null playurl, and the field keeps 2 after that. Any
            // exception is logged and the current level is returned.
            CookedAudioInfo mCookedAudioInfo = this.mCookedAudioInfo;
            if (null!=mCookedAudioInfo
                    && mCookedAudioInfo instanceof DingFingCookedAudioInfo){
                MusicInfo musicInfo = ((DingFingCookedAudioInfo) mCookedAudioInfo).getMusicInfo();
                if (null!=musicInfo
                        && null!=musicInfo.playurl()){
                    mQuality = 2;
                }
            }
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return mQuality;
    }

    @Override
    public int type() {
        return MY_TYPE;
    }



    @Override
    public Object getMeta(IPlaylist.PlaylistItemInfo.MetaKey whichField) {
        // A null key throws NullPointerException at the switch; keys that are not listed give
        // null.
        Object result = null;
        switch (whichField) {

            case AUDIO_PATH:
                result = "dingfan://" + contentid;
                break;

            case START_LOCATION:
                // Playback always starts at the beginning, boxed as Integer 0, while ids and
                // duration come back boxed as Long.
                result = 0;
                break;

            case DURATION:
                result = duration;
                break;

            case AUDIO_NAME:
                result = name;
                break;

            case COVER_URI:
                result = albumimg;
                break;

            case AUDIO_ID:
                result = contentid;
                break;

            case AUDIO_ARTIST:
                result = artistname;
                break;

            case AUDIO_ALBUM:
                result = albumname;
                break;

            case AUDIO_ALBUMID:
                result = albumid;
                break;
        }

        return result;
    }

    @Override
    public Object getMeta(String keyName) {
        // Unlike the enum form, a null name returns null. Names are compared against getKeyString
        // of each MetaKey in turn, and the first match wins.
        if (null == keyName) {
            return null;
        }

        Object result = null;
        if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.START_LOCATION).equals(keyName)) {
            result = 0;
        } else if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_NAME).equals(keyName)) {
            result = name;
        } else if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.COVER_URI).equals(keyName)) {
            result = albumimg;
        } else if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ID).equals(keyName)) {
            result = contentid;
        } else if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ARTIST).equals(keyName)) {
            result = artistname;
        } else if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ALBUM).equals(keyName)) {
            result = albumname;
        } else if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ALBUMID).equals(keyName)) {
            result = albumid;
        } else if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.DURATION).equals(keyName)) {
            result = duration;
        }
        return result;
    }
}

/*
 * Represents a track as an AudioInfo built from explicit values or from a JSON object. Artist,
 * album and name are mirrored into the parent fields, the sample size is fixed at 16 and quality
 * starts at 1. The track has no playable path, since both getMeta overloads return an empty string
 * for AUDIO_PATH. quality() checks the attached cooked info and reports 2 once a
 * DingFingCookedAudioInfo whose MusicInfo has a non-null playurl is present, storing that in
 * mQuality.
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

public class DingFingCustomAudioInfo extends DingFangAudioInfoBase{
	/**
	 * Type code returned by type(); album tracks use 100.
	 */
	public static final int MY_TYPE = 111;

    public String name;
    public long albumId;
    /**
     * Boxed, so it stays null when the JSON constructor finds no trackId, and AUDIO_ID then
     * returns null.
     */
    public Long trackId;
    public long artistId;
    public String albumImage;
    public String artistname;
    public String albumname;
    public int audioCategoryId;
    /**
     * Raw playtime string, set only by the JSON constructor.
     */
    public String playtime;
    public long duration;

    @Override
    public int type() {
        return MY_TYPE;
    }

    /**
     * Takes playtime as a number and stores it as duration unchanged, while the JSON path parses a
     * string; the playtime field stays null here.
     */
    public DingFingCustomAudioInfo(String artistname, String albumImage, long id, int audioCateoryId, String audioName, String album, long artistId, long playtime, long albumId) {
        this.albumname = album;
        this.audioCategoryId = audioCateoryId;
        this.artistname = artistname;
        this.trackId = id;
        this.name = audioName;
        this.albumId = albumId;
        this.artistId = artistId;
        this.albumImage = albumImage;
        mArtist = artistname;
        mAlbum = album;
        mDisplayName = audioName;

        this.duration = playtime;
        mSampleSize = 16;
        mQuality = 1;
    }


    /**
     * Same loop as the album version: elements that are not JSON objects are logged and skipped,
     * and an empty array gives an empty list.
     */
    public static List<AudioInfo> createFromJSONArray(JSONArray jsonArray) {
        List<AudioInfo> result = new ArrayList<>();
        int length = jsonArray.length();
        for (int i = 0 ; i < length ; i++) {
            JSONObject jsonaObject;
            try {
                jsonaObject = jsonArray.getJSONObject(i);
                DingFingCustomAudioInfo audioInfo = new DingFingCustomAudioInfo( jsonaObject);
                result.add(audioInfo);
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return result;
    }

    /**
     * Each key is read in its own try block, so a missing key is logged and leaves that field at
     * null or 0 while the rest are still read. Nothing read from the JSON changes sample size or
     * quality.
     */
    public DingFingCustomAudioInfo(JSONObject jsonObject) {
        try {
            albumname = jsonObject.getString("albumname");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        try {
            audioCategoryId = jsonObject.getInt("audioCategoryId");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        try {
            artistname = jsonObject.getString("artistname");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        try {
            trackId = jsonObject.getLong("trackId");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        try {
            name = jsonObject.getString("name");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        try {
            albumId = jsonObject.getLong("albumId");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        try {
            artistId = jsonObject.getLong("artistId");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        try {
            albumImage = jsonObject.getString("albumImage");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        try {
            playtime = jsonObject.getString("playtime");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        mDisplayName = name;
        mArtist = artistname;
        mAlbum = albumname;
        mSampleSize = 16;
        mQuality = 1;

        // Set last because it depends on playtime read above; a missing playtime passes null to
        // date2millisecond.
        duration = ItemModel.date2millisecond(playtime);
    }

    @Override
    public IPlaylist.PlaylistItemInfo.FromWhere fromWhere() {
        return IPlaylist.PlaylistItemInfo.FromWhere.AUDIO_FILE;
    }

    /**
     * A null metaKey throws at the switch. The long fields come back as Long, and trackId comes
     * back as stored, which may be null.
     */
    @Override
    public Object getMeta(IPlaylist.PlaylistItemInfo.MetaKey metaKey) {
        switch (metaKey) {
            case AUDIO_ARTIST:
                return artistname;
            case DURATION:
                return duration;
            case COVER_URI:
                return albumImage;
            case AUDIO_NAME:
                return name;
            case AUDIO_PATH:
                return "";
            case START_LOCATION:
                return 0;
            case AUDIO_ID:
                return trackId;
            case AUDIO_ALBUM:
                return albumname;
            case AUDIO_ALBUMID:
                return albumId;
            default:
                return null;
        }
    }

    /**
     * Gives the same answers as the enum overload, matched by key string; a null or unknown key
     * gives null.
     */
    @Override
    public Object getMeta(String keyStr) {
        if (keyStr == null) return null;
        if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.START_LOCATION).equals(keyStr)) {
            return 0;
        } else if  (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_NAME).equals(keyStr)) {
            return name;
        } else if  (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.COVER_URI).equals(keyStr)) {
            return albumImage;
        } else if  (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ID).equals(keyStr)) {
            return trackId;
        } else if  (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ARTIST).equals(keyStr)) {
            return artistname;
        } else if  (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ALBUM).equals(keyStr)) {
            return albumname;
        } else if  (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ALBUMID).equals(keyStr)) {
            return albumId;
        } else if  (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.DURATION).equals(keyStr)) {
            return duration;
        } else if  (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH).equals(keyStr)) {
            return "";
        }
        return null;
    }
    @Override
    public int quality() {
        // Any exception while reading the cooked detail is logged, and the current mQuality is
        // returned instead.
        try {
            CookedAudioInfo cookedInfo = mCookedAudioInfo;
            if (null != cookedInfo
                    && cookedInfo instanceof DingFingCookedAudioInfo) {
                MusicInfo mDetail = ((DingFingCookedAudioInfo) cookedInfo)
                        .getMusicInfo();
                // mQuality is overwritten with 2 and never reset here, so it stays 2 even if the
                // cooked info is later replaced.
                if (null != mDetail && null != mDetail.playurl()) {
                    mQuality = 2;
                    return mQuality;
                }
            }
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return mQuality;
    }
}

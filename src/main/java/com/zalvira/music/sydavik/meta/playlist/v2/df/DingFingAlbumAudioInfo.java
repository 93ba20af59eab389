/*
 * Turns album-track data, given either as a JSON object or as a PlaylistInfo.MusicListItem, into
 * an AudioInfo that playlist code reads through getMeta. Every path copies the track fields and
 * mirrors artist, album and name into mArtist, mAlbum and mDisplayName. It also takes the sample
 * size as the largest bitDepth in the audio file list, with 16 as the floor, sets quality from the
 * URLs present and converts totaltime into duration. The two getMeta overloads answer the same
 * keys, one by enum and one by key string.
 */
package com.zalvira.music.sydavik.meta.playlist.v2.df;

import com.zalvira.music.online.df.PlaylistInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DingFingAlbumAudioInfo extends DingFangAudioInfoBase {
	/**
	 * Type code returned by type() for album tracks; DingFingCustomAudioInfo uses 111.
	 */
	public static final int MY_TYPE = 100;

    public long id;
    public String name;
    public int kwid;
    public long albumid;
    public long artistid;
    public int trackno;
    public double price;
    public int state;
    public String artist;
    public String playurl;
    public String testurl;
    public String totaltime;
    public String albumimg;
    public long productid;
    public long tafid;
    public String albumname;
    public int isFlac;
    /**
     * Computed from totaltime by ItemModel.date2millisecond and returned for the DURATION key.
     */
    public long duration = 0;

    @Override
    public int type() {
        return MY_TYPE;
    }

    /**
     * Field-by-field constructor used by the MusicListItem factories; sampleSize is worked out by
     * the caller, not read from any field.
     */
    public DingFingAlbumAudioInfo( long id,  String name,  int kwid,  long albumid,  long artistid,  int trackno,  double price,  int state,  String artist,  String playurl,  String testurl,  String totaltime,  String albumimg,  long productid,  long tafid,  String albumname,  int isFlac, int sampleSize) {
        this.id = id;
        this.name = name;
        this.kwid = kwid;
        this.albumid = albumid;
        this.artistid = artistid;
        this.trackno = trackno;
        this.price = price;
        this.state = state;
        this.artist = artist;
        this.playurl = playurl;
        this.testurl = testurl;
        this.totaltime = totaltime;
        this.albumimg = albumimg;
        this.productid = productid;
        this.tafid = tafid;
        this.albumname = albumname;
        this.isFlac = isFlac;
        mArtist = artist;
        mAlbum = albumname;
        mDisplayName = name;

        mSampleSize = sampleSize;
        // Quality is 2 when playurl is non-null and 1 otherwise, which includes the case where
        // only testurl is set.
        mQuality = 1;
        if (playurl != null) {
            mQuality = 2;
        } else if (testurl != null) {
            mQuality = 1;
        }
        // Runs after totaltime is stored, the same conversion the JSON constructor uses.
        duration = ItemModel.date2millisecond(totaltime);
    }

    /**
     * Builds one track per array element. The constructor catches its own field errors, so only an
     * element that is not a JSON object is logged and skipped, and the list can be shorter than
     * the array. An empty array gives an empty list.
     */
    public static List<AudioInfo> createFromJSONArray(JSONArray jsonArray) {
        List<AudioInfo> result = new ArrayList<>();
        int length = jsonArray.length();
        for (int i = 0 ; i < length ; i++) {
            JSONObject jsonaObject;
            try {
                jsonaObject = jsonArray.getJSONObject(i);
                DingFingAlbumAudioInfo audioInfo = new DingFingAlbumAudioInfo( jsonaObject);
                result.add(audioInfo);
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return result;
    }

    /**
     * Converts each MusicListItem in order and never skips one; the sample size scan matches
     * musicListItemToAudioInfo.
     */
    public static List<AudioInfo> createFromPlaylist(List<PlaylistInfo.MusicListItem> playlistInfo) {
        List<AudioInfo> result = new ArrayList<>();
        for (PlaylistInfo.MusicListItem musicListItem:playlistInfo) {
            // sampleSize ends as the larger of 16 and every readable bitDepth. For example, depths
            // 16 and 24 give 24, and a lone 8 gives 16. An element without an int bitDepth is
            // logged and ignored.
            int sampleSize = 16;
            for (int i = 0 ; i < musicListItem.audioFileList().length() ; i++) {
                try {
                    int bitDepth = musicListItem.audioFileList().getJSONObject(i).getInt("bitDepth");
                    if (bitDepth > sampleSize) {
                        sampleSize = bitDepth;
                    }
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }

            DingFingAlbumAudioInfo audioInfo = new DingFingAlbumAudioInfo(musicListItem.id(), musicListItem.name(), musicListItem.kwid(), musicListItem.albumid(),
                    musicListItem.artistid(), musicListItem.trackno(), musicListItem.price(), musicListItem.state(), musicListItem.artist(), musicListItem.playurl(),
                    musicListItem.testurl(), musicListItem.totaltime(), musicListItem.albumimg(), musicListItem.productid(), musicListItem.tafid(), musicListItem.albumname(),
                    musicListItem.isFlac(), sampleSize);
            result.add(audioInfo);
        }
        return result;
    }

    /**
     * Single-item form of createFromPlaylist that returns the concrete type.
     */
    public static DingFingAlbumAudioInfo musicListItemToAudioInfo(PlaylistInfo.MusicListItem musicListItem) {
        int sampleSize = 16;
        for (int i = 0 ; i < musicListItem.audioFileList().length() ; i++) {
            try {
                int bitDepth = musicListItem.audioFileList().getJSONObject(i).getInt("bitDepth");
                if (bitDepth > sampleSize) {
                    sampleSize = bitDepth;
                }
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }

        DingFingAlbumAudioInfo audioInfo = new DingFingAlbumAudioInfo(musicListItem.id(), musicListItem.name(), musicListItem.kwid(), musicListItem.albumid(),
                musicListItem.artistid(), musicListItem.trackno(), musicListItem.price(), musicListItem.state(), musicListItem.artist(), musicListItem.playurl(),
                musicListItem.testurl(), musicListItem.totaltime(), musicListItem.albumimg(), musicListItem.productid(), musicListItem.tafid(), musicListItem.albumname(),
                musicListItem.isFlac(), sampleSize);
        return audioInfo;
    }

    /**
     * Reports AUDIO_FILE, the same origin the custom track class reports.
     */
    @Override
    public IPlaylist.PlaylistItemInfo.FromWhere fromWhere() {
        return IPlaylist.PlaylistItemInfo.FromWhere.AUDIO_FILE;
    }

    /**
     * Keys not listed return null. Primitive fields come back boxed, so DURATION, AUDIO_ID and
     * AUDIO_ALBUMID are Long and START_LOCATION is the Integer 0. DingFingCookedAudioInfo casts
     * DURATION to Long, so it relies on this.
     */
    @Override
    public Object getMeta(IPlaylist.PlaylistItemInfo.MetaKey metaKey) {
        // A null metaKey throws NullPointerException here, while the string overload returns null.
        switch (metaKey) {
            case AUDIO_ARTIST:
                return artist;
            case DURATION:
                return duration;
            case COVER_URI:
                return albumimg;
            case AUDIO_NAME:
                return name;
            case AUDIO_PATH:
                return playurl;
            case START_LOCATION:
                return 0;
            case AUDIO_ID:
                return id;
            case AUDIO_ALBUM:
                return albumname;
            case AUDIO_ALBUMID:
                return albumid;
            default:
                return null;
        }
    }

    /**
     * Compares keyStr with getKeyString of each key in turn and gives the same values as the enum
     * overload; a null or unknown key returns null.
     */
    @Override
    public Object getMeta(String keyStr) {
        if (keyStr == null) return null;
        if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH).equals(keyStr)) {
            return playurl;
        } else if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.START_LOCATION).equals(keyStr)) {
            return 0;
        } else if  (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.DURATION).equals(keyStr)) {
            return duration;
        } else if  (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_NAME).equals(keyStr)) {
            return name;
        } else if  (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.COVER_URI).equals(keyStr)) {
            return albumimg;
        } else if  (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ID).equals(keyStr)) {
            return id;
        } else if  (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ARTIST).equals(keyStr)) {
            return artist;
        } else if  (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ALBUM).equals(keyStr)) {
            return albumname;
        } else if  (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ALBUMID).equals(keyStr)) {
            return albumid;
        }
        return null;
    }

    /**
     * Each field is read in its own try block. A missing or mistyped key is logged and leaves that
     * field at its default (null, 0 or 0.0), and the remaining fields are still read.
     */
    public DingFingAlbumAudioInfo(JSONObject jsonObject) {
        try {
            id = jsonObject.getLong("id");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        try {
            name = jsonObject.getString("name");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        try {
            kwid = jsonObject.getInt("kwid");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        try {
            albumid = jsonObject.getLong("albumid");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        try {
            artistid = jsonObject.getLong("artistid");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        try {
            trackno = jsonObject.getInt("trackno");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        try {
            price = jsonObject.getDouble("price");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        try {
            state = jsonObject.getInt("state");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        try {
            artist = jsonObject.getString("artist");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        try {
            playurl = jsonObject.getString("playurl");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        try {
            testurl = jsonObject.getString("testurl");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        try {
            totaltime = jsonObject.getString("totaltime");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        try {
            albumimg = jsonObject.getString("albumimg");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        try {
            playurl = jsonObject.getString("playurl");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        try {
            tafid = jsonObject.getLong("tafid");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        try {
            albumname = jsonObject.getString("albumname");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        try {
            isFlac = jsonObject.getInt("isFlac");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        // Scans the audio file list like the factories, but the first bad element ends the scan
        // without logging and keeps the largest depth seen so far. For example, depths 24, then
        // one with no bitDepth, then 32 give 24. A missing list keeps 16.
        int sampleSize = 16;
        try {
            JSONArray audioFileListJsonArray = jsonObject.getJSONArray("audioFileList");
            if (audioFileListJsonArray != null) {
                for (int i = 0 ; i < audioFileListJsonArray.length() ; i++) {
                    int bitDepth = audioFileListJsonArray.getJSONObject(i).getInt("bitDepth");
                    if (bitDepth > sampleSize) {
                        sampleSize = bitDepth;
                    }
                }
            }
        } catch (JSONException e) {
            // missing or malformed audio file list keeps the default sample size
        }
        // When productid is absent it falls back to 0 without logging.
        try {
            productid = jsonObject.getLong("productid");
        } catch (JSONException e) {
            productid = 0;
        }

        // Derived values are set only after all reads, because duration needs totaltime and
        // quality needs playurl and testurl.
        duration = ItemModel.date2millisecond(totaltime);
        mArtist = artist;
        mAlbum = albumname;
        mDisplayName = name;

        mSampleSize = sampleSize;
        mQuality = 1;
        if (playurl != null) {
            mQuality = 2;
        } else if (testurl != null) {
            mQuality = 1;
        }
    }

}

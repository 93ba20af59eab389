/*
 * Describes one track from an online source, or from OneDrive when providerType is set to
 * ONEDRIVE_TYPE, as an AudioInfo with public metadata fields. The constructors fill it either from
 * explicit values or from a MediaInfo, where the origin kind (ISO, CUE or plain audio file) is
 * derived from the path and cue data. getMeta answers lookups by MetaKey or by key string. uuid
 * builds an identity string from source, id, uri, index, start location, origin kind, virtual path
 * and lyric path. type reports providerType, whose values MY_TYPE and ONEDRIVE_TYPE are the ones
 * the two cookers list in supportType.
 */
package com.zalvira.music.sydavik.online.onlinesource;

import android.text.TextUtils;

import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sdk.Util;
import com.zalvira.music.sydavik.mediaprovider.IMediaProvider;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;

public class OnlineSourceAudioInfo extends AudioInfo {
    public static final int MY_TYPE = 104;
    /**
     * Defaults to MY_TYPE; both the uuid prefix and type() follow it, so changing it after a track
     * is stored changes the track's identity string.
     */
    private int providerType = MY_TYPE;
    public static final int ONEDRIVE_TYPE = 105;
    public String id;

    public String name;
    public String artist;
    public long artistId;
    public String album;
    public String albumId;
    public String style;
    public String styleId;
    public String coverUrl;
    public String audioQuality;
    public int startLocation;
    public int duration;
    public boolean allowStreaming;
    public String url;
    public int trackNumber;
    public String isrc;
    public String fromWhere;
    public String mainFile;

    public static final String COL_ID = "id";
    public static final String COL_VIRTUALPATH = "VirtualPath";
    public String args;
    private String virtualPath;
    private String    lyricPath;
    public static final String COL_LYRICPATH = "LyricPath";



    /**
     * Copies every argument into its field and mirrors artist, album, style and name into the
     * AudioInfo base fields; the base quality is fixed at 1 regardless of audioQuality.
     */
    public OnlineSourceAudioInfo(IMediaProvider provider, String id, String name,
                                 String artist, long artistId, String album, String albumId,
                                 String style, String styleId, String coverUrl,
                                 String audioQuality, int startLocation, int duration,
                                 boolean allowStreaming, String url,
                                 int trackNumber, String isrc, String fromWhere,
                                 String mainFile, String args, String virtualPath) {
        super(provider);

        this.id = id;

        this.name = name;
        this.artist = artist;
        this.artistId = artistId;
        this.album = album;
        this.albumId = albumId;
        this.style = style;
        this.styleId = styleId;
        this.coverUrl = coverUrl;
        this.audioQuality = audioQuality;
        this.startLocation = startLocation;
        this.duration = duration;
        this.allowStreaming = allowStreaming;
        this.url = url;
        this.trackNumber = trackNumber;
        this.isrc = isrc;
        this.fromWhere = fromWhere;
        this.mainFile = mainFile;
        this.args = args;

        this.virtualPath = virtualPath;

        mArtist = artist;
        mAlbum = album;
        mStyle = style;
        mDisplayName = name;
        mQuality = 1;
    }

    public OnlineSourceAudioInfo(MediaInfo info, IMediaProvider provider, String trackId,
                                 String args, String virtualPath) {
        // The artist id is set to -1 and streaming is always allowed; the fromWhere value passed
        // here is null and is replaced below.
        this(provider, trackId, info.name, info.artist, -1l,
                info.album, null, info.style, null,
                null, null, info.startLocationMilli, info.length, true,
                info.path, info.index, null,
                null, args, null, virtualPath);

        // Classification order: an iso extension wins, compared case-insensitively, so song.ISO
        // gives ISO. Otherwise a cue name or audiotype 1 gives CUE, and anything else gives
        // AUDIO_FILE. A null extension falls through to the cue check.
        String extension = Util.getExtension(info.path);
        if (extension != null && extension.equalsIgnoreCase("iso")) {
            this.fromWhere = FromWhere.ISO.name();
        } else {
            if (info.cuename != null || info.audiotype == 1) {
                this.fromWhere = FromWhere.CUE.name();
            } else {
                this.fromWhere = FromWhere.AUDIO_FILE.name();
            }
        }
    }

    /**
     * Returns the track number, which the MediaInfo constructor takes from info.index.
     */
    public int index() {
        return trackNumber;
    }

    /**
     * Keys not listed return null; START_LOCATION and DURATION come back as boxed Integers.
     */
    @Override
    public Object getMeta(MetaKey key) {
        switch (key) {
            case AUDIO_ARTIST:
                return artist;
            case AUDIO_ALBUM:
                return album;
            case AUDIO_ALBUMID:
                return albumId;
            case AUDIO_NAME:
                return name;
            case AUDIO_ID:
                return id;
            case AUDIO_PATH:
                return url;
            case START_LOCATION:
                return startLocation;
            case DURATION:
                return duration;
            case COVER_URI:
                return coverUrl;
            default:
                break;
        }
        return null;
    }

    /**
     * Example with the default providerType, id 7, url u, track 2, start 0, AUDIO_FILE, no
     * mainFile and virtual path v:
     * [onlinesource][track][id=7][uri=u][index=2][startLocation=0][fromWhere=AUDIO_FILE][VirtualPath=v].
     * A non-null mainFile is appended after the origin kind with a comma.
     */
    @Override
    public String uuid() {
        //uuid 由来源、id、uri、index、startLocation、fromWhere、virtualPath 和 lyricPath 组成
        String uuidInfo = (providerType == ONEDRIVE_TYPE ? "[onedrive]" : "[onlinesource]") + "[track]" + "[id=" + getMeta(MetaKey.AUDIO_ID) + "]"
                + "[uri=" + url
                + "][index=" + trackNumber + "]"
                + "[startLocation=" + startLocation + "]"
                + "[fromWhere=" + fromWhere().name()
                + (mainFile != null ? "," + mainFile : "")
                + "]"
                + "[" + COL_VIRTUALPATH + "=" + virtualPath + "]";
        // The lyric segment appears only when lyricPath is non-empty, so setting a lyric path
        // later changes the uuid of an otherwise identical track.
        uuidInfo += (TextUtils.isEmpty(lyricPath) ? "" : ("[" + COL_LYRICPATH + "=" + lyricPath + "]"));
        return uuidInfo;
    }


    /**
     * @return the virtualPath
     */
    public String getVirtualPath() {
        return virtualPath;
    }

    /**
     * @param virtualPath the virtualPath to set
     */
    public OnlineSourceAudioInfo setVirtualPath(String virtualPath) {
        // Returns this so calls can be chained; the new path also becomes part of uuid.
        this.virtualPath = virtualPath;
        return this;
    }

    /**
     * Maps the stored name back to the enum by exact, case-sensitive comparison with ISO and CUE;
     * any other string gives AUDIO_FILE.
     */
    @Override
    public FromWhere fromWhere() {
        if (fromWhere.equals(FromWhere.ISO.name())) {
            return FromWhere.ISO;
        }

        if (fromWhere.equals(FromWhere.CUE.name())) {
            return FromWhere.CUE;
        }

        return FromWhere.AUDIO_FILE;
    }

    /**
     * Compares key with getKeyString of each supported MetaKey in turn; a null or unknown key
     * returns null.
     */
    @Override
    public Object getMeta(String key) {
        if (null == key) {
            return null;
        }

        if (getKeyString(MetaKey.AUDIO_PATH).equals(key)) {
            return url;
        }

        if (getKeyString(MetaKey.START_LOCATION).equals(key)) {
            return 0;
        }

        if (getKeyString(MetaKey.DURATION).equals(key)) {
            return duration;
        }

        if (getKeyString(MetaKey.AUDIO_NAME).equals(key)) {
            return name;
        }

        if (getKeyString(MetaKey.COVER_URI).equals(key)) {
            return coverUrl;
        }

        if (getKeyString(MetaKey.AUDIO_ID).equals(key)) {
            return id;
        }

        if (getKeyString(MetaKey.AUDIO_ARTIST).equals(key)) {
            return artist;
        }

        if (getKeyString(MetaKey.AUDIO_ALBUM).equals(key)) {
            return album;
        }

        if (getKeyString(MetaKey.AUDIO_ALBUMID).equals(key)) {
            return albumId;
        }

        return null;
    }

    /**
     * Reports providerType: MY_TYPE (104) unless setProviderType changed it, for example to
     * ONEDRIVE_TYPE (105).
     */
    @Override
    public int type() {
        return getProviderType();
    }

    public void setProviderType(int providerType) {
        this.providerType = providerType;
    }

    public int getProviderType() {
        return this.providerType;
    }

    public String getLyricPath() {
        return this.lyricPath;
    }
    public void   setLyricPath(String path) {
        this.lyricPath = path;
    }


    /**
     * OneDriveAudioInfoCooker.Callback calls this to store the length read from the first
     * MediaInfo.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int length() {
        return this.duration;
    }

    public int getStartLocation() {
        return this.startLocation;
    }
}

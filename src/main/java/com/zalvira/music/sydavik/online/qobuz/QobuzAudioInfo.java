/*
 * Describes one Qobuz track as a playlist item. The constructors copy track metadata into the
 * inherited online-source fields and the Qobuz-specific fields, and turn the quality name into a
 * numeric code. Callers read metadata either by MetaKey or by the key's string form, which
 * getMeta(String) maps back to the same MetaKey lookup. type() returns MY_TYPE, the only type
 * QobuzAudioInfoCooker lists as supported. uuid() builds an identity string from the id, path,
 * start location and origin.
 */
package com.zalvira.music.sydavik.online.qobuz;

import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.online.onlinesource.OnlineSourceAudioInfo;

public class QobuzAudioInfo extends OnlineSourceAudioInfo {

    /**
     * Returned by type(). The cooker's supported-type table holds this same value, so changing it
     * here alone would stop the cooker from matching these items.
     */
    public static final int MY_TYPE = 103;
    public boolean allowStreaming;
    public int trackNumber;
    public String isrc;
    public double sampleRate;
    public double bitDepth;
    public int channel;
    public String version;
    /**
     * Sent by the cooker as the track id when it requests a stream URL. It is kept apart from the
     * id passed to the superclass.
     */
    public String itemId;


    public QobuzAudioInfo (String id, String name, String artist, long artistId, String album, String albumId, String coverUrl,
                           String quality, int duration, boolean allowStreaming, int trackNumber,
                           String url, String isrc, double sampleRate, double bitDepth, int channel, String version,String itemId) {
        super(null, id, name, artist, artistId, album, albumId,null ,null,coverUrl, quality,0, duration,
                allowStreaming,url, trackNumber, isrc,
                IPlaylist.PlaylistItemInfo.FromWhere.AUDIO_FILE.name(),null ,null,null);
        // The field stores the argument scaled by 1000, so 44.1 becomes 44100.0. mSampleRate below
        // keeps the unscaled argument cut to a long, so 44.1 becomes 44.
        this.sampleRate = 1000.0 * sampleRate;
        this.bitDepth = bitDepth;
        this.channel = channel;
        this.version = version;
        this.mArtist = artist;
        this.mAlbum = album;
        this.mDisplayName = name;
        this.itemId = itemId;
        this.mSampleRate = (long)sampleRate;
        // quality must not be null because equals is called on it. The codes 27, 7, 6 and 5 match
        // the FORMAT_ constants in QobuzAudioInfoCooker, and any unrecognised name falls to 5.
        if (quality.equals("HIRES_HIGH")){
            mQuality = 27;
        }else if (quality.equals("HIRES_NORMAL")){
            mQuality = 7;
        }else if (quality.equals("LOSSLESS")){
            mQuality = 6;
        }else {
            //mp3
            mQuality = 5;
        }
    }

    public QobuzAudioInfo (OnlineTrack onlineTrack){
        // Duration is multiplied by 1000, and one is subtracted from the track number, so track 1
        // is stored as 0. Album id and version are cast to String, so a non-String value throws
        // ClassCastException.
        this(onlineTrack.getContentId(),onlineTrack.getTitle(),onlineTrack.getArtistName(),onlineTrack.getArtistId(),
                onlineTrack.getAlbumName(),(String) onlineTrack.getAlbumId(),onlineTrack.getCover(),onlineTrack.getAudioQuality(),
                onlineTrack.getDuration()*1000,onlineTrack.isAllowStreaming(),onlineTrack.getTrackNumber()-1,
                onlineTrack.getUrl(),onlineTrack.getIsrc(),onlineTrack.getSampleRate(),
                onlineTrack.getBitDepth(),onlineTrack.getChannelCount(),(String) onlineTrack.getVersion(),onlineTrack.getItemId());
    }

    @Override
    public IPlaylist.PlaylistItemInfo.FromWhere fromWhere() {
        return IPlaylist.PlaylistItemInfo.FromWhere.AUDIO_FILE;
    }

    @Override
    public Object getMeta(IPlaylist.PlaylistItemInfo.MetaKey keyEnum) {
        // Only these nine keys have values. START_LOCATION is always 0 here, and any other key
        // yields null.
        switch (keyEnum) {
            case AUDIO_PATH:
                return this.url;
            case START_LOCATION:
                return 0;
            case DURATION:
                return this.duration;
            case AUDIO_NAME:
                return this.name;
            case COVER_URI:
                return this.coverUrl;
            case AUDIO_ID:
                return this.id;
            case AUDIO_ARTIST:
                return this.artist;
            case AUDIO_ALBUM:
                return this.album;
            case AUDIO_ALBUMID:
                return this.albumId;
            default:break;
        }
        return null;
    }

    @Override
    public String uuid() {
        String KEY_AUDIO_ID = getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ID)+"";
        String KEY_AUDIO_PATH = getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH)+"";
        // Reads the inherited startLocation field rather than getMeta. Concatenation turns null
        // parts into the text null, so an id of 7 with a null url gives
        // [qobuz][track][id=7][uri=null]...
        String KEY_START_LOCATION = startLocation+"";
        final String fromWhere = this.fromWhere+"";
        return "[qobuz][track][id="+KEY_AUDIO_ID+"][uri="+KEY_AUDIO_PATH + "][startLocation=" + KEY_START_LOCATION + "][fromWhere=" + fromWhere + "]";
    }

    @Override
    public int type() {
        return MY_TYPE;
    }

    @Override
    public Object getMeta(String key) {
        // Compares the string with getKeyString of each supported MetaKey in turn and delegates to
        // getMeta(MetaKey) on the first match. A null or unmatched key gives null.
        if (key == null ) {
            return null;
        }
        if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH).equals(key)) {
            return getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
        }
        if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.START_LOCATION).equals(key)) {
            return getMeta(IPlaylist.PlaylistItemInfo.MetaKey.START_LOCATION);
        }
        if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.DURATION).equals(key)) {
            return getMeta(IPlaylist.PlaylistItemInfo.MetaKey.DURATION);
        }
        if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_NAME).equals(key)) {
            return getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_NAME);
        }
        if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.COVER_URI).equals(key)) {
            return getMeta(IPlaylist.PlaylistItemInfo.MetaKey.COVER_URI);
        }
        if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ID).equals(key)) {
            return getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ID);
        }
        if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ARTIST).equals(key)) {
            return getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ARTIST);
        }
        if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ALBUM).equals(key)) {
            return getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ALBUM);
        }
        if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ALBUMID).equals(key)) {
            return getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ALBUMID);
        }
        return null;
    }
}

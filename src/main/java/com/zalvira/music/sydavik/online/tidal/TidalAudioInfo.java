/*
 * Describes one Tidal track as a playlist item, built either field by field or from an
 * OnlineTrack. It sets a 1 to 4 quality level from the audio quality string. It also answers
 * metadata lookups by enum key or by string key with the same values. type() returns MY_TYPE, the
 * value the Tidal cooker lists as supported, so playback routes these items to that cooker.
 */
package com.zalvira.music.sydavik.online.tidal;

import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.online.onlinesource.OnlineSourceAudioInfo;

public class TidalAudioInfo extends OnlineSourceAudioInfo {
    /**
     * Must stay equal to the literal returned by type() and to the cooker's supported type list.
     */
    public static final int MY_TYPE = 102;
    public String createTime;
    /**
     * Kept as a long here, while the superclass constructor gets it as a decimal string; for
     * example 12345 is passed as "12345".
     */
    public long albumId;
    public boolean allowStreaming;
    public String isrc;
    public double peak;
    public int popularity;
    public double replayGain;
    public boolean streamReady;
    public boolean premiumStreamingOnly;
    public int trackNumber;
    public int volumeNumber;
    public boolean explicit;
    public boolean editable;
    public String itemId;

    public TidalAudioInfo(String id, String name, String artist, long artistId, String album, long albumId, String coverUrl, String audioQuality, int duration, double replayGain, double peak, boolean allowStreaming, boolean streamReady, boolean premiumStreamingOnly, int trackNumber, int volumeNumber, int popularity, String url, String isrc, boolean editable, boolean explicit, String itemId) {
        // Each field is assigned again after super, so this class's own fields hold the arguments
        // whatever the superclass constructor stores.
        super(null, id, name, artist, artistId, album, "" + albumId, null, null, coverUrl, audioQuality, 0, duration, allowStreaming, url, trackNumber, isrc, null, null, null, null);
        this.id = id;
        this.name = name;
        this.artist = artist;
        this.artistId = artistId;
        this.album = album;
        this.albumId = albumId;
        this.coverUrl = coverUrl;
        this.audioQuality = audioQuality;
        this.duration = duration;
        this.replayGain = replayGain;
        this.peak = peak;
        this.allowStreaming = allowStreaming;
        this.streamReady = streamReady;
        this.premiumStreamingOnly = premiumStreamingOnly;
        this.trackNumber = trackNumber;
        this.volumeNumber = volumeNumber;
        this.popularity = popularity;
        this.url = url;
        this.isrc = isrc;
        this.editable = editable;
        this.explicit = explicit;
        this.itemId = itemId;
        this.mArtist = artist;
        this.mAlbum = album;
        this.mDisplayName = name;
        // The quality string maps to 4, 3 or 2 by exact, case-sensitive match; any other value,
        // null included, gives 1. isMmqEncoding reads level 3.
        if ("HIRES_LOSSLESS".equals(audioQuality)) {
            this.mQuality = 4;
        } else if ("MQA".equals(audioQuality)) {
            this.mQuality = 3;
        } else if ("LOSSLESS".equals(audioQuality)) {
            this.mQuality = 2;
        } else {
            this.mQuality = 1;
        }
    }

    @Override
    public IPlaylist.PlaylistItemInfo.FromWhere fromWhere() {
        return IPlaylist.PlaylistItemInfo.FromWhere.AUDIO_FILE;
    }

    @Override
    public Object getMeta(IPlaylist.PlaylistItemInfo.MetaKey metaKey) {
        // START_LOCATION is always answered with 0, not the startLocation field; any key not
        // listed gives null.
        switch (metaKey) {
            case AUDIO_PATH:
                return this.url;
            case START_LOCATION:
                return 0;
            case DURATION:
                return Integer.valueOf(this.duration);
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
                return Long.valueOf(this.albumId);
            default:
                return null;
        }
    }

    @Override 
    public int isMmqEncoding() {
        // Reports 1 only for the MQA level set in the constructor; every other level gives 0.
        return mQuality == 3 ? 1: 0;
    }

    @Override 
    public String uuid() {
        // Built from the id, url, startLocation field and fromWhere field. For example, id "7",
        // url "u", startLocation 0 and fromWhere X give
        // "[tidal][track][id=7][uri=u][startLocation=0][fromWhere=X]".
        return "[tidal][track][id=" + getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ID) + "][uri=" + this.url + "][startLocation=" + this.startLocation + "][fromWhere=" + this.fromWhere + "]";
    }

    @Override
    public Object getMeta(String key) {
        // String-keyed twin of the enum lookup. It compares the key against getKeyString of each
        // enum constant in turn and returns the same values. Null or unmatched keys give null.
        if (key == null) {
            return null;
        }
        if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH).equals(key)) {
            return this.url;
        }
        if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.START_LOCATION).equals(key)) {
            return 0;
        }
        if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.DURATION).equals(key)) {
            return Integer.valueOf(this.duration);
        }
        if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_NAME).equals(key)) {
            return this.name;
        }
        if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.COVER_URI).equals(key)) {
            return this.coverUrl;
        }
        if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ID).equals(key)) {
            return this.id;
        }
        if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ARTIST).equals(key)) {
            return this.artist;
        }
        if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ALBUM).equals(key)) {
            return this.album;
        }
        if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ALBUMID).equals(key)) {
            return Long.valueOf(this.albumId);
        }
        return null;
    }

    @Override
    public int type() {
        return 102;
    }

    public TidalAudioInfo(OnlineTrack onlineTrack) {
        // OnlineTrack.getAlbumId() must return an Integer, or the cast fails. The duration is
        // multiplied by 1000 (215 becomes 215000), and the track number is stored one lower (track
        // 1 becomes 0).
        this(onlineTrack.getContentId(), onlineTrack.getTitle(), onlineTrack.getArtistName(), onlineTrack.getArtistId(), onlineTrack.getAlbumName(), ((Integer) onlineTrack.getAlbumId()).intValue(), onlineTrack.getCover(), onlineTrack.getAudioQuality(), onlineTrack.getDuration() * 1000, onlineTrack.getReplayGain(), onlineTrack.getPeak(), onlineTrack.isAllowStreaming(), onlineTrack.isStreamReady(), onlineTrack.isPremiumStreamingOnly(), onlineTrack.getTrackNumber() - 1, onlineTrack.getVolumeNumber(), onlineTrack.getPopularity(), onlineTrack.getUrl(), onlineTrack.getIsrc(), onlineTrack.isEditable(), onlineTrack.isExplicit(), onlineTrack.getItemId());
        // Runs after the delegated constructor, so the raw cover value passed there is replaced by
        // the URL from TidalManager.getPlaylistImageUrl.
        this.coverUrl = TidalManager.getPlaylistImageUrl(onlineTrack.getCover());
    }

    @Override
    public boolean isCloudAudio() {
        return true;
    }
}

/*
 * Describes one streamed track as a playlist audio item. The bean constructor multiplies the
 * bean's duration by 1000 and delegates to the full constructor. The full constructor fills these
 * public fields and the inherited ones (artist, album, display name, sample rate and size, url),
 * and sets a three-level quality from the sample rate. Both getMeta overloads answer the same nine
 * keys from these fields, one by enum and one by the key's string form. The type code routes the
 * item to StreamAudioInfoCooker, and StreamManager.isStreamAudio tests for the "[stream]" prefix
 * that uuid starts with.
 */
package com.zalvira.music.sydavik.online.stream;

import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.CookedAudioInfo;
import com.zalvira.music.sydavik.online.onlinesource.OnlineSourceAudioInfo;
import com.zalvira.music.sydavik.online.stream.bean.StreamAudioInfoBean;
import com.zalvira.music.sydavik.utils.LogPlus;

public class StreamAudioInfo extends OnlineSourceAudioInfo {

    public String id;
    public String name;
    public String artist;
    public String album;
    public String albumId;
    public String composer;
    public String coverUrl;
    public String workName;
    public String audioQuality;
    public int duration;
    public int cdNo;
    public int grade;
    public int trackNumber;
    public long sampleRate;
    public int sampleSize;

    /**
     * Boxed, so the bitrate calculation in StreamCookedAudioInfo unboxes it; the bean path always
     * passes a primitive long here.
     */
    public Long size;

    public boolean resourceExists;
    public String format;
    public boolean hiresFlag;

    /**
     * Type code returned by type(); StreamAudioInfoCooker lists it as its only supported type, so
     * items of this class are cooked there.
     */
    public static final int MY_TYPE = 20230302;
    @Override
    public int type() {
        return MY_TYPE;
    }


    /**
     * Fills the full constructor from the bean, with fixed values for the rest: extra flag true,
     * grade 0 and an empty album1. The bean's duration is multiplied by 1000, so 245 becomes
     * 245000, and the bitrate calculation in StreamCookedAudioInfo divides it by 1000 again.
     */
    public StreamAudioInfo(StreamAudioInfoBean streamAudioInfoBean, long sampleRate, int sampleSize, long size, boolean hiresFlag , String url) {
        this(streamAudioInfoBean.getId(), streamAudioInfoBean.getName(), streamAudioInfoBean.getArtist(), streamAudioInfoBean.getAlbum(), (String) streamAudioInfoBean.getAlbumId(), streamAudioInfoBean.getComposer(), streamAudioInfoBean.getIcon(), streamAudioInfoBean.getWorkName(), streamAudioInfoBean.getAudioQuality(), streamAudioInfoBean.getDuration()*1000, true, streamAudioInfoBean.isAllowStreaming(), streamAudioInfoBean.getCdNo(), 0,streamAudioInfoBean.getTrackNo(),sampleRate,sampleSize,size, "", streamAudioInfoBean.getIsrc(),streamAudioInfoBean.getResourceExists(),streamAudioInfoBean.getFormat(),hiresFlag, url);
    }

    public StreamAudioInfo(String id, String name, String artist, String album, String albumId,String composer, String coverUrl, String workName,String audioQuality,int duration,boolean extraFlag,boolean allowStreaming,int cdNo,int grade, int trackNumber,long sampleRate,
                            int sampleSize, Long size, String album1, String isrc, boolean resourceExists,String format,boolean hiresFlag, String url) {
        // The superclass receives albumId through string concatenation, so a null albumId arrives
        // there as the text "null" while this class's albumId field stays null.
        super(null, id, name, artist, 0L, album, ""+albumId, null, null, coverUrl, audioQuality, 0, duration, allowStreaming, album1, trackNumber, isrc, null, null, null, null);
        this. id = id;
        this. name = name;
        this.artist = artist;
        this.album = album;
        this.albumId = albumId;
        this.composer = composer;
        this.coverUrl = coverUrl;
        this.workName = workName;
        this.audioQuality = audioQuality;
        this.duration = duration;
        this.cdNo = cdNo;
        this.allowStreaming = allowStreaming;
        this.grade =grade;
        this.trackNumber = trackNumber;
        this.sampleRate = sampleRate;
        this.sampleSize = sampleSize;
        this.size = size;
        this.isrc = isrc;
        this.resourceExists = resourceExists;
        this.format = format;
        this.hiresFlag = hiresFlag;
        // Copies the track fields into inherited fields that shared playlist code reads, so both
        // copies hold the same values after construction.
        mArtist = artist;
        mAlbum = album;
        mDisplayName = name;

        this.mSampleRate = sampleRate;
        this.mSampleSize = sampleSize;

        // Buckets the sample rate into quality 1, 2 or 3: 32000 gives 1, 44100 and 48000 give 2,
        // and 96000 gives 3. A rate that StreamManager could not parse arrives as 0 and gives 1.
        if(sampleRate <= 32000){
            mQuality = 1;
        } else if(sampleRate <= 48000){
            mQuality = 2;
        }
        else{
            mQuality = 3;
        }

        this.url = url;
    }

    @Override
    public IPlaylist.PlaylistItemInfo.FromWhere fromWhere() {
        return IPlaylist.PlaylistItemInfo.FromWhere.AUDIO_FILE;
    }

    @Override
    public Object getMeta(IPlaylist.PlaylistItemInfo.MetaKey key) {
        switch (key) {
            case AUDIO_PATH:
                return url;
            case START_LOCATION:
                return 0;
            case DURATION:
                return duration;
            case AUDIO_NAME:
                return name;
            case COVER_URI:
                return coverUrl;
            case AUDIO_ID:
                return id;
            case AUDIO_ARTIST:
                return artist;

            case AUDIO_ALBUM:
                return album;
            case AUDIO_ALBUMID:
                return albumId;
            default:
                break;
        }

        return null;
    }

    @Override
    public Object getMeta(String key) {
        // A null key returns null before any comparison. Otherwise the key is matched against
        // getKeyString of each MetaKey in turn, returning the same fields as the enum overload, so
        // the two key sets must be kept in step.
        if(key == null){
            return null;
        }
        if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH).equals(key)) {
            return url;
        } else if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.START_LOCATION).equals(key)) {
            return 0;
        } else if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.DURATION).equals(key)) {
            return duration;
        }if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_NAME).equals(key)) {
            return name;
        }if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.COVER_URI).equals(key)) {
            return coverUrl;
        }if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ID).equals(key)) {
            return id;
        }if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ARTIST).equals(key)) {
            return artist;
        }if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ALBUM).equals(key)) {
            return album;
        }if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ALBUMID).equals(key)) {
            return albumId;
        }
        return null;
    }

    @Override
    public void setCookedAudioInfo(CookedAudioInfo cookedAudioInfo) {
        super.setCookedAudioInfo(cookedAudioInfo);
        LogPlus.d("CookedAudioInfo:" + cookedAudioInfo);
    }

    @Override
    public String uuid() {
        return "[stream][track]" + "[id=" + getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ID) + "][uri=" + url + "][startLocation=" + startLocation + "]" + "[fromWhere=" + fromWhere() + "]";
    }

}

/*
 * Describes one Sony online track as a playable item for the playlist layer. The main constructor
 * copies every value into public fields, passes a subset to the online-source parent, and fills
 * the parent's m-prefixed fields, deriving a quality level from the sample rate. Three convenience
 * constructors build it from a track bean, from a track bean with fixed MP3 defaults, or from a
 * channel bean. The getMeta methods, uuid and type let the playlist read metadata, identify the
 * item, and match it to SonyAudioInfoCooker, which handles type 106.
 */
package com.zalvira.music.sydavik.online.sony;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.online.onlinesource.OnlineSourceAudioInfo;
import com.zalvira.music.sydavik.online.sony.bean.SonyAudioInfoBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyChannelAudioInfoBean;

public class SonyAudioInfo extends OnlineSourceAudioInfo {
    private static final String TAG = "SonyAudioInfo";
    /**
     * Type code returned by type() and listed by SonyAudioInfoCooker as the only type it supports.
     */
    public final static int MY_TYPE = 106;
    public long sampleRate;
    public Long size;
    public int sampleSize;
    public int cdNo;
    public int grade;

    /**
     * Takes duration in milliseconds; the bean-based constructors pass seconds times 1000.
     */
    public SonyAudioInfo(
        String id,
        String name,
        String artist,
        String album,
        int albumId,
        String composer,
        String cover,
        String workName,
        String audioQuality,
        int duration,
        boolean free,
        boolean allowStreaming,
        int cdNo,
        int grade,
        int trackNumber,
        long sampleRate,
        int sampleSize,
        Long size,
        String auditionUrl,
        String isrc,
        boolean resourceExists,
        String format,
        boolean hiresFlag) {
        // The parent receives the album id as text and zero for two numeric slots, and the same
        // values are then stored again in this class's own fields below.
        super(null, id, name, artist, 0, album, albumId + "", null, null, cover, audioQuality, 0, duration, allowStreaming, auditionUrl, trackNumber, isrc, null, null, null, null);
        this.id = id;
        this.name = name;
        this.artist = artist;
        this.album = album;
        this.albumId = albumId;
        this.composer = composer;
        this.coverUrl = cover;
        this.workName = workName;
        this.audioQuality = audioQuality;
        this.duration = duration;
        this.free = free;
        this.cdNo = cdNo;
        this.allowStreaming = allowStreaming;
        this.grade = grade;
        this.trackNumber = trackNumber;

        this.sampleRate = sampleRate;
        this.sampleSize = sampleSize;
        this.size = size;
        this.auditionUrl = auditionUrl;
        this.isrc = isrc;
        this.resourceExists = resourceExists;
        this.format = format;
        // Assigned after the field initializers run, so this value replaces the default false.
        this.hiresFlag = hiresFlag;

        //------for cook----------
        mArtist=artist;
        mAlbum=album;
        mDisplayName=name;
        mSampleRate = sampleRate;
        mSampleSize = sampleSize;
        // Maps sample rate to three levels: up to 32000 Hz gives 1, up to 48000 Hz gives 2 (44100
        // falls here), and anything higher, such as 96000, gives 3.
        if (mSampleRate <= 32_000L){
            mQuality = 1;
        }else if(mSampleRate <= 48_000L){
            mQuality = 2;
        }else{
            mQuality = 3;
        }

    }

    /**
     * Reads membership grades from the bean's JSON array string; a null or empty array gives 0,
     * and an entry without a grade field reads as 0.
     */
    private static int getGrade(SonyAudioInfoBean sonyAudioInfoBean) {
        int grade = 0;
        String gradeStr = sonyAudioInfoBean.getMembershipTypes();
        JSONArray jsonArray = JSON.parseArray(gradeStr);
        if (jsonArray != null && jsonArray.size() > 0) {
            // the last grade wins, but once 200 is reached it is kept
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                int tmpGrade = jsonObject.getIntValue("grade");
                // For grades 100, 200, 150 the result goes 100, then 200, and stays 200; for 150,
                // 100 it ends at 100.
                if (grade == 200) {
                    continue;
                }
                grade = tmpGrade;
            }
        }
        return grade;
    }

    /**
     * Bean duration is multiplied by 1000, so 215 becomes 215000 ms; sample rate, sample size,
     * size and the hi-res flag come from the caller.
     */
    public SonyAudioInfo(SonyAudioInfoBean sonyAudioInfoBean, long sampleRate, int sampleSize, long size, boolean hiresFlag) {
        this(
            sonyAudioInfoBean.getId(),
            sonyAudioInfoBean.getName(),
            sonyAudioInfoBean.getArtist(),
            sonyAudioInfoBean.getAlbum(),
            (int) sonyAudioInfoBean.getAlbumId(),
            sonyAudioInfoBean.getComposer(),
            sonyAudioInfoBean.getIcon(),
            sonyAudioInfoBean.getWorkName(),
            sonyAudioInfoBean.getAudioQuality(),
            sonyAudioInfoBean.getDuration() * 1000,
            sonyAudioInfoBean.isFree(),
            sonyAudioInfoBean.isAllowStreaming(),
            sonyAudioInfoBean.getCdNo(),
            getGrade(sonyAudioInfoBean),
            sonyAudioInfoBean.getTrackNo(),
            sampleRate,
            sampleSize,
            size,
            sonyAudioInfoBean.getAuditionUrl(),
            sonyAudioInfoBean.getIsrc(),
            sonyAudioInfoBean.getResourceExists(),
            sonyAudioInfoBean.getFormat(),
            hiresFlag);
    }

    /**
     * Fixes sample rate at 48000, sample size at 16, format at mp3 and the hi-res flag at false,
     * so the derived quality level is always 2.
     */
    public SonyAudioInfo(SonyAudioInfoBean sonyAudioInfoBean, long size) {
        this(
            sonyAudioInfoBean.getId(),
            sonyAudioInfoBean.getName(),
            sonyAudioInfoBean.getArtist(),
            sonyAudioInfoBean.getAlbum(),
            (int) sonyAudioInfoBean.getAlbumId(),
            sonyAudioInfoBean.getComposer(),
            sonyAudioInfoBean.getIcon(),
            sonyAudioInfoBean.getWorkName(),
            sonyAudioInfoBean.getAudioQuality(),
            sonyAudioInfoBean.getDuration() * 1000,
            sonyAudioInfoBean.isFree(),
            sonyAudioInfoBean.isAllowStreaming(),
            sonyAudioInfoBean.getCdNo(),
            getGrade(sonyAudioInfoBean),
            sonyAudioInfoBean.getTrackNo(),
            48000,
            16,
            size,
            sonyAudioInfoBean.getAuditionUrl(),
            sonyAudioInfoBean.getIsrc(),
            sonyAudioInfoBean.getResourceExists(),
            "mp3",
            false);
    }

    /**
     * The channel bean supplies no free flag, disc, grade or track number, so these become false
     * and 0, and resource existence is set to true.
     */
    public SonyAudioInfo(SonyChannelAudioInfoBean sonyAudioInfoBean, long sampleRate, int sampleSize, long size, boolean hiresFlag) {
        this(
            sonyAudioInfoBean.getId(),
            sonyAudioInfoBean.getName(),
            sonyAudioInfoBean.getArtist(),
            sonyAudioInfoBean.getAlbum(),
            (int) sonyAudioInfoBean.getAlbumId(),
            sonyAudioInfoBean.getComposer(),
            sonyAudioInfoBean.getIcon(),
            sonyAudioInfoBean.getWorkName(),
            sonyAudioInfoBean.getAudioQuality(),
            sonyAudioInfoBean.getDuration() * 1000,
            false,
            sonyAudioInfoBean.isAllowStreaming(),
            0,
            0,
            0,
            sampleRate,
            sampleSize,
            size,
            sonyAudioInfoBean.getAuditionUrl(),
            sonyAudioInfoBean.getIsrc(),
            true,
            sonyAudioInfoBean.getFormat(),
            hiresFlag);
    }

    @Override
    public FromWhere fromWhere() {
        return FromWhere.AUDIO_FILE;
    }

    @Override
    public Object getMeta(IPlaylist.PlaylistItemInfo.MetaKey key) {
        // Start location is always 0 here; keys not listed, FREE among them, return null.
        switch (key) {
            case AUDIO_PATH :
                return url;
            case START_LOCATION :
                return 0;
            case DURATION :
                return duration;
            case AUDIO_NAME :
                return name;
            case COVER_URI :
                return coverUrl;
            case AUDIO_ID:
                return id;
            case AUDIO_ARTIST:
                return artist;
            case AUDIO_ALBUM:
                return album;
            case AUDIO_ALBUMID:
                return albumId;
        }
        return null;
    }

    /**
     * Matches the string against each key's string form in turn; unlike the enum version it also
     * answers FREE, and a null or unknown string gives null.
     */
    @Override
    public Object getMeta(String keyString) {
        if (keyString == null) {
            return null;
        }
        if (getKeyString(MetaKey.AUDIO_PATH).equals(keyString)) {
            return url;
        } else if (getKeyString(MetaKey.START_LOCATION).equals(keyString)) {
            return 0;
        } else if (getKeyString(MetaKey.DURATION).equals(keyString)) {
            return duration;
        } else if (getKeyString(MetaKey.AUDIO_NAME).equals(keyString)) {
            return name;
        } else if (getKeyString(MetaKey.COVER_URI).equals(keyString)) {
            return coverUrl;
        } else if (getKeyString(MetaKey.AUDIO_ID).equals(keyString)) {
            return id;
        } else if (getKeyString(MetaKey.AUDIO_ARTIST).equals(keyString)) {
            return artist;
        } else if (getKeyString(MetaKey.AUDIO_ALBUM).equals(keyString)) {
            return album;
        } else if (getKeyString(MetaKey.AUDIO_ALBUMID).equals(keyString)) {
            return albumId;
        }else if (getKeyString(MetaKey.FREE).equals(keyString)) {
            return free;
        }
        return null;
    }

    /**
     * Builds an identity string from id, url, start location, origin and free flag, so two items
     * with the same id but a different url or free flag get different uuids.
     */
    @Override
    public String uuid() {
        return "[sony][track][id=" + getMeta(MetaKey.AUDIO_ID) + "][uri=" + url
            + "][startLocation=" + startLocation + "][fromWhere=" + fromWhere() + "][free=" + free + "]";
    }

    @Override public int type() {
        return MY_TYPE;
    }

    /**
     * Public fields read directly by SonyAudioInfoCooker and SonyCookedAudioInfo, for example id
     * for the cache key and play request, and name, duration and auditionUrl when building the
     * cooked item.
     */
    public String  name;
    public String  artist;
    public String  album;
    public int     albumId;
    public String  id;
    public String  composer;
    public String  coverUrl;
    public String  workName;
    public int     trackNumber;
    public String  audioQuality;
    public int     duration;
    public boolean free;
    public boolean audition;
    public String auditionUrl;
    public boolean resourceExists;
    public String format;
    public boolean hiresFlag = false;
}

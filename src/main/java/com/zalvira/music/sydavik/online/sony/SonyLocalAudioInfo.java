/*
 * Wraps one locally stored track as an audio entry. Both constructors fill the public track fields
 * and the inherited display fields, either from direct arguments or from a SonyAudioInfoBean. The
 * overrides then answer queries from those fields. uuid, type, fromWhere and both getMeta methods
 * read only values set at construction, while exist checks the file system lazily and caches the
 * result. setCookedAudioInfo copies sample rate, sample size and bit rate from the cooked detail
 * into inherited fields after the superclass call has run.
 */
package com.zalvira.music.sydavik.online.sony;

import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioDetail;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.CookedAudioInfo;
import com.zalvira.music.sydavik.online.sony.bean.SonyAudioInfoBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyLocalCookedAudioInfo;

import java.io.File;

public class SonyLocalAudioInfo extends  AudioInfo{

    /**
     * Type code returned by type() for every instance of this class.
     */
    public static final int MY_TYPE = 107;

    public String id;
    public String name;
    public String artist;
    public String album;
    public int albumId;
    public String composer;
    public String coverUrl;
    public String workName;
    public int duration;// 毫秒
    public String size;
    public String path;
    public String format;

    public String sampleRate;

    /**
     * Cached result of the file check; it stays null until exist() first runs on an absolute path.
     */
    private Boolean mExist;
    /**
     * Set from the constructor argument; exist() computes its own answer and does not read this
     * field.
     */
    public boolean exist;

    /**
     * Stores each argument as given and also copies artist, album and name into the inherited
     * mArtist, mAlbum and mDisplayName fields. The exist argument only sets the public exist
     * field.
     */
    public SonyLocalAudioInfo(String id
                         , String name
                         , String artist
                         , String album
                         , int albumId
                         , String composer
                         , String coverUrl
                         , String workName
                         , int duration
                         , String path
                         , boolean exist
                         , String format
                         , String sampleRate
                         , String size){
        this.id = id;
        this.name = name;
        this.artist = artist;
        this.album = album;
        this.albumId = albumId;
        this.composer = composer;
        this.coverUrl = coverUrl;
        this.workName = workName;
        this.duration = duration;
        this.size = size;
        this.format = format;
        this.mArtist = artist;
        this.mAlbum = album;
        this.mDisplayName = name;

        this.sampleRate = sampleRate;
        this.path = path;
        this.exist = exist;
    }

    /**
     * The bean's icon becomes coverUrl. The album id is narrowed to int. The duration is cast to
     * int before the multiplication by 1000, so a bean duration of 245 becomes 245000.
     */
    public SonyLocalAudioInfo(SonyAudioInfoBean audioInfoBean, boolean isFileExist){
        this(
                audioInfoBean.getId()
                ,audioInfoBean.getName()
                ,audioInfoBean.getArtist()
                ,audioInfoBean.getAlbum()
                ,(int)audioInfoBean.getAlbumId()
                ,audioInfoBean.getComposer()
                ,audioInfoBean.getIcon()
                ,audioInfoBean.getWorkName()
                ,(int)audioInfoBean.getDuration()*1000
                ,audioInfoBean.getLocalPath()
                ,isFileExist
                ,audioInfoBean.getFormat()
                ,audioInfoBean.getBitrate()
                ,audioInfoBean.getSize()
        );
    }


    @Override
    public String uuid() {
        // Built from path, id and albumId with fixed start-location and source tags; path
        // "/m/a.flac", id "12" and albumId 5 give
        // "[sonypathbase][uri=/m/a.flac][id=12][albumid=5][startLocation=0][fromWhere=AUDIO_FILE]".
        return "[sonypathbase][uri="+path+"][id="+id+"][albumid="+albumId+"]"+ "[startLocation=0][fromWhere=AUDIO_FILE]";
    }

    @Override
    public int type() {
        return MY_TYPE;
    }

    public int index() {
        return 1;
    }

    /**
     * Always 0, matching the startLocation tag in uuid and the START_LOCATION answer in both
     * getMeta methods.
     */
    public int startLocation() {
        return 0;
    }

    @Override
    public IPlaylist.PlaylistItemInfo.FromWhere fromWhere() {
        return IPlaylist.PlaylistItemInfo.FromWhere.AUDIO_FILE;
    }

    @Override
    public boolean exist() {
        // Only paths starting with "/" are checked against the file system, and anything else is
        // left to the superclass; path must be non-null here.
        if(path.startsWith("/")) {
            // The check runs once. Later calls reuse mExist, so a file created or deleted
            // afterwards is not noticed by this instance.
            if(mExist == null) {
                mExist = new File(path).exists();
            }
            return mExist.booleanValue();
        }else {
            return super.exist();
        }
    }

    public String uri() {
        return path;
    }

    @Override
    public Object getMeta(String what) {
        // A null key returns null before any comparison is made.
        if(what == null) {
            return null;
        }
        // Each key is compared against the text from getKeyString, and the first match wins.
        // Unmatched keys fall through to null, and the int fields come back boxed as Integer.
        if(getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH).equals(what)) {
            return path;
        }
        if(getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.START_LOCATION).equals(what)) {
            return 0;
        }
        if(getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.DURATION).equals(what)) {
            return duration;
        }
        if(getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_NAME).equals(what)) {
            return name;
        }
        if(getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.COVER_URI).equals(what)) {
            return coverUrl;
        }
        if(getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ID).equals(what)) {
            return id;
        }
        if(getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ARTIST).equals(what)) {
            return artist;
        }
        if(getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ALBUM).equals(what)) {
            return album;
        }
        if(getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ALBUMID).equals(what)) {
            return albumId;
        }
        return null;
    }

    @Override
    public Object getMeta(IPlaylist.PlaylistItemInfo.MetaKey what) {
        Object value = null;
        // Same mapping as the string overload, and any other MetaKey leaves value null; what must
        // be non-null, since switching on a null enum throws NullPointerException.
        switch (what) {
            case AUDIO_PATH:
                value = path;
                break;
            case START_LOCATION:
                value = 0;
                break;
            case DURATION:
                value = duration;
                break;
            case AUDIO_NAME:
                value = name;
                break;
            case COVER_URI:
                value = coverUrl;
                break;
            case AUDIO_ID:
                value = id;
                break;
            case AUDIO_ARTIST:
                value = artist;
                break;
            case AUDIO_ALBUM:
                value = album;
                break;
            case AUDIO_ALBUMID:
                value = albumId;
                break;
        }
        return value;
    }

    @Override
    public int isMmqEncoding() {
        // Exact, case-sensitive match: "MQA" gives 1, while "mqa" or a null format gives 0.
        return "MQA".equals(format)?1: 0;
    }
    @Override
    public void setCookedAudioInfo(CookedAudioInfo cookedAudioInfo) {
        // The superclass call runs first, and mCookedAudioInfo is read only after it returns.
        super.setCookedAudioInfo(cookedAudioInfo);
        // The stored object must be a SonyLocalCookedAudioInfo or null, otherwise the cast throws
        // ClassCastException.
        SonyLocalCookedAudioInfo sonyLocalCookedAudioInfo = (SonyLocalCookedAudioInfo) mCookedAudioInfo;
        if(sonyLocalCookedAudioInfo != null) {
            AudioDetail audioDetail = sonyLocalCookedAudioInfo.mAudioDetail;
            // Without an audio detail, the inherited sample rate, sample size and bit rate keep
            // their previous values.
            if(audioDetail != null) {
                mSampleRate = audioDetail.sampleRate;
                mSampleSize = audioDetail.sampleSize;
                mBitRate = audioDetail.bitRate;
            }
        }
    }
}

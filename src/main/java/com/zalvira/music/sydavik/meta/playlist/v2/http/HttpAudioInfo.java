/*
 * Describes one audio item reached by an HTTP or SMB URI, holding its path, its position within a
 * container file, its duration and its tags. It is built from explicit values or from a MediaInfo,
 * and in the MediaInfo case the source kind (ISO, CUE or plain file) can be inferred from the
 * record. getMeta answers metadata by MetaKey or by key string over the same keys. uuid() builds a
 * cached identity from uri, index, start location, source kind and main file. HttpAudioCooker
 * reads uri(), index(), startLocation(), displayName() and length() from it when cooking.
 */
package com.zalvira.music.sydavik.meta.playlist.v2.http;

import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sdk.Util;
import com.zalvira.music.sydavik.mediaprovider.HibyURI;
import com.zalvira.music.sydavik.mediaprovider.IMediaProvider;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.utils.LogPlus;

import java.util.List;

import org.apache.log4j.Logger;

public class HttpAudioInfo extends AudioInfo {
    public static final Logger logger = Logger.getLogger(HttpAudioInfo.class);

    /**
     * Type code returned by type() and listed among HttpAudioCooker's supported types.
     */
    public final static int MY_TYPE = 110;
    private IPlaylist.PlaylistItemInfo.FromWhere mWhere;
    private String mUuid;
    private String mUri;
    private int mStartLocation;
    private int mIndex;
    private int length;
    private String mArgsStr;
    private String mMainFile;
    private List<String> mArgList;

    /**
     * The only constructor that sets the argument string returned by args(); sample rate, bit
     * rate, quality and sample size are left as inherited.
     */
    public HttpAudioInfo(IMediaProvider provider, String uri, String album, String artist, String style,
                         String displayName, int startLocation, int index, IPlaylist.PlaylistItemInfo.FromWhere whichWhere,
                         String mainFile, int duration, String args) {
        super(provider);
        mUri = uri;
        mDisplayName = displayName;
        mAlbum = album;
        mArtist = artist;
        mStyle = style;
        mWhere = whichWhere;
        mStartLocation = startLocation;
        mIndex = index;
        mMainFile = mainFile;

        length = duration;
        mArgsStr = args;
    }

    /**
     * Copies path, tags, audio format and position from the MediaInfo; the start location is taken
     * from startLocationMilli.
     */
    public HttpAudioInfo(MediaInfo info, IPlaylist.PlaylistItemInfo.FromWhere whichWhere, String mainFile, IMediaProvider provider) {
        super(provider);
        mUri = info.path;
        mDisplayName = info.name;
        mAlbum = info.album;
        mArtist = info.artist;
        mStyle = info.style;
        mSampleSize = info.sampleSize;
        mStartLocation = info.startLocationMilli;
        mIndex = info.index;
        mQuality = info.quality;
        mSampleRate = info.sampleRate;
        mBitRate = info.bitRate;

        length = info.length;
        mMainFile = mainFile;
        mWhere = whichWhere;
    }

    public HttpAudioInfo(MediaInfo info, IMediaProvider provider) {
        this(info, null, null, provider);
        String extend = Util.getExtension(info.path);
        // The source kind is chosen in order: ISO when the path extension is "iso" in any case;
        // otherwise a plain audio file when there is no cuename and audiotype is not 1; otherwise
        // CUE. For example, a path ending ".ISO" gives ISO even with a cuename set.
        if (extend != null && extend.equalsIgnoreCase("iso")) {
            mWhere = IPlaylist.PlaylistItemInfo.FromWhere.ISO;
        } else if (info.cuename == null && info.audiotype != 1)
            mWhere = IPlaylist.PlaylistItemInfo.FromWhere.AUDIO_FILE;
        else {
            mWhere = IPlaylist.PlaylistItemInfo.FromWhere.CUE;
        }
    }

    private String generateUUID() {
        LogPlus.e("###muri->" + mUri);
        // For example, uri "a.flac", index 2, start 0, kind CUE and main file "b.cue" give
        // "[pathbase][uri=a.flac][index=2][startLocation=0][fromWhere=CUE,b.cue]"; without a main
        // file the comma part is dropped.
        return "[pathbase][uri=" + mUri + "][index=" + mIndex + "][startLocation=" + mStartLocation + "][fromWhere=" + fromWhere().name() + (mMainFile != null ? ("," + mMainFile) : "") + "]";
    }

    public List<String> argList() {
        return mArgList;
    }

    public String args() {
        return mArgsStr;
    }

    @Override
    public HibyURI onCreateHibyUri() {
        return null;
    }

    @Override
    public IPlaylist.PlaylistItemInfo.FromWhere fromWhere() {
        return mWhere;
    }

    public int index() {
        return mIndex;
    }

    public int length() {
        return length;
    }

    public String mainFile() {
        return mMainFile;
    }

    /**
     * Changes only the length reported by DURATION and length(); uuid does not include length, so
     * it is unaffected.
     */
    public void setDuration(int mDuration) {
        this.length = mDuration;
    }

    @Override
    public Object getMeta(IPlaylist.PlaylistItemInfo.MetaKey whichField) {
        Object result = null;
        // A null key throws NullPointerException at the switch; keys that are not listed give
        // null.
        switch (whichField) {
            case AUDIO_PATH:
                result = mUri;
                break;

            case START_LOCATION:
                result = mStartLocation;
                break;

            case DURATION:
                result = length;
                break;

            case AUDIO_NAME:
                result = mDisplayName;
                break;

            case COVER_URI:
                result = "audio-meta-file://" + mUri;
                break;

            case AUDIO_ID:
                // AUDIO_ID is always Integer 0 for these items.
                result = 0;
                break;

            case AUDIO_ARTIST:
                result = mArtist;
                break;

            case AUDIO_ALBUM:
                result = mAlbum;
                break;

            case AUDIO_STYLE:
                result = mStyle;
                break;
            case ALIA_NAME:
                result = mAliaName;
                break;
            case BIT_RATE:
                result = mBitRate;
                break;
            case SAMPLE_RATE:
                result = mSampleRate;
                break;
        }

        return result;
    }

    @Override
    public Object getMeta(String keyName) {
        // Matches the name against getKeyString of each MetaKey in turn and returns the same
        // values as the enum form; null or unknown names give null.
        if (null == keyName) {
            return null;
        }

        Object result = null;
        if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH).equals(keyName)) {
            result = mUri;
        } else if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.START_LOCATION).equals(keyName)) {
            result = mStartLocation;
        } else if (this.getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.DURATION).equals(keyName)) {
            result = length;
        } else if (this.getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_NAME).equals(keyName)) {
            result = mDisplayName;
        } else if (this.getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.COVER_URI).equals(keyName)) {
            result = "audio-meta-file://" + mUri;
        } else if (this.getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ID).equals(keyName)) {
            result = 0;
        } else if (this.getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ARTIST).equals(keyName)) {
            result = mArtist;
        } else if (this.getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ALBUM).equals(keyName)) {
            result = mAlbum;
        } else if (this.getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_STYLE).equals(keyName)) {
            result = mStyle;
        } else if (this.getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.ALIA_NAME).equals(keyName)) {
            result = mAliaName;
        } else if (this.getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.BIT_RATE).equals(keyName)) {
            result = mBitRate;
        } else if (this.getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.SAMPLE_RATE).equals(keyName)) {
            result = mSampleRate;
        }
        return result;
    }

    @Override
    public int type() {
        return MY_TYPE;
    }

    public String uri() {
        return mUri;
    }

    @Override
    public String uuid() {
        // Built once on the first call and then reused.
        if (mUuid == null) {
            mUuid = generateUUID();
        }
        return mUuid;
    }

    public int startLocation() {
        return mStartLocation;
    }
}

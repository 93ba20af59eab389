/*
 * Playlist item for a TelroTra track, identified mainly by its uuid. The uuid may carry markers
 * such as <name>, <cue_id> and [fromWhere=...] that decide equality and the item's origin.
 * Constructors fill the inherited display and audio fields from plain values, a MediaPath, another
 * item or an AudioDetail. The detail goes through setData, which also keeps it for path() and
 * getMeta. Each constructor that sets a uuid, and setData, recomputes the MMQ flag from the uuid
 * or path together with the quality.
 */
package com.zalvira.music.sydavik.meta.playlist.v2;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.mediaprovider.IMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.telrotra.TelroTraMediaPath;
import com.zalvira.music.sydavik.mediaprovider.telrotra.TelroTraProvider;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist.PlaylistItemInfo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.Util;

/**
 * Playlist item for TelroTra audio. type() reports MY_TYPE 4, and playlist name, index and uuid
 * identify the track.
 */
public class TelroTraAudioInfo extends AudioInfo {
    public static final int MY_TYPE = 4;
    protected String mPlaylistName = "";
    /**
     * Set only by the MediaPath and file-path constructors; elsewhere it stays empty.
     */
    protected String mParentPlaylistName = "";
    protected int mIndex = -1;

    protected String mUuid;

    protected int mChannel;
    protected int mDuration;
    /**
     * Detail last given to setData; until then it is null, and path() and the path meta return an
     * empty string.
     */
    protected AudioDetail audio;

    /**
     * Marker that separates the base uuid from extra text; equality ignores everything from its
     * last occurrence.
     */
    private static final String extraUuid="<name>";

    /**
     * Cuts the uuid at the last marker, so id<name>Song becomes id; a uuid without the marker is
     * returned unchanged.
     */
    private String deleteExtraUuid(String uuid){
        int index = uuid.lastIndexOf(extraUuid);
        if(index!=-1){
            return uuid.substring(0,index);
        }else {
            return uuid;
        }
    }

    /**
     * Any AudioInfo subclass can be equal to this one, not only TelroTra items. Only the uuids are
     * compared, each cut at its last marker.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;

        boolean isMyType =AudioInfo.class.isAssignableFrom(obj.getClass());
        if(!isMyType){
            return false;
        }

        AudioInfo audioInfo = (AudioInfo)obj;
        if (this.uuid() == null) {
            if (audioInfo.uuid() != null)
                return false;
        } else {
            // Both uuids are cut at their last <name> marker, so a<name>X and a<name>Y compare
            // equal.
            if (!deleteExtraUuid(uuid()).equals(deleteExtraUuid(audioInfo.uuid())))
                return false;
        }
        return true;
    }

    public TelroTraAudioInfo(String uuid, String playlistName, int index, String displayName, String artist,
                             int quality,
                             long sampleRate, int sampleSize,
                             IMediaProvider provider) {
        super(provider);
        mUuid = uuid;
        mPlaylistName = playlistName;
        mIndex = index;
        mDisplayName = displayName;
        mArtist = artist;
        mQuality = quality;
        mSampleSize = sampleSize;
        mSampleRate = sampleRate;
        setMmqInfomation(uuid,this.mQuality);
    }

    /**
     * This constructor sets no uuid and does not compute the MMQ flag.
     */
    public TelroTraAudioInfo(String playlistName, int index, String displayName, String artist,
                             String album,int duration,int sampleSize,long sampleRate,
                             long bitRate,int channel,IMediaProvider provider) {
        super(provider);
        mPlaylistName = playlistName;
        mIndex = index;
        mDisplayName = displayName;
        mArtist = artist;
        mAlbum = album;
        mDuration = duration;
        mSampleSize = sampleSize;
        mSampleRate = sampleRate;
        mBitRate = bitRate;
        mChannel = channel;
    }

    /**
     * Copies only playlist name, index, display name, artist, duration, quality and uuid; album,
     * sample data, detail and parent playlist name are not carried over.
     */
    public TelroTraAudioInfo(TelroTraAudioInfo src, IMediaProvider provider) {
        this(src.mPlaylistName, src.mIndex, src.displayName(), src.artist(), src.duration(), src.quality(), provider, src.uuid());
    }

    public TelroTraAudioInfo(String playlistName, int index, AudioDetail audio, IMediaProvider provider) {
        super(provider);
        mPlaylistName = playlistName;
        mIndex = index;

        setData(audio);
    }

    public TelroTraAudioInfo(String playlistName, int index, String displayName, String artist, int duration, int quality, IMediaProvider provider, String uuid) {
        super(provider);
        mPlaylistName = playlistName;
        mIndex = index;
        mDisplayName = displayName;
        mArtist = artist;
        mDuration = duration;
        mQuality = quality;
        mUuid = uuid;
        setMmqInfomation(uuid,this.mQuality);
    }

    public TelroTraAudioInfo(MediaPath path, IMediaProvider provider) {
        super(provider);
        // A directory names its own playlist and a file names its parent directory, each behind
        // the constant prefix; the parent playlist name gets the same value.
        if (path.isDirectory()) {
            mPlaylistName = ("2#0@[06]" + path.path());
        } else {
            mPlaylistName = ("2#0@[06]" + path.parent().path());
        }
        mParentPlaylistName = mPlaylistName;
        mIndex = path.index();
        mDisplayName = path.name();
        // Only a TelroTraMediaPath has a uuid; any other path gets an empty one.
        if (path instanceof TelroTraMediaPath) {
            mUuid = ((TelroTraMediaPath)path).uuid();
        }else{
            mUuid = "";
        }
        // Uses whatever mQuality holds at this point, because this constructor does not set it.
        setMmqInfomation(mUuid,this.mQuality);
    }

    public TelroTraAudioInfo(String playlistName, String uuid , int index, String filePath) {
        // The provider is looked up by TelroTraProvider.MY_ID. Only the parent playlist name is
        // set, and mPlaylistName stays "".
        super(MediaProviderManager.getInstance().getProvider(TelroTraProvider.MY_ID));
        mParentPlaylistName = playlistName;
        mUuid = uuid;
        mIndex = index;
        mDisplayName = filePath;
        setMmqInfomation(uuid,this.mQuality);
    }
    public TelroTraAudioInfo(IMediaProvider provider){
        super(provider);
    }
    @Override
    public int type() {
        return MY_TYPE;
    }

    public String playlistName() {
        return mPlaylistName;
    }

    public void setPlaylistName(String playlistName) {
        mPlaylistName = playlistName;
    }

    public String getParentPlaylistName() {
        return mParentPlaylistName;
    }

    public int index() {
        return mIndex;
    }

    /**
     * Empty string when no detail has been set or the detail has no path.
     */
    public String path() {
        return (audio != null && audio.path != null ? audio.path : "");
    }

    @Override
    public String uuid() {
        if (mUuid == null) {
            return "";
        }
        return mUuid;
    }

    public int duration() {
        return mDuration;
    }

    public void setAudio(AudioDetail audio) {
        setData(audio);
    }

    /**
     * A null detail is ignored and leaves every field as it was.
     */
    private void setData(AudioDetail audio) {
        if (audio != null) {
            mDisplayName = audio.name;
            mArtist = audio.artist;
            mAlbum = audio.album;
            mStyle = audio.style;
            mDuration = audio.length;
            mSampleSize = audio.sampleSize;
            mSampleRate = audio.sampleRate;
            mBitRate = audio.bitRate;
            mChannel = audio.channel;
            // Quality is taken from the detail only when the player is not in TelroTra mode.
            // Otherwise the previous mQuality is kept.
            if(!PlayerManager.getInstance().isTelroTra()){
                mQuality = audio.quality;
            }
            this.audio = audio;
            // Here the MMQ flag is computed from the detail path, not from the uuid.
            setMmqInfomation(audio.path,this.mQuality);
        }
    }

    /**
     * Derives mIsMmqEncoding from the quality and from whether the string contains a dot followed
     * by Util.getMmqFlag(). With that flag, quality 80 or below gives 1 and above 80 gives 0;
     * without it, only exactly 80 gives 1. For example, quality 90 with the flag gives 0, and
     * quality 60 without it gives 0. A null string leaves the value unchanged.
     */
    private void setMmqInfomation(String uuid,int quality){
        if(uuid!=null){
            if(uuid.contains("."+Util.getMmqFlag())){
                if(quality==80){
                    mIsMmqEncoding = 1;
                }else if(quality>80){
                    mIsMmqEncoding = 0;
                }else{
                    mIsMmqEncoding = 1;
                }
            }else{
                if(quality==80) {
                    mIsMmqEncoding = 1;
                }else{
                    mIsMmqEncoding = 0;
                }
            }
        }
    }

    public int channel() {
        return mChannel;
    }

    public AudioDetail audio() {
        return audio;
    }

    public void setUuid(String uuid) {
        mUuid = uuid;
    }
    @Override
    public FromWhere fromWhere() {
        // Origin is read from uuid markers in this order: a non-negative number between <cue_id>
        // and a later <name> means CUE, then [fromWhere=ISO] means ISO, then [fromWhere=CUE
        // followed by a comma means CUE. Anything else, or a null uuid, gives AUDIO_FILE.
        if (mUuid != null) {
            int index = mUuid.indexOf("<cue_id>");
            int i = mUuid.indexOf("<name>");
            // Both markers must come after position 0, with <name> after <cue_id>. For
            // x<cue_id>3<name>y the slice is <cue_id>3, and dropping its 8 marker characters
            // leaves 3.
            if(index>0&&i>0&&i>index) {
                String cueId = mUuid.substring(index, i).substring(8);
                try {
                    int tempVal = Integer.parseInt(cueId);
                    if (tempVal >= 0) {
                        return FromWhere.CUE;
                    }
                } catch (NumberFormatException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            if (mUuid.contains("[fromWhere=ISO]")) {
                return FromWhere.ISO;
            }
            int index1 = mUuid.indexOf("[fromWhere=");
            // The value must be non-empty and end at a comma, so [fromWhere=CUE,... matches but
            // [fromWhere=CUE] does not; the marker also must not start the uuid.
            if(index1>0){
                String substring = mUuid.substring(index1+"[fromWhere=".length());
                int index2 = substring.indexOf(",");
                if(index2>0){
                    String fromWhere = substring.substring(0,index2);
                    if(fromWhere.equals("CUE")){
                        return FromWhere.CUE;
                    }
                }
            }
        }

        return FromWhere.AUDIO_FILE;
    }

    @Override
    public Object getMeta(String key) {
        if (key == null) {
            return null;
        }
        if (getKeyString(PlaylistItemInfo.MetaKey.AUDIO_PATH).equals(key)) {
            return audio == null ? "" : (audio.path != null ? audio.path : "");
        } else if (getKeyString(PlaylistItemInfo.MetaKey.AUDIO_NAME).equals(key)) {
            return mDisplayName;
        } else if (getKeyString(PlaylistItemInfo.MetaKey.START_LOCATION).equals(key)) {
            return 0;
        } else if (getKeyString(PlaylistItemInfo.MetaKey.DURATION).equals(key)) {
            return mDuration;
        } else if (getKeyString(PlaylistItemInfo.MetaKey.COVER_URI).equals(key)) {
            return "";
        } else if (getKeyString(PlaylistItemInfo.MetaKey.AUDIO_ID).equals(key)) {
            return mUuid;
        } else if (getKeyString(PlaylistItemInfo.MetaKey.AUDIO_ARTIST).equals(key)) {
            return mArtist;
        }else if(getKeyString(PlaylistItemInfo.MetaKey.AUDIO_ALBUM).equals(key)){
            return mAlbum;
        }else if(getKeyString(PlaylistItemInfo.MetaKey.BIT_RATE).equals(key)){
            return mBitRate;
        }else if(getKeyString(PlaylistItemInfo.MetaKey.SAMPLE_RATE).equals(key)){
            return mSampleRate;
        }else if(getKeyString(PlaylistItemInfo.MetaKey.SAMPLE_SIZE).equals(key)){
            return mSampleSize;
        }else if(getKeyString(PlaylistItemInfo.MetaKey.CHANNEL).equals(key)){
            return mChannel;
        }else if(getKeyString(PlaylistItemInfo.MetaKey.QUALITY).equals(key)){
            return mQuality;
        }


        return null;
    }

    @Override
    public Object getMeta(IPlaylist.PlaylistItemInfo.MetaKey metaKey) {
        switch (metaKey) {
            case AUDIO_ID:
                return mUuid;
            case AUDIO_PATH:
                return audio == null ? "" : (audio.path != null ? audio.path : "");
            case COVER_URI:
                return "";
            case START_LOCATION:
                return 0;
            case DURATION:
                return mDuration;
            case AUDIO_NAME:
                return mDisplayName;
            case AUDIO_ARTIST:
                return mArtist;
            case AUDIO_STYLE:
                return mStyle;
            case AUDIO_ALBUM:
                return mAlbum;
            case BIT_RATE:
                return mBitRate;
            case SAMPLE_RATE:
                return mSampleRate;
            case SAMPLE_SIZE:
                return mSampleSize;
            case CHANNEL:
                return mChannel;
            case QUALITY:
                return mQuality;
        }
        return null;
    }

}

/*
 * Holds a track's metadata (name, album, artist, quality, sample details, play counts) for
 * subclasses to fill, and makes the uuid() string the track's identity. equals() and hashCode()
 * first handle two special uuid kinds. Online uuids are compared by their uri with the fromWhere
 * suffix removed. Pathbase uuids of local files under /root/ are compared by their AUDIO_FILE
 * part. Every other pair needs an exact uuid match. Favourite status can be checked through
 * Playlist or by looking the uuid up in the favourite media list.
 */
package com.zalvira.music.sydavik.meta.playlist.v2;

import android.text.TextUtils;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.sydavik.mediaprovider.IMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.PlaylistItem;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.utils.Util;

import org.apache.log4j.Logger;

/**
 * Subclasses supply type() and uuid(). Equality and hashing depend only on uuid().
 */
public abstract class AudioInfo extends AudioInfoBase {
    private static final Logger logger = Logger.getLogger(AudioInfo.class);
    public static final String COL_DISPLAYNAME = "display_name";
    public static final String COL_ALBUM = "album";
    public static final String COL_ARTIST = "artist";
    public static final String COL_SAMPLE_SIZE = "sample_size";
    public static final String COL_QUALITY = "quality";
    public static final String COL_PLAYCOUNT = "play_count";
    public static final int COLUMN_DISPLAY_NAME_INDEX = 1;
    public static final int COLUMN_ALBUM_INDEX = 2;
    public static final int COLUMN_ARTIST_INDEX = 3;
    public static final int COLUMN_SAMPLE_SIZE = 4;
    public static final int COLUMN_QUALITY_INDEX = 5;

    /**
     * Lists the six column names in display-name, album, artist, sample-size, quality, play-count
     * order; play_count has no matching index constant.
     */
    public static final String[] COLUMN_NAMES = { COL_DISPLAYNAME,
            COL_ALBUM,
            COL_ARTIST,
            COL_SAMPLE_SIZE,
            COL_QUALITY,
            COL_PLAYCOUNT
    };

    /**
     * This class only reads the play count and last-play value; the container subclass sets them
     * from its constructor arguments.
     */
    protected int mPlayCount;
    protected int mLastPlay;
    protected String mDisplayName;
    protected String mArtist;
    protected String mAlbum;
    /**
     * Becomes true in setCookedAudioInfo and is never reset anywhere in this class.
     */
    protected boolean mIsCooked = false;
    protected String mStyle;

    /**
     * There is no setter here, so subclasses write mQuality directly; the container copies its own
     * value into a restored item this way.
     */
    protected int mQuality = 0;
    protected int mSeq;

    protected int mSampleSize;
    protected long mSampleRate;
    protected long mBitRate;
    protected String mAliaName;
    protected int mIsMmqEncoding;
    protected String mAlbumArtist;
    /**
     * May be null even while mIsCooked is true.
     */
    protected CookedAudioInfo mCookedAudioInfo;

    /**
     * The provider is null here.
     */
    @Deprecated
    public AudioInfo() {
        super(null);
    }

    public String album() {
        return mAlbum;
    }

    public String albumArtist() {
        return mAlbumArtist;
    }

    public String aliaName() {
        return mAliaName;
    }

    public String artist() {
        return mArtist;
    }

    public long bitRate() {
        return mBitRate;
    }

    public String displayName() {
        return mDisplayName;
    }

    /**
     * Online and pathbase uuids have their own rules; all other uuids must match exactly.
     */
    @Override
    public boolean equals(Object o) {
        if ( this == o ) {
            return true;
        }
        if ( o == null ) {
            return false;
        }

        // The do/while(false) lets a failed type check break straight to the final return false.
        do {
            // Any subclass of AudioInfo passes this check, so different subclasses can be equal if
            // their uuids match.
            if( !AudioInfo.class.isAssignableFrom(o.getClass()) )
                break;

            AudioInfo compareObj = (AudioInfo) o;

            //如果两个UUID都是非空的在线uuid,则单独比较，需要去掉末尾的[fromWhere=部分
            if( !TextUtils.isEmpty(uuid()) && !TextUtils.isEmpty(compareObj.uuid()) ) {
                // When both uuids are online, the result is returned here and the exact comparison
                // below is never reached. If either stripped uri is empty, the two items are
                // unequal.
                if( uuid().startsWith("[online]") && compareObj.uuid().startsWith("[online]")) {
                    // Two online uuids whose uris differ only from the last "[fromWhere=" onward
                    // count as equal.
                    String srcUri = onlineUri(uuid());
                    String dstUri = onlineUri(compareObj.uuid());
                    boolean bresult = false;
                    do {
                        if( TextUtils.isEmpty(srcUri) || TextUtils.isEmpty(dstUri))
                            break;
                        if( !srcUri.equals(dstUri) )
                            break;
                        bresult = true;
                    }while(false);

                    return bresult;
                } else if(uuid().startsWith("[pathbase]") && compareObj.uuid().startsWith("[pathbase]")){
                    do {
                        // For pathbase items only the uri property is compared, not the rest of
                        // the uuid.
                        String srcUri = Util.removePropertyInUuid(uuid(), "uri");
                        String dstUri = Util.removePropertyInUuid(compareObj.uuid(), "uri");
                        if( !TextUtils.isEmpty(srcUri)) {
                            // The index is used only when the marker is present, so substring
                            // never gets -1. For example, "x[fromWhere=AUDIO_FILE,/root/a.flac]"
                            // is cut to "[fromWhere=AUDIO_FILE,/root/a.flac]".
                            int iIndex = srcUri.lastIndexOf("[fromWhere=AUDIO_FILE,");
                            if( srcUri.contains("[fromWhere=AUDIO_FILE,")) {
                                srcUri = srcUri.substring(iIndex);
                            }
                        }

                        if( !TextUtils.isEmpty(dstUri)) {
                            int iIndex = dstUri.lastIndexOf("[fromWhere=AUDIO_FILE,");
                            if( dstUri.contains("[fromWhere=AUDIO_FILE,")) {
                                dstUri = dstUri.substring(iIndex);
                            }
                        }

                        // This break leaves only the inner loop. Empty uris therefore fall through
                        // to the exact uuid comparison below; they do not return false here.
                        if( TextUtils.isEmpty(srcUri) || TextUtils.isEmpty(dstUri))
                            break;

                        //如果两个文件都在本地，则比较其路径，路径相等则返回相等
                        if( srcUri.startsWith("[fromWhere=AUDIO_FILE,/root/") &&
                                dstUri.startsWith("[fromWhere=AUDIO_FILE,/root/")&&
                                srcUri.equals(dstUri)) {
                            // Only matching local /root/ uris return here. Any other pathbase
                            // pair, including equal uris outside /root/, goes on to the exact
                            // full-uuid comparison.
                            return true;
                        }
                    }while(false);
                }
            }

            // Two null uuids are equal. A null uuid never equals a non-null one.
            if (uuid() == null) {
                if (compareObj.uuid() != null) {
                    return false;
                }
            }else if (!uuid().equals(compareObj.uuid())) {
                return false;
            }

            // Reached when both uuids are null or the two strings are equal.
            return true;
        }while(false);
        return  false;
    }

    /**
     * For online uuids the hash uses the uri without its fromWhere part, as equals() compares;
     * otherwise it uses the full uuid string.
     */
    @Override
    public int hashCode() {
        String id = uuid();
        if (id != null && id.startsWith("[online]")) {
            String uri = onlineUri(id);
            if (!TextUtils.isEmpty(uri)) {
                // When the stripped uri is empty, the code skips this return and hashes the full
                // uuid instead, using the same 31 + offset as the fallback.
                return 31 + uri.hashCode();
            }
        }
        return (31 + (id == null ? 0 : id.hashCode()));
    }

    /**
     * The uuid's uri up to its last "[fromWhere=", which equals() and hashCode() compare for
     * online items. For example, "abc[fromWhere=X]" becomes "abc". A uri without the marker is
     * left whole.
     */
    private static String onlineUri(String uuid) {
        // The uri property is read out of the uuid through Util. The result may be empty; equals()
        // treats an empty result as unequal.
        String uri = Util.removePropertyInUuid(uuid, "uri");
        if (!TextUtils.isEmpty(uri) && uri.contains("[fromWhere=")) {
            // lastIndexOf cuts only from the last marker, so any earlier "[fromWhere=" text stays
            // in the uri.
            uri = uri.substring(0, uri.lastIndexOf("[fromWhere="));
        }
        return uri;
    }

    public int sampleSize() {
        return mSampleSize;
    }

    public long sampleRate() {
        return mSampleRate;
    }

    public String style() {
        return mStyle;
    }

    public CookedAudioInfo getCookedAudioInfo() {
        return mCookedAudioInfo;
    }

    public int seq() {
        return mSeq;
    }

    public void setSeq(int seq) { mSeq = seq; }

    public boolean hasFavorite() {
        // Asks Playlist rather than scanning the favourite media list, as isFavorite() does below;
        // the two checks are separate.
        return Playlist.isFavorite(this);
    }

    public int lastPlay() {
        return mLastPlay;
    }

    public int playCount() {
        return mPlayCount;
    }

    public int quality() {
        return mQuality;
    }

    public abstract int type();

    public abstract String uuid();

    public boolean isCooked() { return mIsCooked; }

    /**
     * Marks the item cooked even when cai is null.
     */
    public void setCookedAudioInfo(CookedAudioInfo cai) {
        mCookedAudioInfo = cai;
        mIsCooked = true;
    }

    @Override
    public Object meta(int column) {
        // The base class has no column data, so every column yields null unless a subclass
        // overrides this.
        return null;
    }

    @Override
    public String getKeyString(IPlaylist.PlaylistItemInfo.MetaKey key) {
        // Each listed MetaKey maps to its storage key string. Keys not listed drop out of the
        // switch and get null.
        switch ( key ) {
            case ALIA_NAME:
                return "alia_name";
            case AUDIO_ALBUM:
                return "audio_album";
            case AUDIO_ALBUMID:
                return "audio_album_id";
            case AUDIO_ARTIST:
                return "audio_artist";
            case AUDIO_ID:
                return "audio_id";
            case AUDIO_NAME:
                return "audio_name";
            case AUDIO_PATH:
                return "audio_path";
            case AUDIO_STYLE:
                return "audio_style";
            case AUDIO_YEAR:
                return "audio_year";
            case BIT_RATE:
                return "bitrate";
            case COMMENT:
                return "comment";
            case CUE_PATH:
                return "cue_path";
            case CHANNEL:
                return "channel";
            case DURATION:
                return "duration";
            case FILE_SIZE:
                return "file_size";
            case ISO_PATH:
                return "iso_path";
            case M3U_PATH:
                return "m3u_path";
            case QUALITY:
                return "quality";
            case SAMPLE_RATE:
                return "sample_rate";
            case SAMPLE_SIZE:
                return "sample_size";
            case COVER_URI:
                return "cover_uri";
            case START_LOCATION:
                return "startLocation";
        }
        return null;
    }

    @Override
    public String toString() {
        return "AudioInfo{" +
                "mIsCooked=" + mIsCooked +
                ", mDisplayName='" + mDisplayName + '\'' +
                ", mArtist='" + mArtist + '\'' +
                ", mAlbum='" + mAlbum + '\'' +
                ", mStyle='" + mStyle + '\'' +
                ", mQuality=" + mQuality +
                ", mSeq=" + mSeq +
                ", mSampleSize=" + mSampleSize +
                ", mSampleRate=" + mSampleRate +
                ", mBitRate=" + mBitRate +
                ", mAliaName='" + mAliaName + '\'' +
                ", mIsMmqEncoding=" + mIsMmqEncoding +
                ", mAlbumArtist='" + mAlbumArtist + '\'' +
                ", mCookedAudioInfo=" + mCookedAudioInfo +
                '}';
    }

    /**
     * Always reports 0 while the MMQ function is off, whatever value is stored.
     */
    public int isMmqEncoding() {
        // The stored value is kept unchanged. Only what this method reports depends on the switch.
        if (Util.checkIsOpenMmqFunction()){
            return mIsMmqEncoding;
        }
        return 0;
    }

    public AudioInfo(IMediaProvider ps) {
        super(ps);
    }

    /**
     * Looks the uuid up in the favourite playlist. It is false when that list is null or empty.
     */
    public boolean isFavorite() {
        boolean isFav =false;
        MediaList<PlaylistItem> mediaLists = MediaListManager.getInstance().getFavPlaylist();
        if (mediaLists != null && mediaLists.size() > 0) {
            // The lookup goes by the uuid string, so membership follows uuid() rather than
            // equals().
            int idx = mediaLists.indexOf(uuid());
            if (idx >= 0) {
                isFav=true;
            }
        }
        return  isFav;
    }
}

/*
 * Holds the metadata of one audio entry and moves it between Android components as a Parcelable.
 * Two public constructors build it from either decoded strings or raw tag byte arrays. Both look
 * up a charset name for the file path through the DatabaseImpl singleton and pass text fields
 * through a convertToEncoding overload before storing them. writeToParcel and the private Parcel
 * constructor must use the same field order, because CREATOR rebuilds instances by reading values
 * back in sequence. equals and hashCode use name and path, and equals also compares
 * startLocationMilli; saFormatToString turns SA_FORMAT codes into display labels.
 */
package com.zalvira.music.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaInfo implements Parcelable {

    /**
     * The three flag values are distinct single bits (2, 4 and 8), so they can be ORed together
     * into one int and tested one at a time with a bitwise AND.
     */
    public static final int FLAG_COMBINE_TO_PLAYLIST_BEGIN = 0x00000002;
    public static final int FLAG_COMBINE_TO_PLAYLIST_END = 0x00000004;
    public static final int FLAG_ISO_MEDIAINFO = 0x00000008;

    /**
     * Integer codec codes accepted by saFormatToString; SA_FORMAT_UNKNOWN has no case there, so it
     * yields the caller's default label.
     */
    public static final int SA_FORMAT_UNKNOWN = 0x0000;
    public static final int SA_FORMAT_PCM = 0x0001;
    public static final int SA_FORMAT_ADPCM = 0x0002;
    public static final int SA_FORMAT_IEEE_FLOAT = 0x0003;
    public static final int SA_FORMAT_ALAW = 0x0006;
    public static final int SA_FORMAT_MULAW = 0x0007;
    public static final int SA_FORMAT_DTS_MS = 0x0008;
    public static final int SA_FORMAT_DRM = 0x0009;
    public static final int SA_FORMAT_WMAS = 0x000A;
    public static final int SA_FORMAT_WMSP2 = 0x000B;
    public static final int SA_FORMAT_DVI_ADPCM = 0x0011;
    public static final int SA_FORMAT_YAMAHA_ADPCM = 0x0020;
    public static final int SA_FORMAT_TRUESPEECH = 0x0022;
    public static final int SA_FORMAT_GSM610 = 0x0031;
    public static final int SA_FORMAT_MSNAUDIO = 0x0032;
    public static final int SA_FORMAT_MSG723 = 0x0042;
    public static final int SA_FORMAT_MPEG = 0x0050;
    public static final int SA_FORMAT_MPEGLAYER3 = 0x0055;
    public static final int SA_FORMAT_AMR_NB = 0x0057;
    public static final int SA_FORMAT_AMR_WB = 0x0058;
    public static final int SA_FORMAT_DK3 = 0x0061;
    public static final int SA_FORMAT_DK4 = 0x0062;
    public static final int SA_FORMAT_G726 = 0x0045;
    public static final int SA_FORMAT_DOLBY_AC3_SPDIF = 0x0092;
    public static final int SA_FORMAT_ULEAD_DV_AUDIO_NTSC = 0x0215;
    public static final int SA_FORMAT_ULEAD_DV_AUDIO_PAL = 0x0216;
    public static final int SA_FORMAT_AAC = 0x0116;
    public static final int SA_FORMAT_A52 = 0x2000;
    public static final int SA_FORMAT_DTS = 0x2001;
    public static final int SA_FORMAT_FFMPEG_AAC = 0x706D;
    public static final int SA_FORMAT_WMA1 = 0x0160;
    public static final int SA_FORMAT_WMA2 = 0x0161;
    public static final int SA_FORMAT_WMAP = 0x0162;
    public static final int SA_FORMAT_WMAL = 0x0163;
    public static final int SA_FORMAT_WMASPDIF = 0x0164;
    public static final int SA_FORMAT_ATRAC3 = 0x0270;
    public static final int SA_FORMAT_SONY_ATRAC3 = 0x0272;
    public static final int SA_FORMAT_VORBIS = 0X566F;
    public static final int SA_FORMAT_INDEO_AUDIO = 0x0402;
    public static final int SA_FORMAT_SIPRO = 0x0130;
    public static final int SA_FORMAT_AAC_2 = 0x1601;
    public static final int SA_FORMAT_AAC_LATM = 0x1602;
    public static final int SA_FORMAT_G723_1	=	0xA100;
    public static final int SA_FORMAT_AAC_MS = 0XA106;
    public static final int SA_FORMAT_SPEEX = 0XA109;
    public static final int SA_FORMAT_GSM_AMR_FIXED	=	0x7A21;
    public static final int SA_FORMAT_GSM_AMR	=	0x7A22;
    public static final int SA_FORMAT_DIVIO_AAC	=	0x4143;
    public static final int SA_FORMAT_ALAC	=	0xA1AC;
    public static final int SA_FORMAT_FLAC	=	0xF1AC;
    public static final int SA_FORMAT_DSD	=	0xD5D0;
    public static final int SA_FORMAT_DST	=	0xD570;
    public static final int SA_FORMAT_APE	=	0xAFE0;
    public static final int SA_FORMAT_VORB_1	=	0X674F;
    public static final int SA_FORMAT_VORB_2	=	0X6750;
    public static final int SA_FORMAT_VORB_3	=	0X6751;

    public static final int SA_FORMAT_VORB_1PLUS	=	0X676F;
    public static final int SA_FORMAT_VORB_2PLUS	=	0X6770;
    public static final int SA_FORMAT_VORB_3PLUS	=	0X6771;
    /**
     * Opus
     */
    public static final int SA_FORMAT_OPUS = 0X945;
    public static final int SA_FORMAT_MMQ = 0XFAC0;
    public static final int SA_FORMAT_MMQ_STUDIO = 0XFAC1;

    /**
     * Required by the Parcelable contract: createFromParcel delegates to the private Parcel
     * constructor, and newArray only allocates an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<MediaInfo> CREATOR = new Parcelable.Creator<MediaInfo>() {
        @Override
        public MediaInfo createFromParcel(Parcel source) {
            return new MediaInfo(source);
        }

        @Override
        public MediaInfo[] newArray(int size) {
            return new MediaInfo[size];
        }
    };

    /**
     * Set only by the Parcel constructor or by direct assignment, since neither public constructor
     * takes it; it is also the last value written to and read from a parcel, despite being
     * declared first.
     */
    public String   uri;
    public String   name;
    /**
     * Forms part of identity in equals together with name and path.
     */
    public int      startLocationMilli;
    public int      length;
    public long     size;
    public String   comment;
    public String   album;
    public String   artist;
    public String   style;
    public String   year;
    public long     bitRate;
    public long sampleRate;
    public int sampleSize;
    public int channel;
    public int      quality;
    public String   path;
    public String   codecInfo;
    public int trackNo;
    public int diskNo;
    public int flags;
    public int index;
    /**
     * Like cuename below, not a parameter of either public constructor, so it stays 0 or null
     * unless assigned directly or read from a parcel.
     */
    public int      audiotype;
    public String   cuename;
    public int saFormat;
    public int isMmqEncoding;

    public String albumArtist;

    /**
     * Encodes the text into bytes with the named charset and decodes those bytes with the same
     * charset, so for text that charset can fully represent the result equals the input. Null text
     * yields null.
     */
    private static String convertToEncoding(String text, String encoding){
        if (null == text) {
            return null;
        }

        String mediaName = null;
        try {
            byte[] nameBytes = text.getBytes(encoding);
            mediaName = new String(nameBytes, encoding);
        } catch (Exception e) {
            e.printStackTrace();
            // If either step throws, for example because the charset name is unknown, the stack
            // trace is printed and the text is kept as given, so the caller never gets null for
            // non-null input.
            mediaName = text;
        }

        return mediaName;
    }

    /**
     * Returns the charset name stored for this file path by the DatabaseImpl singleton. The string
     * constructor treats a null result as no conversion, while the byte-array constructor passes
     * the result on without checking it.
     */
    private String getAudioConfigMetaEncoding(String path) {
        return DatabaseImpl.getInstance().getAudioConfigMetaEncoding(path);
    }

    /**
     * Decodes raw tag bytes into a String after cutting off a trailing two-byte zero terminator
     * and any zero padding after it. Null input yields null, and arrays of 4 bytes or fewer are
     * decoded without trimming.
     */
    private static String convertToEncoding(byte[] bytes, String encoding){

        if (null == bytes) {
            return null;
        }

        try {
            if(bytes.length > 4){
                // Scan two-byte units from the end for a zero pair preceded by data and cut there
                int endIndex = -1;
                // i starts at the last index and steps down by 2 to index 4, so the pairs checked
                // line up with the end of the array. Example with 8 bytes 41 00 42 00 00 00 00 00:
                // at i=7, bytes 4 and 5 are also zero, so the scan goes on. At i=5, bytes 4 and 5
                // are zero and byte 2 is 0x42, so endIndex becomes 4.
                for (int i = bytes.length - 1; i >= 4; i -= 2) {
                    if ((bytes[i] & 0xFF) == 0x00
                        && (bytes[i-1] & 0xFF) == 0x00
                        && ((bytes[i-2] & 0xFF) != 0x00
                            || (bytes[i-3] & 0xFF) != 0x00)) {
                        // endIndex is the index of the terminator's first zero byte, which is also
                        // the count of bytes to keep; in the example above, 41 00 42 00 remains.
                        endIndex = i-1;
                        break;
                    }
                }
                // -1 means no zero pair with data before it was found, which includes an all-zero
                // array, so the bytes are decoded whole.
                if (-1 != endIndex) {
                    byte[] newBytes = new byte[endIndex];
                    System.arraycopy(bytes, 0, newBytes, 0, endIndex);
                    bytes = newBytes;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String result = null;
        try {
            result = new String(bytes, encoding);
        } catch (Exception e) {
            e.printStackTrace();
            // If decoding with the given name throws, the platform default charset is used, so a
            // non-null array always yields a string.
            result = new String(bytes);
        }

        return result;
    }

    /**
     * Maps a codec code to a short display label and returns defaultValue unchanged, possibly
     * null, for any code without a case. Several codes share one label. For example,
     * SA_FORMAT_AAC_LATM and SA_FORMAT_DIVIO_AAC both give "AAC", and SA_FORMAT_WMAS gives the
     * same "WMA" as the WMA1 to WMASPDIF group.
     */
    public static String saFormatToString(int saFormat,String defaultValue){
        switch (saFormat){
            case MediaInfo.SA_FORMAT_PCM:
                return "PCM";
            case MediaInfo.SA_FORMAT_ADPCM:
                return "ADPCM";
            case MediaInfo.SA_FORMAT_IEEE_FLOAT:
                return "IEEE Float";
            case MediaInfo.SA_FORMAT_ALAW:
                return "ALAW";
            case MediaInfo.SA_FORMAT_MULAW:
                return "MULAW";
            case MediaInfo.SA_FORMAT_DTS_MS:
                return "Microsoft DTS";
            case MediaInfo.SA_FORMAT_DRM:
                return "DRM";
            case MediaInfo.SA_FORMAT_WMAS:
                return "WMA";
            case MediaInfo.SA_FORMAT_WMSP2:
                return "Windows Media RT Voice";
            case MediaInfo.SA_FORMAT_DVI_ADPCM:
                return "DVI ADPCM";
            case MediaInfo.SA_FORMAT_YAMAHA_ADPCM:
                return "Yamaba";
            case MediaInfo.SA_FORMAT_TRUESPEECH:
                return "True Speech";
            case MediaInfo.SA_FORMAT_GSM610:
                return "GSM610";
            case MediaInfo.SA_FORMAT_MSNAUDIO:
                return "MSN Audio";
            case MediaInfo.SA_FORMAT_MSG723:
                return "G723";
            case MediaInfo.SA_FORMAT_MPEG:
                return "MPEG";
            case MediaInfo.SA_FORMAT_MPEGLAYER3:
                return "MPEG-Layer 3";
            // Both AMR codes fall through to one label, and the GSM AMR pair further down returns
            // that same "AMR".
            case MediaInfo.SA_FORMAT_AMR_NB:
            case MediaInfo.SA_FORMAT_AMR_WB:
                return "AMR";

            case MediaInfo.SA_FORMAT_DK3:
                return "DK3";
            case MediaInfo.SA_FORMAT_DK4:
                return "DK4";
            case MediaInfo.SA_FORMAT_G726:
                return "G726";
            case MediaInfo.SA_FORMAT_DOLBY_AC3_SPDIF:
                return "Dolby AC3";
            case MediaInfo.SA_FORMAT_ULEAD_DV_AUDIO_NTSC:
            case MediaInfo.SA_FORMAT_ULEAD_DV_AUDIO_PAL:
                return "Ulead";
            case MediaInfo.SA_FORMAT_A52:
                return "A52";
            case MediaInfo.SA_FORMAT_DTS:
                return "DTS";
            case MediaInfo.SA_FORMAT_FFMPEG_AAC:
            case MediaInfo.SA_FORMAT_AAC:
            case MediaInfo.SA_FORMAT_AAC_2:
            case MediaInfo.SA_FORMAT_AAC_LATM:
            case MediaInfo.SA_FORMAT_AAC_MS:
            case MediaInfo.SA_FORMAT_DIVIO_AAC:
                return "AAC";
            case MediaInfo.SA_FORMAT_WMA1:
            case MediaInfo.SA_FORMAT_WMA2:
            case MediaInfo.SA_FORMAT_WMAP:
            case MediaInfo.SA_FORMAT_WMAL:
            case MediaInfo.SA_FORMAT_WMASPDIF:
                return "WMA";
            case MediaInfo.SA_FORMAT_SIPRO:
                return "SIPRO";
            case MediaInfo.SA_FORMAT_ATRAC3:
                return "ATRAC3";
            case MediaInfo.SA_FORMAT_SONY_ATRAC3:
                return "Song ATRAC3";
            // SA_FORMAT_VORBIS has its own label, separate from the six VORB codes grouped just
            // below.
            case MediaInfo.SA_FORMAT_VORBIS:
                return "VORBIS";
            case MediaInfo.SA_FORMAT_VORB_1:
            case MediaInfo.SA_FORMAT_VORB_2:
            case MediaInfo.SA_FORMAT_VORB_3:
            case MediaInfo.SA_FORMAT_VORB_1PLUS:
            case MediaInfo.SA_FORMAT_VORB_2PLUS:
            case MediaInfo.SA_FORMAT_VORB_3PLUS:

                return "VORB";
            case MediaInfo.SA_FORMAT_INDEO_AUDIO:
                return "Indeo Audio";
            case MediaInfo.SA_FORMAT_G723_1:
                return "G723";
            case MediaInfo.SA_FORMAT_SPEEX:
                return "Speex";
            case MediaInfo.SA_FORMAT_GSM_AMR:
            case MediaInfo.SA_FORMAT_GSM_AMR_FIXED:
                return "AMR";
            case MediaInfo.SA_FORMAT_ALAC:
                return "ALAC";
            case MediaInfo.SA_FORMAT_FLAC:
                return "FLAC";
            case MediaInfo.SA_FORMAT_DSD:
                return "DSD";
            case MediaInfo.SA_FORMAT_DST:
                return "DST";
            case MediaInfo.SA_FORMAT_APE:
                return "APE";
            case MediaInfo.SA_FORMAT_OPUS:
                return "OPUS";
            // Both MMQ labels are built at call time from Util.getMmqFlagH(); the studio variant
            // appends " Studio" to that value.
            case MediaInfo.SA_FORMAT_MMQ:
                return Util.getMmqFlagH();
            case MediaInfo.SA_FORMAT_MMQ_STUDIO:
                return Util.getMmqFlagH()+" Studio";
            default:
                return defaultValue;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (null == o) return false;
        if (getClass() != o.getClass()) return false;
        MediaInfo other = (MediaInfo) o;
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }

        if (path == null) {
            if (other.path != null) {
                return false;
            }
        } else if (!path.equals(other.path)) {
            return false;
        }

        // Checked last: entries with equal name and path but a different startLocationMilli are
        // unequal.
        return other.startLocationMilli == this.startLocationMilli;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((path == null) ? 0 : path.hashCode());
        result = prime * result + (int)(startLocationMilli ^ (startLocationMilli >>> 32));
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.startLocationMilli);
        dest.writeInt(this.length);
        dest.writeLong(this.size);
        dest.writeString(this.comment);
        dest.writeString(this.album);
        dest.writeString(this.artist);
        dest.writeString(this.style);
        dest.writeString(this.year);
        dest.writeLong(this.bitRate);
        dest.writeLong(this.sampleRate);
        dest.writeInt(this.sampleSize);
        dest.writeInt(this.channel);
        dest.writeInt(this.quality);
        dest.writeString(this.path);
        dest.writeInt(this.flags);
        dest.writeInt(this.index);
        dest.writeInt(this.trackNo);
        dest.writeInt(this.diskNo);
        dest.writeInt(this.audiotype);
        dest.writeString(this.cuename);
        dest.writeInt(this.saFormat);
        dest.writeString(this.codecInfo);
        dest.writeInt(this.isMmqEncoding);
        dest.writeString(this.albumArtist);
        dest.writeString(this.uri);
    }

    /**
     * Mirror of writeToParcel. Fields are assigned directly, so no charset conversion runs on text
     * that arrives through a parcel.
     */
    private MediaInfo(Parcel in) {
        this.name = in.readString();
        this.startLocationMilli = in.readInt();
        this.length = in.readInt();
        this.size = in.readLong();
        this.comment = in.readString();
        this.album = in.readString();
        this.artist = in.readString();
        this.style = in.readString();
        this.year = in.readString();
        this.bitRate = in.readLong();
        this.sampleRate = in.readLong();
        this.sampleSize = in.readInt();
        this.channel = in.readInt();
        this.quality = in.readInt();
        this.path = in.readString();
        this.flags = in.readInt();
        this.index = in.readInt();
        this.trackNo = in.readInt();
        this.diskNo = in.readInt();
        this.audiotype = in.readInt();
        this.cuename = in.readString();
        this.saFormat = in.readInt();
        this.codecInfo = in.readString();
        this.isMmqEncoding = in.readInt();
        this.albumArtist = in.readString();
        this.uri = in.readString();
    }

    /**
     * Every field starts as null or 0 and must be assigned directly.
     */
    public MediaInfo() {
    }

    /**
     * Builds an instance from already decoded strings. When a charset is configured for path,
     * name, comment, album, artist and style are passed through the string convertToEncoding.
     * Year, codecInfo and albumArtist are always stored as given.
     */
    public MediaInfo(String name,
                     int startLocationMilli,
                     int length,
                     long size,
                     String comment,
                     String album,
                     String artist,
                     String style,
                     String year,
                     long bitRate,
                     long sampleRate,
                     int sampleSize,
                     int channel,
                     int quality,
                     String path,
                     int flags,
                     int index,
                     int trackNo,
                     int diskNo,
                     int saformat,
                     String codecInfo,
                     int isMmqEncoding,
                     String albumArtist) {


        String encodinglyrc = null;
        // The assignment inside the condition fetches the charset name once. When it is null, all
        // five strings are stored unchanged.
        if (null != (encodinglyrc = getAudioConfigMetaEncoding(path))) {

            // Each call round-trips the string through the configured charset; a failed conversion
            // keeps the original string.
            name = convertToEncoding(name, encodinglyrc);

            comment = convertToEncoding(comment, encodinglyrc);

            album = convertToEncoding(album, encodinglyrc);

            artist = convertToEncoding(artist, encodinglyrc);

            style = convertToEncoding(style, encodinglyrc);
        }


        // Parameters are copied only after conversion, so the fields receive the converted
        // strings.
        this.name = name;
        this.startLocationMilli = startLocationMilli;
        this.length = length;
        this.size = size;
        this.comment = comment;
        this.album = album;
        this.artist = artist;
        this.style = style;
        this.year = year;
        this.bitRate = bitRate;
        this.sampleRate = sampleRate;
        this.sampleSize = sampleSize;
        this.channel = channel;
        this.quality = quality;
        this.path = path;


        this.flags = flags;

        this.index = index;

        this.trackNo = trackNo;
        this.diskNo = diskNo;

        this.saFormat = saformat;

        this.codecInfo = codecInfo;

        this.isMmqEncoding = isMmqEncoding;

        this.albumArtist = albumArtist;
    }

    /**
     * Builds an instance from raw tag byte arrays. Name, comment, album, artist, style and album
     * artist are each trimmed of a trailing zero terminator and decoded with the charset
     * configured for path. Year and codecInfo arrive as strings and are stored unchanged.
     */
    public MediaInfo(byte[] nameArray,
                     int startLocationMilli,
                     int length,
                     long size,
                     byte[] commentArray,
                     byte[] albumArray,
                     byte[] artistArray,
                     byte[] styleArray,
                     String year,
                     long bitRate,
                     long sampleRate,
                     int sampleSize,
                     int channel,
                     int quality,
                     String path,
                     int flags,
                     int index,
                     int trackNo,
                     int diskNo,
                     int saformat,
                     String codecInfo,
                     int isMmqEncoding,
                     byte[] albumArtist) {

        // Fetched once and shared by all six decodes below.
        String encodinglyrc = getAudioConfigMetaEncoding(path);
        String name = convertToEncoding(nameArray, encodinglyrc);

        String comment = convertToEncoding(commentArray, encodinglyrc);

        String album = convertToEncoding(albumArray, encodinglyrc);

        String artist = convertToEncoding(artistArray, encodinglyrc);

        String style = convertToEncoding(styleArray, encodinglyrc);

        // Unlike the string constructor, which stores albumArtist without conversion, this
        // constructor decodes album artist like the other tags.
        String mAlbumArtist = convertToEncoding(albumArtist, encodinglyrc);

        this.name = name;
        this.startLocationMilli = startLocationMilli;
        this.length = length;
        this.size = size;
        this.comment = comment;
        this.album = album;
        this.artist = artist;
        this.style = style;
        this.year = year;
        this.bitRate = bitRate;
        this.sampleRate = sampleRate;
        this.sampleSize = sampleSize;
        this.channel = channel;
        this.quality = quality;
        this.path = path;

        this.flags = flags;

        this.index = index;

        this.trackNo = trackNo;
        this.diskNo = diskNo;

        this.saFormat = saformat;

        this.codecInfo = codecInfo;

        this.isMmqEncoding = isMmqEncoding;

        this.albumArtist = mAlbumArtist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "MediaInfo{" +
                "name='" + name + '\'' +
                ", startLocationMilli=" + startLocationMilli +
                ", length=" + length +
                ", size=" + size +
                ", comment='" + comment + '\'' +
                ", album='" + album + '\'' +
                ", artist='" + artist + '\'' +
                ", style='" + style + '\'' +
                ", year='" + year + '\'' +
                ", bitRate=" + bitRate +
                ", sampleRate=" + sampleRate +
                ", sampleSize=" + sampleSize +
                ", channel=" + channel +
                ", quality=" + quality +
                ", path='" + path + '\'' +
                ", codecInfo='" + codecInfo + '\'' +
                ", trackNo=" + trackNo +
                ", diskNo=" + diskNo +
                ", flags=" + flags +
                ", index=" + index +
                ", audiotype=" + audiotype +
                ", cuename='" + cuename + '\'' +
                ", saFormat=" + saFormat +
                ", isMmqEncoding=" + isMmqEncoding +
                ", albumArtist='" + albumArtist + '\'' +
                '}';
    }
}

/*
 * Persists one audio track's metadata as an ActiveAndroid model and answers library queries over
 * the stored rows. Instances come from fromMediaInfo, the full constructor or copy, and save
 * writes them only when checkValid passes, so an item with zero length is not written through
 * save. The static finders build Select or Delete queries; those that select one distinct column,
 * except listAlbums, unwrap it into a List of String. equals compares path, name and length while
 * hashCode uses path alone, which keeps the two consistent.
 */
package app.audio.model;

import android.content.Context;
import android.util.Log;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.meta.DefaultDbName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AudioItem2 extends Model implements Serializable {
    public static final String TABLE_NAME = "AudioItem";

    public static final String ALBUM = "Album";
    public static final String ARTIST = "Artist";
    public static final String ASCII_FILE_NAME = "Ascii_FileName";
    public static final String ASCII_NAME = "Ascii_Name";
    public static final String AUDIO_INDEX = "audio_index";
    public static final String AUDIO_TYPE = "audio_type";
    /**
     * Codes for audioType; this class never assigns that field, so a new or copied item holds 0,
     * AUDIO_TYPE_NORMAL, until a caller sets it.
     */
    public static final int AUDIO_TYPE_NORMAL = 0;
    public static final int AUDIO_TYPE_CUE = 1;
    public static final int AUDIO_TYPE_OTHER = 2;
    public static final String BIT_RATE = "BitRate";
    public static final String CHANNEL = "Channel";
    public static final String CODEC = "Codec";
    public static final String COMMENT = "Comment";
    public static final String CREATE_TIME = "Create_Time";
    public static final String CUE_NAME = "cue_name";
    public static final String DISK_NO = "disk_no";
    public static final String FIRST_PLAY_TIME = "FirstPlayTime";
    public static final String LAST_MODIFIED = "Last_Modified";
    public static final String LAST_PLAY_TIME = "LastPlayTime";
    public static final String LENGTH = "Length";
    public static final String NAME = "Name";
    public static final String PATH = "Path";
    public static final String PLAY_COUNT = "PlayCount";
    public static final String QUALITY = "Quality";
    public static final String SAMPLE_RATE = "SampleRate";
    public static final String SAMPLE_SIZE = "SampleSize";
    public static final String SIZE = "Size";
    public static final String SOURCE = "Source";
    public static final String START_LOCATION = "StartLocation";
    public static final String STYLE = "Style";
    public static final String TRACK_NO = "track_no";
    public static final String USER_SCORE = "UserScore";
    public static final String YEAR = "Year";
    /**
     * Fixed serialization id, so serialized items stay readable as long as this value is
     * unchanged.
     */
    private static final long serialVersionUID = 1;
    public String album;
    public String artist;
    public int audioType;
    public long bitRate;
    public int channel;
    public int codec;
    public String codecInfo;
    public String comment;
    public long createTime;
    public String cueName;
    public int diskNo;
    public long fileCreated;
    public long fileModified;
    public long firstPlayTime;
    public int index;
    public long lastModified;
    public long lastPlayTime;
    /**
     * Zero marks the item invalid: checkValid, and through it save, rejects it, and equals
     * compares it.
     */
    public int length;
    public String name;
    public String path;
    public int playCount;
    public int quality;
    public long sampleRate;
    public int sampleSize;
    public long size;
    public int source;
    /**
     * fromMediaInfo fills this from MediaInfo.startLocationMilli, so items built that way hold
     * milliseconds.
     */
    public int startLocation;
    public String style;
    public int trackNo;
    public int userScore;
    public String year;

    /**
     * Maps three DefaultDbName values to localized string resources and returns null for a null
     * context or any other value; a null name makes the switch throw NullPointerException, because
     * switching on an enum dereferences it.
     */
    public static String GetDeafultDbName(Context context, DefaultDbName name) {
        if (context == null) {
            return null;
        }
        switch (name) {
            case ArtristName:
                return context.getResources().getString(R.string.db_artist_name);
            case AlbumDBName:
                return context.getResources().getString(R.string.db_album_name);
            case StyleDBNAME:
                return context.getResources().getString(R.string.db_style_name);
            default:
                return null;
        }
    }

    /**
     * Builds a new model carrying the nineteen fields assigned below; audioType, codec, codecInfo,
     * comment, createTime, fileCreated, fileModified, firstPlayTime, lastModified, lastPlayTime,
     * source and userScore keep their defaults. As a new instance it has no row id from the
     * source, so saving it inserts a row. A null argument throws NullPointerException.
     */
    public static AudioItem2 copy(AudioItem2 audioItem) {
        AudioItem2 another = new AudioItem2();
        another.name = audioItem.name;
        another.length = audioItem.length;
        another.startLocation = audioItem.startLocation;
        another.size = audioItem.size;
        another.album = audioItem.album;
        another.artist = audioItem.artist;
        another.style = audioItem.style;
        another.year = audioItem.year;
        another.bitRate = audioItem.bitRate;
        another.sampleRate = audioItem.sampleRate;
        another.sampleSize = audioItem.sampleSize;
        another.channel = audioItem.channel;
        another.path = audioItem.path;
        another.playCount = audioItem.playCount;
        another.index = audioItem.index;
        another.quality = audioItem.quality;
        another.trackNo = audioItem.trackNo;
        another.diskNo = audioItem.diskNo;
        another.cueName = audioItem.cueName;
        return another;
    }

    /**
     * Only an exact zero length fails, so a negative length passes; a failure is logged with the
     * path, or "unknow" when path is null.
     */
    public boolean checkValid() {
        boolean isLengthOk = true;
        if (this.length == 0) {
            isLengthOk = false;
        }
        boolean valid = isLengthOk;
        if (!valid) {
            Log.e("Tag", new StringBuilder().append(this.path != null ? this.path : "unknow").append(" checkValid ").append(valid).toString());
        }
        return valid;
    }

    /**
     * Takes cueName before codecInfo, the reverse of the field order, and sets neither audioType
     * nor any time, source or score field.
     */
    public AudioItem2(String name, int length, int start, long size, String album, String artist, String style, String year, long bitRate, long sampleRate, int sampleSize, int channel, int quality, String path, int playCount, int index, int trackNo, int diskNo, String cueName, String codecInfo) {
        this.name = name;
        this.length = length;
        this.startLocation = start;
        this.size = size;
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
        this.playCount = playCount;
        this.index = index;
        this.trackNo = trackNo;
        this.diskNo = diskNo;
        this.codecInfo = codecInfo;
        this.cueName = cueName;
    }

    public AudioItem2() {
    }

    /**
     * Returns 0L without touching the database when checkValid fails, otherwise the row id from
     * the ActiveAndroid save, so 0L here means the item was rejected.
     */
    @Override
    public Long save() {
        if (!checkValid()) {
            return 0L;
        }
        return super.save();
    }

    /**
     * Returns null for null input; otherwise every new item starts with playCount 0 whatever the
     * source holds.
     */
    public static AudioItem2 fromMediaInfo(MediaInfo mediaInfo) {
        if (mediaInfo == null) {
            return null;
        }
        return new AudioItem2(mediaInfo.name, mediaInfo.length, mediaInfo.startLocationMilli, mediaInfo.size, mediaInfo.album, mediaInfo.artist, mediaInfo.style, mediaInfo.year, mediaInfo.bitRate, mediaInfo.sampleRate, mediaInfo.sampleSize, mediaInfo.channel, mediaInfo.quality, mediaInfo.path, 0, mediaInfo.index, mediaInfo.trackNo, mediaInfo.diskNo, mediaInfo.cuename, mediaInfo.codecInfo);
    }

    /**
     * COLLATE NOCASE makes the match ignore ASCII case, so "abbey road" finds rows stored as
     * "Abbey Road"; the album is bound as a parameter.
     */
    public static List<AudioItem2> findByAlbum(String album) {
        return new Select().from(AudioItem2.class).where("Album=? COLLATE NOCASE", album).execute();
    }

    public static List<AudioItem2> listAll() {
        return new Select().from(AudioItem2.class).execute();
    }

    /**
     * Removes every row with no filter, unlike deleteAudioFromSource, which keeps rows of other
     * sources.
     */
    public static void deleteAll() {
        new Delete().from(AudioItem2.class).execute();
    }

    /**
     * Matches the Source column exactly, e.g. source 2 deletes only rows whose Source is 2.
     */
    public static void deleteAudioFromSource(int source) {
        new Delete().from(AudioItem2.class).where("Source=?", Integer.valueOf(source)).execute();
    }

    /**
     * Selects only the Album column, so each returned model carries just album from the query and
     * its other fields are not loaded from the row.
     */
    public static List<AudioItem2> listAlbums() {
        List<AudioItem2> list = new ArrayList<>();
        Iterator it = new Select("Album").distinct().from(AudioItem2.class).execute().iterator();
        while (it.hasNext()) {
            list.add((AudioItem2) it.next());
        }
        return list;
    }

    /**
     * DISTINCT keeps one entry per exact Artist value, case-sensitive, and rows with a null Artist
     * collapse into a single null entry.
     */
    public static List<String> listArtists() {
        List<String> list = new ArrayList<>();
        Iterator it = new Select("Artist").distinct().from(AudioItem2.class).execute().iterator();
        while (it.hasNext()) {
            list.add(((AudioItem2) it.next()).artist);
        }
        return list;
    }

    /**
     * order is copied into ORDER BY as written, such as "Artist COLLATE NOCASE ASC".
     */
    public static List<String> listArtistsOrdered(String order) {
        List<String> list = new ArrayList<>();
        Iterator it = new Select("Artist").distinct().from(AudioItem2.class).orderBy(order).execute().iterator();
        while (it.hasNext()) {
            list.add(((AudioItem2) it.next()).artist);
        }
        return list;
    }

    /**
     * Distinct album names whose Style matches s ignoring ASCII case; null albums appear as one
     * null element.
     */
    public static List<String> getAlbumByStyle(String s) {
        List<String> list = new ArrayList<>();
        Iterator it = new Select("Album").distinct().from(AudioItem2.class).where("Style=? COLLATE NOCASE", s).execute().iterator();
        while (it.hasNext()) {
            list.add(((AudioItem2) it.next()).album);
        }
        return list;
    }

    /**
     * Opens the shared ActiveAndroid database and returns COUNT(*) of the table named by tn, which
     * is spliced into the SQL text; a name with no such table throws SQLiteException.
     */
    public static long getSum(String tn) {
        return Cache.openDatabase().compileStatement("SELECT COUNT(*) FROM " + tn).simpleQueryForLong();
    }

    /**
     * Returns full rows in the order given by the raw ORDER BY text.
     */
    public static List<AudioItem2> listOrdered(String order) {
        return new Select().from(AudioItem2.class).orderBy(order).execute();
    }

    /**
     * Same pattern as listArtists, on the Style column.
     */
    public static List<String> listStyles() {
        List<String> list = new ArrayList<>();
        Iterator it = new Select("Style").distinct().from(AudioItem2.class).execute().iterator();
        while (it.hasNext()) {
            list.add(((AudioItem2) it.next()).style);
        }
        return list;
    }

    public static List<AudioItem2> findByArtist(String artistName) {
        return new Select().from(AudioItem2.class).where("Artist=? COLLATE NOCASE", artistName).execute();
    }

    /**
     * A COUNT aggregate without GROUP BY produces one row, so the list holds a single model.
     */
    public static List<AudioItem2> countAll() {
        return new Select("count(*) as number").from(AudioItem2.class).execute();
    }

    /**
     * Styles used by one album, matched ignoring ASCII case; the artist variant below follows the
     * same shape.
     */
    public static List<String> listStylesByAlbum(String album) {
        List<String> list = new ArrayList<>();
        Iterator it = new Select("Style").distinct().from(AudioItem2.class).where("Album=? COLLATE NOCASE", album).execute().iterator();
        while (it.hasNext()) {
            list.add(((AudioItem2) it.next()).style);
        }
        return list;
    }

    public static List<String> listStylesByArtist(String artist) {
        List<String> list = new ArrayList<>();
        Iterator it = new Select("Style").distinct().from(AudioItem2.class).where("Artist=? COLLATE NOCASE", artist).execute().iterator();
        while (it.hasNext()) {
            list.add(((AudioItem2) it.next()).style);
        }
        return list;
    }

    /**
     * Year is stored as text, so "1999" and " 1999" count as two distinct values here and in the
     * two variants below.
     */
    public static List<String> listYearsByAlbum(String album) {
        List<String> list = new ArrayList<>();
        Iterator it = new Select("Year").distinct().from(AudioItem2.class).where("Album=? COLLATE NOCASE", album).execute().iterator();
        while (it.hasNext()) {
            list.add(((AudioItem2) it.next()).year);
        }
        return list;
    }

    public static List<String> listYearsByArtist(String artist) {
        List<String> list = new ArrayList<>();
        Iterator it = new Select("Year").distinct().from(AudioItem2.class).where("Artist=? COLLATE NOCASE", artist).execute().iterator();
        while (it.hasNext()) {
            list.add(((AudioItem2) it.next()).year);
        }
        return list;
    }

    public static List<String> listYearsByStyle(String style) {
        List<String> list = new ArrayList<>();
        Iterator it = new Select("Year").distinct().from(AudioItem2.class).where("Style=? COLLATE NOCASE", style).execute().iterator();
        while (it.hasNext()) {
            list.add(((AudioItem2) it.next()).year);
        }
        return list;
    }

    /**
     * Two items match when path and name are each equal or both null and the lengths agree; e.g.
     * same path and name with lengths 200 and 210 are unequal. The model's row id plays no part.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        AudioItem2 audioItem = (AudioItem2) obj;
        if (this.path == null) {
            if (audioItem.path != null) {
                return false;
            }
        } else if (!this.path.equals(audioItem.path)) {
            return false;
        }
        if (this.name == null) {
            if (audioItem.name != null) {
                return false;
            }
        } else if (!this.name.equals(audioItem.name)) {
            return false;
        }
        if (this.length == audioItem.length) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses path only, so equal items, which share a path, share a hash; a null path gives 31,
        // and items from one file that differ in name land in the same bucket.
        return 31 + (this.path == null ? 0 : this.path.hashCode());
    }
}

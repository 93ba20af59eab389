/*
 * Persists one audio track's metadata as a row of an ActiveAndroid table and offers static queries
 * over that table. Items are built from a MediaInfo through from or through the full constructor,
 * then written with save, which refuses any item whose length is zero. The static helpers fetch
 * whole rows by album or artist, delete rows, or run DISTINCT queries on one column and return its
 * values. Equality compares path, name and length, while the hash uses path alone.
 */
package com.lormelor.libsmartplayer.meta;

import android.content.Context;
import android.util.Log;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.meta.DefaultDbName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AudioItem extends Model implements Serializable{
	public final static String TAG = "AudioItem";
	public static final String COL_INDEX = "audio_index";
	public static final String COL_SIZE = "Size";
	public static final String COL_LENGHT = "Length";
	public static final String COL_PATH = "Path";
	public static final String COL_NAME = "Name";
	public static final String COL_COMMENT = "Comment";
	public static final String COL_SOURCE = "Source";
	public static final String COL_ALBUM = "Album";
	public static final String COL_ARTIST = "Artist";
	public static final String COL_LAST_MODIFIED = "Last_Modified";
	public static final String COL_LAST_PLAY_TIME = "LastPlayTime";
	public static final String COL_FIST_PLAY_TIME = "FirstPlayTime";
	public static final String COL_PLAY_COUNT = "PlayCount";
	public static final String COL_USER_SCORE = "UserScore";
	public static final String COL_TRACK_NO = "track_no";
	public static final String COL_DISK_NO = "disk_no";
	public static final String COL_SAMPLERATE = "SampleRate";
	public static final String COL_BITRATE = "BitRate";
	public static final String COL_CODEC = "Codec";
	public static final String COL_SAMPLESIZE = "SampleSize";
	public static final String COL_ASCII_NAME = "Ascii_Name";
	public static final String COL_CHANNEL = "Channel";
	public static final String COL_ASCII_FILENAME = "Ascii_FileName";
	public static final String COL_CUE_NAME = "cue_name";
	public static final String COL_AUDIO_TYPE = "audio_type";
	public static final String COL_QUALITY = "Quality";
    public static final String COL_STYLE = "Style";
    public static final String COL_YEAR = "Year";
    public static final String COL_START_LACATION = "StartLocation";

	/**
	 * Fixed so that serialized items stay readable while the field layout is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	@Column(name=COL_QUALITY)
	public int quality;
	@Column(name = COL_ASCII_FILENAME, index=true)
	public long asciifilename;
	@Column(name = COL_INDEX, index=true)
	public int index;
	@Column(name = COL_SIZE, index=true)
	public long size;
	@Column(name = COL_LENGHT, index=true)
	public int length;
	@Column(name = COL_SOURCE)
	public int source;
	@Column(name = COL_PATH, index=true)
	public String path;
	@Column(name = COL_ALBUM, index=true)
	public String album;
	@Column(name = COL_ARTIST, index=true)
	public String artist;
    @Column(name = COL_STYLE, index=true)
    public String style;
    @Column(name = COL_YEAR, index=true)
    public String year;
	@Column(name = COL_NAME, index=true)
	public String name;
	@Column(name = COL_COMMENT, index=true)
	public String comment;
	@Column(name = COL_TRACK_NO, index=true)
	public int trackno;
	@Column(name = COL_DISK_NO, index=true)
	public int diskno;
	@Column(name = COL_LAST_MODIFIED, index=true)
	public long lastmodified;
	@Column(name = COL_LAST_PLAY_TIME)
	public long lastPlayTime;
	@Column(name = COL_FIST_PLAY_TIME)
	public long firstPlayTime;
	@Column(name = COL_PLAY_COUNT)
	public int playCount;
	@Column(name = COL_USER_SCORE)
	public int userScore;
	@Column(name = COL_SAMPLERATE, index=true)
	public long sampleRate;
	@Column(name = COL_BITRATE, index=true)
	public long bitRate;
	@Column(name = COL_CODEC, index=true)
	public String codec;
	@Column(name = COL_SAMPLESIZE, index=true)
	public int sampleSize;
	@Column(name = COL_ASCII_NAME, index=true)
	public long asciiname;
	@Column(name = COL_CHANNEL, index=true)
	public int channel;
	@Column(name = COL_CUE_NAME)
	public String cuename;
	@Column(name = COL_AUDIO_TYPE)
	public int audiotype;
	@Column(name = COL_START_LACATION)
	public int startLocation;
    public int albumIdInMediaStore;   //存在媒体数据库中对应的专辑ID。

	public AudioItem() {
		super();
	}

	/**
	 * Fills the descriptive and format fields only. Play statistics, timestamps, comment, audio
	 * type and the ascii columns keep their defaults until set separately.
	 */
	public AudioItem(String name, int length,int startlocation, long size, String album, String artist, String style,
            String year,
            long bitRate, long Samplerate, int samplesize, int channel, int quality, String path, int source,
			int index, int trackno,int diskno, String cuename, String codec ) {
		super();
		this.name = name;
		this.length = length;
		this.startLocation = startlocation;
		this.size = size;
		this.album = album;
		this.artist = artist;
        this.style = style;
        this.year = year;
		this.bitRate = bitRate;
		this.sampleRate = Samplerate;
		this.sampleSize = samplesize;
		this.channel = channel;
		this.quality = quality;
		this.path = path;
		this.source = source;
		this.index = index;
		this.trackno = trackno;
		this.diskno = diskno;
		this.codec = codec;
		this.cuename = cuename;
	}

    public static final int DATA_COMMENT = 0;
    public static final int DATA_CUE = 1;
    public static final int DATA_ISO = 2;

    @Override
    public Long save(){
        if(!checkValid()) {
            return 0L;
        }
        return super.save();
    }

    /**
     * The only rule checked is a non-zero length. For example, an item with length 0 and path
     * "/a.mp3" logs "/a.mp3 checkValid false" and fails.
     */
    public boolean checkValid(){
	    boolean step0 = length != 0;
        if(!step0) {
            Log.e("Tag",(path==null?"unknow":path) + " checkValid " + step0);
        }
        return step0;
    }
    
	/**
	 * Builds a new instance from the descriptive and format fields only. The row id, play
	 * statistics, timestamps, comment, codec, audio type and ascii columns are not carried over.
	 */
	public static AudioItem copy(AudioItem audioItem) {
		AudioItem item = new AudioItem();
    	item.name = audioItem.name;
    	item.length = audioItem.length;
    	item.startLocation = audioItem.startLocation;
    	item.size = audioItem.size;
    	item.album = audioItem.album;
    	item.artist = audioItem.artist;
          item.style = audioItem.style;
        item.year = audioItem.year;
    	item.bitRate = audioItem.bitRate;
    	item.sampleRate = audioItem.sampleRate;
    	item.sampleSize = audioItem.sampleSize;
    	item.channel = audioItem.channel;
        item.path = audioItem.path;
        item.source = audioItem.source;
        item.index = audioItem.index;
        item.quality = audioItem.quality;
        item.trackno = audioItem.trackno;
        item.diskno = audioItem.diskno;
       item.cuename = audioItem.cuename;
        return item;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((path == null) ? 0 : path.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AudioItem other = (AudioItem) obj;
		if (path == null) {
			if (other.path != null)
				return false;
		} else if (!path.equals(other.path))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (length != other.length)
			return false;
		return true;
	}

	/**
	 * Returns null for a null input. Source is always set to 0, and the start offset is taken from
	 * the millisecond field startLocationMilli.
	 */
	public static AudioItem from(MediaInfo item) {
		if(item == null)
			return null;
		AudioItem media = new AudioItem(item.name, item.length, item.startLocationMilli, item.size, item.album, item.artist, item.style,
                item.year,
                item.bitRate, item.sampleRate, item.sampleSize, item.channel, item.quality, item.path, 0, item.index,
				item.trackNo, item.diskNo, item.cuename, item.codecInfo);
		return media;
	}

	/**
	 * Removes every row of the table in one DELETE.
	 */
	public static void deleteAll() {
		new Delete().from(AudioItem.class).execute();
	}

    /**
     * Deletes only the rows whose Source column equals the given value. Items made by from carry
     * source 0.
     */
    public static void deleteAudioFromSource(int datasourcetype) {

        new Delete().from(AudioItem.class).where(COL_SOURCE + "=?", datasourcetype).execute();
    }

	public static List<AudioItem> getAll() {
		return new Select().from(AudioItem.class).execute();
	}

    /**
     * key goes into ORDER BY as given, so it must be a valid column expression such as COL_NAME or
     * "Name DESC".
     */
    public static List<AudioItem> getAllOrdered(String key) {
        return new Select().from(AudioItem.class).orderBy(key).execute();
    }

    public static List<String> getAllStyle() {
        List<String> listStyle = new ArrayList<String>();
        // Selecting a single DISTINCT column loads AudioItem objects with only style filled. The
        // list can contain null when some rows have no style.
        List<AudioItem> items = new Select(COL_STYLE).distinct().from(AudioItem.class).execute();
        for (AudioItem audioItem : items) {
            listStyle.add(audioItem.style);
        }
        return listStyle;
    }

    public static List<String> getYearByArtist(String artist) {
        List<String> listYear = new ArrayList<String>();
        // COLLATE NOCASE makes the artist match case-insensitive in SQLite, but only for ASCII
        // letters.
        List<AudioItem> items = new Select(COL_YEAR).distinct().from(AudioItem.class).where(COL_ARTIST + "=? COLLATE NOCASE", artist).execute();
        for (AudioItem audioItem : items) {
            listYear.add(audioItem.year);
        }
        return listYear;
    }

    public static List<String> getStyleByArtist(String artist) {
        List<String> listStyle = new ArrayList<String>();
        List<AudioItem> items = new Select(COL_STYLE).distinct().from(AudioItem.class).where(COL_ARTIST + "=? COLLATE NOCASE", artist).execute();
        for (AudioItem audioItem : items) {
            listStyle.add(audioItem.style);
        }
        return listStyle;
    }

    public static List<String> getYearByAlbum(String album) {
        List<String> listYear = new ArrayList<String>();
        List<AudioItem> items = new Select(COL_YEAR).distinct().from(AudioItem.class).where(COL_ALBUM + "=? COLLATE NOCASE", album).execute();
        for (AudioItem audioItem : items) {
            listYear.add(audioItem.year);
        }
        return listYear;
    }

    public static List<String> getYearByStyle(String style) {
        List<String> listYear = new ArrayList<String>();
        // Gives one entry per distinct year among tracks of the style, compared
        // case-insensitively.
        List<AudioItem> items = new Select(COL_YEAR).distinct().from(AudioItem.class).where(COL_STYLE + "=? COLLATE NOCASE", style).execute();
        for (AudioItem audioItem : items) {
            listYear.add(audioItem.year);
        }
        return listYear;
    }

    public static List<String> getAlbumByStyle(String style) {
        List<String> listAlbum = new ArrayList<String>();
        // Gives one entry per distinct album among tracks of the style, compared
        // case-insensitively.
        List<AudioItem> items = new Select(COL_ALBUM).distinct().from(AudioItem.class).where(COL_STYLE + "=? COLLATE NOCASE", style).execute();
        for (AudioItem audioItem : items) {
            listAlbum.add(audioItem.album);
        }
        return listAlbum;
    }

    public static List<String> getStyleByAlbum(String album) {
        List<String> listStyle = new ArrayList<String>();
        List<AudioItem> items = new Select(COL_STYLE).distinct().from(AudioItem.class).where(COL_ALBUM + "=? COLLATE NOCASE", album).execute();
        for (AudioItem audioItem : items) {
            listStyle.add(audioItem.style);
        }
        return listStyle;
    }

    public static List<String> getAllArtist()
    {
        List<String> listArtist = new ArrayList<String>();
        List<AudioItem> items = new Select(COL_ARTIST).distinct().from(AudioItem.class).execute();
        for (AudioItem audioItem : items) {
            listArtist.add(audioItem.artist);
        }
        return listArtist;
    }

    /**
     * Counts all rows of the named table in one SQL statement, with tableName joined straight into
     * the SQL text. It runs on the database that ActiveAndroid's Cache holds open.
     */
    public static long getSum(String tableName){
        String sql = "SELECT COUNT(*) FROM " + tableName;
        android.database.sqlite.SQLiteDatabase mdb = Cache.openDatabase();
        android.database.sqlite.SQLiteStatement s = mdb.compileStatement(sql);
        return s.simpleQueryForLong();
    }

	public static List<AudioItem> getAllAlbum() {
        List<AudioItem> ret=new ArrayList<AudioItem>();
        // Returns the AudioItem objects themselves rather than strings. Each holds only album;
        // every other field keeps its default.
        List<AudioItem> items = new Select(AudioItem.COL_ALBUM).distinct().from(AudioItem.class).execute();
        for (AudioItem audioItem : items) {
            ret.add(audioItem);
        }
        return ret;
	}

	public static List<String> getAllArtistOrederby(String key) {
	    List<String> listArtist = new ArrayList<String>();
        // key becomes the ORDER BY clause of the DISTINCT artist query, so it should name a column
        // of the result, such as COL_ARTIST.
        List<AudioItem> items = new Select(COL_ARTIST).distinct().from(AudioItem.class).orderBy(key).execute();
        for (AudioItem audioItem : items) {
            listArtist.add(audioItem.artist);
        }
        return listArtist;
	}

	public static List<AudioItem> getAlbumAudioList(String annmae) {
        // Returns the full rows of every track on the album, matched case-insensitively.
        return new Select().from(AudioItem.class).where(COL_ALBUM + "=? COLLATE NOCASE", annmae).execute();
    }
	public static List<AudioItem> getArtistAudioList(String artistname) {
        return new Select().from(AudioItem.class).where(COL_ARTIST + "=? COLLATE NOCASE", artistname).execute();
    }

	public static List<AudioItem> getFirstAudioItems() {
        // The rows of this count query are mapped onto AudioItem, and the count sits in the result
        // column "number".
        return new Select("count(*) as number").from(AudioItem.class).execute();
    }

    /**
     * Returns null when context is null, and also for any enum value outside the three handled
     * cases. Otherwise it returns the matching string resource.
     */
    public static String GetDeafultDbName(final Context context,DefaultDbName dbNameIndex){
        if(context == null) {
            return null;
        }

        switch (dbNameIndex)
        {
            case StyleDBNAME:
                 return context.getResources().getString(R.string.db_style_name);

            case ArtristName:
                return context.getResources().getString(R.string.db_artist_name);

            case AlbumDBName:
                return context.getResources().getString(R.string.db_album_name);
        }
        return null;
    }
}

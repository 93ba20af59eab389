/*
 * Maps one audio track onto the ActiveAndroid "AudioItem" table and supplies static query helpers
 * for the library. Each helper hands QueryArgs to LibraryQuery.loadAudioItems and gets its rows
 * back through a listener. Many helpers name a single column, pull that field out of each returned
 * item into a list of strings, and pass the list on when the caller's listener is not null. Items
 * are built from MediaInfo, from a File, or by copying another item. save writes only items with a
 * non-zero length. Equality compares path, name and length, while the hash uses path alone.
 */
package com.zalvira.music.sydavik.meta;

import app.library.query.LibraryQuery;
import app.library.query.QueryArgs;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 音频信息
 * 
 */
@Table(name = "AudioItem")
public class AudioItem extends Model implements Serializable{

	
	private static final long serialVersionUID = 1L;
	public static final int DATA_COMMENT = 0;
	public static final int DATA_CUE = 1;
	public static final int DATA_ISO = 2;

	// 艺术家
	@Column(name = COL_ARTIST)
	public String artist;
	// 专辑艺术家
	@Column(name = COL_ALBUMARTIST)
	public String albumArtist;

	// 专辑名
	@Column(name = COL_ALBUM)
	public String album;
	
	@Column(name = COL_NAME)
	public String name;
	
	@Column(name = COL_LENGHT)
	public int length;
	
	@Column(name = COL_START_LACATION)
	public int startLocation;
	
	@Column(name = COL_SIZE)
	public long size;
	@Column(name = COL_INDEX)
	public int index;
	
	
	@Column(name = COL_SAMPLERATE)
	public long sampleRate;
	@Column(name = COL_SAMPLESIZE)
	public int sampleSize;
	@Column(name = COL_BITRATE)
	public long bitRate;
	@Column(name = COL_CHANNEL)
	public int channel;
	@Column(name = COL_PATH)
	public String path;
	@Column(name = COL_SOURCE)
	public int source;
	@Column(name = COL_USER_SCORE)
	public int userScore;
	@Column(name = COL_FIST_PLAY_TIME)
	public long firstPlayTime;
	@Column(name = COL_LAST_PLAY_TIME)
	public long lastPlayTime;
	@Column(name = COL_STYLE)
	public String style;
	@Column(name = COL_YEAR)
	public String year;
	@Column(name = COL_QUALITY)
	public int quality;
	@Column(name = COL_PLAY_COUNT)
	public int playCount;
	@Column(name = COL_TRACK_NO)
	public int trackno;
	@Column(name = COL_DISK_NO)
	public int diskno;

	@Column(name = COL_CUE_NAME)
	public String cuename;

	@Column(name = COL_CODEC)
	public String codec;
	@Column(name = COL_COMMENT)
	public String comment;
	
	@Column(name = COL_CREATE_TIME)
	public long createTime;

	@Column(name = COL_LAST_MODIFIED)
	public long lastmodified;


	@Column(name = COL_AUDIO_TYPE)
	public int audiotype;

	@Column(name = COL_ASCII_NAME)
	public long asciiname;

	@Column(name = COL_ASCII_FILENAME)
	public long asciifilename;

	@Column(name = COL_SAFORMAT)
	public int saformat;
	
	@Column(name = COL_ISMMQENCORDING)
	public int isMmqEncoding;


	public int albumIdInMediaStore;

	public static final String COL_NAME = "Name";
	public static final String COL_LENGHT = "Length";
	public static final String COL_START_LACATION = "StartLocation";
	public static final String COL_SIZE = "Size";

	public static final String COL_SAMPLERATE = "SampleRate";
	public static final String COL_SAMPLESIZE = "SampleSize";
	public static final String COL_BITRATE = "BitRate";
	public static final String COL_CHANNEL = "Channel";
	public static final String COL_QUALITY = "Quality";
	public static final String COL_PATH = "Path";
	public static final String COL_SOURCE = "Source";
	public static final String COL_USER_SCORE = "UserScore";
	public static final String COL_FIST_PLAY_TIME = "FirstPlayTime";
	public static final String COL_LAST_PLAY_TIME = "LastPlayTime";
	public static final String COL_STYLE = "Style";
	public static final String COL_YEAR = "Year";
	public static final String COL_PLAY_COUNT = "PlayCount";
	public static final String COL_TRACK_NO = "track_no";
	public static final String COL_DISK_NO = "disk_no";

	public static final String COL_CUE_NAME = "cue_name";

	public static final String COL_CODEC = "Codec";
	public static final String COL_COMMENT = "Comment";
	public static final String COL_ALBUMARTIST = "AlbumArtist";
	public static final String COL_ALBUM = "Album";
	public static final String COL_ARTIST = "Artist";
	public static final String COL_CREATE_TIME = "Create_Time";
	public static final String COL_LAST_MODIFIED = "Last_Modified";

	public static final String COL_INDEX = "audio_index";

	public static final String COL_AUDIO_TYPE = "audio_type";

	public static final String COL_ASCII_NAME = "Ascii_Name";
	public static final String COL_ASCII_FILENAME = "Ascii_FileName";
	
	public static final String COL_SAFORMAT = "SaFormat";
	
	public static final String COL_ISMMQENCORDING = "IsMmqEncoding";
	
	
	public static final String TAG = "AudioItem";

	public AudioItem() {
		
		
	}
	
	/**
	 * Arguments map onto fields in order, and bitPerSample lands in sampleSize. Fields not passed,
	 * such as play counts, scores and times, keep their default zero or null.
	 */
	public AudioItem(String Name, int Length, int StartLocation, long Size ,
			String Album, String Artist, String Style, String Year, 
			long bitRate,long sampleRate,int bitPerSample, int channel,
			int quality, String path,int source , int index, int tracknumber, int disknumber,String cuenmae,
			String codeinfo,int safomat,int isMmqEncoding, String mAlbumArtist) {
		name 		= Name;
		length 		= Length;
		startLocation 	= StartLocation;
		size 		= Size;
		

		album = Album;
		artist = Artist;

		style = Style;
		year = Year;

		
		
		this.bitRate = bitRate;
		
		this.sampleRate = sampleRate;
		sampleSize = bitPerSample;
		this.channel = channel;
		this.quality = quality;
		this.path = path;
		this.source = source;
		this.index = index;
		trackno = tracknumber;

		diskno = disknumber;

		this.cuename = cuenmae;
		this.codec = codeinfo;
		this.saformat = safomat;
		this.isMmqEncoding = isMmqEncoding;
		this.albumArtist = mAlbumArtist;
		
	}

	/**
	 * Copies only the listed fields into a new unsaved model; codec, comment, play statistics,
	 * times, audiotype, the ascii keys and albumIdInMediaStore keep their defaults.
	 */
	public static AudioItem copy(AudioItem item) {
		AudioItem audioItem = new AudioItem();
		
		audioItem.name = item.name;
		audioItem.length = item.length;
		audioItem.startLocation = item.startLocation;
		audioItem.size = item.size;
		audioItem.album = item.album;
		audioItem.artist = item.artist;
		audioItem.style = item.style;
		audioItem.year = item.year;
		audioItem.bitRate = item.bitRate;
		audioItem.sampleRate = item.sampleRate;
		audioItem.sampleSize = item.sampleSize;
		audioItem.channel = item.channel;
		audioItem.path = item.path;
		audioItem.source = item.source;
		audioItem.index = item.index;
		audioItem.quality = item.quality;

		audioItem.trackno = item.trackno;
		audioItem.diskno = item.diskno;

		audioItem.cuename = item.cuename;

		audioItem.saformat = item.saformat;

		audioItem.isMmqEncoding = item.isMmqEncoding;
		audioItem.albumArtist = item.albumArtist;

		return audioItem;
	}
	/**
	 * Returns null for null input. source is fixed at 0 and startLocationMilli fills
	 * startLocation.
	 */
	public static AudioItem from(MediaInfo item) {
		if (null == item) {
			return null;
		}
		
		return new AudioItem(item.name, item.length,item.startLocationMilli, item.size, item.album, item.artist, 
				item.style, item.year, item.bitRate, 
				item.sampleRate, item.sampleSize, item.channel, item.quality, item.path, 0, 
				item.index, item.trackNo, item.diskNo, item.cuename, item.codecInfo,item.saFormat,item.isMmqEncoding, item.albumArtist);
	}
	
	public static void getAll(final LibraryQuery.AudioListListener listener){
		// Passing null QueryArgs loads every row.
		LibraryQuery.loadAudioItems(null, listener);
	}

	/**
	 * Hands all tracks of the library to listener as one playlist.
	 */
	public static void getAll(final com.zalvira.music.sydavik.UISydaVikActor.OnPlayerListReadyListener listener){
		LibraryQuery.loadAudioItems(null, new LibraryQuery.AudioListListener() {
			@Override
			public void updateUI(List<AudioItem> list) {
				// Wraps the full list in a Playlist under the fixed name given here before handing
				// it to the caller.
				listener.onListReady(com.zalvira.music.sydavik.meta.playlist.Playlist.create("|.AllSongs.|", list));
			}
		});
	}

	public static void getFirstAudioItems(final LibraryQuery.AudioListListener listener){
		// Puts a count(*) expression in the QueryArgs slot that other helpers use for a single
		// column name; the rows still arrive as AudioItem objects.
		LibraryQuery.loadAudioItems(new QueryArgs("count(*) as number", -1, null), listener);
	}

	public static void getAllArtist(final LibraryQuery.StringListListener listener){
		// Only the Artist column is requested, and each returned item contributes its artist,
		// nulls included, in returned order.
		LibraryQuery.loadAudioItems(new QueryArgs("Artist", -1, null), new LibraryQuery.AudioListListener() {

			@Override
			public void updateUI(List<AudioItem> audioItems) {
				List<String> list = new ArrayList<>();
				for (AudioItem audioItem : audioItems) {
					list.add(audioItem.artist);
				}
				// The load always runs; a null listener only means the built list is dropped.
				if (listener != null) {
					listener.updateUI(list);
				}
			}
		});
	}

	public static void getAllArtistOrederby(String orderby,final LibraryQuery.StringListListener listener){
		// Same as getAllArtist, with orderby passed in the third QueryArgs slot.
		LibraryQuery.loadAudioItems(new QueryArgs("Artist", -1, orderby), new LibraryQuery.AudioListListener() {

			@Override
			public void updateUI(List<AudioItem> audioItems) {
				List<String> list = new ArrayList<>();
				for (AudioItem audioItem : audioItems) {
					list.add(audioItem.artist);
				}
				if (listener != null) {
					listener.updateUI(list);
				}
			}
		});
	}
	public static void getArtistAudioList(String artistName, final LibraryQuery.AudioListListener listener){
		// COLLATE NOCASE makes the match ignore ASCII case, so "abba" also finds "ABBA"; the name
		// is bound as a parameter rather than spliced into the SQL.
		LibraryQuery.loadAudioItems(new QueryArgs(null, COL_ARTIST + "=? COLLATE NOCASE", null, new String[]{artistName}), listener);
	}
	public static void getAllAlbum(final LibraryQuery.AudioListListener listener){
		// Names the Album column but returns the items themselves, not strings.
		LibraryQuery.loadAudioItems(new QueryArgs(COL_ALBUM, -1, null), listener);
	}
	public static void getAllStyle(final LibraryQuery.StringListListener listener){
		LibraryQuery.loadAudioItems(new QueryArgs(COL_STYLE, -1, null), new LibraryQuery.AudioListListener() {

			@Override
			public void updateUI(List<AudioItem> audioItems) {
				List<String> list = new ArrayList<>();
				for (AudioItem audioItem : audioItems) {
					list.add(audioItem.style);
				}
				if (listener != null) {
					listener.updateUI(list);
				}
			}
		});
	}
	public static void  getAllOrdered(final String orderby,final LibraryQuery.AudioListListener listener){
		LibraryQuery.loadAudioItems(new QueryArgs(null, -1, orderby),listener);
	}
	public static void getYearByArtist(String artistName, final LibraryQuery.StringListListener listener){
		// Years come back per matching row, in the order LibraryQuery returns them.
		LibraryQuery.loadAudioItems(new QueryArgs(COL_YEAR, -1, null, COL_ARTIST + "=? COLLATE NOCASE", new String[]{artistName}), new LibraryQuery.AudioListListener() {

			@Override
			public void updateUI(List<AudioItem> audioItems) {
				List<String> list = new ArrayList<String>();

				for (AudioItem item : audioItems) {
					list.add(item.year);
				}
				if (listener != null) {
					listener.updateUI(list);
				}
			}
		});
	}
	
	public static void getAlbumAudioList(String albumName, final LibraryQuery.AudioListListener listener){
		// This form puts the condition in the fourth slot, after a null column and -1, unlike
		// getArtistAudioList's shorter form.
		LibraryQuery.loadAudioItems(new QueryArgs(null, -1, null, COL_ALBUM + "=? COLLATE NOCASE", new String[]{albumName}), listener);
	}

	public static void getYearByAlbum(String albumName, final LibraryQuery.StringListListener listener){

		LibraryQuery.loadAudioItems(new QueryArgs(COL_YEAR, -1, null, COL_ALBUM + "=? COLLATE NOCASE", new String[]{albumName}), new LibraryQuery.AudioListListener() {

			@Override
			public void updateUI(List<AudioItem> audioItems) {
				List<String> list = new ArrayList<String>();

				for(AudioItem item : audioItems){
					list.add(item.year);
				}
				if (listener != null) {
					listener.updateUI(list);
				}
			}
		});

	}
	public static void getYearByStyle(String style, final LibraryQuery.StringListListener listener){

		LibraryQuery.loadAudioItems(new QueryArgs(COL_YEAR, -1, null, COL_STYLE + "=? COLLATE NOCASE", new String[]{style}), new LibraryQuery.AudioListListener() {

			@Override
			public void updateUI(List<AudioItem> audioItems) {
				List<String> list = new ArrayList<String>();

				for(AudioItem item : audioItems){
					list.add(item.year);
				}
				if (listener != null) {
					listener.updateUI(list);
				}
			}
		});


	}

	public static void getStyleByAlbum(String albumName,final LibraryQuery.StringListListener listener){
		// Collects the style of every row whose album matches without regard to case.
		LibraryQuery.loadAudioItems(new QueryArgs(COL_STYLE, -1, null, COL_ALBUM + "=? COLLATE NOCASE", new String[]{albumName}),new LibraryQuery.AudioListListener() {

			@Override
			public void updateUI(List<AudioItem> audioItems) {
				List<String> list = new ArrayList<String>();

				for(AudioItem item : audioItems){
					list.add(item.style);
				}
				if (listener != null) {
					listener.updateUI(list);
				}
			}
		});

	}


	public static void getAlbumByStyle(String styleName, final LibraryQuery.StringListListener listener){
		// Collects the album of every row whose style matches without regard to case.
		LibraryQuery.loadAudioItems(new QueryArgs(COL_ALBUM, -1, null, COL_STYLE+ "=? COLLATE NOCASE", new String[]{styleName}), new LibraryQuery.AudioListListener() {

			@Override
			public void updateUI(List<AudioItem> audioItems) {
				List<String> list = new ArrayList<String>();
				
				for(AudioItem item : audioItems){
					list.add(item.album);
				}
				if (listener != null) {
					listener.updateUI(list);
				}
			}
		});

	}

	public static void getStyleByArtist(String artistName,final LibraryQuery.StringListListener listener){
		LibraryQuery.loadAudioItems(new QueryArgs(COL_STYLE, -1, null, COL_ARTIST + "=? COLLATE NOCASE", new String[]{artistName}), new LibraryQuery.AudioListListener() {

			@Override
			public void updateUI(List<AudioItem> audioItems) {
				List<String> list = new ArrayList<String>();

				for(AudioItem item : audioItems){
					list.add(item.style);
				}
				if (listener != null) {
					listener.updateUI(list);
				}
			}
		});

	}
	public static void deleteAll(){
		// Passes no condition to LibraryQuery.deleteAudioItems.
		LibraryQuery.deleteAudioItems(null);
	}
	public static void deleteAudioFromSource( int source){
		// The source value is bound to the single placeholder.
		LibraryQuery.deleteAudioItems(COL_SOURCE + "=?",source);
	}

	/**
	 * Returns null when the context is null. A null nameType throws from the switch. ArtristName
	 * reads the same resource that Artist.init uses for its default name, so the two stay in
	 * agreement.
	 */
	public static String GetDeafultDbName(Context context,DefaultDbName nameType){
		String value = null;
		if (null != context) {
			switch (nameType) {
			case AlbumDBName:{
				value = context.getResources().getString(R.string.db_album_name);
			} break;
			case StyleDBNAME:{
				value = context.getResources().getString(R.string.db_style_name);
			} break;
			case ArtristName:{
				value = context.getResources().getString(R.string.db_artist_name);
			} break;
			case AlbumArtistDBName:{
				value = context.getResources().getString(R.string.db_album_artist_name);
			} break;
			default:
				break;
			}
		}
		return value;
	}
	
	public static long getSum(String tableName){
		// Counts rows of whichever table is named and runs synchronously on ActiveAndroid's open
		// database.
		String sql = "SELECT COUNT(*) FROM " + tableName;
		SQLiteDatabase db = Cache.openDatabase();
		SQLiteStatement statement = db.compileStatement(sql);
		long count = statement.simpleQueryForLong();
		return count;
	}

	private static String getMMqStr(){
		char[] str = new char[3];
		str[0] ='M';
		str[1] ='q';
		str[2] ='a';
		String encodestr = String.valueOf(str);

		return encodestr;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		AudioItem other = (AudioItem) o;
		if (path == null) {
			if (other.path != null)
				return false;
		} else if (!path.equals(other.path))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name)){
			return false;
		} 
		if (length != other.length)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((path == null) ? 0 : path.hashCode());
		return result;
	}
	
	/**
	 * Only length decides validity; a zero-length item, such as one built from a File, is logged
	 * and treated as invalid.
	 */
	public boolean checkValid(){
		boolean bRet = false;
		if(length != 0){
			bRet = true;
		}
		if (!bRet) {
			// The log falls back to "unknow" when path is null.
			Log.e("Tag", ""+(path == null? "unknow":path) + " checkValid " + bRet);
		}
		return bRet;
	}
	
	@Override
	public Long save() {
		
		// Invalid items are not written and return 0 instead of a row id.
		if (!checkValid()) {
			return 0L;
		}
		return super.save(); 
	}
	
	
	/**
	 * 由文件生成音频信息，名称为去掉后缀的文件名
	 */
	public static AudioItem from(File songFile) {

		// Returns a blank item rather than null, with an empty path and zero length.
		if(songFile == null || songFile.isDirectory()){
			return new AudioItem("", 0, 0, 0, "",
								 "", "",
								 "", 0, 0, 0, 0,
								 0, "", 0, 0, 0,
								 	0, null, null,
								 	0, 0, "");
		}
		String songName = songFile.getName();
		// The last dot is used, so "a.b.flac" gives "a.b", while ".cue" gives an empty name.
		int indexExt = songName.lastIndexOf(".");
		if (indexExt != -1) {
			String name=songName.substring(0, indexExt);
			return new AudioItem(name, 0, 0, 0, "", "", "", "", 0, 0, 0, 0, 0, songFile.getAbsolutePath(), 0, 0, 0, 0, null, null, 0, 0, "");
		}
		return new AudioItem(songName, 0, 0, 0, "", "", "", "", 0, 0, 0, 0, 0, songFile.getAbsolutePath(), 0, 0, 0, 0, null, null, 0, 0, "");
	}
	
}

/*
 * Records play history for audio tracks as rows of the RecorderAudioItem table. Each saveItem
 * overload first looks for an existing row: the online overload matches on name, album, artist and
 * size, and the local one matches on name and path. If no row matches, the AudioItem's fields are
 * copied into a new row, which starts with play count 0 and the current time. If a row matches,
 * the first one gets its play count and last play time bumped. deleteRecentAndOfftenPlay uses the
 * same four-column key as the online overload. Neither conversion method copies createTime,
 * lastmodified, firstPlayTime, userScore or comment, so these keep their defaults.
 */
package com.zalvira.music.sydavik.meta;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * 保存播放记录与最近播放记录
 *
 */
@Table(name = "RecorderAudioItem")
public class RecorderAudioItem  extends Model{

	/**
	 * audio name like: 依兰之恋.wav
	 */
	@Column(name = COL_NAME)
	public String name;

	/**
	 * audio length
	 */
	@Column(name = COL_LENGHT)
	public int length;

	/**
	 * audio start point
	 */
	@Column(name = COL_START_LACATION)
	public int startLocation;

	/*
	 * audio file size
	 */
	@Column(name = COL_SIZE)
	public long size;

	/**
	 * Album, artist, name and size together form the lookup key used by the online saveItem and by
	 * deleteRecentAndOfftenPlay.
	 */
	@Column(name = COL_ALBUM)
	public String album;

	@Column(name = COL_ARTIST)
	public String artist;

	@Column(name = COL_STYLE)
	public String style;

	@Column(name = COL_YEAR)
	public String year;

	/**
	 * bit rate
	 */
	@Column(name = COL_BITRATE)
	public long bitRate;
 
	/**
	 * sample rate
	 */
	@Column(name = COL_SAMPLERATE)
	public long sampleRate;

	 
	/**
	 * sample size
	 */
	@Column(name = COL_SAMPLESIZE)
	public int sampleSize;

	/**
	 * channel
	 */
	@Column(name = COL_CHANNEL)
	public int channel;

	/**
	 * audio path
	 */
	@Column(name = COL_PATH)
	public String path;

	/**
	 * audio create time
	 */
	@Column(name = COL_CREATE_TIME)
	public long createTime;

	/**
	 * audio source
	 */
	@Column(name = COL_SOURCE)
	public int source;

	/**
	 * Copied in both directions by the two transfrom methods but never used in a lookup.
	 */
	@Column(name = COL_AUDIO_TYPE)
	public int audiotype;

	/**
	 * Stored under the column name "audio_index", not "index", as set by COL_INDEX.
	 */
	@Column(name = COL_INDEX)
	public int index;

	/**
	 * audio quality
	 */
	@Column(name = COL_QUALITY)
	public int quality;

	/**
	 * audio file last modified
	 */
	@Column(name = COL_LAST_MODIFIED)
	public long lastmodified;

	/**
	 * track no.
	 */
	@Column(name = COL_TRACK_NO)
	public int trackno;

	/**
	 * disk no.
	 */
	@Column(name = COL_DISK_NO)
	public int diskno;

	/**
	 * last play time
	 */
	@Column(name = COL_LAST_PLAY_TIME)
	public long lastPlayTime;

	/**
	 * first play time
	 */
	@Column(name = COL_FIST_PLAY_TIME)
	public long firstPlayTime;

	/**
	 * play count
	 */
	@Column(name = COL_PLAY_COUNT)
	public int playCount;

	@Column(name = COL_ASCII_NAME)
	public long asciiname;

	@Column(name = COL_ASCII_FILENAME)
	public long asciifilename;

	/**
	 * user score
	 */
	@Column(name = COL_USER_SCORE)
	public int userScore;

	@Column(name = COL_COMMENT)
	public String comment;


	@Column(name = COL_CUE_NAME)
	public String cuename;

	/**
	 * Declares ON DELETE and ON UPDATE CASCADE, so removing the referenced AlbumAudioInfo row, or
	 * changing its id, also removes or updates this history row. Only the online saveItem sets it.
	 */
	@Column(name = COL_ONLINE_ALBIUMAUDIOINFO,onDelete = Column.ForeignKeyAction.CASCADE,onUpdate = Column.ForeignKeyAction.CASCADE)
	public AlbumAudioInfo online_AlbumAudioInfo;

	/**
	 * Same cascade rules as the album link, pointing at a SearchAudioInfo row; the local saveItem
	 * leaves it null.
	 */
	@Column(name = COL_ONLINE_SEARCHAUDIOINFO,onDelete = Column.ForeignKeyAction.CASCADE,onUpdate = Column.ForeignKeyAction.CASCADE)
	public SearchAudioInfo online_SearchAudioInfo;


	// 在线音频：新记录使用由名称、专辑、艺术家和大小拼成的路径
	public static void saveItem(AudioItem audio, AlbumAudioInfo albumAudioInfo, SearchAudioInfo searchAudioInfo){
		// Size is a long compared for exact equality, so the same title with a different file size
		// counts as a different track.
		List<RecorderAudioItem> audioItems = new Select()
				.distinct()
				.from(RecorderAudioItem.class)
				.where(COL_NAME + "=? and "+COL_ALBUM+"=? and "+COL_ARTIST + "=? and "+COL_SIZE + "=?" , audio.name, audio.album, audio.artist, audio.size)
				.execute();

		if(audioItems == null || audioItems.size() == 0 ){
			RecorderAudioItem recorderAudioItem = transfromRecorderAudioItem(audio);
			recorderAudioItem.lastPlayTime = System.currentTimeMillis();
			// A first play is stored as 0, overwriting any count carried by the AudioItem. Each
			// later match adds 1, so after three plays the count is 2.
			recorderAudioItem.playCount = 0;
			recorderAudioItem.online_AlbumAudioInfo = albumAudioInfo;
			recorderAudioItem.online_SearchAudioInfo = searchAudioInfo;
			recorderAudioItem.path = "http://"+ recorderAudioItem.name +"-"+ recorderAudioItem.album +"-"+ recorderAudioItem.artist +"-"+ recorderAudioItem.size +".flac";
			recorderAudioItem.save();
		} else {
			// Only the first matching row is updated; any other matches stay as they are.
			RecorderAudioItem audioItem = audioItems.get(0);
			audioItem.lastPlayTime = System.currentTimeMillis();
			audioItem.playCount = audioItem.playCount + 1;
			audioItem.save();
		}
	}

	/**
	 * Local overload: the key is name plus path, the copied path is kept, and both online links
	 * stay null.
	 */
	public static void saveItem(AudioItem audio){
		List<RecorderAudioItem> audioItems = new Select()
				.distinct()
				.from(RecorderAudioItem.class)
				.where(COL_NAME + "=? and "+COL_PATH+"=?" , audio.name, audio.path)
				.execute();

		if(audioItems == null || audioItems.size() == 0 ){
			RecorderAudioItem recorderAudioItem = transfromRecorderAudioItem(audio);
			recorderAudioItem.lastPlayTime = System.currentTimeMillis();
			recorderAudioItem.playCount = 0;
			recorderAudioItem.save();
		} else {
			RecorderAudioItem audioItem = audioItems.get(0);
			audioItem.lastPlayTime = System.currentTimeMillis();
			audioItem.playCount = audioItem.playCount + 1;
			audioItem.save();
		}
	}

	/**
	 * Matches on name, album, artist and size rather than path, so the same key finds both local
	 * and online rows. Only the first match is deleted, and nothing happens when there is none.
	 */
	public static void deleteRecentAndOfftenPlay(AudioItem audio){
		List<RecorderAudioItem> audioItems = new Select()
				.distinct()
				.from(RecorderAudioItem.class)
				.where(COL_NAME + "=? and "+COL_ALBUM+"=? and "+COL_ARTIST + "=? and "+COL_SIZE + "=?" , audio.name, audio.album, audio.artist, audio.size)
				.execute();
		if(audioItems != null && audioItems.size() != 0 ){
			RecorderAudioItem audioItem = audioItems.get(0);
			audioItem.delete();
		}

	}

	/**
	 * Builds a new row object that has not been saved yet; its database id stays unset until
	 * save() is called.
	 */
	public static RecorderAudioItem transfromRecorderAudioItem(AudioItem audio){
		RecorderAudioItem recorderAudioItem = new RecorderAudioItem();
		recorderAudioItem.name=audio.name;
		recorderAudioItem.length=audio.length;
		recorderAudioItem.startLocation=audio.startLocation;
		recorderAudioItem.size=audio.size;
		recorderAudioItem.album=audio.album;
		recorderAudioItem.artist=audio.artist;
		recorderAudioItem.style=audio.style;
		recorderAudioItem.year=audio.year;
		recorderAudioItem.bitRate=audio.bitRate;
		recorderAudioItem.sampleRate=audio.sampleRate;
		recorderAudioItem.sampleSize=audio.sampleSize;
		recorderAudioItem.channel=audio.channel;
		recorderAudioItem.path=audio.path;
		recorderAudioItem.source=audio.source;
		recorderAudioItem.index=audio.index;
		recorderAudioItem.quality=audio.quality;
		recorderAudioItem.trackno=audio.trackno;
		recorderAudioItem.diskno=audio.diskno;
		recorderAudioItem.lastPlayTime=audio.lastPlayTime;
		recorderAudioItem.playCount=audio.playCount;
		recorderAudioItem.asciiname=audio.asciifilename;
		recorderAudioItem.cuename=audio.cuename;
		recorderAudioItem.audiotype = audio.audiotype;
		return recorderAudioItem;
	}

	/**
	 * The returned AudioItem has neither the row's id nor its online links.
	 */
	public static AudioItem transfromAudioItem(RecorderAudioItem  recorderAudioItem){
		AudioItem audioItem = new AudioItem();
		audioItem.name=recorderAudioItem.name;
		audioItem.length=recorderAudioItem.length;
		audioItem.startLocation=recorderAudioItem.startLocation;
		audioItem.size=recorderAudioItem.size;
		audioItem.album=recorderAudioItem.album;
		audioItem.artist=recorderAudioItem.artist;
		audioItem.style=recorderAudioItem.style;
		audioItem.year=recorderAudioItem.year;
		audioItem.bitRate=recorderAudioItem.bitRate;
		audioItem.sampleRate=recorderAudioItem.sampleRate;
		audioItem.sampleSize=recorderAudioItem.sampleSize;
		audioItem.channel=recorderAudioItem.channel;
		audioItem.path=recorderAudioItem.path;
		audioItem.source=recorderAudioItem.source;
		audioItem.index=recorderAudioItem.index;
		audioItem.quality=recorderAudioItem.quality;
		audioItem.trackno=recorderAudioItem.trackno;
		audioItem.diskno=recorderAudioItem.diskno;
		audioItem.lastPlayTime=recorderAudioItem.lastPlayTime;
		audioItem.playCount=recorderAudioItem.playCount;
		audioItem.asciiname=recorderAudioItem.asciifilename;
		audioItem.cuename=recorderAudioItem.cuename;
		audioItem.audiotype = recorderAudioItem.audiotype;
		return audioItem;
	}
	
	public static final int DATA_CUE = 1;

	public static final int DATA_ISO = 2;

	public static final int DATA_COMMENT = 0;

	// table and column names in database
	public static final String COL_NAME = "Name";
	public static final String COL_LENGHT = "Length";
	public static final String COL_START_LACATION = "StartLocation";
	public static final String COL_SIZE = "Size";
	public static final String COL_ALBUM = "Album";
	public static final String COL_ARTIST = "Artist";
	public static final String COL_STYLE = "Style";
	public static final String COL_YEAR = "Year";
	public static final String COL_BITRATE = "BitRate";
	public static final String COL_SAMPLERATE = "SampleRate";

	public static final String COL_SAMPLESIZE = "SampleSize";
	public static final String COL_CHANNEL = "Channel";
	public static final String COL_PATH = "Path";
	public static final String COL_CREATE_TIME = "Create_Time";
	public static final String COL_SOURCE = "Source";
	public static final String COL_AUDIO_TYPE = "audio_type";
	public static final String COL_INDEX = "audio_index";
	public static final String COL_QUALITY = "Quality";
	public static final String COL_LAST_MODIFIED = "Last_Modified";
	public static final String COL_TRACK_NO = "track_no";
	public static final String COL_DISK_NO = "disk_no";
	public static final String COL_LAST_PLAY_TIME = "LastPlayTime";
	public static final String COL_FIST_PLAY_TIME = "FirstPlayTime";
	public static final String COL_PLAY_COUNT = "PlayCount";
	public static final String COL_ASCII_NAME = "Ascii_Name";
	public static final String COL_ASCII_FILENAME = "Ascii_FileName";
	public static final String COL_USER_SCORE = "UserScore";
	public static final String COL_COMMENT = "Comment";
	public static final String COL_CUE_NAME = "cue_name";
	public static final String COL_ONLINE_ALBIUMAUDIOINFO = "online_AlbumAudioInfo";
	public static final String COL_ONLINE_SEARCHAUDIOINFO = "online_SearchAudioInfo";

	/**
	 * id in media store
	 */
	public int albumIdInMediaStore;


	/**
	 * ActiveAndroid needs a no-argument constructor to create instances when loading rows.
	 */
	public RecorderAudioItem() {

	}

}

/*
 * Exposes a named playlist, stored through a PlaylistFile, both as a list of audio entries and as
 * an Android Cursor. A private constructor, reached only through the three static create
 * factories, opens the file and builds a MyController that holds the file's read and write
 * channels. Reads, adds and removes go through those channels. MyController also receives the
 * file's content-change callbacks and passes them on to every cursor it has created. Playback
 * calls move mPosition and mPlayedAudioCount and hand the chosen index to the read channel. A
 * static table of IAudioCooker objects, keyed by audio type, is shared by every instance.
 */
package com.zalvira.music.sydavik.meta.playlist.v3;

import android.database.Cursor;
import android.net.Uri;
import android.util.SparseArray;

import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.telrotra.TelroTraProvider;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.IPlayMode;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.playlist.BasePlaylist;
import com.zalvira.music.sydavik.meta.playlist.ComponentManager;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoContainer;
import com.zalvira.music.sydavik.meta.playlist.v2.CookedAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.TelroTraAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.HibyQuery;
import com.zalvira.music.sydavik.meta.playlist.v2.IAudioCooker;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.utils.CursorInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class CommonPlaylist extends BasePlaylist {
	private static final long serialVersionUID = 4746235869190472335L;
	public static final Logger logger = Logger.getLogger(CommonPlaylist.class);
	
	/**
	 * Passed to the constructor to pick the storage mode; only Memory and SmartLink change
	 * mPersistType, and only Memory loads an initial queue.
	 */
	public enum PersistType{
		Database2,//存储在数据库里面，直接读写文件。
		Memory,//存储在内存里面
		SmartLink,//存储在SmartLink里面
	}
	
	//----------------------------------------------------------------------------------------------
	//	数据库字段定义
	//----------------------------------------------------------------------------------------------
	//数据库里面使用的_id字段，用于外联或其它数据库用途，类型为int
	public static final String COL_DB_ID = "_id";
	//歌曲名称，类型为string
	public static final String COL_DISPLAY_NAME = "Name";
	//歌曲播放长度，类型为int，单位ms
	public static final String COL_LENGHT = "Length";
	//Cue中音频开始的位置，起始位置ms
	public static final String COL_START_LACATION = "StartLocation";
	//文件大小，类型为int，单位为bytes
	public static final String COL_SIZE = "Size";
	//注释信息，类型为string
	public static final String COL_COMMENT = "Comment";
	//歌曲所在的专辑名称，类型为string
	public static final String COL_ALBUM = "Album";
	//歌曲演唱者，类型为string
	public static final String COL_ARTIST = "Artist";
	//音效方式，类型为string
	public static final String COL_STYLE = "Style";
	//录制时间，类型为int，使用当年的微秒数的10000倍
	public static final String COL_YEAR = "Year";
	//比特率，类型为long，单位bit/s
	public static final String COL_BITRATE = "BitRate";
	//采样率，类型为long，单位kHz
	public static final String COL_SAMPLE_RATE = "SampleRate";
	//采样大小，类型为int，单位bits
	public static final String COL_SAMPLE_SIZE = "SampleSize";
	//通道数名称，类型为int
	public static final String COL_CHANNEL = "Channel";
	//音频文件路径，类型为string
	public static final String COL_PATH = "Path";
	//音频文件来源，类型为string
	public static final String COL_SOURCE = "Source";
	//播放次数，类型为int
	public static final String COL_PLAY_COUNT = "PlayCount";
	//最初播放时间，类型为int，使用当年的微秒数的10000倍
	public static final String COL_FIRST_PLAY_TIME = "FirstPlayTime";
	//最后一次播放时间，类型为int，使用当年的微秒数的10000倍
	public static final String COL_LAST_PLAY_TIME = "LastPlayTime";
	//音频品质，类型为int，范围1～10
	public static final String COL_QUALITY = "Quality";
	//用户评分，类型为int，范围1～10
	public static final String COL_USER_SCORE = "UserScore";
	//音频在播放列表中的位置，只有播放列表才能用，类型为int
	public static final String COL_INDEX = "audio_index";
	//Track编号，类型为int
	public static final String COL_TRACK_NO = "track_no";
	//CD编号，类型为int
	public static final String COL_DISK_NO = "disk_no";
	//音频类型，类型为int
	public static final String COL_AUDIO_TYPE = "audio_type";
	//Cue文件名称，类型为string
	public static final String COL_CUE_NAME = "cue_name";
	
	public static final String COL_ASCII_NAME = "Ascii_Name";
	
	public static final String COL_ASCII_FILENAME = "Ascii_FileName";

	//文件最后修改时间
	public static final String COL_LAST_MODIFIED = "Last_Modified";
	public static final String COL_CODEC = "Codec";
	public static final String COL_COUNT = "Count";
	public static final String COL_CURRENT_AUDIO_PATHS = "currentAudiopaths";

	/**
	 * Column order offered to cursor users; getColumnCount returns the length of this array, which
	 * is 32.
	 */
	public static final String[] COLUMN_NAMES = new String[] {
																COL_DB_ID,
																COL_DISPLAY_NAME,
																COL_LENGHT,
																COL_START_LACATION,
																COL_SIZE,
																COL_COMMENT,
																COL_ALBUM,
																COL_ARTIST,
																COL_STYLE,
																COL_YEAR,
																COL_BITRATE,
																COL_SAMPLE_RATE,
																COL_SAMPLE_SIZE,
																COL_CHANNEL,
																COL_PATH,
																COL_SOURCE,
																COL_PLAY_COUNT,
																COL_FIRST_PLAY_TIME,
																COL_LAST_PLAY_TIME,
																COL_QUALITY,
																COL_USER_SCORE,
																COL_INDEX,
																COL_TRACK_NO,
																COL_DISK_NO,
																COL_AUDIO_TYPE,
																COL_CUE_NAME,
																COL_ASCII_NAME,
																COL_ASCII_FILENAME,
																COL_LAST_MODIFIED,
																COL_CODEC,
																COL_COUNT,
																COL_CURRENT_AUDIO_PATHS
																};
	
	/**
	 * Column positions handed out by CommonCursor.getColumnIndex and accepted by its getters; they
	 * run from 1 to 32, and getColumnIndex and getColumnName must be kept in step with them.
	 */
	public final static int COLUMN_DB_ID_INDEX = 1;
	public final static int COLUMN_DISPLAY_NAME_INDEX = 2;
	public final static int COLUMN_LENGHT_INDEX = 3;
	public final static int COLUMN_START_LACATION_INDEX = 4;
	public final static int COLUMN_SIZE_INDEX = 5;
	public final static int COLUMN_COMMENT_INDEX = 6;
	public final static int COLUMN_ALBUM_INDEX = 7;
	public final static int COLUMN_ARTIST_INDEX = 8;
	public final static int COLUMN_STYLE_INDEX = 9;
	public final static int COLUMN_YEAR_INDEX = 10;
	public final static int COLUMN_BITRATE_INDEX = 11;
	public final static int COLUMN_SAMPLE_RATE_INDEX = 12;
	public final static int COLUMN_SAMPLE_SIZE_INDEX = 13;
	public final static int COLUMN_CHANNEL_INDEX = 14;
	public final static int COLUMN_PATH_INDEX = 15;
	public final static int COLUMN_SOURCE_INDEX = 16;
	public final static int COLUMN_PLAY_COUNT_INDEX = 17;
	public final static int COLUMN_FIRST_PLAY_TIME_INDEX = 18;
	public final static int COLUMN_LAST_PLAY_TIME_INDEX = 19;
	public final static int COLUMN_QUALITY_INDEX = 20;
	public final static int COLUMN_USER_SCORE_INDEX = 21;
	public final static int COLUMN_INDEX_INDEX = 22;
	public final static int COLUMN_TRACK_NO_INDEX = 23;
	public final static int COLUMN_DISK_NO_INDEX = 24;
	public final static int COLUMN_AUDIO_TYPE_INDEX = 25;
	public final static int COLUMN_CUE_NAME_INDEX = 26;
	public final static int COLUMN_ASCII_NAME_INDEX = 27;
	public final static int COLUMN_ASCII_FILENAME_INDEX = 28;
	public final static int COLUMN_LAST_MODIFIED_INDEX = 29;
	public final static int COLUMN_CODEC_INDEX = 30;
	public final static int COLUMN_COUNT_INDEX = 31;

	public final static int COLUMN_CURRENT_AUDIO_PATHS_INDEX = 32;
	//----------------------------------------------------------------------------------------------
	protected static List<IAudioCooker> mCookerList = new ArrayList<IAudioCooker>();
	/**
	 * Static, so a cooker registered once is shared by every playlist; maps each supported type to
	 * the last cooker registered for it, and is filled only by registerCooker.
	 */
	protected static SparseArray<IAudioCooker> mType2Cooker = new SparseArray<IAudioCooker>();
	
	
	//----------------------------------------------------------------------------------
	//	播放列表通用数据相关
	//----------------------------------------------------------------------------------
	protected String mName; //播放列表名称
	/**
	 * Stays 0 for Database2, because the constructor's switch assigns nothing in that case; it is
	 * passed to PlaylistFileSystem.open.
	 */
	protected int mPersistType;//持久化类型，由PersistType换算而来
	
	//----------------------------------------------------------------------------------
	//	播放列表数据存储相关
	//----------------------------------------------------------------------------------
	protected PlaylistFile mFile;//播放列表文件
	/**
	 * Created right after mFile opens; every read, write and cursor in the playlist goes through
	 * it, so it must not be used before the constructor finishes.
	 */
	protected IController mController;//播放列表文件控制器
	
	
	/**
	 * Index of the current entry. Set by playIndex and setPosition, and moved back by remove(int)
	 * when an entry at or before it is deleted.
	 */
	protected int mPosition = 0;//当前播放位置
	protected Cursor mCursor = null;
	/**
	 * Raised by playNext, lowered by playPrevious and reset by cleanPlayedAudioCount;
	 * isAllAudioBeenPlayed compares it with the list size.
	 */
	protected int mPlayedAudioCount = 0;//记录播放过的歌曲的数量

	/**
	 * The constructor's order matters: the name is resolved first, then the persist type, then the
	 * file is opened, then the controller is built on that file, and only then is the Memory queue
	 * written through the new write channel. The cursorInfo and createNew arguments are not read
	 * here.
	 */
	private CommonPlaylist(String name, PersistType persistType, boolean createNew, CursorInfo cursorInfo, List<AudioInfo> fileQueue)
			throws IOException {
		// A leading "[SmartLink]" tag is dropped by cutting its 11 characters, so
		// "[SmartLink]Road" is stored and opened as "Road".
		if(name.startsWith("[SmartLink]")){
			mName = name.substring(11);
		}else {
			mName = name;
		}
		
		// Memory becomes 1002 and SmartLink becomes 1004; Database2 keeps the field's default of
		// 0.
		switch(persistType){
		case Memory:
			mPersistType = 1002;
			break;
		case SmartLink:
			mPersistType = 1004;
			break;
		case Database2:
			break;
		default:
			break;
		}
		
		// Opened under the resolved name and type; a null result ends construction with an
		// IOException, so no instance ever exists without a file.
		mFile = PlaylistFileSystem.open(mName, mPersistType, 1);
		if(mFile == null){
			throw new IOException("wtf?! PlaylistFileSystem open file " + mName + " failed.");
		}
		
		mController = new MyController(mFile);

		// Only Memory playlists take the initial queue; a null or empty queue adds nothing.
		switch (persistType) {
		case Memory:
			if (fileQueue != null && !fileQueue.isEmpty()) {
				mController.writeChannel().addAll(fileQueue);
			}
			break;
		}
		// The store policy comes from the PlaylistManager component for version 3, so that
		// component must already be registered when any factory is called.
		setStorePolicy(getPlaylistManager().getStorePolicyByVersion(3));
		
	}
	
	
	
	/**
	 * Found by its registered name and cast, so a component of another type registered under that
	 * name would throw a ClassCastException here.
	 */
	private PlaylistManager getPlaylistManager(){
		return (PlaylistManager)ComponentManager.staticFindComponent("PlaylistManager");
	}
	
	@Override
	public String name()
	{
		return mName;
	}
	
	@Override
	public void setName(String name)
	{
		mName = name;
	}
	
	//---------------------------------------------------------
	//	Cursor
	//---------------------------------------------------------
	public class MyController implements IController, ContentChangedCallback {
		/**
		 * Both channels are created in the constructor and again in rename; if creation throws,
		 * the exception is swallowed and the field keeps its previous value, which is null the
		 * first time.
		 */
		private PlaylistFile.IReadChannel mReadChannel;
		private PlaylistFile.IWriteChannel mWriteChannel;
		/**
		 * Holds every cursor made by createCursor until destroyCursor takes it out; each content
		 * callback notifies every cursor still in the list.
		 */
		protected List<HibyPlaylistCursor> mOpenedCursorList = new ArrayList<HibyPlaylistCursor>();

		public MyController(PlaylistFile file) {
			super();
			try {
				mReadChannel = file.createReadChannel();
			} catch (Exception e) {
			}

			try {
				mWriteChannel = file.createWriteChannel();
			} catch (Exception e) {
			}

			// Registers this controller so that later adds, removes, inserts, moves and clears in
			// the file reach the open cursors.
			file.registerContentChangedCallback(this);
		}

		@Override
		public PlaylistFile.IReadChannel readChannel() {
			return mReadChannel;
		}

		@Override
		public PlaylistFile.IWriteChannel writeChannel() {
			return mWriteChannel;
		}

		/**
		 * Wraps the query arguments in a HibyQuery and returns a CommonCursor bound to this
		 * controller. The cursor is kept for change notices, so callers should pass it to
		 * destroyCursor when they are done with it.
		 */
		@Override
		public Cursor createCursor(Uri uri, String[] projection, String selection, String[] selectionArgs) {
			HibyQuery query = new HibyQuery(uri, projection, selection, selectionArgs);

			CommonCursor cursor = new CommonCursor(this, query);
			mOpenedCursorList.add(cursor);
			return cursor;
		}

		/**
		 * Takes the cursor off the notification list; a cursor that was never registered leaves
		 * the list unchanged.
		 */
		@Override
		public void destroyCursor(Cursor cursor) {
			mOpenedCursorList.remove(cursor);
		}

		/**
		 * Both channels are closed before the file is renamed and are reopened afterwards, whether
		 * or not the rename succeeded, so the channels always point at the file's current name.
		 */
		@Override
		public boolean rename(String name) {

			if (mReadChannel != null)
				mReadChannel.close();
			if (mWriteChannel != null)
				mWriteChannel.close();

			boolean succeed = mFile.rename(name);

			try {
				mReadChannel = mFile.createReadChannel();
			} catch (Exception e) {
			}

			try {
				mWriteChannel = mFile.createWriteChannel();
			} catch (Exception e) {
			}

			return succeed;
		}

		/**
		 * Each of the five callbacks does the same thing: it calls onChange(false) on every open
		 * cursor, so the cursors see the change whatever kind it was.
		 */
		@Override
		public void onAdd() {
			logger.debug("onAdd");
			for (HibyPlaylistCursor cursor : mOpenedCursorList) {
				cursor.onChange(false);
			}
		}

		@Override
		public void onRemove() {
			logger.debug("onRemove");
			for (HibyPlaylistCursor cursor : mOpenedCursorList) {
				cursor.onChange(false);
			}

		}

		@Override
		public void onInserted() {
			logger.debug("onInserted");
			for (HibyPlaylistCursor cursor : mOpenedCursorList) {
				cursor.onChange(false);
			}

		}

		@Override
		public void onMove() {
			logger.debug("onMove");
			for (HibyPlaylistCursor cursor : mOpenedCursorList) {
				cursor.onChange(false);
			}
		}

		@Override
		public void onClear() {
			logger.debug("onClear");
			for (HibyPlaylistCursor cursor : mOpenedCursorList) {
				cursor.onChange(false);
			}
		}
	}

	/**
	 * Cursor over the playlist's rows. Each getter reads the entry at the cursor's mPos from the
	 * owning playlist's read channel, so it always shows the playlist's current contents.
	 */
	public class CommonCursor extends HibyPlaylistCursor{

		public CommonCursor(IController controller, HibyQuery query) {
			super(controller, query);
		}

		@Override
		public int getColumnCount() {
			return COLUMN_NAMES.length;
		}

		/**
		 * Maps a column name to its 1-based constant, for example "Album" to 7; an unknown name is
		 * logged and returns -1. Matching uses equals, so it is case-sensitive and a null name
		 * throws.
		 */
		@Override
		public int getColumnIndex(String columnName) {
			if ( columnName.equals(CommonPlaylist.COL_DB_ID) )
			{
				return COLUMN_DB_ID_INDEX;
			}
			else if ( columnName.equals(CommonPlaylist.COL_DISPLAY_NAME) )
			{
				return COLUMN_DISPLAY_NAME_INDEX;
			}
			else if ( columnName.equals(CommonPlaylist.COL_LENGHT) )
			{
				return COLUMN_LENGHT_INDEX;
			}
			else if ( columnName.equals(CommonPlaylist.COL_START_LACATION) )
			{
				return COLUMN_START_LACATION_INDEX;
			}
			else if ( columnName.equals(CommonPlaylist.COL_SIZE) )
			{
				return COLUMN_SIZE_INDEX;
			}
			else if ( columnName.equals(CommonPlaylist.COL_COMMENT) )
			{
				return COLUMN_COMMENT_INDEX;
			}
			else if ( columnName.equals(CommonPlaylist.COL_ALBUM) )
			{
				return COLUMN_ALBUM_INDEX;
			}
			else if ( columnName.equals(CommonPlaylist.COL_ARTIST) )
			{
				return COLUMN_ARTIST_INDEX;
			}
			else if ( columnName.equals(CommonPlaylist.COL_STYLE) )
			{
				return COLUMN_STYLE_INDEX;
			}
			else if ( columnName.equals(CommonPlaylist.COL_YEAR) )
			{
				return COLUMN_YEAR_INDEX;
			}
			else if ( columnName.equals(CommonPlaylist.COL_BITRATE) )
			{
				return COLUMN_BITRATE_INDEX;
			}
			else if ( columnName.equals(CommonPlaylist.COL_SAMPLE_RATE) )
			{
				return COLUMN_SAMPLE_RATE_INDEX;
			}
			else if ( columnName.equals(CommonPlaylist.COL_SAMPLE_SIZE) )
			{
				return COLUMN_SAMPLE_SIZE_INDEX;
			}
			else if ( columnName.equals(CommonPlaylist.COL_CHANNEL) )
			{
				return COLUMN_CHANNEL_INDEX;
			}
			else if ( columnName.equals(CommonPlaylist.COL_PATH) )
			{
				return COLUMN_PATH_INDEX;
			}
			else if ( columnName.equals(CommonPlaylist.COL_SOURCE) )
			{
				return COLUMN_SOURCE_INDEX;
			}
			else if ( columnName.equals(CommonPlaylist.COL_PLAY_COUNT) )
			{
				return COLUMN_PLAY_COUNT_INDEX;
			}
			else if ( columnName.equals(CommonPlaylist.COL_FIRST_PLAY_TIME) )
			{
				return COLUMN_FIRST_PLAY_TIME_INDEX;
			}
			else if ( columnName.equals(CommonPlaylist.COL_LAST_PLAY_TIME) )
			{
				return COLUMN_LAST_PLAY_TIME_INDEX;
			}
			else if ( columnName.equals(CommonPlaylist.COL_QUALITY) )
			{
				return COLUMN_QUALITY_INDEX;
			}
			else if ( columnName.equals(CommonPlaylist.COL_USER_SCORE) )
			{
				return COLUMN_USER_SCORE_INDEX;
			}
			else if ( columnName.equals(CommonPlaylist.COL_INDEX) )
			{
				return COLUMN_INDEX_INDEX;
			}
			else if ( columnName.equals(CommonPlaylist.COL_TRACK_NO) )
			{
				return COLUMN_TRACK_NO_INDEX;
			}
			else if ( columnName.equals(CommonPlaylist.COL_DISK_NO) )
			{
				return COLUMN_DISK_NO_INDEX;
			}
			else if ( columnName.equals(CommonPlaylist.COL_AUDIO_TYPE) )
			{
				return COLUMN_AUDIO_TYPE_INDEX;
			}
			else if ( columnName.equals(CommonPlaylist.COL_CUE_NAME) )
			{
				return COLUMN_CUE_NAME_INDEX;
			}
			else if ( columnName.equals(CommonPlaylist.COL_ASCII_NAME) )
			{
				return COLUMN_ASCII_NAME_INDEX;
			}
			else if( columnName.equals(CommonPlaylist.COL_ASCII_FILENAME)) {
				return COLUMN_ASCII_FILENAME_INDEX;
			}
			else if ( columnName.equals(CommonPlaylist.COL_LAST_MODIFIED) )
			{
				return COLUMN_LAST_MODIFIED_INDEX;
			}
			else if (columnName.equals(CommonPlaylist.COL_CODEC)) {
				return COLUMN_CODEC_INDEX;
			}else if (columnName.equals(CommonPlaylist.COL_COUNT)) {
				return COLUMN_COUNT_INDEX;
			}else if( columnName.equals(CommonPlaylist.COL_CURRENT_AUDIO_PATHS)){
				return COLUMN_CURRENT_AUDIO_PATHS_INDEX;
			}
			// Reached only when no name matched.
			HibyPlaylistCursor.logger.error("unknown column name : " + columnName);
			return -1;
		}

		/**
		 * Reverse of getColumnIndex; an index outside 1 through 32, such as 0, is logged and
		 * returns null.
		 */
		@Override
		public String getColumnName(int columnIndex) {
			switch(columnIndex)
			{
			case COLUMN_DB_ID_INDEX:
				return COL_DB_ID;
			case COLUMN_DISPLAY_NAME_INDEX:
				return COL_DISPLAY_NAME;
			case COLUMN_LENGHT_INDEX:
				return COL_LENGHT;
			case COLUMN_START_LACATION_INDEX:
				return COL_START_LACATION;
			case COLUMN_SIZE_INDEX:
				return COL_SIZE;
			case COLUMN_COMMENT_INDEX:
				return COL_COMMENT;
			case COLUMN_ALBUM_INDEX:
				return COL_ALBUM;
			case COLUMN_ARTIST_INDEX:
				return COL_ARTIST;
			case COLUMN_STYLE_INDEX:
				return COL_STYLE;
			case COLUMN_YEAR_INDEX:
				return COL_YEAR;
			case COLUMN_BITRATE_INDEX:
				return COL_BITRATE;
			case COLUMN_SAMPLE_RATE_INDEX:
				return COL_SAMPLE_RATE;
			case COLUMN_SAMPLE_SIZE_INDEX:
				return COL_SAMPLE_SIZE;
			case COLUMN_CHANNEL_INDEX:
				return COL_CHANNEL;
			case COLUMN_PATH_INDEX:
				return COL_PATH;
			case COLUMN_SOURCE_INDEX:
				return COL_SOURCE;
			case COLUMN_PLAY_COUNT_INDEX:
				return COL_PLAY_COUNT;
			case COLUMN_FIRST_PLAY_TIME_INDEX:
				return COL_FIRST_PLAY_TIME;
			case COLUMN_LAST_PLAY_TIME_INDEX:
				return COL_LAST_PLAY_TIME;
			case COLUMN_QUALITY_INDEX:
				return COL_QUALITY;
			case COLUMN_USER_SCORE_INDEX:
				return COL_USER_SCORE;
			case COLUMN_INDEX_INDEX:
				return COL_INDEX;
			case COLUMN_TRACK_NO_INDEX:
				return COL_TRACK_NO;
			case COLUMN_DISK_NO_INDEX:
				return COL_DISK_NO;
			case COLUMN_AUDIO_TYPE_INDEX:
				return COL_AUDIO_TYPE;
			case COLUMN_CUE_NAME_INDEX:
				return COL_CUE_NAME;
			case COLUMN_ASCII_NAME_INDEX:
				return COL_ASCII_NAME;
			case COLUMN_ASCII_FILENAME_INDEX:
				return COL_ASCII_FILENAME;
			case COLUMN_LAST_MODIFIED_INDEX:
				return COL_LAST_MODIFIED;
			case COLUMN_CODEC_INDEX:
				return COL_CODEC;
			case COLUMN_COUNT_INDEX:
				return COL_COUNT;
			case COLUMN_CURRENT_AUDIO_PATHS_INDEX:
				return COL_CURRENT_AUDIO_PATHS;

			default:
				HibyPlaylistCursor.logger.error("unknow columnIndex : " + columnIndex);
				return null;
			}
		}

		@Override
		public String[] getColumnNames() {
			return CommonPlaylist.COLUMN_NAMES;
		}


		@Override
		public int getInt(int columnIndex) {
			// The position is checked before the entry at mPos is read, so the read is never made
			// for an unchecked row.
			checkPosition();

			AudioInfo audioInfo = CommonPlaylist.this.mController.readChannel().read(mPos);
			switch(columnIndex)
			{
			// Length, channel, bitrate and sample rate come only from TelroTraAudioInfo entries;
			// any other entry type, or any column not listed, reads as 0.
			case COLUMN_LENGHT_INDEX:
				if(audioInfo instanceof TelroTraAudioInfo)
				{
					TelroTraAudioInfo info = (TelroTraAudioInfo) audioInfo;
					return info.duration();
				}
				break;
			case COLUMN_QUALITY_INDEX:
				// Quality and sample size are read from any entry type, unlike length and channel.
				return audioInfo.quality();
			case COLUMN_SAMPLE_SIZE_INDEX:
				return audioInfo.sampleSize();
			case COLUMN_CHANNEL_INDEX:
				if(audioInfo instanceof TelroTraAudioInfo)
				{
					TelroTraAudioInfo info = (TelroTraAudioInfo) audioInfo;
					return info.channel();
				}
				break;

			default:
				return 0;
			}

			return 0;
		}

		/**
		 * Only the bitrate and sample-rate columns can give a non-zero value, and only for
		 * TelroTraAudioInfo entries.
		 */
		@Override
		public long getLong(int columnIndex) {
			checkPosition();

			AudioInfo audioInfo = CommonPlaylist.this.mController.readChannel().read(mPos);
			switch(columnIndex)
			{
			case COLUMN_BITRATE_INDEX:
				if(audioInfo instanceof TelroTraAudioInfo)
				{
					TelroTraAudioInfo info = (TelroTraAudioInfo) audioInfo;
					return info.bitRate();
				}
				break;
			case COLUMN_SAMPLE_RATE_INDEX:
				if(audioInfo instanceof TelroTraAudioInfo)
				{
					TelroTraAudioInfo info = (TelroTraAudioInfo) audioInfo;
					return info.sampleRate();
				}
				break;

			default:
				return 0;
			}

			return 0;
		}

		/**
		 * Only the name, album and artist columns are served; any other index, path included,
		 * returns null.
		 */
		@Override
		public String getString(int columnIndex) {
			checkPosition();

			AudioInfo audioInfo = CommonPlaylist.this.mController.readChannel().read(mPos);
			switch(columnIndex)
			{
			case COLUMN_DISPLAY_NAME_INDEX:
				return audioInfo.displayName();
			case COLUMN_ALBUM_INDEX:
				return audioInfo.album();
			case COLUMN_ARTIST_INDEX:
				return audioInfo.artist();

			default:
				return null;
			}
		}

		/**
		 * The short, float and double getters return 0 for every column.
		 */
		@Override
		public short getShort(int columnIndex) {
			return 0;
		}

		@Override
		public float getFloat(int columnIndex) {
			return 0;
		}

		@Override
		public double getDouble(int columnIndex) {
			return 0;
		}
	}
	
	
	//---------------------------------------------------------

	public void cacheModify()
	{
		// Starts a batch on the write channel; pair it with commitModify, which ends the batch.
		mController.writeChannel().beginBatchUpdate();
	}
	
	public void commitModify()
	{
		mController.writeChannel().endBatchUpdate();
	}
	
	/**
	 * Returns an AudioItem only when the entry exists, is cooked and yields a CookedAudioInfo;
	 * otherwise it returns null. The only range check is against the upper bound.
	 */
	@Override
	public AudioItem get(int pos) throws IllegalStateException
	{
		if(pos >= mController.readChannel().size()) return null;
		AudioInfo audio = getInfo(pos);
		
		if(audio != null && audio.isCooked())
		{
			CookedAudioInfo cooked = audio.getCookedAudioInfo();
			if(cooked != null) return cooked.toAudioItem();
		}
		
		return null;
	}

	private AudioInfo getInfo(int pos){
		PlaylistFile.IReadChannel channel = mController.readChannel();
		
		AudioInfo info = channel.read(pos);
		
		return info;
	}
	
	@Override
	public int size() throws IllegalStateException
	{
		return mController.readChannel().size();
	}
	
	/**
	 * The read channel is invalidated before the write channel clears the entries.
	 */
	@Override
	public void clear() throws IllegalStateException
	{
		mController.readChannel().invalidate();
		mController.writeChannel().clear();
	}

	/**
	 * Flushes the write channel and returns true whatever happened during the flush.
	 */
	@Override
	public boolean save() throws UnsupportedOperationException,
			IllegalStateException {
		mController.writeChannel().flush();
		return true;
	}

	@Override
	public void saveAsync(IPlaylist.OnPlaylistSaveListener listener)
			throws UnsupportedOperationException, IllegalStateException {
		listener.onComplete(this);
	}
	
	/**
	 * Synchronized on the playlist so that the size check and the read happen together with
	 * respect to other code that locks the same object; an index at or past the end returns null.
	 */
	@Override
	public IPlaylist.PlaylistItemInfo getItemInfo(int position)
	{
		synchronized(this)
		{
			if(position < mController.readChannel().size())
			{
				PlaylistFile.IReadChannel channel = mController.readChannel();
				
				AudioInfo info = channel.read(position);
				return info;
			}
			else return null;
		}
	}
	
	/**
	 * The file is closed before it is deleted.
	 */
	@Override
	public void delete() {
		mFile.close();
		mFile.delete();
	}

	/**
	 * A null or empty list returns true without writing. Otherwise the result is true only when
	 * addAll reports as many entries added as there were items.
	 */
	@Override
	public boolean add(List<AudioItem> items)
			throws UnsupportedOperationException, IllegalStateException
	{
		if(items == null || items.isEmpty())
		{
			return true;
		}
		//加入列表
		List<AudioInfo> target = new ArrayList<AudioInfo>();
		for (AudioItem audioItem : items) {
			PathbaseAudioInfo pathAudioInfo =  new PathbaseAudioInfo(audioItem);
			// Each item becomes a PathbaseAudioInfo wrapped in an AudioInfoContainer with the
			// TelroTra provider and -1. addAudioInfo and addAudioInfoList wrap entries the same
			// way.
			target.add(new AudioInfoContainer(MediaProviderManager.getInstance().getProvider( TelroTraProvider.MY_ID ), -1, pathAudioInfo));
		}
		return mController.writeChannel().addAll(target) == items.size();
	}
	

	/**
	 * The single-item form wraps the item the same way and returns the write channel's own result.
	 */
	@Override
	public boolean add(AudioItem item)
			throws UnsupportedOperationException, IllegalStateException
	{
		//加入列表
		PathbaseAudioInfo pathAudioInfo =  new PathbaseAudioInfo(item);
		AudioInfo target  = new AudioInfoContainer(MediaProviderManager.getInstance().getProvider( TelroTraProvider.MY_ID ), -1, pathAudioInfo);

		return mController.writeChannel().add( target );
	}
	
	/**
	 * An entry that is already an AudioInfoContainer is added unchanged, so its provider and id
	 * are kept.
	 */
	@Override
	public boolean addAudioInfo(AudioInfo item) 
	{
		if(!(item instanceof AudioInfoContainer)){
			item = new AudioInfoContainer(MediaProviderManager.getInstance().getProvider( TelroTraProvider.MY_ID ), -1, item);
		}
		
		return mController.writeChannel().add( item );
	}
	
	/**
	 * Returns the count reported by addAll, or 0 for null or empty input. Plain entries are
	 * replaced by wrapped ones inside the caller's own list, so the caller sees its list changed.
	 */
	@Override
	public int addAudioInfoList( List<AudioInfo> lists )
	{
		if( lists == null || lists.isEmpty() ) { return 0; }

		for( int i = 0; i < lists.size(); ++i )
		{
			AudioInfo item = lists.get( i );
			if( item instanceof AudioInfoContainer ) {}
			else { lists.set( i, new AudioInfoContainer( MediaProviderManager.getInstance().getProvider( TelroTraProvider.MY_ID ), -1, item ) ); }
		}

		return mController.writeChannel().addAll( lists );
	}
	
	@Override
	public boolean insertOrUpdateCount(AudioInfo item, int count)
	{

		return false;
	}

	@Override
	public boolean remove(AudioItem item)
			throws UnsupportedOperationException, IllegalStateException
	{
		throw new UnsupportedOperationException("CommonPlaylist don't support remove(AudioItem item).");
	}

	/**
	 * Removes through the write channel; if that fails, the call logs the failure, returns null
	 * and leaves the position alone.
	 */
	@Override
	public AudioItem remove( int pos )
	{
		//----------------------------------------------------------------
		boolean ok = mController.writeChannel().remove( pos );
		if( ok == false )
		{
			logger.error( "Playlist remove pos " + pos + " failed." );
			return null;
		}

		//----------------------------------------------------------------
		//修改播放位置
		int oldPosition = mPosition;
		// Keeps mPosition on the same song. With position 3, removing index 1 gives 2, removing
		// index 5 leaves 3, and removing index 3 gives 2. At position 0, removing index 0 gives
		// -1, which is clamped to 0.
		if( pos <= oldPosition ) { mPosition = oldPosition - 1; }
		if( mPosition < 0 ) { mPosition = 0; }

		//----------------------------------------------------------------
		//删除的是当前播放的歌曲时停止播放
		if( pos == oldPosition )
		{
			// Playback stops only when the removed entry was the current one and this list is the
			// one playing, compared by name.
			Playlist current = SydaVik.getInstance().getCurrentPlayingList();
			if( current != null && this.name().equals( current.name() ) ) { SydaVik.getInstance().stop(); }
		}

		return null;
	}

	@Override
	public boolean remove(List<AudioItem> items)
			throws UnsupportedOperationException, IllegalStateException
	{
		throw new UnsupportedOperationException("CommonPlaylist don't support remove(List<AudioItem> items).");
	}

	@Override
	public int remove(int[] indexs)
	{
		throw new UnsupportedOperationException("CommonPlaylist don't support int[] remove(int[] itemIndexs)");
	}

	@Override
	public int index(AudioItem item) throws IllegalStateException
	{
		throw new UnsupportedOperationException("CommonPlaylist don't support index(AudioItem item).");
	}
	
	@Override
	public int getRealSize()
	{
		return mController.readChannel().getRealSize();
	}

	@Override
	public void setRealSize(int size)
	{
		mController.readChannel().setRealSize(size);
	}
	
	/**
	 * setPosition does no range check, so a caller can store any value, and playIndex and
	 * isAllAudioBeenPlayed will then use it as it is.
	 */
	@Override
	public int getPosition() {
		return mPosition;
	}

	@Override
	public void setPosition(int position) {
		mPosition = position;
	}
	
	@Override
	public List<AudioItem> items() throws UnsupportedOperationException
	{
		throw new UnsupportedOperationException("CommonPlaylist don't support items()");
	}

	@Override
	public Iterator<AudioItem> iterator() throws UnsupportedOperationException
	{
		throw new UnsupportedOperationException("CommonPlaylist don't support Iterator<AudioItem> iterator()");
	}
	
	/**
	 * 播放给出的音频，指定播放位置和播放标志位
	 * @param pos 播放列表的位置
	 * @param playReason 播放此歌曲的原因
	 */
	@Override
	public boolean playIndex(int pos, int playReason, String extra) {
		// mPosition is updated before the read channel is asked to play, so it holds the new index
		// even if the play call returns false.
		mPosition = pos;
		PlaylistFile.IReadChannel channel = mController.readChannel();
		
		return channel.playIndex(pos, playReason);
	}
	
	/**
	 * Real and original indexes are the same here, so both playRealIndex forms go straight to
	 * playIndex.
	 */
	@Override
	public boolean playRealIndex(int pos, int playReason) {
		return playIndex(pos, playReason, null);
	}

	@Override
	public boolean playRealIndex(int pos) {
		return playIndex(pos);
	}

	/**
	 * 按照播放模式，播放下一首
	 * @param playmode 播放模式
	 * @param canFromBeginning false 到列表尾了停止播放，true 到列表尾了从头开始播放
	 * @return false 已播放最后一首
	 * @throws IllegalStateException 
	 */
	@Override
	public boolean playNext(IPlayMode playmode, boolean canFromBeginning)
			throws IllegalStateException
	{
		// A null play mode returns false and changes nothing.
		if (playmode != null) {
			int playPos = playmode.next(this, canFromBeginning);
			int listsize = mController.readChannel().size();
			// An index at or past the end, for example 5 in a list of size 5, ends playback with
			// false; mPlayedAudioCount is raised only after this check passes.
			if (playPos >= listsize) {
				return false;
			}
			// Raised before playIndex runs, so it also counts a song whose play call returns
			// false.
			mPlayedAudioCount++;
			return playIndex(playPos);
		} else {
			return false;
		}
	}

	/**
	 * 按照播放模式，播放上一首
	 * @param playmode 播放模式
	 * @param canFromBeginning false 到列表尾了停止播放，true 到列表尾了从头开始播放
	 * @return false 已播放同一首
	 * @throws IllegalStateException
	 */
	@Override
	public boolean playPrevious(IPlayMode playmode, boolean canFromBeginning)
			throws IllegalStateException
	{
		if (playmode != null) {
			int listsize = mController.readChannel().size();
			int playPos = playmode.previous(this, canFromBeginning);
			// Unlike playNext, this also rejects negative indexes; the count is lowered only once
			// both bounds pass.
			if (playPos < 0 || playPos >= listsize) {
				return false;
			}
			mPlayedAudioCount--;
			return playIndex(playPos);
		} else {
			return false;
		}
	}

	@Override
	public int getCurrentPositionOrigIndex() throws UnsupportedOperationException
	{
		return mPosition;
	}

	@Override
	public AudioInfo getAudioInfo(int pos)
	{
		return getInfo(pos);
	}

	/**
	 * Original and real positions are the same in this list. Any index inside 0 to size-1 comes
	 * back unchanged, and anything else returns -1; with size 10, index 9 returns 9 and index 10
	 * returns -1.
	 */
	@Override
	public int getPositionOrigIndex(int pos) throws UnsupportedOperationException
	{
		//如果大于等于0并且pos小于队列长度，即为合法范围
		if((pos >= 0) && (pos < mController.readChannel().size()))
		{
			return pos;
		}

		//超出范围返回-1
		return -1;
	}

	@Override
	public int originalIndex2RealIndex(int originalIndex) throws UnsupportedOperationException
	{
		//如果大于等于0并且originalIndex小于队列长度，即为合法范围
		if((originalIndex >= 0) && (originalIndex < mController.readChannel().size()))
		{
			return originalIndex;
		}

		//超出范围返回-1
		return -1;
	}

	/**
	 * The list holds one item when get finds a cooked entry at that index and is empty otherwise;
	 * get is called twice, so the entry is read twice.
	 */
	@Override
	public List<AudioItem> getAudioListByOriginalIndex(int origIndex) throws UnsupportedOperationException
	{
		ArrayList<AudioItem> result = new ArrayList<AudioItem>();
		if( get( origIndex ) != null )
		{
			result.add( get( origIndex ) );
		}

		return result;
	}
	
	@Override
	public void clearPlayedState() {
	}

	/**
	 * Each query returns a new cursor that the controller keeps for change notices.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs) {
		return mController.createCursor(uri, projection, selection, selectionArgs);
	}

	/**
	 * Memory playlist, seeded with fileQueue when it is non-empty.
	 */
	public static CommonPlaylist create(String name, List<AudioInfo> fileQueue) throws IOException {
		return new CommonPlaylist(name, PersistType.Memory,false, null, fileQueue);
	}

	/**
	 * A cooker already in the list is ignored, so calling this twice with the same cooker changes
	 * nothing. When two cookers support the same type, the later one takes over the type in
	 * mType2Cooker.
	 */
	public static void registerCooker( IAudioCooker cooker ) {
		if( mCookerList.contains( cooker ) ){
			return;
		}
		mCookerList.add(cooker);
		for( int type : cooker.supportType() ){
			mType2Cooker.put( type, cooker );
		}

	}

	/**
	 * Resets the counter that isAllAudioBeenPlayed compares with the list size.
	 */
	public void cleanPlayedAudioCount(){
		mPlayedAudioCount = 0;
	}

	/**
	 * Outside RANDOM mode, standing on the last index counts as finished: with size 5 and position
	 * 4 the answer is true. Otherwise the answer is true only when the played count equals the
	 * size, for example 5 after five successful playNext steps from a count of 0.
	 */
	@Override
	public boolean isAllAudioBeenPlayed(){
		int playlistSize = mController.readChannel().size();
		PlayMode currentPlayMode = SydaVik.getInstance().getCurrentPlayingMode();
		if(currentPlayMode != PlayMode.RANDOM){
			if(getPosition() == (playlistSize - 1) ){
				return true;
			}
		}

		return mPlayedAudioCount == playlistSize;
	}

	@Override
	public int getPlayedAudioCount(){
		return mPlayedAudioCount;
	}
	
	/**
	 * Database2 playlist; cursorInfo is passed on, but the constructor does not read it.
	 */
	public static CommonPlaylist create(String name, CursorInfo cursorInfo ) throws IOException {
		return new CommonPlaylist(name, PersistType.Database2, false, cursorInfo, null);
	}
	

	/**
	 * SmartLink playlist; the createNew argument is not passed on, and the constructor always
	 * receives true.
	 */
	public static CommonPlaylist create(String name , boolean createNew) throws IOException {
		return new CommonPlaylist(name, PersistType.SmartLink, true, null, null);
	}

	
	/**
	 * Returns null for a type that no registered cooker supports, because that is what
	 * SparseArray.get gives for a missing key.
	 */
	public static IAudioCooker findCooker(int type) {
		return mType2Cooker.get(type);
	}
	
	/**
	 * mName changes only when the controller reports that the file rename succeeded, so on failure
	 * the name and the file stay as they were.
	 */
	@Override
	public boolean rename(String newName)
	{
		boolean t = mController.rename( newName );

		if( t ) { mName = newName; }

		return t;
	}



	/**
	 * Plays with reason 0 and no extra; playNext and playPrevious both go through here.
	 */
	@Override
	public boolean playIndex(int pos) {
		return playIndex(pos, 0, null);
	}

	/**
	 * Returns the same file the controller's channels were created from.
	 */
	public PlaylistFile getPlaylistFile(){
		return mFile;
	}



	/**
	 * pauseGetItems and resumeGetItems pass straight through to the read channel.
	 */
	@Override
	public void pauseGetItems() {
		mController.readChannel().pauseGetItems();
	}



	@Override
	public void resumeGetItems() {
		mController.readChannel().resumeGetItems();
	}



	/**
	 * The callback is kept by the read channel, not by the playlist.
	 */
	@Override
	public void setSizeChangeCallBack(IPlaylist.SizeChangeCallBack callback) {
		mController.readChannel().setSizeChangeCallBack(callback);
	}
}

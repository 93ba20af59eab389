/*
 * Holds the state of a remote player as the link learns it: play state and mode, the current
 * track's tags, progress, cover and audio format, the current playlist and the list of playlist
 * names, plus curPlayUuid, brief metadata, an error code and lyric fields. Fields are filled
 * through plain setters and read back through getters. reset(boolean) restores the track and
 * playlist fields to idle defaults and keeps the play mode unless asked to reset it too.
 */
package com.zalvira.music.smartlink.common;

import com.zalvira.music.smartlink.source.BriefMetaInfo;

import com.zalvira.music.smartlink.protocol.SmartLinkPlaylists;
import com.zalvira.music.smartlink.protocol.SmartLinkSongList;

public class MediaInfo {
	/**
	 * Play modes and play states both start at 1, so a new MediaInfo whose fields are still 0
	 * matches none of these constants until a setter or reset runs.
	 */
	public static final int PlayMode_Order = 1;
	public static final int PlayMode_All = 2;
	public static final int PlayMode_One = 3;
	public static final int PlayMode_Random = 4;
	public static final int PlayState_Playing = 1; 
	public static final int PlayState_Paused = 2;
	public static final int PlayState_Stopped = 3;
	public static final int PlayState_Preparing = 4;
	public static final int PlayState_Error = 5;
	
	private int playState;
	private int playMode;
	
	private String mediaName;
	private String album;
	private String artist;
	private long duration;
	private long progress;
	private byte[] cover;
	
	private String format;
	private long sampleRate;
	private int sampleBits;
	private int channels;
	
	private String playlistName;
	private int playlistSize;
	private SmartLinkSongList playlist;
	private SmartLinkPlaylists listnames;
	
	public int getPlayState() {
		return this.playState;
	}
	
	public int getPlayMode() {
		return this.playMode;
	}
	
	public String getMediaName() {
		return this.mediaName;
	}
	
	public String getAlbum() {
		return this.album;
	}
	
	public String getArtist() {
		return this.artist;
	}
	
	/**
	 * The long field is autoboxed into a Long, so this getter, like getProgress and getSampleRate,
	 * never returns null.
	 */
	public Long getDuration() {
		return this.duration;
	}
	
	public Long getProgress() {
		return this.progress;
	}
	
	public Long getSampleRate() {
		return this.sampleRate;
	}
	
	public int getSampleBits() {
		return this.sampleBits;
	}
	
	public int getChannels() {
		return this.channels;
	}
	
	public String getFormat() {
		return this.format;
	}
	
	public byte[] getCover() {
		return this.cover;
	}
	
	public String getPlaylistName() {
		return this.playlistName;
	}
	
	public int getPlaylistSize() {
		return this.playlistSize;
	}
	
	/*得到当前播放歌单*/
	public SmartLinkSongList getPlaylist() {
		return this.playlist;
	}
	public SmartLinkPlaylists getAllPlaylistNames(){
		return this.listnames;
	}
	
	
	public void setPlayState(int state) {
		this.playState = state;
	}
	
	public void setPlayMode(int mode) {
		this.playMode = mode;
	}
	
	public void setMediaName(String name) {
		this.mediaName = name;
	}
	
	public void setAlbum(String album) {
		this.album = album;
	}
	
	public void setArtist(String artist) {
		this.artist = artist;
	}
	
	public void setDuration(long duration) {
		this.duration = duration;
	}
	
	public void setProgress(long progress) {
		this.progress = progress;
	}
	
	public void setSampleRate(long sampleRate) {
		this.sampleRate = sampleRate;
	}
	
	public void setSampleBits(int sampleBits) {
		this.sampleBits = sampleBits;
	}
	
	public void setChannels(int channels) {
		this.channels = channels;
	}
	
	public void setFormat(String format) {
		this.format = format;
	}
	
	public void setCover(byte[] cover) {
		this.cover = cover;
	}
	
	public void setPlaylistName(String name) {
		this.playlistName = name;
	}
	
	public void setPlaylistSize(int size) {
		this.playlistSize = size;
	}
	
	/*设置播放列表*/
	public void setPlayList(SmartLinkSongList playlist) {
		this.playlist = playlist;
	}
	
	public void setAllPlayListName(SmartLinkPlaylists listnames) {
		this.listnames = listnames;
	}
	
	public void reset(boolean isResetPlayMode) {
		// Every reset leaves playState at PlayState_Stopped (3), whatever the argument.
		playState = PlayState_Stopped;
		
		// The track name falls back to a fixed player name rather than empty, while album, artist
		// and format become empty strings.
		mediaName = "Hiby Music Player";
		album = "";
		artist = "";
		// duration becomes 100 rather than 0 while progress becomes 0; cover becomes null, so
		// getCover must be null-checked.
		duration = 100;
		progress = 0;
		sampleRate = 0;
		sampleBits = 0;
		channels = 0;
		format = "";
		cover = null;
		
		// With false, a chosen mode such as PlayMode_Random survives the reset; with true it
		// returns to PlayMode_Order.
		if (isResetPlayMode) {
			playMode = PlayMode_Order;
		}
		
		playlistName = "";
		playlistSize = 0;
		// playlist is dropped, so getPlaylist returns null afterwards, but the listnames set
		// through setAllPlayListName are kept.
		if(null!=playlist){
			playlist = null;
		}
	}

	/**
	 * reset does not touch these fields, so the current playlist name, curPlayUuid, metadata,
	 * error code, lyric data and cover size keep their values until set again.
	 */
	private String curPlaylistName;
	private String curPlayUuid;
	private BriefMetaInfo metaInfo;
	private int playErrorCode;
	private String lyricPath;
	private long lyricFileLength;
	private byte[] lyric;
	private int coverType;
	private int coverLength;

	public String getCurPlaylistName() {
		return curPlaylistName;
	}

	public void setCurPlaylistName(String curPlaylistName) {
		this.curPlaylistName = curPlaylistName;
	}

	public String getCurPlayUuid() {
		return curPlayUuid;
	}

	public void setCurPlayUuid(String curPlayUuid) {
		this.curPlayUuid = curPlayUuid;
	}

	public BriefMetaInfo getMetaInfo() {
		return metaInfo;
	}

	public void setMetaInfo(BriefMetaInfo metaInfo) {
		this.metaInfo = metaInfo;
	}

	public int getPlayErrorCode() {
		return playErrorCode;
	}

	public void setPlayErrorCode(int playErrorCode) {
		this.playErrorCode = playErrorCode;
	}

	public String getLyricPath() {
		return lyricPath;
	}

	public void setLyricPath(String lyricPath) {
		this.lyricPath = lyricPath;
	}

	public long getLyricFileLength() {
		return lyricFileLength;
	}

	public void setLyricFileLength(long lyricFileLength) {
		this.lyricFileLength = lyricFileLength;
	}

	public byte[] getLyric() {
		return lyric;
	}

	public void setLyric(byte[] lyric) {
		// Keeps a reference to the caller's array, so later changes to that array show through
		// getLyric.
		this.lyric = lyric;
	}

	/** The format and byte length of the cover that the remote player sends next. */
	public void setCoverSize(int type, int length) {
		// Records only the announced type and length; the cover bytes themselves are stored
		// separately through setCover.
		coverType = type;
		coverLength = length;
	}
}

package com.zalvira.music.online.onlinesource;

/**
 * Read-only view of one track in an online playlist. getAlbumId and getVersion return Object, so
 * callers must check the runtime type before using them.
 */
public interface OnlineTrack {
	String getTitle();
	String getCover();
	boolean isPremiumStreamingOnly();
	boolean isStreamReady();
	String getContentId();
	String getItemId();
	String getArtistName();
	long getArtistId();
	String getAlbumName();
	Object getAlbumId();
	int getTrackNumber();
	int getVolumeNumber();
	String getDescription();
	Object getVersion();
	String getAudioQuality();
	double getBitDepth();
	int getChannelCount();
	int getDuration();
	String getIsrc();
	double getPeak();
	int getPopularity();
	double getReplayGain();
	double getSampleRate();
	String getStyle();
	String getStyleId();
	String getType();
	String getUrl();
	boolean isAllowStreaming();
	boolean isEditable();
	boolean isExplicit();

}

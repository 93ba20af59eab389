/*
 * Holds one playlist's metadata (ids, title, counts, images, creator, description) and presents it
 * through the SimpleOnlinePlaylistItem track interface. Getters backed by a field return it as
 * stored, while track-only queries such as ISRC, track number, gain, album, audio quality and the
 * streaming and explicit flags return fixed null, zero, empty or false values. The nested
 * CreatorBean carries the creator's id, name and type. The artist getters fall back to 0 and an
 * empty name when no creator is set.
 */
package com.zalvira.music.sydavik.online.tidal.bean;

import android.text.TextUtils;

import com.zalvira.music.sydavik.online.SimpleOnlinePlaylistItem;

import java.io.Serializable;

public class TidalPlaylistInfoBean extends SimpleOnlinePlaylistItem implements Serializable {
	private String uuid;
	private String title;
	private int numberOfTracks;
	private int numberOfVideos;
	private int duration;
	private String lastUpdated;
	private String created;
	private boolean publicPlaylist;

	private int popularity;
	private String url;
	private String image;
	private String squareImage;
	private String type;
	/**
	 * May be null; getArtistId and getArtistName check for that before reading it.
	 */
	private CreatorBean creator;
	private String description;

	@Override
	public String getTitle() {
		return title;
	}

	public String getUuid() {
		return uuid;
	}

	public String getSquareImage() {
		return squareImage;
	}

	@Override
	public int getDuration() {
		return duration;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public String getUrl() {
		return url;
	}

	public String getImage() {
		return image;
	}

	public String getCreated() {
		return created;
	}

	public int getNumberOfTracks() {
		return numberOfTracks;
	}

	public int getNumberOfVideos() {
		return numberOfVideos;
	}

	public String getLastUpdated() {
		return lastUpdated;
	}

	@Override
	public int getPopularity() {
		return popularity;
	}

	public CreatorBean getCreator() {
		return creator;
	}

	public boolean isPublicPlaylist() {
		return publicPlaylist;
	}

	@Override
	public String getDescription() {
		return description;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setNumberOfTracks(int numberOfTracks) {
		this.numberOfTracks = numberOfTracks;
	}

	public void setNumberOfVideos(int numberOfVideos) {
		this.numberOfVideos = numberOfVideos;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setSquareImage(String squareImage) {
		this.squareImage = squareImage;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setLastUpdated(String lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public void setPopularity(int popularity) {
		this.popularity = popularity;
	}

	public void setCreator(CreatorBean creator) {
		this.creator = creator;
	}

	public void setPublicPlaylist(boolean publicPlaylist) {
		this.publicPlaylist = publicPlaylist;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * From here the track-only overrides have no playlist field behind them and return constants.
	 */
	@Override
	public String getIsrc() {
		return null;
	}

	@Override
	public int getTrackNumber() {
		return 0;
	}

	@Override
	public double getPeak() {
		return 0;
	}

	@Override
	public double getReplayGain() {
		return 0;
	}

	/**
	 * Returns the uuid unchanged, so it is null when no uuid was set.
	 */
	@Override
	public String getItemId() {
		return getUuid();
	}

	/**
	 * The concatenation turns a null uuid into the four-character string "null" rather than null;
	 * with uuid "abc" both this and getItemId return "abc".
	 */
	@Override
	public String getContentId() {
		return "" +getUuid();
	}

	/**
	 * Always a boxed 0, never null.
	 */
	@Override
	public Integer getAlbumId() {
		return 0;
	}

	/**
	 * Prefers the square image. TextUtils.isEmpty treats null and "" alike, so squareImage "" with
	 * image "x" yields "x". When both are empty, the image value is returned as it is, possibly
	 * null.
	 */
	@Override
	public String getCover() {
		String coverUrl = getSquareImage();
		if (TextUtils.isEmpty(coverUrl)) {
			coverUrl = getImage();
		}
		return coverUrl;
	}

	/**
	 * Returns 0 when there is no creator, as getArtistName returns an empty name. The int id is
	 * widened to long.
	 */
	@Override
	public long getArtistId() {
		if (getCreator() == null)
			return 0;

		return getCreator().getId();
	}

	/**
	 * Empty string when there is no creator; a creator whose name is null still yields null.
	 */
	@Override
	public String getArtistName() {
		if (getCreator() == null)
			return "";

		return getCreator().getName();
	}

	@Override
	public String getAlbumName() {
		return "";
	}

	@Override
	public int getVolumeNumber() {
		return 0;
	}

	/**
	 * The entry reports itself as not ready to stream, and isAllowStreaming below also answers
	 * false.
	 */
	@Override
	public boolean isStreamReady() {
		return false;
	}

	@Override
	public String getAudioQuality() {
		return "";
	}

	@Override
	public boolean isEditable() {
		return false;
	}

	@Override
	public boolean isExplicit() {
		return false;
	}

	@Override
	public boolean isPremiumStreamingOnly() {
		return false;
	}

	@Override
	public boolean isAllowStreaming() {
		return false;
	}

	/**
	 * Plain holder for the creator's id, name and type; type has package visibility while id and
	 * name are private.
	 */
	public static class CreatorBean {
		String type;

		/**
		 * int id; getArtistId in the outer class widens it to long.
		 */
		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getType() {
			return type;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setType(String type) {
			this.type = type;
		}

		private int id;
		private String name;
	}
}

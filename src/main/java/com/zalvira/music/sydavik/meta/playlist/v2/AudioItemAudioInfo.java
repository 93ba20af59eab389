/*
 * Adapts one audio item to the playlist's AudioInfo contract, answering type, identity, metadata
 * and origin queries directly from the wrapped item's fields. Metadata can be looked up by enum
 * key or by its string form, and both lookups map the same seven keys to the same values. The item
 * is set once at construction and no shown method replaces it.
 */
package com.zalvira.music.sydavik.meta.playlist.v2;

import com.zalvira.music.sdk.Util;
import com.zalvira.music.sydavik.mediaprovider.IMediaProvider;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;

/**
 * Wraps an AudioItem under MY_TYPE. audio must be non-null, since both constructors read
 * audio.name.
 */
public class AudioItemAudioInfo extends AudioInfo {
	public final static int MY_TYPE = 1;

	private AudioItem mAudio;

	public AudioItemAudioInfo(AudioItem audio, IMediaProvider mediaProvider) {
		super(mediaProvider);

		mAudio = audio;
		mDisplayName = audio.name;
	}

	/**
	 * The implicit super() call here passes no media provider on to AudioInfo.
	 */
	public AudioItemAudioInfo(AudioItem audio) {
		mAudio = audio;
		mDisplayName = audio.name;
	}
	
	public AudioItem audio() {
		return mAudio;
	}

	@Override
	public int type() {
		return MY_TYPE;
	}

	@Override
	public String uuid() {
		// Example: path "/a.flac", name "A" and length 300 give "/a.flac,A,300". Items that differ
		// only in other fields share a uuid.
		return mAudio.path  + "," + mAudio.name + "," + mAudio.length;
	}

	@Override
	public Object getMeta(IPlaylist.PlaylistItemInfo.MetaKey key) {
		switch (key) {
			case AUDIO_PATH:
				return mAudio.path;
			case START_LOCATION:
				return mAudio.startLocation;
			case DURATION:
				return mAudio.length;
			case AUDIO_NAME:
				return mAudio.name;
			case COVER_URI:
				return "audio-meta-file://" + mAudio.path;
			case AUDIO_ARTIST:
				return mAudio.artist;
			case AUDIO_ALBUM:
				return mAudio.album;
			default:
				return null;
		}
	}

	@Override
	public Object getMeta(String key) {
		if (key == null)
			return null;

		// Matches the same keys as the enum overload. Unknown strings return null.
		if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH).equals(key)) {
			return mAudio.path;
		}

		if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.START_LOCATION).equals(key)) {
			return mAudio.startLocation;
		}

		if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.DURATION).equals(key)) {
			return mAudio.length;
		}

		if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_NAME).equals(key)) {
			return mAudio.name;
		}

		if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.COVER_URI).equals(key)) {
			return "audio-meta-file://" + mAudio.path;
		}

		if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ARTIST).equals(key)) {
			return mAudio.artist;
		}

		if (getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ALBUM).equals(key)) {
			return mAudio.album;
		}

		return null;
	}

	/**
	 * The checks run in order, so a later match overrides an earlier one. For example, "disc.ISO"
	 * with no cue name gives ISO because case is ignored, and "disc.iso" with a cue name gives
	 * CUE. Any other item with no cue name stays AUDIO_FILE.
	 */
	@Override
	public IPlaylist.PlaylistItemInfo.FromWhere fromWhere() {
		String extension = Util.getExtension(mAudio.path);
		IPlaylist.PlaylistItemInfo.FromWhere where = IPlaylist.PlaylistItemInfo.FromWhere.AUDIO_FILE;
		if (extension.equalsIgnoreCase("iso")) {
			where = IPlaylist.PlaylistItemInfo.FromWhere.ISO;
		}
		if (mAudio.cuename != null) {
			where = IPlaylist.PlaylistItemInfo.FromWhere.CUE;
		}
		return where;
	}
}

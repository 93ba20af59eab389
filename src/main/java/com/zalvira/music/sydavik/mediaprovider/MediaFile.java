/*
 * Presents the file or folder behind a MediaPath as a media item that cannot itself be played. Its
 * metadata accessors read string keys from the path's meta values and cast the results. rename,
 * copy and delete fetch the provider's "media_explorer" feature, cast its func() to MediaExplorer,
 * and forward the path there. The audio list, download URL and HibyURI also come from the wrapped
 * path.
 */
package com.zalvira.music.sydavik.mediaprovider;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.player.IPlayer;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class MediaFile extends MediaInfoBase implements IAudioCollection {
	private static final Logger logger = Logger.getLogger(MediaFile.class);
	protected MediaPath mPath;

	public MediaFile(MediaPath path, IMediaProvider provider) {
		super(provider);
		this.mPath = path;
	}

	@Override
	public HibyURI onCreateHibyUri() {
		return mPath.hibyUri();
	}

	/**
	 * Unboxes to long, so meta_data must hold a Long.
	 */
	public long Data() {
		return (long)mPath.meta("meta_data");
	}
	/**
	 * Returns "" only when no path is wrapped; the other accessors dereference mPath directly.
	 */
	public String path() {
		if (mPath == null) {
			return "";
		}
		return (String)mPath.meta("meta_path");
	}

	public String name() {
		return (String) mPath.meta("meta_name");
	}

	public boolean isDirectory() {
		// A meta_is_directory value of exactly 2 marks a directory.
		return (int)mPath.meta("meta_is_directory") == 2;
	}

	public MediaPath parent() {
		return (MediaPath)mPath.meta("meta_parent");
	}

	public int size() {
		// Accepts any Number and narrows it to int with intValue().
		return ((Number)mPath.meta("meta_size")).intValue();
	}

	/**
	 * Returns true as soon as the request is handed to the explorer. The outcome is only logged by
	 * the callback, so the return value does not tell whether the rename worked.
	 */
	public boolean rename(String newName) {
		((MediaExplorer)((MediaProvider) belongto()).feature("media_explorer").func()).rename(this.mPath, newName, new MediaExplorer.ResultCallback() {
			@Override
			public void onStart(int fileCount) {
			}

			@Override
			public void onItem(final MediaExplorer.Result result) {
			}

			@Override
			public void onComplete() {
				logger.debug("rename success.");
			}

			@Override
			public void onError(Throwable error) {
				logger.error("rename error : " + error.getMessage());
			}
		});
		return true;
	}

	public boolean copy(MediaPath target, MediaExplorer.ResultCallback callback) {
		MediaExplorer explorer = (MediaExplorer)((MediaProvider) belongto()).feature("media_explorer").func();
		List<MediaPath> pathList = new ArrayList<>();
		pathList.add(this.mPath);
		explorer.copyTo(pathList,
				target,
				callback);
		return true;
	}

	/**
	 * Uses the single-path delete, which takes no callback, and returns true in every case.
	 */
	public boolean delete() {
		MediaExplorer explorer = (MediaExplorer)((MediaProvider) belongto()).feature("media_explorer").func();
		explorer.delete(this.mPath);
		return true;
	}

	public MediaPath mediaPath() {
		return mPath;
	}

	public String downloadUrl() {
		return mPath.downloadUrl();
	}

	@Override
	public MediaList<AudioInfo> audioList() {
		return mPath.audioList();
	}

	@Override
	public boolean canPlay(IPlayer player) {
		return false;
	}

	@Override
	public void play(IPlayer player) {
		throw new UnsupportedOperationException("MediaFile can't be play");
	}

	@Override
	public void play() {
		throw new UnsupportedOperationException("MediaFile can't be play");
	}

	/**
	 * An overload taking AudioInfo, not an override of Object.equals, so collections and hashing
	 * never call it. It compares the wrapped MediaPath with other.
	 */
	public boolean equals(AudioInfo other) {
		return (mediaPath().equals(other));
	}


	@Override
	public String toString() {
		return "MediaFile{" +
				"mPath=" + mPath.path() +
				",parent=" + parent() +
				'}';
	}
}

/*
 * Describes one remote path as a MediaPath owned by the provider registered under
 * BaiduProvider.MY_ID. It stores path, name, a directory flag (2 for a folder, 1 for a file) and,
 * when built from file info, the parent and size in the meta map. downloadUrl and equals both turn
 * the path into a stream path through BaiduManager.getStreamPath; equals compares that stream
 * path, with a "[common]" prefix, against a playlist item's stored audio path.
 */
package com.zalvira.music.sydavik.mediaprovider.baidu;

import com.baidu.pcs.BaiduPCSActionInfo;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.IMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.utils.Util;

import java.util.HashMap;

public class BaiduMediaPath extends MediaPath {


	public static final String META_EMBEDDED_CUE_STRING = "meta_embedded_cue_string";
	/**
	 * Always flagged as a directory, with no parent or size stored.
	 */
	public BaiduMediaPath(String path) {
		super(MediaProviderManager.getInstance().getProvider(BaiduProvider.MY_ID), new HashMap<String, Object>());
		mMetas.put("meta_path", path);
		String name = Util.getFileName(path);
		mMetas.put("meta_name", name);
		mMetas.put("meta_is_directory", 2);
	}

	public BaiduMediaPath(BaiduPCSActionInfo.PCSCommonFileInfo mediaFile) {
		super(MediaProviderManager.getInstance().getProvider(BaiduProvider.MY_ID), new HashMap<String, Object>());
		String path = mediaFile.path;
		mMetas.put("meta_path", path);
		String name = Util.getFileName(path);
		mMetas.put("meta_name", name);
		String parentPath = Util.getParentPath(path);
		// The parent is built with the string constructor, so it is one level deep and always
		// flagged as a directory.
		mMetas.put("meta_parent", new BaiduMediaPath(parentPath));
		if(mediaFile.isDir){

			mMetas.put("meta_is_directory", 2);
		}else {
			mMetas.put("meta_is_directory", 1);
			mMetas.put("meta_size", mediaFile.size);
		}
	}


	@Override
	public MediaPath parent() {
		String path = path();
		int index = path.lastIndexOf("/");
		if (index != -1) {
			path = path.substring(0, index);
		}
		MediaPath mediaFile = new  BaiduMediaPath(path);

		return mediaFile;
	}

	@Override
	public MediaList<AudioInfo> audioList() {
		IMediaProvider mediaProvider = (MediaProvider) belongto();
		MediaList<AudioInfo> fileList = new MediaList(mediaProvider.query(PathbaseAudioInfo.class).where().
				equalTo("path", this).done());


		return fileList;
	}

	@Override
	public String downloadUrl() {
		String path = path();

		if(path != null) {
			String downloadUrl = BaiduManager.getInstance().getStreamPath(path);
			path = downloadUrl;
		}
		return path;
	}

	@Override
	public boolean equals(AudioInfo audioInfo) {

		if(audioInfo == null) {
			return false;
		}

		String path = (String) audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
		if(path == null) {
			return false;
		}

		String pathOwn = path();
		if(pathOwn == null) {
			return false;
		}

		String commonUrl = "[common]";
		String streamPath = BaiduManager.getInstance().getStreamPath(pathOwn);
		pathOwn = commonUrl+ streamPath;

		if (path != null &&
				audioInfo.fromWhere() != null &&
				audioInfo.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.CUE) {
			int pos = path.lastIndexOf(".");
			if (pos != -1) {
				path = path.substring(0, pos) + ".cue";
			}
		}

		// a prefix match only counts when an encoded '/' follows the stream path
		String string = "a";
		// Paths too short to hold three more characters keep the placeholder "a", which never
		// equals "%2F", so only the exact comparison can succeed.
		if (path.length() >= pathOwn.length() + 3) {
			string = path.substring(pathOwn.length(), pathOwn.length() + 3);
		}
		if (string.equals("%2F") && path.startsWith(pathOwn)) {
			return true;
		} else if (path.equalsIgnoreCase(pathOwn)) {
			return true;
		}

		return false;
	}



	/**
	 * Returns this so the call can be chained.
	 */
	public BaiduMediaPath setEmbeddedCueString(String embeddedCueString) {
		mMetas.put(META_EMBEDDED_CUE_STRING, embeddedCueString);
		return this;
	}
}

/*
 * Represents one WebDAV entry as a MediaPath, built either from a bare path string or from a
 * DavFile listing entry. Each constructor fills mMetas and eagerly builds the whole chain of
 * parent paths. That chain is what parent() returns. audioList queries the owning provider for
 * this path. downloadUrl and equals both go through WebdavManager.getStreamPath, so the
 * server-side URL is what identifies the entry.
 */
package com.zalvira.music.sydavik.mediaprovider.webdav;

import android.text.TextUtils;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.utils.Util;

import davmodel.DavFile;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * Path metadata lives in mMetas. meta_is_directory is 2 for directories and 1 for files.
 */
public class WebdavMediaPath extends MediaPath{

	public static final String META_EMBEDDED_CUE_STRING = "meta_embedded_cue_string";

	/**
	 * Always marked as a directory. Parents are built recursively from File.getParentFile, so
	 * "/a/b" gets parent "/a", then "/", which has none.
	 */
	public WebdavMediaPath(String path) {
		// File.getParentFile returns null for "" and for a single-segment relative name, so such
		// paths get no meta_parent. getAbsolutePath resolves other relative parents against the
		// process working directory.
		super(MediaProviderManager.getInstance().getProvider(WebdavMediaProvider.MY_ID), new HashMap<String, Object>());
		mMetas.put("meta_path", path);
		String name = Util.getFileName(path);
		mMetas.put("meta_name", name);
		mMetas.put("meta_is_directory", 2);

		File temp = new File(path);
		File file = temp.getParentFile();
		if (null != file) {
			WebdavMediaPath p = new WebdavMediaPath(file.getAbsolutePath());
			mMetas.put("meta_parent", p);
		}
	}

	/**
	 * The name comes from the DavFile's name rather than its path. The parent chain is built with
	 * the String constructor, so every ancestor is flagged as a directory.
	 */
	public WebdavMediaPath(DavFile webDavFile) {
		super(MediaProviderManager.getInstance().getProvider(WebdavMediaProvider.MY_ID), new HashMap<String, Object>());

		String path = webDavFile.getPath();
		mMetas.put("meta_path", path);

		String name = Util.getFileName(webDavFile.getName());
		mMetas.put("meta_name", name);

		File temp = new File(webDavFile.getPath());
		File file = temp.getParentFile();
		if (null != file) {
			WebdavMediaPath p = new WebdavMediaPath(file.getAbsolutePath());
			mMetas.put("meta_parent", p);
		}

		if (webDavFile.isDirectory()) {
			mMetas.put("meta_is_directory", 2);
		} else {
			mMetas.put("meta_is_directory", 1);
			// Size is stored only for files.
			mMetas.put("meta_size", webDavFile.getSize());
		}
	}

	/**
	 * This is null at the top of the chain, for example for "/" or "".
	 */
	@Override
	public MediaPath parent() {
		return (MediaPath) mMetas.get("meta_parent");
	}

	/**
	 * belongto() must be a MediaProvider for this cast to succeed. The query result fills the
	 * returned MediaList asynchronously.
	 */
	@Override
	public MediaList<AudioInfo> audioList() {
		MediaProvider provider = (MediaProvider)belongto();
		QueryResult audioResult = provider
				.query(PathbaseAudioInfo.class)
				.where().equalTo("path", this)
				.done();
		return new MediaList<AudioInfo>(audioResult);
	}

	@Override
	public String downloadUrl() {
		// A null or empty path yields "" instead of a stream URL.
		String path = (String) meta("meta_path");
		if (!TextUtils.isEmpty(path)) {
			return WebdavManager.getInstance().getStreamPath(path);
		}
		return "";
	}

	/**
	 * Returns this so the call can be chained after construction.
	 */
	public WebdavMediaPath setEmbeddedCueString(String cue) {
		mMetas.put(META_EMBEDDED_CUE_STRING, cue);
		return this;
	}

	/**
	 * Compares by prefix. The stream URL, minus its query, is URL-decoded and given the "[common]"
	 * prefix, then matched against the decoded AudioInfo path.
	 */
	@Override
	public boolean equals(AudioInfo info) {
		if (info == null) {
			return false;
		}
		String pathFromAudioInfo = (String) info.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
		if (pathFromAudioInfo == null) return false;
		String pathFromMediaPath = (String) meta("meta_path");
		// The stream URL may carry a query string. The next block cuts it at the last '?' before
		// decoding.
		pathFromMediaPath = "[common]" + WebdavManager.getInstance().getStreamPath(pathFromMediaPath);
		try{
			int findIndex = pathFromMediaPath.lastIndexOf("?");
			if (-1 != findIndex) {
				pathFromMediaPath = pathFromMediaPath.substring(0, findIndex);
			}
			pathFromMediaPath = URLDecoder.decode(pathFromMediaPath, "UTF-8");
		}catch(Exception e) {
			HibyMusicSdk.printStackTrace(e);
		}
		try{
			// Only UnsupportedEncodingException is caught here. An IllegalArgumentException from a
			// malformed escape leaves equals.
			pathFromAudioInfo = URLDecoder.decode(pathFromAudioInfo.replaceAll("%20" , " "), "UTF-8");
		}catch( UnsupportedEncodingException e ){
			HibyMusicSdk.printStackTrace(e);
		}
		// For a cue sheet, extensions are dropped on both sides, so ".../album.cue" matches the
		// track ".../album.flac".
		if (pathFromMediaPath.endsWith(".cue")){
			/* cue 文件：比较去掉扩展名后的路径 */
			try{
				// If either side has no '.', lastIndexOf gives -1 and substring throws. The
				// exception is logged and the plain prefix test below decides.
				String cuePathWithoutExtension = pathFromMediaPath.substring(0,pathFromMediaPath.lastIndexOf("."));
				return pathFromAudioInfo.substring(0,pathFromAudioInfo.lastIndexOf(".")).startsWith(cuePathWithoutExtension);
			}catch(Exception e) {
				HibyMusicSdk.printStackTrace(e);
			}
		}
		// This is a prefix test, so a directory matches every audio beneath it. For example,
		// "[common]/m" matches "[common]/m/a.flac".
		return pathFromAudioInfo.startsWith(pathFromMediaPath);
	}
}

/*
 * Resolves track metadata, artwork and ISO track lists by asking the SmartAv native layer for an
 * attribute keyed by a prefix ("meta" or "imge") joined to the URI, then normalising each
 * MediaInfo through fix. For .hsc files an IV read from the file header is passed to
 * getSonyObjectAttr instead. Several getters first consult MetaGetter, which tries a memory cache,
 * then the database, then builds a placeholder, before falling back to the native lookup. fix
 * fills in length, size, display name and default album, artist, style and album-artist labels,
 * and tags the album with its parent directory. setMetaCallback stores a single static callback
 * shared by all callers.
 */
package com.zalvira.music.sdk;

import android.text.TextUtils;

import com.zalvira.music.sdk.meta.MetaGetter;
import com.zalvira.music.sdk.net.smb.SmbSessionFile;
import com.zalvira.music.sdk.net.smb.SmbUtils;
import com.zalvira.music.sdk.util.LogPlus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.List;

public class MediaMetaProvider {

	public interface MetaCallback {
		void onMetaFailed(String metaUri);
	}


	private static MetaCallback metaCallback;

	/**
	 * The key uses the HTTP proxy form of the URI. A single MediaInfo result yields null, and only
	 * a list is returned, with each entry passed through fix with isign true so that tracks
	 * without names get their track number appended.
	 */
	public static List<MediaInfo> getIsoMetaInfo(String isoUri) {
		String tmpUri = SmbUtils.getHttpProxyUrl(isoUri);
		Object attr = SmartAv.getInstance().getObjectAttr("meta" + tmpUri);
		if(attr == null) {
			return null;
		} else if(attr instanceof MediaInfo) {
			return null;
		} else {
			List<MediaInfo> tmpMediaInfos = (List<MediaInfo>) attr ;
			for(MediaInfo info : tmpMediaInfos) {
				fix(info, tmpUri, true);
			}

			return tmpMediaInfos;
		}
	}

	public static MediaArtworkData getMediaArtworkData(String coverUri) {

        // Cover URIs containing this host string return null without querying the native layer.
        if (coverUri.contains("sonyselect.com.cn"))
            return null;

		String tmpUri = coverUri ;
		// Only smb covers are rewritten, and only while proxying is enabled, so the lookup key
		// matches the proxied form the native layer was given.
		if(SmbUtils.isUseHttpProxy && coverUri.startsWith("[common]smb://")) {
			tmpUri = SmbUtils.getHttpProxyUrl(coverUri) ;
		}
		Object attr = SmartAv.getInstance().getObjectAttr("imge" + tmpUri) ;
		if(attr == null) {
			return null;
		} else {
			return (MediaArtworkData)attr;
		}
	}
	
	public static MediaInfo getMetaInfo(String musicUri) {
		Object attr = null;

		// The suffix check ignores case. The IV comes from bytes 24 to 39 of the file header, see
		// readFileIv.
		if (musicUri.toLowerCase().endsWith(".hsc")) {
			String iv = readFileIv(new File(musicUri)) ;

			attr = SmartAv.getInstance().getSonyObjectAttr("meta" + musicUri, iv) ;
		} else {
			// If use MetaGetter
			if (!TextUtils.isEmpty(musicUri) && MetaGetter.canMeta(musicUri)) {
				// A MetaGetter hit, including its placeholder, is returned as is and does not pass
				// through fix.
				MediaInfo mediaInfo = getMetaInfoFromMetaGetter(musicUri);
				if (null != mediaInfo) {
					return mediaInfo;
				}
			}
			// Not use MetaGetter
			attr = SmartAv.getInstance().getObjectAttr("meta" + musicUri) ;
		}

		if(attr == null) {
			return null;
		} else if(attr instanceof MediaInfo) {
			return fix((MediaInfo) attr, musicUri, false) ;
		} else {
			return null;
		}
	}

	/**
	 * 获取歌曲元数据
	 */
	public static MediaInfo getMetaInfoIgnoreMmq(String musicUri) {
		Object attr = null;

		if (musicUri.toLowerCase().endsWith(".hsc")) {
			String iv = readFileIv(new File(musicUri)) ;

			attr = SmartAv.getInstance().getSonyObjectAttr("meta" + musicUri, iv) ;
		} else {
			// If use MetaGetter
			if (!TextUtils.isEmpty(musicUri) && MetaGetter.canMeta(musicUri)) {
				MediaInfo mediaInfo = getMetaInfoFromMetaGetter(musicUri);
				if (null != mediaInfo) {
					return mediaInfo;
				}
			}
			// Not use MetaGetter
			attr = nativeGetObjectAttr(musicUri, 1, true);
		}

		if(attr == null) {
			return null;
		} else if(attr instanceof MediaInfo) {
			return fix((MediaInfo) attr, musicUri, false) ;
		} else {
			return null;
		}
	}

	/**
	 * 获取歌曲元数据
	 * 走MetaGetter通道
	 */
	public static MediaInfo getMetaInfoIgnoreMmqMeta(String musicUri) {
		// If use MetaGetter
		if (!TextUtils.isEmpty(musicUri) && MetaGetter.canMeta(musicUri)) {
			MediaInfo mediaInfo = getMetaInfoFromMetaGetter(musicUri);
			if (null != mediaInfo) {
				return mediaInfo;
			}
		}
		// .hsc files are handled inside nativeGetObjectAttr, so this method needs no suffix branch
		// of its own.
		return nativeGetObjectAttr(musicUri, 2, true);
	}

	/**
	 * 同步获取歌曲元数据信息
	 */
	public static MediaInfo getMetaInfoIgnoreMmqMetaSync(String musicUri) {
		// Skips MetaGetter entirely and queries the native layer directly with type 2.
		return nativeGetObjectAttr(musicUri, 2, true);
	}

	/**
	 * 同步获取歌曲元数据信息
	 */
	public static MediaInfo getMetaInfoIgnoreMmqSync(String musicUri) {
		Object attr = null;

		if (musicUri.toLowerCase().endsWith(".hsc")) {
			String iv = readFileIv(new File(musicUri)) ;

			attr = SmartAv.getInstance().getSonyObjectAttr("meta" + musicUri, iv) ;
		} else {
			// Not use MetaGetter
			attr = nativeGetObjectAttr(musicUri, 1, true);
		}

		if(attr == null) {
			return null;
		} else if(attr instanceof MediaInfo) {
			return fix((MediaInfo) attr, musicUri, false) ;
		} else {
			return null;
		}
	}

	/**
	 * Unlike getMetaInfo, never consults MetaGetter and uses the plain "meta" key lookup.
	 */
	public static MediaInfo getMetaInfoSync(String musicUri) {
		Object attr ;

		if (musicUri.toLowerCase().endsWith(".hsc")) {
			String iv = readFileIv(new File(musicUri)) ;

			attr = SmartAv.getInstance().getSonyObjectAttr("meta" + musicUri, iv) ;
		} else {
			attr = SmartAv.getInstance().getObjectAttr("meta" + musicUri) ;
		}

		if(attr == null) {
			return null;
		} else if(attr instanceof MediaInfo) {
			return fix((MediaInfo) attr, musicUri, false) ;
		} else {
			return null;
		}
	}

	/**
	 * 处理特殊的meta信息：歌曲名，artist，style等<br/>
	 * 处理smb的情况的文件大小，http的歌名<br/>
	 * @param isign 为true时在歌曲名后追加音轨号
	 */
	public static MediaInfo fix(MediaInfo mediaInfo, String fileUri, boolean isign) {
		// A null mediaInfo is returned unchanged. A zero length is replaced with 1000 so callers
		// never see a zero duration.
		if (mediaInfo != null) {
			if (mediaInfo.length == 0) {
				mediaInfo.length = 1000;
			}
			if (fileUri.startsWith("[common]smb")) {
				// For smb, the size and name come from a session opened on the proxy URL. The name
				// overwrites any existing name, and only the last extension is cut, so "a.b.flac"
				// becomes "a.b" and a name without a dot is kept whole.
				SmbSessionFile sessionFile = SmbSessionFile.open(SmbUtils.getHttpProxyUrl(fileUri), "", null);
				if (sessionFile != null) {
					mediaInfo.size = sessionFile.getLength();
					String name = sessionFile.getName();
					System.out.println("tag-n debug 7-30 MediaMetaProvider name: " + name);
					int dotIndex = name.lastIndexOf(".");
					String fileName = dotIndex >= 0 ? name.substring(0, dotIndex) : name;
					mediaInfo.name = fileName;
					SmbSessionFile.close(sessionFile);
				}

				// Reached with a null name only when the session could not be opened. " %02d" pads
				// the track number, so track 3 gives " 03".
				if (mediaInfo.name == null && isign) {
					mediaInfo.name = Util.getFileNameNoExt(fileUri, File.separator) + String.format(" %02d", mediaInfo.trackNo);
				}
			} else if(fileUri.startsWith("[common]http")) {
				if (mediaInfo.name == null) {
					try {
						// For this cloud host the file path is the URL-decoded text after the last
						// "path=", and its base name plus track number becomes the name.
						if (fileUri.contains("https://pcs.baidu.com")) {
							String[] split = fileUri.split("path=");
							String path = URLDecoder.decode(split[split.length - 1]);
							mediaInfo.name = Util.getFileNameNoExt(path, File.separator) + String.format(" %02d", mediaInfo.trackNo);
						} else {
							String path = Util.getFileNameNoExt(fileUri, File.separator);
							if (!TextUtils.isEmpty(path)) {
								path = URLDecoder.decode(path);
							}
							// Keeps the text between the last "/" and the last "[Domain". That
							// slice starts with "/", which isign removes through getFileNameNoExt
							// (also dropping an extension) and otherwise by skipping one
							// character.
							if (path != null && path.contains("/") && path.contains("[Domain")) {
								String substring = path.substring(path.lastIndexOf("/"), path.lastIndexOf("[Domain"));
								if (isign) {
									substring = Util.getFileNameNoExt(substring, File.separator);
								} else {
									substring = substring.substring(1);
								}
								path = substring;
							}
							mediaInfo.name = path + String.format(" %02d", mediaInfo.trackNo);
						}
					} catch (Exception e) {
						e.printStackTrace();
						mediaInfo.name = HibyMusicSdk.context().getResources().getString(AppResources.string.unknow_media_name) + String.format(" %02d", mediaInfo.trackNo);
					}

				}
			} else {
				if (mediaInfo.name == null) {
					if (isign) {
						mediaInfo.name = Util.getFileNameNoExt(fileUri, File.separator) + String.format(" %02d", mediaInfo.trackNo);
					} else {
						mediaInfo.name = Util.getFileNameNoExt(fileUri, File.separator);
					}

				}
				// Local files take their size from the file system; File.length gives 0 when the
				// file is missing.
				mediaInfo.size = new File(fileUri).length();
			}
			String ext = Util.getExtension(fileUri);
			// 处理iso的音频信息
			if (ext != null && mediaInfo.album == null && ext.equalsIgnoreCase("iso")) {
				mediaInfo.album = Util.getFileNameNoExt(fileUri, File.separator);
			}

			// 处理特殊的字段名
			if (mediaInfo.album != null && !TextUtils.isEmpty(mediaInfo.album.trim())) {
				String album = mediaInfo.album.trim();
				// The album gets "~!@#$%" plus the parent directory appended, so equal album names
				// in different folders stay distinct. The contains check keeps a second fix call
				// from appending again.
				if (!album.contains("~!@#$%")) {
					String path = new File(fileUri).getParent();
					mediaInfo.album = album + "~!@#$%" + path;
				}
			} else {
				// Blank or missing album, artist, style and album-artist values become localized
				// default labels; year is only trimmed and gets no default.
				mediaInfo.album = HibyMusicSdk.context().getResources().getString(AppResources.string.db_album_name);
			}
			if (mediaInfo.artist != null && !TextUtils.isEmpty(mediaInfo.artist.trim())) {
				mediaInfo.artist = mediaInfo.artist.trim();
			} else {
				mediaInfo.artist = HibyMusicSdk.context().getResources().getString(AppResources.string.db_artist_name);
			}
			if (mediaInfo.style != null && !TextUtils.isEmpty(mediaInfo.style.trim())) {
				mediaInfo.style = mediaInfo.style.trim();
			} else {
				mediaInfo.style = HibyMusicSdk.context().getResources().getString(AppResources.string.db_style_name);
			}
			if (!TextUtils.isEmpty(mediaInfo.year))
				mediaInfo.year = mediaInfo.year.trim();
			if (mediaInfo.albumArtist != null && !TextUtils.isEmpty(mediaInfo.albumArtist.trim())) {
				mediaInfo.albumArtist = mediaInfo.albumArtist.trim();
			} else {
				mediaInfo.albumArtist = HibyMusicSdk.context().getResources().getString(AppResources.string.db_album_artist_name);
			}
		}
		return mediaInfo;
	}

	/**
	 * 设置元数据回调
	 * @param metaCallback 回调
	 */
	public static void setMetaCallback(MetaCallback metaCallback) {
		MediaMetaProvider.metaCallback = metaCallback;
	}

	/**
	 * 从MetaGetter获取元数据信息
	 */
	private static MediaInfo getMetaInfoFromMetaGetter(String track) {
		// 先从MetaGetter内存缓存中获取，如果未获取到再去本地数据库获取
		MetaGetter metaGetter = MetaGetter.getInstance();
		MediaInfo mediaInfo = metaGetter.getCachedMediaInfo(track);
		if (null != mediaInfo) {
			LogPlus.d("cached mediaInfo:" + mediaInfo);
			return mediaInfo;
		}

		mediaInfo = DatabaseImpl.getInstance().getMetaMediaInfo(track);
		if (null != mediaInfo) {
			return mediaInfo;
		}
		// 数据库没有元数据信息，先生成占位的元数据
		try {
			// 如果是smb的特殊路径，需要截取到原路径
			String parseTrack;
			// For smb proxy URLs the real path is the UTF-8-decoded text after "?path="; for the
			// cloud URL it is the text after "&path=".
			if (MetaGetter.isSmbProxyUrl(track)) {
				String markStr = "?path=";
				int startIndex = track.indexOf(markStr);
				String cutPath = track.substring(startIndex + markStr.length());
				parseTrack = URLDecoder.decode(cutPath, "UTF-8");
			} else if (MetaGetter.isInternalIPUrl(track)) {
				parseTrack = URLDecoder.decode(track, "UTF-8");
			} else if (MetaGetter.isBaiduUrl(track)) {
				String markStr = "&path=";
				int startIndex = track.indexOf(markStr);
				String cutPath = track.substring(startIndex + markStr.length());
				parseTrack = URLDecoder.decode(cutPath, "UTF-8");
			} else {
				parseTrack = track;
			}

			// 解析出文件名作为歌曲显示名称
			String quserId = parseFileNameFromPath(parseTrack);
			// The placeholder marks its artist as "preparing..." and uses the track for both path
			// and uri.
			mediaInfo = new MediaInfo();
			mediaInfo.name = quserId;
			mediaInfo.path = track;
			mediaInfo.artist = "preparing...";
			mediaInfo.uri = track;

			int saformat = getSaFormat(quserId);
			mediaInfo.saFormat = saformat;
			return mediaInfo;
		} catch (Exception e) {
			// if any exception, fall through to Player level to get mediainfo
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns 278 for names ending ".aac", 8193 for ".dts", and 0 for anything else.
	 */
	private static int getSaFormat(String quserId) {
		int saformat = 0;
		if (quserId.endsWith(".aac")) {
			saformat = 278;
		} else if (quserId.endsWith(".dts")) {
			saformat = 8193;
		}
		return saformat;
	}

	/**
	 * type is passed through to native_getObjectAttr. With ignoreMmq false, a memory-cache hit
	 * returns at once without fix, while a database hit is still fixed. Every fixed result gets
	 * uri set to the track.
	 */
	public static MediaInfo nativeGetObjectAttr(String track, int type, boolean ignoreMmq){
		Object attr;
		if(track.toLowerCase().endsWith(".hsc")){
			String iv = readFileIv(new File(track));
			attr = SmartAv.getInstance().getSonyObjectAttr("meta" + track, iv);
		}else {
			MediaInfo mediaInfo = null;
			if (!ignoreMmq) {
				LogPlus.d("get meta, uri:" + track);
				// 先从MetaGetter内存缓存中获取，如果未获取到再去本地数据库获取
				MetaGetter metaGetter = MetaGetter.getInstance();
				mediaInfo = metaGetter.getCachedMediaInfo(track);
				if (null != mediaInfo) {
					LogPlus.d("cached mediaInfo:" + mediaInfo);
					return mediaInfo;
				}

				mediaInfo = DatabaseImpl.getInstance().getMetaMediaInfo(track);
				if (null != mediaInfo) {
					LogPlus.d("cached mediaInfo:" + mediaInfo);
				}
			}

			if (null == mediaInfo) {
				attr = SmartAv.getInstance().native_getObjectAttr("meta" + track, type);
			} else {
				attr = mediaInfo;
			}
		}

		if(attr == null){
			return null;
		}else if(attr instanceof MediaInfo){
			MediaInfo mediaInfo = fix((MediaInfo) attr, track, false);
			if (null != mediaInfo) {
				mediaInfo.uri = track;
			}
			return mediaInfo;
		}else{
			return null;
		}
	}

	/**
	 * 解析出文件名，这里没有加其他过滤符，作为元数据默认显示的内容
	 */
	private static String parseFileNameFromPath(String path) {
		String quserId = path;
		// 解析出文件名作为歌曲显示名称
		int startIndex = path.lastIndexOf("/");
		if (-1 != startIndex) {
			try {
				int endIndex = path.indexOf(".", startIndex);
				if (-1 != endIndex) {
					quserId = path.substring(startIndex + 1, endIndex);
				} else {
					quserId = path.substring(startIndex + 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return path;
			}
		}
		return quserId;
	}

	/**
	 * Reads the first 40 bytes and copies bytes 24 to 39 into a 16-byte IV, then builds a string
	 * with the default charset. A missing file or an IOException gives an empty string.
	 */
	private static String readFileIv(File file){
		String ivStr = "";
		if(file.exists()){
			try {
				FileInputStream fis = new FileInputStream(file.getAbsolutePath());
				byte[] decodeDataBytes = new byte[40];
				fis.read(decodeDataBytes, 0, 40);
				byte[] ivBytes  = new byte[16];

				System.arraycopy(decodeDataBytes, 24, ivBytes, 0, ivBytes.length);

				ivStr = new String(ivBytes);
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return ivStr;
	}
}

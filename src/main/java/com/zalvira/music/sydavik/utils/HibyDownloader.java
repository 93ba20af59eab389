/*
 * Extends Universal Image Loader's downloader so that two custom URI schemes resolve to artwork
 * streams, and every other URI goes to the base class. getStream identifies the scheme with
 * HibyScheme.ofUri. audio-meta-file URIs lose their prefix, and alpha-project hiby URIs are
 * unpacked into a local path or a "[common]"-tagged remote path. getStreamFromSmartAudio2 then
 * tries an image file beside a local audio file, then artwork from the metadata provider, and then
 * a default raw resource taken from ExtraForHibyDownloader.
 */
package com.zalvira.music.sydavik.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaArtworkData;
import com.zalvira.music.sydavik.SaImageInputStream;
import com.zalvira.music.sydavik.mediaprovider.HibyURI;
import com.zalvira.music.sydavik.meta.MetaDataProviderService;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;


import org.apache.log4j.Logger;

public class HibyDownloader extends BaseImageDownloader {

	/**
	 * Extensions are tested as plain suffixes of the lower-cased file name, with no check for a
	 * dot before them.
	 */
	private String[] imageType = { "bmp", "jpg", "png", "tiff", "gif", "pcx",
			"tga", "exif", "fpx", "svg", "psd", "cdr", "pcd",
			"dxf", "ufo", "eps", "ai", "raw" };

	private final static Logger logger = Logger.getLogger(HibyDownloader.class);


	public static enum HibyScheme
	{
		AUDIO_META_FILE("audio-meta-file"),
		HIBY_URI("hiby"),
		UNKNOWN("");


		
		private String scheme;
		private String uriPrefix;


		HibyScheme(String scheme)
		{
			this.scheme = scheme;

			if (scheme.startsWith("hiby"))
			{
				uriPrefix =  scheme + ":?";
			}
			else
			{
				uriPrefix =  scheme + "://";
			}

		}

		private boolean belongsTo(String uri)
		{
			// The URI is lower-cased with Locale.US, so scheme matching ignores case; a null uri
			// would throw here, which ofUri avoids by checking first.
			return uri.toLowerCase(Locale.US).startsWith(uriPrefix);
		}

		public static HibyScheme ofUri(String uri)
		{
			if (uri != null)
			{
				// The first constant in declaration order whose prefix matches wins; a null or
				// unmatched URI yields UNKNOWN.
				for (HibyScheme s : values())
				{
					if (s.belongsTo(uri))
					{
						return s;
					}
				}
			}
			return UNKNOWN;
		}


		public String crop(String uri)
		{
			if (!belongsTo(uri))
			{
				throw new IllegalArgumentException(
						String.format("URI [%1$s] doesn't have expected scheme [%2$s]", uri, scheme));
			}
			// The prefix length is cut from the original string, so the remainder keeps its case;
			// for example "HIBY:?Abc" becomes "Abc".
			return uri.substring(uriPrefix.length());
		}


		public String wrap(String uri)
		{
			return uriPrefix + uri;
		}

	}

	/**
	 * Looks in the audio file's parent folder for a candidate image. Candidates with the track's
	 * name come first, then front, cover, folder and back, and the first image that opens is
	 * returned, or null if none do.
	 */
	@SuppressLint("DefaultLocale")
	private InputStream selectfile(File file, String name, String leg) {

		// 读取所有文件，根据歌曲名匹配优先级
		// ----- 1、与歌曲名相同（不区分大小写）的图片
		// ----- 2、依次匹配以front cover folder back开头的图片

		File[] files = file.getParentFile().listFiles(new FilenameFilter() {

			@Override
			public boolean accept(File dir, String filename) {
				return filename.toLowerCase().startsWith(
						name.toLowerCase())
						|| filename.toLowerCase().startsWith(
								"back")
						|| filename.toLowerCase().startsWith(
								"cover")
						|| filename.toLowerCase().startsWith(
								"front")
						|| filename.toLowerCase().startsWith(
								"folder");

			}
		});

		// listFiles returns null when the parent is not a readable directory, and then no lookup
		// happens.
		if (files == null) {
			return null;
		}

		/* 1=============== ----- 1、与歌曲名相同（不区分大小写） */
		for (File f : files) {
			if (!f.getName().toLowerCase().startsWith(
					name.toLowerCase())) {
				continue;
			} // 不满足

			// This skips the audio file itself and any other sibling with the same extension,
			// since they share the name prefix.
			if (f.getName().toLowerCase()
					.endsWith(leg.toLowerCase())) {
				continue;
			} // 不满足
			for (String image : imageType) {
				if (!f.getName().toLowerCase().endsWith(image)) {
					continue;
				}
				// If the file cannot be opened, the error is logged and the loops go on to the
				// next extension and file.
				try {
					return new FileInputStream(f);
				} catch (FileNotFoundException e) {
					HibyMusicSdk.printStackTrace(e);
				}
			}

		}

		/* 2=============== ----- 2、所有以back cover folder front开头的图片进行匹配 */
		for (File f : files) {

			if (!f.getName().toLowerCase().startsWith("front")) {
				continue;
			}
			for (String image : imageType) {
				if (!f.getName().toLowerCase().endsWith(image)) {
					continue;
				}
				try {
					return new FileInputStream(f);
				} catch (FileNotFoundException e) {
					HibyMusicSdk.printStackTrace(e);
				}
			}

		}

		for (File f : files) {
			if (!f.getName().toLowerCase().startsWith("cover")) {
				continue;
			}
			for (String image : imageType) {
				if (!f.getName().toLowerCase().endsWith(image)) {
					continue;
				}
				try {
					return new FileInputStream(f);
				} catch (FileNotFoundException e) {
					HibyMusicSdk.printStackTrace(e);
				}
			}
		}

		for (File f : files) {
			if (!f.getName().toLowerCase().startsWith("folder")) {
				continue;
			}

			for (String image : imageType) {
				if (!f.getName().toLowerCase().endsWith(image)) {
					continue;
				}
				try {
					return new FileInputStream(f);
				} catch (FileNotFoundException e) {
					HibyMusicSdk.printStackTrace(e);
				}
			}

		}

		for (File f : files) {
			if (!f.getName().toLowerCase().startsWith("back")) {
				continue;
			}
			for (String image : imageType) {
				if (!f.getName().toLowerCase().endsWith(image)) {
					continue;
				}
				try {
					return new FileInputStream(f);
				} catch (FileNotFoundException e) {
					HibyMusicSdk.printStackTrace(e);
				}
			}
		}
		return null;
	}

	public HibyDownloader(Context context) {
		super(context);
	}

	public HibyDownloader(Context context, int connectTimeout, int readTimeout) {
		super(context, connectTimeout, readTimeout);
	}

	@Override
	public InputStream getStream(String imageUri, Object extra) throws IOException {
		// UNKNOWN falls to the default branch, so plain file, http and other standard URIs keep
		// the base downloader's handling.
		switch (HibyScheme.ofUri(imageUri)) {



			case AUDIO_META_FILE:

				return getStreamFromSmartAudio1(imageUri, extra);

			case HIBY_URI:

				return getStreamFromHibyURI(imageUri, extra);




			default:
				return super.getStream(imageUri, extra);
		}
	}


	public InputStream getStreamFromHibyURI(String hibyURIString, Object extra) throws IOException {

		HibyURI hibyURI = HibyURI.create(hibyURIString);
		String projectId = hibyURI.getProject();

		// Only the alpha project is resolved. Other projects, a missing source, or the df and
		// telrotra sources end in the final return null.
		if (projectId.equals("alpha")) {
			HibyURI.Project.Alpha alpha = new HibyURI.Project.Alpha(
					hibyURI);
			String source = alpha.getSource();
			if (!TextUtils.isEmpty(source)) {
				if (source.equals("local")) {
					String file = alpha.getArg(0);
					return getStreamFromSmartAudio2(file, extra);

				}
				else if (source.equals("http")) {
					String urlString = alpha.getArg(0);
					// The "[common]" tag makes getStreamFromSmartAudio2 skip the folder lookup and
					// go straight to the metadata provider for remote paths.
					return getStreamFromSmartAudio2("[common]" + urlString, extra);

				}

				else if (source.equals("smb")) {
					String smbFilepath = alpha.getArg(0);
					return getStreamFromSmartAudio2("[common]" + smbFilepath, extra);
				}
				else if (source.equals("df") || source.equals("telrotra")) {
					// 需要通过保存的id找到路径
				}
				else {
					logger.error("error source : " + source);
				}
			}
			else {
					logger.error("no source found.");


			}



		}
		else {
			logger.error("unknown project : " + projectId);
		}

		return null;
	}

	public InputStream getStreamFromSmartAudio1(String imageUri, Object extra) {

		// 去掉 "audio-meta-file://" 前缀
		return getStreamFromSmartAudio2(imageUri.substring(18), extra);

	}

	public InputStream getStreamFromSmartAudio2(String imageUri, Object extra) {
		File imageFile = null;	// 图片文件
		InputStream bm = null;

		if (!imageUri.startsWith("[common]")) {
			imageFile = new File(imageUri);

			if (imageFile.exists()) {
				// getName holds no separators, so name has one element. "track.flac" gives name
				// "track" and extension "flac", and with more dots only the first two segments are
				// used. A name without a dot skips the folder lookup.
				String name[] = imageFile.getName().split("/");
				String ns[] = name[name.length - 1].split("\\.");
				if (ns.length > 1) {
					 bm = selectfile(imageFile, ns[0], ns[1]);
				}
			}
		}

		if(bm != null)
		{
			return bm;
		}



		// The provider is queried with the full string, including any "[common]" tag, and only
		// non-empty artwork is used.
		MediaArtworkData data = MetaDataProviderService.getProvider().getArtwork(imageUri);
		if (data != null && data.size > 0) {


			try {
				return new SaImageInputStream(imageUri, data);
			} catch (Exception e) {
				// If the artwork stream fails to build, the default-image rule below applies.
				ExtraForHibyDownloader extraForHibyDownloader = (ExtraForHibyDownloader) extra;

				if (extraForHibyDownloader == null) {
					return null;
				}
				if (extraForHibyDownloader.getIsFromAlbum()) {
					return null;
				}
				else {
					return context.getResources().openRawResource(extraForHibyDownloader.getDefaultImageRes());
				}
			}

		}

		{
			// When no artwork is found, a null extra or a request from an album gives null;
			// otherwise the stream is the raw resource named by getDefaultImageRes.
			ExtraForHibyDownloader extraForHibyDownloader = (ExtraForHibyDownloader) extra;
			
			if (extraForHibyDownloader == null) {
				return null;
			}
			if (extraForHibyDownloader.getIsFromAlbum()) {
				return null;
			}
			else {
				return context.getResources().openRawResource(extraForHibyDownloader.getDefaultImageRes());
			}
		}
	}



}

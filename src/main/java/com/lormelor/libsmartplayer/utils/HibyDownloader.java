package com.lormelor.libsmartplayer.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.lormelor.libsmartplayer.MediaCodecManager;
import com.lormelor.libsmartplayer.SaImageInputStream;
import com.lormelor.libsmartplayer.SmartAudioArtworkData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;

public class HibyDownloader extends BaseImageDownloader{

	/**
	 * Compared with endsWith against the lowercased file name, without a dot, so any name ending
	 * in these letters matches.
	 */
	private String[] imageType = new String[]{"bmp","jpg","png","tiff","gif","pcx","tga","exif","fpx","svg","psd","cdr","pcd","dxf","ufo","eps","ai","raw"};
	
	/**
	 * Static and shared by all instances; every put in this class synchronizes on the map itself.
	 */
	public static HashMap<String, Boolean> defaulePicMap = new HashMap<String, Boolean>();
	
	public enum HibyScheme {
		
		AUDIO_META_FILE("audio-meta-file"),
		
		/**
		 * Its prefix is just "://", so ofUri returns it as the fallback after AUDIO_META_FILE
		 * fails to match.
		 */
		UNKNOWN("");

		private String scheme;
		private String uriPrefix;

		HibyScheme(String scheme) {
			this.scheme = scheme;
			uriPrefix = scheme + "://";
		}

		public static HibyScheme ofUri(String uri) {
			if (uri != null) {
				for (HibyScheme s : values()) {
					if (s.belongsTo(uri)) {
						return s;
					}
				}
			}
			return UNKNOWN;
		}

		private boolean belongsTo(String uri) {
			return uri.toLowerCase(Locale.US).startsWith(uriPrefix);
		}

		public String wrap(String path) {
			return uriPrefix + path;
		}

		public String crop(String uri) {
			if (!belongsTo(uri)) {
				throw new IllegalArgumentException(String.format(
						"URI [%1$s] doesn't have expected scheme [%2$s]", uri,
						scheme));
			}
			return uri.substring(uriPrefix.length());
		}
	}

	public HibyDownloader(Context context) {
		super(context);

	}

	public HibyDownloader(Context context, int connectTimeout, int readTimeout) {
		super(context, connectTimeout, readTimeout);

	}

	@Override
	public InputStream getStream(String imageUri, Object extra)
			throws IOException {
		// ofUri maps a null URI to UNKNOWN, so null goes to the base downloader.
		switch (HibyScheme.ofUri(imageUri)) {
		case AUDIO_META_FILE:
			return getStreamFromSmartAudio(imageUri, extra);
		default:
			return super.getStream(imageUri, extra);
		}
	}

	protected InputStream getStreamFromSmartAudio(String imageUri, Object extra) {
		InputStream is = null;
		// strip the "audio-meta-file://" prefix
		String filePathName = imageUri.substring(18);
		// "[common]" paths skip every file lookup; extra must be an ExtraForHibyDownloader or the
		// cast throws ClassCastException.
		if(filePathName.startsWith("[common]")){
			is = context.getResources().openRawResource(((ExtraForHibyDownloader)extra).getDefaultImageRes());
			synchronized (defaulePicMap) { defaulePicMap.put(filePathName, true); }
		}else{
			File f = new File(filePathName);
			if(null != f && f.exists()){
				String fileName = f.getName();
				String[] fileAry = fileName.split("/");
				fileName = fileAry[fileAry.length - 1];
				// For example, "song.flac" gives name "song" and type "flac", and "a.b.flac" gives
				// "a" and "b"; a name without a dot skips the neighbouring-image search.
				String[] names = fileName.split("\\.");
				if(names.length > 1){
					is = selectfile(f,names[0],names[1]);
				}
			}
			if(null != is){
				synchronized (defaulePicMap) { defaulePicMap.put(filePathName, false); }
			}else{
				// Embedded artwork is tried only when no neighbouring image stream was opened.
				SmartAudioArtworkData data = MediaCodecManager.get().getArtworkData(filePathName);
				if(null != data){
					try {
						is = new SaImageInputStream(filePathName,data);
						synchronized (defaulePicMap) { defaulePicMap.put(filePathName, false); }
					} catch (Exception e) {
						is = context.getResources().openRawResource(((ExtraForHibyDownloader)extra).getDefaultImageRes());
						// A failure while building SaImageInputStream falls back to the default
						// image and marks it true.
						synchronized (defaulePicMap) { defaulePicMap.put(filePathName, true); }
					}
					
				}else{
					is = context.getResources().openRawResource(((ExtraForHibyDownloader)extra).getDefaultImageRes());
					synchronized (defaulePicMap) { defaulePicMap.put(filePathName, true); }
				}
			}
			
		}
		
		return is;
	}

	// Looks for an image next to the audio file: same base name first, then front, cover, folder, back.
	@SuppressLint("DefaultLocale")
	private InputStream selectfile(File file,String name,String type){
		File[] list = null;
		// The filter keeps only names starting with the base name or with front, cover, folder or
		// back, so the five passes below just rank these.
		list = file.getParentFile().listFiles(new ImageFileFilter(name));
		for (File f:list) { 
			// Rejects names ending in the audio file's own extension, which excludes the audio
			// file itself; with "song.flac", "song.jpg" is accepted.
			if(f.getName().toLowerCase().startsWith(name.toLowerCase()) && !(f.getName().toLowerCase().endsWith(type))){
				for(String t:imageType){
					if(f.getName().toLowerCase().endsWith(t)){
						try {
							// Returns on the first stream opened; a FileNotFoundException just
							// moves the search on to later matches.
							return new FileInputStream(f);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		// Later passes take front, cover, folder and then back; within a pass the order is
		// listFiles order, which is not guaranteed.
		for (File f:list) { 
			if(f.getName().toLowerCase().startsWith("front")){
				for(String t:imageType){
					if(f.getName().toLowerCase().endsWith(t)){
						try {
							return new FileInputStream(f);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		for (File f:list) { 
			if(f.getName().toLowerCase().startsWith("cover")){
				for(String t:imageType){
					if(f.getName().toLowerCase().endsWith(t)){
						try {
							return new FileInputStream(f);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		for (File f:list) { 
			if(f.getName().toLowerCase().startsWith("folder")){
				for(String t:imageType){
					if(f.getName().toLowerCase().endsWith(t)){
						try {
							return new FileInputStream(f);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		for (File f:list) { 
			if(f.getName().toLowerCase().startsWith("back")){
				for(String t:imageType){
					if(f.getName().toLowerCase().endsWith(t)){
						try {
							return new FileInputStream(f);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		// null makes getStreamFromSmartAudio try embedded artwork next.
		return null;	
	}
}

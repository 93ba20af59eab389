/*
 * Supplies track metadata through one shared MyProvider behind IMetaDataProvider. Plain lookups
 * delegate to MediaMetaProvider, adding an HTTP proxy rewrite, a preference that picks between two
 * MediaMetaProvider lookups, and a retry for alicloudccp.com URLs using a fresh download URL from
 * AliyunpanManager. For cue sheets, it parses the sheet, locates the audio file it names and reads
 * that file's metadata once. It then derives one MediaInfo per track, taking start times from the
 * cue indices and lengths from the gaps between starts, and wraps each as an AudioItem.
 */
package com.zalvira.music.sydavik.meta;

import android.content.Context;
import android.text.TextUtils;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaArtworkData;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sdk.MediaMetaProvider;
import com.zalvira.music.sdk.net.smb.SmbUtils;
import com.zalvira.music.sydavik.mediaprovider.aliyunpan.AliyunpanManager;
import com.zalvira.music.sydavik.mediaprovider.local.FileIoManager;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import cue.EncodingDetector;
import cue.CueSheet;
import cue.ParsedSection;
import cue.CueIndex;
import cue.CueTrack;

public class MetaDataProviderService {
	private static final String TAG = "MetaDataProviderService";
	/**
	 * Has no fields of its own. The only shared data it uses is the static cueFileTypeToExtension
	 * map.
	 */
	public static class MyProvider implements IMetaDataProvider {
		
		/**
		 * Uses the last entry of track.getIndices(). The result is (minutes * 60 + seconds) * 1000 plus
		 * frames * 1000 / 75, so 3, 20 and 0 give 200000. A track with no entries starts at 0.
		 */
		private int getStartLocationOfCueTrack(CueTrack track) {
		    List<CueIndex> indexList = track.getIndices();
		    if (indexList != null && !indexList.isEmpty()) {
		    	CueIndex cueIndex = indexList.get(indexList.size() - 1);
		    	return (cueIndex.getPosition().getMinutes() * 60 + cueIndex.getPosition().getSeconds()) * 1000
		    			+ cueIndex.getPosition().getFrames() * 1000 / 75;
		    } else {
		    	return 0;
		    }
		}
		
		/**
		 * Tries three candidates in order. First, the name from the first file section, with its
		 * extension lower-cased, next to the cue file. Second, the cue's own path with that name's
		 * extension in its original case. Third, the cue's path with the extension looked up from
		 * the file type in cueFileTypeToExtension. Returns null if none of them exists.
		 */
		private File getCueAudioFile(CueSheet cueSheet, File cueFile) {
	    	File audioFile = null;
	    	if (cueSheet.getFileSections() != null && !cueSheet.getFileSections().isEmpty()) {
	    		ParsedSection parseSection = (ParsedSection) cueSheet.getFileSections().get(0);
	    		if (parseSection.getFileName() != null) {
		    		String audioFileName = parseSection.getFileName().trim();
		    		String fileExt = Util.getExtension(audioFileName);
		    		if (fileExt != null) {
		    			audioFileName = Util.replaceFileExtension(audioFileName, fileExt.toLowerCase(Locale.getDefault()));
		    		}
		    		audioFile =  new File(cueFile.getParent() + "/" + audioFileName);
		    		if (audioFile.exists()) {
		    			return audioFile;
		    		} else {
		        		fileExt = Util.getExtension(parseSection.getFileName());
		        		if (fileExt != null) {
			        		audioFileName = Util.replaceFileExtension(cueFile.getAbsolutePath(), fileExt);
			        		audioFile =  new File(audioFileName);
			        		if (audioFile.exists()) {
			        			return audioFile;
			        		}
		        		} 
		        		audioFileName = Util.replaceFileExtension(cueFile.getAbsolutePath(), cueFileTypeToExtension.get(parseSection.getFileType()));
		        		audioFile =  new File(audioFileName);
		        		if (audioFile.exists()) {
		        			return audioFile;
		        		}
		    		}
	    		}
	    	} 
	    	return null;
		}
		
		/**
		 * Parses with EncodingDetector.parseFile and a null encoding, then returns the metadata of
		 * the audio file the sheet names, via getMetaInfo. Returns null on a parse exception, when
		 * there are no file sections, or when no candidate audio file exists.
		 */
		public MediaInfo getCueAudioFileMediaInfo(String cuePath) {
			File cueFile = new File(cuePath);
	    	CueSheet cueSheet = null;
			try {
				cueSheet = EncodingDetector.parseFile(cueFile, null);
			}
			catch (Exception e) {
				HibyMusicSdk.printStackTrace(e);
				return null;
			}
	    	if (cueSheet == null) {
	    		return null;
	    	}
	    	if (cueSheet.getFileSections() != null && !cueSheet.getFileSections().isEmpty()) {	
	    		File audioFile = getCueAudioFile(cueSheet, cueFile);
	    		if (audioFile == null) {
	    			return null;
	    		}
	    		MediaInfo audioMediaInfo = MetaDataProviderService.getProvider().getMetaInfo(audioFile.getAbsolutePath());
				if (audioMediaInfo == null) {
					return null;
				}
				return audioMediaInfo;
			}
	    	return null;
		}
		
		/**
		 * When isUseGivenFile is true, cueFile itself is read as the audio file and the lookup
		 * through getCueAudioFile is skipped. Returns null for a null sheet, a sheet with no file
		 * sections, a missing audio file or missing metadata.
		 */
		@Override
		public List<AudioItem> getCueAudioList(CueSheet cueSheet, File cueFile, boolean isUseGivenFile ) {
			if (cueSheet == null) {
				return null;
			}
			if (cueSheet.getFileSections() != null && !cueSheet.getFileSections().isEmpty()) {	
				File audioFile = null;
	    		if (isUseGivenFile)
	    			audioFile = cueFile;
	    		else 
	    			audioFile = getCueAudioFile(cueSheet, cueFile);
	    		if (audioFile == null) {
	    			return null;
	    		}
	    		MediaInfo audioMediaInfo = MetaDataProviderService.getProvider().getMetaInfoSync(audioFile.getAbsolutePath());
				if (audioMediaInfo == null) {
					return null;
				}
				List<MediaInfo> infoList = new ArrayList<MediaInfo>();
				List<AudioItem> audioItemList = new ArrayList<>();
				// Track numbers start at 1 and follow the sheet's track order.
				int index = 1;
				MediaInfo preMediaInfo = null;
				for (CueTrack track : cueSheet.getTracks()) {
					MediaInfo cueMediaInfo = new MediaInfo();
					cueMediaInfo.index = index++;
					cueMediaInfo.name = track.getTitle();
					cueMediaInfo.album = cueSheet.getAlbum();
					if (cueMediaInfo.album == null)
						cueMediaInfo.album = audioMediaInfo.album;
					if (track.getPerformer() != null)
						cueMediaInfo.artist = track.getPerformer();
					else
						cueMediaInfo.artist = cueSheet.getArtist();
					if (cueMediaInfo.artist == null)
						cueMediaInfo.artist = audioMediaInfo.artist;
					cueMediaInfo.bitRate = audioMediaInfo.bitRate;
					cueMediaInfo.sampleRate =  audioMediaInfo.sampleRate;
					cueMediaInfo.sampleSize = audioMediaInfo.sampleSize;
					cueMediaInfo.channel = audioMediaInfo.channel;
					cueMediaInfo.size = audioMediaInfo.size;
					cueMediaInfo.comment = cueMediaInfo.comment;
					cueMediaInfo.path = audioMediaInfo.path;
					cueMediaInfo.quality = audioMediaInfo.quality;
					cueMediaInfo.style = audioMediaInfo.style;
					cueMediaInfo.year = audioMediaInfo.year;
					cueMediaInfo.startLocationMilli = getStartLocationOfCueTrack(track);
					// Placeholder length, overwritten once the next track's start is known. Being
					// non-zero, it also keeps fix from returning null for this track.
					cueMediaInfo.length = 1;// this len will be modify later
					cueMediaInfo.audiotype = 1;
					cueMediaInfo.cuename = cueFile.getAbsolutePath();
					
					if (preMediaInfo != null) {
						// A track's length is the gap between its start and the next track's
						// start: starts of 0 and 200000 give the first track 200000.
						preMediaInfo.length = cueMediaInfo.startLocationMilli - preMediaInfo.startLocationMilli;
					}
					// fix sets size to the audio file's length on disk, overwriting the size
					// copied above, and names an untitled track after the file.
					preMediaInfo = fix(cueMediaInfo, audioFile.getPath());
					infoList.add(preMediaInfo);
				}
				if (preMediaInfo != null) { // modify the last track len
					// The last track runs to the end of the whole file. With a file length of
					// 300000 and a start of 200000, it gets 100000.
					preMediaInfo.length = audioMediaInfo.length - preMediaInfo.startLocationMilli;
				}
				for (MediaInfo mediaInfo : infoList) {
					audioItemList.add(AudioItem.from(mediaInfo));
				}
				return audioItemList;
			} 
			return null;
		}

		@Override
		public MediaInfo getMetaInfo(String srcPath) {
			if (SmbUtils.isUseHttpProxy && !srcPath.startsWith("[common]http://"))
			{
				srcPath = SmbUtils.getHttpProxyUrl(srcPath);
			}

			Context context = HibyMusicSdk.context();
			// With no context, or with the ignore_mmq_meta_scan preference set, the lookup goes
			// straight to MediaMetaProvider.getMetaInfo and skips both the retry and the name fix
			// below.
			if (context == null || ShareprefenceTool.getInstance().getBooleanShareprefence("ignore_mmq_meta_scan", context, false)) {
				return MediaMetaProvider.getMetaInfo(srcPath);
			}

			MediaInfo mediaInfo = MediaMetaProvider.getMetaInfoIgnoreMmqMeta(srcPath);
			// For alicloudccp.com paths, strips the 8-character [common] prefix, maps the path to
			// a file id and then to a fresh download URL, and retries only if that URL is
			// non-empty.
			if (mediaInfo == null && srcPath.contains("alicloudccp.com")) {
				srcPath = srcPath.startsWith("[common]") ? srcPath.substring(8) : srcPath;
				srcPath = AliyunpanManager.getInstance().getDownloadUrl(AliyunpanManager.getInstance().getFileId(srcPath));
				if (!TextUtils.isEmpty(srcPath)) {
					mediaInfo = MediaMetaProvider.getMetaInfoIgnoreMmqMeta(srcPath);
				}
			}
			// A name that is empty or starts with null is replaced by srcPath's file name without
			// extension. srcPath may by now be the proxy URL or the fresh download URL.
			if (mediaInfo != null && (TextUtils.isEmpty(mediaInfo.name)
					|| mediaInfo.name.startsWith("null"))) {
				mediaInfo.name = Util.getFileNameWithoutExt(srcPath);
			}
			return mediaInfo;
		}

		@Override
		public MediaArtworkData getArtwork(String srcPath) {
			return MediaMetaProvider.getMediaArtworkData(srcPath);
		}

		/**
		 * Returns null for a zero length. Otherwise fills in a missing name and sets size from the
		 * file on disk.
		 */
		private MediaInfo fix(MediaInfo mediaInfo, String audioFilePath) {
	    	if (mediaInfo != null) {
	    		if (mediaInfo.length == 0) {
	    			return null;
	    		}
	    		File audioFile = new File(audioFilePath);
	    		if (mediaInfo.name == null) {
	    			mediaInfo.name = audioFile.getName();
	    		}
	    		mediaInfo.size = audioFile.length();
	    	}
	    	return mediaInfo;
	    }
		
		@Override
		public List<AudioItem> getCueAudioList(String cuePath) {
			File cueFile = new File(cuePath);
	    	CueSheet cueSheet = null;
			try {
				// Uses the encoding reported by FileIoManager, whereas getCueAudioFileMediaInfo
				// passes null, then builds the list from the cue's referenced audio file.
				cueSheet = EncodingDetector.parse(cueFile, FileIoManager.getInstance().getCueEncoding(cueFile));
			}
			catch (Exception e) {
				HibyMusicSdk.printStackTrace(e);
				return null;
			}
			return getCueAudioList(cueSheet, cueFile, false) ;
		}

		@Override
		public List<MediaInfo> getIsoMediaInfoList(String path) {
			return MediaMetaProvider.getIsoMetaInfo(path);
		}

		@Override
		public MediaInfo getMetaInfoIgnoreMmq(String srcPath) {
			return MediaMetaProvider.getMetaInfoIgnoreMmq(srcPath);
		}

		@Override
		public MediaInfo getMetaInfoIgnoreMmqSync(String srcPath) {
			return MediaMetaProvider.getMetaInfoIgnoreMmqSync(srcPath);
		}

		/**
		 * Follows the same steps as getMetaInfo using the Sync calls, but without the HTTP proxy
		 * rewrite.
		 */
		@Override
		public MediaInfo getMetaInfoSync(String srcPath) {
			Context context = HibyMusicSdk.context();
			if (context == null || ShareprefenceTool.getInstance().getBooleanShareprefence("ignore_mmq_meta_scan", context, false)) {
				return MediaMetaProvider.getMetaInfoSync(srcPath);
			}

			MediaInfo mediaInfo = MediaMetaProvider.getMetaInfoIgnoreMmqMetaSync(srcPath);
			if (mediaInfo == null && srcPath.contains("alicloudccp.com")) {
				srcPath = srcPath.startsWith("[common]") ? srcPath.substring(8) : srcPath;
				srcPath = AliyunpanManager.getInstance().getDownloadUrl(AliyunpanManager.getInstance().getFileId(srcPath));
				if (!TextUtils.isEmpty(srcPath)) {
					mediaInfo = MediaMetaProvider.getMetaInfoIgnoreMmqMetaSync(srcPath);
				}
			}
			if (mediaInfo != null && (TextUtils.isEmpty(mediaInfo.name)
					|| mediaInfo.name.startsWith("null"))) {
				mediaInfo.name = Util.getFileNameWithoutExt(srcPath);

			}
			return mediaInfo;
		}
	}
	
	/**
	 * The single shared instance; the cue methods call back through it via getProvider for the
	 * audio file's metadata.
	 */
	public static final IMetaDataProvider sProvider = new MyProvider();
	
	public static IMetaDataProvider getProvider() {
		return sProvider;
	}
	
    public static interface IMetaDataProvider {
    	public MediaInfo getMetaInfo(String srcPath);
		public MediaArtworkData getArtwork(String srcPath);
		public List<AudioItem> getCueAudioList(CueSheet cueSheet, File sheetFile, boolean haveAudioFile);
		public List<AudioItem> getCueAudioList(String cuePath);
		public List<MediaInfo> getIsoMediaInfoList(String path);
		public MediaInfo getMetaInfoIgnoreMmq(String srcPath);
		public MediaInfo getMetaInfoIgnoreMmqSync(String srcPath);
		public MediaInfo getMetaInfoSync(String srcPath);
		MediaInfo getCueAudioFileMediaInfo(String cuePath);
	}
    
    /**
     * Maps a cue FILE type keyword to an extension for the third candidate tried in
     * getCueAudioFile.
     */
    private static HashMap<String, String> cueFileTypeToExtension = new HashMap<String, String>();
    
    static {
    	cueFileTypeToExtension.put("WAVE", "wav");
    	cueFileTypeToExtension.put("MP3", "mp3");
    	cueFileTypeToExtension.put("BINARY", "bin");
    }
}

/*
 * Expands a list of SMB URIs into the playlist's numbered audio entries. preProcessFiles walks
 * mUriList in order. For an ISO image it adds one PathBaseAudio per entry from the metadata
 * provider. For a CUE sheet it adds one per track, parsed over SMB, with each track's length taken
 * from the gap to the next track's start. Any other file gets a single entry. Each entry takes the
 * next consecutive global index in mIndex2FileAudio and is grouped under its URI in mFile2Item;
 * size ends as the total count. When the provider returns null for an ISO, or a cue can't be read,
 * a placeholder entry stands for that URI.
 */
package com.zalvira.music.sydavik.meta.playlist;

import jcifs.smb.SmbFile;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFileInputStream;

import android.text.TextUtils;
import android.util.Log;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.MetaDataProviderService;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.utils.Util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cue.CueIndex;
import cue.CueSheet;
import cue.CueTrack;
import cue.EncodingDetector;
import cue.ParsedSection;

public class SmbPlaylist extends PathBasePlaylist {
	private static final long serialVersionUID = 1L;

	public SmbPlaylist(String name, List<String> uriList) {
		super(name, uriList);
	}
	
    public SmbPlaylist(String name, List<String> uriList, List<String> defName) {
        super(name, uriList, defName);
    }
    
    /**
     * Completes a cue track's MediaInfo against its audio file. A zero length yields null, and a
     * missing name falls back to the file's name, or to a localized unknown-name string without a
     * file. size is set to the audio file's byte length, which queries the SMB server.
     */
    private MediaInfo fix(MediaInfo mediaInfo, SmbFile uriLocation) throws SmbException {
		if (mediaInfo != null) {
			if (mediaInfo.length == 0) return null;
			
			if (mediaInfo.name == null) { // for CUE
				if (uriLocation == null) {
					mediaInfo.name = HibyMusicSdk.context().getString(R.string.unknow_media_name);
				} else {
					mediaInfo.name = uriLocation.getName();
				}
			}
			mediaInfo.size = uriLocation.length();
		}
		return mediaInfo;
	}
	
	/**
	 * Placeholder with no path or item, used when an ISO or cue can't be read, so the index still
	 * advances.
	 */
	private PathBaseAudio generateFakeNetFileAudio(int index) {
		return new PathBaseAudio(null, null, index, 0, 0, null, null, null);
	}
	
    /**
     * Finds the audio file named by the first FILE section, trying three candidates in order.
     * First, the trimmed name with its extension lowercased, in the cue's parent folder. Next,
     * Util.replaceFileExtension applied to the cue's path with the section's original extension.
     * Last, the same with the extension that cueFileTypeToExtension maps from the section's file
     * type. Each candidate is checked with exists() over SMB. Returns null if none exists or the
     * sheet has no file section or name.
     */
    private SmbFile getCueAudioFile(CueSheet cueSheet, SmbFile cueLocation) throws MalformedURLException, SmbException {
        SmbFile audioLocation = null;
		if (cueSheet.getFileSections() != null && !cueSheet.getFileSections().isEmpty()) {
			ParsedSection audio = (ParsedSection)cueSheet.getFileSections().get(0);
			if (audio.getFileName() != null) {
				String audioFileName = audio.getFileName().trim();
				String extension = Util.getExtension(audioFileName);
				if (extension != null) {
					extension = extension.toLowerCase(Locale.getDefault());
					audioFileName = Util.replaceFileExtension(audioFileName, extension);						
				}
				
				audioLocation = new SmbFile(cueLocation.getParent() + "/" + audioFileName);									
				if (!audioLocation.exists()) {
					audioLocation = null;
					
					extension = Util.getExtension(audio.getFileName());
					if (extension != null) {
	                    audioLocation = new SmbFile(Util.replaceFileExtension(cueLocation.getPath(), extension));
						if (!audioLocation.exists()) {
							audioLocation = null;
						}
					}
					if (audioLocation == null) {
						audioLocation = new SmbFile(Util.replaceFileExtension(cueLocation.getPath(), cueFileTypeToExtension.get(audio.getFileType())));
						if (!audioLocation.exists()) {
							audioLocation = null;
						}
					}
				} 
			}
		}

        return audioLocation;
    }
    
    /**
     * Lists the track titles of a cue at an SMB path, passed unchanged to SmbFile. Returns null on
     * any IOException, which includes SmbException and malformed URLs.
     */
    public static List<String> getCueInfo(String path) {
		try {
			CueSheet cueSheet = getCueSheet(new SmbFile(path));
			List<CueTrack> trackList = cueSheet.getTracks();
			List<String> cueNameList = new ArrayList<String>();
			for (CueTrack t : trackList) {
				cueNameList.add(t.getTitle());
			}
			return cueNameList;
		} catch (IOException e) {
			System.out.println(new StringBuilder().append("ERROR : ").append(1).toString());
		}
		return null;
	}
    
    /**
     * Opens the cue twice, once to detect its encoding and once to parse it, since the first
     * stream is closed after detection.
     */
    private static CueSheet getCueSheet(SmbFile cueLocation) throws MalformedURLException, SmbException, UnknownHostException, IOException, UnsupportedEncodingException {
		InputStream is = new SmbFileInputStream(cueLocation);
        BufferedInputStream bis = new BufferedInputStream(is);
        String encode;
        try {
            encode = EncodingDetector.detectEncoding(bis, 200);	// only the first 200 bytes are examined
        } finally {
            bis.close();
        }
		
		// A comma in the result is taken as several candidate encodings and replaced by the
		// default. Big5 is read as GB18030. GBK, GB18030, UTF variants, Unicode and GB2312 are
		// kept as detected, and anything else falls back to the default.
		if (encode.contains(",")) {
			encode=EncodingDetector.getDefaultEncoding();
		}else{  
			if(encode.contains("Big5")){
				encode="GB18030"; 
			}else if((encode.contains("GBK")||encode.contains("gbk")||
					encode.contains("GB18030")||encode.contains("gb18030")||
					encode.contains("UTF")||encode.contains("utf")||
					encode.contains("Unicode")||encode.contains("GB2312"))){
				
			}else{  
				encode =EncodingDetector.getDefaultEncoding(); 
			}  
		}  
		is = new SmbFileInputStream(cueLocation);
		CueSheet cueSheet;
		try {
			cueSheet = EncodingDetector.parseCueSheet(new LineNumberReader(new InputStreamReader(is, encode)));
		} finally {
			is.close();
		}
		return cueSheet;
	}

	/**
	 * Returns an empty list when the provider returns null.
	 */
	public static List<String> getIsoInfo(String isoPath) {
		List<MediaInfo> mediaInfos = MetaDataProviderService.getProvider().getIsoMediaInfoList(isoPath);
		List<String> isoNameList = new ArrayList<String>();
		if (mediaInfos != null) {
			for (MediaInfo mediaInfo : mediaInfos) {
				isoNameList.add(mediaInfo.name);
			}
		}
		return isoNameList;
	}
    
	/**
	 * Start time in milliseconds from the track's last INDEX, counting only minutes and seconds,
	 * so frames are dropped. For example, an index at 03:25:40 gives (3*60+25)*1000 = 205000. A
	 * track without indices starts at 0.
	 */
	private int getStartLocationOfCueTrack(CueTrack cueTrack) {
		List<CueIndex> cueIndexList = cueTrack.getIndices();
		if (cueIndexList != null && !cueIndexList.isEmpty()) {
			CueIndex _i = cueIndexList.get(cueIndexList.size() - 1);
			int sl = (_i.getPosition().getMinutes() * 60 + _i.getPosition().getSeconds()) * 1000;
			return sl;
		}
		return 0;
	}

	@Override
	public void preProcessFiles() {
		final int len = mUriList.size();
		long startTime = System.currentTimeMillis();
		// audioIndex counts entries across all URIs, while i stays the URI's position in mUriList;
		// both are passed into each PathBaseAudio.
		int audioIndex = 0;
		for (int i = 0; i < len; i++) {
			String uri = mUriList.get(i);
			List<PathBaseAudio> audios;
			
			String extension = Util.getExtension(uri);
			if (!TextUtils.isEmpty(extension) && extension.equalsIgnoreCase("iso")) {
				
				
				// Every entry from one ISO shares the ISO URI as its path.
				List<MediaInfo> isoMediaInfoList = MetaDataProviderService.getProvider().getIsoMediaInfoList(uri);
				if (isoMediaInfoList == null) { // 处理异常情况
					audios = new ArrayList<PathBaseAudio>();
					PathBaseAudio pathBaseAudio = generateFakeNetFileAudio(audioIndex);
					audios.add(pathBaseAudio);
					mFile2Item.put(uri, audios);
					mIndex2FileAudio.put(audioIndex++, pathBaseAudio);					
				} else {
					audios = new ArrayList<PathBaseAudio>();
	                for(MediaInfo tmpMediaInfo : isoMediaInfoList) {
	                	AudioItem audioItem = AudioItem.from(tmpMediaInfo);
	                	PathBaseAudio pba = new PathBaseAudio(uri, audioItem, audioIndex, i, 16, uri, null, null);
	                	audios.add(pba);
	                	mIndex2FileAudio.put(audioIndex++, pba);
	                }
					
					mFile2Item.put(uri, audios);
				}
				
			} else if (!TextUtils.isEmpty(extension) && extension.equalsIgnoreCase("cue")) {
				audios = new ArrayList<PathBaseAudio>();
				boolean exceptionHappen = false;
				PathBaseAudio lastPathBaseAudio = null;
				try {
					// The SmbFile is built from the URI after its first eight characters, while
					// mFile2Item and cuename keep the full URI.
					SmbFile cueLocation = new SmbFile(uri.substring(8));
					
					CueSheet cueSheet = getCueSheet(cueLocation);
					
					List<CueTrack> cueTracks = cueSheet.getTracks();					
					if (!cueTracks.isEmpty()) {
						// Looked up once per sheet, so every track points at the same audio file,
						// or has a null path when none is found.
						SmbFile audioLocation = getCueAudioFile(cueSheet, cueLocation);
						
						for (CueTrack cueTrack : cueTracks) {
							MediaInfo mediaInfo = new MediaInfo();
							mediaInfo.cuename = uri;
							mediaInfo.name = cueTrack.getTitle();
							mediaInfo.album = cueSheet.getAlbum();
							mediaInfo.artist = cueSheet.getArtist();
							mediaInfo.comment = mediaInfo.comment;
							mediaInfo.path = (audioLocation != null ? "[common]" + audioLocation.getPath() : null);
							mediaInfo.startLocationMilli = getStartLocationOfCueTrack(cueTrack);
							// A length of 1 keeps fix from returning null for a zero length; each
							// track's real length is set when the next track is read.
							mediaInfo.length = 1;
							
							if (lastPathBaseAudio != null) {
								// The previous track runs until this one starts: starts at 0 and
								// 205000 give the first track a length of 205000. The last track
								// gets no length here.
								lastPathBaseAudio.getAudioDirect().length = mediaInfo.startLocationMilli - lastPathBaseAudio.getAudioDirect().startLocation;
							}
							
							// Without an audio file fix is skipped, so the title may stay null and
							// size stays unset.
							if (audioLocation != null) {
								mediaInfo = fix(mediaInfo, audioLocation);
							}
							
							
							PathBaseAudio pathBaseAudio = new PathBaseAudio(mediaInfo.path, AudioItem.from(mediaInfo), audioIndex, i, 1, uri, null, null);
							audios.add(pathBaseAudio);
							
							mIndex2FileAudio.put(audioIndex++, pathBaseAudio);
							
							lastPathBaseAudio = pathBaseAudio;
							
						}
						
						// Only the sheet's last track is flagged with setCueInfo(true).
						if (lastPathBaseAudio != null) {
							lastPathBaseAudio.setCueInfo(true);
						}
						
						mFile2Item.put(uri, audios);
					} else {
						// An empty sheet goes to the same placeholder handling as a read failure.
						throw new IOException("!!! Fuck That !!!");
					}
				} catch (MalformedURLException e) {
					exceptionHappen = true;
				} catch (SmbException e) {
					exceptionHappen = true;
				} catch (UnknownHostException e) {
					exceptionHappen = true;
				} catch (IOException e) {
					exceptionHappen = true;
				}
				// On failure, a list holding only the placeholder replaces the URI's entry in
				// mFile2Item.
				if (exceptionHappen) {
					audios = new ArrayList<PathBaseAudio>();
					PathBaseAudio pathBaseAudio = generateFakeNetFileAudio(audioIndex);
					audios.add(pathBaseAudio);
					mFile2Item.put(uri, audios);
					mIndex2FileAudio.put(audioIndex++, pathBaseAudio);						
				}				
			} else {
				audios = new ArrayList<PathBaseAudio>();				
				String defName = null;
				// defName comes from the same position in mDefNameList when that list is long
				// enough, otherwise it is null.
				if (mDefNameList != null && mDefNameList.size() > i) {
			    	defName = mDefNameList.get(i);
			    }
                PathBaseAudio pathBaseAudio = new PathBaseAudio(uri, audioIndex, i, 0, null, defName, null);
                audios.add(pathBaseAudio);
                mFile2Item.put(uri, audios);
                mIndex2FileAudio.put(audioIndex++, pathBaseAudio);
			}
		}
		long endTime = System.currentTimeMillis();
		Log.i("PathBasePlaylist", "preProcessFiles time = " + (endTime - startTime));
		
		// size is the total entry count, which can differ from the number of URIs.
		size = audioIndex;
	}

	@Override
	public boolean insertOrUpdateCount(AudioInfo audioInfo, int count)
	{
		return false;
	}

}

/*
 * Expands a list of local file paths into playable entries for a path-based playlist.
 * preProcessFiles walks the inherited mUriList in order and turns each path into one or more
 * PathBaseAudio objects: lines of an m3u/m3u8 file, media entries of an ISO image, tracks of a cue
 * sheet, or the file itself. It gives every entry a running index shared across all files and
 * records it both in mIndex2FileAudio (index to entry) and in mFile2Item (source path to its
 * entries). The final index becomes the playlist size. The private helpers locate a cue's audio
 * file, convert cue index times and fill in per-track metadata.
 */
package com.zalvira.music.sydavik.meta.playlist;

import cue.CueParseException;

import android.text.TextUtils;
import android.util.Log;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sydavik.mediaprovider.local.FileIoManager;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.MetaDataProviderService;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.utils.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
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

public class LocalPathPlaylist extends PathBasePlaylist {
	private final static long serialVersionUID = -9023425706804350316L;	
	
	public LocalPathPlaylist(String root, List<String> files) {
		super(root, files);
	}
	
	public LocalPathPlaylist(String root,List<String> files, ISorter sorter, boolean pbottom, boolean knownFormat) throws IllegalArgumentException {
		super(root, files, sorter, pbottom, knownFormat);
	}
	
	/**
	 * Each entry may expand to several items. A playlist is one item per non-comment line, an ISO is one
	 * item per media entry, and a cue is one item per track. Other files are one item each.
	 */
	@Override
	public void preProcessFiles() {
		int size = mUriList.size();
		long t0 = System.currentTimeMillis();
		int index = 0;
		// i is the position of the source file in mUriList, while index counts entries across all
		// files, so a cue with 10 tracks followed by a single file gives that file index 10 and
		// file position i = 1.
		for (int i = 0; i < size; ++i) {
			String file = mUriList.get(i);
			String ext = Util.getExtension(file);
			if (!TextUtils.isEmpty(ext) && (ext.equalsIgnoreCase("m3u") || ext.equalsIgnoreCase("m3u8"))) {
				File fileM3U = new File(file);
				List<PathBaseAudio> listItem = new ArrayList<PathBaseAudio>();
				FileInputStream f = null;
				try {
					f = new FileInputStream(fileM3U);
					InputStreamReader ir = new InputStreamReader(f, Util.converfile(fileM3U.getAbsolutePath()));
					BufferedReader br = new BufferedReader(ir);
					String url;
					while ((url = br.readLine()) != null) {
						// Lines starting with '#' are comments or tags and are skipped.
						if (!url.trim().isEmpty() && !url.trim().startsWith("#")) {
							// Backslashes are turned into '/' so Windows-style relative paths
							// resolve: "sub\Song.live.flac" becomes parent +
							// "/sub/Song.live.flac".
							url = url.replaceAll("\\\\", "/");
							if (!url.startsWith("/")) {
								if (url.startsWith("./")) {
									// indexOf finds the first "./", so only one leading "./" is
									// removed before the m3u's directory is prepended.
									int startIndex = url.indexOf("./") + 2;// eg:
											   // [#EXTINF:16,Danny
											   // Wilson - On My Own]
											   // ././Danny
											   // Wilson -
											   // On My
											   // Own.flac
									url = url.substring(startIndex);
									url = fileM3U.getParent() + "/" + url;
								}else {
									url = fileM3U.getParent() + "/" + url;
								}
							}
							
							String[] seg = url.split("/");					
							int pos = (seg.length - 1 >= 0) ? seg.length - 1 : 0;
							// The name is the text before the first dot of the last path segment,
							// so "Song.live.flac" gives "Song".
							String origin_name = seg[pos].split("\\.")[0];
							PathBaseAudio PathBaseAudio = new PathBaseAudio(url, index, i, 256, null, origin_name, file);
							listItem.add(PathBaseAudio);
							mIndex2FileAudio.put(index, PathBaseAudio);
							index += 1;
						}
					}
				} catch (Exception e) {
					HibyMusicSdk.printStackTrace(e);
				} finally {
					if (f != null) {
						try {
							f.close();
						} catch (IOException e) {
							HibyMusicSdk.printStackTrace(e);
						}
					}
				}
				mFile2Item.put(file, listItem);
			} else if (!TextUtils.isEmpty(ext) && ext.equalsIgnoreCase("iso")) {
				String path = file;
				List<MediaInfo> infos = MetaDataProviderService.getProvider().getIsoMediaInfoList(file);
				// When the ISO gives no media list, one placeholder entry is used. An empty list
				// adds no entries and consumes no index.
				if(infos == null) {
					List<PathBaseAudio> listItem = new ArrayList<PathBaseAudio>();
					PathBaseAudio PathBaseAudio = generateAudio(index);
					listItem.add(PathBaseAudio);
					mFile2Item.put(file, listItem);
					mIndex2FileAudio.put(index, PathBaseAudio);
					index += 1;
				}else {
					List<PathBaseAudio> listItem = new ArrayList<PathBaseAudio>();
					for(MediaInfo info : infos) {
						AudioItem audioItem = AudioItem.from(info);
						String alia_name = info.name;
						PathBaseAudio PathBaseAudio = new PathBaseAudio(path, audioItem, index, i, 16, file, alia_name, null);
						listItem.add(PathBaseAudio);
						mIndex2FileAudio.put(index, PathBaseAudio);
					    index += 1;
					}
					mFile2Item.put(file, listItem);
				}
				
			} else if ((!TextUtils.isEmpty(ext) && ext.equalsIgnoreCase("cue"))) {

				List<PathBaseAudio> listItem;
				try {
					File cueFile = new File(file);
					// Parse the cue meta
					CueSheet cueSheet = EncodingDetector.parse(cueFile, FileIoManager.getInstance().getCueEncoding(cueFile));

					if (cueSheet == null || cueSheet.getTracks().isEmpty()) {
						throw new IOException("Parse cue " + file + " failed.");
					}
					File audioFile = getCueAudioFile(cueSheet, cueFile);
					if (audioFile == null) {
						throw new IOException("AudioFile no found for cue  " + file);
					}

					listItem = new ArrayList<PathBaseAudio>();
					PathBaseAudio lastPathBaseAudio = null;
					MediaInfo mediaInfo;
					for (CueTrack track : cueSheet.getTracks()) {
						mediaInfo = new MediaInfo();
						mediaInfo.name = track.getTitle();
						mediaInfo.album = cueSheet.getAlbum();
						mediaInfo.artist = cueSheet.getPerformer();
						mediaInfo.comment = mediaInfo.comment;
						mediaInfo.path = audioFile.getCanonicalPath();
						mediaInfo.startLocationMilli = getStartLocationOfCueTrack(track);
						mediaInfo.length = 1;
						mediaInfo.cuename = file;
						// A track's length is only known once the next track's start is read:
						// starts of 0 and 205000 ms give the first track a length of 205000. The
						// last track keeps the length of 1 set above.
						if (lastPathBaseAudio != null) {
							lastPathBaseAudio.getAudioDirect().length = mediaInfo.startLocationMilli
																		- lastPathBaseAudio.getAudioDirect().startLocation;
						}
						mediaInfo = fix(mediaInfo, audioFile);
						
						AudioItem audioItem = AudioItem.from(mediaInfo);
						String alia_name = mediaInfo.name;
						lastPathBaseAudio = new PathBaseAudio(mediaInfo.path, audioItem, index, i, 1, file, alia_name, null);
						listItem.add(lastPathBaseAudio);
						mIndex2FileAudio.put(index, lastPathBaseAudio);
						index += 1;
					}
					// Only the final track of the sheet gets setCueInfo(true).
					if (lastPathBaseAudio != null) {
						lastPathBaseAudio.setCueInfo(true);
					}
					mFile2Item.put(file, listItem);
					// continue skips the placeholder code, which runs only after one of the caught
					// exceptions.
					continue;
				} catch (MalformedURLException e) {
				} catch ( CueParseException e) {
				} catch (UnknownHostException e) {
				} catch (IOException e) {
				}

				listItem = new ArrayList<PathBaseAudio>();
				// Use a placeholder audio when the cue could not be used.
				PathBaseAudio PathBaseAudio = generateAudio(index);
				listItem.add(PathBaseAudio);
				mFile2Item.put(file, listItem);
				mIndex2FileAudio.put(index, PathBaseAudio);
				index += 1;

			} else {
				List<PathBaseAudio> listItem = new ArrayList<PathBaseAudio>();
				// Unlike the m3u case, only the last extension is dropped: "a.b.flac" gives "a.b",
				// and a name without a dot is kept whole.
				String[] seg = file.split("/");
				int pos = (seg.length - 1 >= 0) ? seg.length - 1 : 0;
				String[] array = seg[pos].split("\\.");
				String origin_name = array[0];
				for (int j = 1; j < array.length - 1; ++j) {
					origin_name += ("." + array[j]);
				}

				PathBaseAudio PathBaseAudio = new PathBaseAudio(file, index, i, 0, null, origin_name, null);
				listItem.add(PathBaseAudio);
				mFile2Item.put(file, listItem);
				mIndex2FileAudio.put(index, PathBaseAudio);
				index += 1;
			}
		}
		Log.i("PathBasePlaylist", "preProcessFiles time = " + (System.currentTimeMillis() - t0));

		// size equals the number of entries created, not the number of source files.
		this.size = index;
	}
	
	/**
	 * Placeholder entry with no path, file position 0 and type 0, used when an ISO or cue gives no
	 * usable items.
	 */
	private PathBaseAudio generateAudio(int index){
		return new PathBaseAudio(null, null, index, 0, 0, null, null, null);
	}
	
	/**
	 * Adds the audio file's byte size and, when the track has no title, the audio file's name. A
	 * null or zero-length input returns null.
	 */
	private MediaInfo fix(MediaInfo mediaInfo, File audioFile) {
		if (mediaInfo == null) {
			return null;
		}
		
		if (mediaInfo.length == 0) {
			return null;
		}
		
		if (mediaInfo.name == null) {
			mediaInfo.name = audioFile.getName();
		}
		
		mediaInfo.size = audioFile.length();
		
		return mediaInfo;
	}
	
	/**
	 * Uses only the first FILE section of the sheet. It tries three candidates in order and
	 * returns the first that exists, or null. For "/m/Album.cue" naming "Disc.WAV", the candidates
	 * are "/m/Disc.wav", then the cue path with the cue's extension passed to
	 * Util.replaceFileExtension, then the cue path with the extension mapped from the FILE type.
	 */
	private File getCueAudioFile(CueSheet cueSheet, File cueFile) {

		List<ParsedSection> files = cueSheet.getFiles();
		if (files == null || files.isEmpty()) {
			return null;
		}
		
		int filePosition = 0;
		String fileName = files.get(filePosition).getFileName();
		if (fileName == null) {
			return null;
		}

		fileName = fileName.trim();
		String extension = Util.getExtension(fileName);
		// The extension is lowercased with the default locale before the first lookup.
		if (extension != null) {
			fileName = Util.replaceFileExtension(fileName, extension.toLowerCase(Locale.getDefault()));
		}
		File cueAudioFile = new File(cueFile.getParent() + "/" + fileName);
		
		if (cueAudioFile.exists()) {
			return cueAudioFile;
		}
		
		// 有些时候，cue内的音频文件名后缀与实际的音频文件后缀不一致，所以
		// 就先尝试音频文件后缀或者根据实际的文件类型来查找
		String fileInCue = files.get(filePosition).getFileName();
		extension = Util.getExtension(fileInCue);
		if (extension != null) {
			cueAudioFile = new File(Util.replaceFileExtension(cueFile.getAbsolutePath(), extension));
			if (cueAudioFile.exists()) {
				return cueAudioFile;
			}
		}
		
		String cueFileType = files.get(filePosition).getFileType();
		cueAudioFile = new File(Util.replaceFileExtension(cueFile.getAbsolutePath(), cueFileTypeToExtension.get(cueFileType)));
		
		if (cueAudioFile.exists()) {
			return cueAudioFile;
		}

		return null;
	}
	
	private int getStartLocationOfCueTrack(CueTrack cueTrack) {		
		List<CueIndex> cueIndexList = cueTrack.getIndexes();
		if (cueIndexList == null || cueIndexList.isEmpty()) {
			return 0;
		}
		// The last index of the track is used, so with INDEX 00 and INDEX 01 present the track
		// starts at INDEX 01.
		CueIndex cueIndex = cueIndexList.get(cueIndexList.size() - 1);
		// Frames are ignored: 03:25:40 gives (3 * 60 + 25) * 1000 = 205000 ms.
		int startLocation = (cueIndex.getTime().getMinutes() * 60 + cueIndex.getTime().getSeconds()) * 1000;
		return startLocation;
	}

	@Override
	public boolean insertOrUpdateCount(AudioInfo audioInfo, int count) {
		return false;
	}
}

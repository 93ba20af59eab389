/*
 * Builds a playlist from a list of files, where each file expands into one or more playable
 * entries: an ISO image into the entries the metadata provider lists for it, a cue sheet into one
 * entry per track that points at its referenced audio file, and any other file into a single
 * entry. preProcessFiles runs once from the constructor and fills two parallel structures:
 * mFile2Item maps each source file to its entries, and mIndex2FileAudio holds every entry in
 * flattened order. Each entry stores its flattened index and the position of its source file in
 * mFileList. Play methods turn either kind of index into an AudioItem through get, hand it to the
 * default player and record mPosition only on success. remove(int) deletes a whole source file,
 * renumbers both kinds of index and shifts mPosition; the other mutators throw
 * UnsupportedOperationException.
 */
package com.lormelor.libsmartplayer.meta.playlist;

import android.util.Log;

import com.lormelor.libsmartplayer.SydaVik;
import com.lormelor.libsmartplayer.SydaVikConfiguration;
import com.lormelor.libsmartplayer.meta.AudioItem;
import com.lormelor.libsmartplayer.meta.IPlayMode;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sydavik.meta.MetaDataProviderService;
import com.zalvira.music.sydavik.utils.Util;

import cue.EncodingDetector;
import cue.CueSheet;
import cue.ParsedSection;
import cue.CueIndex;
import cue.CueTrack;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

public class FileListPlaylist extends BasePlaylist {
	public static final String TAG = "FileListPlaylist";
	private static final long serialVersionUID = 1L;
	static Logger logger = Logger.getLogger(FileListPlaylist.class);
	public static final int NO_ERROR = 0;
	public static final int CUE_PRASE_ERROR = 1;	
	/**
	 * FLAG_CUE and FLAG_ISO are separate bits, tested with a bitwise AND; preProcessFiles sets at
	 * most one of them on any entry.
	 */
	public static final int FLAG_CUE = 0x001;	
	public static final int FLAG_ISO = 0x010;
	public static final String LC_ISO_SUFFIX = ".iso";
	public static final String UC_ISO_SUFFIX = ".ISO";
	public static final String LC_CUE_SUFFIX = ".cue";
	public static final String UC_CUE_SUFFIX = ".CUE";
	public static final int FLAG_MASK = 0x1111;

	/**
	 * One playable entry: uri is the audio path (for ISO entries, the image path), index is the
	 * position in mIndex2FileAudio, origIndex is the position of the source file in mFileList, and
	 * cuePath is the sheet that produced the entry.
	 */
	class FileAudio implements IPlaylist.PlaylistItemInfo, Serializable{
		/**
		 * Set only on the final track of a parsed cue sheet, so getAudio can derive that track's
		 * length from the length of the whole audio file.
		 */
		private boolean cueInfoLastAudio = false;
		private static final long serialVersionUID = 1L;
		
		public FileAudio(String original, int index, int origIndex, int flags, String cuePath){
			uri = original;
			this.index = index;
			this.origIndex = origIndex;
			this.flags = flags;
			this.cuePath = cuePath;
		}
		/**
		 * ISO and cue entries use this constructor with a prebuilt AudioItem; the other
		 * constructor leaves audio null, and getAudio then loads it lazily.
		 */
		public FileAudio(String original, AudioItem audioItem, int index, int origIndex, int flags, String cuePath){
			uri = original;
			this.audio = audioItem;
			this.index = index;
			this.origIndex = origIndex;
			this.flags = flags;
			this.cuePath = cuePath;
		}
		
		private String uri;
		private AudioItem audio;
		private int index;
		private int origIndex;
		private int flags;
		private String cuePath;
		
		@Override
		public IPlaylist.PlaylistItemInfo.FromWhere fromWhere() {
            // CUE is tested before ISO; placeholder and plain-file entries have flags 0 and report
            // AUDIO_FILE.
            if ((flags & FLAG_CUE) != 0) {
                return IPlaylist.PlaylistItemInfo.FromWhere.CUE;
            } else if ((flags & FLAG_ISO) != 0) {
                return IPlaylist.PlaylistItemInfo.FromWhere.ISO;
            } else {
                return IPlaylist.PlaylistItemInfo.FromWhere.AUDIO_FILE;
            }
        }
		
		@Override
		public String getKeyString(IPlaylist.PlaylistItemInfo.MetaKey metaKey) {
			String metaKeyStr = null;
			switch(metaKey) {
			case CUE_PATH:
				metaKeyStr = "cue_path";
				break;
			case ISO_PATH:
				metaKeyStr = "iso_path";
				break;
			case AUDIO_PATH:
				metaKeyStr = "audio_path";
				break;
			case START_LOCATION:
				metaKeyStr = "startLocation";
				break;
			case DURATION:
				metaKeyStr = "duration";
				break;
			default:
				break;
			}
			return metaKeyStr;
		}
		@Override
		public Object getMeta(MetaKey metaKey) {
			Object meta = null;
			switch(metaKey) {
			// CUE_PATH and ISO_PATH give null unless the matching flag is set; for ISO entries the
			// image path is uri itself.
			case CUE_PATH:
				if ((flags & FLAG_CUE) != 0) {
					meta = this.cuePath;
				}
				break;
			case ISO_PATH:
				if ((flags & FLAG_ISO) != 0) {
					meta = this.uri;
				}
				break;
			case AUDIO_PATH:
				meta = this.uri;
				break;
			// Reads the audio field directly without triggering getAudio, so a plain file whose
			// metadata has not been loaded yet reports 0.
			case START_LOCATION:
				meta = audio!=null?audio.startLocation:Integer.valueOf(0);
				break;
			case DURATION:
				meta = audio!=null?audio.length:Integer.valueOf(0);
				break;
			default:
				break;
			}
			return meta;
		}
		@Override
		public Object getMeta(String metaKeyStr) {
			Object meta = null;
			// A null key returns null before any comparison can throw.
			if (metaKeyStr==null) {
				return meta;
			}
			if (getKeyString(MetaKey.CUE_PATH).equals(metaKeyStr)) {
				if ((flags & FLAG_CUE) != 0) {
					meta = this.cuePath;
				}
			} else if (getKeyString(MetaKey.ISO_PATH).equals(metaKeyStr)) {
				if ((flags & FLAG_ISO) != 0) {
					meta = this.uri;
				}
			} else if (getKeyString(MetaKey.AUDIO_PATH).equals(metaKeyStr)) {
				meta = this.uri;
			} else if (getKeyString(MetaKey.START_LOCATION).equals(metaKeyStr)) {
				meta = audio!=null?audio.startLocation:Integer.valueOf(0);
			} else if (getKeyString(MetaKey.DURATION).equals(metaKeyStr)) {
				meta = audio!=null?audio.length:Integer.valueOf(0);
			}
			return meta;
		}
		public String getCuePath() {
			return cuePath;
		}
		public void setCuePath(String cuePath) {
			this.cuePath = cuePath;
		}
		public String getOriginalFile() {
			return this.uri;
		}
		public int index(){
			return this.index;
		}
		public void setCueInfo(boolean re) {
			this.cueInfoLastAudio = re;
		}
		public int origIndex() {
			return this.origIndex;
		}
		/**
		 * Plain files load metadata on first call. Cue entries that already exist but have a zero
		 * bitRate, sampleRate, sampleSize or channel re-query the referenced audio file and copy
		 * its technical fields. If the provider returns null, audio stays as it was, so get can
		 * return null.
		 */
		public AudioItem getAudio() {
			if (audio == null) {
				MediaInfo info = MetaDataProviderService.getProvider().getMetaInfo(uri);
				if (info != null) {
					audio = AudioItem.from(info);
				}
			} else {
				if ((this.flags & FLAG_CUE) != 0) {
					if (audio.bitRate==0 || audio.sampleRate ==0 || audio.sampleSize==0 || audio.channel==0) {
						MediaInfo tmpInfo = MetaDataProviderService.getProvider().getMetaInfo(uri);
						if (tmpInfo != null) {
							audio.bitRate = tmpInfo.bitRate;
							audio.sampleRate = tmpInfo.sampleRate;
							audio.sampleSize = tmpInfo.sampleSize;
							audio.channel = tmpInfo.channel;
							audio.quality = tmpInfo.quality;
							audio.style = tmpInfo.style;
							audio.year = tmpInfo.year;
						}
						if (tmpInfo != null) {
							// Earlier tracks took their length from the next track's start in
							// preProcessFiles; the last track has no successor. For example, a
							// file length of 300000 and a startLocation of 240000 give 60000.
							if (cueInfoLastAudio && audio != null) {
								audio.length = tmpInfo.length - audio.startLocation;
							}
						}
					}
				}
			}
			return audio;
		}
	}

	/**
	 * Maps a cue FILE type keyword to an extension; getCueAudioFile uses it as its last guess.
	 */
	private HashMap<String, String> cueFileTypeToExtension = new HashMap<String, String>();
	private List<File> mFileList;
	private String mName;
	/**
	 * Flattened index of the current entry, changed only by successful play calls, setPosition and
	 * remove.
	 */
	private int mPosition = 0;
	/**
	 * Cached size of mIndex2FileAudio; it is refreshed in preProcessFiles and in remove, and every
	 * bounds check reads it.
	 */
	private int size = 0;
	
	private HashMap<File, List<FileAudio>> mFile2Item = new HashMap<File, List<FileAudio>>(); // file列表到audio(FileAudio)列表的映射关系, 原始file列表下某文件到新列表audio所在位置的映射(一对多)
	private List<FileAudio> mIndex2FileAudio = new ArrayList<FileAudio>(); // 新列表audio顺序到audio的映射
	

	public FileListPlaylist(final String name, final List<File> items) {
		this(name, items, null, false, false);
	}

	/**
	 * The caller's list is copied into a new ArrayList, so later changes to that list do not reach
	 * the playlist. Sorting, when requested, runs only after every file has been expanded;
	 * isAsyncForceSort chooses between sortAsync and forceSort.
	 */
	public FileListPlaylist(final String name, final List<File> items, final ISorter sorter, 
                            final boolean forceSort, final boolean isAsyncForceSort) throws IllegalArgumentException {
		super(sorter, false);
        // 不允许name为null或者items为null或者items里面没有元素
		if (name == null || items.size() == 0) {
			throw new IllegalArgumentException("Playlist name is null or items is null or items has no elements.");
		}
		mName = name;
		mFileList = new ArrayList<File>(items);
		// These entries must exist before preProcessFiles, because getCueAudioFile reads the map
		// while cue sheets are expanded.
		cueFileTypeToExtension.put("WAVE", "wav");
		cueFileTypeToExtension.put("MP3", "mp3");
		cueFileTypeToExtension.put("BINARY", "bin");
		cueFileTypeToExtension.put("FLAC", "flac");
		preProcessFiles();
		if (forceSort) {
			if (isAsyncForceSort) {
				sortAsync(null);
			} else {
				forceSort();
			}
		}
	}
	
	/**
	 * Each new entry takes mIndex2FileAudio.size() as its index, so indices are consecutive in
	 * file order. For example, files [a.mp3, b.cue with 3 tracks, c.flac] give indices 0, then 1
	 * to 3, then 4, with origIndex 0, 1, 1, 1, 2.
	 */
	private void preProcessFiles() {
		int fileNum = mFileList.size();
		for (int i=0; i<fileNum; i++) {
			File file = mFileList.get(i);
			
  			String filename = file.getName();
			if (filename.endsWith(LC_ISO_SUFFIX) || filename.endsWith(UC_ISO_SUFFIX)) {
				List<MediaInfo> infoList = MetaDataProviderService.getProvider().getIsoMediaInfoList(file.getAbsolutePath());
				// With no ISO info, one placeholder (null uri, no audio) keeps the file present in
				// both maps. A non-null but empty list maps the file to an empty entry list
				// instead.
				if (infoList == null) {
					logger.error("infoList null");
					List<FileAudio> fileAudioList = new ArrayList<FileAudio>();
					FileAudio fileAudioItem = generateFakeFileAudio(mIndex2FileAudio.size());
					fileAudioList.add(fileAudioItem);
					mFile2Item.put(file, fileAudioList);
					mIndex2FileAudio.add(fileAudioItem);
				}
				else {
					List<FileAudio> fileAudioList = new ArrayList<FileAudio>();
					for (MediaInfo info : infoList) {
						FileAudio fileAudioItem = new FileAudio(
								file.getAbsolutePath(),
								AudioItem.from(info),
								mIndex2FileAudio.size(),
								i, FLAG_ISO, file.getAbsolutePath());
						fileAudioList.add(fileAudioItem);
						mIndex2FileAudio.add(fileAudioItem);
					}
					mFile2Item.put(file, fileAudioList);
				}
			}
			else if (filename.endsWith(LC_CUE_SUFFIX) || filename.endsWith(UC_CUE_SUFFIX)) {
				boolean error = false;
				CueSheet cueSheet = null;
				try {
					// A parse IOException, a null sheet and a sheet with no tracks all end in the
					// single placeholder entry below.
					cueSheet = EncodingDetector.parse(file);
				} catch (IOException e) {
					e.printStackTrace();
					Log.e(TAG, "error handling cue file : " + file.getName());
					error = true;
				}
				
				if (cueSheet == null ||  cueSheet.getTracks().isEmpty()) {
					error = true;
				}
				
				if (!error) {
					FileAudio lastFileAudio = null;
					FileAudio fileAudioItem = null;
					List<FileAudio> fileAudioList = new ArrayList<FileAudio>();
					// Resolved once per sheet, so every track shares the same audio file; it is
					// null when no candidate exists.
					java.io.File audioFile = getCueAudioFile(cueSheet, file);
					for (CueTrack t : cueSheet.getTracks()) {
						MediaInfo info = new MediaInfo();
						info.name = t.getTitle();
						info.album = cueSheet.getAlbum();
						info.artist = cueSheet.getArtist();
						info.comment = info.comment;
						info.path = audioFile!=null?audioFile.getAbsolutePath():null;
						info.source = 103;
						info.startLocationMilli = getStartLocationOfCueTrack(t);
						// A nonzero length keeps fix from returning null; the real length is set
						// when the next track is read, or in getAudio for the last one.
						info.length = 1;
						
						if (lastFileAudio != null) {
							// The previous track runs until this track starts, e.g. starts of 0
							// and 205000 give the previous entry a length of 205000.
							lastFileAudio.audio.length = info.startLocationMilli - lastFileAudio.audio.startLocation;
						}
						// fix runs only when the audio file was found; it names untitled tracks
						// after the file and sets the size.
						if (audioFile != null) {//文件信息缺失或错误的修复
							info = fix(info, audioFile.getAbsolutePath());
						}
						// uri is the resolved audio path, or null when none was found, while
						// cuePath keeps the sheet's own path.
						fileAudioItem = new FileAudio(info.path, AudioItem.from(info), mIndex2FileAudio.size(), i, FLAG_CUE, file.getAbsolutePath());
						fileAudioList.add(fileAudioItem);
						mIndex2FileAudio.add(fileAudioItem);
						
						lastFileAudio = fileAudioItem;
					}
					if (fileAudioItem != null)
					fileAudioItem.setCueInfo(true);
					mFile2Item.put(file, fileAudioList);
				} else {
					List<FileAudio> fileAudioList = new ArrayList<FileAudio>();
					FileAudio fileAudioItem = generateFakeFileAudio(mIndex2FileAudio.size());
					fileAudioList.add(fileAudioItem);
					mFile2Item.put(file, fileAudioList);
					mIndex2FileAudio.add(fileAudioItem);
				}
			}
			else {
				List<FileAudio> fileAudioList = new ArrayList<FileAudio>();
				// Plain files get flags 0 and no AudioItem yet; getAudio fills it in on first use.
				FileAudio fileAudioItem = new FileAudio(file.getAbsolutePath(), mIndex2FileAudio.size(), i, 0, null);
				fileAudioList.add(fileAudioItem);
				mFile2Item.put(file, fileAudioList);
				mIndex2FileAudio.add(fileAudioItem);
			}
		}
		size = mIndex2FileAudio.size();
	}

	/**
	 * Null in gives null out, and a zero length also gives null. Otherwise a missing name becomes
	 * the audio file's name, and size comes from File.length, which is 0 when the file does not
	 * exist.
	 */
	private MediaInfo fix(MediaInfo info, String audioFile) {
		if (info == null) {
			return info;
		}
		
		if (info.length == 0) {
			info = null;
			return info;
		}
		
		File audio = new File(audioFile);
		if (info.name == null) {
			info.name = audio.getName();
		}
		info.size = audio.length();
		
		return info;
	}

	private int getStartLocationOfCueTrack(CueTrack t) {
		List<CueIndex> indexList = t.getIndices();
		// A track without INDEX entries starts at 0.
		if (indexList == null || indexList.isEmpty()) {
			return 0;
		}
		CueIndex ic = indexList.get(indexList.size() - 1);
		// Uses the last element of t.getIndices(). For example, getMinutes() of 3 and getSeconds() of 25 give 205, returned
		// as 205000.
		int second = ic.getPosition().getMinutes() * 60 + ic.getPosition().getSeconds();
		return second * 1000;
	}
	
	@Override
	public IPlaylist.PlaylistItemInfo getItemInfo(int item) {
		FileAudio fileAudio = null;
		if (item > size - 1 || item < 0) { // 越界
			if (SydaVikConfiguration.sStrictMode) {
				throw new IndexOutOfBoundsException("size is " + size + " but index is " + item + ".");
			}
		} else {// 没越界
			fileAudio = mIndex2FileAudio.get(item);
		}
		return fileAudio;
	}

	/**
	 * Only the first FILE section is considered. The first candidate is the referenced name,
	 * trimmed and lowercased, in the cue file's directory; e.g. /m/a.cue with FILE "Disc.FLAC"
	 * tries /m/disc.flac first.
	 */
	private java.io.File getCueAudioFile(CueSheet cueSheet, java.io.File cueFile) {
		File audioFile = null;
		
		if (cueSheet.getFileSections() == null || cueSheet.getFileSections().isEmpty()) {
			audioFile = null;
			return audioFile;
		} else {
			ParsedSection fileRef = (ParsedSection)(cueSheet.getFileSections().get(0));
			if (fileRef.getFileName() == null) {
				audioFile = null;
				return audioFile;
			} else {
				String audioFilePath = cueFile.getParent() + "/"
						+ fileRef.getFileName().trim().toLowerCase(Locale.getDefault());
				audioFile = new File(audioFilePath);
				if (audioFile.exists()) {
					return audioFile;
				} else {
					// Next the cue path is tried with its extension replaced by the referenced
					// file's extension, then by the one mapped from fileRef.getFileType(). Null is returned
					// when none of these files exists.
					String ext = Util.getExtension(fileRef.getFileName());
					if (ext != null) {
						String fname = Util.replaceFileExtension(cueFile.getAbsolutePath(), ext);
						audioFile = new File(fname);
						if (audioFile.exists()) {
							return audioFile;
						}
					}
					
					String fname = Util.replaceFileExtension(cueFile.getAbsolutePath(),
							cueFileTypeToExtension.get(fileRef.getFileType()));
					audioFile = new File(fname);
					if (audioFile.exists()) {
						return audioFile;
					}
				}
			}
		}

		return null;
	}

	@Override
	public String name() {
		return mName;
	}

	@Override
	public AudioItem get(int index) throws IllegalStateException {
		AudioItem ret = null;
		if (index > size - 1) { // 越界
			if (SydaVikConfiguration.sStrictMode) {
				throw new IndexOutOfBoundsException("size is " + size + " but index is " + index + ".");
			}
		} else {// 没越界
			FileAudio fileAudio = mIndex2FileAudio.get(index);
			if (fileAudio == null) {// 不可能执行的分支
				if (SydaVikConfiguration.sStrictMode) {
					throw new IllegalStateException("!!! Impossible case. !!! index=" + index + ", size=" + size);
				}
			} else {
				ret = fileAudio.getAudio();
			}
		}

		return ret;
	}
	
	@Override
	public int index(AudioItem audioItem) throws IllegalStateException {
		int ret = -1;
		
		for (FileAudio fileAudio : mIndex2FileAudio) {
			if (fileAudio.getAudio() != null && fileAudio.getAudio().equals(audioItem)) {
				ret = fileAudio.index();
			}
		}
		
		return ret;
	}		

	public List<AudioItem> items() throws UnsupportedOperationException {
		throw new UnsupportedOperationException("FileListPlaylist don't support items().");
	}

	@Override
	public Iterator<AudioItem> iterator() {
		return null;
	}

	@Override
	public int size() throws IllegalStateException {
		return size;
	}

	@Override
	public boolean playIndex(int realIndex) {
		boolean ret = false;
		File file;
		try {
			file = mFileList.get(realIndex);
		} catch (IndexOutOfBoundsException e) {
			return ret;
		}
		List<FileAudio> items = mFile2Item.get(file);
		if (items == null || items.isEmpty()) {
			if (SydaVikConfiguration.sStrictMode) {
				throw new IllegalStateException("Can't get iso Media Info List.");
			}
		} else {
			int index = items.get(0).index();
			if (index == -1) {
				ret = false;
			} else {
				AudioItem audio = get(index);
				// mPosition moves only when the player accepts the item.
				if (Playlist.getDefaultPlayer().play(audio)) {
					mPosition = index;
					ret = true;
				} else {
					ret = false;
				}
			}
		}
		return ret;
	}
	
	@Override
	public boolean playIndex(int realIndex, int position) {
		boolean ret = false;
		File file;
		try {
			file = mFileList.get(realIndex);
		} catch (IndexOutOfBoundsException e) {
			return ret;
		}
		List<FileAudio> items = mFile2Item.get(file);
		if (items == null || items.isEmpty()) {
			if (SydaVikConfiguration.sStrictMode) {
				throw new IllegalStateException("Can't get iso Media Info List.");
			}
		} else {
			int index = items.get(0).index();
			if (index == -1) {
				ret = false;
			} else {
				AudioItem audio = get(index);
				if (Playlist.getDefaultPlayer().play(audio,position)) {
					mPosition = index;
					ret = true;
				} else {
					ret = false;
				}
			}
		}
		return ret;
	}

	@Override
	public boolean playNext(IPlayMode playMode) throws IllegalStateException {
		boolean ret = false;

		if (mState == Playlist.PlaylistState.STATE_DESTROYED) {
			throw new IllegalStateException("Playlist already destroyed.");
		}
		if (playMode != null) {
			int next = playMode.next(this);
			if (next < 0 || next >= size) { // index not found!
			} else {
				AudioItem audio = get(next);
				if (Playlist.getDefaultPlayer().play(audio)) {
					mPosition = next;
					ret = true;
				}
			}
		}
		return ret;
	}

	@Override
	public boolean playPrevious(IPlayMode playMode) throws IllegalStateException {
		boolean ret = false;

		if (mState == Playlist.PlaylistState.STATE_DESTROYED) {
			throw new IllegalStateException("Playlist already destroyed.");
		}

		if (playMode != null) {
			int previous = playMode.previous(this);
			if (previous < 0 || previous >= size) { // index not found!
			} else {
				AudioItem audio = get(previous);
				if (Playlist.getDefaultPlayer().play(audio)) {
					mPosition = previous;
					ret = true;
				}
			}
		}

		return ret;
	}

	@Override
	public void setPosition(int position) {
		if (position >= 0 && position < size) {
			mPosition = position;
		}
	}

	@Override
	public int getPosition() {
		return this.mPosition;
	}

	@Override
	public boolean add(AudioItem item) throws UnsupportedOperationException, IllegalStateException {
		throw new UnsupportedOperationException("FileListPlaylist cannot be modified.");
	}

	@Override
	public boolean add(List<AudioItem> items) throws UnsupportedOperationException, IllegalStateException {
		throw new UnsupportedOperationException("FileListPlaylist cannot be modified.");
	}

	@Override
	public AudioItem remove(int index) {
		AudioItem ret = null;
		SydaVik sp = SydaVik.getInstance();
		Playlist current = sp.getCurrentPlayingList();
		int realIndex = originalIndex2RealIndex(index);
		boolean isCurrentPlaylist = false;
		if (current != null && current.name().equals(name())) {
			isCurrentPlaylist = true;
			if (realIndex == mPosition) {
				sp.stop(); // 停播
			}
		}
		File remove = null;
		try {
			// Any exception here leaves remove null, so the method returns null and changes
			// nothing.
			remove = mFileList.remove(index);
		} catch (Exception e) {
		}
		if (remove != null) {
			List<FileAudio> removed = mFile2Item.remove(remove);
			if (removed != null) {

				for (FileAudio item : removed) {
					mIndex2FileAudio.remove(item);
				}
				size = mIndex2FileAudio.size();
				// Renumbering keeps each entry's index equal to its list position, which index(),
				// getPositionOrigIndex and originalIndex2RealIndex rely on.
				for (int i=0; i<size; i++) {
					FileAudio fa = mIndex2FileAudio.get(i);
					if (fa.index != i) {
						fa.index = i;
					}
				}
				int fileNum = mFileList.size();
				// origIndex values are reset to the new mFileList positions after the shift.
				for (int i=0; i<fileNum; i++) {
					File f = mFileList.get(i);
					List<FileAudio> faList = mFile2Item.get(f);
					for (FileAudio fa : faList) {
						if (fa.origIndex != i) {
							fa.origIndex = i;
						}
					}
				}
				if (isCurrentPlaylist) {
					if (realIndex <= mPosition) {
						// Example: a removed file whose first entry is 2 with 3 entries. mPosition
						// 7 becomes max(1, 4) = 4, the same entry; mPosition 3, inside the removed
						// block, becomes max(1, 0) = 1, the entry before it.
						mPosition = Math.max(realIndex - 1, mPosition - removed.size());
					}
					if (mPosition < 0) {
						mPosition = 0;
					}
				}
				
				// Returns the first removed entry's audio, loading it if needed, or null when the
				// file had no entries.
				ret = removed.isEmpty() ?  null : removed.get(0).getAudio();
			}
		}
		
		return ret;
	}

	@Override
	public boolean remove(AudioItem item) throws UnsupportedOperationException, IllegalStateException {
		int index = index(item);
		if (index != -1) {
			int before = size;
			remove(getPositionOrigIndex(index));
			return size < before;
		}
		return false;
	}

	@Override
	public boolean remove(List<AudioItem> items) throws UnsupportedOperationException, IllegalStateException {
		throw new UnsupportedOperationException("FileListPlaylist cannot be modified.");
	}

	@Override
	public int[] remove(int[] indexes) {
		throw new UnsupportedOperationException("ReadOnlyPlaylist cannot be modified.");
	}

	@Override
	public void clear() throws IllegalStateException {
		throw new UnsupportedOperationException("ReadOnlyPlaylist cannot be modified.");
	}

	/**
	 * Placeholder with null uri and audio, origIndex 0 and flags 0; only its flattened index is
	 * meaningful.
	 */
	private FileAudio generateFakeFileAudio(int index) {
		FileAudio fileAudioItem;
		fileAudioItem = new FileAudio(null,null,index, 0,0,null);
		return fileAudioItem;
	}

	@Override
	public int getCurrentPositionOrigIndex() throws UnsupportedOperationException {
		return getPositionOrigIndex(mPosition);
	}
	
	@Override
	public int getPositionOrigIndex(int position) throws UnsupportedOperationException {
		int ret = -1;
		// Negative positions give -1.
		if (position < 0) {
			return ret;
		} else {
			FileAudio fileAudio = mIndex2FileAudio.get(position);
			if (fileAudio == null) {// 不可能执行的分支
				if (SydaVikConfiguration.sStrictMode) {
					throw new IllegalStateException("!!! Impossible case. !!! index=" + position + ", size=" + size);
				}
			} else {
				ret = fileAudio.origIndex();
			}
		}
		return ret;
	}

	@Override
	public int originalIndex2RealIndex(int originalIndex) throws UnsupportedOperationException {
		int realIndex = -1;
		File file;
		try {
			file = mFileList.get(originalIndex);
		} catch (IndexOutOfBoundsException e) {
			return realIndex;
		}
		List<FileAudio> items = mFile2Item.get(file);
		if (items == null || items.isEmpty()) {
			if (SydaVikConfiguration.sStrictMode) {
				throw new IllegalStateException("Can't get Media Info List.");
			}
		} else {
			realIndex = items.get(0).index();
		}
		return realIndex;
	}

	@Override
	public List<AudioItem> getAudioListByOriginalIndex(int originalIndex) throws UnsupportedOperationException {
		List<AudioItem> ret = null;
		File file;
		try {
			file = mFileList.get(originalIndex);
		} catch (IndexOutOfBoundsException e) {
			return ret;
		}
		List<FileAudio> items = mFile2Item.get(file);
		ret = new ArrayList<AudioItem>();
		for (FileAudio item : items) {
			ret.add(item.getAudio());
		}
		return ret;
	}

	@Override
	public boolean playRealIndex(int realIndex) {
		boolean ret = false;
		if (realIndex >= 0 && realIndex < size) {
			AudioItem audio = get(realIndex);
			if (Playlist.getDefaultPlayer().play(audio)) {
				mPosition = realIndex;
				ret = true;
			}
		}
		return ret;
	}

	@Override
	public boolean playRealIndex(int realIndex, int position) {
		boolean ret = false;
		if (realIndex >= 0 && realIndex < size) {
			AudioItem audio = get(realIndex);
			if (Playlist.getDefaultPlayer().play(audio, position)) {
				mPosition = realIndex;
				ret = true;
			}
		}
		return ret;
	}
	
	@Override
	public void enableEventBrocast(boolean enable) {
		// Do nothing
	}
	
	@Override
	public boolean isEventBrocastEnable() {
		return false;
	}
	
	/**
	 * Played-state tracking is not kept: this always returns false, and clearPlayedState does
	 * nothing.
	 */
	public boolean isAllAudioBeenPlayed() {
		return false;
	}	
	
	public void clearPlayedState() {
		// Do nothing
	}
	
	
	@Override
	public void setName(String name) {
		this.mName = name;
	}
	

}

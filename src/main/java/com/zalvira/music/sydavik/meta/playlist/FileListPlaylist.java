/*
 * Builds a read-only playlist from a list of files and expands each file into one or more playable
 * entries. An ISO image becomes the tracks its metadata provider reports, a CUE sheet becomes one
 * entry per track pointing at the sheet's audio file, and any other file becomes a single entry
 * whose metadata is loaded on first use. Three structures stay in step: mFileList holds the files
 * in their given order, mFile2Item maps each file to its entries, and mIndex2FileAudio lists every
 * entry flat. An entry's index is its slot in the flat list, and its origIndex is its file's slot
 * in mFileList. The constructor fills these once through preProcessFiles, the play and lookup
 * methods translate between the two index spaces, and remove renumbers both.
 */
package com.zalvira.music.sydavik.meta.playlist;

import android.text.TextUtils;
import android.util.Log;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.mediaprovider.local.FileIoManager;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.IPlayMode;
import com.zalvira.music.sydavik.meta.MetaDataProviderService;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.utils.Util;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

import cue.CueIndex;
import cue.CueSheet;
import cue.CueTrack;
import cue.EncodingDetector;
import cue.ParsedSection;

/**
 * Adding, bulk removal, clearing and renaming throw UnsupportedOperationException; only removing
 * one file at a time and setName change the playlist.
 */
public class FileListPlaylist extends BasePlaylist{
	
	public static final String TAG = "FileListPlaylist";
	static Logger logger = Logger.getLogger(FileListPlaylist.class);
	private static final long serialVersionUID = 1L;
	private String mName;
    /**
     * Parse states for a cue sheet inside preProcessFiles; CUE_PRASE_ERROR is set when reading the
     * sheet throws IOException.
     */
    public static final int NO_ERROR                  = 0;
    public static final int CUE_PRASE_ERROR           = 1;
	public static final String UC_CUE_SUFFIX = ".CUE";
	public static final String LC_CUE_SUFFIX = ".cue";
	public static final String LC_ISO_SUFFIX = ".iso";
	public static final String UC_ISO_SUFFIX = ".ISO";


	/**
	 * Bit flags stored in FileAudio.flags and tested with a bitwise AND: bit 0 marks a cue track
	 * and bit 4 an ISO track, and these bits decide fromWhere and which paths getMeta reveals.
	 */
	public static final int FLAG_CUE = 0x01;
	public static final int FLAG_ISO = 0x01 << 4;
	public static final int FLAG_MASK = 0x1111;

	/**
	 * Flat index (into mIndex2FileAudio) of the current entry, changed only after a successful
	 * play, by setPosition or by remove.
	 */
	private int mPosition = 0;
	/**
	 * Cached count of flat entries, reset after preProcessFiles and after remove; the bounds
	 * checks in the play and get methods use it.
	 */
	private int size = 0;

	private List<File> mFileList;
	private HashMap<File, List<FileAudio>> mFile2Item;
	private List<FileAudio> mIndex2FileAudio;
	
	/**
	 * Maps the type keyword of a cue FILE line to a file extension, used as the last guess in
	 * getCueAudioFile; it is filled in the constructor before preProcessFiles runs.
	 */
	private HashMap<String, String> cueFileTypeToExtension = new HashMap<>();
	/**
	 * Placeholder for an ISO or cue file that could not be read, with no path, no audio and no
	 * flags, so the file still owns one flat slot; its origIndex is 0 whichever file it stands
	 * for, until remove renumbers it.
	 */
	private FileAudio generateFakeFileAudio(int index){
		return new FileAudio(null, null, index, 0, 0, null);
	}

	/**
	 * Uses the last index listed for the track and only its minutes and seconds, so 03:25 gives
	 * (3*60+25)*1000 = 205000 ms; a track with no indexes starts at 0.
	 */
	private int getStartLocationOfCueTrack(CueTrack cueTrack) {
		List<CueIndex> indexList = cueTrack.getIndexes();
		if (indexList == null || indexList.isEmpty()) {
			return 0;
		}
		CueIndex cueIndex = indexList.get(indexList.size() - 1);
		return (cueIndex.getTime().getMinutes() * 60 + cueIndex.getTime().getSeconds() ) * 1000;
	}

	/**
	 * Returns null for a zero-length entry; otherwise it fills a missing title with the audio
	 * file's name and sets size to that file's byte length. preProcessFiles sets length to 1
	 * first, so the null branch is not taken from there.
	 */
	private MediaInfo fix(MediaInfo audio, String parentPath) {
		if(audio != null){
			if(audio.length == 0){
				return null;
			}
			File parentFile = new File(parentPath);
			if(audio.name == null){
				audio.name = parentFile.getName();
			}
			audio.size = parentFile.length();
		}
		return audio;
	}
	/**
	 * Only the first FILE entry of the sheet is used, and three candidate paths are tried in turn;
	 * null means none of them exists.
	 */
	private File getCueAudioFile(CueSheet cueSheet, File cueFile) {
		if (cueSheet.getFiles() == null || cueSheet.getFiles().isEmpty()) {
			return null;
		}
		
		ParsedSection cueFileInfo = cueSheet.getFiles().get(0);
		if (cueFileInfo.getFileName() == null) {
			return null;
		}
		
		// First guess: the declared name with its extension lowercased, resolved against the cue
		// file's own folder.
		String cueFileName = cueFileInfo.getFileName().trim();
		String cueFilePostfix = Util.getExtension(cueFileName);
		if(cueFilePostfix != null){
			cueFilePostfix = cueFilePostfix.toLowerCase(Locale.getDefault());
			cueFileName = Util.replaceFileExtension(cueFileName,cueFilePostfix);
		}
		File targetFile = new File(cueFile.getParent() + "/" + cueFileName);
		if (targetFile.exists()) {
			return targetFile;
		}
        // Second guess: the cue file's own path with its extension replaced by the extension from
        // the declared name.
        String postfix = Util.getExtension(cueFileInfo.getFileName());
        if (postfix != null) {
        	String cueFromPath = cueFile.getAbsolutePath();
        	String reFileName = Util.replaceFileExtension(cueFromPath, postfix);
        	File reFile = new File(reFileName);
        	if(reFile.exists()){
        		return reFile;
        	}
        }
        	
        // Third guess: the cue file's own path with the extension mapped from the FILE type, so a
        // WAVE sheet at a.cue tries a.wav.
        String mapPostfix = cueFileTypeToExtension.get(cueFileInfo.getFileType());
        String cueFromPath = cueFile.getAbsolutePath();
        String mapReFileName = Util.replaceFileExtension(cueFromPath, mapPostfix);
        File mapPostfixMapFile = new File(mapReFileName);
		if(mapPostfixMapFile.exists()) {
			return mapPostfixMapFile;
		}
		return null;
	}

	/**
	 * Appends entries in file order, so flat indexes rise across files and every entry from a file
	 * gets that file's loop index as origIndex; size is set only after the loop.
	 */
	private void preProcessFiles() {
		FileAudio fileAudio;
		int size = mFileList.size();
		for (int index = 0; index < size; ++ index) {
			File file = mFileList.get(index);
			
			// handle iso
			String postfix = Util.getExtension(file.getName());
			// The extension test ignores case, so .ISO and .iso both take this branch.
			if (!TextUtils.isEmpty(postfix) && postfix.equalsIgnoreCase("iso")) {
				List<MediaInfo> infoList = MetaDataProviderService.getProvider().getIsoMediaInfoList(file.getAbsolutePath());
				// A null track list still gives the file one placeholder entry, so every file in
				// mFileList keeps a mapping in mFile2Item.
				if (infoList == null) {
					logger.error("infoList null");
					List<FileAudio> plList = new ArrayList<FileAudio>();
					FileAudio fakeFileAudio = generateFakeFileAudio(mIndex2FileAudio.size());
					plList.add(fakeFileAudio);
					mFile2Item.put(file, plList);
					mIndex2FileAudio.add(fakeFileAudio);
				}
				else {
					List<FileAudio> plList = new ArrayList<FileAudio>();
					for (MediaInfo info : infoList) {
						// For ISO tracks both the entry path and the cue path field hold the ISO
						// file's path.
						fileAudio = new FileAudio(file.getAbsolutePath(), AudioItem.from(info),																											mIndex2FileAudio.size(), index, FLAG_ISO, file.getAbsolutePath());
						plList.add(fileAudio);
						mIndex2FileAudio.add(fileAudio);
					}
					mFile2Item.put(file, plList);
				}
			}
			// handle cue
			else if (!TextUtils.isEmpty(postfix) && postfix.equalsIgnoreCase("cue")) {
				CueSheet cue = null;
                int parseSate = NO_ERROR;
				try {
					String encoding = FileIoManager.getInstance().getCueEncoding(file);
					cue = EncodingDetector.parse(file, encoding);
				} catch (IOException e) {
					HibyMusicSdk.printStackTrace(e);
					Log.e(TAG, "error handling cue file : " + file.getName());
                    parseSate = CUE_PRASE_ERROR;
				}
				
				// An empty track list or a parse error is handled like an unreadable ISO: one
				// placeholder entry.
				if (cue == null || cue.getTracks().isEmpty() || parseSate == CUE_PRASE_ERROR) { // 解析错误
					List<FileAudio> plList = new ArrayList<FileAudio>();
					FileAudio fakeFileAudio = generateFakeFileAudio(mIndex2FileAudio.size());
					plList.add(fakeFileAudio);
					mFile2Item.put(file, plList);
					mIndex2FileAudio.add(fakeFileAudio);
				}
				else {
					// The audio file may not be found; the tracks are still listed, with a null
					// path.
					File target = getCueAudioFile(cue, file);

					List<FileAudio> itemList = new ArrayList<FileAudio>();
					List<CueTrack> cueTrackList = cue.getTracks();
					// A track's length is only known once the next track's start is read, so the
					// previous entry is kept and its length set one step late.
					FileAudio preFileAudio = null;
					for (CueTrack cueInfo : cueTrackList) {
						MediaInfo mediaAudio = new MediaInfo();
						mediaAudio.name = cueInfo.getTitle();
						mediaAudio.album = cue.getAlbum();
						mediaAudio.artist = cue.getPerformer();
						mediaAudio.comment = mediaAudio.comment;
						mediaAudio.path = (target == null ? null : target.getAbsolutePath());
						mediaAudio.startLocationMilli = getStartLocationOfCueTrack(cueInfo);
						// Provisional nonzero length so fix keeps the entry; the next track, or
						// getAudio for the last one, replaces it.
						mediaAudio.length = 1;
						
						if (preFileAudio != null) {
							// For example, a track starting at 0 followed by one starting at
							// 205000 gets length 205000.
							preFileAudio.audio.length = (mediaAudio.startLocationMilli - preFileAudio.audio.startLocation);
						}
						
						if (target != null) {
							mediaAudio = fix(mediaAudio, target.getAbsolutePath());							
						}
						
						fileAudio = new FileAudio(mediaAudio.path, AudioItem.from(mediaAudio), mIndex2FileAudio.size(), index, FLAG_CUE,
								file.getAbsolutePath());
						itemList.add(fileAudio);
						mIndex2FileAudio.add(fileAudio);
						
						preFileAudio = fileAudio;
					}

					// Marks the final track, whose length getAudio later computes from the whole
					// audio file's length.
					if (preFileAudio != null) {
						preFileAudio.setCueInfo(true);
					}

					mFile2Item.put(file, itemList);
				}
			}
			else {
				List<FileAudio> plList = new ArrayList<FileAudio>();
				// Plain file entry with no AudioItem yet; getAudio loads its metadata from the
				// path on first use.
				fileAudio = new FileAudio(file.getAbsolutePath(), mIndex2FileAudio.size(), index, 0, null);
				plList.add(fileAudio);
				mFile2Item.put(file, plList);
				mIndex2FileAudio.add(fileAudio);
			}
		}
		this.size = mIndex2FileAudio.size();
	}
	
	/**
	 * Unsorted playlist built at once, with no sorter.
	 */
	public FileListPlaylist(String name, List<File> items) {
		this(name, items, null,false, false);
	}
	
	/**
	 * Throws IllegalArgumentException for a null name or an empty file list; the list is copied,
	 * so later changes to the caller's list do not reach this playlist.
	 */
	public FileListPlaylist(String name, List<File> items, ISorter sorter, boolean pendingSort, boolean async) throws IllegalArgumentException {
		super(sorter, false);
		if (name == null || items.size() == 0) {
			throw new IllegalArgumentException("Playlist name is null or items is null or items has no elements.");
		}
		mName = name;
		mFileList = new ArrayList<File>(items);
		// Must be filled before preProcessFiles, which reads it through getCueAudioFile.
		cueFileTypeToExtension.put("WAVE", "wav");
		cueFileTypeToExtension.put("MP3", "mp3");
		cueFileTypeToExtension.put("BINARY", "bin");
		cueFileTypeToExtension.put("FLAC", "flac");
		mFile2Item = new HashMap<File, List<FileAudio>>();
		mIndex2FileAudio = new ArrayList<FileAudio>();
		preProcessFiles();
		// Sorting runs only after all entries exist, either in the background or right away.
		if(pendingSort) {
			if (async) {
				sortAsync(null);
			} else {
				forceSort();
			}
		}
		
	}

	
	@Override
	public boolean add(AudioItem newItem) throws UnsupportedOperationException, IllegalStateException {
		throw new UnsupportedOperationException("FileListPlaylist cannot be modified.");
	}

	
	@Override
	public boolean add(List<AudioItem> newList) throws UnsupportedOperationException, IllegalStateException {
		throw new UnsupportedOperationException("FileListPlaylist cannot be modified.");
	}

	
	/**
	 * Finds the entry's flat index, converts it to its file slot and removes the whole file, so
	 * removing one cue or ISO track removes every track from the same file.
	 */
	@Override
	public boolean remove(AudioItem audio) throws UnsupportedOperationException, IllegalStateException {
		int realIndex = index(audio);
		if(realIndex != -1)
			return remove(getPositionOrigIndex(realIndex)) != null;

		return false;
	}
	
	
	@Override
	public boolean remove(List<AudioItem> itemList) throws UnsupportedOperationException, IllegalStateException {
		throw new UnsupportedOperationException("FileListPlaylist cannot be modified.");
	}

	@Override
	public int remove(int[] audios) {
		throw new UnsupportedOperationException("ReadOnlyPlaylist cannot be modified.");
	}

	/**
	 * The argument is a slot in mFileList, not a flat index. When this playlist is the one playing
	 * and mPosition equals the flat index of the file's first entry, playback is stopped before
	 * anything is removed.
	 */
	@Override
	public AudioItem remove(int realIndex) {
		SydaVik sydaVik = SydaVik.getInstance();
		Playlist curPlayingList = sydaVik.getCurrentPlayingList();
		int origIndex = originalIndex2RealIndex(realIndex);

		if (curPlayingList != null && curPlayingList.name().equals(name())) {
			if (origIndex == mPosition) {
				sydaVik.stop();
			}
		}

		File key = null;
		try {
			// An out-of-range slot throws inside the try, leaves key null and returns null with
			// nothing changed.
			key = mFileList.remove(realIndex);
		}
		catch (Exception e) {}
		if (key == null) {
			return null;
		}

		List<FileAudio> list = mFile2Item.remove(key);
		if (list == null) {
			return null;
		}
		for (FileAudio fileAudio : list) {
			// remove by object, removing by index would shift the following entries
			mIndex2FileAudio.remove(fileAudio);
		}

		// After removal the flat list has closed up, so each remaining entry's index is reset to
		// its new slot.
		size = mIndex2FileAudio.size();
		for (int i = 0; i < size; ++i) {
			FileAudio fa = mIndex2FileAudio.get(i);
			if (fa.index != i) {
				fa.index = i;
			}
		}
		// File slots shift too, so every remaining entry's origIndex is reset to its file's new
		// slot in mFileList.
		int keySize = mFileList.size();
		for (int i = 0; i < keySize; ++i) {
			File temp_key = mFileList.get(i);
			List<FileAudio> temp_list = mFile2Item.get(temp_key);
			for (FileAudio fa : temp_list) {
				if (fa.origIndex != i) {
					fa.origIndex = i;
				}
			}
		}

		// The position moves back by the number of removed entries at or before it when the
		// removed file's first entry was at or before it, and never goes below 0.
		if (curPlayingList != null && curPlayingList.name().equals(name())) {
			if (origIndex <= mPosition) {
				// For example, with the removed file's entries at flat 4 to 6: position 9 becomes
				// 9 - min(3, 6) = 6, and position 5 becomes 5 - min(3, 2) = 3.
				mPosition -= Math.min(list.size(), mPosition - origIndex + 1);
			}

			if (mPosition < 0) {
				mPosition = 0;
			}
		}

		// Returns the audio of the file's first removed entry, which may load metadata through
		// getAudio.
		return !list.isEmpty() ? list.get(0).getAudio() : null;
	}
	
	
	@Override
	public void clear() throws IllegalStateException {
		throw new UnsupportedOperationException("ReadOnlyPlaylist cannot be modified.");
	}

	
	@Override
	public boolean rename(String newName) {
		throw new UnsupportedOperationException("rename(String newName):FileListPlaylist cannot be modified.");
	}

	
	/**
	 * The argument is a slot in mFileList; the first entry of that file is played, and mPosition
	 * changes only if the player accepts it.
	 */
	@Override
	public boolean playIndex(int realIndex) {
		List<FileAudio> list;
		try {
			File key = mFileList.get(realIndex);
			list = mFile2Item.get(key);
		}
		catch (IndexOutOfBoundsException e) {
			return false;
		}

		if (list != null && !list.isEmpty()) {
			int playIndex = list.get(0).index();
			if (playIndex == -1) {
				return false;
			}
			
			if (Playlist.getDefaultPlayer().play(get(playIndex))) {
				mPosition = playIndex;
				return true;
			}
		}

		return false;
	}

	/**
	 * Same as playIndex with a start offset handed to the player.
	 */
	@Override
	public boolean playIndex(int originalIndex, int seek, String name) {
		List<FileAudio> list;
		try {
			File key = mFileList.get(originalIndex);
			list = mFile2Item.get(key);
		} catch (IndexOutOfBoundsException e) {
			return false;
		}

		if (list != null && !list.isEmpty()) {
			int playIndex = list.get(0).index();
			if (playIndex == -1) {
				return false;
			}

			if (Playlist.getDefaultPlayer().play(get(playIndex), seek)) {
				mPosition = playIndex;
				return true;
			}
		}

		return false;
	}

	
	/**
	 * The play mode picks the next flat index; a result outside 0 to size-1, or a failed play,
	 * returns false and leaves mPosition unchanged.
	 */
	@Override
	public boolean playNext(IPlayMode mode, boolean force) throws IllegalStateException {
		if (mState == Playlist.PlaylistState.STATE_DESTROYED) {
			throw new IllegalStateException("Playlist already destroyed.");
		}
		
		if (mode == null)
			return false;

		int index = mode.next(this, force);
		if (index >= 0 && index < size) {
			if (Playlist.getDefaultPlayer().play(get(index))) {
				mPosition = index;
				return true;
			}
		}

		return false;
	}

	
	/**
	 * Same rules as playNext, with the index chosen by the mode's previous.
	 */
	@Override
	public boolean playPrevious(IPlayMode mode, boolean force) throws IllegalStateException {
		if (mState == Playlist.PlaylistState.STATE_DESTROYED) {
			throw new IllegalStateException("Playlist already destroyed.");
		}
		
		if (mode == null)
			return false;

		int index = mode.previous(this, force);
		if (index >= 0 && index < size) {
			if (Playlist.getDefaultPlayer().play(get(index))) {
				mPosition = index;
				return true;
			}
		}

		return false;
	}

	/**
	 * Unlike playIndex, the argument here is a flat index into the entries.
	 */
	@Override
	public boolean playRealIndex(int realIndex) {
		if (realIndex >= 0 && realIndex < size) {
			if (Playlist.getDefaultPlayer().play(get(realIndex))) {
				mPosition = realIndex;
				return true;
			}
		}
		
		return false;
	}

	@Override
	public boolean playRealIndex(int realIndex, int seek) {
		if (realIndex >= 0 && realIndex < size) {
			if (Playlist.getDefaultPlayer().play(get(realIndex), seek)) {
				mPosition = realIndex;
				return true;
			}
		}

		return false;
	}
	
	
	/**
	 * Scans every entry and returns the flat index of the last equal one, or -1; calling getAudio
	 * here can load metadata for each plain-file entry.
	 */
	@Override
	public int index(AudioItem audio) throws IllegalStateException {
		int index = -1;
		for (FileAudio item : mIndex2FileAudio) {
			if (item.getAudio() != null
					&& item.getAudio().equals(audio)) {
				index = item.index();
			}
		}
		return index;
	}
	
	
	@Override
	public int size() throws IllegalStateException {
		return size;
	}
	
	
	/**
	 * Returns null past the end; a placeholder entry's audio comes from getAudio and may be null.
	 */
	@Override
	public AudioItem get(int index) throws IllegalStateException {
		if (index > size - 1) {
			return null;
		}
		FileAudio fileAudio = mIndex2FileAudio.get(index);
		if (fileAudio == null) {
			return null;
		}
		return fileAudio.getAudio();
	}

	/**
	 * Returns the FileAudio entry itself, or null outside 0 to size-1.
	 */
	@Override
	public PlaylistItemInfo getItemInfo(int index) {
		if (index <= size - 1 && index >= 0) {
			return mIndex2FileAudio.get(index);
		}
		return null;
	}
	
	
	@Override
	public List<AudioItem> items() throws UnsupportedOperationException {
		throw new UnsupportedOperationException("FileListPlaylist don't support items().");
	}
	
	
	@Override
	public String name() {
		return mName;
	}

	
	@Override
	public int getPosition() {
		return mPosition;
	}

	
	/**
	 * Out-of-range indexes are ignored rather than clamped.
	 */
	@Override
	public void setPosition(int index) {
		if (index >= 0 && index < size) {
			mPosition = index;
		}
	}
	
	
	@Override
	public int getCurrentPositionOrigIndex() throws UnsupportedOperationException {
		return getPositionOrigIndex(mPosition);
	}

    @Override
    public void clearPlayedState() {

    }

    @Override
    public boolean insertOrUpdateCount(AudioInfo audioInfo, int playedCount) {
        return false;
    }

    @Override
    public boolean isAllAudioBeenPlayed() {
        return false;
    }


    @Override
	public Iterator<AudioItem> iterator() {
		return null;
	}
	
	
	/**
	 * Maps a flat index to its file's slot, or -1 when out of range.
	 */
	@Override
	public int getPositionOrigIndex(int pos) throws UnsupportedOperationException {
		if (pos < 0 || pos >= size) {
			return -1;
		}
		
		FileAudio item = mIndex2FileAudio.get(pos);
		if (item == null)
			return -1;
		
		return item.origIndex();
	}

	
	@Override
	public void setName(String name) {
		mName = name;
	}


	/**
	 * Maps a file slot to the flat index of that file's first entry, or -1 for a bad slot or a
	 * file with no entries.
	 */
	@Override
	public int originalIndex2RealIndex(int originalIndex)
			throws UnsupportedOperationException {
		File file = null;
		try{
			file = mFileList.get(originalIndex);
		}catch(IndexOutOfBoundsException e){
			return -1;
		}
		List<FileAudio> list = mFile2Item.get(file);
		if(list != null && !list.isEmpty()){
			return list.get(0).index();
		}
		return -1;
	}

	
	/**
	 * Returns the audio of every entry from one file, in order; each getAudio call may load
	 * metadata.
	 */
	@Override
	public List<AudioItem> getAudioListByOriginalIndex(int originalIndex)
			throws UnsupportedOperationException {
		File file = null;
		try{
			file = mFileList.get(originalIndex);
		}catch(IndexOutOfBoundsException e){
			return null;
		}
		List<FileAudio> list = mFile2Item.get(file);
		List<AudioItem> audios = new ArrayList<AudioItem>();
		for(FileAudio fileAudio : list){
			audios.add(fileAudio.getAudio());
		}
		return audios;
	}
	
	
	/**
	 * One flat playlist entry: the playable path in uri, lazily loaded audio, both index spaces
	 * and the source flags.
	 */
	public class FileAudio implements PlaylistItemInfo, Serializable {
		private static final long serialVersionUID = 1L;
		private String uri;
		private AudioItem audio;
		private String cuePath;
		private int index;	// the index calculate the file's expand e.g. cue file, so the index != key index
		private int origIndex;	// original index (the index of key, or the index of file list)
		private int flags;
		/**
		 * True only on the last track of a cue sheet, set by preProcessFiles.
		 */
		private boolean cueInfo_LastAudio = false;
		
		public FileAudio(String path, AudioItem item, int index, int orgIndex, int flags, String cuePath) {
			super();
			uri = path;
			audio = item;
			this.index = index;
			origIndex = orgIndex;
			this.flags = flags;
			this.cuePath = cuePath;
		}
		
		public void setCueInfo(boolean cueInfo_LastAudio){
			this.cueInfo_LastAudio = cueInfo_LastAudio;
		}

		/**
		 * Leaves audio null so getAudio loads it from the path on first use.
		 */
		public FileAudio(String path, int index, int orgIndex, int flags, String cuePath) {
			super();
			uri = path;
			this.index = index;
			origIndex = orgIndex;
			this.flags = flags;
			this.cuePath = cuePath;
		}

		/**
		 * Plain entries load metadata from the path once. Cue entries, whose audio starts from
		 * sheet text, fetch the path's metadata again on each call while any technical field is
		 * still zero and copy those fields over. For the last cue track the length becomes the
		 * file's length minus the track start, so 3600000 and 3000000 give 600000.
		 */
		public AudioItem getAudio() {
			if(audio == null){
				MediaInfo mediainfo = MetaDataProviderService.getProvider().getMetaInfo(uri);
				if (mediainfo != null) {
					audio = AudioItem.from(mediainfo);
				}
			}else if ((flags & FLAG_CUE) != 0 && (audio.bitRate == 0 || audio.sampleRate == 0 || audio.sampleSize== 0 || audio.channel == 0)) {
				
				MediaInfo mediainfo = MetaDataProviderService.getProvider().getMetaInfo(uri);
                if (mediainfo != null) {
                    audio.bitRate = mediainfo.bitRate;
                    audio.sampleRate = mediainfo.sampleRate;
                    audio.sampleSize = mediainfo.sampleSize;
                    audio.channel = mediainfo.channel;
                    audio.quality = mediainfo.quality;
                    audio.style = mediainfo.style;
                    audio.year = mediainfo.year;
                }

				if(mediainfo != null && cueInfo_LastAudio){
					if (audio != null) {
						audio.length = (mediainfo.length - audio.startLocation);
					}
				}
			}
			return audio;
		}

		/**
		 * Gives the string name of each metadata key; getMeta(String) matches its argument against
		 * these names.
		 */
		@Override
		public String getKeyString(MetaKey metaKey) {
			switch (metaKey) {
			
			case AUDIO_ALBUM:
				return "audio_album";

			case AUDIO_ARTIST:
				return "audio_artist";

			case START_LOCATION:
				return "startLocation";

			case DURATION:
				return "duration";
			
			case AUDIO_PATH:
				return "audio_path";

			case ISO_PATH:
				return "iso_path";

			case CUE_PATH:
				return "cue_path";

			default:
				break;
			}
			return null;
		}
		
		/**
		 * Cue and ISO paths are returned only when the matching flag is set; AUDIO_ALBUM falls to
		 * the default here and yields null, while the string form returns the album.
		 */
		@Override
		public Object getMeta(MetaKey metaKey) {
			switch (metaKey) {
			case ISO_PATH:
				if ((flags & FLAG_ISO) != 0) {
					return uri;
				}
				return null;

			case AUDIO_ARTIST:
				if (audio != null) {
					return audio.artist;
				}
				return null;

			case START_LOCATION:
				if (audio != null) {
					return audio.startLocation;
				}
				// With no audio loaded, start and duration read as 0 rather than null.
				return 0;

			case DURATION:
				if (audio != null) {
					return audio.length;
				}
				return 0;

			case AUDIO_PATH:
				return uri;

			case CUE_PATH:
				if ((flags & FLAG_CUE) != 0) {
					return cuePath;
				}
				return null;

			default:
				break;
			}
			return null;
		}

		/**
		 * Checked in a fixed order against the names from getKeyString; asking for cue_path or
		 * iso_path without the matching flag falls through every branch and returns null.
		 */
		@Override
		public Object getMeta(String keyWords) {
			if (keyWords == null) {
				return null;
			}
			else if (getKeyString(MetaKey.CUE_PATH).equals(keyWords) && (flags & FLAG_CUE) != 0) {
				return cuePath;
			}
			else if (getKeyString(MetaKey.ISO_PATH).equals(keyWords) && (flags & FLAG_ISO) != 0) {
				return uri;
			}
			else if (getKeyString(MetaKey.AUDIO_PATH).equals(keyWords)) {
				return uri;
			}
			else if (getKeyString(MetaKey.START_LOCATION).equals(keyWords)) {
				if (audio != null) {
					return audio.startLocation;
				}
				return 0;
			}
			else if (getKeyString(MetaKey.DURATION).equals(keyWords)) {
				if (audio != null) {
					return audio.length;
				}
				return 0;
			}
			else if (getKeyString(MetaKey.AUDIO_ARTIST).equals(keyWords)) {
				if (audio != null) {
					return audio.artist;
				}
				return null;
			}
			else if (getKeyString(MetaKey.AUDIO_ALBUM).equals(keyWords)) {
				if (audio != null) {
					return audio.album;
				}
				return null;
			}
			
			return null;
		}

		/**
		 * The cue flag is tested before the ISO flag; placeholder entries carry no flags and
		 * report AUDIO_FILE.
		 */
		@Override
		public FromWhere fromWhere() {
			if ((flags & FLAG_CUE) != 0) {
				return FromWhere.CUE;
			}
			else if ((flags & FLAG_ISO) != 0) {
				return FromWhere.ISO;
			}
			return FromWhere.AUDIO_FILE;
		}
		
		public int index() {
			return index;
		}
		
		public int origIndex() {
			return origIndex;
		}
		
		public String getOriginalFile() {
			return uri;
		}
		
		public String getCuePath() {
			return cuePath;
		}
		
		public void setCuePath(String cuePath) {
			this.cuePath = cuePath;
		}
		
	}

}

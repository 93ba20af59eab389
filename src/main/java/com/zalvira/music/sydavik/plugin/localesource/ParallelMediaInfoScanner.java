/*
 * Walks a directory tree in parallel on a ForkJoinPool and sorts each folder's entries into
 * subfolders, ISO images, cue sheets (standalone or embedded in audio), m3u playlists and plain
 * audio files, reporting results and progress through the IExecutorPolicy callbacks. scan and
 * preScan invoke a root ScanTask, which forks one ScanTask per accepted subfolder. It then handles
 * ISO and cue files on its own thread, scans the remaining audio either serially or in forked
 * FileBatchTasks, and finally joins the children into a Folder tree with audio counts. Tasks share
 * the mShutDown flag, the incremental-scan state and the database's metaed path table, which keeps
 * already recorded files from being delivered again. Folders with no audio anywhere below them
 * come back as null, so the returned tree holds only folders that contain audio.
 */
package com.zalvira.music.sydavik.plugin.localesource;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.zalvira.music.sdk.DatabaseImpl;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sdk.SmartAv;
import com.zalvira.music.sdk.util.ExceptionWriteHelper;
import com.zalvira.music.sdk.util.LogPlus;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.mediaprovider.local.FileIoManager;
import com.zalvira.music.sydavik.mediaprovider.local.FilterRootFolderResult;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.MediaPackage;
import com.zalvira.music.sydavik.meta.MetaDataProviderService;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.utils.M3UHandler;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.HiddenFoldersStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.RecursiveTask;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FilenameUtils;
import org.apache.log4j.Logger;

import cue.CueIndex;
import cue.CueSheet;
import cue.CueTrack;
import cue.EncodingDetector;
import cue.ParsedSection;

public class ParallelMediaInfoScanner {
	/**
	 * Above this many plain audio files in one folder, the files are split into FileBatchTasks of
	 * this size; e.g. 120 files give batches of 50, 50 and 20.
	 */
	private static final int FILE_PARALLEL_THRESHOLD = 50;
	/**
	 * A ScanTask whose currentDirLevel exceeds this returns null; the root is level 0, so levels 0
	 * to 20 are scanned.
	 */
	private static final int MAX_DIR_LEVEL = 20;
	public static final String TAG = "Scanner";
	public static final String LOG_GROUP = "Scanner";
	static Logger logger = Logger.getLogger(ParallelMediaInfoScanner.class);
	/**
	 * When filtering, a subfolder is skipped if its whole name equals one of these words
	 * (case-insensitive); whole names are compared, not prefixes.
	 */
	static String[] filterStartwords={"."};
	/**
	 * Read by position in ScanTask: children of a folder named "Android" are skipped unless named
	 * "data", and under Android/data only names from specialDircetory are entered.
	 */
	static final String[] supportStartwords={"Android","data"};
	static final String[] specialDircetory={"com.netease.cloudmusic","com.tencent.qqmusic","cn.kuwo.player",
			"fm.xiami.main","com.zalvira.music"};
	/**
	 * Loaded from shared preferences in the constructor (default true); when set, ISO files, plain
	 * audio files and cue audio files smaller than fileLimit KB are dropped.
	 */
	private boolean is_filter_size=false;
	/**
	 * When set, scanFile rejects files whose reported length is below filter_len; cue tracks never
	 * pass through that check.
	 */
	private boolean is_filter_len=false;
	private int filter_len=60000;
	private Context mContext;
	/**
	 * Compared against len / 1024 with integer division, so a 511,999-byte file counts as 499 KB
	 * and is dropped, while 512,000 bytes counts as 500 and is kept.
	 */
	int fileLimit = 500;	// KB
	/**
	 * Set once, under the instance lock, by shutdown or shutdownNow and never reset; tasks poll it
	 * and bail out, and any ScanTask started afterwards returns null before reading its folder.
	 */
	private boolean mShutDown = false;
	/**
	 * Receives every result and progress report; when it is null, ScanTask and scanFile do no
	 * work.
	 */
	private MediaInfoScanner.IExecutorPolicy mPolicy;
	/**
	 * Parallelism is at least 4 whatever the core count; shutdown sets this to null and scanImpl
	 * rebuilds it on the next scan.
	 */
	private ForkJoinPool forkJoinPool;
	private int mMediaCount = 0;
	private MediaInfoScanner.OnFileScanningListener onFileScanningListener;
	
	/**
	 * Keyed by the upper-cased extension of the file named in a cue section; e.g. a section naming
	 * "disc.WAVE" is retried as "disc.wav" next to the cue.
	 */
	static HashMap<String, String> cueFileTypeToExtension = new HashMap<String, String>();
	static {
		cueFileTypeToExtension.put("WAVE", "wav");
		cueFileTypeToExtension.put("MP3", "mp3");
		cueFileTypeToExtension.put("BINARY", "bin");
	}
	
	/**
	 * Linux主机的非根目录下默认需要预先扫描的基本文件夹
	 */
	public static final String[] preScanDirs = {
		Environment.getExternalStorageDirectory().getPath() + "/Baidu_music/download",
		Environment.getExternalStorageDirectory().getPath() + "/Baidu_music/offlinecache",
		Environment.getExternalStorageDirectory().getPath() + "/ttpod/song",
		Environment.getExternalStorageDirectory().getPath() + "/qqmusic",
		Environment.getExternalStorageDirectory().getPath() + "/kgmusic/download",
		Environment.getExternalStorageDirectory().getPath() + "/kuwoMusic",
	};
	
	/**
	 * Both filter flags are read once here, so a preference change takes effect only for a new
	 * scanner instance.
	 */
	public ParallelMediaInfoScanner(Context context, MediaInfoScanner.IExecutorPolicy policy) {
		mContext = context;
		int num = Runtime.getRuntime().availableProcessors();
		forkJoinPool = new ForkJoinPool(Math.max(4, num));
		mPolicy = policy;
		is_filter_size=ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.Limit_size, mContext, true);
		is_filter_len=ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.Limit_length, mContext, true);
	}


	/**
	 * preScan and scan are identical: both block the caller until the whole tree below path is
	 * scanned; progress is the share of total progress this subtree reports.
	 */
	public Folder preScan(String path, boolean isSearchChild, float progress, boolean isFilterFile){
		return scanImpl(path, isSearchChild, progress, isFilterFile);
		
	}
	public void preScanDone(){
	}
	public Folder scan(String path, boolean isSearchChild, float progress, boolean isFilterFile) {
		return scanImpl(path, isSearchChild, progress, isFilterFile);
	}
	
	public void scanStart() {
		if (null != onFileScanningListener)
			onFileScanningListener.onScanStart();
	}
	
	public void scanDone() {
		if (null != onFileScanningListener)
			onFileScanningListener.onScanDone();
	}
	
	public void setOnFileScanningListener(MediaInfoScanner.OnFileScanningListener l) {
		onFileScanningListener = l;
	}
	
	/**
	 * Rebuilds the pool if it was shut down, then invokes a level-0 ScanTask and blocks until it
	 * and every forked subtask finish; null means nothing with audio was found.
	 */
	private Folder scanImpl(String path, boolean isSearchChild, float progress, boolean isFilterFile) {
		if (forkJoinPool == null || forkJoinPool.isShutdown()) {
			int num = Runtime.getRuntime().availableProcessors();
			forkJoinPool = new ForkJoinPool(Math.max(4, num));
		}
		return forkJoinPool.invoke(new ScanTask(path, isSearchChild, progress, isFilterFile, 0));
	}
	
	/**
	 * The synchronized check makes repeated calls return right after logging. Running tasks see
	 * mShutDown and stop at their next check; the wait is bounded at 10 seconds and the pool is
	 * then dropped.
	 */
	public void shutdown() {
		Log.d(TAG, "FileThreadPool shutting down...");
		Log.d(TAG, "MediaFileCount = " + mMediaCount);
		synchronized (this) {
			if (mShutDown) {
				return;
			}
			mShutDown = true;
		}
		if (forkJoinPool != null) {
			forkJoinPool.shutdown();
	
			try {
				forkJoinPool.awaitTermination(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				HibyMusicSdk.printStackTrace(e);
			}
			
			forkJoinPool = null;
		}
		
		Log.d(TAG, "FileThreadPool shut down OK.");
	}
	
	/**
	 * Same as shutdown but without logging and with ForkJoinPool.shutdownNow, which also tries to
	 * cancel tasks still queued.
	 */
	public void shutdownNow() {
		synchronized (this) {
			if (mShutDown) {
				return;
			}
			mShutDown = true;
		}
		if (forkJoinPool != null) {
			forkJoinPool.shutdownNow();
	
			try {
				forkJoinPool.awaitTermination(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				HibyMusicSdk.printStackTrace(e);
			}
			
			forkJoinPool = null;
		}
		
	}

	/**
	 * Scans one directory; the result holds its own audioCount, the subtree sum in
	 * audioCountIncludingChildren and the non-null child Folders, or is null when the directory is
	 * skipped, unreadable, has no audio below it, or the scan is shut down.
	 */
	public class ScanTask extends RecursiveTask<Folder> {
		String path;
		boolean isSearchChild; 
		/**
		 * Share of total progress for this directory, passed to onProgress when it finishes or is
		 * skipped; subfolders split it evenly among themselves.
		 */
		float progress; 
		boolean isFilterFile; 
		/**
		 * Depth below the scan root, 0 for the root; each child gets one more.
		 */
		int currentDirLevel;

		public ScanTask(String path, boolean isSearchChild, float progress, boolean isFilterFile, int currentDirLevel) {
			super();
			this.path = path;
			this.isSearchChild = isSearchChild;
			this.progress = progress;
			this.isFilterFile = isFilterFile;
			this.currentDirLevel = currentDirLevel;
		}

		@Override
		public Folder compute() {
			// Loads the previous scan tree once for incremental scans; it supplies each folder's
			// earlier audioCount below.
			if (isIncrementScan && mLastScanRootFolder == null) {
				mLastScanRootFolder = FilterRootFolderResult.getInstances().getFilterRootFolder();
			}
			if(mPolicy == null) {
				logger.error("No Scan Policy, we will not do the scan.");
				return null;
			}
			// Deep folders still report their progress share, so the overall progress can reach
			// its total.
			if (currentDirLevel > MAX_DIR_LEVEL) {
				logger.error("path touch MAX_DIR_LEVEL");
				mPolicy.onProgress(progress);
				return null;
			}
			// Kernel pseudo-filesystems are skipped but still report their share.
			if(path.startsWith("/sys") || path.startsWith("/proc")){// sd卡sys文件等特殊文件处理机制判断
				mPolicy.onProgress(progress);
				return null;
			}
			if (mShutDown) {
				return null;
			}
			Folder mFolder = null;
			File fileFolder = new File(path);
			if (!fileFolder.exists() || !fileFolder.canRead() || !fileFolder.isDirectory()) {
				mPolicy.onProgress(progress);
				return null;
			}
			
			if (null != onFileScanningListener)
				onFileScanningListener.onScanning(fileFolder);

			// listFiles gives null on an I/O error; either way an empty directory ends here with
			// its progress reported.
			File[] listFiles = fileFolder.listFiles();
			if(listFiles == null || listFiles.length == 0){
				mPolicy.onProgress(progress);
				return null;
			}
			List<File> folderList = new ArrayList<File>(); // 文件夹下的文件夹集合
			List<File> isoList = new ArrayList<File>(); // 文件夹下的iso格式文件
			List<File> cues = new ArrayList<File>(); // 文件夹下的cue格式文件
			List<File> cueAudios = new ArrayList<File>(); // cue文件对应的音频文件，涉及到去重问题
			// Plain audio files; those later claimed by a cue sheet are removed before scanning.
			List<File> mediaFileaList = new ArrayList<File>();
			
			mFolder = new Folder();
			mFolder.path = path;
			// In incremental mode the folder starts from its previous audioCount, because already
			// recorded files make scanFile return false and are subtracted below, so without it
			// they would vanish from the count.
			if (isIncrementScan && mLastScanRootFolder != null) {
				Folder findFolderByPath = findFolderByPath(mLastScanRootFolder, path);
				if (findFolderByPath != null)
					mFolder.audioCount = findFolderByPath.audioCount;
				else
					mFolder.audioCount = 0;
			}
			else
				mFolder.audioCount = 0;
			mFolder.audioCountIncludingChildren = 0;
			List<Folder> folderList2 = new ArrayList<Folder>();
			for (File f : listFiles) {
				if (null != onFileScanningListener)
					onFileScanningListener.onScanning(f);
				
				// Records each entry's path with ExceptionWriteHelper before it is examined.
				ExceptionWriteHelper.getInstance().setScaningPath(f.getPath());
				// Hidden and unreadable folders are never descended into; the extra name filters
				// below apply only when isFilterFile is set.
				if(isSearchChild && f.isDirectory() && !f.isHidden() && f.canRead()) {//文件夹扫描判断
					if (isFilterFile) {
						String name = f.getName();
						boolean isStart=false;
						for (String word : filterStartwords) {
							if (name.equalsIgnoreCase(word)) {
								isStart=true;
								break;
							}
						}
						// Hidden-list entries without a leading separator match a folder's exact
						// name anywhere; entries starting with a separator match any path
						// containing them, so "/Music/old" also hides "/sdcard/Music/older". The
						// list is fetched again for every entry.
						boolean is_hidden=false;
						List<String> all_hidden = HiddenFoldersStorage.getInstance(mContext).getAllPaths();
						if (all_hidden!=null&&!all_hidden.isEmpty()) {
							for (String string : all_hidden) {
								if (!string.startsWith(File.separator)) {  // 排除前缀带有/形式的路径
									if (name.equals(string)) {
										is_hidden = true;
										break;
									}
								} else {
									if (f.getPath().contains(string)) {
										is_hidden = true;
										break;
									}
								}
							}
						}
						// Names containing "record" or "meizumap" anywhere are skipped, with
						// case-sensitive matching.
						if (is_hidden||isStart||name.contains("record")||name.contains("meizumap")) {
							continue;
						}
						// Example: /sdcard/Android/obb is skipped by the first check, because its
						// parent is "Android" and its name is not "data"; /sdcard/Android/data/x.y
						// is skipped by the second unless "x.y" is in specialDircetory.
						File parent = f.getParentFile();
						if (parent != null) {
							if (parent.getName().equalsIgnoreCase(supportStartwords[0]) &&!(f.getName().equalsIgnoreCase(supportStartwords[1]))) {
								continue;
							}
							if (parent.getParentFile() != null && parent.getParentFile().getName().equalsIgnoreCase(supportStartwords[0])) {
								if (parent.getName().equalsIgnoreCase(supportStartwords[1])) {
									boolean isAdd = false;
									for (String string : specialDircetory) {
										if (f.getName().equalsIgnoreCase(string))
											isAdd = true;
									}
									if (!isAdd)
										continue;
								}
							}
						}
					}
					// Accepted folders are only collected here; their tasks are forked after the
					// whole listing has been sorted.
					folderList.add(f);
				} else if (f.isFile()) {
					// Files go through the same hidden-list rules as folders, whether or not
					// isFilterFile is set.
					List<String> all_hidden = HiddenFoldersStorage.getInstance(mContext).getAllPaths();
					boolean is_hidden=false;
					if (all_hidden!=null&&!all_hidden.isEmpty()) {
						for (String string : all_hidden) {
							if (!string.startsWith(File.separator)) {  // 排除前缀带有/形式的路径
								if (string.equals(f.getName())) {
									is_hidden = true;
									break;
								}
							} else {
								if (f.getPath().contains(string)) {
									is_hidden = true;
									break;
								}
							}
						}
					}
					if (is_hidden) {
						continue;
					}
					// A .nomedia file ends the whole directory with null, discarding anything
					// already sorted and reporting no progress; only a path ending in
					// /Android/data ignores it.
					if (isFilterFile && f.getName().trim().equalsIgnoreCase(".nomedia"))	{//媒体文件扫描判断
						if (!path.endsWith("/Android/data")) {
							// 含有.nomedia的文件夹不扫描（Android/data目录除外）
							return null;
						}
						continue;
					}
					String ext = FilenameUtils.getExtension(f.getAbsolutePath());
					// ISO images pass only the size filter here and are processed after the
					// listing.
					boolean isIso = ext != null && ext.equalsIgnoreCase("iso");
					if (isIso) {
						if (is_filter_size) {
							long len = f.length();
							boolean isGreater = (len / 1024L) >= fileLimit;
							if (!isGreater)
								continue;
						}
						isoList.add(f);
						continue;
					}
					
					// Playlists are handed to M3UHandler and never counted as audio.
					boolean m3uFlag = ext != null && (ext.equalsIgnoreCase("m3u") || ext.equalsIgnoreCase("m3u8"));
					if (m3uFlag) {
						M3UHandler.getInstance().addM3UList(f);
						continue;
					}
					
					boolean isCommonAudio = isCommonAudioFile(ext);
					
					// 注意！这里的embededCue为文件包含的内嵌的cueSheet
					String embededCue = null;
					if (isCommonAudio) {
						// Every common audio file is opened natively to look for an embedded cue
						// sheet before it is sorted any further.
						embededCue = SmartAv.getInstance().native_getEmbeddedCue(f.getAbsolutePath());
						if (!TextUtils.isEmpty(embededCue)) {
							// In incremental mode, audio with an embedded cue that is already
							// recorded is skipped entirely and not counted.
							if (isIncrementScan) {
								boolean filePathExistsInMetaed = DatabaseImpl.getInstance().isExistsMetaedFilePath(f.getAbsolutePath());
								if (filePathExistsInMetaed) {
									continue;
								}
							}
						}
					}
					
					// Standalone .cue files and audio with an embedded cue both go to the cue
					// list.
					boolean hasCue = ((ext != null && ext.equalsIgnoreCase("cue")) || (isCommonAudio && !TextUtils.isEmpty(embededCue)));
					if (hasCue) {
						// isIgnore is true for audio that has a sibling .cue or .CUE, so such
						// audio is reached only through that sheet.
						if (!isIgnore(f)) {	// 排除掉cue的时候，如果有音频文件时，该音频文件不显示
							cues.add(f);
						}
						continue;
					}
					
					// Only audio without an embedded cue gets here; when size filtering is on,
					// files under fileLimit KB are dropped.
					if (isCommonAudio) {
						if (is_filter_size) {
							long len = f.length();
							boolean isGreater = (len / 1024L) >= fileLimit;
							if (isGreater) {
								mediaFileaList.add(f);
								if (!TextUtils.isEmpty(embededCue)) {
									saveFilePathToMetaed(f.getAbsolutePath());
								}
							}
						} else {
							mediaFileaList.add(f);
							if (!TextUtils.isEmpty(embededCue)) {
								saveFilePathToMetaed(f.getAbsolutePath());
							}
						}
					}
				}
			}
			// Child tasks are forked before this folder's ISO, cue and file work, so subfolders
			// scan in parallel with it and are joined last.
			List<ScanTask> tasks = new ArrayList<ParallelMediaInfoScanner.ScanTask>();
			float progress2 = 0;
			if (folderList.size() > 0) {
				// Each child gets an equal share; e.g. progress 0.3 over 3 subfolders gives each
				// 0.1, which they split further.
				progress2 = progress / folderList.size();
			}
			for (File f : folderList) {
				if(mShutDown) {
					return null;
				}
				
				ScanTask task = new ScanTask(f.getAbsolutePath(), isSearchChild, progress2, isFilterFile, currentDirLevel + 1);
				task.fork();
				tasks.add(task);
			}
			
			if (isoList.size() > 0) {
				for (File f : isoList) {
					if(mShutDown) {
						return null;
					}

					// ISO and cue files are processed one after another on this task's thread.
					int isoCount = processISO(f);
					mFolder.audioCount += isoCount;
				}
			}
			if (cues.size() > 0) {
				for (File f : cues) {
					if(mShutDown) {
						return null;
					}

					// processCue appends every audio file it resolves to cueAudios, which the loop
					// below relies on.
					int fileCountOfCue = processCue(f, cueAudios);
					mFolder.audioCount += fileCountOfCue;
				}
			}
			// 剔除已作为cue音频处理过的文件
			for (int i = 0; i < mediaFileaList.size(); i ++) {
				File file = mediaFileaList.get(i);
				String filePath = file.getAbsolutePath();
				for (File cueAudio : cueAudios) {
					if (filePath.equalsIgnoreCase(cueAudio.getAbsolutePath())) {
						// Paths are compared case-insensitively; stepping i back after a removal
						// makes the element that shifted into slot i get checked next.
						mediaFileaList.remove(i--);
						break;
					}
				}
			}

			if (mediaFileaList.size() > 0) {
				// Up to 50 files are scanned on this thread: the count starts at the list size and
				// drops by one for each file scanFile rejects.
				if (mediaFileaList.size() <= FILE_PARALLEL_THRESHOLD) {
					mFolder.audioCount += mediaFileaList.size();

					for (File f : mediaFileaList) {
						if(mShutDown) {
							return null;
						}

						if(!scanFile(f, MetaDataProviderService.getProvider())){
							// 最后大小计数的时候剔除掉不符合要求的文件
							//如果扫描入库失败，将对文件数量减 1
							mFolder.audioCount --;
						}
					}
				} else {
					// 文件较多时分批并行扫描
					List<FileBatchTask> batchTasks = new ArrayList<FileBatchTask>();
					// subList returns views over mediaFileaList, so the list must stay unmodified
					// until every batch has been joined.
					for (int i = 0; i < mediaFileaList.size(); i += FILE_PARALLEL_THRESHOLD) {
						List<File> subList = mediaFileaList.subList(i, Math.min(i + FILE_PARALLEL_THRESHOLD, mediaFileaList.size()));
						FileBatchTask task = new FileBatchTask(subList);
						task.fork();
						batchTasks.add(task);
					}
					// Batches are joined before the child folders; each adds the number of its
					// files that were delivered.
					for (FileBatchTask task : batchTasks) {
						mFolder.audioCount += task.join();
					}
				}
			}
			// Children that returned null add nothing and are left out of the tree.
			for (ScanTask f : tasks) {
				Folder join2 = f.join();
				if (join2 != null) {
					mFolder.audioCountIncludingChildren += join2.audioCountIncludingChildren;
					folderList2.add(join2);
				}
			}
			// Example: 3 own files plus children holding 5 and 0 gives 8; the child holding 0 had
			// already returned null and is not in the list.
			mFolder.audioCountIncludingChildren += mFolder.audioCount;
			if (folderList2.size() > 0) {
				mFolder.folder = folderList2;
			} else {
				mFolder.folder = null;
			}
			// Both branches report progress; a folder with no audio below it returns null so that
			// its parent omits it.
			if (mFolder.audioCountIncludingChildren != 0) {
				mPolicy.onProgress(progress);
			} else {
				mPolicy.onProgress(progress);
				return null;
			}
			return mFolder;
		}
	}

	/**
	 * Set before scanning; when true, files whose path is already in the database's metaed table
	 * are skipped at every stage.
	 */
	public void setIncrementScan(boolean isIncrementScan) {
		this.isIncrementScan = isIncrementScan;
	}

	/**
	 * True only for a file with a non-cue extension next to which a same-named .cue or .CUE
	 * exists; e.g. /m/a.flac with /m/a.cue present.
	 */
	private boolean isIgnore(File file) {
		String ext = FilenameUtils.getExtension(file.getAbsolutePath());
		if (ext != null && !ext.equalsIgnoreCase("cue")) {
			String absolutePath = file.getAbsolutePath();
			String absolutePathWithoutExtension = absolutePath.substring(0, absolutePath.lastIndexOf("."));
			File lowCueFile = new File(absolutePathWithoutExtension +".cue");
			if(lowCueFile.exists()){
				return true;
			}
			File upCueFile = new File(absolutePathWithoutExtension +".CUE");
			if(upCueFile.exists()){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Case-insensitive match of ext against RecorderL.supportTypeArray_AudioFile_Common.
	 */
	private boolean isCommonAudioFile(String ext) {
		String[] audioTypes = RecorderL.supportTypeArray_AudioFile_Common;
		boolean scanMediaFlag = false;
		for (String type : audioTypes) {
			if (type.equalsIgnoreCase(ext)) {
				scanMediaFlag = true;
				break;
			}
		}
		return scanMediaFlag;
	}
	
	/**
	 * True when the string ends with ".hsc" in any case; null or empty gives false.
	 */
	private boolean isSonyLocalFile(String ext) {
		logger.info(ext);
		if (TextUtils.isEmpty(ext)) {
			return false;
		} else {
			return ext.toLowerCase().endsWith(".hsc");
		}
	}
	
	/**
	 * Returns true only when metadata was read, passed the length filter and reached the policy;
	 * callers subtract one from the folder count for each false.
	 */
	private boolean scanFile(File f, MetaDataProviderService.IMetaDataProvider generator) {
		if (mPolicy == null) {
			Log.e(TAG, "mPolicy is null.");
			return false;
		}
		
		if (f == null) {
			mPolicy.onScanError(f, "file is null.");
			return false;
		}
		
		if (null != onFileScanningListener)
			onFileScanningListener.onScanning(f);
		
		// A database error is only logged, and the file is scanned as usual.
		if (isIncrementScan) {
			try {
				boolean filePathExistsInMetaed = DatabaseImpl.getInstance().isExistsMetaedFilePath(f.getAbsolutePath());
				if (filePathExistsInMetaed) {
					LogPlus.d("已存在该文件, 忽略后续meta, path:" + f.getAbsolutePath());
					return false;
				}
			} catch (Throwable e) {
				HibyMusicSdk.printStackTrace(e);
			}
		}
		
		MediaInfo info = generator.getMetaInfoSync(f.getAbsolutePath());
		if (info != null) {
			// Type 0 marks a plain file; cue tracks built in handleFileDataForCue use 1.
			info.audiotype = 0;
			
			// An empty or "unknown" album, artist or genre is replaced with the app's default name
			// before delivery.
			if (TextUtils.isEmpty(info.album) 
					|| mContext.getString(R.string.libunknow).equals(info.album)) {
				info.album = mContext.getResources().getString(R.string.db_album_name);
			}
			if (TextUtils.isEmpty(info.artist)||info.artist.equals(mContext.getString(R.string.libunknow))) {
				info.artist=mContext.getResources().getString(R.string.db_artist_name);
			}
			if (TextUtils.isEmpty(info.style)||info.style.equals(mContext.getString(R.string.libunknow))) {
				info.style=mContext.getResources().getString(R.string.db_style_name);
			}
			// Uses the length the provider reports; e.g. with filter_len 60000 a track of 45000 is
			// rejected.
			if(is_filter_len){
				if(info.length<filter_len){
					logger.warn("tag-s ignore audio " + info.name + " because of duration filter.");
					return false;
				}
			}
			// The policy chooses whether it receives the raw MediaInfo or an AudioItem built from
			// it.
			if (mPolicy.useMediaFile()) {
				mPolicy.onScanMediaFile(f, info);
			} else {
				AudioItem audioItem = AudioItem.from(info);
				audioItem.audiotype = info.audiotype;
				mPolicy.onScanAudioFile(f, audioItem);
			}
		} else {
			logger.debug("get file meta failed : " + f.getAbsolutePath());
			return false;
		}
		
		return true;
	}

	/**
	 * Returns null when info is null or its length is 0; otherwise fills a missing name from the
	 * file name and sets size to the file's current length.
	 */
	private MediaInfo fix(MediaInfo info, String path) {
		if (info != null && info.length != 0) {
			File file = new File(path);
			if (info.name == null) {
				info.name = file.getName();
			}
			info.size = file.length();
		} else {
			info = null;
		}

		return info;
	}

	/**
	 * Counts files, not bytes, recursively: a folder with 2 files and a subfolder holding 3
	 * returns 5; unlistable directories count 0.
	 */
	public static long getFileSize(File file) {
		long size = 0;
		File flist[] = file.listFiles();
		if (flist == null) {
			return 0;
		}
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				size = size + getFileSize(flist[i]);
			} else {
				size++;
			}
		}
		return size;
	}

	/**
	 * Returns the number of tracks in the image, delivered as one MediaPackage named after the
	 * file; returns 0 when shut down, already recorded, or when no tracks are read.
	 */
	private int processISO(File f) {
		if(mShutDown) {
			return 0;
		}

		logger.debug("begin processing iso file : " + f.getAbsolutePath());

		int fileCountOfISO = 0;
		if (isIncrementScan) {
			try {
				boolean filePathExistsInMetaed = DatabaseImpl.getInstance().isExistsMetaedFilePath(f.getAbsolutePath());
				if (filePathExistsInMetaed) {
					com.zalvira.music.sydavik.utils.LogPlus.d("已存在该文件, 忽略后续meta, path:" + f.getAbsolutePath());
					return fileCountOfISO;
				}
			} catch (Throwable e) {
				HibyMusicSdk.printStackTrace(e);
			}
		}

		ArrayList<MediaInfo> mediaInfoList = (ArrayList<MediaInfo>)MetaDataProviderService.getProvider().getIsoMediaInfoList(f.getPath());
		if (mediaInfoList == null || mediaInfoList.size() <= 0) {
			logger.debug("Invalid ISO File : " + f.getAbsolutePath());
		} else {
			fileCountOfISO = mediaInfoList.size();
			MediaPackage mp = new MediaPackage(f.getName(), mediaInfoList);
			mPolicy.onScanMediaPackage(f, mp);
		}

		logger.debug("end processing iso file : " + f.getAbsolutePath());
		
		return fileCountOfISO;
	}
	
	/**
	 * Parses a .cue file, or the cue embedded in an audio file, in the encoding FileIoManager
	 * picks; a parse exception or null sheet yields 0. The tracks go to the policy as one
	 * MediaPackage titled with the sheet title.
	 */
	private int processCue(File file, List<File> cueAudios) {
		if(mShutDown) {
			return 0;
		}
		
		logger.debug("begin processing cue file : " + file.getAbsolutePath());
		CueSheet sheet;
		boolean isEmbededCueFile = false;

		try {
			String ext = FilenameUtils.getExtension(file.getAbsolutePath());
			if (!TextUtils.isEmpty(ext) && ext.equalsIgnoreCase("cue")) {
				sheet = EncodingDetector.parseFile(file, FileIoManager.getInstance().getCueEncoding(file));
				isEmbededCueFile = false;
			} else {
				String embededCue = SmartAv.getInstance().native_getEmbeddedCue(file.getAbsolutePath());
				sheet = EncodingDetector.parseText(embededCue, FileIoManager.getInstance().getCueEncoding(file));
				isEmbededCueFile = true;
			}
		} catch (Exception e) {
			HibyMusicSdk.printStackTrace(e);
			Log.e(TAG, "error handling cue file : " + file.getName());
			logger.debug("parse cue file failed : " + file.getAbsolutePath());
			return 0;
		}
		
		if (sheet == null) {
			logger.debug("parse cue file failed, sheet is null. : " + file.getAbsolutePath());
			return 0;
		}
		
		int fileCountOfCue = 0;
		ArrayList<MediaInfo> mediaInfoList = handleMutilFileDataCue(file, sheet, cueAudios, isEmbededCueFile);
		if (mediaInfoList != null && !mediaInfoList.isEmpty()) {
			fileCountOfCue = mediaInfoList.size();
			MediaPackage mp = new MediaPackage(sheet.getTitle(), mediaInfoList);
			mPolicy.onScanMediaPackage(file, mp);
			logger.debug("end parse cue file : " + file.getAbsolutePath());

		}

		return fileCountOfCue;
	}
	
	/**
	 * Numbers tracks continuously across FILE sections: if the first section yields 10 tracks, the
	 * second starts at 11. In incremental mode, an already recorded embedded-cue file, or any
	 * already recorded audio file named by an external sheet, makes the whole sheet return empty.
	 */
	private ArrayList<MediaInfo> handleMutilFileDataCue(File file, CueSheet sheet, List<File> cueAudios, boolean isEmbededCueFile) {
		ArrayList<MediaInfo> wholeMediaInfoList = new ArrayList<MediaInfo>();
		List<ParsedSection> sections = sheet.getSections();
		if (sections == null || sections.isEmpty()) {
			return wholeMediaInfoList;
		}

		if(isEmbededCueFile) {
			try {
				if (file != null && isIncrementScan) {
					boolean filePathExistsInMetaed = DatabaseImpl.getInstance().isExistsMetaedFilePath(file.getAbsolutePath());
					if (filePathExistsInMetaed) {
						LogPlus.d("已存在该文件, 忽略后续meta, path:" + file.getAbsolutePath());
						return wholeMediaInfoList;
					}
				}
			} catch (Throwable e) {
				HibyMusicSdk.printStackTrace(e);
			}
		} else {
			for (ParsedSection section : sections) {
				File audioFile = getCueAudioFile(section, file);
				if (audioFile != null) {
					try {
						if (isIncrementScan) {
							boolean filePathExistsInMetaed = DatabaseImpl.getInstance().isExistsMetaedFilePath(audioFile.getAbsolutePath());
							if (filePathExistsInMetaed) {
								LogPlus.d("已存在该文件, 忽略后续meta, path:" + audioFile.getAbsolutePath());
								return wholeMediaInfoList;
							}
						}
					} catch (Throwable e) {
						HibyMusicSdk.printStackTrace(e);
					}
				}
			}
		}

		int trackIndex = 0;
		for (ParsedSection section : sections) {
			ArrayList<MediaInfo> mediaInfoList = handleFileDataForCue(section, file, sheet, trackIndex, cueAudios, isEmbededCueFile);
			
			if (mediaInfoList == null || mediaInfoList.isEmpty()) {
				continue;
			}
			
			trackIndex += mediaInfoList.size();
			wholeMediaInfoList.addAll(mediaInfoList);
		}
		
		return wholeMediaInfoList;
	}
	
	/**
	 * Resolves the section's audio, reads its metadata once and builds one MediaInfo per track
	 * that shares the file's technical fields; returns null when no audio resolves or metadata
	 * fails, so the section adds nothing.
	 */
	private ArrayList<MediaInfo> handleFileDataForCue(ParsedSection section, File file, CueSheet sheet, int trackIndex, List<File> cueAudios, boolean isEmbededCueFile) {
		ArrayList<MediaInfo> mediaInfoList = new ArrayList<MediaInfo>();
		File mediaFile = null;
		if(isEmbededCueFile) {
			mediaFile = file;
		} else {
			mediaFile = getCueAudioFile(section, file);
		}
		
		if (mediaFile == null) {
			logger.debug("parse FileData failed, no audio file found. : " + section.getFileName());
			return null;
		}
		
		if (null != onFileScanningListener)
			onFileScanningListener.onScanning(mediaFile);
		
		MediaInfo metaInfoSync = MetaDataProviderService.getProvider().getMetaInfoSync(mediaFile.getAbsolutePath());
		if (metaInfoSync == null) {
			logger.debug("parse cue file failed, getMetaInfo failed. : " + file.getAbsolutePath());
			return null;
		}

		// contains uses File.equals, while ScanTask later compares paths case-insensitively when
		// removing claimed audio.
		if (!cueAudios.contains(mediaFile)) {
			cueAudios.add(mediaFile);
		}
		// 轨道的索引相应的要加1
		trackIndex = trackIndex + 1;
		MediaInfo info = null;
		MediaInfo lastInfo = null;
		
		for (CueTrack track : section.getTracks()) {
			// 在这里进行cue文件的组装
			
			MediaInfo newInfo =new MediaInfo();
			newInfo.name = track.getTitle();
			newInfo.album = sheet.getTitle();
			// A sheet title gets Playlist.sign and the cue's folder appended, so same-titled
			// sheets in different folders form separate albums; without a title the file's album
			// or the default is used.
			if (newInfo.album == null) {
				if(TextUtils.isEmpty(metaInfoSync.album) || mContext.getString(R.string.libunknow).equals(metaInfoSync.album)) {
					newInfo.album = mContext.getResources().getString(R.string.db_album_name);
				} else {
					newInfo.album = metaInfoSync.album;
				}
			} else {
				if(TextUtils.isEmpty(newInfo.album) || newInfo.album.equals(mContext.getString(R.string.libunknow))) {
					newInfo.album = mContext.getResources().getString(R.string.db_album_name);
				} else {
					newInfo.album = newInfo.album + Playlist.sign + file.getParent();
				}
			}
			
			// The track's performer wins over the sheet's; when both are null, the file's artist
			// or the default is used.
			newInfo.artist = track.getArtist() != null ? track.getArtist() : sheet.getArtist();
			if(newInfo.artist == null) {
				if(TextUtils.isEmpty(metaInfoSync.artist) || mContext.getString(R.string.libunknow).equals(metaInfoSync.artist)) {
					newInfo.artist = mContext.getResources().getString(R.string.db_artist_name);
				} else {
					newInfo.artist = metaInfoSync.artist;
				}
			} else {
				if(TextUtils.isEmpty(newInfo.artist) || newInfo.artist.equals(mContext.getString(R.string.libunknow))) {
					newInfo.artist = mContext.getResources().getString(R.string.db_artist_name);
				} 
			}
			
			// Album artist comes only from the file's metadata, with the default used when it is
			// empty or unknown.
			newInfo.albumArtist = metaInfoSync.albumArtist;
            if(newInfo.albumArtist == null) {
                if(TextUtils.isEmpty(metaInfoSync.albumArtist) || mContext.getString(R.string.libunknow).equals(metaInfoSync.albumArtist)) {
                    newInfo.albumArtist = mContext.getResources().getString(R.string.db_album_artist_name);
                } else {
                    newInfo.albumArtist = metaInfoSync.albumArtist;
                }
            } else {
                if(TextUtils.isEmpty(newInfo.albumArtist) || newInfo.albumArtist.equals(mContext.getString(R.string.libunknow))) {
                    newInfo.albumArtist = mContext.getResources().getString(R.string.db_album_artist_name);
                }
            }
            
			newInfo.cuename = file.getPath();
			newInfo.bitRate = metaInfoSync.bitRate;
			newInfo.sampleRate = metaInfoSync.sampleRate;
			newInfo.sampleSize = metaInfoSync.sampleSize;
			newInfo.channel = metaInfoSync.channel;
			newInfo.size = metaInfoSync.size;
			newInfo.path = metaInfoSync.path;
			newInfo.quality = metaInfoSync.quality;
			if(TextUtils.isEmpty(metaInfoSync.style) || mContext.getString(R.string.libunknow).equals(metaInfoSync.style)) {
				newInfo.style = mContext.getResources().getString(R.string.db_style_name);
			} else {
				newInfo.style = metaInfoSync.style;
			}
			newInfo.year = metaInfoSync.year;
			// Taken from the track's last INDEX, in whole seconds; frames are dropped.
			newInfo.startLocationMilli = getStartLocationOfCueTrack(track);
			// length先不设置，后续会重新设置的
			// cue的setLength的方式是，后面的长度减前面的长度
			newInfo.length = 1;
			newInfo.audiotype = 1;
			newInfo.cuename = file.getPath();
			
			// Example: starts at 0 and 185000 ms give the earlier track a length of 185000 ms.
			if (lastInfo != null) {
				lastInfo.length = newInfo.startLocationMilli - lastInfo.startLocationMilli;
			}

			newInfo.index = trackIndex;
			newInfo.trackNo = trackIndex++;
			newInfo.diskNo = metaInfoSync.diskNo;
			info = newInfo;
			lastInfo = (info != null) ? info : lastInfo;
			// fix sets size to the audio file's length and fills a missing title from the file
			// name.
			lastInfo = fix(lastInfo, mediaFile.getPath());
			info = lastInfo;
			mediaInfoList.add(info);
		}
		if (info != null) {
			// 在for循环结束之后，info里存放的是最后一个track的信息，在这里设置其长度为总长度减起始的位置
			info.length = metaInfoSync.length - info.startLocationMilli;
		}
		
		// Records the audio path so that later incremental scans skip this file and its sheet.
		saveFilePathToMetaed(mediaFile.getAbsolutePath());
		return mediaInfoList;
	}
	
	private void saveFilePathToMetaed(String filePath) {
		try {
			DatabaseImpl.getInstance().saveFilePathToMetaed(filePath);
		}catch (Throwable e){
			HibyMusicSdk.printStackTrace(e);
		}
	}

	/**
	 * Tries three places in order: the section's file name with a lower-cased extension beside the
	 * cue, then the cue's own path with the section's extension, then the section's name with its
	 * extension mapped through cueFileTypeToExtension. E.g. /m/album.cue naming "CD1.FLAC" tries
	 * /m/CD1.flac, then /m/album.FLAC. A found file below the size limit returns null without
	 * trying the rest.
	 */
	private File getCueAudioFile(ParsedSection section, File file) {
		if (section == null || file == null) {
			return null;
		}
		
		if(section.getFileName() == null) {
			return null;
		} else {
			String fileName = section.getFileName().trim();
			String upperExtension = Util.getExtension(fileName);
			if (upperExtension!=null){
				//字符大小写兼容
				fileName = Util.replaceFileExtension(fileName,upperExtension.toLowerCase(Locale.getDefault()));
			}
			File audioFile = new File( file.getParent() + "/" + fileName);
			if (audioFile.exists()) {
				if (is_filter_size) {
					long len = audioFile.length();
					boolean isGreater = (len / 1024L) >= fileLimit;
					if (!isGreater)
						return null;
				}
				return audioFile;
			}
			
			// 找不到时，用cue文件的路径加上该后缀名检查是否有文件
			String extention = Util.getExtension(section.getFileName());
			if (extention != null) {
				File validAudioFile = new File(Util.replaceFileExtension(file.getAbsolutePath(), extention));
				if (validAudioFile.exists()) {
					if (is_filter_size) {
						long len = validAudioFile.length();
						boolean isGreater = (len / 1024L) >= fileLimit;
						if (!isGreater)
							return null;
					}
					return validAudioFile;
				}
			}
			
			// 如果还未有，按文件类型映射表替换后缀名再查找
			if (extention != null) {
				String ext = cueFileTypeToExtension.get(extention.toUpperCase());
				if (ext != null) {
					String tempstr = file.getParent() + "/" + FilenameUtils.removeExtension(section.getFileName()) + "." + ext;
					File tmpAudioFile = new File(tempstr);
					if (tmpAudioFile.exists()) {
						if (is_filter_size) {
							long len = tmpAudioFile.length();
							boolean isGreater = (len / 1024L) >= fileLimit;
							if (!isGreater)
								return null;
						}
						return tmpAudioFile;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Scans one slice of a folder's audio list on a pool thread and counts the files delivered.
	 */
	public class FileBatchTask extends RecursiveTask<Integer> {
		List<File> files;

		public FileBatchTask(List<File> files) {
			super();
			this.files = files;
		}

		@Override
		public Integer compute() {
			// Starts from the slice size and subtracts each rejected file; a shutdown mid-batch
			// returns 0 even if some files were already delivered.
			int result = files.size();
			for (File f : files) {
				if(mShutDown) {
					return 0;
				}
				
				if(!scanFile(f, MetaDataProviderService.getProvider())){
					// 最后大小计数的时候剔除掉不符合要求的文件
					//如果扫描入库失败，将对文件数量减 1
					result --;
				}
			}
			return result;
		}

	}

	/**
	 * Example: a last index of 03:25:40 gives 205 s, so 205000 ms; a track without indices starts
	 * at 0.
	 */
	private int getStartLocationOfCueTrack(CueTrack track) {
		List<CueIndex> indices = track.getIndices();
		int secs = 0;
		if(indices == null || indices.isEmpty()) {
			return secs;
		}
		
		int size = indices.size();
		CueIndex index = indices.get(size - 1);
		secs = index.getPosition().getMinutes() * 60 + index.getPosition().getSeconds();
		// 都化成时间，ms为单位
		return secs * 1000;
	}
	
	private boolean isIncrementScan = false;
	
	/**
	 * Call only while the pool exists; shutdown sets it to null.
	 */
	public long getThreadCount() {
		return forkJoinPool.getPoolSize();
	}
	
	/**
	 * Overwrites filestructure.txt in the app's files directory with str, using the platform
	 * default charset; failures are only logged.
	 */
	public void writeData(String str){
		// 生成文件
		File file ;
		OutputStreamWriter writer = null;
		try {
			String foldStr = mContext.getFilesDir().getAbsolutePath();//capture root dir
			file = new File(foldStr,"filestructure.txt");
			FileOutputStream out= new FileOutputStream(file);
			writer = new OutputStreamWriter(out);
			writer.write(str);
		} catch (Exception e) {
			HibyMusicSdk.printStackTrace(e);
		}finally {
			if (writer!=null) {
				try {
					writer.close();
				} catch (IOException e) {
					HibyMusicSdk.printStackTrace(e);
				}
			}
		}
	}
	
	/**
	 * Previous scan tree, fetched once from FilterRootFolderResult by the first incremental task
	 * and kept for this scanner's lifetime.
	 */
	private Folder mLastScanRootFolder;

	/**
	 * Depth-first search by exact path equality that returns the first match or null; it runs once
	 * for every folder scanned incrementally.
	 */
	private Folder findFolderByPath(Folder folderToScan, String path) {
		if(folderToScan == null)
			return null;
		
		if (path.equals(folderToScan.path))
			return folderToScan;
		
		List<Folder> subFolders = folderToScan.folder;
		if (subFolders == null)
			return null;
		
		for (Folder folder : subFolders) {
			Folder findFolderByPath = findFolderByPath(folder, path);
			if (findFolderByPath != null)
				return findFolderByPath;
		}
		
		return null;
	}

}

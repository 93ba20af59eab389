/*
 * Plays local audio folder by folder in depth-first order, treating one directory tree as a single
 * playlist. Folder nodes are built lazily: createFolderTree links the start directory to its
 * ancestors, and Folder.init scans one directory for filtered, sorted subfolders and audio files,
 * then wraps the audio in a LocalPathPlaylist. Almost every Playlist method delegates to the
 * playlist of mCurrentFolder. playNext and playPrevious move mCurrentFolder with
 * findValidFolderForward and findValidFolderBackward when the file_skip preference and
 * mIsSkipFolder are both on. mCurrentFolder and mRoot are transient, so initIfNeeded rebuilds them
 * from the saved mPath.
 */
package com.zalvira.music.sydavik.meta.playlist;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.IPlayMode;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.utils.Base64;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.SortUtils;
import com.zalvira.music.sydavik.utils.Util;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 依序播放本地顺序播放列表
 */
public class DepthFirstDirPlaylist extends BasePlaylist {
	private static final long serialVersionUID = 7311102565054548538L;
	private static final Logger logger = Logger.getLogger(DepthFirstDirPlaylist.class);

	// 需要排除的目录前缀
	private static final String[] filterStartwords = new String[]{"Android", "Tencent", "Pictures", "DCIM", ".", "LOST.DIR", "system", "data", "Sdk", "360", "youku", "360Log", "tudou", "QQLive", "91PandaReader", "Amap", "Movies", "Record", "Call"};

	/**
	 * The folder whose playlist all delegating methods use; it is expected to be non-null once the
	 * constructor or initIfNeeded has run.
	 */
	private transient Folder mCurrentFolder;
	/**
	 * Updated to the new selfPath on every folder switch, so initIfNeeded resumes in the last
	 * folder played.
	 */
	private String mPath;
	private String mName;

	/**
	 * Top of the current parent chain; playNext rebuilds the tree from it when looping past the
	 * last folder.
	 */
	private transient Folder mRoot;
	/**
	 * Folder skipping happens only when this flag and the file_skip preference are both true.
	 */
	private boolean mIsSkipFolder = true;
	/**
	 * Accepts a directory only if its name starts with none of the excluded prefixes; files are
	 * always rejected.
	 */
	private static FileFilter dirFilter = new FileFilter() {
		@Override
		public boolean accept(File pathname) {
			if (pathname.isDirectory()) {
				for (String item : filterStartwords) {
					if (pathname.getName().startsWith(item)) {
						return false;
					}
				}
				return true;
			}

			return false;
		}
	};
	/**
	 * Accepts a non-hidden regular file whose extension equals a supported type, ignoring case;
	 * for example "a.FLAC" passes if the array holds "flac".
	 */
	private static FileFilter audioFilter = new FileFilter() {
		@Override
		public boolean accept(File pathname) {
			for (String type : RecorderL.supportTypeArray_File) {
				if (pathname.isDirectory() == false
						&& Util.getExtension(pathname.getName()) != null
						&& Util.getExtension(pathname.getName()).equalsIgnoreCase(type)
						&& pathname.isHidden() == false) {
					return true;
				}
			}
			return false;
		}
	};

	/**
	 * Throws NullPointerException for a null or empty folder and IllegalArgumentException if it is
	 * missing or not a directory. Only the start folder is initialized; its ancestors stay
	 * uninitialized until navigation reaches them.
	 */
	public DepthFirstDirPlaylist(String id, String folder, boolean needskipRem) {
		super();

		if (folder == null || folder.equals("")) {
			throw new java.lang.NullPointerException("folder is null");
		}

		mPath = folder;
		mName = id;
		mIsSkipFolder = needskipRem;
		File path = new File(folder); // 包含根目录
		if (!path.exists() || !path.isDirectory()) {
			throw new java.lang.IllegalArgumentException("dirPath not exists or not a directory.");
		}

		mCurrentFolder = createFolderTree(path);
		mCurrentFolder.init();
	}

	/**
	 * Recurses toward the filesystem root. For /sdcard/Music/Rock it builds Rock, whose parent is
	 * Music, whose parent is /sdcard. /sdcard's own parent is "/", which has no parent, so /sdcard
	 * becomes mRoot with a null parent. mRoot is overwritten on every call that reaches the top.
	 */
	private Folder createFolderTree(File path) {
		if (path == null) {
			return null;
		}

		File parent = path.getParentFile();
		if (parent == null || parent.getParent() == null) {
			// path是根目录或根目录的直接子目录时，作为无父节点的根Folder
			mRoot = new Folder(path.getAbsolutePath(), null);
			return mRoot;
		}
		return new Folder(path.getAbsolutePath(), createFolderTree(parent));
	}

	/**
	 * Walks through the last child at each level, initializing folders on the way, and returns the
	 * deepest last descendant. For A with children [B, C], where C holds [D], it returns D; a
	 * folder with no children returns itself.
	 */
	private Folder findLastChild(Folder folder) {
		if (folder == null) {
			return null;
		}

		if (folder.isInit() == false) {
			folder.init();
		}

		if (!folder.childs.isEmpty()) {
			List<Folder> childs = folder.childs;
			folder = findLastChild(childs.get(childs.size() - 1));
		}
		return folder;
	}

	/**
	 * Returns the nearest earlier folder in depth-first order that has a playlist, or null once
	 * the top node is reached.
	 */
	private Folder findValidFolderBackward(Folder folder) {
		if (folder == null) {
			return null;
		}

		Folder parent = folder.getParent();
		// 保证最多只能回退到根目录
		if (parent == null) {
			return null;
		}
		// The parent is uninitialized when the current folder came from createFolderTree.
		// init(folder) reuses this node object, so indexOf, which compares by identity because
		// Folder keeps Object.equals, can find it.
		if (parent.isInit() == false) {
			// 父目录未初始化时，以当前目录初始化，并把位置指向当前目录之后
			parent.init(folder);
			parent.position = parent.childs.indexOf(folder) + 1;
		}
		// Clears the folder we are leaving, so a later forward visit rescans it and starts its
		// songs fresh.
		folder.reset();

		Folder p = parent.findChildFolderBackward(folder);
		if (p == null) {
			// 没有前一个兄弟目录，向根方向移动
			parent.reset();
			parent.init(folder);
			folder.parent = parent;
			// A parent with no audio of its own is skipped by climbing again.
			if (parent.getPlaylist() == null) {
				return findValidFolderBackward(parent);
			}
			return parent;
		}

		// 有前一个兄弟目录，取其最深的最后一个子目录；若该目录没有音乐则继续向前寻找
		Folder child = findLastChild(p);
		child.resetAndInit();
		return child.getPlaylist() != null ? child : findValidFolderBackward(child);
	}

	/**
	 * With beParentRetry false, only the subtree under folder is searched and null means nothing
	 * left there. With true, the search climbs to the parent, which resumes after this folder.
	 */
	private Folder findValidFolderForward(Folder folder, boolean beParentRetry) {
		if (folder.isInit() == false) {
			// node初始化
			folder.init(folder);
		}

		Folder next = folder.getNextChild();
		// When beParentRetry is false, the loop can exit only by returning. When it is true, the
		// loop ends once the children are exhausted and control falls through to the climb below.
		while (next != null || !beParentRetry) {
			if (next == null) {
				return null;
			}

			next.init();
			// 先判断当前next是否有效
			if (next.selfPlayDone == false && next.getPlaylist() != null) {
				return next;
			}

			Folder found = findValidFolderForward(next, false);
			if (found != null && !found.isPlayedDone()) {
				return found;
			}

			// getNextChild advances position, so each child is tried at most once per pass over
			// this folder.
			next = folder.getNextChild();
		}

		Folder parent = folder.getParent();
		// 保证只能回溯到根节点
		if (parent == null) {
			return null;
		}

		if (parent.isInit() == false) {
			// 父目录未初始化时，以当前目录初始化，并把位置指向当前目录之后
			parent.init(folder);
			parent.position = parent.childs.indexOf(folder) + 1;
		}

		return findValidFolderForward(parent, true);
	}

	/**
	 * If skipping is enabled, it moves to the previous valid folder and sets that folder's parent
	 * position just past it, so forward searches continue with its next sibling. Otherwise it only
	 * clears the played count. Callers ignore the false result and read mCurrentFolder again.
	 */
	private boolean jumpBackward(LocalPathPlaylist pl, boolean needskipRem) {


		if (needskipRem) {

			Folder newP = findValidFolderBackward(mCurrentFolder);
			if (newP != null) {
				Folder pp = newP.getParent();
				if (pp != null) {
					pp.position = pp.childs.indexOf(newP) + 1;
				}

				mCurrentFolder = newP;
				mPath = newP.selfPath;
			}

		} else {
			pl.cleanPlayedAudioCount();
		}

		return false;
	}


	/**
	 * Contents come only from the directory scan, so nothing is added and false is returned.
	 */
	@Override
	public boolean add(
			AudioItem item)
			throws UnsupportedOperationException, IllegalStateException {
		// 实现接口，暂不实现此接口
		return false;
	}

	@Override
	public boolean add(
			List<AudioItem> itemLst)
			throws UnsupportedOperationException, IllegalStateException {
		// 实现接口，暂不实现此接口
		return false;
	}

	@Override
	public void clear()
			throws IllegalStateException {
		return;
	}

	@Override
	public void clearPlayedState() {
		return;
	}

	@Override
	public boolean insertOrUpdateCount(
			AudioInfo audioinfo, int listId) {
		return false;
	}

	/**
	 * Completion of the whole tree is detected in playNext from each folder's own playlist, not
	 * here.
	 */
	@Override
	public boolean isAllAudioBeenPlayed() {
		return false;
	}

	/**
	 * Like the other delegating methods, it returns a neutral value (null, 0 or false) when the
	 * current folder has no audio.
	 */
	@Override
	public AudioItem get(
			int index)
			throws IllegalStateException {
		PathBasePlaylist pl = mCurrentFolder.getPlaylist();
		if (pl != null) {

			return pl.get(index);
		}

		return null;
	}

	@Override
	public List<AudioItem> getAudioListByOriginalIndex(int originIndex)
			throws UnsupportedOperationException {
		PathBasePlaylist pl = mCurrentFolder.getPlaylist();
		if (pl != null) {

			return pl.getAudioListByOriginalIndex(originIndex);
		}
		return null;
	}

	@Override
	public int getCurrentPositionOrigIndex()
			throws UnsupportedOperationException {
		PathBasePlaylist pl = mCurrentFolder.getPlaylist();
		if (pl != null) {

			return pl.getCurrentPositionOrigIndex();
		}

		return 0;
	}

	@Override
	public PlaylistItemInfo getItemInfo(int index) {
		PathBasePlaylist pl = mCurrentFolder.getPlaylist();
		if (pl != null) {

			return pl.getItemInfo(index);
		}

		return null;
	}

	@Override
	public int getPosition() {
		PathBasePlaylist pl = mCurrentFolder.getPlaylist();
		if (pl != null) {

			return pl.getPosition();
		}

		return 0;
	}

	@Override
	public int getPositionOrigIndex(int index)
			throws UnsupportedOperationException {
		PathBasePlaylist pl = mCurrentFolder.getPlaylist();
		if (pl != null) {

			return pl.getPositionOrigIndex(index);
		}

		return 0;
	}

	@Override
	public int index(
			AudioItem item)
			throws IllegalStateException {
		PathBasePlaylist pl = mCurrentFolder.getPlaylist();
		if (pl != null) {
			return pl.index(item);
		}

		return 0;
	}

	@Override
	public void initIfNeeded() {
		super.initIfNeeded();

		// mCurrentFolder and mRoot are transient, so the tree is rebuilt from the saved path; this
		// throws if the directory has vanished.
		File path = new File(mPath); // 包含根目录
		if (!path.exists() || !path.isDirectory()) {
			throw new IllegalArgumentException(
					"dirPath not exists or not a directory.");
		}

		mRoot = new Folder("/", null);

		// createFolderTree sets mRoot again to the top of the rebuilt chain.
		mCurrentFolder = createFolderTree(path);
		mCurrentFolder.init();
	}

	/**
	 * class Folder 文件夹
	 */
	public static class Folder {
		/**
		 * Guards init, so a folder scans the disk only once until reset clears this flag.
		 */
		boolean inited;
		/**
		 * Index of the next child getNextChild hands out; children below it have already been
		 * tried.
		 */
		int position;
		/**
		 * Set when this folder's own songs are finished, or by initPlaylist when it has none.
		 */
		boolean selfPlayDone;
		String selfPath;
		List<Folder> childs = new ArrayList<Folder>();
		transient LocalPathPlaylist myPlayList;
		Folder parent;
		/**
		 * Sorted audio URIs found by init; init replaces the list with the sorter's result.
		 */
		List<String> audioFileUris = new ArrayList<String>();


		public Folder(String absolutePath, Folder parent) {
			this.selfPath = absolutePath;
			this.parent = parent;
		}


		/**
		 * Applied to directory names on top of dirFilter, by suffix.
		 */
		private boolean filter(String path) {
			if (path.endsWith("MicroMsg")) {
				return true;
			}
			if (path.endsWith("BaiduMap")) {
				return true;
			}
			return false;
		}

		/**
		 * The playlist id is the Base64 of the path bytes, so each directory path gives its own
		 * id. A folder without audio is marked done instead.
		 */
		private void initPlaylist() {
			if (audioFileUris != null && audioFileUris.size() > 0) {
				myPlayList = new LocalPathPlaylist(Base64.encode(selfPath.getBytes()), audioFileUris);
			} else {
				selfPlayDone = true;
			}
		}

		/**
		 * Returns null for the first child or for a node not in childs (indexOf gives -1).
		 */
		public Folder findChildFolderBackward(Folder f) {
			int index = childs.indexOf(f);
			if (index > 0) {
				return childs.get(index - 1);
			}
			return null;
		}

		public Folder getNextChild() {
			if (position >= childs.size()) {
				return null;
			}

			return childs.get(position++);
		}

		public Folder getParent() {
			return parent;
		}

		/**
		 * Initializes lazily. For a folder without audio it returns null and only re-marks
		 * selfPlayDone on each call.
		 */
		public LocalPathPlaylist getPlaylist() {
			if (!inited) {
				init();
			}
			if (myPlayList == null) {
				initPlaylist();
			}

			return myPlayList;
		}

		public void init() {
			init(null);
		}

		/**
		 * True when the own songs are done and either there are no children or position equals the
		 * last child index; with three children that means position 2.
		 */
		public boolean isDone() {
			if (selfPlayDone) {
				if (childs.isEmpty()) {
					return true;
				} else {
					if (childs.size() - 1 == position) {
						return true;
					}
				}
			}

			return false;
		}

		public boolean isInit() {
			return inited;
		}

		/**
		 * With no children, childs.size() - 1 is -1, so any done leaf counts as played. With three
		 * children it needs position of 2 or more.
		 */
		public boolean isPlayedDone() {
			if (selfPlayDone) {
				if (position >= childs.size() - 1) {
					return true;
				}
			}

			return false;
		}

		/**
		 * Detaches all children, so a caller that keeps one must restore its parent link, as
		 * findValidFolderBackward does.
		 */
		public void reset() {
			selfPlayDone = false;
			for (Folder f : childs) {
				f.parent = null;
			}

			childs.clear();
			myPlayList = null;
			inited = false;
			position = 0;

			// Removing the list from itself empties it.
			audioFileUris.removeAll(audioFileUris);
		}

		public void resetAndInit() {
			reset();
			init();
		}

		/**
		 * firstInit is an existing node for one subdirectory. Matching it by File.equals and
		 * reusing it keeps the chain and positions built so far valid instead of creating a
		 * duplicate node.
		 */
		public void init(Folder firstInit) {
			if (inited) {
				return;
			}

			inited = true;

			File root = new File(selfPath);
			File[] sub = root.listFiles(dirFilter);
			if (sub != null && sub.length > 0) {
				List<File> fileList = null;
				List zlist = (List<File>) Arrays.asList(sub);
				// When getDeviceType(2) is true, SortFile orders the list first, and SortUtils is
				// used only if it returns null.
				if (SydaVik.getInstance().getDeviceType(2) == true) {
					fileList = SortFile.getInstance(null).getFileToSort(zlist);
					if (fileList == null) {
						fileList = SortUtils.getInstance().getFilesort(zlist);
					}
				} else {
					fileList = SortUtils.getInstance().getFilesort(zlist);
				}
				for (File subDir : fileList) {

					if (filter(subDir.getName())) continue;

					Folder firstInitSub = null;
					if (firstInit != null) {
						File check = new File(firstInit.selfPath);
						if (check.equals(subDir)) {
							firstInitSub = firstInit;
						}
					}

					if (firstInitSub == null) {
						firstInitSub = new Folder(subDir.getAbsolutePath(), this);
					}
					childs.add(firstInitSub);
				}
			}

			sub = root.listFiles(audioFilter);
			// The early return leaves selfPlayDone unset; getPlaylist calls initPlaylist later,
			// which sets it.
			if (sub == null || sub.length == 0) {
				myPlayList = null;
				return;
			}

			List zlist2 = (List) Arrays.asList(sub);
			if (SydaVik.getInstance().getDeviceType(2) == true) {
				audioFileUris = SortFile.getInstance(null).getFileUrisToSort(zlist2);
				if (audioFileUris == null) {
					audioFileUris = SortUtils.getInstance().getFileUrissort(zlist2);
				}
			} else {
				audioFileUris = SortUtils.getInstance().getFileUrissort(zlist2);
			}
			initPlaylist();
		}

	}

	@Override
	public String name() {
		return mName;
	}

	@Override
	public int originalIndex2RealIndex(int originIndex)
			throws UnsupportedOperationException {
		PathBasePlaylist pl = mCurrentFolder.getPlaylist();
		if (pl != null) {

			return pl.originalIndex2RealIndex(originIndex);
		}

		return 0;
	}

	@Override
	public boolean playIndex(int index) {
		PathBasePlaylist pl = mCurrentFolder.getPlaylist();
		if (pl != null) {

			return pl.playIndex(index);
		}

		return false;
	}

	/**
	 * Returns false when playback stops or nothing can be played.
	 */
	@Override
	public boolean playNext(IPlayMode mode, boolean changePosition) throws IllegalStateException {
		if (mCurrentFolder == null) {
			return false;
		}

		PathBasePlaylist pl = mCurrentFolder.getPlaylist();
		if (pl != null) {
            // Folders change only with skipping enabled and a mode other than SINGLE; otherwise
            // the current folder's playlist handles the step alone.
            if (ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.file_skip, HibyMusicSdk.context(), false) == true && mIsSkipFolder && mode.type() != PlayMode.SINGLE) {
				pl.size();
				pl.getPosition();
				System.out.println("pl.isAllAudioBeenPlayed() : " + pl.isAllAudioBeenPlayed());
				// The finished folder is marked done so the forward search skips it.
				if (pl.isAllAudioBeenPlayed()) {
					mCurrentFolder.selfPlayDone = true;
					Folder nextFolder = findValidFolderForward(mCurrentFolder, true);
					if (nextFolder != null) {
						mCurrentFolder = nextFolder;
						mPath = nextFolder.selfPath;
					} else {
						// 无下一首可选，则按照当前循环方式处理
						if (mode.type() == PlayMode.ORDER) {
							pl.cleanPlayedAudioCount();
							SydaVik.getInstance().stop();
							return false;
						} else if (mode.type() == PlayMode.RANDOM || mode.type() == PlayMode.LIST_LOOP) {

							File path = new File(mRoot.selfPath); // 包含根目录
							if (!path.exists() || !path.isDirectory()) {
								throw new IllegalArgumentException(
										"dirPath not exists or not a directory.");
							}

							mCurrentFolder = createFolderTree(path);
							mCurrentFolder.init();

							if (mCurrentFolder.getPlaylist() != null) {
								return mCurrentFolder.getPlaylist().playIndex(0);
							} else {
								nextFolder = findValidFolderForward(mCurrentFolder, true);
								if (nextFolder != null) {
									mCurrentFolder = nextFolder;
									mPath = nextFolder.selfPath;
									if (mCurrentFolder.getPlaylist() != null) {
										return mCurrentFolder.getPlaylist().playIndex(0);
									} else {
										return false;
									}
								} else {
									return false;
								}
							}
						}
					}

					// Reached after a switch, or when no folder was found in any other mode. It
					// clears the old folder's count and starts the current folder at index 0.
					pl.cleanPlayedAudioCount();
					if (mCurrentFolder.getPlaylist() != null) {
						return mCurrentFolder.getPlaylist().playIndex(0);
					}
					return false;
				} else {
					return pl.playNext(mode, changePosition);
				}
			} else {
				return pl.playNext(mode, changePosition);
			}
		} else {


			// A current folder with no audio is marked done and left for the next valid one,
			// without a play-mode check.
			if (ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.file_skip, HibyMusicSdk.context(), false) && mIsSkipFolder) {
				mCurrentFolder.selfPlayDone = true;
				Folder nextFolder = findValidFolderForward(mCurrentFolder, true);
				if (nextFolder != null) {
					mCurrentFolder = nextFolder;
					mPath = nextFolder.selfPath;
				}
			}

			if (mCurrentFolder.getPlaylist() != null) {
				return mCurrentFolder.getPlaylist().playIndex(0);
			}
		}

		return false;
	}

	@Override
	public boolean playPrevious(IPlayMode mode, boolean changePosition) throws IllegalStateException {
		if (mCurrentFolder == null) {
			return false;
		}

		LocalPathPlaylist pl = mCurrentFolder.getPlaylist();
		if (pl != null) {
			// A played count of 1 means we are on the first song heard in this folder.
			if (pl.getPlayedAudioCount() == 1) { // 如果当前是当前目录的第一首
				switch (mode.type()) {
					// In RANDOM, stepping back from the first song heard always leaves the folder.
					case RANDOM:
						// 跳目录
						jumpBackward(pl, ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.file_skip, HibyMusicSdk.context(), false) && mIsSkipFolder);

						pl = mCurrentFolder.getPlaylist();
						if (pl != null) {
							return pl.playIndex(0);
						}
						return false;
				}

				// In other modes, it leaves only if the position is also the first index;
				// otherwise it steps back in place.
				if (pl.getPosition() == 0) { // 非随机模式下判断是否已经是第一首
					// 跳目录
					jumpBackward(pl, ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.file_skip, HibyMusicSdk.context(), false) && mIsSkipFolder);

					pl = mCurrentFolder.getPlaylist();
					if (pl != null) {
						return pl.playIndex(0);
					}
					return false;
				}

				return pl.playPrevious(mode, changePosition);
			} else {
				// After several songs, RANDOM always steps back within the folder; other modes
				// leave only at position 0.
				switch (mode.type()) {
					case RANDOM:
						break;
					default:
						if (pl.getPosition() == 0) {
							// 跳目录
							jumpBackward(pl, ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.file_skip, HibyMusicSdk.context(), false) && mIsSkipFolder);

							if (mCurrentFolder.getPlaylist() != null) {
								return mCurrentFolder.getPlaylist().playIndex(0);
							}
						}
						break;
				}

				return pl.playPrevious(mode, changePosition);
			}
		}

		// Unlike playNext, a folder without audio does not trigger a folder move.
		return false;
	}

	@Override
	public boolean playRealIndex(int realIndex) {
		PathBasePlaylist pl = mCurrentFolder.getPlaylist();
		if (pl != null) {

			return pl.playRealIndex(realIndex);
		}

		return false;
	}

	@Override
	public int remove(
			int[] indexItems) {
		// 实现接口，暂不实现此接口
		return 0;
	}

	@Override
	public void setName(
			String name) {
		mName = name;
	}

	@Override
	public void setPosition(
			int index) {
		PathBasePlaylist pl = mCurrentFolder.getPlaylist();
		if (pl != null) {

			pl.setPosition(index);
		}

		return;
	}

	@Override
	public int size()
			throws IllegalStateException {
		PathBasePlaylist pl = mCurrentFolder.getPlaylist();
		if (pl != null) {

			return pl.size();
		}

		return 0;
	}

	@Override
	public boolean rename(String name) {
		return false;
	}

	@Override
	public List<AudioItem> items() throws UnsupportedOperationException {
		return null;
	}

	@Override
	public Iterator<AudioItem> iterator() throws UnsupportedOperationException {
		return null;
	}

	@Override
	public boolean remove(List<AudioItem> items) throws UnsupportedOperationException, IllegalStateException {
		return false;
	}

	/**
	 * musicId is not forwarded; the delegate receives null in its place.
	 */
	@Override
	public boolean playIndex(int index, int originIndex, String musicId) {
		PathBasePlaylist pl = mCurrentFolder.getPlaylist();
		if (pl != null) {
			return pl.playIndex(index, originIndex, null);
		}
		return false;
	}

	@Override
	public boolean remove(AudioItem item)
			throws UnsupportedOperationException, IllegalStateException {
		PathBasePlaylist pl = mCurrentFolder.getPlaylist();
		if (pl != null) {
			return pl.remove(item);
		}

		return false;
	}

	@Override
	public boolean playRealIndex(int index, int originIndex) {
		PathBasePlaylist pl = mCurrentFolder.getPlaylist();
		if (pl != null) {
			return pl.playRealIndex(index, originIndex);
		}

		return false;
	}

	@Override
	public AudioItem remove(int index) {
		PathBasePlaylist pl = mCurrentFolder.getPlaylist();
		if (pl != null) {
			return pl.remove(index);
		}

		return null;
	}
}

/*
 * Walks a directory tree in depth-first order and hands out one folder's audio list at a time when
 * the folder-skip setting is on. Folder nodes are built lazily: each one lists its subdirectories,
 * sorts them, loads its own audio list, and uses position as the cursor to the next child to
 * visit. configure builds a chain of nodes from the chosen directory up to a top-level root, so a
 * search can climb into parents that are initialised only when reached. When a parent is
 * initialised it adopts the existing child node, which keeps that child's state. next marks the
 * current folder as played and searches forward through children and then later siblings, and
 * previous steps back through earlier siblings and parents. Only the folder chosen last and the
 * root are kept in fields.
 */
package com.zalvira.music.sydavik.mediaprovider.local;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.MediaExplorer;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.PlayableMedia;
import com.zalvira.music.sydavik.meta.IPlayMode;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.PlayModeImpl;
import com.zalvira.music.sydavik.meta.playlist.SortFile;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.SortUtils;
import com.zalvira.music.sydavik.xmodule.Xid;

import java.io.File;
import java.io.FileFilter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class DepthFirstFolderMediaListProvider extends MediaListProvider {
	private static final  Logger logger = Logger.getLogger(DepthFirstFolderMediaListProvider.class);
	public static class MyId extends Xid {
		private String id = "id_DepthFirstFolderMediaListProvider";

		public byte[] toByteArray() {
			return id.getBytes(Charset.forName("UTF-8"));
		}

		public String toString() {
			return id;
		}
	}

	public static final Xid MY_ID = new MyId();

	/**
	 * Any directory whose name starts with one of these prefixes is skipped, and the check is
	 * case-sensitive, so "." hides dot-directories and "DCIM_old" is also rejected.
	 */
	private static final String[] filterStartwords = {
			"Android",
			"Tencent",
			"Pictures",
			"DCIM",
			".",
			"LOST.DIR",
			"system",
			"data",
			"Sdk",
			"360",
			"youku",
			"360Log",
			"tudou",
			"QQLive",
			"91PandaReader",
			"Amap",
			"Movies",
			"Record",
			"Call"
	};

	/**
	 * Passes directories only. listFiles returns null for an unreadable folder, and init treats
	 * that the same as having no subfolders.
	 */
	private static FileFilter dirFilter = new FileFilter() {
		public boolean accept(File file) {
			if (!file.isDirectory()) {
				return false;
			}
			for (String prefix : filterStartwords) {
				if (file.getName().startsWith(prefix)) {
					return false;
				}
			}
			return true;
		}
	};

	/**
	 * Top of the chain built by createFolderTree; the play-mode restart in next starts its search
	 * from this node's path.
	 */
	private transient Folder mRoot;
	private String mPath;

	/**
	 * Folder whose audio list next or previous returned last; both navigation methods start from
	 * it.
	 */
	private transient Folder mCurrentFolder;
	/**
	 * Follows the last child at each level, initialising on the way, until it reaches a folder
	 * with no subfolders. For example, if A has children [B, C] and C has [D], it returns D.
	 */
	private Folder findLastChild(Folder folder) {
		if (folder == null) {
			return null;
		}
		if (!folder.isInit()) {
			folder.init();
		}
		if (folder.childs.isEmpty()) {
			return folder;
		}
		else {
			return findLastChild(folder.childs.get(folder.childs.size() - 1));
		}
	}

	/**
	 * Returns the nearest earlier folder with audio in depth-first order: the deepest last
	 * descendant of the previous sibling, or else the parent itself. It returns null once the root
	 * is passed.
	 */
	private Folder findValidFolderBackward(Folder current) {
		if (current == null) {
			return null;
		}

		Folder parent = current.getParent();

		if (parent == null) {
			return null;
		}
		// An uninitialised parent adopts current as its child node, and its cursor is set just
		// past current.
		if (!parent.isInit()) {
			parent.init(current);
			parent.position = parent.childs.indexOf(current) + 1;
		}

		// Frees current's audio list and its child nodes before moving away from it, and detaches
		// those children.
		current.reset();

		Folder prev = parent.findChildFolderBackward(current);
		if (prev == null) {
			// The parent is rebuilt, re-adopting current, and its position returns to 0;
			// jumpBackward sets position again afterwards.
			parent.reset();
			parent.init(current);
			if (parent.audioList() == null) {
				return findValidFolderBackward(parent);
			}
			else {
				return parent;
			}
		}

		Folder deepestChild = findLastChild(prev); //重新从此文件夹开始深搜
		// The leaf is rescanned from disk. If it has no audio, the search goes on backward from
		// it, toward its previous sibling or parent.
		deepestChild.resetAndInit(); //重置 发现没有的话  继续往下找
		if (deepestChild.audioList() == null) {
			return findValidFolderBackward(deepestChild);
		}
		else {
			return deepestChild;
		}
	}


	/**
	 * Checks only the children of folder, starting at its position. The first child with audio
	 * that is not yet played is returned. Otherwise that child's subtree is searched without
	 * climbing, and a result is accepted unless isPlayedDone is true for it. When the children run
	 * out, parentFirstTime allows a climb to the parent, which resumes at its own cursor.
	 */
	private Folder findValidFolderForward(Folder folder, boolean parentFirstTime) {
		if (!folder.isInit()) {
			// Passing folder as its own adopted child matches none of its subdirectories, so this
			// acts like init().
			folder.init(folder);
		}

		while (true) {

			Folder fold = folder.getNextChild();

			if (fold == null) {
				if (parentFirstTime) {
					// find from my parent;
					Folder parent = folder.getParent();
					if (parent == null) { // I am root
						return null;
					}

					// Example: the parent's children are [X, folder, Y], so indexOf is 1 and
					// position becomes 2, and the next child tried is Y.
					if (!parent.isInit()) {
						parent.init(folder);
						parent.position = parent.childs.indexOf(folder) + 1;
					}

					return findValidFolderForward(parent, true);
				}
				else {
					return null;
				}
			}
			fold.init();
			// A child that is already played or has no audio is not returned itself, but its
			// subfolders are still searched.
			if (fold.selfPlayDone || fold.audioList() == null) {
				Folder result = findValidFolderForward(fold, false);
				if (result != null && !result.isPlayedDone()) {
					return result;
				}
			}
			else {
				return fold;
			}
		}
	}

	/**
	 * One directory node. childs is kept in sort order, position is the index getNextChild returns
	 * next, and selfPlayDone means the folder's own list is used up or empty.
	 */
	public static class Folder {
		List<Folder> childs = new ArrayList<Folder>();
		String selfPath;
		Folder parent;
		boolean inited;

		int position;
		boolean selfPlayDone;

		MediaList<? extends PlayableMedia> myList;

		public Folder(String path, Folder parent) {
			this.selfPath = path;
			this.parent = parent;
		}

		/**
		 * Also drops subfolders whose names end with either suffix; this runs after sorting, in
		 * addition to the dirFilter prefix check.
		 */
		private boolean filter(String name) {
			if (name.endsWith("MicroMsg")) {
				return true;
			}

			if (name.endsWith("BaiduMap")) {
				return true;
			}

			return false;
		}

		/**
		 * 初始化自身音乐列表...
		 */
		private void initMedialist() {
			// Fetches the audio list for selfPath from the local provider's media explorer and
			// blocks until it loads. An empty list or an interrupt releases the list, sets myList
			// to null and marks the folder played. Both explorer branches do the same thing.
			logger.info("initMedialist for path : " + selfPath);
			MediaProvider provider = MediaProviderManager.getInstance().getProvider(LocalProvider.MY_ID);
			if (provider == null) {
				logger.error("wtf?! localprovider is null ????");
			}
			else {
				if (!provider.hasFeature("media_explorer")) {
					logger.error("wtf?! localprovider doesn't have Feature.MEDIA_EXPLORER ????");
				}
				else {
					MediaExplorer explorer = (MediaExplorer) provider.feature("media_explorer").func();
					if (explorer instanceof LocalMediaExplorer2) {
						myList = explorer.audioList(new LocalMediaPath(selfPath));
						try {
							myList.waitForLoaded();
							if (myList.size() > 0) {

							}
							else {
								myList.release();
								myList = null;
								selfPlayDone = true;
							}
						} catch (InterruptedException e) {
							HibyMusicSdk.printStackTrace(e);
							myList.release();
							myList = null;
							selfPlayDone = true;
						}
					}
					else {
						myList = explorer.audioList(new LocalMediaPath(selfPath));

						try {
							myList.waitForLoaded();
							if (myList.size() > 0) {
							}
							else {
								myList.release();
								myList = null;
								selfPlayDone = true;
							}
						} catch (InterruptedException e) {
							HibyMusicSdk.printStackTrace(e);
							myList.release();
							myList = null;
							selfPlayDone = true;
						}

					}
				}
			}

			logger.info("initMedialist for path : " + selfPath + " done. size=" + (myList == null ? 0 : myList.size()));
		}

		private void resetMyList() {
			if (myList != null) {
				myList.release();
				myList = null;
			}
		}

		/**
		 * For a folder without audio, myList stays null, so each call queries the explorer and
		 * waits again.
		 */
		public MediaList<? extends PlayableMedia> audioList() {
			if (!inited) {
				init();
			}

			if (myList == null) {
				initMedialist();
			}

			return myList;
		}

		/**
		 * Returns null when current is the first child or is not a child at all, because indexOf
		 * gives -1.
		 */
		public Folder findChildFolderBackward(Folder current) {
			int index = childs.indexOf(current);
			if (index > 0) {
				return childs.get(index - 1);
			}
			else {
				return null;
			}
		}

		public void init() {
			init(null);
		}

		/**
		 * Post-increment: after childs[0] is returned, position is 1.
		 */
		public Folder getNextChild() {
			if (position >= childs.size()) {
				return null;
			}
			else {
				return childs.get(position ++);
			}
		}

		public Folder getParent() {
			return parent;
		}

		/**
		 * Example: the folder is played and has 3 children with position 2, which is the last
		 * index, so this is true; with position 1 it is false.
		 */
		public boolean isDone() {
			if (selfPlayDone) {
				if (childs.isEmpty()) {
					return true;
				}
				else if (childs.size() - 1 == position) {
					return true;
				}
			}
			return false;
		}

		public boolean isInit() {
			return inited;
		}

		/**
		 * Uses >= rather than ==, so a played folder with no children counts as done, since the
		 * position of 0 is at least -1.
		 */
		public boolean isPlayedDone() {
			return selfPlayDone && position >= childs.size() - 1;
		}

		/**
		 * Undoes init so the next init rescans the disk; detaching children keeps their parent
		 * links from pointing back to this node.
		 */
		public void reset() {
			selfPlayDone = false;
			for (Folder f : childs) {
				f.parent = null;
			}
			childs.clear();
			resetMyList();
			inited = false;
			position = 0;
		}

		public void resetAndInit() {
			reset();
			init();
		}

		/**
		 * Runs once until reset. On device type 2 the SortFile order is tried first, with
		 * SortUtils used if it returns null. A subdirectory whose path equals appointmentChild's
		 * path reuses that node and reparents it, so the node's cursor and list survive. The
		 * folder's own audio list is loaded last.
		 */
		public void init(Folder appointmentChild) {
			if (inited) {
				return;
			}

			inited = true;

			File currentFile = new File(selfPath);

			File[] files = currentFile.listFiles(dirFilter);

			if (files == null || files.length <= 0) {
				// nothing
			}
			else {
			    List<File> subfolders = Arrays.asList(files);
				List<File> sortedFile;
				if (SydaVik.getInstance().getDeviceType(2)) {
					sortedFile = SortFile.getInstance(null).getFileToSort(subfolders);
					if (sortedFile == null) {
						sortedFile = SortUtils.getInstance().getFilesort(subfolders);
					}
				}
				else {
					sortedFile = SortUtils.getInstance().getFilesort(subfolders);
				}

				for (File sub : sortedFile) {
					if (filter(sub.getName())) {
						continue;
					}
					//inherit the already inited one!!!
					Folder folder = null;
					if (appointmentChild != null) {
						File realChild = new File(appointmentChild.selfPath);
						if (realChild.equals(sub)) {
							folder = appointmentChild;
							folder.parent = this;
						}
					}

					if (folder == null) {
						folder = new Folder(sub.getAbsolutePath(), this);
					}

					childs.add(folder);
				}
			}
			initMedialist();
		}
	}

	@Override
	public boolean configure(Object... params) {
		if (params.length != 1) {
			return false;
		}
		else {
			String dir = (String) params[0];
			return init(dir); //rebuilt tree
		}
	}

	/**
	 * A missing, non-directory or unreadable path returns false and leaves the existing tree
	 * unchanged.
	 */
	private boolean init(String dir) {
		File dirFile = new File(dir);
		if (!dirFile.exists() || !dirFile.isDirectory() || !dirFile.canRead()) {
			return false;
		}

		mPath = dir;
		if (mCurrentFolder != null) {
			mCurrentFolder.reset();
		}

		mCurrentFolder = createFolderTree(dirFile);
		mCurrentFolder.init();

		return true;
	}

	@Override
	public Xid myId() {
		return MY_ID;
	}

	/**
	 * Recurses toward the filesystem root and stops at a path whose parent has no parent. For
	 * example, /storage/emulated/0/Music gives a chain ending at the root /storage, since its
	 * parent "/" has no parent.
	 */
	private Folder createFolderTree(File path) {
		if (path == null) {
			return null;
		}

		File parent = path.getParentFile();
		if (parent == null || parent.getParent() == null) {
			mRoot = new Folder(path.getAbsolutePath(), null);
			return mRoot;
		}
		else {
			return new Folder(path.getAbsolutePath(), createFolderTree(parent));
		}

	}

	/**
	 * 找寻可以读取的文件夹...
	 */
	private String getAccessibleStoragePath(String path) {
		File file  = new File(path);
		// check path at first
		if (file.exists() && file.canRead() && file.isDirectory() && file.listFiles() != null ) {
			return path;
		}
		else if ("/storage".equals(path)) {

		}
		else {
			if (!file.exists() || !file.canRead() ) {

			}
			else {
				return path;
			}
		}

		// then check all parents
		Folder current = mCurrentFolder;
		if (current != null) {
			String resultPath = null;
			int minLength = Integer.MAX_VALUE;
			while (current != null && current.selfPath != null) {
				File f = new File(current.selfPath);
				if (f.exists() && f.canRead() && f.isDirectory()) {
					File[] files = f.listFiles();
					if (files != null && files.length >= 2) {
						int length = current.selfPath.length();
						if (length < minLength) {
							minLength = length;
							resultPath = current.selfPath;
						}
					}
				}
				current = current.parent;
			}
			if (resultPath!= null) {
				LogPlus.d("getAccessibleStoragePath found: " + resultPath);
				return resultPath;
			}
		}

		file = new File("/sdcard");
		if (file.exists() && file.canRead()) {
			return "/sdcard";
		}

		return path;
	}

	/**
	 * Sets the parent's cursor past the chosen folder so that a later forward search resumes after
	 * it; with nothing found, the state stays as it was.
	 */
	private void jumpBackward() {
		Folder validFolder = findValidFolderBackward(mCurrentFolder);
		if (validFolder != null) {
			Folder parent = validFolder.getParent();
			if (parent != null) {
				parent.position = parent.childs.indexOf(validFolder) + 1;
			}
			mCurrentFolder = validFolder;
			mPath = validFolder.selfPath;
		}
	}

	private boolean isFolderSkip() {
		boolean isSkipFolder = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.file_skip, HibyMusicSdk.context(), false);
		return isSkipFolder;
	}

	/**
	 * Returns null when there is no current folder or when the setting is off. A current player is
	 * required because the play mode is read before the setting is checked.
	 */
	@Override
	public MediaList<? extends PlayableMedia> next() {
		MediaList<? extends PlayableMedia> list = null;
		
		if (mCurrentFolder == null) {
			return list;
		}
		//取出配置
		boolean isSkipFolder = isFolderSkip();

		IPlayer player = PlayerManager.getInstance().currentPlayer();
		IPlayMode playMode = PlayModeImpl.GetPlayModeImpl(player.currentPlayMode()) ;

		if (isSkipFolder) { //打开跳过模式
			// Marking the current folder played makes the forward search move past it to its
			// children and later siblings.
			mCurrentFolder.selfPlayDone = true;
			Folder nextAudioInfoList = findValidFolderForward(mCurrentFolder, true);
			if (nextAudioInfoList != null) {
				mCurrentFolder = nextAudioInfoList;
				mPath = nextAudioInfoList.selfPath;
			}
			else {
				// In play modes other than these three, with nothing ahead, mCurrentFolder is
				// unchanged, so its own list is returned again.
				if (playMode.type() == PlayMode.ORDER) {
					player.stop(); //已经提前停止了  或者顺序播放完毕...
					return list;
				}
				else if (playMode.type() == PlayMode.RANDOM || playMode.type() == PlayMode.LIST_LOOP) {
					//回到 Storage 的第一层目录去搜寻...
					String dir = getAccessibleStoragePath(mRoot.selfPath);
					File dirFile = new File(dir);
					if (!dirFile.exists() || !dirFile.isDirectory()) {
						throw new IllegalArgumentException("dirPath not exists or not a directory.");
					}
					mCurrentFolder = createFolderTree(dirFile);
					mCurrentFolder.init();
					if (mCurrentFolder.audioList() == null) {
						Folder nextAudioInfoList2 = findValidFolderForward(mCurrentFolder, true);
						if (nextAudioInfoList2 != null) {
							mCurrentFolder = nextAudioInfoList2;
							mPath = nextAudioInfoList2.selfPath;
						}
					}
				}
			}

			if (mCurrentFolder.audioList() != null) {
				list = mCurrentFolder.audioList();
			}
		}

		return list;
	}

	/**
	 * Unlike next, this still returns the current folder's list when the setting is off.
	 */
	@Override
	public MediaList<? extends PlayableMedia> previous() {

		if (mCurrentFolder == null) {
			return null;
		}
		//取出配置
		boolean isSkipFolder = isFolderSkip();

		MediaList<? extends PlayableMedia> list = null;
		if (isSkipFolder) {//打开跳过配置
			jumpBackward();
		}

		if (mCurrentFolder.audioList() != null) {
			list = mCurrentFolder.audioList();
		}

		return list;
	}

	@Override
	public void release() {
		mCurrentFolder.reset();
	}
}

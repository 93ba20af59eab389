/*
 * Lists one directory at a time into a list of visible subdirectories and a list of files that
 * pass a filename filter and a size cap, then sorts both and hands the combined list to a
 * callback. The navigation methods only move the static mCurrentDirectory. Nothing is listed until
 * getAllData runs a SortThread on a one-thread executor. That thread calls update, sorts, fills
 * mEverythingList and posts SORT_FINISH to mHandler. The handler passes the list to the
 * SortCallback and sets LOADING_END back to true; a separate recursive scan gathers .lrc files
 * into lrcList.
 */
package com.zalvira.music.tools;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.utils.SortUtils;
import com.zalvira.music.ui.fragment.FileBrowserFragment;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileExplorer {



	/**
	 * Any subdirectory whose name starts with one of these prefixes is hidden; the "." entry hides
	 * every dot-directory whatever mShowHidden says.
	 */
	String[] filterStartwords = { "Pictures", "DCIM",".", "LOST.DIR","system","Sdk","360","youku","360Log","tudou","QQLive","91PandaReader","Amap","Movies","Record","Call"};
	/**
	 * update uses index 0 and index 1 of this array to recognise the Android/data path.
	 */
	String[] supportStartwords = { "Android",  "data" };
	/**
	 * Inside Android/data, only entries starting with one of these prefixes stay listed while
	 * isShowAndroid is false.
	 */
	String[] specialDircetory = { "com.netease.cloudmusic"};
	
	public static File mCurrentDirectory;
	protected List<File> mDirList;
	protected List<File> mFileList;
	protected List<File> mEverythingList;
	protected List<File> lrcList;
	
	protected int mDirIndex;
	protected FilenameFilter mFileNameFilter;
	protected boolean mShowHidden;
	private List<AudioItem> tempAudio;
	private List<File> SDcardfileList;
	private SortCallback mCallback;
	public boolean LOADING_END=true;
	public static FileExplorer fileExplorer;
	private ExecutorService pool2;
	private final int SORT_FINISH =0;
	/**
	 * Stays -1 until the four-argument setFileExplorer replaces it.
	 */
	private long mFile_size_limit = -1;     //the size limit of audio files in bytes, -1 means no limit
    public static final String TAG = "FileExplorer";

	/**
	 * The instance is created lazily without locking, and each setFileExplorer call also points
	 * this static at the caller's instance.
	 */
	public static FileExplorer getInstance() {
		if(fileExplorer==null)
			fileExplorer=new FileExplorer();
		return fileExplorer;
	}

	public FileExplorer(){
		
		mEverythingList = new ArrayList<File>();
		mFileList = new ArrayList<File>();
		mDirList = new ArrayList<File>();
		lrcList = new ArrayList<File>();
		tempAudio = new ArrayList<AudioItem>();
		SDcardfileList = new ArrayList<File>();
		
	}

	public void setFileExplorer( String startPath, FilenameFilter fileNameFilter, boolean bShowHidden) {

		this.fileExplorer=this;
		mFileNameFilter = fileNameFilter;
		mShowHidden = bShowHidden;

		gotoDir(startPath);
	}

	/**
	 * @param startPath
	 * @param fileNameFilter 文件过滤器
	 * @param bShowHidden 是否显示隐藏文件
	 * @param file_size_limit 扫描歌曲文件的大小上限，B为单位，不大于0时取512k
     */
	public void setFileExplorer( String startPath, FilenameFilter fileNameFilter, boolean bShowHidden , long file_size_limit) {

		this.fileExplorer=this;
		mFileNameFilter = fileNameFilter;
		mShowHidden = bShowHidden;
		Log.d(TAG, "setFileExplorer: mFile_size_limit：" + file_size_limit);
		// A zero or negative limit becomes 524288 bytes, while 1000000 is kept as given.
		if (file_size_limit <= 0)
		{
			mFile_size_limit = 512 * 1024;
		}else {
			mFile_size_limit = file_size_limit;
		}
		gotoDir(startPath);
	}

	private boolean isShowAndroid = false;

	public void setShowAndroidData(boolean show) {
		isShowAndroid = show;
	}

	public void setFileNameFilter(FilenameFilter fileNameFilter){
		mFileNameFilter = fileNameFilter;
	}
	
	public void setShowHidden(boolean showHidden){
		mShowHidden = showHidden;
	}

	/**
	 * Only records the path and always returns true; the directory is not read until update runs.
	 */
	public boolean gotoDir(String dirPath){

		mCurrentDirectory = new File(dirPath);
		
		return true;
	}
	public boolean gotoDir(File dir) {

		mCurrentDirectory = dir;
		return true;
	}

	/**
	 * Rebuilds mDirList and mFileList from mCurrentDirectory and resets mDirIndex, so nextDir
	 * starts again from the first directory.
	 */
	private void update() {

		if (mCurrentDirectory == null) {
			return;
		}
		mDirList.clear();
		mFileList.clear();
		mDirIndex = 0;
		File[] sub = mCurrentDirectory.listFiles();
		if (sub != null) {
			
			for(File f : sub)
			{
				if(f.canRead() && f.isDirectory())
					{
					boolean bstartwords=false;
					for(int i=0;i<filterStartwords.length;i++){
						if (f.getName().startsWith(filterStartwords[i])) {
							bstartwords = true;
							break;
						}
					}
					
					boolean blastwords = false;
					File currentDirFile = f.getParentFile();
					// A "data..." folder is hidden unless its parent starts with "Android", so
					// /sdcard/data is dropped.
					if (f.getName().startsWith(supportStartwords[1])
							&& currentDirFile != null
							&& !currentDirFile.getName().startsWith(
									supportStartwords[0]))
						blastwords = true;
					else if (currentDirFile != null){
						
						// While isShowAndroid is false, children of an Android folder other than
						// data are skipped, and children of Android/data are hidden unless they
						// match specialDircetory.
						if(!isShowAndroid){
							
							if (currentDirFile !=null &&currentDirFile.getName().startsWith(supportStartwords[0])
									&& !f.getName().startsWith(supportStartwords[1])) {
								continue;
							}else if( currentDirFile.getParentFile()!=null)
							{
								if (currentDirFile.getParentFile().getName().startsWith(supportStartwords[0])
										&& currentDirFile.getName().startsWith(supportStartwords[1])) {
									
									// inside Android/data only the special directories are shown
									boolean bspecial = false;
									for(String s:specialDircetory){
										if (f.getName().startsWith(s)) {
											bspecial = true;
											break;
										}
									}
									if (!bspecial)
										blastwords = true;
									
								}
							}
							
						}
							
					}
					if (!bstartwords && !blastwords)
						mDirList.add(f);
				}
			}
			
			
			File[] sub1 = mCurrentDirectory.listFiles(mFileNameFilter);
			for(File fi:sub1){
				if(fi.canRead() && !fi.isDirectory() ){
					if( (fi.isHidden()) && (!mShowHidden) ) {
						
					}else{
						if (!mFileList.contains(fi))		//解决重复的文件被多次录入
						{
							// With a limit of 524288, a 600000-byte file is left out.
							if (mFile_size_limit == -1 || fi.length() <= mFile_size_limit)
							{
								mFileList.add(fi);
							}
						}

					}
				}
			}
			
		}
		
	}


	/**
	 * Returns false when the current directory already equals ROOT_PATH or when any step throws.
	 * Otherwise it moves to the parent, or to the external storage root if there is no parent.
	 */
	public boolean back(Context context){
		try{
			SDcardfileList.clear();
			Environment.getExternalStorageDirectory();
	    	
	    	// The count of external paths only decides which of the two ROOT_PATH comparisons
	    	// runs.
	    	List<String> exPath = ExternalStorage.getInstance().getExternalPath(context);
	    	for(int i=0;i<exPath.size();i++){
	    		File f = new File(exPath.get(i));
	    		SDcardfileList.add(f);
	    	}
	    	
	    	
			if (SDcardfileList.size()>1) {
				if (mCurrentDirectory.getPath().toString().trim().equals(FileBrowserFragment.ROOT_PATH))
					return false;
			} else {
				if (mCurrentDirectory.toString().trim().equals(
						FileBrowserFragment.ROOT_PATH))
					return false;
			}
			File parent = mCurrentDirectory.getParentFile();
			if (parent == null) {
				mCurrentDirectory = Environment.getExternalStorageDirectory();
			} else {
				mCurrentDirectory = parent;
			}
		return true;
		}catch(Exception e){
			return false;
		}
		
	}

	/**
	 * Locks the outer instance, so two runs never interleave their work on the shared lists.
	 */
	public class SortThread extends Thread {

		@Override
		public void run() {
			synchronized (FileExplorer.this) {
			update();
			mFileList = SortUtils.getInstance().getFilesort(mFileList);
			mDirList = SortUtils.getInstance().getFilesort(mDirList);
			mEverythingList.clear();
			mEverythingList.addAll(mDirList);
			mEverythingList.addAll(mFileList);
			// getAllData's shutdownNow interrupts an older run, and this check stops it from
			// posting its result.
			if (Thread.currentThread().isInterrupted())
				return;
			// Posts mEverythingList itself, so the callback receives the same list object that
			// later runs clear and refill.
			mHandler.sendMessage(mHandler.obtainMessage(SORT_FINISH, mEverythingList));
			}
		}
	};

	Handler mHandler= new Handler(){

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what==SORT_FINISH){
				Log.v("TAG", "meverything:" + mEverythingList.size());
				tempAudio.clear();
				// mCallback is set by getAllData before the sort starts, so this relies on
				// getAllData being the only way a sort begins.
				mCallback.UpdateDate((List<File>)msg.obj);
				LOADING_END=true;
			}

		};
	}

	;

	public List<File> getDirList() {
		return mDirList;
	}

	public List<File> getFileList() {
		return mFileList;
	}

	public List<File> getALlFileList(){
		return mEverythingList;
	}

	/**
	 * 获取data数据
	 */
	public void getAllData(SortCallback callback) {
		// LOADING_END stays false until the handler receives SORT_FINISH.
		LOADING_END=false;
		mCallback = callback;
		if (pool2 !=null)
			pool2.shutdownNow();
		pool2 = Executors.newFixedThreadPool(1);
		pool2.execute(new SortThread());
	}

	/**
	 * mDirIndex must be below mDirList.size(), or get throws IndexOutOfBoundsException.
	 */
	public boolean nextDir() {
		mCurrentDirectory = mDirList.get(mDirIndex++);
		return true;
	}

	/**
	 * After two nextDir calls the index is 2, and previousDir moves to the entry at index 1.
	 */
	public boolean previousDir() {
		if (mDirIndex == 0) {
			return false;
		}
		mCurrentDirectory = mDirList.get(--mDirIndex);
		return true;
	}

	public String getCurrentDirName() {
		return mCurrentDirectory != null ? mCurrentDirectory.getAbsolutePath()
				: null;
	}

	public List<File> getlrcpath(Context context) {
		return lrcList;
	}

	/**
	 * Walks into every readable subdirectory and collects files ending in ".lrc", matched
	 * case-sensitively. It appends to lrcList without clearing it, so scanning the same tree again
	 * adds the entries a second time.
	 */
	public void serarchlrc(File path, Context context) {

		File[] sd = path.listFiles();
		if (sd != null && sd.length > 0) {
			for (File lrcfile : sd) {
				
				if (lrcfile.isDirectory()) {
					if(lrcfile.canRead()){
						serarchlrc(lrcfile, context);
					}
				} else {
					if (lrcfile.getPath().endsWith(".lrc")) {
						lrcList.add(lrcfile);
					}
				}
			}
		}

	}

}

/*
 * Process-wide download coordinator that keeps the pool that runs each DownloadTask, a map of live
 * tasks by song id, and a running-task counter that DownloadTask raises and lowers to decide when
 * its notification is cancelled. Save locations come from shared preferences and fall back to the
 * external storage root plus defaultDownloadDir. startDownload builds a task from the stored
 * DownloadModel record. cancelDownload flags the task and its worker, can delete the file, and
 * removes the record.
 */
package app.download;

import app.event.BroadcastActions;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.zalvira.music.httpserver.WebService;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.FileTools;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class DownloadManager2 {
	
	/**
	 * Four threads; a fifth submitted task waits in the pool queue until one of them is free.
	 */
	public ExecutorService executor = Executors.newFixedThreadPool(4);
	public static DownloadManager2 instance;
	public Handler handler;
	/**
	 * Raised in DownloadTask.run and lowered by releaseSlot or on reaching 100 percent; at zero or
	 * below the shared notification is cancelled.
	 */
	public int taskCount = 0;
	/**
	 * Keyed by song id; DownloadTask.startDownload puts entries here, and the toggle and resume
	 * methods look them up to choose between resubmitting and starting fresh.
	 */
	public HashMap<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();
	
	public static String defaultDownloadDir = "/HiByMusic/Download";

	public static final String MEMORY_PATH_KEY ="MEMORY_DOWNLOAD_PATH";
	public static final String WIFI_PATH_KEY = "WIFI_TRANSFER_PATH";

	public static String getMemoryDownloadPath(Context context){
		String default_path = Environment.getExternalStorageDirectory().getPath()+DownloadManager2.defaultDownloadDir;
		String userPath = ShareprefenceTool.getInstance().getStringShareprefence(MEMORY_PATH_KEY, context, null);
		// A missing preference gives the default, e.g. a storage root of /storage/emulated/0
		// yields /storage/emulated/0/HiByMusic/Download.
		userPath = userPath == null ?  default_path : userPath;

		return userPath;
	}

	public String getDefaultDownloadPath(){
		return Environment.getExternalStorageDirectory().getPath()+DownloadManager2.defaultDownloadDir;
	}

	/**
	 * True when the folder of the target file exists or can be made, and is writable.
	 */
	public boolean isPathAvailable(String path){
		// Checks the parent folder, so for /a/b/song.flac the folder tested is /a/b; a bare name
		// with no parent returns false.
		File dir = new File(path).getParentFile();
		if(dir == null){
			return false;
		}
		if(!dir.exists()){
			dir.mkdirs();
		}
		return dir.isDirectory() && dir.canWrite();
	}

	public static DownloadManager2 getInstance(){
		if(instance==null)
			instance = new DownloadManager2();
		return instance;
	}
	
	public void cancelDownload(String path,boolean isDeleteFile) {
		DownloadTask task = DownloadManager2.getInstance().tasks.get(path);
		if(task != null){
			task.cancelled=true;
		}
		if (isDeleteFile){
			// The stored nativePath, not the path argument, names the file to delete; without a
			// record nothing is deleted.
			DownloadModel downLoadSong = DownloadModel.findByPath(path);
			String filePath = null;
			if (downLoadSong != null){
				filePath = downLoadSong.nativePath;
			}
			if (filePath != null) {
				File file = new File(filePath.trim());
				if(file.exists()){
					file.delete();
				}
			}

		}
		DownloadModel.deleteDownloadSong(path);

		String default_path = Environment.getExternalStorageDirectory().getPath();

		path = FileTools.getInstance().getFileName(path);
		// RangeDownloadRunnable checks the worker's flag between reads; releaseSlot lowers the
		// counter once, and only for a task that has a worker.
		if(task != null){
			FileDownloader worker = task.worker;
			if(worker!=null){
				worker.cancelled=true;
				task.releaseSlot();
			}
		}

	}

	public boolean isInternalPath(String pathname){
		String defaultInternitalDir = Environment.getExternalStorageDirectory().getPath();
		if(pathname.startsWith(defaultInternitalDir)){
			return true;
		}else{
			return false;
		}
	}
	
	public void startDownload(final Context context,String path,final DownloadTask.ProgressListener2 listener){


			DownloadTask task = new DownloadTask();
			task.addListener(listener);
			// Expects a DownloadModel record to exist for this id; its songName becomes the file
			// name passed on.
			DownloadModel downloadSong = DownloadModel.findByPath(path);
			String songName = downloadSong.songName;
			task.startDownload(task,context, path,songName);
	}
	
	
	public ExecutorService getExecutor(){
		return executor;
	}

	public void postSongFinished(){
		EventBus.getDefault().post(new BroadcastActions(BroadcastActions.DOWNLOAD_CANCEL, 29));
	}

	public String getWifiTransferPath(Context context){
		String userPath = ShareprefenceTool.getInstance().getStringShareprefence(WIFI_PATH_KEY, context, null);
		if(userPath != null){
			// A trailing separator is added so callers can append a name directly, e.g.
			// /sdcard/Wifi becomes /sdcard/Wifi/.
			if(!userPath.endsWith(File.separator)){
				userPath += File.separator;
			}
		}
		return userPath;
	}


	public void setWifiTransferPath(Context context,String path){
		if(!path.endsWith(File.separator)){
			path += File.separator;
		}
		ShareprefenceTool.getInstance().setStringSharedPreference(WIFI_PATH_KEY, path, context);
		WebService.initBasePath(context);

	}

	public void setMemoryDownloadPath(Context context,String path){
		ShareprefenceTool.getInstance().setStringSharedPreference(MEMORY_PATH_KEY,path, context);
	}

}

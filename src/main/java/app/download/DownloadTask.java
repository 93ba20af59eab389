/*
 * Runs the download of one song. startDownload records a DownloadModel, registers the task in
 * DownloadManager2.tasks, creates a FileDownloader and submits the task to the shared pool. run
 * raises the running-task counter, shows a notification and hands start3 a progress callback that
 * forwards bytes to every listener. At 100 percent it moves the finished file into the chosen
 * folder, drops the record, broadcasts completion and scans the file into the library. The static
 * toggle and resume methods steer an existing task through its worker's paused flag, and
 * releaseSlot keeps the counter in step with pauses.
 */
package app.download;

import androidx.core.app.NotificationCompat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.zalvira.music.Activity.Activity3.DownloadActivity;
import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sydavik.mediaprovider.local.FileIoManager;
import com.zalvira.music.sydavik.mediaprovider.local.LocalMediaPath;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.MetaDataProviderService;
import com.zalvira.music.sydavik.plugin.localesource.ScanFiles;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.adapters.DownloadingAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.greenrobot.eventbus.EventBus;

import app.event.BroadcastActions;

public class DownloadTask implements Runnable{
	public ProgressListener2 listener;
	public Context context;		//context
	public String songId;		
	public String fileName;
	public SongEntry fileInfo;
	public Handler handler;
	public FileDownloader worker; 
	public ArrayList<ProgressListener2> listeners = new ArrayList<ProgressListener2>();
	public NotificationManager notificationManager;
	public Notification notification;
	public Handler notificationHandler;
	public NotificationCompat.Builder notificationBuilder;
	public boolean cancelled = false;
	public static String SONG_FINISH_ACTION = "DownloadTask_SONG_FINISH";

	{
		// Handler() binds to the Looper of the thread that constructs the task, so tasks must be
		// created on a thread with a Looper. A message with what 0 refreshes notification 0 and
		// cancels it once no task is counted as running.
		notificationHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what == 0){
					if(notificationManager != null && notificationBuilder != null){
						notificationManager.notify(0,notificationBuilder.build());
					}
					// notify runs before this check, so when the last task ends the notification
					// is posted and then removed while handling the same message.
					if(DownloadManager2.getInstance().taskCount <= 0){
						if(notificationManager != null){
							notificationManager.cancel(0);
						}
					}
				}
			}
		};
	}
	
	/** Pauses the download of songId when it is running and not yet paused; without a running
	 * task it starts it.
	 * @param context used for the network check
	 * @param songId SongId to be downloaded
	 * @param listener to update UI
	 * */
	public static void toggleDownload(
			Context context,String songId,
			DownloadingAdapter.DownLoadInterface listener){

		if(!NetStatus.isNetwork_Normal(context)){
			return;
		}
		
		DownloadTask task = DownloadManager2.getInstance().tasks.get(songId);
		// A task counts as running whenever it has a worker, whether or not it is paused.
		boolean isRunning = (task != null)&&(task.worker != null);
		// A task that is already paused stays paused, so its slot is not released twice.
		if(isRunning && task.worker.paused){
			return;
		}
		if(isRunning){
			// Setting paused stops each range loop at its next read, and releaseSlot lowers the
			// counter that run raised.
			task.worker.paused = true;
			task.releaseSlot();
		}else{
			DownloadManager2.getInstance().startDownload(context, songId, listener);
		}
	}
	
	public static NotificationManager getNotificationManager(DownloadTask downloadTask){
		return downloadTask.notificationManager;
	}

	public static void notifyProgress(DownloadTask downloadTask, String songId, int downloaded, int fileSize, String path){
		downloadTask.notifyProgressUI(songId, downloaded, fileSize, path);
	}

	public static Context getContext(DownloadTask downloadTask){
		return downloadTask.context;
	}

	public static void finishDownload(DownloadTask downloadTask){
		downloadTask.sendFinishBroadcast();
	}

	public static void scanDownloaded(DownloadTask downloadTask, String path){
		downloadTask.scanDownloadedFile(path);
	}
	
	
	/**
	 * @param context used for the network check
	 * @param songId selected songId
	 * @param listener set listener to update UI
	 * @param callback call back after manage the pause&download action**/
	public static void toggleDownloadPause ( 
			Context context, 
			String songId, 
			DownloadingAdapter.DownLoadInterface listener,
			PauseDisplayCallback callback
			){
		if(!NetStatus.isNetwork_Normal(context)){
			return;
		}
		DownloadTask task = DownloadManager2.getInstance().tasks.get(songId);
		boolean isRunning = (task != null) && (task.worker!=null);
		// Without a worker, a fresh task is started and the UI is told to show it as downloading.
		if(!isRunning){
			DownloadManager2.getInstance().startDownload(context, songId,listener);
			callback.isDiplayOnPause(true);
			return;
		}

			if(task.worker.paused){
				// restore to downloading
				callback.isDiplayOnPause(true);
				task.worker.paused = false;
				// Resubmitting calls run again, which clears paused itself and raises the counter
				// once more, balancing the releaseSlot from the pause.
				Executor pool = DownloadManager2.getInstance().getExecutor();
				if (pool != null) {
					pool.execute(task);
				}
				
			}else{
				callback.isDiplayOnPause(false);
				// pause the downloading
				task.worker.paused = true;
				task.releaseSlot();
			}

		
	}
	
	 /** resubmits an existing task to the pool, or starts a new download **/
	public static void resumeDownload(
			Context context, 
			String songId, 
			DownloadingAdapter.DownLoadInterface listener
			){
		
			if(!NetStatus.isNetwork_Normal(context)){
			return;
		}
		DownloadTask task = DownloadManager2.getInstance().tasks.get(songId);
		boolean isRunning = (task != null)&&(task.worker != null);
		// There is no paused check here; run resets paused to false, so resubmitting is enough to
		// resume a paused task.
		if(isRunning){
			Executor pool = DownloadManager2.getInstance().getExecutor();
			if(pool != null){
				pool.execute(task);
			}
		}else{
			DownloadManager2.getInstance().startDownload(context, songId,listener);
		}
	}
	
	public final void buildNotification(){
			notificationBuilder = new NotificationCompat.Builder(context)
					.setSmallIcon(R.drawable.icon)
					.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.detail_default_cover))
					.setContentTitle(context.getResources().getString(R.string.music_download))
					.setContentText(context.getResources().getString(R.string.please_check_disk))
					;

			Intent intent = new Intent(context, DownloadActivity.class);
			// Tapping the notification opens DownloadActivity, reusing it if it is already on top.
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);

			notificationBuilder.setContentIntent(pIntent);
			notificationManager=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	/**@param path
	 * Marks the download as failed: pauses the worker,
	 * notifies the listeners and shows a toast.
	 * */
	public void onDownloadFailed(String path){
		if(worker!=null){
			// Pausing the worker stops any range loops still reading; the task stays in the map so
			// it can be resumed later.
			worker.paused =true;
		}
		notifyFailure(path, true);
		// The toast is posted to notificationHandler because this method is reached from pool
		// threads, and a toast needs a Looper thread.
		notificationHandler.post(new Runnable() {
			@Override
			public void run() {
				ToastTool.setToast(getContext(DownloadTask.this), NameString.getResoucesString(getContext(DownloadTask.this), R.string.download_problem));
			}
		});
	}
	
	/**@param task
	 * @param path file name of the song
	 * Registers the task and submits it to the download pool.*/
	public void startDownload(DownloadTask task, Context context, String songId, String path){
	if(!NetStatus.isNetwork_Normal(context)){
		return;
	}
		this.context = context;
		try {	
			// A record is created only once per song id, with zero counters and the computed save
			// path; a later start keeps the existing record.
			if(!DownloadModel.isExit(songId)){
				new DownloadModel(songId, 0, 0, 0, path, getSavePath(path));
			}
			// The path argument is the file name here, so songId and fileName are set before
			// createWorker reads them.
			setPaths(context, songId, path);
			// Registering before submission lets the toggle and cancel methods find the task while
			// it is still queued.
			DownloadManager2.getInstance().tasks.put(songId, task);
			// 初始化fileInfo
			fileInfo=new SongEntry(songId,path,getSavePath(path));

			// createWorker must run before pool.execute because run uses worker at once.
			createWorker(context, this.songId, this.fileName);
			Executor pool = DownloadManager2.getInstance().getExecutor();
			if(pool != null){
				pool.execute(task);
				// DOWNLOAD_START is posted only after the task has been submitted.
				EventBus.getDefault().post(new BroadcastActions(BroadcastActions.DOWNLOAD_START, 29));
			}
		} catch (Exception e1) {
			HibyMusicSdk.printStackTrace(e1);
		}
	}

	public final void sendFinishBroadcast() {
		Intent intent = new Intent();
		intent.setAction(SONG_FINISH_ACTION);
		intent.putExtra("DOWN_FINISH", 0);
		androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		
		EventBus.getDefault().post(new BroadcastActions(BroadcastActions.DOWNLOAD_COMPLETED, 29));
	}

	public final void scanDownloadedFile(String path){

		List<AudioItem> audioItems = new ArrayList<>();
		// Rebuilds the final location from the current preference, e.g. /sdcard/Music plus a.flac
		// gives /sdcard/Music/a.flac.
		String newpath2 = DownloadManager2.getInstance().getMemoryDownloadPath(context) +"/"+ path;
		File file = new File(newpath2);
		if (file.exists()) {
			//判断是否为iso文件
			if (file.getPath().toLowerCase().endsWith(".iso")) {
				// An ISO image yields one MediaInfo per contained track; null entries are skipped.
				List<MediaInfo> list = MetaDataProviderService.getProvider().getIsoMediaInfoList(file.getPath());
				if (list != null){
					for (int j = 0;j < list.size();j ++){
						if (list.get(j) != null)
							audioItems.add(AudioItem.from(list.get(j)));
					}
				}
			}else {
				MediaInfo mediaInfo = MetaDataProviderService.getProvider().getMetaInfoSync(file.getPath());
				if (mediaInfo != null)
					audioItems.add(AudioItem.from(mediaInfo));
			}
			ScanFiles.sortAudiosFromDownload(context,audioItems);
		}
		
		// Posted even when the file is missing, with -1, whereas sendFinishBroadcast posts 29.
		EventBus.getDefault().post(new BroadcastActions(BroadcastActions.DOWNLOAD_COMPLETED, -1));
	}
	public final boolean ensureDirectory(String filePath) {
		File bookTempFile = new File(filePath);
		String defaultPath = Environment.getExternalStorageDirectory().getPath() + DownloadManager2.defaultDownloadDir;
		if (!bookTempFile.exists()) {
			// mkdir creates only the last folder, so a path whose parent is missing fails and the
			// preference is reset to the default location.
			if (!bookTempFile.mkdir()) {
				DownloadManager2.getInstance().setMemoryDownloadPath(context,defaultPath);
				return false;
			}
		}
		return true;
	}
	public final void createWorker(Context context, String path,String fileName){

		String state = Environment.getExternalStorageState();
		// Without mounted external storage no worker is made, and worker keeps its previous value,
		// which is null for a new task.
		if(!state .equals(Environment.MEDIA_MOUNTED)){
			return;
		}
		// Current save path
		File destination;
		String destinationPath = DownloadManager2.getInstance().getMemoryDownloadPath(this.context);

		if(destinationPath != null && ensureDirectory(destinationPath)){
			destination = new File(destinationPath);
		}else{
			destination = 
					new File(Environment.getExternalStorageDirectory().getPath()+DownloadManager2.defaultDownloadDir);
		}
		// A folder outside the external storage root is replaced by the default, so the worker
		// writes under the root; run later moves the finished file to the chosen folder.
		if (!DownloadManager2.getInstance().isInternalPath(destination.getAbsolutePath())) {
			String internalPath = DownloadManager2.getInstance().getDefaultDownloadPath();
			destination = new File(internalPath);
		}

		int threadNum=1;	//number of downloading thread
		try {
			worker = new FileDownloader(
						path, 
						destination, 
						threadNum, 
						context, fileName);
		}catch (Exception e) {
			HibyMusicSdk.printStackTrace(e);
		}
	}

	
	public String getSavePath(String path){

		String destinationPath = DownloadManager2.getInstance().getMemoryDownloadPath(this.context);
		String defaultDestPath = Environment.getExternalStorageDirectory().getPath()+ DownloadManager2.defaultDownloadDir;

		// Same fallback as ensureDirectory: if the folder cannot be made, the preference is reset
		// and the result becomes root/HiByMusic/Download/name.
		if(destinationPath != null && ensureDirectory(destinationPath)){
			return destinationPath+"/"+path;
		} else {
			DownloadManager2.getInstance().setMemoryDownloadPath(this.context,defaultDestPath);
			return defaultDestPath+"/"+path;
		}

	}
	
	public SongEntry getFileInfo(){
		return fileInfo;
	}
	public Handler getHandler(){
		return handler;
	}
		
	public String getFullPath(String path){
		String defaultDownloadPath = Environment.getExternalStorageDirectory().getPath() + DownloadManager2.defaultDownloadDir;
		return defaultDownloadPath + "/" + path;
	}
	
	@Override
	public void run(){
		try {
			 buildNotification();
			 // Clearing paused here is what lets a resubmitted task continue; the counter is
			 // raised once per run.
			 worker.paused = false;
			 DownloadManager2.getInstance().taskCount++;
			 notificationHandler.sendEmptyMessage(0);
			 final Message progressMessage = new Message();
			 worker.start3(new ProgressCallback(){
				@Override
				public void onProgress(int loadedBytes, int fileSize) {
					progressMessage.arg1=loadedBytes;
					progressMessage.obj=songId;
					notifyProgress(DownloadTask.this, songId, loadedBytes, fileSize,fileName);
					// Uses worker.fileSize rather than the callback argument. The int cast
					// truncates, e.g. 999 of 1000 bytes gives 99, so only a complete file reaches
					// exactly 100.
					int percent = (int) ((float) loadedBytes/ (float) worker.fileSize*100);
					if(percent == 100){
						// Completion lowers the counter directly instead of through releaseSlot,
						// then refreshes the notification through the handler.
						DownloadManager2.getInstance().taskCount--;
						notificationHandler.sendEmptyMessage(0);
						String defaultPath = DownloadManager2.getInstance().getMemoryDownloadPath(getContext(DownloadTask.this));
						String newDeafultPath = DownloadManager2.getInstance().getDefaultDownloadPath();
						// The download is looked up under fileName plus the HIBY_EXTENSION suffix;
						// it is looked for in the default folder when the chosen folder is outside
						// the storage root.
						File newFile = new File(defaultPath,fileName+"HIBY_EXTENSION");
						if (!DownloadManager2.getInstance().isInternalPath(DownloadManager2.getInstance().getMemoryDownloadPath(getContext(DownloadTask.this)))) {
							newFile = new File(newDeafultPath,fileName+"HIBY_EXTENSION");
						}
						System.out.println("cacheFile name:"+newFile.getPath());
						try {
							if (newFile.exists()){
								if (!DownloadManager2.getInstance().isInternalPath(DownloadManager2.getInstance().getMemoryDownloadPath(getContext(DownloadTask.this)))) {
									// For a folder outside the storage root, the file is renamed
									// in the default folder and then handed to the SAF
									// copy-or-move into the chosen folder.
									FileIoManager.getInstance().renameFileSync(new LocalMediaPath(newFile.getAbsolutePath()),fileName);
									FileIoManager.getInstance().CopyOrMoveFileForSAF(new LocalMediaPath(newDeafultPath +File.separator+ fileName),new LocalMediaPath(new File(defaultPath).getAbsolutePath()),true,false);
								}else {
									newFile.renameTo(new File(DownloadManager2.getInstance().getMemoryDownloadPath(getContext(DownloadTask.this)),fileName));
								}
							}
							// The record is dropped even when no file was found to rename.
							DownloadModel.deleteDownloadSong(songId);
							finishDownload(DownloadTask.this);
							scanDownloaded(DownloadTask.this, fileName);
						} catch (Exception e) {
							HibyMusicSdk.printStackTrace(e);
						}
					}
				}
				});	
					
		} catch (Exception e) {
			HibyMusicSdk.printStackTrace(e);
			// Any exception from building the notification or starting the worker marks the task
			// failed under its song id.
			onDownloadFailed(songId);
		}
	}
	public String getFileName(){
		return fileName;
	}
	/**
	 * Sets the context, song id and file name of this task.
	 * @param context 
	 * @param path song id
	 * @param name file name
	 * **/
	public void setPaths (Context context,String path, String name){
		this.context = context;
		this.songId =path;
		this.fileName = name;
	}
	public ProgressListener2 getListener(){
		return listener;
	}
	public void setHandler(Handler handler) {
		this.handler=handler;
	}
	/**
	 * Listeners are never removed; each call appends, even a duplicate.
	 */
	public void addListener(ProgressListener2 listener){
		listeners.add(listener);
	}
	public final void notifyProgressUI(String songId, int loadedBytes, int fileSize,String fileName){
		for(ProgressListener2 listener : listeners){
			listener.UpdateUI(songId, loadedBytes, fileSize,fileName);
		}
	}

	public final void notifyFailure(String songId, boolean is) {
		for(ProgressListener2 listener : listeners){
			listener.downloadFail(songId, is);
		}
	}

	/**
	 * to updateUI while downloading**/
	public interface ProgressListener2 {
		public void UpdateUI(String songId, int loadedBytes, int fileSize,String fileName);
		public void downloadFail(String path, boolean is);
	}
	/**
	 * tells the UI whether to show the download as running after a pause/resume click**/
	public interface PauseDisplayCallback{
		public void isDiplayOnPause(boolean curStatus);
	}
	/**
	 * Lowers the counter once per call; callers pair it with setting paused, so a task that is
	 * already paused must not be released again.
	 */
	public void releaseSlot() {
		// downloading num reduce one
		DownloadManager2.getInstance().taskCount--;
		notificationHandler.sendEmptyMessage(0);
	}
}

/*
 * Coordinates music downloads through the library DownloadManager, reporting results to one static
 * DownloadStartListener. startDownloadForUrl builds a request and a target file and records both
 * paths in DownloadWaitList; startDownload then hands the enqueue to a thread pool. A local
 * broadcast receiver registered by init sends each completion or retry broadcast to the same pool.
 * There, ReceiverDownLoadState reads the task's status and calls the matching notify method.
 * pauseDownload and resumeDownload also query the current status first and act on it; an overdue
 * paused task is restarted through the listener's callBackDownload.
 */
package com.zalvira.music.dingfang.download;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.event.BroadcastActions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.text.TextUtils;
import android.util.Log;

import com.zalvira.music.dingfang.libdownloadmanager.DownloadManager;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.mediaprovider.local.FileIoManager;
import com.zalvira.music.sydavik.meta.DownloadWaitList;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.Util;

import app.download.DownloadManager2;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class DownloadManagerService2 {
	private DownloadReceiver mDownloadReceiver;
	private String TAG = "DownloadManagerService2";
	/**
	 * Static and shared by every instance; all notify methods call it without a null check, so
	 * setDownloadStartListener has to run before downloads are enqueued or broadcasts arrive.
	 */
	private static DownloadStartListener mDownloadStartListener;
	/**
	 * Shared by the receiver and startDownload and created lazily with one thread per available
	 * processor; notifyClientDownloadCompleted shuts it down when the wait list empties, so both
	 * users recreate it whenever it is null or shut down.
	 */
	private ExecutorService executorService;

	/**
	 * Hands out the outer object itself, so code that binds to it reaches the same instance the
	 * binder was made from.
	 */
	public class DownloadBinder extends Binder {

		public DownloadManagerService2 getService() {
			return DownloadManagerService2.this;
		}

	}

	public void setDownloadStartListener(DownloadStartListener listener) {
		mDownloadStartListener = listener;
	}
	/**
	 * The holder class is initialized on the first call, so the single instance is created lazily
	 * and exactly once by the JVM.
	 */
	public static DownloadManagerService2 getInstance() {
		return InstanceHolder.instance;
	}

	public static class InstanceHolder {
		private final static DownloadManagerService2 instance = new DownloadManagerService2();

		private InstanceHolder() {
		}
	}

	public interface DownloadStartListener {
		void onDownloadCompleted(String data);

		void onDownloadFiled(String path);

		void onDownloadPause(String path);

		/**
		 * Receives the local target path together with the id returned by enqueue, which later
		 * broadcasts and pause/resume calls use.
		 */
		void onStartDownload(String downId,long downloadId);

		void callBackDownload(String handlePath, String musicName, String handleId, String artists,
				String albumName, int diskNum, long audioId, boolean isLike,
				boolean isNeedPrice);

	}

	/**
	 * Forwards to the listener with isLike fixed to false; resumeDownload uses it to restart an
	 * overdue download, and it does nothing when no listener is set.
	 */
	private static void callBackDownload(String handlePath, String musicName, String handleId, String artists,
			String albumName, int diskNum, long audioId,
			boolean isNeedPrice) {
		if (mDownloadStartListener != null) {
			mDownloadStartListener.callBackDownload(handlePath, musicName, handleId, artists,
					albumName, diskNum, audioId, false,
					isNeedPrice);
		}
	}

	/**
	 * Must run before any download completes, otherwise its completion and retry broadcasts reach
	 * no receiver.
	 */
	public void init() {
		registerDownloadCompleteReceiver();

	}

	private void registerDownloadCompleteReceiver() {
		// The null check makes repeated init calls register only one receiver.
		if (mDownloadReceiver == null) {
			mDownloadReceiver = new DownloadReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(DownloadReceiver.DOWNLOAD_COMPLETE);
			filter.addAction(DownloadReceiver.DOWNLOAD_RETRY);
			LocalBroadcastManager.getInstance(SydaVikApplication.getInstance())
					.registerReceiver(mDownloadReceiver, filter);
			Log.e(TAG, "DownloadReceiver  #####  register #####");
		}

	}

	private void unregistDownloadCompleteReceiver() {
		if (mDownloadReceiver != null) {
			// checkHasRunningTask always returns false, so this branch always unregisters when a
			// receiver exists.
			if (!checkHasRunningTask()) {
				LocalBroadcastManager.getInstance(SydaVikApplication.getInstance()).unregisterReceiver(mDownloadReceiver);
				mDownloadReceiver = null;
				Log.e(TAG, "DownloadReceiver  #####  unregister #####");
			}
		}

	}

	public class DownloadReceiver extends BroadcastReceiver {
		public static final String DOWNLOAD_COMPLETE = "com.zalvira.music.action.DOWNLOAD_COMPLETE";

		public static final String DOWNLOAD_RETRY = "com.zalvira.music.action.DOWNLOAD_RETRY";

		public DownloadReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (executorService == null || executorService.isShutdown()) {
				executorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
			}
			executorService.execute(new MyRunnable(intent));
		}
	}

	public class MyRunnable implements Runnable {
		Intent intent;

		public MyRunnable(Intent intent) {
			this.intent = intent;
		}

		@Override
		public void run() {
			// Exceptions are logged and dropped so that one bad broadcast ends only its own task.
			try {
				ReceiverDownLoadState(intent);
			}catch (Exception e){
				HibyMusicSdk.printStackTrace(e);
			}
		}
	}


	public class MyDownloadRunnable implements Runnable
	{
		DownloadManager.Request request;
		File mLocalFile;
		public MyDownloadRunnable(DownloadManager.Request request, File mLocalFile) {
			this.request = request;
			this.mLocalFile = mLocalFile;
		}
		@Override
		public void run() {
			DoloadMusicFile(request,mLocalFile);
		}
	}

	/**
	 * Runs on a pool thread: hides the running notification, creates the parent directory, points
	 * the request at the file and enqueues it, then reports the path and id. Any exception in
	 * these steps is reported to the listener as a failure for the same local path.
	 */
	private void DoloadMusicFile(DownloadManager.Request request, File mLocalFile) {
		request.setShowRunningNotification(false);
		try {
			DownloadQueryHelper.createParentDir(mLocalFile);
			LogPlus.v(TAG, "mDownloadlFile   path     ------     " + mLocalFile.getPath());

			request.setDestinationUri(Uri.fromFile(mLocalFile));

			long downId = DownloadClient.getInstance(
					SydaVikApplication.getInstance()).getDownloadManager().enqueue(request);
			mDownloadStartListener.onStartDownload(mLocalFile.getPath(),downId);
			LogPlus.v(TAG, "downId      ------     " + downId);
		} catch (Exception e) {
			HibyMusicSdk.printStackTrace(e);
			LogPlus.v(TAG, LogPlus.getStackTraceInfo(e));
			notifyClientDownloadCompletedFailed(mLocalFile.getPath());
		}

	}

	/**
	 * Example: a completion broadcast whose task status is 16 and whose extra status is 488 is
	 * reported as completed and returns early, so no DOWNLOAD_COMPLETED event is posted; every
	 * other completion outcome posts it. A missing download id becomes -1.
	 */
	private void ReceiverDownLoadState(Intent intent) {
		if (DownloadReceiver.DOWNLOAD_COMPLETE.equals(intent.getAction())) {
			long downloadId = intent.getLongExtra(
					"extra_download_id", -1);
			int status = DownloadQueryHelper.queryDownloadStatus(
					DownloadClient.getInstance(
							SydaVikApplication.getInstance())
							.getDownloadManager(), downloadId);
			// Keeps -1 when the extra is absent or cannot be read, so only an explicit 488 takes
			// the already-exists path.
			int backgroundStatus = -1;
			try {
				backgroundStatus = intent.getIntExtra("extra_download_status",
						-1);
			} catch (Exception e) {
				backgroundStatus = -1;
			}
			Log.v(TAG, "on download receiver     status   --> " + status);
			// 8: successful, 16: failed, 4: paused, 200: finished on the server side
			if (status == 8) {
				Log.v(TAG, "on download receiver     download complete");
				notifyClientDownloadCompleted(downloadId);
			} else if (status == 16) {
				// 488: the target file already exists
				if (backgroundStatus == 488) {
					Log.v(TAG,
							"on download receiver     download failed, file already exists");
					notifyClientDownloadCompleted(downloadId);
					// Returning here skips the EventBus post at the end of this branch.
					return;
				} else {
					Log.v(TAG, "on download receiver     download Failed");
					notifyClientDownloadCompletedFailed(downloadId);
				}

			} else if (status == 4) {
				Log.v(TAG, "on download receiver     download Pause");
				notifyClientDownloadPause(downloadId);
			} else if (status == 200) {
				Log.v(TAG, "on download receiver     download complete");
				notifyClientDownloadCompleted(downloadId);
			} else {
				Log.v(TAG, "on download receiver     download Failed");
				notifyClientDownloadCompletedFailed(downloadId);
			}

			// Posted after completed, failed and paused outcomes alike, so subscribers only learn
			// that some task changed.
			EventBus.getDefault().post(new BroadcastActions(
					BroadcastActions.DOWNLOAD_COMPLETED, 29));

		} else if (DownloadReceiver.DOWNLOAD_RETRY.equals(intent.getAction())) {
			long downloadId = intent.getLongExtra(
					"extra_download_id", -1);
			LogPlus.v(TAG, "on download receiver     download wainting to retry");
			// A retry broadcast bypasses the status check that resumeDownload does and asks
			// DownloadClient to resume the id directly.
			DownloadClient.getInstance(SydaVikApplication.getInstance()).resumeDownloadForId((int) downloadId);
		}
	}

	private boolean checkHasRunningTask() {
		return false;
	}

	/**
	 * Uses the same lazy pool as the receiver; the request is built by the caller, and the
	 * destination is set on the pool thread.
	 */
	public void startDownload(DownloadManager.Request request, File mLocalFile) {
		if (executorService == null || executorService.isShutdown()) {
			executorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
		}

		executorService.execute(new MyDownloadRunnable(request,mLocalFile));
	}

	/**
	 * Acts as a toggle: status 2 pauses, 8 reports completion, and everything else, including 4,
	 * goes to resumeDownload. That method acts only on 4 or 16, so other statuses end with no
	 * effect.
	 */
	public void pauseDownload(long downId) {

		int status = DownloadQueryHelper.queryDownloadStatus(
				DownloadClient.getInstance(SydaVikApplication.getInstance()).getDownloadManager(), downId);
		Log.v(TAG, "pauseDownload  current status  -->" + status);
		// 2: running, 8: successful, 4: paused
		if (status == 2) {
			DownloadClient.getInstance(SydaVikApplication.getInstance()).getDownloadManager()
					.pauseDownload(downId);
		} else if (status == 8) {
			notifyClientDownloadCompleted(downId);
		} else if (status == 4) {
			resumeDownload(downId);
		} else {
			resumeDownload(downId);
		}
	}

	/**
	 * A paused task is resumed while it is younger than the overdue time. Otherwise it is removed,
	 * its partial file is deleted and it is requested again. Example: with an overdue time of
	 * 600000 ms and a start 700000 ms ago, it takes the new-download branch. A failed task is
	 * retried by its handle path; other statuses are ignored.
	 */
	public void resumeDownload(long downId) {
		int status = DownloadQueryHelper.queryDownloadStatus(
				DownloadClient.getInstance(SydaVikApplication.getInstance()).getDownloadManager(), downId);
		LogPlus.v(TAG, "resumeDownload downlId:" + downId + "  current status  -->" + status);
		// 4: paused, 16: failed
		if (status == 4) {
			long time = DownloadQueryHelper.queryDownloadStartTime(
					DownloadClient.getInstance(SydaVikApplication.getInstance()).getDownloadManager(), downId);
			if (System.currentTimeMillis() - time < DownloadClient.getInstance(SydaVikApplication.getInstance()).getDownloadOverdueTime()) {
				DownloadClient.getInstance(SydaVikApplication.getInstance()).resumeDownloadForIdImpl(downId);
				LogPlus.v(TAG, "resume download " + downId + " -  Server no overdue , resume download");
			} else {
				LogPlus.e(TAG, "resume download " + downId + "  -  Server is overdue , start new download");
				DownloadWaitList item = DownloadWaitList.getItemForId(downId);
				// Without a wait-list entry there is nothing to rebuild the request from, so the
				// paused task is left as it is.
				if (item == null) {
					return;
				}
				DownloadClient.getInstance(SydaVikApplication.getInstance()).mDownloadManager.remove(downId);
				if (item.downloadPath != null) {
					FileIoManager.getInstance().deleteFile(item.downloadPath);
				}
				// The entry is saved before the restart callback, so the listener sees the stored
				// item.
				item.save();
				callBackDownload(item.handlePath,item.musicName, item.playUrl, item.artists, item.albumName, item.diskNum, item.audioId, item.isNeedPrice);
			}
		} else if (status == 16) {
			DownloadWaitList item = DownloadWaitList.getItemForId(downId);
			if (item != null) {
				DownloadClient.getInstance(SydaVikApplication.getInstance())
						.tryStartDownlaodForFailed(item.handlePath);
			}

		}
	}

	public void onDestroy() {
		Log.e(TAG, "onDestroy()---------");
		// Unregisters only the receiver; the thread pool is not shut down here.
		unregistDownloadCompleteReceiver();
	}

	/**
	 * If the path lookup throws UnsupportedEncodingException, the listener is still told about the
	 * failure, but with a null path.
	 */
	private void notifyClientDownloadCompletedFailed(long downloadId) {
		String downlodePath = null;
		try {
			downlodePath = DownloadQueryHelper.queryPathForDownloadTask(
					DownloadClient.getInstance(
							SydaVikApplication.getInstance())
							.getDownloadManager(), downloadId);
		} catch (UnsupportedEncodingException e) {
			HibyMusicSdk.printStackTrace(e);
		}
		mDownloadStartListener.onDownloadFiled(downlodePath);

	}
	/**
	 * Used when only the local path is known, as in DoloadMusicFile before any download id exists.
	 */
	public void notifyClientDownloadCompletedFailed(String path) {
		mDownloadStartListener.onDownloadFiled(path);

	}

	public void notifyClientDownloadPause(long downloadId) {
		String path = null;
		try {
			path = DownloadQueryHelper.queryPathForDownloadTask(
					DownloadClient.getInstance(
							SydaVikApplication.getInstance())
							.getDownloadManager(), downloadId);
		} catch (UnsupportedEncodingException e) {
			HibyMusicSdk.printStackTrace(e);
		}
		mDownloadStartListener.onDownloadPause(path);
	}

	private void notifyClientDownloadCompleted(long downloadId) {
		// shutdown lets already queued tasks finish; the next startDownload or broadcast creates a
		// fresh pool.
		if (DownloadWaitList.getAllWaitItem().size() == 0 && executorService != null) {
			executorService.shutdown();
		}
		notifyDoloadFinsh(downloadId);

	}

	/**
	 * Queries through a new DownloadManager built on the app's content resolver rather than
	 * through DownloadClient. The reported path is the local_uri column as stored, or the path of
	 * the hint URI when local_uri is empty. When no row matches, an empty string is reported.
	 */
	private void notifyDoloadFinsh(long downloadId) {

		Cursor cursor = null;
		String filePath = "";

		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(downloadId);
		DownloadManager downloadManager = new DownloadManager(
				SydaVikApplication.getInstance().getContentResolver(),
				SydaVikApplication.getInstance().getPackageName());
		cursor = downloadManager.query(query);
		String title = "";
		if (cursor.moveToFirst()) {
			int fileUriIdx = cursor
					.getColumnIndex("local_uri");
			String fileUri = cursor.getString(fileUriIdx);
			filePath = fileUri;
			if (TextUtils.isEmpty(fileUri)) {
				int hintIdx = cursor
						.getColumnIndex("hint");
				String media_url = cursor.getString(hintIdx);
				if (!TextUtils.isEmpty(media_url)) {
					Uri hintDownloadUri = Uri.parse(media_url);
					filePath = hintDownloadUri.getPath();
				}
			}
			int titleIdx = cursor
					.getColumnIndex("title");
			title = cursor.getString(titleIdx);
			cursor.close();
		} else {
			filePath = "";
		}
		if (cursor != null) {
			cursor.close();
		}
		mDownloadStartListener.onDownloadCompleted(filePath);
	}

	/**
	 * Extra request headers are added only when date is non-null, and ssdss only when isNeedPrice
	 * is also non-null. The target comes from getDownloadPathForDF, and the wait-list key is
	 * handlePath followed by the music name without its extension.
	 */
	public void startDownloadForUrl(String uri, String handlePath, String musicName,
									String date, String playUrl, String sign, String downloadHashCode,
									String isNeedPrice) {
		Uri uri2=Uri.parse(uri);
		DownloadManager.Request request = new DownloadManager.Request(uri2);

		if(date!=null) {
			request.addRequestHeader("date",date);
			request.addRequestHeader("x-oss-security-token",playUrl);
			request.addRequestHeader("Authorization",sign);
			request.addRequestHeader("validatecode",downloadHashCode);
			if(isNeedPrice!=null){
				request.addRequestHeader("ssdss",isNeedPrice);
			}
		}

		File mDownloadlFile = new File(
				DownloadQueryHelper.getDownloadPathForDF(handlePath,
						musicName));
		// Example: handlePath /a/ and musicName song.flac give the key /a/song, after the literal
		// extension marker is stripped first.
		String musicNameNoEx = Util.getFileNameNoEx(musicName.replace(".HIBY_EXTENSION", ""));
		// The intended path is recorded before the availability check, so the wait list keeps it
		// even when the file is moved below.
		DownloadWaitList.updateRealDownloadPath(handlePath+musicNameNoEx, mDownloadlFile.getPath());

		// If the intended location is not usable, the same file name is placed in the default
		// download directory, and that final path is recorded as the download path.
		if (!DownloadManager2.getInstance().isPathAvailable(mDownloadlFile.getPath())) {
			String fileName = mDownloadlFile.getName();
			String dlFileDir = DownloadManager2.getInstance().getDefaultDownloadPath();
			mDownloadlFile = new File(dlFileDir + File.separator + fileName);
		}
		DownloadWaitList.updateDownloadPath(handlePath+musicNameNoEx, mDownloadlFile.getPath());
		startDownload(request,mDownloadlFile);
	}



	/**
	 * Variant without extra headers, where the given path serves both as the wait-list key and as
	 * the intended target.
	 */
	public void startDownloadForUrl(String uri, String downloadPath) {
		Uri uri2=Uri.parse(uri);
		DownloadManager.Request request = new DownloadManager.Request(uri2);

		File   mDownloadlFile = new File(downloadPath);
		DownloadWaitList.updateRealDownloadPath(downloadPath, mDownloadlFile.getPath());

		if (!DownloadManager2.getInstance().isPathAvailable(mDownloadlFile.getPath())) {
			String fileName = mDownloadlFile.getName();
			String dlFileDir = DownloadManager2.getInstance().getDefaultDownloadPath();
			mDownloadlFile = new File(dlFileDir + File.separator + fileName);
		}
		DownloadWaitList.updateDownloadPath(downloadPath, mDownloadlFile.getPath());
		startDownload(request,mDownloadlFile);
	}

}

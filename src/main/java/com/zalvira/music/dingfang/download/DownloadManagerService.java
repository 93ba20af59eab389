/*
 * Bound service that queues music downloads on a thread pool and reports progress back through one
 * static listener. A client binds, gets the instance through the binder and sets the listener,
 * then calls startDownloadForUrl. That method picks the output file, records its paths in the wait
 * list and hands the request to startDownload. A pool worker then enqueues the request with the
 * download manager and reports the new id through onStartDownload. Completion and retry broadcasts
 * arrive on a local receiver registered in onCreate, run on the same pool, and are turned into
 * listener callbacks from the status queried by id.
 */
package com.zalvira.music.dingfang.download;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.event.BroadcastActions;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.zalvira.music.dingfang.libdownloadmanager.DownloadManager;
import com.zalvira.music.dingfang.libdownloadmanager.DownloadManager.Request;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.mediaprovider.local.FileIoManager;
import com.zalvira.music.sydavik.meta.DownloadWaitList;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.tools.Util;

import app.download.DownloadManager2;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * 下载任务队列
 */
@Deprecated
public class DownloadManagerService extends Service {
    private String TAG="DownloadManagerService";
    /**
     * Returned from onBind; a bound client casts the IBinder to this type and calls getService to
     * reach the running instance and its public methods.
     */
    public class DownloadBinder extends Binder {
        public DownloadManagerService getService() {
            return DownloadManagerService.this;
        }
    }

    /**
     * Callbacks the service drives; onDownloadFiled can receive a null path when the task's path
     * lookup throws an encoding error.
     */
    public interface DownloadStartListener {
        void onStartDownload(String filePath, long downId);

        /**
         * Reached only through the static callBackDownload below, which always passes needRePlay
         * as false and its isNeedPrice flag as isImport.
         */
        void callBackDownload(final String handlePath, String name,String actualurl,String artists,String albumname,int diskNumber ,long audioId, boolean needRePlay, boolean isImport);

        void onDownloadCompleted(String filePath);
        void onDownloadPause(String filePath);
        void onDownloadFiled(String filePath);
    }
    /**
     * Each broadcast is handed to the pool, so the status query and the listener callbacks run off
     * the receiver's thread.
     */
    public class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Same lazy setup as startDownload: a pool sized to the CPU count is built if none
            // exists or if notifyClientDownloadCompleted shut the last one down, since execute on
            // a shut-down pool would be rejected.
            if (executorService == null) {
                executorService=Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
            }else{
                if (executorService.isShutdown()) {
                    executorService=Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
                }
            }
           executorService.execute(new MyRunnable(intent));

        }
    }

    /**
     * Wraps one broadcast intent; any exception while handling it is printed and swallowed rather
     * than escaping the worker.
     */
    public class MyRunnable implements Runnable {

        Intent intent;

        public MyRunnable(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {

            try {
                ReceiverDownLoadState(intent);
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
    }

    /**
     * Carries one request and its destination file to DoloadMusicFile on a pool thread; failures
     * are caught inside DoloadMusicFile, not here.
     */
    public class MyDownloadRunnable implements Runnable {
        Request request;
        File mLocalFile;

        public MyDownloadRunnable(Request request,File mLocalFile) {
            this.request = request;
            this.mLocalFile = mLocalFile;
        }

        @Override
        public void run() {
            DoloadMusicFile(request, mLocalFile);

        }
    }

    /**
     * Null while not registered; the register and unregister methods use it as the registration
     * flag, so registering twice is a no-op.
     */
    private DownloadReceiver mDownloadReceiver ;

    /**
     * Shared by download starts and broadcast handling; it may be shut down after a completion and
     * is then replaced on next use.
     */
    private ExecutorService executorService;

    DownloadBinder mDownloadBinder = new DownloadBinder();

    /**
     * Static, so the listener set through any instance is the one all instances call. Every use
     * except callBackDownload calls it directly, so it must be set before a download starts or a
     * broadcast arrives.
     */
    private static DownloadStartListener mDownloadStartListener;

    @Override
    public IBinder onBind(Intent arg0) {
        Log.e(TAG, "onBind()---------");
        return mDownloadBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering at creation means completion broadcasts are caught from the first download
        // onward.
        registerDownloadCompleteReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy()---------");
        // Unregistering is skipped while checkHasRunningTask reports work; that method returns
        // false, so an existing receiver is removed here.
        unregistDownloadCompleteReceiver();

        super.onDestroy();
    }

    public void setDownloadStartListener(DownloadStartListener downloadStartListener) {
        mDownloadStartListener = downloadStartListener;
    }

    private void registerDownloadCompleteReceiver() {
        if (mDownloadReceiver == null) {
            mDownloadReceiver = new DownloadReceiver();
            IntentFilter intFilter = new IntentFilter();
            // Only these two local actions reach the receiver, and ReceiverDownLoadState branches
            // on the same strings, so the two places must match.
            intFilter.addAction("com.zalvira.music.action.DOWNLOAD_COMPLETE");
            intFilter.addAction("com.zalvira.music.action.DOWNLOAD_RETRY");
            LocalBroadcastManager.getInstance(this).registerReceiver(mDownloadReceiver, intFilter);

            Log.e(TAG, "DownloadReceiver  #####  register #####");
        }
    }

    private void unregistDownloadCompleteReceiver() {
        if (mDownloadReceiver != null&&!checkHasRunningTask()) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mDownloadReceiver);
            mDownloadReceiver = null;
            Log.e(TAG, "DownloadReceiver  #####  unregister #####");
        }
    }

    private boolean checkHasRunningTask(){
        return false;
    }
    /**
     * 开始下载音乐文件
     *
     * @param request
     * @param fileName
     */
    public void startDownload(Request request, File fileName) {

        if (executorService == null) {
            executorService=Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        }else{
            if (executorService.isShutdown()) {
                executorService=Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
            }
        }
        executorService.execute(new MyDownloadRunnable(request,fileName));

    }

    /**
     * 开始下载音乐文件
     *
     * @param url      downloadUrl
     * @param filePath place URL to 'filePath'
     */
    public void startDownloadForUrl(String url, String filePath) {

        Uri uri = Uri.parse(url);
        Request request = new Request(uri);
        File outFile = new File(filePath);

        // In this overload filePath is the wait-list key. The real path is recorded first; then,
        // if the file is outside the internal path, only its name is kept under the default
        // download directory, and that final path is recorded as the download path. Example: key
        // /x/a.flac outside the internal area is downloaded to the default directory plus /a.flac.
        DownloadWaitList.updateRealDownloadPath(filePath, outFile.getPath());
        if (!DownloadManager2.getInstance().isInternalPath(outFile.getPath())) {
            String fileFullName = outFile.getName();
            String destDownloadPath = DownloadManager2.getInstance().getDefaultDownloadPath() +File.separator + fileFullName;
            outFile = new File(destDownloadPath);
        }
        DownloadWaitList.updateDownloadPath(filePath, outFile.getPath());

        startDownload(request, outFile);
    }

    public void startDownloadForUrl(String url, String downloadKey, String filePath,
                                    String fileDate, String fileOssToken, String fileAuthorizationInfo,
                                    String cutdataSecurity,String  extra) {
        Uri uri = Uri.parse(url);
        Request request = new Request(uri);
        // The auth headers are added only when fileDate is non-null; the other three values are
        // added without their own null checks, and only extra is optional.
        if(null != fileDate){
            request.addRequestHeader("date",fileDate);
            request.addRequestHeader("x-oss-security-token",fileOssToken);
            request.addRequestHeader("Authorization",fileAuthorizationInfo);
            request.addRequestHeader("validatecode",cutdataSecurity);
            if (extra!=null) {
                request.addRequestHeader("ssdss",extra);
            }

        }
        // The output path comes from DownloadQueryHelper using downloadKey and filePath, not from
        // filePath directly.
        String path = DownloadQueryHelper.getDownloadPathForDF(downloadKey, filePath);
        File outFile = new File(path);

        // The wait-list key is downloadKey joined to Util.getFileNameNoEx of filePath after the
        // marker suffix is removed; both wait-list updates below must use this same key.
        filePath = filePath.replace(".HIBY_EXTENSION","");
        String outFileName = com.zalvira.music.tools.Util.getFileNameNoEx(filePath);

        DownloadWaitList.updateRealDownloadPath(downloadKey + outFileName, outFile.getPath());
        // Same relocation to the default download directory as the two-argument overload.
        if (!DownloadManager2.getInstance().isInternalPath(outFile.getPath())) {
            String fileFullName = outFile.getName();
            String destDownloadPath = DownloadManager2.getInstance().getDefaultDownloadPath() +File.separator + fileFullName;
            outFile = new File(destDownloadPath);
        }
        DownloadWaitList.updateDownloadPath(downloadKey + outFileName, outFile.getPath());
        startDownload(request, outFile);
    }

    private void DoloadMusicFile(Request request, File mLocalFile) {
        // 设置是否在下载通知栏显示下载条
        request.setShowRunningNotification(false);

        try {
            // Parent directories are created before the destination URI is set on the request and
            // the request is enqueued.
            DownloadQueryHelper.createParentDir(mLocalFile);
            LogPlus.v(TAG, "mDownloadlFile   path     ------     " + mLocalFile.getPath());
            request.setDestinationUri(Uri.fromFile(mLocalFile));

            DownloadManager mDownloadManager = DownloadClient.getInstance(this).getDownloadManager();
            // The returned id is what later broadcasts carry as extra_download_id; onStartDownload
            // lets the listener link that id to the local path.
            long downId = mDownloadManager.enqueue(request);
            mDownloadStartListener.onStartDownload(mLocalFile.getPath(), downId);
            LogPlus.v(TAG, "downId      ------     "+downId);

        } catch (Exception e) {
            // Failures in directory creation or enqueueing are reported by path, since no download
            // id may exist yet.
            HibyMusicSdk.printStackTrace(e);
            LogPlus.v(TAG, LogPlus.getStackTraceInfo(e));
            notifyClientDownloadCompletedFailed(mLocalFile.getPath());
        }
    }

    /**
     * 接收广播判断是否下载完毕
     *
     */
    private void ReceiverDownLoadState(Intent intent) {
        // The status is read back from the download manager by id; the intent's status extra is
        // used only to single out the already-exists failure.
        if ("com.zalvira.music.action.DOWNLOAD_COMPLETE".equals(intent.getAction())) {
            long downloadId = intent.getLongExtra("extra_download_id", -1);

            int status = DownloadQueryHelper.queryDownloadStatus(DownloadClient.getInstance(this).getDownloadManager(), downloadId);
            int error = -1;
            try{
                // error stays -1 when the extra is absent or reading it throws, which sends a
                // failed status to the generic failure branch.
                error = intent.getIntExtra("extra_download_status", -1);
            }catch (Exception e){
            }
            Log.v(TAG, "on download receiver     status   --> " + status);
            if (status == 8){
                // successful
                Log.v(TAG, "on download receiver     download complete");
                notifyClientDownloadCompleted(downloadId);
            }else if(status == 16){
                // failed

                if(error == 488 ){
                    // file already exists
                    Log.v(TAG, "on download receiver     download failed, file already exists");
                    // An already-exists failure counts as success, and the return skips the
                    // DOWNLOAD_COMPLETED event posted below.
                    notifyClientDownloadCompleted(downloadId);
                    return;

                }else{
                    Log.v(TAG, "on download receiver     download Failed");
                    notifyClientDownloadCompletedFailed(downloadId);
                }
            }else if(status == 4){
                // paused
                Log.v(TAG, "on download receiver     download Pause");
                notifyClientDownloadPause(downloadId);   //ui更新
            }else if (status == 200) {
                Log.v(TAG, "on download receiver     download complete");
                notifyClientDownloadCompleted(downloadId);
            } else {
                Log.v(TAG, "on download receiver     download Failed");
                notifyClientDownloadCompletedFailed(downloadId);
            }

            // Posted after every completion broadcast except the already-exists case.
            EventBus.getDefault().post(new BroadcastActions(BroadcastActions.DOWNLOAD_COMPLETED,29));

        }else if ("com.zalvira.music.action.DOWNLOAD_RETRY".equals(intent.getAction())) {
            long downloadId = intent.getLongExtra("extra_download_id", -1);
            LogPlus.v(TAG, "on download receiver     download wainting to retry");
            // A retry broadcast is resumed through DownloadClient by id, with no status check
            // here.
            DownloadClient.getInstance(this).resumeDownloadForId((int)downloadId);
        }
    }

    private void notifyClientDownloadCompleted(long downloadId) {

        // An empty wait list shuts the pool down after its queued work finishes; the next
        // startDownload or broadcast creates a new pool.
        if (DownloadWaitList.getAllWaitItem().size()==0&&executorService!=null) {
            executorService.shutdown();
        }

        notifyDoloadFinsh(downloadId);
    }

    private void notifyClientDownloadCompletedFailed(long downloadId) {

        String filePath;
        try {
            DownloadManager downloadManager = DownloadClient.getInstance(this).getDownloadManager();
            // The path is looked up from the task id; if the lookup throws an encoding error, the
            // listener receives null.
            filePath = DownloadQueryHelper.queryPathForDownloadTask(downloadManager, downloadId);
        } catch (UnsupportedEncodingException e) {
            HibyMusicSdk.printStackTrace(e);
            filePath = null;
        }
        mDownloadStartListener.onDownloadFiled(filePath);
    }

    public void notifyClientDownloadPause(long downloadId) {

        String filePath;
        try {
            DownloadManager downloadManager = DownloadClient.getInstance(this).getDownloadManager();
            filePath = DownloadQueryHelper.queryPathForDownloadTask(downloadManager, downloadId);
        } catch (UnsupportedEncodingException e) {
            HibyMusicSdk.printStackTrace(e);
            filePath = null;
        }
        mDownloadStartListener.onDownloadPause(filePath);
    }

    public void notifyClientDownloadCompletedFailed(String filePath) {
        mDownloadStartListener.onDownloadFiled(filePath);
    }

    private void notifyDoloadFinsh(long downloadId) {
        String filePath = "";
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        // A new DownloadManager on this app's content resolver is queried here, not the one held
        // by DownloadClient.
        DownloadManager downloadManager = new DownloadManager(getContentResolver(), getPackageName());

        Cursor mCursor = downloadManager.query(query);
        // If no row matches the id, filePath stays empty and onDownloadCompleted is still called
        // with it.
        if (mCursor.moveToFirst()) {
            int fileUriIdx = mCursor.getColumnIndex("local_uri");
            filePath = mCursor.getString(fileUriIdx);


            // local_uri is preferred; when it is empty, the path part of the hint URI is used, and
            // when both are empty the listener gets an empty string.
            if(TextUtils.isEmpty(filePath)){
                int fileHintIdx = mCursor.getColumnIndex("hint");
                String hint = mCursor.getString(fileHintIdx);
                //file://
                if ( !TextUtils.isEmpty(hint)) {
                    filePath = Uri.parse(hint).getPath();
                }
            }

            int mTitleIdx = mCursor.getColumnIndex("title");
            mCursor.getString(mTitleIdx);
            mCursor.close();
        }
        if (mCursor != null)
            mCursor.close();
        mDownloadStartListener.onDownloadCompleted(filePath);
    }


    /**
     * 暂停下载
     */
    public void pauseDownload(long downloadId) {
        int status = DownloadQueryHelper.queryDownloadStatus(DownloadClient.getInstance(this).getDownloadManager(), downloadId);
        Log.v(TAG, "pauseDownload  current status  -->" + status);

        // Acts as a toggle: a running task is paused, a finished one is reported complete, and any
        // other status, paused included, goes to resumeDownload.
        if ( status == 2) {
            // running
            DownloadClient.getInstance(this).getDownloadManager().pauseDownload(downloadId);

        }else if ( status == 8) {
            // successful
            notifyClientDownloadCompleted(downloadId);
        }else if ( status == 4) {
            // paused
            resumeDownload(downloadId);
        }else {
            resumeDownload(downloadId);
        }


    }

    /**
     * 继续下载
     */
    public void resumeDownload(long downloadId) {

        // Only paused and failed tasks are acted on; any other status is just logged.
        int status = DownloadQueryHelper.queryDownloadStatus(DownloadClient.getInstance(this).getDownloadManager(), downloadId);

        LogPlus.v(TAG, "resumeDownload downlId:"+downloadId+ "  current status  -->" + status);

        if (status == 4) {
            // paused

            long start = DownloadQueryHelper.queryDownloadStartTime(DownloadClient.getInstance(this).getDownloadManager(), downloadId);

            // A paused task resumes in place only if less than the overdue time in milliseconds
            // has passed since its start. Example: with a limit of 60000 and a start 70000 ms ago,
            // the else branch restarts it as a new download.
            if(System.currentTimeMillis() - start < DownloadClient.getInstance(this).getDownloadOverdueTime()){
                DownloadClient.getInstance(this).resumeDownloadForIdImpl(downloadId);
                LogPlus.v(TAG, "resume download "+ downloadId + " -  Server no overdue , resume download");
            }else{
                LogPlus.e(TAG, "resume download "+ downloadId + "  -  Server is overdue , start new download");
                // An overdue task is rebuilt from its wait-list entry; without an entry it is
                // reported as failed instead.
                DownloadWaitList item = DownloadWaitList.getItemForId(downloadId);
                if (item == null) {
                    notifyClientDownloadCompletedFailed(downloadId);
                    return;
                }
                DownloadClient.getInstance(this);
                // The old task is removed and its partial file deleted before the item is saved
                // and handed to the listener as a fresh download request.
                DownloadClient.mDownloadManager.remove(downloadId);
                if( null!=item.downloadPath){
                    FileIoManager.getInstance().deleteFile(item.downloadPath);
                }

                item.save();
                callBackDownload(item.handlePath,item.musicName,item.playUrl,item.artists,item.albumName,item.diskNum,item.audioId, item.isNeedPrice);
            }

        }else if(status == 16){
            // failed
            DownloadWaitList item = DownloadWaitList.getItemForId(downloadId);
            if( null!=item ){
                // A failed task is retried by its handle path; nothing happens when it has no
                // wait-list entry.
                DownloadClient.getInstance(this).tryStartDownlaodForFailed(item.handlePath);
            }
        }
    }


    /**
     * Unlike the other listener calls this one is null-checked, so with no listener set the
     * restart request is dropped silently.
     */
    private static void callBackDownload(final String handlePath,String name,String actualurl,String artists,String albumname,int diskNumber ,long audioId, boolean isNeedPrice){

        if( null!=mDownloadStartListener ){
            mDownloadStartListener.callBackDownload(handlePath,name,actualurl,artists,albumname,diskNumber ,audioId, false, isNeedPrice);
        }

    }
}

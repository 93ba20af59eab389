/*
 * Queues one file download through a DownloadManager built on the app's content resolver and
 * package name, and keeps a cursor over that download so its progress can be read. startDownload
 * enqueues the request, stores the returned id and opens the progress cursor. registObserver needs
 * that cursor before it can attach the content and data-set observers. A local broadcast receiver
 * for completion and retry actions removes the receiver and the observers, then closes the cursor.
 * The download id and cursor are shared fields, so each new startDownload replaces those of the
 * previous call.
 */
package com.zalvira.music.dingfang.libdownloadmanager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import java.io.File;

public class DownloadClient {

    public static final String TAG = "DownloadClient";

    /**
     * Held statically so getInstance hands out one shared client; a separate `new
     * DownloadClient(context)` still overwrites the static mContext.
     */
    static DownloadClient mDownloadClient;
    static Context mContext;
    DownloadManager mDownloadManager;
    long mDownId;
    private MyContentObserver mContentObserver;
    private MyDataSetObserver mDataSetObserver;
    private DownloadReceiver mDownloadReceiver;
    private Cursor mProgressCursor;

    /**
     * Has no storage root in front of it; getSDFilePath appends the title and file type to it.
     */
    public static String DIRDOWNLOAD_PATH = "/HiByMusic/Download";

    public final String ACTION_DOWNLOAD_RETRY = "android.intent.action.DOWNLOAD_RETRY";
    public static final String EXTRA_DOWNLOAD_STATUS = "extra_download_status";

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static DownloadClient getInstance(Context context) {
        if (mDownloadClient == null) {
            mDownloadClient = new DownloadClient(context);
        }
        return mDownloadClient;
    }

    public DownloadClient(Context context) {
        mContext = context;
        // Each instance gets its own DownloadManager, bound to the app's content resolver and
        // package name.
        if (mDownloadManager == null) {
            mDownloadManager = new DownloadManager(mContext.getContentResolver(), mContext.getPackageName());
        }
    }

    //监听数据库某些字段的内容或量的变化
    //添加注册监听
    private void registObserver() {
        // Returns early once observers exist, so repeated calls register only once;
        // mProgressCursor must already be set by startDownload.
        if (mContentObserver != null) {
            return;
        }
        mContentObserver = new MyContentObserver();
        mDataSetObserver = new MyDataSetObserver();
        mProgressCursor.registerContentObserver(mContentObserver);
        mProgressCursor.registerDataSetObserver(mDataSetObserver);
        Log.v(TAG, "##registObserver##");
    }

    //解除注册监听
    private void unregistObserver() {
        // Nulling both observers afterwards lets a later registObserver attach fresh ones.
        if (mContentObserver == null) {
            return;
        }
        mProgressCursor.unregisterContentObserver(mContentObserver);
        mProgressCursor.unregisterDataSetObserver(mDataSetObserver);
        mContentObserver = null;
        mDataSetObserver = null;
        Log.v(TAG, "###unregistObserver###");
    }

    public void pauseDownloadForUrl(String title, String musicUrl) {

    }

    /**
     *
     * @param musicUrl 下载地址
     */
    public void addDownloadForUrl(String musicUrl, String title, String fileType) {
        startDownload(musicUrl, title, fileType);
    }

    /**
     * The file type becomes the last path segment, not an extension: title "song" and fileType
     * "flac" give DIRDOWNLOAD_PATH + "/song/flac".
     */
    public String getSDFilePath(String title,String fileType){

        return DIRDOWNLOAD_PATH + "/" + title + "/" + fileType;
    }

    public void regisetReceiver() {
        // Only one receiver is registered at a time, for the completion and retry actions, and
        // only in-process local broadcasts reach it.
        if (mDownloadReceiver != null) {
            return;
        }
        mDownloadReceiver = new DownloadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalvira.music.action.DOWNLOAD_COMPLETE");
        filter.addAction(ACTION_DOWNLOAD_RETRY);

        LocalBroadcastManager.getInstance(mContext).registerReceiver(mDownloadReceiver, filter);

    }

    //开始下载
    public void startDownload(String musicUrl, String title, String fileType) {
        //设置保存路径 存放到SD卡的Download文件夹
        File file = new File(getSDFilePath(title,fileType));
        //请求url
        Uri srcUri = Uri.parse(musicUrl);
        DownloadManager.Request request = new DownloadManager.Request(srcUri);
        Log.v(TAG, "" + srcUri);
        request.setShowRunningNotification(false);
        //设置下载文件的保存位置
        request.setDestinationUri(Uri.fromFile(file));
        // The id returned by enqueue replaces any earlier one, so the client tracks only the
        // latest download.
        mDownId = mDownloadManager.enqueue(request);
        Log.v(TAG, "downId      ------     " + mDownId);
        //查询下载进度
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(mDownId);
        // The query is filtered by that id, so the cursor covers only this download's row.
        mProgressCursor = mDownloadManager.query(query);
    }

    public void unregistReceiver() {
        if (mDownloadReceiver == null) {
            return;
        }
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mDownloadReceiver);
        mDownloadReceiver = null;
    }

    private void downloadAsyn(DownloadManager downloadManager, String musicUrl) {

    }

    public class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver and observers are removed first because the observers are registered on
            // the cursor that is closed next.
            unregistReceiver();
            unregistObserver();
            mProgressCursor.close();
            mProgressCursor = null;
        }
    }

    public class MyDataSetObserver extends DataSetObserver {
        private MyDataSetObserver() {
        }

        @Override
        public void onChanged() {
        }
    }

    public class MyContentObserver extends ContentObserver {
        public MyContentObserver() {
            // `new Handler()` binds to the looper of the thread that creates the observer, so
            // onChange runs on that thread.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            // requery refreshes the cursor from the download table; if it fails, nothing is read.
            if (!mProgressCursor.requery()) {
                return;
            }
            int id = 0;
            long curBytes = 0;
            // Each pass overwrites id and curBytes, so the log shows the values from the last row.
            while (mProgressCursor.moveToNext()) {
                id = mProgressCursor.getInt(mProgressCursor.getColumnIndexOrThrow("_id"));
                mProgressCursor.getLong(mProgressCursor.getColumnIndexOrThrow("total_size"));
                curBytes = mProgressCursor.getLong(mProgressCursor.getColumnIndexOrThrow("bytes_so_far"));
            }
            Log.v(TAG, "MyDataSetObserver     " + id + "        " + curBytes);
        }
    }
}

/*
 * Provides a single shared entry point for song downloads. getInstance keeps one client holding a
 * DownloadManager over the app's content resolver. startDownloadClientService then connects
 * DownloadManagerService2's callbacks and creates the DownloadList queue; the methods that
 * delegate to mDownloadList need that call to have happened first. Queued tasks come back through
 * callBackDownload, which sends each one to DownloadManagerService2, to the listener given with
 * the last JSON addDownloadTask, or to OnlineDownLoadSong. Service events go first to the optional
 * OnDownloadListener and then to DownloadList, which keeps the wait list up to date.
 */
package com.zalvira.music.dingfang.download;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.event.BroadcastActions;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.zalvira.music.R;
import com.zalvira.music.dingfang.OnlineDownLoadSong;
import com.zalvira.music.dingfang.libdownloadmanager.DownloadManager;
import com.zalvira.music.dingfang.libdownloadmanager.Downloads;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sydavik.mediaprovider.local.FileIoManager;
import com.zalvira.music.sydavik.mediaprovider.local.LocalMediaPath;
import com.zalvira.music.sydavik.meta.DownloadWaitList;
import com.zalvira.music.sydavik.meta.MetaDataProviderService;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class Note: Download task
 */

public class DownloadClient {

    public final String ACTION_DOWNLOAD_RETRY = "android.intent.action.DOWNLOAD_RETRY";
    public static final String TAG = "DownloadClient";
    /**
     * The context is static so that the static getFailedReason can use it. Each constructor call
     * assigns it.
     */
    static Context mContext;
    private OnDownloadListener onDownloadListener;
    /**
     * This is static, and every constructor call replaces it with a new manager.
     */
    public static DownloadManager mDownloadManager;
    private DownloadList mDownloadList;
    static DownloadClient mDownloadClient;

    /**
     * This is static. The JSON addDownloadTask sets it, and callBackDownload then uses it for
     * every later start, including tasks queued earlier. While it is null, downloads go through
     * OnlineDownLoadSong.
     */
    private static DownloadStartListener mDownloadStartListener;
    /**
     * Broadcast action sent when a download finishes
     */
    public static String SONG_FINISH = "DownloadTask_SONG_FINISH";

    public static final String EXTRA_DOWNLOAD_STATUS = "extra_download_status";
    /**
     * The message is the download_fail text, a comma, then one reason text. For example, 35 and 40
     * both give "<download_fail>,<sdcard_reject>", and any code not listed, such as 7, falls to
     * net_error. A client must already have been constructed so that mContext is set.
     */
    public static String getFailedReason(int errorCode) {
        String ret = mContext.getResources().getString(R.string.download_fail) + ",";
        switch (errorCode) {
            case 1:
                ret = ret + mContext.getResources().getString(R.string.download_fail_net);
                break;
            case 15:
                ret = ret + mContext.getResources().getString(R.string.space_less);
                break;
            case 25:
                ret = ret + mContext.getResources().getString(R.string.donot_find);
                break;
            case 35:
            case 40:
                ret = ret + mContext.getResources().getString(R.string.sdcard_reject);
                break;
            case 99:
            case 503:
                ret = ret + mContext.getResources().getString(R.string.device_error);
                break;
            case 488:
                ret = ret + mContext.getResources().getString(R.string.download_fail_file_exist);
                break;
            case 11:
                ret = ret + mContext.getResources().getString(R.string.file_sdcard_notexist);
                break;
            case 10:
                ret = ret + mContext.getResources().getString(R.string.file_sdcard_error);
                break;
            default:
                ret = ret + mContext.getResources().getString(R.string.net_error);
        }
        return ret;
    }


    private void callBackDownload(String song, String url, String songName, String artist, String ablum, int type, long time1,boolean isRetry) {
        // A time1 of -2 routes the task to DownloadManagerService2 using only songName and song,
        // and all other arguments are ignored.
        if (time1 == -2) {
            DownloadManagerService2.getInstance().startDownloadForUrl(songName, song);
        } else {
            if(mDownloadStartListener!=null){
                // The listener's last argument is always false here, whatever isRetry is.
                mDownloadStartListener.onStartDownload(url, songName, artist, ablum, type, time1,false);
            }else {
                try {
                    OnlineDownLoadSong.download(mContext, url, songName, artist, ablum, type,
                            time1,false,isRetry);
                } catch (JSONException e) {
                    // A JSONException is only logged, and the task is not started by this call.
                    HibyMusicSdk.printStackTrace(e);
                }
            }

        }
    }

    public DownloadClient(Context ctext) {
        this.mContext = ctext;
        mDownloadManager = new DownloadManager(mContext.getContentResolver(), mContext.getPackageName());
    }

    public static DownloadClient getInstance(Context ctext) {
        // The instance is created lazily and without synchronization. The first caller's context
        // is kept, and contexts passed later are ignored.
        if (mDownloadClient == null) {
            mDownloadClient = new DownloadClient(ctext);
        }
        return mDownloadClient;
    }

    public void startDownloadClientService() {

        // The service is initialised before its listener is set.
        DownloadManagerService2.getInstance().init();
        DownloadManagerService2.getInstance().setDownloadStartListener(new DownloadManagerService2.DownloadStartListener() {
            @Override
            public void callBackDownload(String song, String url, String songName, String artist, String ablum,
                                         int type, long time1,boolean resume,boolean isRetry) {
                DownloadClient.this.callBackDownload(song,url,songName,artist,ablum,type,time1,isRetry);
            }

            @Override
            public void onDownloadCompleted(String description) {
                // The listener receives onSuccess and then onComplete before DownloadList marks
                // the task completed.
                if (onDownloadListener != null) {
                    onDownloadListener.onSuccess(description);
                }
                if (onDownloadListener != null) {
                    onDownloadListener.onComplete(description);
                }
                mDownloadList.downloadCompleted(description);
            }

            @Override
            public void onDownloadPause(String description) {
                mDownloadList.downloadPause(description);
            }

            @Override
            public void onDownloadFiled(String description) {
                if (onDownloadListener != null) {
                    // The failure is reported with a new Exception that carries no cause, so only
                    // the description identifies the task.
                    onDownloadListener.onFailed(new Exception(), description);
                }
                if (onDownloadListener != null) {
                    onDownloadListener.onComplete(description);
                }
                mDownloadList.downloadCompletedForFailed(description);
            }

            @Override
            public void onStartDownload(String description, long mTaskId) {
                if (onDownloadListener != null) {
                    onDownloadListener.onStart(description, mTaskId);
                }
                // DownloadList records the task id the service assigned to this description.
                mDownloadList.UpdateDownloadWaitList(description, mTaskId);
            }
        });
        // When DownloadList decides a queued task may start, it goes through the same routing in
        // callBackDownload.
        mDownloadList = new DownloadList(mContext, new DownloadList.DownoadListNotifyListener() {
            @Override
            public void canStartDownload(String song, String url, String songName, String artist, String ablum, int type, long time1, boolean isRetry) {
                callBackDownload(song, url, songName, artist , ablum, type, time1, isRetry);
            }
        });
        // The trim runs once, after all wiring is done.
        trimDatabase();
    }


    /**
     * Remove the state from 192 to 193, prepared for download
     */
    private void trimDatabase() {
        ContentValues values = new ContentValues();
        values.put("status", 193);

        try {
            // The update applies to every row in the all-downloads table with that status, and any
            // failure is only logged.
            mContext.getContentResolver().update(Downloads.ALL_DOWNLOADS_CONTENT_URI, values, "status = '192'", null);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);

        }

    }

    public void SendBroadcast() {
        // This notifies local broadcast receivers with DOWN_FINISH set to 0, and also posts a
        // DOWNLOAD_COMPLETED event to EventBus subscribers.
        Intent intent = new Intent();
        intent.setAction(SONG_FINISH);
        intent.putExtra("DOWN_FINISH", 0);
        try {
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new BroadcastActions(BroadcastActions.DOWNLOAD_COMPLETED, 29));
    }

    public void startDownload(DownloadWaitList downloadWaitList) {
        mDownloadList.startDownload(downloadWaitList);
    }

    public void downloadFailed(String description) {
        mDownloadList.downloadCompletedForFailed(description);
    }

    public void updateDownloadingList() {
        mDownloadList.updateDownloadingList();
    }

    long time = 0;

    public void updateDownloadFailedResult(long mTaskId, int errorCode){
        // The failed task is marked with status 16 and its error code. The next queued task is
        // then tried, so one failure does not stall the queue.
        DownloadWaitList.UpdateForFailed(mTaskId, 16, errorCode);
        tryStartDownload();
    };

    public void tryStartDownloadForComeFrom(){
        mDownloadList.tryStartDownloadForComeFrom();
    }
    public void tryStartDownload() {
        mDownloadList.tryStartDownload();
    }

    public void tryStartDownlaodForFailed(String description) {
        mDownloadList.tryStartDownlaodForFailed(description);
    }

    public void addDownloadTask(JSONObject jsonObject, final int downloadType, boolean isWifiOn,
                                DownloadStartListener downloadStartListener) {
        // Each call replaces the static start listener for all tasks started afterwards.
        this.mDownloadStartListener=downloadStartListener;
        mDownloadList.addWaitDownloadInfoInList(jsonObject, downloadType,isWifiOn);
    }

    public void resetDownloadingTask(String where) {
        // The rows matched by where are set to status 2 with a download id of -1.
        DownloadWaitList.Update(where, 2, -1L);
    }

    /**
     * @return ms, 10 minutes
     */
    public long getDownloadOverdueTime() {
        return 600000;
    }

    public void pauseDownloadForId(long downId) {
        DownloadManagerService2.getInstance().pauseDownload(downId);
    }

    public void cancelDownloadForId(long downId) {
        // Cancelling happens in this order: delete the local file, remove the task from the
        // DownloadManager, delete its wait-list row, then re-query both lists. If the path lookup
        // fails, it is only logged.
        String path="";
        try {
            path = DownloadQueryHelper.queryPathForDownloadTask(DownloadClient.getInstance(mContext).getDownloadManager(),
                    downId);
        } catch (UnsupportedEncodingException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        System.out.println("tag-n debug 2-23 cancelDownloadForId file path : " + path);
        //Delete Local Data
        FileIoManager.getInstance().deleteFileSync(new LocalMediaPath(path), false);
        mDownloadClient.getDownloadManager().remove(downId);
        DownloadWaitList.deletedForId(downId);
        mDownloadList.queryAllDownloadingAndWaiting();
    }

    public void resumeDownloadForId(long downId) {
        DownloadManagerService2.getInstance().resumeDownload(downId);
    }

    public void startDownloadForUrl(String url, String path, String name, String artist, String album,
                                    String cover, String extra, String from) {
        DownloadManagerService2.getInstance().startDownloadForUrl(url, path, name, artist, album, cover, extra, from);
    }

    public void resumeDownloadForIdImpl(long downId) {
        // A failed resume is only logged. The wait-list status is still updated and the lists are
        // re-queried.
        try {
            getDownloadManager().resumeDownload(downId);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        DownloadWaitList.updateStatusForDownId(1,
                2, downId);
        mDownloadList.queryAllDownloadingAndWaiting();
    }


    /**
     * This class calls onStart, onFailed, onSuccess and onComplete. It does not call onProgress
     * itself.
     */
    public interface OnDownloadListener {
        /**
         * 下载开始
         *
         * @param id          ID
         */

        void onStart(String description, long id);

        /**
         * 下载进度
         *
         * @param progress 当前进度
         * @param total    文件总大小
         */
        void onProgress(long progress, long total, String result, int rate);

        /**
         * 下载失败
         *
         * @param t 异常
         */
        void onFailed(Throwable t, String result);

        /**
         * 下载成功
         */
        void onSuccess(String result);

        /**
         * 下载完成(成功、异常)
         */
        void onComplete(String result);


    }

    /**
     * Only one listener is held, so a new one replaces the old, and null stops forwarding.
     */
    public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
    }



    public DownloadManager getDownloadManager() {
        return mDownloadManager;
    }


    /**
     * 下载文件
     */
    public void addDownloadTask(String where, String what, String name, String arts) {
        // This queues the task with the flag set to false and no album.
        mDownloadList.addWaitDownloadInfoInList(where, what, name, arts,false);
    }

    public DownloadWaitList addDownloadTask(String where, String what, String name, String arts, String album) {
        // This returns the wait-list entry that DownloadList created for the task.
        return mDownloadList.addWaitDownloadInfoInList(where, what, name, arts, false, album);
    }


    private List<MediaInfo> getIsoInfo(String mPath) {
        // This asks the metadata provider for the media entries it finds at mPath.
        return MetaDataProviderService.getProvider().getIsoMediaInfoList(mPath);
    }

    public void AddtoDb(String where, String dir) {
    }

    /**
     * When this listener is set, it receives tasks that would otherwise go to OnlineDownLoadSong.
     */
    public interface DownloadStartListener {
        void onStartDownload(String song, String url, String songName, String artist, int type, long time1,boolean isRetry);
    }
}

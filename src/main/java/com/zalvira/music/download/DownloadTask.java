/*
 * Runs one song download from start to finish. DownloadSong registers the task in Task.mHashMap
 * under its stream URL, makes sure a DownloadModel record exists, builds a DownloadService aimed
 * at a target directory, and submits the task to Task's shared pool. run() drives
 * DownloadService.download, whose listener forwards each progress report to every registered
 * DownloadInterface. At 100 percent it decrements Task.curDownloadNum, gives the partial file its
 * final name, drops the record, broadcasts and reads the new file's metadata. The static helpers
 * pause, resume or recreate a task by flipping DownloadService.isPause, and they share the
 * counter, map and pool held by the Task singleton.
 */
package com.zalvira.music.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.zalvira.music.Activity.Activity3.DownloadActivity;
import com.zalvira.music.Model.UpdateUIMessage;
import com.zalvira.music.R;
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
import java.util.concurrent.ExecutorService;

import org.greenrobot.eventbus.EventBus;

/**
 * Pause and resume helpers can hand the same instance to the pool again, so run() may execute
 * several times for one task.
 */
public class DownloadTask implements Runnable {
    private Context mContext;
    private Handler handler;
    private Notification mNotification;
    private NotificationManager mNotificationManager;
    private DownloadInterface mDownloadInterface;
    private DownloadSongInfo downloadSongInfo;
    NotificationCompat.Builder mBuilder;
    /**
     * Listeners that receive every UpdateUI and downloadFail call; the list is not filtered, so a
     * listener added twice is called twice.
     */
    private ArrayList<DownloadInterface> listIF = new ArrayList<DownloadInterface>();
    /**
     * Stream URL of the song; it is also the key into Task.mHashMap and into DownloadModel.
     */
    public String mstream_path;
    public String songName;
    /**
     * Broadcast action that SendBroadcast sends once a file has been completed and renamed.
     */
    public static String SONG_FINISH = "DownloadTask_SONG_FINISH";
    /**
     * Built by createDownload; it stays null if external storage is not mounted or the constructor
     * throws, which is why the static helpers check it before use.
     */
    public DownloadService mDownloadService;

    /**
     * Appends rather than replaces, so several listeners can follow the same download.
     */
    public void setmDownloadInterface(DownloadInterface mDownloadInterface) {
        this.listIF.add(mDownloadInterface);
    }

    public DownloadInterface getmDownloadInterface() {
        return mDownloadInterface;
    }

    public DownloadSongInfo getDownloadSongInfo() {
        return downloadSongInfo;
    }

    public String getSongName() {
        return songName;
    }

    @Override
    public void run() {
        try {
            // Builds mBuilder and mNotificationManager first, so the message sent just below has a
            // notification to show.
            DownlaodNotify();
            // Count of active downloads shared by all tasks; completion, pause and cancel
            // decrement it, and mhandler removes the notification once it reaches zero or below.
            Task.getInstance().curDownloadNum++;
            mhandler.sendEmptyMessage(0);
            final Message msg = new Message();
            // Cleared so that the ThreadDownload read loops, which stop as soon as isPause is
            // true, run again when a paused task is resubmitted.
            mDownloadService.isPause = false;
            mDownloadService.download(new DownloadListener() {

                @Override
                public void onDownload(int downloadedSize, int fileSize) {
                    msg.arg1 = downloadedSize;
                    msg.obj = mstream_path;

                    // Progress goes to the listeners before the completion check, so they also see
                    // the final 100 percent report.
                    notifyDownload(mstream_path, downloadedSize, fileSize, songName);

                    // Integer percent with truncation: 512000 of 1024000 bytes gives 50, and
                    // 1023999 of 1024000 gives 99.9999 truncated to 99, so the completion branch
                    // needs every byte.
                    int process = (int) ((float) downloadedSize / mDownloadService.fileSize * 100.0F);

                    if (process == 100) {
                        Task.getInstance().curDownloadNum--;
                        mhandler.sendEmptyMessage(0);
                        File cacheFile = null;
                        String sdFilePath = Task.getInstance().getDownloadPath(mContext) ;
                        String tempFilePath = Task.getInstance().getTempDownloadPath() ;
                        String path = sdFilePath;
                        String dir = songName;
                        // Name of the partial file: the song name plus a fixed suffix, which the
                        // renames below remove.
                        String fileName = dir+ "HIBY_EXTENSION";
                        cacheFile = new File(sdFilePath, fileName);
                        // When the configured path lies outside primary external storage, the
                        // partial file sits in the temp directory, the same choice createDownload
                        // makes.
                        if (!Task.getInstance().checkIsInternalStoragePath(Task.getInstance().getDownloadPath(mContext))) {
                            cacheFile = new File(tempFilePath, fileName);
                            //保存到SD卡
                        }
                        System.out.println("cacheFile name:" + cacheFile.getPath());
                        try {
                            if (cacheFile.exists()) {//去掉临时文件扩展名
                                if (!Task.getInstance().checkIsInternalStoragePath(Task.getInstance().getDownloadPath(mContext))) {
                                    // Outside primary storage the file is first renamed inside the
                                    // temp directory and then copied or moved through
                                    // FileIoManager into the configured directory.
                                    FileIoManager.getInstance().renameFileSync(new LocalMediaPath(cacheFile.getAbsolutePath()), songName);
                                    FileIoManager.getInstance().CopyOrMoveFileForSAF(new LocalMediaPath(tempFilePath + File.separator + songName), new LocalMediaPath(new File(path).getAbsolutePath()), true, false);
                                    //重命名
                                } else {
                                    // On primary storage a plain rename inside the download
                                    // directory is enough.
                                    cacheFile.renameTo(new File(Task.getInstance().getDownloadPath(mContext), songName));
                                }
                            }

                            // The record is removed whether or not the partial file was found.
                            DownloadModel.deleteDownloadSong(mstream_path);
                            SendBroadcast();
                            // Runs after the broadcast, so the file is already at its final path
                            // when its metadata is read.
                            addSongToDB(songName);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }

                }
            });//开始下载
        } catch (Exception e) {
            e.printStackTrace();
            // Covers setup failures and exceptions thrown out of DownloadService.download; the
            // task is marked paused and every listener is told.
            DownloadFaild(mstream_path);
        }
    }

    /**
     * Reads metadata from the finished file in the download directory, where an .iso image can
     * give several entries and any other file gives at most one. The list goes to ScanFiles only
     * when the file exists, and the completion event is posted in every case.
     */
    private void addSongToDB(String songName) {

        List<AudioItem> audioItemList = new ArrayList<>();
        String filePath = Task.getInstance().getDownloadPath(mContext) + "/" + songName;
        File file = new File(filePath);
        if(file.exists()) {

            if(file.getPath().toLowerCase().endsWith(".iso")){
                List<MediaInfo> mediaInfoList = MetaDataProviderService
                        .getProvider().getIsoMediaInfoList(file.getPath());
                if(mediaInfoList!=null){
                    for(int i=0;i<mediaInfoList.size();i++){
                        if(mediaInfoList.get(i)!=null){
                            audioItemList.add(AudioItem.from(mediaInfoList.get(i)));
                        }
                    }
                }
            }else{
                MediaInfo mediaInfo = MetaDataProviderService.getProvider().getMetaInfo(file.getPath());
                if (mediaInfo != null) {
                    audioItemList.add(AudioItem.from(mediaInfo));
                }
            }
            ScanFiles.sortAudiosFromDownload(mContext, audioItemList);
        }
        EventBus.getDefault().post(new UpdateUIMessage(UpdateUIMessage.UPDATE_REASON_DOWNLOAD_COMPLETED,-1));
    }

    /**
     * Sets isPause so the other worker threads of the same download leave their read loops, then
     * reports an interrupted failure. The toast is posted through mhandler so it runs on the
     * Looper thread that created the handler, not on the worker thread.
     */
    public void DownloadFaild(String stream_path) {
        DownloadService service = this.mDownloadService;
        if (service != null) {
            service.isPause = true;
        }
        notifyDownloadFaild(stream_path, true);
        mhandler.post(new Runnable() {
            @Override
            public void run() {
                ToastTool.setToast(mContext, NameString.getResoucesString(mContext, R.string.download_error));
            }
        });
    }

    /**
     * Only stores the context, URL and name; no download work starts here.
     */
    public void setDownloadTask(Context context, String stream_path, String songName) {
        mContext = context;
        mstream_path = stream_path;
        this.songName = songName;

    }

    /**
     * Uses the configured download directory if checkPathCanUse accepts it, otherwise the default
     * under external storage. Any directory outside primary storage is swapped for the temp path.
     * If storage is not mounted, mDownloadService is left as it was.
     */
    private void createDownload(Context context, String stream_path, String songName) {
        boolean state = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        if (state) {

            File file;
            String path = Task.getInstance().getDownloadPath(mContext);
            if (path != null && checkPathCanUse(path)) {
                file = new File(path);
            } else {
                file = new File(Environment.getExternalStorageDirectory()
                        .getPath() + Task.DIRDOWNLOAD_PATH);
            }        //文件缓存地址
            if(!Task.getInstance().checkIsInternalStoragePath(file.getAbsolutePath())){
                file = new File(Task.getInstance().getTempDownloadPath());
            }

            try {
                mDownloadService = new DownloadService(
                        stream_path, file, 1, context, songName
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always builds on the default directory and ignores the saved preference.
     */
    public String getSDFilePath(String songName) {
        String Path = Environment.getExternalStorageDirectory().getPath() + Task.DIRDOWNLOAD_PATH;
        return Path + "/" + songName;
    }

    /**
     * If the saved directory is missing and cannot be created, the default directory is saved as
     * the new preference; for example, a failing "/mnt/x/Music" yields the default directory plus
     * "/" plus songName.
     */
    public String getDownloadFilePath(String songName) {
        String retPath = null;
        String dlPath = Task.getInstance().getDownloadPath(mContext);
        String myPath = Environment.getExternalStorageDirectory().getPath() + Task.DIRDOWNLOAD_PATH;
        if (dlPath != null && checkPathCanUse(dlPath)) {
            retPath = dlPath + "/" + songName;
        } else {
            Task.getInstance().setDownloadPath(mContext, myPath);
            retPath = myPath + "/" + songName;
        }
        return retPath;
    }

    /**
     * An existing path counts as usable without further checks. A missing one is created with
     * mkdir, which needs its parent to exist, and if that fails the preference is reset to the
     * default directory.
     */
    private boolean checkPathCanUse(String path) {
        File fpath = new File(path);
        String defaultpath = Environment.getExternalStorageDirectory().getPath() + Task.DIRDOWNLOAD_PATH;
        if (!fpath.exists()) {
            if (!fpath.mkdir()) {
                Task.getInstance().setDownloadPath(mContext, defaultpath);
                return false;
            }
        }
        return true;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public DownloadTask() {

    }

    /**
     * What 0 refreshes notification id 0 from mBuilder and then cancels it once the shared counter
     * is at zero or below; the no-argument Handler binds to the Looper of the thread that
     * constructs the task.
     */
    public Handler mhandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                if (mNotificationManager != null && mBuilder != null) {
                    mNotificationManager.notify(0, mBuilder.build());
                }
                if (Task.getInstance().curDownloadNum <= 0) {
                    if (mNotificationManager != null)
                        mNotificationManager.cancel(0);
                }
            }

        }
    };
    /**
     * Set by Task.cancleDownload when this URL is cancelled.
     */
    public boolean isCancleNow = false;

    /**
     * The downloadTask argument is the object registered in the map and run by the pool;
     * createNewDownloadTask passes the same instance it calls this on. With no network it returns
     * without any change.
     */
    public void DownloadSong(DownloadTask downloadTask, Context context, String stream_path, String songName) {
        if (!NetStatus.isNetwork_Normal(context)) {
            return;
        }
        mContext = context;
        try {

            //获取数据库
            if (!DownloadModel.isExit(stream_path)) {
                // The record is created only on first start; a resumed URL keeps its existing
                // record.
                new DownloadModel(stream_path, 0, 0, 0, songName,getDownloadFilePath(songName));
            }
            setDownloadTask(context, stream_path, songName);

            // Registered before submission so the pause, cancel and failure paths can find the
            // task by URL; a previous task for the same URL is replaced.
            Task.getInstance().mHashMap.put(stream_path, downloadTask);

            downloadSongInfo = new DownloadSongInfo(stream_path, songName, getDownloadFilePath(songName));
            // Must run before the pool starts the task, because run() dereferences
            // mDownloadService.
            createDownload(context, mstream_path, this.songName);

            ExecutorService ea = Task.getInstance().getPool();
            if (ea != null) {
                // If the pool is null, the task stays registered but never runs.
                ea.execute(downloadTask);
                EventBus.getDefault().post(new UpdateUIMessage(UpdateUIMessage.UPDATE_REASON_DOWNLOAD_START,29));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyDownloadFaild(String stream_path,boolean b) {
        for(DownloadInterface D:listIF){
            D.downloadFail(stream_path ,b );
        }
    }
    private void  notifyDownload(final String mstream_path, final int downloadedSize, final int fileSize, final String name) {
        for(DownloadInterface D:listIF){
            D.UpdateUI(mstream_path ,downloadedSize ,fileSize ,name  );
        }

    }

    public interface DownloadInterface {
        void UpdateUI(String stream_path, int downloadSize, int fileSize, String songName);

        void downloadFail(String stream_path, boolean interruption);
    }

    public interface CDownloadInterface {
        void isDiplayOnPause(boolean flag);
    }

    private void SendBroadcast() {
        final Intent intent = new Intent();
        intent.setAction(SONG_FINISH);
        intent.putExtra("DOWN_FINISH", 0);
        mContext.sendBroadcast(intent);

        EventBus.getDefault().post(new UpdateUIMessage(UpdateUIMessage.UPDATE_REASON_DOWNLOAD_COMPLETED,29));

    }

    /**
     * Builds the progress notification, whose tap opens DownloadActivity in single-top mode; it is
     * only shown when mhandler handles message 0.
     */
    private void DownlaodNotify() {
        mBuilder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.drawable.menu_download_black)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.appicon))
                .setContentTitle(mContext.getResources().getString(R.string.task_excute))
                .setContentText(mContext.getResources().getString(R.string.onclick_see));

        Intent resultIntent = new Intent(mContext, DownloadActivity.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(
                mContext,0,resultIntent,0);
        mBuilder.setContentIntent(pendingIntent);
        mNotificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Used by the pause and cancel paths to release this task's share of the active count and
     * refresh the notification.
     */
    public void minusCurNum() {
        Task.getInstance().curDownloadNum--;
        mhandler.sendEmptyMessage(0);
    }

    /**
     * Works as a toggle: a paused task is resumed and resubmitted, and cdl is told true; a running
     * one is paused and its count released, and cdl is told false. With no task or no service, a
     * new task is built from the stored record and cdl is told true. Resuming leaves the counter
     * alone, since run() increments it.
     */
    public static void continueDownload(Context mContext, String stream_path, DownloadingAdapter.DownLoadInterface dInterface, CDownloadInterface cdl) {
        if (!NetStatus.isNetwork_Normal(mContext)) {
            return;
        }
        DownloadTask downloadTask = null;
        if ((downloadTask = Task.getInstance().mHashMap.get(stream_path)) != null) {
            if (downloadTask.mDownloadService != null) {
                if (downloadTask.mDownloadService.isPause) {
                    cdl.isDiplayOnPause(true);
                    downloadTask.mDownloadService.isPause = false;
                    ExecutorService ea = Task.getInstance().getPool();
                    if (ea != null) {
                        ea.execute(downloadTask);
                    }
                    return;
                } else {
                    cdl.isDiplayOnPause(false);
                    downloadTask.mDownloadService.isPause = true;
                    downloadTask.minusCurNum();
                    return;
                }
            }

        }
        // Needs a DownloadModel record for stream_path, because the song name is read from it.
        Task.getInstance().createNewDownloadTask(mContext, stream_path, dInterface);
        cdl.isDiplayOnPause(true);
    }


    /**
     * Acts on the single URL given: a registered task with a service is paused and its count
     * released, otherwise a new task is created from the stored record.
     */
    public static void suspendAllDownload(Context mContext, String stream_path, DownloadingAdapter.DownLoadInterface dInterface) {
        if (!NetStatus.isNetwork_Normal(mContext)) {
            return;
        }
        DownloadTask downloadTask = null;
        if ((downloadTask = Task.getInstance().mHashMap.get(stream_path)) != null) {
            if (downloadTask.mDownloadService != null) {
                downloadTask.mDownloadService.isPause = true;
                downloadTask.minusCurNum();
                return;
            }
        }
        Task.getInstance().createNewDownloadTask(mContext, stream_path, dInterface);
    }

    /**
     * Resubmits without touching isPause, because run() clears it; a URL with no task or service
     * gets a new task instead.
     */
    public static void continueDownloading(Context mContext, String stream_path, DownloadingAdapter.DownLoadInterface dInterface) {
        if (!NetStatus.isNetwork_Normal(mContext)) {
            return;
        }

        DownloadTask downloadTask = Task.getInstance().mHashMap.get(stream_path);

        if (downloadTask == null || downloadTask.mDownloadService == null) {
            Task.getInstance().createNewDownloadTask(mContext, stream_path, dInterface);
            return;
        }
        ExecutorService ea = Task.getInstance().getPool();
        if (ea != null) {
            ea.execute(downloadTask);
        }
    }


}

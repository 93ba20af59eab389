/*
 * Process-wide download state kept in one lazily created singleton: the URL-to-task map, the
 * active-download counter and a four-thread pool that runs DownloadTask instances. It also reads
 * and writes the preference-backed paths for downloads and Wi-Fi transfer, falling back to a fixed
 * directory under external storage. cancleDownload stops a registered task through flags its
 * workers poll, and createNewDownloadTask rebuilds a task from its stored record.
 */
package com.zalvira.music.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.zalvira.music.Model.UpdateUIMessage;
import com.zalvira.music.httpserver.WebService;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.FileTools;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class Task {
    public static Task mTask;
    public static String DIRDOWNLOAD_PATH = "/HibyMusic/Download";
    public static final String MEMORY_DOWNLOAD_PATH= "MEMORY_DOWNLOAD_PATH";
    public static final String WIFI_TRANSFER_PATH = "WIFI_TRANSFER_PATH";
    public Handler mHandler;
    /**
     * Stream URL to the task currently registered for it, filled by DownloadTask.DownloadSong.
     */
    public HashMap<String, DownloadTask> mHashMap = new HashMap<String, DownloadTask>();
    /**
     * Changed from several threads by DownloadTask and cancleDownload; the notification is removed
     * once it reaches zero or below.
     */
    public int curDownloadNum = 0;

    private ExecutorService pool=null;

    public Task(){
        // At most four submitted Runnables run at once, and the rest wait in the pool's queue.
        pool = Executors.newFixedThreadPool(4);
    }

    /**
     * Created on the first call; later calls return the instance stored in mTask.
     */
    public static Task getInstance() {
        if (mTask == null) {
            mTask = new Task();
        }
        return mTask;
    }

    public ExecutorService getPool() {

        return pool;

    }

    /**
     * Reads the record's native path before deleting the record, because the file to delete is
     * found through it. Setting Cancle stops every ThreadDownload loop of that service, and the
     * count is released only when a service exists.
     */
    public void cancleDownload(String stream_path,boolean includeFile) {
        DownloadTask d = null;
        if ((d = getInstance().mHashMap.get(stream_path)) != null) {
            d.isCancleNow = true;

        }
        if(includeFile){
            String nativePathString = null;
            DownloadModel model = DownloadModel.getItem(stream_path);
            if(model!=null)
                nativePathString = model._nativePath;
            if(nativePathString!=null) {
                File file = new File(nativePathString.toString().trim());
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        //cancle database
        DownloadModel.deleteDownloadSong(stream_path);
        String path = Environment.getExternalStorageDirectory()
                .getPath() + DIRDOWNLOAD_PATH;
        FileTools.getInstance().getFileName(stream_path);

        //cancle download
        if (d != null&&d.mDownloadService!=null) {
            d.mDownloadService.Cancle=true;
            d.minusCurNum();
        }
    }

    public void sendCancelBroadcast() {
        EventBus.getDefault().post(new UpdateUIMessage(UpdateUIMessage.UPDATE_REASON_DOWNLOAD_CANCEL,29));
    }

    /**
     * DownloadModel.getItem must return a record for stream_path, because the song name comes from
     * it.
     */
    public void createNewDownloadTask(Context context, String stream_path, DownloadTask.DownloadInterface dInterface) {
        DownloadTask tmpDTask = new DownloadTask();
        tmpDTask.setmDownloadInterface(dInterface);
        tmpDTask.DownloadSong(tmpDTask, context, stream_path, DownloadModel.getItem(stream_path)._songName);
    }
    /**
     * Returns the saved directory, or the default under external storage when nothing is saved.
     */
    public String getDownloadPath(Context mContext){
        String retPath = null;
        retPath = ShareprefenceTool.getInstance().getStringShareprefence(MEMORY_DOWNLOAD_PATH, mContext, null);
        if(retPath==null){
            retPath = Environment.getExternalStorageDirectory()
                    .getPath() + DIRDOWNLOAD_PATH;
        }
        return retPath;
    }
    public void setDownloadPath(Context mContext,String dlPath){
        ShareprefenceTool.getInstance().setStringSharedPreference(MEMORY_DOWNLOAD_PATH,dlPath, mContext);
    }
    /**
     * Always the default directory, where downloads bound for other volumes are staged.
     */
    public String getTempDownloadPath(){
        String retPath ="";
        retPath = Environment.getExternalStorageDirectory()
                .getPath() + DIRDOWNLOAD_PATH;
        return retPath;
    }
    /**
     * Plain prefix test: with root "/storage/emulated/0", "/storage/emulated/0/Music" is internal
     * and "/storage/sdcard1/Music" is not.
     */
    public boolean checkIsInternalStoragePath(String path){

        if(path.startsWith(Environment.getExternalStorageDirectory().getPath()))
            return true;
        return false;
    }
    /**
     * Returns null when unset, otherwise the saved path with a trailing separator added if
     * missing.
     */
    public String getWifitransferPath(Context mContext){
        String retPath = null;
        retPath = ShareprefenceTool.getInstance().getStringShareprefence(WIFI_TRANSFER_PATH, mContext, null);
        if(retPath!=null) {
            if (!retPath.endsWith(File.separator)) {
                retPath += File.separator;
            }
        }
        return retPath;
    }
    /**
     * Saves the path with a trailing separator, then has WebService rebuild its base path from the
     * new value.
     */
    public void setWifitransferPath(Context mContext,String uploadPath){
        if(!uploadPath.endsWith(File.separator)){
            uploadPath+=File.separator;
        }
        ShareprefenceTool.getInstance().setStringSharedPreference(WIFI_TRANSFER_PATH,uploadPath, mContext);
        WebService.initBasePath(mContext);
    }
}

/*
 * Manages a queue of song downloads stored as DownloadWaitList rows, moving waiting rows into the
 * downloading set and handing each one to a listener for a fresh download or to DownloadClient for
 * a resume. Almost every public method first reloads both the downloading and waiting lists from
 * the database, so the two fields are short-lived snapshots rather than the source of truth.
 * Download manager callbacks for progress, pause, failure and completion are matched to rows by
 * comparing the reported path with each row's downloadPath. On completion the file is renamed or
 * moved into its target folder, its row is deleted, its metadata is imported on a single
 * background thread, and the next waiting item is started.
 */
package com.zalvira.music.dingfang.download;

import app.event.PlaybackEvent;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.zalvira.music.R;
import com.zalvira.music.dingfang.libdownloadmanager.DownloadManager;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sydavik.ErrorPlay;
import com.zalvira.music.sydavik.mediaprovider.local.FileIoManager;
import com.zalvira.music.sydavik.mediaprovider.local.LocalMediaPath;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DownloadWaitList;
import com.zalvira.music.sydavik.meta.MetaDataProviderService;
import com.zalvira.music.sydavik.plugin.localesource.ScanFiles;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.Util;

import app.download.DownloadManager2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadList {
    private String TAG = "DownloadList";
    /**
     * Limit that startDownload, tryStartDownload and tryStartDownlaodForFailed compare against the
     * size of the freshly reloaded downloading list before starting another item.
     */
    public static  final  int mMaxThreadNum=5;
    /**
     * Snapshot of rows in downloading state, replaced by queryAllDownloadingAndWaiting;
     * addCurrentDownloadInfoList appends to it until the next reload.
     */
    private List<DownloadWaitList>  mCurrentDownloadList;
    /**
     * Snapshot of waiting rows; tryStartDownload and startDownloadForComeFromImpl always take
     * element 0 as the next item to start.
     */
    private List<DownloadWaitList>  mDownloadWaitList;
    private Context mContext;
    /**
     * Receives every field a new download request needs; this class calls it only when an item
     * needs a fresh download rather than a resume.
     */
    public interface  DownoadListNotifyListener{
        void canStartDownload(String handlePath, String musicName, String playUrl, String artist, String album, int discNum, long audioId, boolean isNeedPrice);
    }

    private  DownoadListNotifyListener mDownoadListNotifyListener;
    /**
     * trimDatabase runs before the lists are loaded so rows it resets show up in the waiting
     * snapshot; the listener is assigned last, and neither earlier call uses it.
     */
    public DownloadList(Context context,DownoadListNotifyListener lis)
    {
        mContext=context;
        trimDatabase();
        queryAllDownloadingAndWaiting();
        mDownoadListNotifyListener=lis;
    }



    /**
     * Callers reload before any size check so the limit and emptiness tests reflect stored rows,
     * not earlier in-memory additions.
     */
    public void queryAllDownloadingAndWaiting()
    {
        mCurrentDownloadList=DownloadWaitList.getAllDownloadingItem();
        mDownloadWaitList=DownloadWaitList.getAllWaitItem();

    }

    /**
     * A row marked downloading whose downId is -1 has no download task to follow, so it is put
     * back to status 2, which the log calls waiting, and can be picked up again by
     * tryStartDownload.
     */
    private void trimDatabase()
    {
        mCurrentDownloadList=DownloadWaitList.getAllDownloadingItem();
        for (DownloadWaitList waitList : mCurrentDownloadList) {
            // Locks on the class object, not on this, so it does not share a lock with the
            // synchronized blocks in the instance methods.
            synchronized (DownloadList.class)
            {
                LogPlus.i(TAG,"DownloadList TrimDatabase downId "+waitList.downId);
                LogPlus.i(TAG,"DownloadList TrimDatabase handlePath "+waitList.handlePath);
                LogPlus.i(TAG,"DownloadList TrimDatabase downloadPath "+waitList.downloadPath);

                    if (waitList.downId == -1) {
                        LogPlus.i(TAG,"DownloadList TrimDatabase handle path is " + waitList.handlePath + "  downlod id is -1, set status DownoadWait");
                        waitList.status = 2;
                        waitList.save();
                    }
            }
        }
    }

    /**
     * Forwards progress straight to the row keyed by download id; no in-memory list is touched.
     */
    public void updateDownloadingList(long downId,int downStatus,long downSize,long precent,int statusCode,long costSeconds)
    {

        DownloadWaitList.Update(downId,downStatus,downSize,precent,statusCode,costSeconds);
    }


    /**
     * Binds a new download id to its row: the first row, in any state, whose non-empty
     * downloadPath occurs inside path wins, then the search stops. Example: path
     * "/d/song.flac.tmp" matches downloadPath "/d/song.flac". Empty paths are skipped because
     * every string contains the empty string.
     */
    public void UpdateDownloadWaitList(String path,long downId)
    {

        List<DownloadWaitList> list_wait=DownloadWaitList.getAllItem();
        LogPlus.e(TAG," UpdateDownloadWaitList  --> "+path+"   "+downId);

        for(int i=0;i<list_wait.size();i++)
        {
            String downPath=list_wait.get(i).downloadPath;
            if(!TextUtils.isEmpty(downPath))
            {
                LogPlus.e(TAG," UpdateDownloadWaitList  --> "+downPath);
                if(path.contains(downPath)||path.equals(downPath))
                {
                    DownloadWaitList waitList=list_wait.get(i);
                    updateCurrentDownloadInfoList(waitList,downId);
                    return;
                }
            }

        }
    }


    /**
     * Completion handler: reloads, then processes each downloading row whose downloadPath occurs
     * in the reported path, relocates the file, broadcasts, deletes the row, queues a library
     * import and finally tries to start the next waiting item.
     */
    public void  downloadCompleted(String  path)
    {
        queryAllDownloadingAndWaiting();
        synchronized (this) {
            LogPlus.v("DownloadList", "###### downloadCompleted  filePath -->" + path);
            for (int i = 0; i < mCurrentDownloadList.size(); i++)
            {
                DownloadWaitList info = mCurrentDownloadList.get(i);
                String part_download = info.downloadPath;

                LogPlus.v("DownloadList", "###### downloadCompleted  filePath -->" + part_download);

                if (!TextUtils.isEmpty(part_download)) {
                    // Substring match, so a temporary name that extends downloadPath still counts
                    // as that row's file.
                    if (path.contains(part_download)) {

                        String filePath = path;

                        File sourceFile = new File(filePath);
                        String fileName = Util.getFileNameNoExt(filePath);
                        File f_dst = new File(fileName);
                        // 重命名
                        try {
                            if (sourceFile.exists()) {

                                // If the memory download path is internal storage a plain File
                                // rename is used and the file stays where it is; otherwise
                                // FileIoManager renames it and then moves it from the default
                                // download path into the target folder.
                                if (DownloadManager2.getInstance().isInternalPath(DownloadManager2.getInstance().getMemoryDownloadPath(mContext))) {
                                    sourceFile.renameTo(f_dst);
                                } else {

                                    FileIoManager.getInstance().renameFileSync(new LocalMediaPath(sourceFile.getAbsolutePath()), f_dst.getName());
                                    String source_path0 = DownloadManager2.getInstance().getDefaultDownloadPath();

                                    String target_path0 = "";

                                    // handlePath may be absolute under the memory download path or
                                    // relative to it; both cases end with its parent folder.
                                    // Example: a relative "Album/song.flac" gives memoryPath +
                                    // "/Album".
                                    if (mCurrentDownloadList.get(i).handlePath.startsWith(DownloadManager2.getInstance().getMemoryDownloadPath(mContext))) {
                                        target_path0 = new File(mCurrentDownloadList.get(i).handlePath).getParent();

                                    } else {
                                        target_path0 = DownloadManager2.getInstance().getMemoryDownloadPath(mContext) + File.separator + mCurrentDownloadList.get(i).handlePath;
                                        target_path0 = new File(target_path0).getParent();

                                    }

                                    {
                                        FileIoManager.getInstance().CopyOrMoveFileForSAF(new LocalMediaPath(source_path0 + File.separator + f_dst.getName()), new LocalMediaPath(new File(target_path0).getAbsolutePath()), true, false);
                                        // f_dst now names the moved file, so the later import
                                        // scans the final location rather than the download
                                        // folder.
                                        f_dst = new File(new File(target_path0).getAbsolutePath() + File.separator + f_dst.getName());
                                    }
                                }

                            } else {
                                LogPlus.v("DownloadList", "###### downloadCompleted  filePath -->" + part_download + "  file not exists");
                            }
                        } catch (Exception e) {
                            HibyMusicSdk.printStackTrace(e);
                        }

                        DownloadClient.getInstance(mContext).SendBroadcast();

                        // The row is removed by its downloadPath and the lists are reloaded, so
                        // the waiting list is current when tryStartDownload runs at the end.
                        DownloadWaitList.deletedForDownloadpath(part_download);
                        queryAllDownloadingAndWaiting();
                        addSongToDB(f_dst.getPath());
                        LogPlus.v("DownloadList", "###### downloadCompleted  remove -->" + path);
                    }
                }

            }

            tryStartDownload();
        }
    }
    /**
     * Uses the current snapshot without reloading first, marks every matching row failed through
     * UpdateForFailed keyed by audioId, then reloads and tries to start the next waiting item.
     */
    public void  downloadCompletedForFailed(String  path)
    {
        LogPlus.v("DownloadList","###### downloadCompletedForFailed  filePath -->"+path );

        for(int i=0;i<mCurrentDownloadList.size();i++)
        {
            DownloadWaitList info=mCurrentDownloadList.get(i);
            String part_download=info.downloadPath;

            if(!TextUtils.isEmpty(part_download)) {
                LogPlus.v("DownloadList","###### downloadCompletedForFailed  path -->"+part_download );
                if(path.contains(part_download)||path.equals(part_download))
                {
                        DownloadWaitList.UpdateForFailed(info.audioId,16, 503);

                        LogPlus.v("DownloadList","###### downloadCompletedForFailed  remove -->"+path);
                }
            }

        }

        queryAllDownloadingAndWaiting();


        tryStartDownload();
    }

    /**
     * Marks every matching downloading row with status 4 while keeping its downId;
     * tryStartDownload later treats status 4 with a downId other than -1 as a resume instead of a
     * fresh download. Unlike the completion and failure handlers, this starts nothing new.
     */
    public void  downloadPause(String  path)
    {
        queryAllDownloadingAndWaiting();
        LogPlus.v("DownloadList","###### downloadPause  filePath -->"+path );

        for(int i=0;i<mCurrentDownloadList.size();i++)
        {
            DownloadWaitList info=mCurrentDownloadList.get(i);
            String part_download=info.downloadPath;
            LogPlus.v("DownloadList","###### downloadPause  path -->"+part_download );

            // Null paths are skipped explicitly here; an empty one would match any path through
            // contains.
            if(part_download!=null&&(path.contains(part_download)||path.equals(part_download)))
            {
                DownloadWaitList.UpdateForFailed(info.downId,4,2,-1);
                LogPlus.v("DownloadList","###### downloadPause  remove -->"+path);
            }
        }

        queryAllDownloadingAndWaiting();
    }


    /**
     * Starts the given info rather than the head of the queue, but only when fewer than five rows
     * are downloading and at least one row is waiting; otherwise it returns without starting
     * anything.
     */
    public  void startDownload(DownloadWaitList  info)
    {
        synchronized (this)
        {

            queryAllDownloadingAndWaiting();
            if(mCurrentDownloadList.size()<mMaxThreadNum)
            {
                if(mDownloadWaitList.size()==0) return;
                LogPlus.e(TAG,"start new download  -->"+info.downloadPath);
                addCurrentDownloadInfoList(info);
                mDownoadListNotifyListener.canStartDownload(info.handlePath,info.musicName,info.playUrl,info.artists,info.albumName,info.diskNum,info.audioId,info.isNeedPrice);
            }
        }


    }

    /**
     * Looks up the row by an exact handlePath match among all rows, whatever their status, so a
     * failed item can be restarted; only the first match is started, and only when the downloading
     * count is below the limit.
     */
    public  void tryStartDownlaodForFailed(String path)
    {
        synchronized (this)
        {

            queryAllDownloadingAndWaiting();

            List<DownloadWaitList> downloadWaitException = DownloadWaitList.getAllItem();

            if(mCurrentDownloadList.size()<mMaxThreadNum)
            {

                for (int j = 0; j < downloadWaitException.size(); j++) {
                    DownloadWaitList waitList = downloadWaitException.get(j);
                    LogPlus.v("DownloadList", "###### downloadCompletedForFailed  path -->" + waitList.handlePath);
                    if (path.equals(waitList.handlePath)) {

                        LogPlus.e("DownloadList", "###### tryStartDownlaodForFailed  canStartDownload -->" + waitList.handlePath);
                        addCurrentDownloadInfoList(waitList);
                        mDownoadListNotifyListener.canStartDownload(waitList.handlePath, waitList.musicName, waitList.playUrl, waitList.artists, waitList.albumName, waitList.diskNum, waitList.audioId, waitList.isNeedPrice);
                        break;
                    }
                }
            }
        }
    }
    /**
     * Starts at most one item per call, the head of the waiting list; callers such as the
     * completion and failure handlers call it once per finished item to keep the pool filled.
     */
    public void tryStartDownload()
    {
        synchronized (this)
        {
            queryAllDownloadingAndWaiting();
            if(mCurrentDownloadList.size()<mMaxThreadNum)
            {
                if(mDownloadWaitList.size()==0) return;

                DownloadWaitList info=mDownloadWaitList.get(0);
                // A paused row keeps its download id, so the existing task is resumed and partial
                // data is kept.
                if(info.downloadStatus==4&&info.downId!=-1)
                {
                    LogPlus.e("DownloadList","resume download  -->"+info.downloadPath);
                    addCurrentDownloadInfoList(info);
                    DownloadClient.getInstance(mContext).resumeDownloadForId(info.downId);
                }else
                {
                    LogPlus.e("DownloadList","start new download  -->"+info.downloadPath);
                    if(!TextUtils.isEmpty(info.downloadPath))
                    {
                        // Any partial file from an earlier attempt is deleted so the fresh
                        // download starts from an empty file.
                        FileIoManager.getInstance().deleteFile(info.downloadPath);
                    }
                    addCurrentDownloadInfoList(info);
                    mDownoadListNotifyListener.canStartDownload(info.handlePath,info.musicName,info.playUrl,info.artists,info.albumName,info.diskNum,info.audioId,info.isNeedPrice);
                }
            }
        }
    }

    /**
     * Replaces DownloadClient's listener with one whose callbacks all do nothing, then starts the
     * head of the waiting list.
     */
    public  void tryStartDownloadForComeFrom()
    {
        DownloadClient.getInstance(mContext).setOnDownloadListener(new DownloadClient.OnDownloadListener() {
            @Override
            public void onStart(String handle, long downId) {

            }

            @Override
            public void onSuccess(String filePath) {

            }

            @Override
            public void onFailed(Throwable throwable, String filePath) {

            }

            @Override
            public void onProgress(long id, long currentSize, String filePath, int status) {

            }

            @Override
            public void onComplete(String filePath) {

            }
        });
        startDownloadForComeFromImpl();
    }
    /**
     * Same choice between resume and fresh start as tryStartDownload, but it neither checks the
     * downloading count against mMaxThreadNum nor takes the lock.
     */
    private  void startDownloadForComeFromImpl()
    {

        mCurrentDownloadList=DownloadWaitList.getAllDownloadingItem();
        mDownloadWaitList=DownloadWaitList.getAllWaitItem();
        {
            if(mDownloadWaitList.size()==0) return;
            {
                DownloadWaitList info=mDownloadWaitList.get(0);
                if(info.downloadStatus==4&&info.downId!=-1)
                {
                    LogPlus.e("resume download  -->"+info.downloadPath);
                    mCurrentDownloadList.add(info);
                    DownloadWaitList.Update(info.handlePath,1,info.downId);
                    DownloadClient.getInstance(mContext).resumeDownloadForId(info.downId);
                }else
                {
                    LogPlus.e("start new download  -->"+info.downloadPath);
                    if(!TextUtils.isEmpty(info.downloadPath))
                    {
                        FileIoManager.getInstance().deleteFile(info.downloadPath);
                    }
                    mCurrentDownloadList.add(info);
                    DownloadWaitList.Update(info.handlePath,1,info.downId);
                    mDownoadListNotifyListener.canStartDownload(info.handlePath,info.musicName,info.playUrl,info.artists,info.albumName,info.diskNum,info.audioId,info.isNeedPrice);
                }
            }
        }

    }

    /**
     * Sets the row's status to 1 by handlePath, the value every start path here uses, so the next
     * reload lists it as downloading.
     */
    public void addCurrentDownloadInfoList(DownloadWaitList info)
    {
        mCurrentDownloadList.add(info);
        DownloadWaitList.Update(info.handlePath,1,info.downId);
    }


    /**
     * Looks the row up by downloadPath instead of handlePath, since callbacks from the download
     * manager report file paths.
     */
    public  void updateCurrentDownloadInfoList(DownloadWaitList info,long downId)
    {
        LogPlus.e("DownloadList","updateCurrentDownloadInfoList   -->"+info.downloadPath+"   "+downId);
        DownloadWaitList.updateForDownloadPath(info.downloadPath,1,downId);
    }

    /**
     * Asks the download manager for each downloading row's status; despite its name, precent holds
     * that status, and rows whose status is not 1, 2 or 4 are deleted from the database.
     */
    public void updateDownloadingList()
    {
        List<DownloadWaitList> list_downloading=DownloadWaitList.getAllDownloadingItem();

        LogPlus.v("DownloadList","updateDownloadingList  -->   list_downloading.size()  -->"+list_downloading.size());

        for (int i = 0; i < list_downloading.size(); i++) {
            DownloadWaitList info = list_downloading.get(i);

            long downId = info.downId;
            int precent = DownloadQueryHelper.queryDownloadStatus(DownloadClient.getInstance(mContext).getDownloadManager(), downId);
            LogPlus.v("DownloadList","updateDownloadingList  -->   Id : "+downId+ "    status : "+precent);

            if (precent != 2) {
                if (precent != 4) {
                    if (precent != 1) {
                        DownloadWaitList.deletedForId(downId);
                    }}

            }
        }
    }

    /**
     * Saves a new waiting row with status 2 and then immediately tries to start it; a save failure
     * is only logged, and tryStartDownload still runs.
     */
    public void addWaitDownloadInfoInList(String path,String musicName,String playUrl,String artist,boolean isNeedPrice)
    {
        try {
            DownloadWaitList info = new DownloadWaitList(path,playUrl,musicName,"",artist, -2, -2L, 2,isNeedPrice,"");
            info.save();
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }

        tryStartDownload();

    }

    /**
     * Deletes any existing row with the same handlePath first, so a path is never queued twice; it
     * does not start a download and returns the saved row, or null if any step throws.
     */
    public DownloadWaitList addWaitDownloadInfoInList(String path, String musicName, String playUrl, String artist, boolean isNeedPrice, String reviceJson)
    {
        try {
            DownloadWaitList tempInfo = new Select().from(DownloadWaitList.class).where("handlePath=?", path).executeSingle();
            if (tempInfo != null) {
                tempInfo.delete();
            }
            DownloadWaitList info = new DownloadWaitList(path,playUrl,musicName,"",artist, -2, -2L, 2,isNeedPrice,"",reviceJson);
            info.save();
            return info;
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return null;
        }
    }

    /**
     * 增加到下载列表中
     *
     * @param data
     * @param audioId
     */

    public void addWaitDownloadInfoInList(JSONObject data, int audioId,boolean isNeedPrice ) {
        // A JSONException while building the row shows an error dialog; tryStartDownload runs
        // either way.
        try {
            new DownloadWaitList(mContext, data, audioId, 2,isNeedPrice).save();
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
            ErrorPlay.getInstance().showMessageDialog(mContext.getString(R.string.download_no_audioid));
        }

        tryStartDownload();
    }

    /**
     * 获取正在下载的个数
     */
    private int getCurrentDownloadNum() {
        // Counts cursor rows whose status column is 2, the same status the query filters on.
        DownloadManager manager = new DownloadManager(mContext.getContentResolver(), mContext.getPackageName());
        DownloadManager.Query query = new DownloadManager.Query().setFilterByStatus(2);
        Cursor cursor = manager.query(query);
        int result = 0;
        if (cursor.requery() == false && cursor.moveToFirst() == false) {
            result = 0;
        } else {
            while (cursor.moveToNext()) {
                int status = cursor.getInt(cursor.getColumnIndex("status"));

                if (status == 2) {
                    result += 1;
                }
            }

            cursor.close();
        }

        return result;
    }
    /**
     * Filters the shared DownloadClient manager's tasks by status 7; the caller owns the returned
     * cursor and must close it.
     */
    private Cursor getDownloadingCursor() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterByStatus(7);

        return DownloadClient.getInstance(mContext).getDownloadManager().query(query);
    }

    /**
     * Created lazily and shut down when the queue empties, so one executor runs the imports one at
     * a time, in completion order.
     */
    private ExecutorService mSingleThreadExecutor;//单例线程,用于扫描每次下载添加到数据库

    private void addSongToDB(final String filePath) {

        // A shut-down executor rejects new tasks, so a new one is created after the queue has
        // emptied once.
        if (mSingleThreadExecutor == null || mSingleThreadExecutor.isShutdown()) {
            mSingleThreadExecutor = Executors.newSingleThreadExecutor();
        }
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                addSongListToDB(filePath);
            }
        });
        // When no rows are waiting or downloading the executor is shut down; the import just
        // submitted still runs, and the next completion creates a new executor.
        int allDownloadWait = DownloadWaitList.getAllWaitItem().size();
        int allDownloading = DownloadWaitList.getAllDownloadingItem().size();
        if(allDownloadWait == 0 && allDownloading == 0){
            //没有等待和下载中的任务时关闭线程池,已提交的任务仍会执行
            mSingleThreadExecutor.shutdown();
        }
    }
    /**
     * Runs on the executor thread. An existing ".iso" file may yield several AudioItems from the
     * provider, while any other existing file yields one item built from its metadata, with its
     * lastModified time, after deleting older items with the same Path. A file that does not exist
     * adds nothing, but the DOWNLOAD_COMPLETED event is posted in every case.
     */
    private void addSongListToDB(final String filePath) {

        List<AudioItem> audios = new ArrayList<>();
        File musicFile = new File(filePath);
        if (musicFile.exists()) {
            if (musicFile.getPath().toLowerCase().endsWith(".iso")) {
                List<MediaInfo> isoMediaInfoList = MetaDataProviderService.getProvider().getIsoMediaInfoList(musicFile.getPath());
                if(isoMediaInfoList != null) {
                    for (int i = 0; i< isoMediaInfoList.size(); i++) {
                        if(isoMediaInfoList.get(i)!=null) {
                            audios.add(AudioItem.from(isoMediaInfoList.get(i)));
                        }
                    }
                }
            }
            else{
                MediaInfo mediaInfo =
                            MetaDataProviderService.getProvider().getMetaInfoSync(musicFile.getPath());
                if(mediaInfo != null) {
                    //Delete old Item by path
                    new Delete()
                            .from(AudioItem.class)
                            .where("Path=?", mediaInfo.path)
                            .execute();

                    AudioItem audioItem = AudioItem.from(mediaInfo);
                    //add lastModified
                    audioItem.lastmodified = musicFile.lastModified();

                    audios.add(audioItem);
                }
            }
            // The collected items go to ScanFiles for sorting from download; for an ISO whose
            // provider returns no entries, the list passed is empty.
            ScanFiles.sortAudiosFromDownload(mContext,audios);
        }
        //通知下载完成
        EventBus.getDefault().post(new PlaybackEvent(PlaybackEvent.DOWNLOAD_COMPLETED, -1));
    }



}

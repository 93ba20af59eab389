/*
 * Downloads one URL into a preallocated local file, split across several ThreadDownload workers,
 * while the calling thread polls. download first runs createTempFile. That issues a GET for the
 * content length, creates the directory and a file of that size, computes the per-thread block,
 * loads saved progress from DownloadModel and records the total size. It then starts one worker
 * per slot and loops once a second, saving the summed progress and notifying the listener. The
 * loop stops when all workers finish or when the public Cancle or isPause flags end it.
 */
package com.zalvira.music.download;

import android.content.Context;

import com.zalvira.music.tools.FileTools;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 文件下载器
 */

public class DownloadService {

    public static String createDownloadSong = "DOWNLOAD_CREATEDOWNLOADSONG";
    /** 下载线程 */
    private ThreadDownload[] threads;
    /**
     * The polling loop in download runs only while this is false. It starts true, so it must be
     * cleared before download for progress polling to happen.
     */
    public boolean isPause = true;
    public boolean Cancle = false;
    /** 保存下载的文件 */
    private File savedFile;
    /** 已下载的大小 */
    public Map<Integer, Integer> downloadedLength = new ConcurrentHashMap<Integer, Integer>();
    /** 文件大小 */
    public int fileSize;

    /** 每条线程下载的大小 */
    private int block;
    public boolean isDownloadFinish = false;
    private Context mContext;
    private String path;
    private int mthread_size;
    private File emptyFile;
    private String songName;


    public static final String TAG = "tag";
    public static final String HIBY_EXTENSION = "HIBY_EXTENSION";

    /**
     * @param path          下载路径
     * @param threadNum     开启线程的数量
     * @param mContext      上下文
     * @throws Exception
     */
    public DownloadService(String path, File emptyFile, int threadNum, Context mContext, String songName) throws Exception {
        this.mContext = mContext;
        this.songName = songName;
        threads = new ThreadDownload[threadNum];
        this.path = path;
        this.mthread_size = threadNum;
        this.emptyFile = emptyFile;
    }

    /**
     * 此方法实现功能
     * 1、连接网络，获取文件大小
     * 2、在下载文件夹创建空的文件
     * 3、获取已下载的文件的信息
     * 4、更新数据库中的文件总大小
     */
    private void createTempFile(String path, File emptyFile, int threadNum, Context mContext, String songName) throws Exception {
        try {
        	
        	String urlPath = path;
        	// Dropbox content URLs get a locale query parameter added before connecting.
        	if (path.startsWith("https://api-content.dropbox.com")) {
        		urlPath += "?locale=en";
        	}
        	
            URL url = new URL(urlPath);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Charset", "utf-8");
            int responseCode = conn.getResponseCode();
            if (responseCode != 200) {
                // Returning here leaves savedFile null, so download stops at its existence check
                // without starting threads.
                return;
            }
            // 根据响应获取文件大小
            fileSize = conn.getContentLength();
            // This throws into the catch below, after which savedFile is still null and download
            // returns early.
            if (fileSize <= 0) throw new RuntimeException("file is incorrect!");
            if(!emptyFile.exists()){
                // emptyFile is the target directory, and the song file is created inside it.
                emptyFile.mkdirs();
            }
            savedFile = new File(emptyFile,songName + HIBY_EXTENSION);
            // setLength preallocates the full size so each thread can write its own range at an
            // offset. "rwd" writes content through to storage synchronously.
            RandomAccessFile file = new RandomAccessFile(savedFile, "rwd");
            file.setLength(fileSize);
            file.close();
            conn.disconnect();
            // 计算每条线程的下载大小
            block = (fileSize % threadNum) == 0 ? (fileSize / threadNum) :
                    (fileSize / threadNum + 1);
            // This needs a DownloadModel row for the path. Without one the exception is caught
            // below after the file has been created, and the old map stays in place.
            downloadedLength = getDownloadedLength(this.path);
            DownloadModel.updateTotalSize(fileSize, this.path);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cancellation is checked after setup. If delete was pressed, the new file is removed, and
        // the exists check in download then stops the download.
        DownloadTask task = Task.getInstance().mHashMap.get(this.path);
        if (task != null && task.isCancleNow) {//点击了删除
            boolean isSuccess = FileTools.getInstance().deleteFile(this.emptyFile + "/" + this.songName + HIBY_EXTENSION);
            if (isSuccess) {
                System.out.println("delete sucess:" + this.emptyFile + "/" + this.songName + HIBY_EXTENSION);
            }
        }
    }

    /**
     * 获取线程(ThreadDownload)所下载文件的长度
     *
     * @return
     */
    public synchronized Map<Integer, Integer> getDownloadedLength(String downloadingPath) {
        // The map holds one entry, the stored threadId mapped to the stored total progress, so
        // only that thread index resumes from a saved length.
        Map<Integer, Integer> data = new HashMap<Integer, Integer>();

        long length = DownloadModel.getProgress(downloadingPath);

        data.put((int) DownloadModel.getThreadID(downloadingPath), (int) length);
        return data;
    }

    private void deleteDownloadSong() {
        DownloadModel.deleteDownloadSong(path);
    }

    private void updateDownloadSong() {
        // Stores the sum of all workers' current sizes as the row's downLength.
        DownloadModel.updateProgress(getDownloadedSize(threads), path);
    }

    /**
     * 开始下载文件
     *
     * @param listener 监听下载数量的变化,如果不需要了解实时下载的数量,可以设置为null
     * @throws Exception
     */
    public void download(DownloadListener listener) throws Exception {
        createTempFile(path, emptyFile, mthread_size, mContext, songName);
        if (savedFile == null || !savedFile.exists()) return;//如果文件没了，就不下载

        for (int i = 0; i < threads.length; i++) {//开启线程进行下载
            // Indexes with no saved entry get null from the map.
            threads[i] = new ThreadDownload(i, savedFile, block, path, downloadedLength.get(i), DownloadService.this, mContext);
            new Thread(threads[i]).start();
        }
        // The condition is checked before the first sleep, so progress is saved and reported only
        // after at least one second.
        while (!isFinish(threads) && !Cancle && !isPause) {// 循环判断所有线程是否完成下载
            Thread.sleep(1000);
            updateDownloadSong();
            if (listener != null) {
                int downloadSize = getDownloadedSize(threads);
                listener.onDownload(downloadSize, fileSize);
            }
        }
        // Only completion sets the flag. Leaving the loop through Cancle or isPause leaves it
        // false.
        if (isFinish(threads)) {
            isDownloadFinish = true;
        }
    }

    /**
     * 获取已下载的文件大小
     *
     * @return
     */
    private int getDownloadedSize(ThreadDownload[] threads) {
        // Each worker reports its own count, and the sum is the whole file's progress in an int.
        int downloadSize = 0;
        for (ThreadDownload thread : threads) {
            downloadSize += thread.currentDownloadSize;
        }
        return downloadSize;
    }

    /**
     * 下载是否完成
     *
     * @param downloaders
     * @return
     */
    private boolean isFinish(ThreadDownload[] downloaders) {
        // Any exception while scanning, such as an unfilled slot, counts as not finished.
        boolean allfinished = true;
        try {
            for (ThreadDownload downloader : downloaders) {
                if (!downloader.finished) {
                    allfinished = false;
                    break;
                }
            }
        } catch (Exception e) {
            allfinished = false;
        }
        return allfinished;
    }

}

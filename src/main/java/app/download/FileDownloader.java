/*
 * Downloads one URL into a temporary file split across several worker runnables and polls them
 * once a second, saving the summed progress into DownloadModel and reporting it through a
 * callback. start3 drives the sequence: prepare asks the server for the length, creates a temp
 * file of that size, computes the per-worker block length and loads saved progress; then one
 * thread per worker starts and the loop runs until all finish or the download is cancelled or
 * paused. The URL is also the key of the DownloadModel row and of the task in DownloadManager2.
 */
package app.download;

import android.content.Context;

import com.zalvira.music.sdk.HibyMusicSdk;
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
public class FileDownloader {

    public Context context;
    /**
     * Starts true; the polling loop in start3 runs only while this and cancelled are both false.
     */
    public boolean paused = true;

    public boolean cancelled = false;

    public static final String TAG = "tag";
    public static final String TEMP_SUFFIX = "HIBY_EXTENSION";
    public static String CREATE_DOWNLOAD_SONG = "DOWNLOAD_CREATEDOWNLOADSONG";

    public File tempFile;
    public int blockCount;
    public Map<Integer, Integer> blockProgress = new ConcurrentHashMap<Integer, Integer>();
    public String url;
    public String fileName;
    public int threadCount;
    public int fileSize;
    public boolean completed = false;
    public RangeDownloadRunnable[] workers;

    public File saveDir;

    public FileDownloader(final String url, final File saveDir,
            final int threadCount, final Context context, String fileName)
            throws Exception {
        this.context = context;

        this.fileName = fileName;
        workers = new RangeDownloadRunnable[threadCount];
        this.url = url;
        this.threadCount = threadCount;
        this.saveDir = saveDir;
    }

    public final void prepare(final String url, final File saveDir,
            final int threadCount, final Context context, String fileName)
            throws Exception {
        // Exceptions in the request are held in failure so the cancelled-task cleanup below still
        // runs; they are rethrown at the end. A content length of -1 (unknown) or 0 counts as
        // failure.
        Exception failure = null;
        try {
            String _url = url;
            if (_url.startsWith("https://api-content.dropbox.com")) {
                _url += "?locale=en";
            }
            URL netUrl = new URL(_url);
            HttpURLConnection conn = (HttpURLConnection) netUrl
                    .openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Charset", "utf-8");
            // A non-200 response throws before tempFile is set and is handled by the catch below.
            if (conn.getResponseCode() != 200) {
                throw new RuntimeException("response code " + conn.getResponseCode());
            }
            // 文件大小
            fileSize = conn.getContentLength();
            if (fileSize <= 0) {
                throw new RuntimeException("file is incorrect!");
            }
            // 创建目录
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
            // 创建临时文件
            tempFile = new File(saveDir, fileName + TEMP_SUFFIX);
            RandomAccessFile raf = new RandomAccessFile(tempFile, "rwd");
            raf.setLength(fileSize);
            raf.close();
            conn.disconnect();
            // 计算每个线程开的大小
            this.blockCount = (fileSize % threadCount) == 0 ? fileSize
                    / threadCount : fileSize / threadCount + 1;
            this.blockProgress = loadProgress(this.url);
            DownloadModel.updateTotalSize(fileSize, this.url);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            failure = e;
        }

        // Runs whether or not the request failed: if the manager's task for this URL is marked
        // cancelled, the file at saveDir/fileName is deleted; the temp file with TEMP_SUFFIX is
        // not touched here.
        DownloadTask downloadTask = DownloadManager2.getInstance().tasks
                .get(this.url);
        if (downloadTask != null && downloadTask.cancelled) {
            boolean deleted = FileTools.getInstance().deleteFile(
                    this.saveDir + "/" + this.fileName);
            if (deleted) {// 删除成功
                System.out.println("delete sucess:" + this.saveDir + "/"
                        + this.fileName);
            }
        }
        if (failure != null) {
            throw failure;
        }

    }

    public final void deleteRecord() {

        DownloadModel.deleteDownloadSong(this.url);
    }

    public void start3(ProgressCallback cb) throws Exception {
        prepare(this.url, this.saveDir, this.threadCount, this.context,
                this.fileName);

        if (!tempFile.exists()) {
            return;
        }

        // Each worker i gets the shared tempFile, the block length and blockProgress.get(i), which
        // holds a saved length only for the index stored as threadId.
        for (int i = 0; i < workers.length; i++) {
            workers[i] = new RangeDownloadRunnable(i, tempFile, blockCount,
                    url, blockProgress.get(i), this, context);
            new Thread(workers[i]).start();
        }

        while (!allWorkersDone(workers) && !cancelled && !paused) {

            Thread.sleep(1000);
            saveProgress();
            if (cb != null) {
                cb.onProgress(sumProgress(workers), fileSize);
            }
        }

        // completed becomes true only when every worker reports finished and the download was not
        // cancelled; leaving the loop through paused with unfinished workers keeps it false.
        if (allWorkersDone(workers) && !cancelled)
            completed = true;
    }

    /**
     * 获取记录中线程已经下载的文件长度
     *
     * @param downloadUrl 下载地址
     * @return 线程id到已下载长度的映射
     */
    public synchronized Map<Integer, Integer> loadProgress(String downloadUrl) {
        // The map has a single entry, stored threadId mapped to stored downLength, both narrowed
        // to int; a DownloadModel row for the URL must exist.
        Map<Integer, Integer> progress = new HashMap<Integer, Integer>();
        long hasDowndLoad = DownloadModel.getProgress(downloadUrl);
        long threaddId = DownloadModel.getThreadID(downloadUrl);

        progress.put((int) threaddId, (int) hasDowndLoad);

        return progress;
    }

    public final int sumProgress(RangeDownloadRunnable[] workers) {
        int sum = 0;
        for (RangeDownloadRunnable worker : workers)
            sum += worker.downloadedBytes;
        return sum;
    }

    /**
     * Returns false at the first unfinished worker, and also when the loop throws, such as on a
     * null slot before workers are created.
     */
    public final boolean allWorkersDone(RangeDownloadRunnable[] workers) {
        try {
            for (RangeDownloadRunnable worker : workers)
                if (!worker.finished)
                    return false;
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    public final void saveProgress() {
        DownloadModel.updateProgress(sumProgress(workers), url);
    }

}

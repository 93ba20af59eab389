package com.zalvira.music.dingfang.libdownload.request;

import com.zalvira.music.dingfang.libdownload.Downloader;

import java.util.Collections;
import java.util.Map;

/**
 * One download: where it comes from, where it goes, how far it has got and its state. start hands
 * it to the Downloader and returns its id.
 */
public class DownloadRequest {
    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Map<String, String> headers;
    private final Object tag;
    private int downloadId;
    private volatile long downloadedBytes;
    private volatile long totalBytes;
    private volatile Downloader.Status status = Downloader.Status.UNKNOWN;
    private volatile String failReason;
    private Downloader.OnDownloadListener listener;

    DownloadRequest(DownloadRequestBuilder builder) {
        this.url = builder.url;
        this.dirPath = builder.dirPath;
        this.fileName = builder.fileName;
        this.headers = builder.headers;
        this.tag = builder.tag;
        this.downloadId = builder.downloadId;
    }

    public int start(Downloader.OnDownloadListener listener) {
        this.listener = listener;
        return Downloader.getInstance().enqueue(this);
    }

    public void cancel() {
        Downloader.getInstance().cancel(downloadId);
    }

    public String getUrl() {
        return url;
    }

    public String getDirPath() {
        return dirPath;
    }

    public String getFileName() {
        return fileName;
    }

    public Map<String, String> getHeaders() {
        return Collections.unmodifiableMap(headers);
    }

    public Object getTag() {
        return tag;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public Downloader.Status getStatus() {
        return status;
    }

    public void setStatus(Downloader.Status status) {
        this.status = status;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public Downloader.OnDownloadListener getListener() {
        return listener;
    }
}

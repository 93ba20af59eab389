/*
 * Connects the Downloader singleton to DownloadingAdapter3's DataSource contract. initData
 * snapshots every current DownloadRequest into a DownloadTaskInfo keyed by download id. Pause,
 * resume and cancel pass the id straight to Downloader, and restart passes back the stored task's
 * fields.
 */
package com.zalvira.music.dingfang;

import com.zalvira.music.dingfang.libdownload.Downloader;
import com.zalvira.music.dingfang.libdownload.request.DownloadRequest;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultDownloaderDataSource extends DownloadingAdapter3.DataSource {

    public DefaultDownloaderDataSource(String dataPath) {
        super(dataPath);
    }

    /**
     * 通过DownloadRequest构建对应的DownloadTaskInfo
     */
    public static DownloadingAdapter3.DownloadTaskInfo newDownloadTaskInfo(DownloadRequest request) {
        DownloadingAdapter3.DownloadTaskInfo info = new DownloadingAdapter3.DownloadTaskInfo();
        info.setTag(request.getTag());
        info.setUrl(request.getUrl());
        info.setDirPath(request.getDirPath());
        info.setFileName(request.getFileName());
        info.setDownloadedBytes(request.getDownloadedBytes());
        info.setTotalBytes(request.getTotalBytes());
        info.setDownloadId(request.getDownloadId());
        info.setStatus(request.getStatus());
        info.setFailReason(request.getFailReason());
        return info;
    }

    /**
     * 取消
     */
    @Override
    public boolean cancel(int downloadId) {
        Downloader downloaderManager = Downloader.getInstance();
        return downloaderManager.cancel(downloadId);
    }

    /**
     * 初始化数据
     */
    @Override
    public Map<Integer, DownloadingAdapter3.DownloadTaskInfo> initData() {
        Downloader downloader = Downloader.getInstance();
        Collection<DownloadRequest> dataList = downloader.getDownloadRequests().values();
        Map<Integer, DownloadingAdapter3.DownloadTaskInfo> infoMap = new ConcurrentHashMap<>();
        for (DownloadRequest request : dataList) {
            int downloadId = request.getDownloadId();
            DownloadingAdapter3.DownloadTaskInfo info = newDownloadTaskInfo(request);
            infoMap.put(downloadId, info);
        }
        return infoMap;
    }

    /**
     * 暂停
     */
    @Override
    public boolean pause(int downloadId) {
        Downloader downloaderManager = Downloader.getInstance();
        return downloaderManager.pause(downloadId);
    }

    /**
     * 重新开始任务
     */
    @Override
    public boolean restart(DownloadingAdapter3.DownloadTaskInfo retryTask) {
        Downloader downloaderManager = Downloader.getInstance();
        return downloaderManager.restart(retryTask.getTag(), retryTask.getUrl(), retryTask.getDirPath(),
                retryTask.getFileName(), retryTask.getDownloadId());
    }

    /**
     * 继续/恢复
     */
    @Override
    public boolean resume(int downloadId) {
        Downloader downloaderManager = Downloader.getInstance();
        return downloaderManager.resume(downloadId);
    }
}

/*
 * Download data source for a given downloader id whose every operation does nothing: initData
 * gives no tasks and each control call returns false.
 */
package com.zalvira.music.dingfang;

import java.util.Map;

public class OtherDownloaderDataSource extends DownloadingAdapter3.DataSource {
    public OtherDownloaderDataSource(String downloaderId) {
        super(downloaderId);
    }

    @Override
    public Map<Integer, DownloadingAdapter3.DownloadTaskInfo> initData() {
        return null;
    }

    @Override
    public boolean restart(DownloadingAdapter3.DownloadTaskInfo info) {
        return false;
    }

    @Override
    public boolean pause(int downloadTaskId) {
        return false;
    }

    @Override
    public boolean resume(int downloadTaskId) {
        return false;
    }

    @Override
    public boolean cancel(int downloadTaskId) {
        return false;
    }
}

package com.zalvira.music.download;

/**
 * 定义回调接口，获取到目前为止总共下载了多少个字节
 */
public interface DownloadListener {
    /**
     * 已经下载的大小
     * @param downloadSize
     */
    public void onDownload(int downloadSize ,int fileSize);
}

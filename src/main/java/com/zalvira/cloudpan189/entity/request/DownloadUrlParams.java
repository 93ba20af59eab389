/*
 * Holds the file id for a download-address request in one shared instance returned by get;
 * toString gives fileId=<id>, or just fileId= when the id is null.
 */
package com.zalvira.cloudpan189.entity.request;

public class DownloadUrlParams {
    public String fileId;

    private static DownloadUrlParams downloadUrlParams = new DownloadUrlParams();


    public static DownloadUrlParams get() {
        return downloadUrlParams;
    }

    public DownloadUrlParams setFileId(String fileId) {
        this.fileId = fileId;
        return this;
    }

    @Override
    public String toString() {
        return "fileId=" + (fileId == null ? "" : fileId);
    }
}

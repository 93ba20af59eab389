/*
 * Collects the fields of a file-info request in one shared instance returned by get: a file id, a
 * file path and two integer options that both start at 1. The setters change that instance and
 * return it for chaining. toString renders all four fields in a fixed order and sends null strings
 * as empty values.
 */
package com.zalvira.cloudpan189.entity.request;

public class FileInfoParams {

    private static FileInfoParams fileInfoParams = new FileInfoParams();

    public String fileId;
    public String filePath;

    public int mediaAttr = 1;
    public int iconOption = 1;

    public static FileInfoParams get()
    {
        return fileInfoParams;
    }

    public FileInfoParams setFileId(String fileId) {
        this.fileId = fileId;
        return this;
    }

    public FileInfoParams setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public FileInfoParams setIconOption(int iconOption) {
        this.iconOption = iconOption;
        return this;
    }

    public FileInfoParams setMediaAttr(int mediaAttr) {
        this.mediaAttr = mediaAttr;
        return this;
    }

    @Override
    public String toString() {
        // Example: setFileId("42") with no path gives
        // fileId=42&filePath=&mediaAttr=1&iconOption=1.
        return "fileId="+(fileId==null? "" : fileId)+ "&filePath="+ (filePath == null ? "" : filePath)+"&mediaAttr="+mediaAttr+"&iconOption="+iconOption;
    }
}

/*
 * Declares the callback interfaces that FrontiaBCSImpl reports to, and the file record handed to
 * list listeners.
 */
package com.baidu.frontia.module.storage.bcs;

import java.util.List;

import org.json.JSONObject;

public interface FrontiaBCSListenerImpl {
    /**
     * Read-only view of one listed file; modifyTime is in epoch milliseconds and aclsJson is the
     * ACL entry matched by index from the list response.
     */
    public class FileInfoResult {
        private String path;
        private boolean dir;
        private long modifyTime;
        private String md5;
        private long size;
        private JSONObject aclsJson;

        public FileInfoResult(String path, boolean dir, long modifyTime, String md5, long size, JSONObject acls) {
            super();
            this.path = path;
            this.dir = dir;
            this.modifyTime = modifyTime;
            this.md5 = md5;
            this.size = size;
            this.aclsJson = acls;
        }

        public JSONObject getAclsJson() {
            return aclsJson;
        }

        public String getMD5() {
            return md5;
        }

        public long getModifyTime() {
            return modifyTime;
        }

        public String getPath() {
            return path;
        }

        public long getSize() {
            return size;
        }

        public boolean isDir() {
            return dir;
        }
    }

    public interface FileListListenerImpl {
        public void onFailure(int errCode, String errMsg);

        public void onSuccess(List<FileInfoResult> list);
    }

    public interface FileOperationListenerImpl {
        public void onFailure(String remotePath, int errCode, String errMsg);

        public void onSuccess(String remotePath);
    }

    /**
     * The path argument is the transfer's source: the local file for uploads, the remote object
     * for downloads.
     */
    public interface FileProgressListenerImpl {
        public void onProgress(String remotePath, long finishedSize, long totalSize);
    }

    /**
     * The first path is the task's source. actualPath is the stored remote path for uploads, the
     * local file written for downloads, or the text "null file" plus a newline when the command
     * returned no record.
     */
    public interface FileTransferListenerImpl {
        public void onFailure(String remotePath, int errCode, String errMsg);

        public void onSuccess(String remotePath, String actualPath);
    }
}

/*
 * Defines the callback contracts and result value types for the personal storage module. Each
 * listener interface pairs an onSuccess that carries the operation's result with an onFailure that
 * carries an error code and message; a few failures also carry a path, a source, or a list. The
 * result classes hold the data passed to those callbacks. FileInfoResult, QuotaResult and
 * CloudDownloadTaskListResult copy values into their own fields, while MetaResult and DiffResult
 * keep a response object from FrontiaPCSActionInfo and read from it on each getter call.
 */
package com.baidu.frontia.module.personalstorage;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves only as a namespace: it declares no methods of its own. Types nested in an interface are
 * implicitly public and static, so callers write FrontiaPCSListenerImpl.QuotaResult and so on, and
 * need no outer instance.
 */
public interface FrontiaPCSListenerImpl {

    public interface FileProgressListenerImpl {

        /**
         * Passes both the amount done and the total so an implementation can derive a fraction,
         * e.g. processed 250 of total 1000 is 25%.
         */
        public void onProgress(String path, long processed, long total);
    }

    public interface FileOperationListenerImpl {

        public void onSuccess(String path);

        public void onFailure(String path, int errCode, String errMsg);
    }

    public interface FileTransferListenerImpl {

        /**
         * Used for operations with both a source and a target; on failure only the source is
         * reported, alongside the code and message.
         */
        public void onSuccess(String from, String to);

        public void onFailure(String from, int errCode, String errMsg);
    }

    public interface FileUploadListenerImpl {

        /**
         * Upload success hands back the stored file's details as a FileInfoResult together with
         * the path.
         */
        public void onSuccess(String path, FileInfoResult info);

        public void onFailure(String path, int errCode, String errMsg);
    }

    public interface FileListListenerImpl {

        public void onSuccess(List<FileInfoResult> files);

        public void onFailure(int errCode, String errMsg);
    }

    public interface FileInfoListenerImpl {

        public void onSuccess(FileInfoResult info);

        public void onFailure(int errCode, String errMsg);
    }

    public interface QuotaListenerImpl {

        public void onSuccess(QuotaResult info);

        public void onFailure(int errCode, String errMsg);
    }

    public interface ThumbnailListenerImpl {

        public void onSuccess(Bitmap image);

        public void onFailure(int errCode, String errMsg);
    }

    public interface FileFromToListenerImpl {

        public void onSuccess(List<FileFromToResult> newInfo);

        public void onFailure(int errCode, String errMsg);
    }

    public interface MetaListenerImpl {

        public void onSuccess(MetaResult info);

        public void onFailure(int errCode, String errMsg);
    }

    public interface DiffListenerImpl {

        public void onSuccess(DiffResult info);

        public void onFailure(int errCode, String errMsg);
    }

    public interface CloudDownloadListenerImpl {

        public void onSuccess(String taskId);

        public void onFailure(int errCode, String errMsg);
    }

    public interface CancelCloudDownloadListenerImpl {

        public void onSuccess();

        public void onFailure(int errCode, String errMsg);
    }

    public interface CloudDownloadTaskListListenerImpl {

        public void onSuccess(List<CloudDownloadTaskListResult> downloadTaskInfoList);

        public void onFailure(int errCode, String errMsg);
    }

    public interface StreamingURLListenerImpl {

        public void onSuccess(String redirect);

        public void onFailure(int errCode, String errMsg);
    }

    public interface ListRecycleListenerImpl {

        public void onSuccess(List<FileInfoResult> infoList);

        public void onFailure(int errCode, String errMsg);
    }

    public interface RestoreRecycleListenerImpl {

        /**
         * Success still carries a list of ids, named failListFsId, unlike
         * RestoreRecycleListListenerImpl, whose success list is restoreList.
         */
        public void onSuccess(List<String> failListFsId);

        public void onFailure(int errCode, String errMsg);
    }

    public interface RestoreRecycleListListenerImpl {

        public void onSuccess(List<String> restoreList);

        /**
         * The only onFailure here with a third argument: a list of ids accompanies the error code
         * and message.
         */
        public void onFailure(int errCode, String errMsg, List<String> failList);
    }

    public interface CleanRecycleListenerImpl {

        public void onSuccess();

        public void onFailure(int errCode, String errMsg);
    }

    /**
     * Stores a reference to the given info, not a copy, and each getter reads its field at call
     * time, so later changes to that object show through.
     */
    public class MetaResult {

        private FrontiaPCSActionInfo.PCSCommonFileInfo fileInfo;

        public MetaResult(FrontiaPCSActionInfo.PCSCommonFileInfo info) {
            fileInfo = info;
        }

        public long getCTime() {
            return fileInfo.cTime;
        }

        public long getFsId() {
            return fileInfo.fsId;
        }

        public boolean getHasSubFolder() {
            return fileInfo.hasSubFolder;
        }

        public boolean getIsDir() {
            return fileInfo.isDir;
        }

        /**
         * Returns the wrapped info's blockList field; no hash is computed here.
         */
        public String getMD5() {
            return fileInfo.blockList;
        }

        public long getMTime() {
            return fileInfo.mTime;
        }

        public String getPath() {
            return fileInfo.path;
        }

        public long getSize() {
            return fileInfo.size;
        }
    }

    /**
     * Plain pair of public fields with no constructor, so both start null until assigned.
     */
    public class FileFromToResult {

        public String from;

        public String to;
    }

    public class CloudDownloadTaskListResult {

        public String taskId = null;

        public int queryResult = -1;

        public String sourceUrl = null;

        public String savePath = null;

        public long rateLimit = -1;

        public long timeout = -1;

        public String callback = null;

        public int status = -1;

        public long createTime = -1;

        /**
         * Every field is assigned here from the arguments, so the -1 and null initializers above
         * are always replaced by whatever the caller passes.
         */
        public CloudDownloadTaskListResult(String taskId, int queryResult, String sourceUrl,
                String savePath, long rateLimit, long timeout, String callback, int status,
                long createTime) {
            this.taskId = taskId;
            this.queryResult = queryResult;
            this.sourceUrl = sourceUrl;
            this.savePath = savePath;
            this.rateLimit = rateLimit;
            this.timeout = timeout;
            this.callback = callback;
            this.status = status;
            this.createTime = createTime;

        }
    }

    /**
     * Fixed after construction: every field is private and only getters are exposed.
     */
    public class FileInfoResult {

        private boolean dir;

        private boolean subFolder;

        private long createTime;

        private long modifyTime;

        private long size;

        private String md5;

        private String path;

        private long id;

        /**
         * Argument order is path, modifyTime, createTime, md5, size, dir, subFolder, id. The two
         * long times are adjacent, as are the two booleans, so swapped arguments still compile.
         */
        public FileInfoResult(String path, long modifyTime, long createTime, String md5, long size,
                boolean dir, boolean subFolder, long id) {
            this.path = path;
            this.modifyTime = modifyTime;
            this.createTime = createTime;
            this.md5 = md5;
            this.size = size;
            this.dir = dir;
            this.subFolder = subFolder;
            this.id = id;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getId() {
            return id;
        }

        public String getMd5() {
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

        public boolean hasSubFolder() {
            return subFolder;
        }

        public boolean isDir() {
            return dir;
        }
    }

    /**
     * Keeps total and used exactly as given and derives nothing; a caller wanting the free amount
     * computes total minus used, e.g. 100 and 40 leave 60.
     */
    public class QuotaResult {

        private long total;

        private long used;

        public QuotaResult(long total, long used) {
            this.total = total;
            this.used = used;
        }

        public long getTotal() {
            return total;
        }

        public long getUsed() {
            return used;
        }
    }

    public class DiffResult {

        public FrontiaPCSActionInfo.PCSDiffResponse mResult;

        /**
         * Package-private, so only code in this package can create a DiffResult; it keeps the
         * response reference rather than copying it.
         */
        DiffResult(FrontiaPCSActionInfo.PCSDiffResponse response) {
            mResult = response;
        }

        public String getCursor() {
            return mResult.cursor;
        }

        /**
         * Builds a fresh list on every call by converting each PCSDifferEntryInfo, in response
         * order, into a DiffEntryInfo holding a new FileInfoResult. mTime maps to modifyTime,
         * cTime to createTime, blockList to md5 and fsId to id. Editing the returned list leaves
         * the response untouched, and an empty entries list yields an empty result.
         */
        public List<DiffEntryInfo> getEntries() {
            List<DiffEntryInfo> list = new ArrayList<DiffEntryInfo>();
            for (FrontiaPCSActionInfo.PCSDifferEntryInfo info : mResult.entries) {
                DiffEntryInfo entry = new DiffEntryInfo();
                entry.commonFileInfo = new FileInfoResult(info.commonFileInfo.path,
                        info.commonFileInfo.mTime, info.commonFileInfo.cTime,
                        info.commonFileInfo.blockList, info.commonFileInfo.size,
                        info.commonFileInfo.isDir, info.commonFileInfo.hasSubFolder,
                        info.commonFileInfo.fsId);
                entry.isDeleted = info.isDeleted;
                list.add(entry);
            }
            return list;
        }

        public boolean hasMore() {
            return mResult.hasMore;
        }

        public boolean isReseted() {
            return mResult.isReseted;
        }
    }

    /**
     * Mutable holder filled in by getEntries; until set, commonFileInfo is null and isDeleted is
     * false.
     */
    public class DiffEntryInfo {

        public FileInfoResult commonFileInfo = null;

        public boolean isDeleted = false;
    }

}

/*
 * Declares the result types and callback contracts for personal cloud storage requests. Each
 * callback interface pairs a success method carrying one result shape with an error method
 * carrying a numeric code and message. Each data class either wraps or copies an object from the
 * storage SDK's listener results. QuotaInfo, MetaInfo, FileInfo and DiffPage keep the SDK object
 * and read from it on every getter call, while CloudTask and FileDiffEntry copy values out when
 * they are built. DiffPage turns its raw entry list into FileDiffEntry objects, and each of those
 * wraps a FileInfo.
 */
package app.frontia;

import android.graphics.Bitmap;

import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Every type nested in this interface is implicitly public and static, so the classes below are
 * created with a plain new and need no outer instance.
 */
public interface PcsApi {

    public interface StringCallback {
        public void onSuccess(String message);
        public void onError(int errorCode, String errorMessage);
    }

    public interface VoidCallback {
        public void onSuccess();
        public void onError(int errorCode, String errorMessage);
    }

    public interface QuotaCallback {
        public void onSuccess(QuotaInfo quota);
        public void onError(int errorCode, String errorMessage);
    }

    public interface MetaCallback {
        public void onSuccess(MetaInfo meta);
        public void onError(int errorCode, String errorMessage);
    }

    public interface FileInfoListCallback {
        public void onSuccess(List<FileInfo> fileInfoList);
        public void onError(int errorCode, String errorMessage);
    }

    public interface StringListCallback {
        public void onSuccess(List<String> stringList);
        public void onError(int errorCode, String errorMessage);
    }

    public interface FileInfoCallback {
        public void onSuccess(FileInfo fileInfo);
        public void onError(int errorCode, String errorMessage);
    }

    /**
     * Unlike the other callbacks, the error path here also carries a list of strings alongside the
     * code and message.
     */
    public interface ListValueCallback {
        public void onSuccess(List<String> fileList);
        public void onError(int errorCode, String errorMessage, List<String> stringList);
    }

    public interface BitmapCallback {
        public void onSuccess(Bitmap bitmap);
        public void onError(int errorCode, String errorMessage);
    }

    /**
     * Both outcomes name the path they concern, which lets a caller tell apart results for
     * different paths.
     */
    public interface FileUpdateCallback {
        public void onSuccess(String path, FileInfo fileInfo);
        public void onError(String path, int errorCode, String errorMessage);
    }

    public interface FileRefListCallback {
        public void onSuccess(List<FileRef> fileRef);
        public void onError(int errorCode, String errorMessage);
    }

    /**
     * Reports progress for a path as a total and the amount done so far; it carries no completion
     * or error signal.
     */
    public interface ProgressCallback {
        public void onProgress(String path, long total, long current);
    }

    public interface DiffPageCallback {
        public void onSuccess(DiffPage diff);
        public void onError(int errorCode, String errorMessage);
    }

    public interface CloudTaskListCallback {
        public void onSuccess(List<CloudTask> tasks);
        public void onError(int errorCode, String errorMessage);
    }

    public interface FileInfoListResultCallback {
        public void onSuccess(List<FileInfo> fileInfoList);
        public void onError(int errorCode, String errorMessage);
    }

    /**
     * Success delivers two strings, while failure reports a single path together with the code and
     * message.
     */
    public interface StringPairCallback {
        public void onSuccess(String fileA, String fileB);
        public void onError(String path, int errorCode, String errorMessage);
    }

    /**
     * Success carries a single path string, and the error also reports the path.
     */
    public interface StringTripleCallback {
        public void onSuccess(String path);
        public void onError(String path, int errorCode, String errorMessage);
    }

    public interface StringResultCallback {
        public void onSuccess(String path);
        public void onError(int errorCode, String errorMessage);
    }

    public interface VoidResultCallback {
        public void onSuccess();
        public void onError(int errorCode, String errorMessage);
    }

    /**
     * The getters read from the wrapped quota result on every call, so nothing is cached; if the
     * result is null, they throw NullPointerException.
     */
    public class QuotaInfo {
        public FrontiaPCSListenerImpl.QuotaResult quota = null;

        public QuotaInfo(FrontiaPCSListenerImpl.QuotaResult quota) {
            this.quota = quota;
        }

        public long getTotal() {
            return quota.getTotal();
        }

        public long getUsed() {
            return quota.getUsed();
        }
    }

    /**
     * Wraps one page of changes from the SDK's diff result; the cursor, hasMore and isReseted
     * values are read straight from that result.
     */
    public class DiffPage {
        public FrontiaPCSListenerImpl.DiffResult diff = null;

        public DiffPage(FrontiaPCSListenerImpl.DiffResult diff) {
            this.diff = diff;
        }

        public String getCursor() {
            return diff.getCursor();
        }

        public boolean hasMore() {
            return diff.hasMore();
        }

        public boolean isReseted() {
            return diff.isReseted();
        }

        public List<FileDiffEntry> getFileDiffs() {
            // Casting through the raw List type reinterprets getEntries() as a list of
            // DiffEntryInfo with no check. Because of erasure, a wrongly typed element only fails
            // with ClassCastException inside the loop below, not at this cast.
            List<FrontiaPCSListenerImpl.DiffEntryInfo> diffs =
                    (List<FrontiaPCSListenerImpl.DiffEntryInfo>) (List) diff.getEntries();
            // A new list and new wrappers are built on every call, in the SDK's entry order; an
            // empty entry list gives an empty result.
            List<FileDiffEntry> res = new ArrayList<FileDiffEntry>();

            for (FrontiaPCSListenerImpl.DiffEntryInfo info : diffs) {
                res.add(new FileDiffEntry(info));
            }
            return res;
        }
    }

    public class MetaInfo {
        public FrontiaPCSListenerImpl.MetaResult meta = null;

        public MetaInfo(FrontiaPCSListenerImpl.MetaResult meta) {
            this.meta = meta;
        }

        public long getFsId() {
            return meta.getFsId();
        }

        public long getCTime() {
            return meta.getCTime();
        }

        public long getMTime() {
            return meta.getMTime();
        }

        public long getSize() {
            return meta.getSize();
        }

        public String getPath() {
            return meta.getPath();
        }

        public String getMD5() {
            return meta.getMD5();
        }

        public boolean getIsDir() {
            return meta.getIsDir();
        }

        public boolean getHasSubFolder() {
            return meta.getHasSubFolder();
        }
    }

    /**
     * A plain pair of strings with no constructor; both fields start null and are filled in by
     * whoever creates the pair.
     */
    public class FileRef {
        public String first = null;
        public String second = null;
    }

    /**
     * A live view over the SDK's file result: every getter delegates, so the values reflect that
     * object at the moment of the call.
     */
    public class FileInfo {
        public FrontiaPCSListenerImpl.FileInfoResult info = null;

        public FileInfo(FrontiaPCSListenerImpl.FileInfoResult info) {
            this.info = info;
        }

        public long getId() {
            return info.getId();
        }

        public long getCreateTime() {
            return info.getCreateTime();
        }

        public long getModifyTime() {
            return info.getModifyTime();
        }

        public long getSize() {
            return info.getSize();
        }

        public String getPath() {
            return info.getPath();
        }

        public String getMd5() {
            return info.getMd5();
        }

        public boolean isDir() {
            return info.isDir();
        }

        public boolean hasSubFolder() {
            return info.hasSubFolder();
        }
    }

    /**
     * Unlike the wrappers above, this class copies the SDK task's fields at construction, so later
     * changes to that task are not seen here.
     */
    public class CloudTask {
        /**
         * The -1 and null initial values never survive construction, because the only constructor
         * assigns all nine fields.
         */
        public String taskId = null;
        public int queryResult = -1;
        public String sourceUrl = null;
        public String savePath = null;
        public long rateLimit = -1;
        public long timeout = -1;
        public String callback = null;
        public int status = -1;
        public long createTime = -1;

        public CloudTask(FrontiaPCSListenerImpl.CloudDownloadTaskListResult task) {
            this.taskId = task.taskId;
            this.queryResult = task.queryResult;
            this.sourceUrl = task.sourceUrl;
            this.savePath = task.savePath;
            this.rateLimit = task.rateLimit;
            this.timeout = task.timeout;
            this.callback = task.callback;
            this.status = task.status;
            this.createTime = task.createTime;
        }
    }

    /**
     * Each entry wraps the SDK's common file info in a new FileInfo and copies the deleted flag as
     * it was at construction.
     */
    public class FileDiffEntry {
        public FileInfo file = null;
        public boolean deleted = false;

        public FileDiffEntry(FrontiaPCSListenerImpl.DiffEntryInfo info) {
            this.file = new FileInfo(info.commonFileInfo);
            this.deleted = info.isDeleted;
        }
    }
}

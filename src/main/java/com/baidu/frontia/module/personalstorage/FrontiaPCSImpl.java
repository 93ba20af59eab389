/*
 * Runs personal cloud storage operations over one shared BaiduPCSClient: listing, uploads and
 * downloads, copy, move and delete, metadata, quota, the recycle bin, cloud download jobs and
 * streaming URLs. Every public method except stopTransferring works in the same order. It returns
 * silently on a null listener, reports bad arguments or a missing network through the listener
 * with code -1, calls resolveAccessToken to put the current account's token on the client, and
 * then starts a task. Most operations run as one-shot AsyncTasks. Their doInBackground makes the
 * blocking client call, and their onPostExecute records a StatUtils behavior entry and then calls
 * onSuccess or onFailure depending on whether the response's error code is 0. Uploads and
 * downloads instead go onto a named QueuedAsyncTaskHelper queue, where stopTransferring can find
 * them again by path.
 */
package com.baidu.frontia.module.personalstorage;

import android.content.Context;
import android.os.AsyncTask;

import com.baidu.frontia.base.check.NetworkCheck;
import com.baidu.frontia.base.impl.FrontiaImpl;
import com.baidu.frontia.base.impl.FrontiaUserImpl;
import com.baidu.frontia.base.impl.IFrontiaAccountImpl;
import com.baidu.frontia.base.stat.StatUtils;
import com.baidu.frontia.base.taskqueue.QueuedAsyncTask;
import com.baidu.frontia.base.taskqueue.QueuedAsyncTaskHelper;
import com.baidu.frontia.module.personalstorage.FrontiaPCSActionInfo.PCSCleanRecycleResponse;
import com.baidu.frontia.module.personalstorage.FrontiaPCSActionInfo.PCSCloudDownloadQueryTaskStatusResponse;
import com.baidu.frontia.module.personalstorage.FrontiaPCSActionInfo.PCSCloudDownloadResponse;
import com.baidu.frontia.module.personalstorage.FrontiaPCSActionInfo.PCSCloudDownloadTaskInfo;
import com.baidu.frontia.module.personalstorage.FrontiaPCSActionInfo.PCSCloudDownloadTaskListResponse;
import com.baidu.frontia.module.personalstorage.FrontiaPCSActionInfo.PCSDiffResponse;
import com.baidu.frontia.module.personalstorage.FrontiaPCSActionInfo.PCSDifferEntryInfo;
import com.baidu.frontia.module.personalstorage.FrontiaPCSActionInfo.PCSFileFromToInfo;
import com.baidu.frontia.module.personalstorage.FrontiaPCSActionInfo.PCSFileFromToResponse;
import com.baidu.frontia.module.personalstorage.FrontiaPCSActionInfo.PCSFileInfoResponse;
import com.baidu.frontia.module.personalstorage.FrontiaPCSActionInfo.PCSListInfoResponse;
import com.baidu.frontia.module.personalstorage.FrontiaPCSActionInfo.PCSListRecycleResponse;
import com.baidu.frontia.module.personalstorage.FrontiaPCSActionInfo.PCSMetaResponse;
import com.baidu.frontia.module.personalstorage.FrontiaPCSActionInfo.PCSQuotaResponse;
import com.baidu.frontia.module.personalstorage.FrontiaPCSActionInfo.PCSRestoreRecycleResponse;
import com.baidu.frontia.module.personalstorage.FrontiaPCSActionInfo.PCSSimplefiedResponse;
import com.baidu.frontia.module.personalstorage.FrontiaPCSActionInfo.PCSStreamingURLResponse;
import com.baidu.frontia.module.personalstorage.FrontiaPCSActionInfo.PCSThumbnailResponse;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.CancelCloudDownloadListenerImpl;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.CleanRecycleListenerImpl;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.CloudDownloadListenerImpl;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.CloudDownloadTaskListListenerImpl;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.CloudDownloadTaskListResult;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.DiffListenerImpl;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.DiffResult;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.FileFromToListenerImpl;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.FileFromToResult;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.FileInfoListenerImpl;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.FileInfoResult;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.FileListListenerImpl;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.FileOperationListenerImpl;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.FileProgressListenerImpl;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.FileTransferListenerImpl;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.FileUploadListenerImpl;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.ListRecycleListenerImpl;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.MetaListenerImpl;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.MetaResult;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.QuotaListenerImpl;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.QuotaResult;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.RestoreRecycleListListenerImpl;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.RestoreRecycleListenerImpl;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.StreamingURLListenerImpl;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.ThumbnailListenerImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class FrontiaPCSImpl {
    /**
     * Key passed to QueuedAsyncTaskHelper.instance wherever this class uses the transfer queue:
     * enqueueing uploads and downloads, removing them in stopTransferring, and posting transfer
     * and progress callbacks. Every one of those uses must name the same queue.
     */
    private static final String TASK_QUEUE_NAME = "FrontiaPCSFrontiaTaskQueue";
    /**
     * The only values streamingURL accepts for its type argument. isStreamType compares with
     * case-sensitive equals, so "M3U8_AUTO_480" passes while "m3u8_auto_480" is rejected with "bad
     * args.".
     */
    public static final String[] STREAM_TYPE = { "M3U8_320_240", "M3U8_480_224", "M3U8_480_320", "M3U8_480_360",
        "M3U8_640_360", "M3U8_640_480", "M3U8_854_480", "M3U8_1280_720", "M3U8_1920_1080", "M3U8_AUTO_240",
        "M3U8_AUTO_360", "M3U8_AUTO_480", "M3U8_AUTO_720", "MP4_360P", "MP4_480P" };
    /**
     * Used for the network availability check in each public method and as the first argument of
     * every StatUtils.insertBehavior call.
     */
    private Context context;
    /**
     * One client instance is shared by every task this object starts. resolveAccessToken writes
     * the token onto it before each task is created, so concurrent tasks share this state.
     */
    private BaiduPCSClient client;

    /**
     * Creates the client once here; the token is not set on it until the first public operation
     * calls resolveAccessToken.
     */
    public FrontiaPCSImpl(Context context) {
        this.context = context;
        client = new BaiduPCSClient();
    }

    // Third-party users bound to a Baidu account use the Baidu token; the chosen token is set on the client.
    private String resolveAccessToken() {
        // Starts empty and is returned as "" when there is no current account or the account is
        // not a USER. In that case setAccessToken is not called, and the client keeps whatever
        // token an earlier call left on it.
        String token = "";
        IFrontiaAccountImpl acc = FrontiaImpl.get().getCurrentAccount();
        // The cast on the next line relies on this type check; only USER accounts are treated as
        // FrontiaUserImpl.
        if (acc != null && IFrontiaAccountImpl.Type.USER == acc.getType()) {
            FrontiaUserImpl user = (FrontiaUserImpl) acc;
            // Platform "baidu", or a non-Baidu user without a binding, falls to the else branch
            // and uses the account's own token.
            if (!"baidu".equals(user.getPlatform()) && user.hasBindBaiduUser()) {
                token = user.getBaiduAccessToken();
                client.setAccessToken(token);
            } else {
                token = user.getAccessToken();
                client.setAccessToken(token);
            }
        }
        // Returned so that queued transfers can store the token they were created with, alongside
        // the copy already placed on the shared client.
        return token;
    }

    public static final String BYTES = "types";

    public static final String CONTENT = "content";

    public static final String SOURCE = "source";

    public static final String TARGET = "target";

    public static final String TOTAL = "total";

    /**
     * Lists audio files through ListTask's media-type constructor. Because -1 and -1 are int
     * literals, overload resolution picks that constructor rather than the (path, by, order) one.
     * Both values reach streamWithSpecificMediaType unchanged as start and type.
     */
    public void audioStream(FrontiaPCSListenerImpl.FileListListenerImpl listener) {
        if (listener == null) {
            return;
        }
        // Checked before the token is resolved, so an offline call never touches the shared client
        // and fails synchronously on the calling thread.
        if (!NetworkCheck.isNetworkAvailable(context)) {
            listener.onFailure(-1, "The network is not available.");
            return;
        }
        // Must happen before execute(), so the token is already on the client when doInBackground
        // issues the request.
        resolveAccessToken();
        new ListTask("audio", -1, -1, listener).execute();

    }

    /**
     * Asks the service to cancel a cloud download job identified by the id that cloudDownload's
     * onSuccess returned.
     */
    public void cancelCloudDownload(String taskId, FrontiaPCSListenerImpl.CancelCloudDownloadListenerImpl listener) {
        if (listener == null) {
            return;
        }
        // A null or empty id fails at once with -1 and "bad args.", before any task exists or any
        // network check runs.
        if (taskId == null || taskId.equals("")) {
            listener.onFailure(-1, "bad args.");
            return;
        }
        if (!NetworkCheck.isNetworkAvailable(context)) {
            listener.onFailure(-1, "The network is not available.");
            return;
        }
        resolveAccessToken();
        new CancelCloudDownloadTask(taskId, listener).execute();
    }

    public void cleanRecycle(FrontiaPCSListenerImpl.CleanRecycleListenerImpl listener) {
        if (listener == null) {
            return;
        }
        if (!NetworkCheck.isNetworkAvailable(context)) {
            listener.onFailure(-1, "The network is not available.");
            return;
        }
        resolveAccessToken();
        new CleanRecycleTask(listener).execute();
    }

    /**
     * Full-parameter form of a cloud download. Requiring a non-empty callback matters because
     * CloudDownloadTask uses callback == null to choose the short client call. A valid call here
     * therefore always reaches the five-argument client.cloudDownload.
     */
    public void cloudDownload(String sourceUrl, String destPath, long rateLimit, long timeout, String callback,
            FrontiaPCSListenerImpl.CloudDownloadListenerImpl listener) {
        if (listener == null) {
            return;
        }
        // Both paths and the callback must be non-null and non-empty. The null checks come first
        // in each pair, so equals("") is never invoked on null.
        if (sourceUrl == null || destPath == null || sourceUrl.equals("") || destPath.equals("") || callback == null
                || callback.equals("")) {
            listener.onFailure(-1, "bad args.");
            return;
        }
        if (!NetworkCheck.isNetworkAvailable(context)) {
            listener.onFailure(-1, "The network is not available.");
            return;
        }
        resolveAccessToken();
        new CloudDownloadTask(sourceUrl, destPath, rateLimit, timeout, callback, listener).execute();
    }

    /**
     * Short form: the task keeps callback null and rateLimit and timeout at their default 0, so
     * only sourceUrl and destPath are sent.
     */
    public void cloudDownload(String sourceUrl, String destPath, FrontiaPCSListenerImpl.CloudDownloadListenerImpl listener) {
        if (listener == null) {
            return;
        }
        if (sourceUrl == null || destPath == null || sourceUrl.equals("") || destPath.equals("")) {
            listener.onFailure(-1, "bad args.");
            return;
        }
        if (!NetworkCheck.isNetworkAvailable(context)) {
            listener.onFailure(-1, "The network is not available.");
            return;
        }
        resolveAccessToken();
        new CloudDownloadTask(sourceUrl, destPath, listener).execute();
    }

    /**
     * Queries one job's status. The id is later wrapped in a one-element array, so it shares the
     * array client call with the overload below.
     */
    public void cloudDownloadQuery(String taskId, FrontiaPCSListenerImpl.CloudDownloadTaskListListenerImpl listener) {
        if (listener == null) {
            return;
        }
        if (taskId == null || taskId.length() == 0) {
            listener.onFailure(-1, "bad args.");
            return;
        }
        if (!NetworkCheck.isNetworkAvailable(context)) {
            listener.onFailure(-1, "The network is not available.");
            return;
        }
        resolveAccessToken();
        new CloudDownloadQueryTask(taskId, listener).execute();
    }

    public void cloudDownloadQuery(String[] taskIds, FrontiaPCSListenerImpl.CloudDownloadTaskListListenerImpl listener) {
        if (listener == null) {
            return;
        }
        // A null or zero-length array is rejected. Individual null or empty ids inside a non-empty
        // array are not checked.
        if (taskIds == null || taskIds.length == 0) {
            listener.onFailure(-1, "bad args.");
            return;
        }
        if (!NetworkCheck.isNetworkAvailable(context)) {
            listener.onFailure(-1, "The network is not available.");
            return;
        }
        resolveAccessToken();
        new CloudDownloadQueryTask(taskIds, listener).execute();
    }

    /**
     * A count of -1 makes CloudDownloadTaskListTask ignore begin, orderBy, asc and expires and use
     * the default listing call instead.
     */
    public void cloudDownloadTaskList(int begin, int count, int orderBy, boolean asc,
            int expires, FrontiaPCSListenerImpl.CloudDownloadTaskListListenerImpl listener) {
        if (listener == null) {
            return;
        }
        if (!NetworkCheck.isNetworkAvailable(context)) {
            listener.onFailure(-1, "The network is not available.");
            return;
        }
        resolveAccessToken();
        new CloudDownloadTaskListTask(begin, count, orderBy, asc, expires, listener).execute();
    }

    /**
     * The one-argument task constructor leaves count at -1, which selects
     * client.cloudDownloadTaskList() with no paging or ordering.
     */
    public void cloudDownloadTaskList(FrontiaPCSListenerImpl.CloudDownloadTaskListListenerImpl listener) {
        if (listener == null) {
            return;
        }
        if (!NetworkCheck.isNetworkAvailable(context)) {
            listener.onFailure(-1, "The network is not available.");
            return;
        }
        resolveAccessToken();
        new CloudDownloadTaskListTask(listener).execute();
    }

    /**
     * Copies one file. Both paths must be non-null and non-empty; everything else about them is
     * left to the service.
     */
    public void copy(String from, String to, FrontiaPCSListenerImpl.FileFromToListenerImpl listener) {
        if (listener == null) {
            return;
        }
        if (from == null || to == null || from.equals("") || to.equals("")) {
            listener.onFailure(-1, "bad args.");
            return;
        }
        if (!NetworkCheck.isNetworkAvailable(context)) {
            listener.onFailure(-1, "The network is not available.");
            return;
        }
        resolveAccessToken();
        new CopyTask(from, to, listener).execute();
    }

    /**
     * Only a null list is rejected; an empty list is not checked here and reaches
     * client.copy(list).
     */
    public void copy(List<PCSFileFromToInfo> list, FrontiaPCSListenerImpl.FileFromToListenerImpl listener) {
        if (listener == null) {
            return;
        }
        if (list == null) {
            listener.onFailure(-1, "bad args.");
            return;
        }
        if (!NetworkCheck.isNetworkAvailable(context)) {
            listener.onFailure(-1, "The network is not available.");
            return;
        }
        resolveAccessToken();
        new CopyTask(list, listener).execute();
    }

    /**
     * The path is not validated. The failure callback takes the path as its first argument,
     * matching FileOperationListenerImpl's signature, so a null path is passed back as null.
     */
    public void deleteFile(String path, FrontiaPCSListenerImpl.FileOperationListenerImpl listener) {
        if (listener == null) {
            return;
        }
        if (!NetworkCheck.isNetworkAvailable(context)) {
            listener.onFailure(path, -1, "The network is not available.");
            return;
        }
        resolveAccessToken();
        new DeleteFileTask(path, listener).execute();
    }

    /**
     * Without a cursor DiffTask calls client.diff() with no arguments.
     */
    public void diff(FrontiaPCSListenerImpl.DiffListenerImpl listener) {
        if (listener == null) {
            return;
        }
        if (!NetworkCheck.isNetworkAvailable(context)) {
            listener.onFailure(-1, "The network is not available.");
            return;
        }
        resolveAccessToken();
        new DiffTask(listener).execute();
    }

    /**
     * The cursor must be non-empty. DiffTask picks the incremental client.diff(cursor) call
     * whenever cursor is non-null, so this check means that call never receives an empty string.
     */
    public void diff(String cursor, FrontiaPCSListenerImpl.DiffListenerImpl listener) {
        if (listener == null) {
            return;
        }
        if (cursor == null || cursor.equals("")) {
            listener.onFailure(-1, "bad args.");
            return;
        }
        if (!NetworkCheck.isNetworkAvailable(context)) {
            listener.onFailure(-1, "The network is not available.");
            return;
        }
        resolveAccessToken();
        new DiffTask(cursor, listener).execute();
    }

    /**
     * Same flow as audioStream with media type "doc".
     */
    public void docStream(FrontiaPCSListenerImpl.FileListListenerImpl listener) {
        if (listener == null) {
            return;
        }
        if (!NetworkCheck.isNetworkAvailable(context)) {
            listener.onFailure(-1, "The network is not available.");
            return;
        }
        resolveAccessToken();
        new ListTask("doc", -1, -1, listener).execute();

    }

    /**
     * Queued instead of executed directly, so it can be stopped later by stopTransferring with the
     * same two paths. progressListener may be null, because TransferStatusListener checks it
     * before posting each update.
     */
    public void downloadFile(String remotePath, String localPath, FrontiaPCSListenerImpl.FileProgressListenerImpl progressListener,
            FrontiaPCSListenerImpl.FileTransferListenerImpl listener) {
        if (listener == null) {
            return;
        }
        if (!NetworkCheck.isNetworkAvailable(context)) {
            listener.onFailure(remotePath, -1, "The network is not available.");
            return;
        }
        // The returned token is stored in the task and passed explicitly to client.downloadFile
        // when the task runs.
        String token = resolveAccessToken();
        DownloadTask task = new DownloadTask(remotePath, localPath, token, progressListener, listener,
                DownloadType.DOWNLOAD);
        QueuedAsyncTaskHelper.instance(TASK_QUEUE_NAME).appendAsyncTask(task);
    }

    /**
     * Streaming variant of downloadFile. The task still stores the token, but its STREAM_DOWNLOAD
     * branch calls client.downloadFileFromStream without it. The only token set for that call is
     * the one resolveAccessToken put on the shared client.
     */
    public void downloadFileFromStream(String remotePath, String localPath,
            FrontiaPCSListenerImpl.FileProgressListenerImpl progressListener,
            FrontiaPCSListenerImpl.FileTransferListenerImpl listener) {
        if (listener == null) {
            return;
        }
        if (!NetworkCheck.isNetworkAvailable(context)) {
            listener.onFailure(remotePath, -1, "The network is not available.");
            return;
        }
        String token = resolveAccessToken();
        DownloadTask task = new DownloadTask(remotePath, localPath, token, progressListener, listener,
                DownloadType.STREAM_DOWNLOAD);
        QueuedAsyncTaskHelper.instance(TASK_QUEUE_NAME).appendAsyncTask(task);
    }
    /**
     * Same flow as audioStream with media type "image".
     */
    public void imageStream(FrontiaPCSListenerImpl.FileListListenerImpl listener) {
        if (listener == null) {
            return;
        }
        if (!NetworkCheck.isNetworkAvailable(context)) {
            listener.onFailure(-1, "The network is not available.");
            return;
        }
        resolveAccessToken();
        new ListTask("image", -1, -1, listener).execute();
    }

    /**
     * path, by and order are passed through unvalidated, including null, and are also recorded in
     * the stat parameters.
     */
    public void list(String path, String by, String order, FrontiaPCSListenerImpl.FileListListenerImpl listener) {
        if (listener == null) {
            return;
        }
        if (!NetworkCheck.isNetworkAvailable(context)) {
            listener.onFailure(-1, "The network is not available.");
            return;
        }
        resolveAccessToken();
        new ListTask(path, by, order, listener).execute();
    }

    /**
     * A limit of -1 makes ListRecycleTask ignore start and use the default recycle-bin listing
     * call.
     */
    public void listRecycle(int start, int limit, FrontiaPCSListenerImpl.ListRecycleListenerImpl listener) {
        if (listener == null) {
            return;
        }
        if (!NetworkCheck.isNetworkAvailable(context)) {
            listener.onFailure(-1, "The network is not available.");
            return;
        }
        resolveAccessToken();
        new ListRecycleTask(start, limit, listener).execute();
    }

    /**
     * The one-argument task constructor leaves limit at -1, so this overload always uses
     * client.listRecycle() with no paging.
     */
    public void listRecycle(FrontiaPCSListenerImpl.ListRecycleListenerImpl listener) {
        if (listener == null) {
            return;
        }
        if (!NetworkCheck.isNetworkAvailable(context)) {
            listener.onFailure(-1, "The network is not available.");
            return;
        }
        resolveAccessToken();
        new ListRecycleTask(listener).execute();
    }

    /**
     * The path is not validated before being sent; on success the listener receives the created
     * entry's details from the response.
     */
    public void makeDir(String path, FrontiaPCSListenerImpl.FileInfoListenerImpl listener) {
        if (listener == null) {
            return;
        }
        if (!NetworkCheck.isNetworkAvailable(context)) {
            listener.onFailure(-1, "The network is not available.");
            return;
        }
        resolveAccessToken();
        new MakeDirTask(path, listener).execute();
    }

    /**
     * A null or empty path fails synchronously. MetaTask's paths field stays null, which selects
     * the single-path client call.
     */
    public void meta(String path, FrontiaPCSListenerImpl.MetaListenerImpl listener) {
        if (listener == null) {
            return;
        }
        if (path == null || path.length() == 0) {
            listener.onFailure(-1, "bad args.");
            return;
        }
        if (!NetworkCheck.isNetworkAvailable(context)) {
            listener.onFailure(-1, "The network is not available.");
            return;
        }
        resolveAccessToken();
        new MetaTask(path, listener).execute();
    }

    /**
     * Only null is rejected. A non-null list makes MetaTask call client.meta(paths), even when the
     * list is empty.
     */
    public void meta(List<String> paths, FrontiaPCSListenerImpl.MetaListenerImpl listener) {
        if (listener == null) {
            return;
        }
        if (paths == null) {
            listener.onFailure(-1, "bad args.");
            return;
        }
        if (!NetworkCheck.isNetworkAvailable(context)) {
            listener.onFailure(-1, "The network is not available.");
            return;
        }
        resolveAccessToken();
        new MetaTask(paths, listener).execute();
    }

    /**
     * Same argument rules as copy(String, String), with the result delivered as a list of from/to
     * pairs.
     */
    public void move(String oldPath, String newPath, FrontiaPCSListenerImpl.FileFromToListenerImpl listener) {
        if (listener == null) {
            return;
        }
        if (oldPath == null || newPath == null || oldPath.equals("") || newPath.equals("")) {
            listener.onFailure(-1, "bad args.");
            return;
        }
        if (!NetworkCheck.isNetworkAvailable(context)) {
            listener.onFailure(-1, "The network is not available.");
            return;
        }
        resolveAccessToken();
        new MoveTask(oldPath, newPath, listener).execute();
    }

    /**
     * Only a null list is rejected; an empty list reaches client.move(list).
     */
    public void move(List<PCSFileFromToInfo> list, FrontiaPCSListenerImpl.FileFromToListenerImpl listener) {
        if (listener == null) {
            return;
        }
        if (list == null) {
            listener.onFailure(-1, "bad args.");
            return;
        }
        if (!NetworkCheck.isNetworkAvailable(context)) {
            listener.onFailure(-1, "The network is not available.");
            return;
        }
        resolveAccessToken();
        new MoveTask(list, listener).execute();
    }

    /**
     * Takes no arguments; the listener receives total and used space in a QuotaResult.
     */
    public void quota(FrontiaPCSListenerImpl.QuotaListenerImpl listener) {
        if (listener == null) {
            return;
        }
        if (!NetworkCheck.isNetworkAvailable(context)) {
            listener.onFailure(-1, "The network is not available.");
            return;
        }
        resolveAccessToken();
        new QuotaTask(listener).execute();
    }

    /**
     * Restores one recycle-bin path through RestoreRecycleListenerImpl. The task's paths field
     * stays null, which also selects this listener for the result.
     */
    public void restoreRecycle(String path, FrontiaPCSListenerImpl.RestoreRecycleListenerImpl listener) {
        if (listener == null) {
            return;
        }
        if (path == null || path.length() == 0) {
            listener.onFailure(-1, "bad args.");

            return;
        }
        if (!NetworkCheck.isNetworkAvailable(context)) {
            listener.onFailure(-1, "The network is not available.");
            return;
        }
        resolveAccessToken();
        new RestoreRecycleTask(path, listener).execute();

    }

    /**
     * The list variant reports early failures with a third argument holding the paths, even when
     * that is the null list that caused the failure.
     */
    public void restoreRecycle(List<String> paths, FrontiaPCSListenerImpl.RestoreRecycleListListenerImpl listener) {
        if (listener == null) {
            return;
        }
        if (paths == null) {
            listener.onFailure(-1, "bad args.", paths);
            return;
        }
        if (!NetworkCheck.isNetworkAvailable(context)) {
            listener.onFailure(-1, "The network is not available.", paths);
            return;
        }
        resolveAccessToken();
        new RestoreRecycleTask(paths, listener).execute();

    }


    /**
     * Builds a probe TransferTask with an empty token and asks the queue to remove the matching
     * task. TransferTask.equals compares only source and target, so the probe matches a queued
     * upload or download created with the same remote and local paths, whatever its token or
     * listeners.
     */
    public void stopTransferring(String remotePath, String localPath) {
        TransferTask task = new TransferTask(remotePath, localPath, "");
        QueuedAsyncTaskHelper.instance(TASK_QUEUE_NAME).removeAsyncTask(task);
    }

    /**
     * Generic form of the media listings: mediaType, start and type reach
     * client.streamWithSpecificMediaType without validation.
     */
    public void streamWithSpecificMediaType(String mediaType, int start, int type, FrontiaPCSListenerImpl.FileListListenerImpl listener) {
        if (listener == null) {
            return;
        }
        if (!NetworkCheck.isNetworkAvailable(context)) {
            listener.onFailure(-1, "The network is not available.");
            return;
        }
        resolveAccessToken();
        new ListTask(mediaType, start, type, listener).execute();
    }

    public void streamingURL(String path, String type, FrontiaPCSListenerImpl.StreamingURLListenerImpl listener) {
        if (listener == null) {
            return;
        }
        // path and type must be non-empty, and type must also be one of STREAM_TYPE. For example,
        // "MP4_480P" passes and "MP4_720P" fails with "bad args.".
        if (path == null || path.equals("") || type == null || type.equals("") || !isStreamType(type)) {
            listener.onFailure(-1, "bad args.");
            return;
        }
        if (!NetworkCheck.isNetworkAvailable(context)) {
            listener.onFailure(-1, "The network is not available.");
            return;
        }
        resolveAccessToken();
        new StreamingUrlTask(path, type, listener).execute();
    }

    /**
     * Linear scan of STREAM_TYPE that stops at the first exact, case-sensitive match and returns
     * false when nothing matches.
     */
    private boolean isStreamType(String type) {
        boolean isStreamType = false;
        for (int i = 0; i < STREAM_TYPE.length; i++) {
            if (STREAM_TYPE[i].equals(type)) {
                isStreamType = true;
                break;
            }
        }
        return isStreamType;
    }

    /**
     * No argument validation: quality, width and height are passed as given to client.thumbnail
     * and recorded in the stat parameters.
     */
    public void thumbnail(String path, int quality, int width, int height, FrontiaPCSListenerImpl.ThumbnailListenerImpl listener) {
        if (listener == null) {
            return;
        }
        if (!NetworkCheck.isNetworkAvailable(context)) {
            listener.onFailure(-1, "The network is not available.");
            return;
        }
        resolveAccessToken();
        new ThumbnailTask(path, quality, width, height, listener).execute();
    }

    /**
     * Queued like downloadFile. UploadTask stores remotePath as source and localPath as target,
     * and passes them to client.cloudMatchAndUploadFile in that order.
     */
    public void uploadFile(String remotePath, String localPath, FrontiaPCSListenerImpl.FileProgressListenerImpl progressListener,
            FrontiaPCSListenerImpl.FileUploadListenerImpl listener) {
        if (listener == null) {
            return;
        }
        if (!NetworkCheck.isNetworkAvailable(context)) {
            listener.onFailure(remotePath, -1, "The network is not available.");
            return;
        }
        String token = resolveAccessToken();
        UploadTask task = new UploadTask(remotePath, localPath, token, progressListener, listener);
        QueuedAsyncTaskHelper.instance(TASK_QUEUE_NAME).appendAsyncTask(task);
    }

    /**
     * Same flow as audioStream with media type "video".
     */
    public void videoStream(FrontiaPCSListenerImpl.FileListListenerImpl listener) {
        if (listener == null) {
            return;
        }
        if (!NetworkCheck.isNetworkAvailable(context)) {
            listener.onFailure(-1, "The network is not available.");
            return;
        }
        resolveAccessToken();
        new ListTask("video", -1, -1, listener).execute();
    }

    /**
     * Records which ListTask constructor was used, and so which client call doInBackground makes.
     */
    private enum ListType{
        DIR_LIST,
        STREAM_LIST;

        /**
         * Enum.valueOf throws IllegalArgumentException for a name that matches no constant and
         * NullPointerException for null.
         */
        public static ListType fromName(String name){
            return Enum.valueOf(ListType.class, name);
        }

        /**
         * Returns a fresh array, so a caller may change it without affecting later calls.
         */
        public static ListType[] allValues(){
            return values().clone();
        }
    }

    /**
     * Chooses between the token-carrying downloadFile call and the tokenless
     * downloadFileFromStream call in DownloadTask.run.
     */
    private enum DownloadType {
        DOWNLOAD,
        STREAM_DOWNLOAD;

        public static DownloadType fromName(String name) {
            return Enum.valueOf(DownloadType.class, name);
        }

        public static DownloadType[] allValues() {
            return values().clone();
        }
    }


    /**
     * One AsyncTask serves both directory listings and media-type listings. listType, fixed by the
     * constructor, selects the client call, and onPostExecute converts the returned entries into
     * FileInfoResult objects for the listener.
     */
    private class ListTask extends AsyncTask<Object, Integer, PCSListInfoResponse> {
        FileListListenerImpl listener;
        String path = null;
        String mediaType = null;
        String order = null;
        String by = null;
        /**
         * start and type are set only by the media constructor; in a directory listing they keep
         * their default 0 and are not used.
         */
        int start;
        int type;
        /**
         * Set when doInBackground begins and handed to StatUtils along with the outcome.
         */
        long startTime = 0;
        /**
         * JSON text built in the background and read in onPostExecute; stays null if building it
         * throws JSONException.
         */
        String statParams = null;
        private ListType listType;

        ListTask(String path, String by, String order, FileListListenerImpl listener) {
            this.path = path;
            this.by = by;
            this.order = order;
            this.listener = listener;
            this.listType = ListType.DIR_LIST;
        }

        ListTask(String mediaType, int start, int type, FileListListenerImpl listener) {
            this.mediaType = mediaType;
            this.start = start;
            this.type = type;
            this.listener = listener;
            this.listType = ListType.STREAM_LIST;
        }

        @Override
        protected PCSListInfoResponse doInBackground(Object... params) {
            PCSListInfoResponse response = null;
            startTime = System.currentTimeMillis();
            switch (listType){
                case DIR_LIST:
                    try {
                        // For example, path "/apps", by "name" and order "asc" give
                        // {"type":"dir","path":"/apps","by":"name","order":"asc"}.
                        statParams = new JSONStringer().object().key("type").value("dir").key("path").value(path)
                                .key("by").value(by).key("order").value(order).endObject().toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Blocking network call made on the AsyncTask worker thread.
                    response = client.list(path, by, order);
                    break;

                case STREAM_LIST:
                    try {
                        statParams = new JSONStringer().object().key("type").value("stream").key("path").value(path)
                                .key("by").value(by).key("order").value(order).endObject().toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The media type and the two ints from the public method are passed unchanged;
                    // -1, -1 for the fixed media listings.
                    response = client.streamWithSpecificMediaType(mediaType, start, type);
                    break;
                default:
                    break;
            }
            return response;
        }

        @Override
        protected void onPostExecute(PCSListInfoResponse result) {
            // onPostExecute runs on the thread AsyncTask delivers results to, so the listener
            // callbacks below are made there.
            super.onPostExecute(result);

            if (listener != null) {
                // Error code 0 means success; any other value goes to the failure branch together
                // with the response's message.
                if (result.status.errorCode == 0) {
                    FileInfoResult[] fileList = new FileInfoResult[result.list.size()];
                    List<FileInfoResult> fileInfoList = new ArrayList<FileInfoResult>();
                    JSONArray list = new JSONArray();
                    // Each entry becomes one FileInfoResult and one JSON object. For example, a
                    // response with two entries yields a two-element list for onSuccess and a JSON
                    // array of two objects for the stats; an empty response yields an empty list
                    // and "[]".
                    for (int i = 0; i < result.list.size(); i++) {
                        fileList[i] = new FileInfoResult(result.list.get(i).path, result.list.get(i).mTime,
                            result.list.get(i).cTime, result.list.get(i).blockList, result.list.get(i).size,
                            result.list.get(i).isDir, result.list.get(i).hasSubFolder, result.list.get(i).fsId);
                        fileInfoList.add(fileList[i]);
                        JSONObject item = new JSONObject();
                        try {
                            // A JSONException here only leaves this item partly filled; the item
                            // is still added to the array and the loop continues.
                            item.put("path", result.list.get(i).path).put("mtime", result.list.get(i).mTime)
                                .put("cTime", result.list.get(i).cTime).put("blockList", result.list.get(i).blockList)
                                .put("size", result.list.get(i).size).put("isDir", result.list.get(i).isDir)
                                .put("hasSunFolder", result.list.get(i).hasSubFolder).put("fsId", result.list.get(i).fsId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        list.put(item);
                    }
                    // The whole JSON array is recorded as the stat result before the listener is
                    // called.
                    StatUtils.insertBehavior(context, "010401", 0, statParams,
                                             list.toString(), startTime);
                    listener.onSuccess(fileInfoList);
                } else {
                    // On failure the error code and message are recorded together with the same
                    // statParams used on success.
                    StatUtils.insertBehavior(context, "010401", result.status.errorCode,
                                             statParams, result.status.message, startTime);
                    listener.onFailure(result.status.errorCode, result.status.message);
                }
            }
        }
    }

    /**
     * Queued download. run() does the blocking transfer and then posts the result callback through
     * the queue helper; stop() only raises the cancel flag on this task's TransferStatusListener.
     */
    private class DownloadTask extends TransferTask implements QueuedAsyncTask {
        TransferStatusListener statusListener = null;
        FileTransferListenerImpl listener = null;
        long startTime = 0;
        String statParams = null;
        /**
         * Fixed by the constructor; DOWNLOAD selects the token-carrying client call, and any other
         * value selects the stream call.
         */
        DownloadType type;

        DownloadTask(String remotePath, String localPath, String token, FileProgressListenerImpl progressListener, FileTransferListenerImpl listener, DownloadType t) {
            super(remotePath, localPath, token);
            // Progress reports are keyed by the remote path, the value later also passed as
            // source.
            statusListener = new TransferStatusListener(remotePath, progressListener);
            this.listener = listener;
            type = t;
        }

        @Override
        public void run() {
            // Timing starts before the stat parameters are built and the transfer begins.
            startTime = System.currentTimeMillis();
            PCSFileInfoResponse response = null;
            if(type == DownloadType.DOWNLOAD){
                try {
                    // For example, source "/a.mp3" and target "/sdcard/a.mp3" give {"download
                    // type":"download","source":"/a.mp3","target":"/sdcard/a.mp3"}.
                    statParams = new JSONStringer().object().key("download type").value("download").key("source")
                            .value(source).key("target").value(target).endObject().toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Uses the token captured when the task was queued, not whatever the shared client
                // holds when the task runs.
                response = client.downloadFile(source, target, accessToken, statusListener);
            }else{
                try {
                    statParams = new JSONStringer().object().key("download type").value("stream download").key("source")
                            .value(source).key("target").value(target).endObject().toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The stream branch passes no token; only the client's own token applies.
                response = client.downloadFileFromStream(source, target, statusListener);
            }

            if (listener != null) {
                // Copied into a final local so the anonymous Runnable can capture it.
                final PCSFileInfoResponse rsp = response;
                // The result callback goes through the queue helper's executeOnOriginalThread, not
                // straight from run(), so listener calls stay off the transfer code path.
                QueuedAsyncTaskHelper.instance(TASK_QUEUE_NAME).executeOnOriginalThread(new Runnable() {
                    @Override
                    public void run() {
                        // The listener field is read again when the posted Runnable actually runs.
                        if (listener != null) {
                            if (rsp.status.errorCode == 0) {
                                String statResult = null;
                                try {
                                    // The stat target is the path from the response's
                                    // commonFileInfo, which is also what onSuccess reports, not
                                    // the local path that was requested.
                                    statResult = new JSONStringer().object().key("source").value(source).key("target")
                                            .value(rsp.commonFileInfo.path).endObject().toString();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                StatUtils.insertBehavior(context, "010403", 0,
                                                         statParams, statResult, startTime);
                                listener.onSuccess(source, rsp.commonFileInfo.path);
                            } else {
                                // Failure records the code and message and passes the source path
                                // back to the listener.
                                StatUtils.insertBehavior(context, "010403",
                                                         rsp.status.errorCode, statParams, rsp.status.message, startTime);
                                listener.onFailure(source, rsp.status.errorCode, rsp.status.message);
                            }
                        }
                    }

                });

            }

        }

        @Override
        public void stop() {
            // Only flips the status listener's flag; after this, toContinue() returns false to
            // whatever polls it.
            statusListener.cancel();
        }

    }

    /**
     * Per-transfer bridge between the client's status callbacks and the user's progress listener,
     * which also carries the cancel flag that stop() raises.
     */
    private class TransferStatusListener extends FrontiaPCSStatusListener {

        /**
         * Starts false and is only ever set to true, so a stopped listener stays stopped.
         */
        boolean cancelled = false;

        FileProgressListenerImpl progressListener;

        String sourcePath;

        TransferStatusListener(String path, FileProgressListenerImpl l) {
            sourcePath = path;
            progressListener = l;
        }

        void cancel() {
            cancelled = true;
        }

        /**
         * bytes and total are final so the posted Runnable can capture them. For example,
         * onProgress(512, 2048) for "/a.mp3" posts progressListener.onProgress("/a.mp3", 512,
         * 2048).
         */
        @Override
        public void onProgress(final long bytes, final long total) {
            if (progressListener != null) {
                QueuedAsyncTaskHelper.instance(TASK_QUEUE_NAME).executeOnOriginalThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again inside the Runnable because it runs later, when posted,
                        // not at the time of the client callback.
                        if (progressListener != null) {
                            progressListener.onProgress(sourcePath, bytes, total);
                        }
                    }
                });
            }
        }

        @Override
        public boolean toContinue() {
            return !cancelled;
        }

    }

    /**
     * Queued upload with the same structure as DownloadTask: the blocking client call in run(),
     * the result posted through the queue helper, and cancellation through the status listener.
     */
    private class UploadTask extends TransferTask implements QueuedAsyncTask {
        TransferStatusListener statusListener = null;
        FileUploadListenerImpl listener = null;
        long startTime = 0;
        String statParams = null;

        UploadTask(String remotePath, String localPath, String token, FileProgressListenerImpl progressListener, FileUploadListenerImpl listener) {
            // Through TransferTask, source holds remotePath and target holds localPath, the same
            // layout downloads use, which is what lets stopTransferring match either kind.
            super(remotePath, localPath, token);
            statusListener = new TransferStatusListener(remotePath, progressListener);
            this.listener = listener;
        }

        @Override
        public void run() {
            startTime = System.currentTimeMillis();
            try {
                statParams = new JSONStringer().object().key("source").value(source).key("target").value(target)
                        .endObject().toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Declared final so the Runnable below can read it; called with source, target, the
            // captured token and the status listener, in that order.
            final PCSFileInfoResponse response = client.cloudMatchAndUploadFile(source, target, accessToken,
                    statusListener);

            if (listener != null) {
                QueuedAsyncTaskHelper.instance(TASK_QUEUE_NAME).executeOnOriginalThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            // Error code 0 selects success; the stat result and the FileInfoResult
                            // are both built from the response's commonFileInfo.
                            if (response.status.errorCode == 0) {
                                String statResult = null;
                                try {
                                    statResult = new JSONStringer().object().key("path").value(response.commonFileInfo.path)
                                            .key("mTime").value(response.commonFileInfo.mTime).key("cTime")
                                            .value(response.commonFileInfo.cTime).key("blocklist")
                                            .value(response.commonFileInfo.blockList).key("size")
                                            .value(response.commonFileInfo.size).key("isDir")
                                            .value(response.commonFileInfo.isDir).key("hadSubFolder")
                                            .value(response.commonFileInfo.hasSubFolder).key("fsId")
                                            .value(response.commonFileInfo.fsId).endObject().toString();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                StatUtils.insertBehavior(context, "010402", 0,
                                        statParams, statResult, startTime);
                                // The listener receives the source path plus a FileInfoResult
                                // holding the eight commonFileInfo fields in constructor order.
                                listener.onSuccess(source, new FileInfoResult(response.commonFileInfo.path,
                                        response.commonFileInfo.mTime, response.commonFileInfo.cTime,
                                        response.commonFileInfo.blockList, response.commonFileInfo.size,
                                        response.commonFileInfo.isDir, response.commonFileInfo.hasSubFolder,
                                        response.commonFileInfo.fsId));
                            } else {
                                StatUtils.insertBehavior(context, "010402",
                                        response.status.errorCode, statParams, response.status.message, startTime);
                                // On failure the source path, error code and message go to the
                                // listener.
                                listener.onFailure(source, response.status.errorCode, response.status.message);
                            }
                        }
                    }

                });

            }

        }

        /**
         * Same cancellation path as DownloadTask.stop: sets the flag that toContinue() reports.
         */
        public void stop() {
            statusListener.cancel();
        }

    }

    /**
     * Base of the queued transfers, holding source, target and token. Its own run and stop do
     * nothing, so a plain instance works only as the match key that stopTransferring builds.
     */
    private class TransferTask implements QueuedAsyncTask {
        protected String source = null;
        protected String target = null;
        /**
         * Captured at enqueue time. equals ignores it, so tasks that differ only in token count as
         * equal.
         */
        protected String accessToken = null;

        TransferTask(String remotePath, String localPath, String token) {
            this.source = remotePath;
            this.target = localPath;
            this.accessToken = token;
        }

        public String getTarget() {
            return target;
        }

        public String getSource() {
            return source;
        }

        @Override
        public boolean equals(Object o) {
            // Casting null succeeds, so a null argument reaches the null check below and returns
            // false.
            TransferTask another = (TransferTask) o;
            if (another == null) {
                return false;
            }

            // Equal when both targets are null or equal and both sources are null or equal. For
            // example, ("/a", "/sd/a", "t1") equals ("/a", "/sd/a", "") but not ("/a", "/sd/b",
            // "t1").
            return (target == null && another.getTarget() == null || target != null && target.equals(another.getTarget()))
                    && (source == null && another.getSource() == null || source != null && source.equals(another
                    .getSource())) ? true : false;
        }

        @Override
        public void run() {

        }

        public void stop() {

        }
    }

    /**
     * Creates one remote directory; on success reports the new entry's details built from the
     * response's commonFileInfo.
     */
    private class MakeDirTask extends AsyncTask<Object, Integer, PCSFileInfoResponse> {
        FileInfoListenerImpl listener;
        String path = null;
        long startTime = 0;
        String statParams = null;

        MakeDirTask(String path, FileInfoListenerImpl listener) {
            this.path = path;
            this.listener = listener;
        }

        @Override
        protected PCSFileInfoResponse doInBackground(Object... params) {
            PCSFileInfoResponse response;
            startTime = System.currentTimeMillis();
            try {
                // The request path alone forms the stat parameters, for example
                // {"path":"/apps/new"}.
                statParams = new JSONStringer().object().key("path").value(path).endObject().toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            response = client.makeDir(path);
            return response;
        }

        @Override
        protected void onPostExecute(PCSFileInfoResponse result) {
            super.onPostExecute(result);

            if (listener != null) {
                // Any non-zero error code goes to onFailure with the service message; success
                // converts commonFileInfo into a FileInfoResult.
                if (result.status.errorCode == 0) {
                    String statResult = null;
                    try {
                        // Mirrors the eight commonFileInfo fields into JSON for the stat record;
                        // the listener gets the same values in the FileInfoResult below.
                        statResult = new JSONStringer().object().key("path").value(result.commonFileInfo.path)
                                .key("mTime").value(result.commonFileInfo.mTime).key("cTime")
                                .value(result.commonFileInfo.cTime).key("blocklist")
                                .value(result.commonFileInfo.blockList).key("size").value(result.commonFileInfo.size)
                                .key("isDir").value(result.commonFileInfo.isDir).key("hadSubFolder")
                                .value(result.commonFileInfo.hasSubFolder).key("fsId").value(result.commonFileInfo.fsId)
                                .endObject().toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    StatUtils.insertBehavior(context, "010407", 0, statParams, statResult,
                                             startTime);
                    listener.onSuccess(new FileInfoResult(result.commonFileInfo.path, result.commonFileInfo.mTime,
                            result.commonFileInfo.cTime, result.commonFileInfo.blockList, result.commonFileInfo.size,
                            result.commonFileInfo.isDir, result.commonFileInfo.hasSubFolder, result.commonFileInfo.fsId));
                } else {
                    StatUtils.insertBehavior(context, "010407", result.status.errorCode,
                                             statParams, result.status.message, startTime);
                    listener.onFailure(result.status.errorCode, result.status.message);
                }
            }
        }
    }

    /**
     * Fetches a thumbnail for a remote path at the given quality and size and hands the response's
     * bitmap to the listener.
     */
    private class ThumbnailTask extends AsyncTask<Object, Integer, PCSThumbnailResponse> {
        String path = null;
        ThumbnailListenerImpl listener;
        int width, height, quality;
        long startTime = 0;
        String statParams = null;

        ThumbnailTask(String path, int quality, int width, int height, ThumbnailListenerImpl listener) {
            this.path = path;
            this.width = width;
            this.height = height;
            this.quality = quality;
            this.listener = listener;
        }

        @Override
        protected PCSThumbnailResponse doInBackground(Object... params) {
            PCSThumbnailResponse response;
            startTime = System.currentTimeMillis();
            try {
                // For example, path "/p.jpg", quality 80, width 120 and height 90 give
                // {"path":"/p.jpg","quality":80,"width":120,"height":90}.
                statParams = new JSONStringer().object().key("path").value(path).key("quality").value(quality)
                        .key("width").value(width).key("height").value(height).endObject().toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            response = client.thumbnail(path, quality, width, height);
            return response;
        }

        @Override
        protected void onPostExecute(PCSThumbnailResponse result) {
            super.onPostExecute(result);

            if (listener != null) {
                if (result.status.errorCode == 0) {
                    // A fixed "Success" string is recorded as the stat result; the bitmap itself
                    // is not recorded.
                    StatUtils.insertBehavior(context, "010406", 0, statParams,
                                             "Success", startTime);
                    listener.onSuccess(result.bitmap);
                } else {
                    StatUtils.insertBehavior(context, "010406", result.status.errorCode,
                                             statParams, result.status.message, startTime);
                    listener.onFailure(result.status.errorCode, result.status.message);
                }
            }
        }

    }

    /**
     * Deletes one remote path. Its response carries errorCode and message directly rather than
     * under a status object.
     */
    private class DeleteFileTask extends AsyncTask<Object, Integer, PCSSimplefiedResponse> {
        FileOperationListenerImpl listener;
        String path = null;
        long startTime = 0;
        String statParams = null;

        DeleteFileTask(String path, FileOperationListenerImpl listener) {
            this.path = path;
            this.listener = listener;
        }

        @Override
        protected PCSSimplefiedResponse doInBackground(Object... params) {
            PCSSimplefiedResponse response;
            startTime = System.currentTimeMillis();
            try {
                statParams = new JSONStringer().object().key("path").value(path).endObject().toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            response = client.deleteFile(path);
            return response;
        }

        @Override
        protected void onPostExecute(PCSSimplefiedResponse result) {
            super.onPostExecute(result);
            if (listener != null) {
                // Reads the error code from the response itself, unlike the other tasks, which
                // read result.status.
                if (result.errorCode == 0) {
                    String statResult = null;
                    try {
                        statResult = new JSONStringer().object().key("path").value(path).endObject().toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    StatUtils.insertBehavior(context, "010404", 0, statParams,
                                             statResult, startTime);
                    // Reports the path this task was created with; nothing path-related is read
                    // from the response.
                    listener.onSuccess(path);
                } else {
                    StatUtils.insertBehavior(context, "010404", result.errorCode,
                                             null, result.message, startTime);
                    listener.onFailure(path, result.errorCode, result.message);
                }
            }
        }
    }

    /**
     * Fetches storage quota. It has no request parameters, so null is recorded in place of stat
     * parameters.
     */
    private class QuotaTask extends AsyncTask<Object, Integer, PCSQuotaResponse> {
        QuotaListenerImpl listener;
        long startTime = 0;

        QuotaTask(QuotaListenerImpl listener) {
            this.listener = listener;
        }

        @Override
        protected PCSQuotaResponse doInBackground(Object... params) {
            PCSQuotaResponse response;
            startTime = System.currentTimeMillis();
            response = client.quota();
            return response;
        }

        @Override
        protected void onPostExecute(PCSQuotaResponse result) {
            super.onPostExecute(result);
            if (listener != null) {
                if (result.status.errorCode == 0) {
                    String statResult = null;
                    try {
                        // For example, total 2048 and used 512 give {"total":2048,"used":512} as
                        // the stat result.
                        statResult = new JSONStringer().object().key("total").value(result.total).key("used")
                                .value(result.used).endObject().toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    StatUtils.insertBehavior(context, "010405", 0, null, statResult,
                                             startTime);
                    listener.onSuccess(new QuotaResult(result.total, result.used));
                } else {
                    StatUtils.insertBehavior(context, "010405", result.status.errorCode,
                                             null, result.status.message, startTime);
                    listener.onFailure(result.status.errorCode, result.status.message);
                }
            }
        }
    }

    /**
     * Fetches metadata for one path or a list of paths; whichever constructor ran decides which
     * field is set, and doInBackground checks paths to choose the client call.
     */
    private class MetaTask extends AsyncTask<Object, Integer, PCSMetaResponse> {
        MetaListenerImpl listener;
        private String path;
        private List<String> paths;
        long startTime = 0;

        MetaTask(String path, MetaListenerImpl listener) {
            this.listener = listener;
            this.path = path;
        }

        MetaTask(List<String> paths, MetaListenerImpl listener) {
            this.listener = listener;
            this.paths = paths;
        }

        @Override
        protected PCSMetaResponse doInBackground(Object... params) {
            PCSMetaResponse response;
            startTime = System.currentTimeMillis();
            // paths stays null only when the single-path constructor was used.
            if (null == paths) {
                response = client.meta(path);
            } else {
                response = client.meta(paths);
            }
            return response;
        }

        @Override
        protected void onPostExecute(PCSMetaResponse result) {
            super.onPostExecute(result);
            // The listener is called without a null check here; both meta entry points return
            // before creating this task when the listener is null.
            if (result.status.errorCode == 0) {
                // Builds one labelled line per field, separated by "\n", with no newline after the
                // final size line; this text is the stat result.
                StringBuffer statResult = new StringBuffer();
                statResult.append("文件类型:" ).append(result.type) .append("\n");
                statResult.append("MD5:").append(result.commonFileInfo.blockList).append("\n");
                statResult.append("创建时间:").append(result.commonFileInfo.cTime).append("\n");
                statResult.append("文件ID:").append(result.commonFileInfo.fsId).append("\n");
                statResult.append("文件是否含有子目录:").append(result.commonFileInfo.hasSubFolder).append("\n");
                statResult.append("文件是否目录:").append(result.commonFileInfo.isDir).append("\n");
                statResult.append("修改时间:").append(result.commonFileInfo.mTime).append("\n");
                statResult.append("文件路径:").append(result.commonFileInfo.path).append("\n");
                statResult.append("文件大小:").append(result.commonFileInfo.size);
                StatUtils.insertBehavior(context, "010408", 0, null, statResult.toString(),
                                         startTime);
                // The listener receives the response's commonFileInfo wrapped in a MetaResult.
                listener.onSuccess(new MetaResult(result.commonFileInfo));
            } else {
                StatUtils.insertBehavior(context, "010408", result.status.errorCode,
                                         null, result.status.message, startTime);
                listener.onFailure(result.status.errorCode, result.status.message);
            }
        }
    }

    /**
     * Moves one path or a batch of from/to pairs, choosing the client call by whether list is
     * null, and reports the pairs the service returns.
     */
    private class MoveTask extends AsyncTask<Object, Integer, PCSFileFromToResponse> {
        private FileFromToListenerImpl listener;
        private String oldpath;
        private String newpath;
        private List<PCSFileFromToInfo> list;
        long startTime = 0;

        MoveTask(String oldpath, String newpath, FileFromToListenerImpl listener) {
            this.oldpath = oldpath;
            this.newpath = newpath;
            this.listener = listener;
        }

        MoveTask(List<PCSFileFromToInfo> list, FileFromToListenerImpl listener) {
            this.list = list;
            this.listener = listener;
        }

        @Override
        protected PCSFileFromToResponse doInBackground(Object... params) {
            PCSFileFromToResponse response;
            startTime = System.currentTimeMillis();
            // list is null only when the two-path constructor was used.
            if (null == list) {
                response = client.move(oldpath, newpath);
            } else {
                response = client.move(list);
            }
            return response;
        }

        @Override
        protected void onPostExecute(PCSFileFromToResponse result) {
            super.onPostExecute(result);
            if (result.status.errorCode == 0) {
                StringBuffer statResult = new StringBuffer();
                List<FileFromToResult> listResult = new ArrayList<FileFromToResult>();
                // Each returned pair adds two labelled parts to the stat text and is copied into a
                // new FileFromToResult for the listener.
                for (PCSFileFromToInfo info : result.list) {
                    statResult.append("原地址:").append(info.from).append("\n");
                    statResult.append("目的地址:").append(info.to);
                    FileFromToResult fromToResult = new FileFromToResult();
                    fromToResult.from = info.from;
                    fromToResult.to = info.to;
                    listResult.add(fromToResult);
                }
                StatUtils.insertBehavior(context, "010409", 0, null, statResult.toString(),
                                         startTime);
                // The listener receives the pairs as the service returned them, not the request
                // values.
                listener.onSuccess(listResult);
            } else {
                StatUtils.insertBehavior(context, "010409", result.status.errorCode, null,
                                         result.status.message, startTime);
                listener.onFailure(result.status.errorCode, result.status.message);
            }
        }
    }

    /**
     * Same structure and stat code as MoveTask, but calls client.copy with either the single pair
     * or the list.
     */
    private class CopyTask extends AsyncTask<Object, Integer, PCSFileFromToResponse> {
        private FileFromToListenerImpl listener;
        private String sourcePath;
        private String to;
        private List<PCSFileFromToInfo> list;
        long startTime = 0;

        CopyTask(String sourcePath, String to, FileFromToListenerImpl listener) {
            this.sourcePath = sourcePath;
            this.to = to;
            this.listener = listener;
        }

        CopyTask(List<PCSFileFromToInfo> list, FileFromToListenerImpl listener) {
            this.list = list;
            this.listener = listener;
        }

        @Override
        protected PCSFileFromToResponse doInBackground(Object... params) {
            PCSFileFromToResponse response;
            // list is null only when the two-path constructor was used, which selects
            // client.copy(sourcePath, to).
            if (null == list) {
                response = client.copy(sourcePath, to);
            } else {
                response = client.copy(list);
            }
            return response;
        }

        @Override
        protected void onPostExecute(PCSFileFromToResponse result) {
            super.onPostExecute(result);
            if (result.status.errorCode == 0) {
                StringBuffer statResult = new StringBuffer();
                List<FileFromToResult> listResult = new ArrayList<FileFromToResult>();
                // Each returned pair becomes a FileFromToResult, in the same order as result.list.
                for (PCSFileFromToInfo info : result.list) {
                    statResult.append("原地址:").append(info.from).append("\n");
                    statResult.append("目的地址:").append(info.to);
                    FileFromToResult fromToResult = new FileFromToResult();
                    fromToResult.from = info.from;
                    fromToResult.to = info.to;
                    listResult.add(fromToResult);
                }
                StatUtils.insertBehavior(context, "010409", 0, null, statResult.toString(),
                                         startTime);
                listener.onSuccess(listResult);
            } else {
                StatUtils.insertBehavior(context, "010409", result.status.errorCode, null,
                                         result.status.message, startTime);
                listener.onFailure(result.status.errorCode, result.status.message);
            }
        }
    }

    /**
     * Fetches changes with or without a cursor and wraps the whole response in a DiffResult for
     * the listener.
     */
    private class DiffTask extends AsyncTask<Object, Integer, PCSDiffResponse> {
        private DiffListenerImpl listener;
        private String cursor = null;
        private long startTime;

        DiffTask(DiffListenerImpl listener) {
            this.listener = listener;
        }

        DiffTask(String cursor, DiffListenerImpl listener) {
            this.cursor = cursor;
            this.listener = listener;
        }

        @Override
        protected PCSDiffResponse doInBackground(Object... params) {
            PCSDiffResponse response;
            startTime = System.currentTimeMillis();
            // A null cursor comes only from the one-argument constructor and selects the
            // cursor-less client.diff().
            if (null == cursor) {
                response = client.diff();
            } else {
                response = client.diff(cursor);
            }
            return response;
        }

        @Override
        protected void onPostExecute(PCSDiffResponse result) {
            super.onPostExecute(result);
            if (result.status.errorCode == 0) {
                StringBuffer statResult = new StringBuffer();

                // The stat text starts with the cursor, hasMore and isReseted values, each on its
                // own labelled line.
                statResult.append("当前状态:").append(result.cursor).append("\n");
                statResult.append("是否有更多信息:").append(result.hasMore).append("\n");
                statResult.append("是否是静态:").append(result.isReseted).append("\n");
                // Each changed entry adds its deleted flag and its path to the stat text.
                for (PCSDifferEntryInfo esInfo : result.entries) {
                    statResult.append("文件是否被删除:").append(esInfo.isDeleted).append("\n");
                    statResult.append("文件路径:").append(esInfo.commonFileInfo.path);
                }
                StatUtils.insertBehavior(context, "010412", 0, null, statResult.toString(),
                                         startTime);
                // The listener gets the whole response, entries included, inside a DiffResult.
                listener.onSuccess(new DiffResult(result));

            } else {
                StatUtils.insertBehavior(context, "010412", result.status.errorCode, null,
                                         result.status.message, startTime);
                listener.onFailure(result.status.errorCode, result.status.message);
            }
        }
    }

    /**
     * Starts a server-side download from a URL into destPath and reports the new job's task id.
     */
    private class CloudDownloadTask extends AsyncTask<Object, Integer, PCSCloudDownloadResponse> {
        private CloudDownloadListenerImpl listener;
        private String sourceUrl;
        private String destPath;
        /**
         * Null only when the three-argument constructor was used; doInBackground relies on this to
         * pick the client call.
         */
        private String callback;
        private long rateLimit;
        private long timeout;
        private long startTime;

        CloudDownloadTask(String sourceUrl, String destPath, long rateLimit, long timeout, String callback,
                CloudDownloadListenerImpl listener) {
            this.sourceUrl = sourceUrl;
            this.destPath = destPath;
            this.rateLimit = rateLimit;
            this.timeout = timeout;
            this.callback = callback;
            this.listener = listener;
        }

        CloudDownloadTask(String sourceUrl, String destPath, CloudDownloadListenerImpl listener) {
            this.sourceUrl = sourceUrl;
            this.destPath = destPath;
            this.listener = listener;
        }

        @Override
        protected PCSCloudDownloadResponse doInBackground(Object... params) {
            PCSCloudDownloadResponse response;
            startTime = System.currentTimeMillis();
            // The short form sends only the URL and destination. rateLimit and timeout, still 0
            // from the short constructor, are not sent.
            if (null == callback) {
                response = client.cloudDownload(sourceUrl, destPath);
            } else {
                response = client.cloudDownload(sourceUrl, destPath, rateLimit, timeout, callback);
            }
            return response;
        }

        @Override
        protected void onPostExecute(PCSCloudDownloadResponse result) {
            super.onPostExecute(result);
            if (result.status.errorCode == 0) {
                StringBuffer statResult = new StringBuffer();
                // The request id and task id form the stat text.
                statResult.append("request id:").append(result.requestId) .append("\n");
                statResult.append("task id:").append(result.taskId);
                StatUtils.insertBehavior(context, "010416", 0, null,
                                         statResult.toString(), startTime);
                // The task id passed here is the value cloudDownloadQuery and cancelCloudDownload
                // later take.
                listener.onSuccess(result.taskId);

            } else {
                StatUtils.insertBehavior(context, "010416", result.status.errorCode,
                                         null, result.status.message, startTime);
                listener.onFailure(result.status.errorCode, result.status.message);
            }
        }
    }

    /**
     * Lists cloud download jobs, with or without paging and ordering, and converts each job into a
     * CloudDownloadTaskListResult.
     */
    private class CloudDownloadTaskListTask extends AsyncTask<Object, Integer, PCSCloudDownloadTaskListResponse> {
        private CloudDownloadTaskListListenerImpl listener;
        private int begin;
        /**
         * -1 marks "no paging"; the one-argument constructor leaves it at this value.
         */
        private int count = -1;
        private int orderBy;
        private boolean asc;
        private int expires;
        private long startTime;

        public CloudDownloadTaskListTask(int begin, int count, int orderBy, boolean asc, int expires,
                CloudDownloadTaskListListenerImpl listener) {
            this.begin = begin;
            this.count = count;
            this.orderBy = orderBy;
            this.asc = asc;
            this.expires = expires;
            this.listener = listener;
        }

        CloudDownloadTaskListTask(CloudDownloadTaskListListenerImpl listener) {
            this.listener = listener;
        }

        @Override
        protected PCSCloudDownloadTaskListResponse doInBackground(Object... params) {
            PCSCloudDownloadTaskListResponse response;
            startTime = System.currentTimeMillis();
            // A caller passing count -1 to the full constructor also takes this branch, so its
            // begin, orderBy, asc and expires values are not sent.
            if (count == -1) {
                response = client.cloudDownloadTaskList();
            } else {
                response = client.cloudDownloadTaskList(begin, count, orderBy, asc, expires);
            }
            return response;
        }

        @Override
        protected void onPostExecute(PCSCloudDownloadTaskListResponse result) {
            super.onPostExecute(result);
            if (result.status.errorCode == 0) {
                StringBuffer statResult = new StringBuffer();
                // The stat text holds the request id and the service's total job count, not the
                // size of the returned list.
                statResult.append("request id:").append(result.requestId) .append("\n");
                statResult.append("task number:").append(result.totalTaskNum);
                List<CloudDownloadTaskListResult> listResult = new ArrayList<FrontiaPCSListenerImpl.CloudDownloadTaskListResult>();
                // Copies the nine fields of each returned job into a result object, in list order.
                for (PCSCloudDownloadTaskInfo info : result.list) {
                    listResult.add(new CloudDownloadTaskListResult(info.taskId, info.queryResult, info.sourceUrl, info.savePath, info.rateLimit, info.timeout,
                            info.callback, info.status, info.createTime));
                }
                StatUtils.insertBehavior(context, "010418", 0, null,
                                         statResult.toString(), startTime);
                listener.onSuccess(listResult);

            } else {
                StatUtils.insertBehavior(context, "010418",
                                         result.status.errorCode, null, result.status.message, startTime);
                listener.onFailure(result.status.errorCode, result.status.message);
            }
        }
    }

    /**
     * Queries job status for one id or an array of ids, and reports results in the same list form
     * as CloudDownloadTaskListTask.
     */
    private class CloudDownloadQueryTask extends AsyncTask<Object, Integer, PCSCloudDownloadQueryTaskStatusResponse> {
        private CloudDownloadTaskListListenerImpl listener;
        private String taskId;
        private String[] taskIds;
        private long startTime;

        CloudDownloadQueryTask(String taskId, CloudDownloadTaskListListenerImpl listener) {
            this.taskId = taskId;
            this.listener = listener;
        }

        CloudDownloadQueryTask(String[] taskIds, CloudDownloadTaskListListenerImpl listener) {
            this.taskIds = taskIds;
            this.listener = listener;
        }

        @Override
        protected PCSCloudDownloadQueryTaskStatusResponse doInBackground(Object... params) {
            PCSCloudDownloadQueryTaskStatusResponse response;
            startTime = System.currentTimeMillis();
            // taskIds is null only when the single-id constructor was used.
            if (null == taskIds) {
                // Wraps the single id in a one-element array so both constructors share one client
                // call.
                String temp[] = new String[1];
                temp[0] = taskId;
                response = client.queryCloudDownloadTaskStatus(temp);
            } else {
                response = client.queryCloudDownloadTaskStatus(taskIds);
            }
            return response;
        }

        @Override
        protected void onPostExecute(PCSCloudDownloadQueryTaskStatusResponse result) {
            super.onPostExecute(result);
            if (result.status.errorCode == 0) {
                StringBuffer statResult = new StringBuffer();
                statResult.append("request id").append(result.requestId);
                // On success the request id is recorded before the results are converted.
                StatUtils.insertBehavior(context, "010418", 0, null,
                                         statResult.toString(), startTime);
                List<CloudDownloadTaskListResult> listResult = new ArrayList<FrontiaPCSListenerImpl.CloudDownloadTaskListResult>();
                // Each job's nine fields are copied in list order; an id the service does not know
                // about simply appears however the service reports it.
                for (PCSCloudDownloadTaskInfo info : result.list) {
                    listResult.add(new CloudDownloadTaskListResult(info.taskId, info.queryResult, info.sourceUrl, info.savePath, info.rateLimit, info.timeout,
                            info.callback, info.status, info.createTime));
                }

                listener.onSuccess(listResult);

            } else {
                StatUtils.insertBehavior(context, "010417", result.status.errorCode, null,
                                         result.status.message, startTime);
                listener.onFailure(result.status.errorCode, result.status.message);
            }
        }
    }

    /**
     * Requests a streaming URL for a remote file in one of the STREAM_TYPE formats; the format was
     * validated by streamingURL before this task existed.
     */
    private class StreamingUrlTask extends AsyncTask<Object, Integer, PCSStreamingURLResponse> {
        private StreamingURLListenerImpl listener;
        private String source;
        private String mediaType;
        private long startTime;

        StreamingUrlTask(String source, String mediaType, StreamingURLListenerImpl listener) {
            this.source = source;
            this.listener = listener;
            this.mediaType = mediaType;
        }

        @Override
        protected PCSStreamingURLResponse doInBackground(Object... params) {
            PCSStreamingURLResponse response;
            startTime = System.currentTimeMillis();
            // source is the remote path and mediaType the validated stream type.
            response = client.getStreamingURL(source, mediaType);
            return response;
        }

        @Override
        protected void onPostExecute(PCSStreamingURLResponse result) {
            super.onPostExecute(result);
            if (result.status.errorCode == 0) {
                // The returned URL itself is recorded as the stat result and then passed to the
                // listener.
                StatUtils.insertBehavior(context, "010405", 0, null, result.url,
                                         startTime);
                listener.onSuccess(result.url);

            } else {
                StatUtils.insertBehavior(context, "010411", result.status.errorCode,
                                         null, result.status.message, startTime);
                listener.onFailure(result.status.errorCode, result.status.message);
            }
        }
    }

    /**
     * Cancels a cloud download job. It reuses the cloud download response type, and the listener's
     * onSuccess takes no arguments.
     */
    private class CancelCloudDownloadTask extends AsyncTask<Object, Integer, PCSCloudDownloadResponse> {
        private CancelCloudDownloadListenerImpl listener;
        private String taskId;
        private long startTime;

        CancelCloudDownloadTask(String taskId, CancelCloudDownloadListenerImpl listener) {
            this.taskId = taskId;
            this.listener = listener;
        }

        @Override
        protected PCSCloudDownloadResponse doInBackground(Object... params) {
            PCSCloudDownloadResponse response;
            startTime = System.currentTimeMillis();
            // The id has already been checked as non-null and non-empty by cancelCloudDownload.
            response = client.cancelCloudDownload(taskId);
            return response;
        }

        @Override
        protected void onPostExecute(PCSCloudDownloadResponse result) {
            super.onPostExecute(result);
            if (result.status.errorCode == 0) {
                StringBuffer statResult = new StringBuffer();
                // The request id and task id from the response form the stat text, even though
                // onSuccess reports neither.
                statResult.append("request id:").append(result.requestId) .append("\n");
                statResult.append("task id:").append(result.taskId);
                StatUtils.insertBehavior(context, "010419", 0, null,
                                         statResult.toString(), startTime);
                listener.onSuccess();

            } else {
                StatUtils.insertBehavior(context, "010419", result.status.errorCode,
                                         null, result.status.message, startTime);
                listener.onFailure(result.status.errorCode, result.status.message);
            }
        }
    }

    /**
     * Lists recycle-bin entries, with or without paging, and converts them into FileInfoResult
     * objects like a directory listing.
     */
    private class ListRecycleTask extends AsyncTask<Object, Integer, PCSListRecycleResponse> {
        private ListRecycleListenerImpl listener;
        private int start;
        /**
         * -1 means "no paging"; the one-argument constructor leaves it at this value.
         */
        private int limit = -1;
        private long startTime;

        ListRecycleTask(int start, int limit, ListRecycleListenerImpl listener) {
            this.listener = listener;
            this.start = start;
            this.limit = limit;
        }

        ListRecycleTask(ListRecycleListenerImpl listener) {
            this.listener = listener;
        }

        @Override
        protected PCSListRecycleResponse doInBackground(Object... params) {
            PCSListRecycleResponse response;
            startTime = System.currentTimeMillis();
            // Calling listRecycle(start, -1) also takes this branch, so that start is not sent.
            if (limit == -1) {
                response = client.listRecycle();
            } else {
                response = client.listRecycle(start, limit);
            }

            return response;
        }

        @Override
        protected void onPostExecute(PCSListRecycleResponse result) {
            super.onPostExecute(result);
            if (result.status.errorCode == 0) {
                List<FileInfoResult> fileInfoList = new ArrayList<FileInfoResult>();
                // Each entry's eight fields go into a FileInfoResult, in response order; an empty
                // response gives the listener an empty list.
                for (int i = 0; i < result.list.size(); i++) {
                    fileInfoList.add(new FileInfoResult(result.list.get(i).path, result.list.get(i).mTime,
                            result.list.get(i).cTime, result.list.get(i).blockList, result.list.get(i).size,
                            result.list.get(i).isDir, result.list.get(i).hasSubFolder, result.list.get(i).fsId));
                }
                // The stat result is "request id" joined directly to the id, with no separator.
                StatUtils.insertBehavior(context, "010413", 0, null,
                                         "request id" + result.requestId, startTime);
                listener.onSuccess(fileInfoList);

            } else {
                StatUtils.insertBehavior(context, "010413", result.status.errorCode,
                                         null, result.status.message, startTime);
                listener.onFailure(result.status.errorCode, result.status.message);
            }
        }
    }

    /**
     * Restores one path or a list of paths. Exactly one of the two listener fields is set,
     * depending on the constructor, and paths == null tells onPostExecute which one.
     */
    private class RestoreRecycleTask extends AsyncTask<Object, Integer, PCSRestoreRecycleResponse> {
        /**
         * Set only by the single-path constructor.
         */
        private RestoreRecycleListenerImpl listener;
        /**
         * Set only by the list constructor.
         */
        private RestoreRecycleListListenerImpl listListener;
        private String path;
        private List<String> paths;
        private long startTime;

        RestoreRecycleTask(String path, RestoreRecycleListenerImpl listener) {
            this.path = path;
            this.listener = listener;
        }

        RestoreRecycleTask(List<String> paths, RestoreRecycleListListenerImpl listener) {
            this.paths = paths;
            listListener = listener;
        }

        @Override
        protected PCSRestoreRecycleResponse doInBackground(Object... params) {
            PCSRestoreRecycleResponse response;
            startTime = System.currentTimeMillis();
            // A null paths field means the single-path constructor ran and selects
            // client.restoreRecycle(path).
            if (null == paths) {
                response = client.restoreRecycle(path);
            } else {
                response = client.restoreRecycle(paths);
            }

            return response;
        }

        @Override
        protected void onPostExecute(PCSRestoreRecycleResponse result) {
            super.onPostExecute(result);
            if (result.status.errorCode == 0) {
                StatUtils.insertBehavior(context, "010414", 0, null, result.requestId,
                                         startTime);
                // The same null test as in doInBackground picks the listener that was actually
                // set, so the null listener field is never called.
                if (null == paths) {
                    listener.onSuccess(result.idList);
                } else {
                    listListener.onSuccess(result.idList);
                }

            } else {
                StatUtils.insertBehavior(context, "010414", result.status.errorCode,
                                         null, result.status.message, startTime);
                if (null == paths) {
                    listener.onFailure(result.status.errorCode, result.status.message);
                } else {
                    // The list listener's failure callback also gets the response's id list,
                    // unlike the single-path listener.
                    listListener.onFailure(result.status.errorCode, result.status.message, result.idList);
                }
            }
        }
    }

    /**
     * Empties the recycle bin. It has no arguments, and onSuccess takes none.
     */
    private class CleanRecycleTask extends AsyncTask<Object, Integer, PCSCleanRecycleResponse> {
        private CleanRecycleListenerImpl listener;
        private long startTime;

        CleanRecycleTask(CleanRecycleListenerImpl listener) {
            this.listener = listener;
        }

        @Override
        protected PCSCleanRecycleResponse doInBackground(Object... params) {
            PCSCleanRecycleResponse response;
            startTime = System.currentTimeMillis();
            response = client.cleanRecycle();
            return response;
        }

        @Override
        protected void onPostExecute(PCSCleanRecycleResponse result) {
            super.onPostExecute(result);
            if (result.status.errorCode == 0) {
                // Only the request id is recorded on success; no parameters are recorded because
                // the call takes none.
                StatUtils.insertBehavior(context, "010415", 0, null, result.requestId,
                                         startTime);
                listener.onSuccess();

            } else {
                StatUtils.insertBehavior(context, "010415", result.status.errorCode,
                                         null, result.status.message, startTime);
                listener.onFailure(result.status.errorCode, result.status.message);
            }
        }
    }

}

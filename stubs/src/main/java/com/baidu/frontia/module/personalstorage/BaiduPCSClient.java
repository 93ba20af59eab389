// Stand-in for the Baidu SDK (no registry serves it): the Baidu personal cloud storage (PCS)
// client. The PCS service can't be reached, so every call answers with its error status.
package com.baidu.frontia.module.personalstorage;

import com.baidu.frontia.module.personalstorage.FrontiaPCSActionInfo.*;

import java.util.ArrayList;
import java.util.List;

public class BaiduPCSClient {
    static final int ERROR_UNAVAILABLE = -1;
    static final String MESSAGE_UNAVAILABLE = "the Baidu PCS service is not available";
    private String mAccessToken;

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    private static PCSSimplefiedResponse failed() {
        PCSSimplefiedResponse status = new PCSSimplefiedResponse();
        status.errorCode = ERROR_UNAVAILABLE;
        status.message = MESSAGE_UNAVAILABLE;
        return status;
    }

    private static PCSListInfoResponse failedList() {
        PCSListInfoResponse r = new PCSListInfoResponse();
        r.status = failed();
        r.list = new ArrayList<>();
        return r;
    }

    private static PCSFileInfoResponse failedFile() {
        PCSFileInfoResponse r = new PCSFileInfoResponse();
        r.status = failed();
        return r;
    }

    private static PCSFileFromToResponse failedFromTo() {
        PCSFileFromToResponse r = new PCSFileFromToResponse();
        r.status = failed();
        r.list = new ArrayList<>();
        return r;
    }

    private static PCSMetaResponse failedMeta() {
        PCSMetaResponse r = new PCSMetaResponse();
        r.status = failed();
        return r;
    }

    private static PCSCloudDownloadResponse failedCloudDownload() {
        PCSCloudDownloadResponse r = new PCSCloudDownloadResponse();
        r.status = failed();
        return r;
    }

    public PCSListInfoResponse list(String path, String by, String order) {
        return failedList();
    }

    public PCSListInfoResponse streamWithSpecificMediaType(String mediaType, int start, int limit) {
        return failedList();
    }

    public PCSFileInfoResponse downloadFile(String source, String target, String accessToken, FrontiaPCSStatusListener listener) {
        return failedFile();
    }

    public PCSFileInfoResponse downloadFileFromStream(String source, String target, FrontiaPCSStatusListener listener) {
        return failedFile();
    }

    public PCSFileInfoResponse cloudMatchAndUploadFile(String source, String target, String accessToken, FrontiaPCSStatusListener listener) {
        return failedFile();
    }

    public PCSFileInfoResponse makeDir(String path) {
        return failedFile();
    }

    public PCSThumbnailResponse thumbnail(String path, int quality, int width, int height) {
        PCSThumbnailResponse r = new PCSThumbnailResponse();
        r.status = failed();
        return r;
    }

    public PCSSimplefiedResponse deleteFile(String path) {
        return failed();
    }

    public PCSQuotaResponse quota() {
        PCSQuotaResponse r = new PCSQuotaResponse();
        r.status = failed();
        return r;
    }

    public PCSMetaResponse meta(String path) {
        return failedMeta();
    }

    public PCSMetaResponse meta(List<String> paths) {
        return failedMeta();
    }

    public PCSFileFromToResponse move(String from, String to) {
        return failedFromTo();
    }

    public PCSFileFromToResponse move(List<PCSFileFromToInfo> list) {
        return failedFromTo();
    }

    public PCSFileFromToResponse copy(String from, String to) {
        return failedFromTo();
    }

    public PCSFileFromToResponse copy(List<PCSFileFromToInfo> list) {
        return failedFromTo();
    }

    public PCSDiffResponse diff() {
        return diff(null);
    }

    public PCSDiffResponse diff(String cursor) {
        PCSDiffResponse r = new PCSDiffResponse();
        r.status = failed();
        r.entries = new ArrayList<>();
        r.cursor = cursor;
        return r;
    }

    public PCSCloudDownloadResponse cloudDownload(String sourceUrl, String savePath) {
        return failedCloudDownload();
    }

    public PCSCloudDownloadResponse cloudDownload(String sourceUrl, String savePath, long rateLimit, long timeout, String callback) {
        return failedCloudDownload();
    }

    public PCSCloudDownloadResponse cancelCloudDownload(String taskId) {
        return failedCloudDownload();
    }

    public PCSCloudDownloadTaskListResponse cloudDownloadTaskList() {
        return cloudDownloadTaskList(0, 10, 0, true, 0);
    }

    public PCSCloudDownloadTaskListResponse cloudDownloadTaskList(int begin, int count, int orderBy, boolean asc, int expires) {
        PCSCloudDownloadTaskListResponse r = new PCSCloudDownloadTaskListResponse();
        r.status = failed();
        r.list = new ArrayList<>();
        return r;
    }

    public PCSCloudDownloadQueryTaskStatusResponse queryCloudDownloadTaskStatus(String[] taskIds) {
        PCSCloudDownloadQueryTaskStatusResponse r = new PCSCloudDownloadQueryTaskStatusResponse();
        r.status = failed();
        r.list = new ArrayList<>();
        return r;
    }

    public PCSStreamingURLResponse getStreamingURL(String path, String type) {
        PCSStreamingURLResponse r = new PCSStreamingURLResponse();
        r.status = failed();
        return r;
    }

    public PCSListRecycleResponse listRecycle() {
        return listRecycle(0, 1000);
    }

    public PCSListRecycleResponse listRecycle(int start, int limit) {
        PCSListRecycleResponse r = new PCSListRecycleResponse();
        r.status = failed();
        r.list = new ArrayList<>();
        return r;
    }

    public PCSRestoreRecycleResponse restoreRecycle(String path) {
        PCSRestoreRecycleResponse r = new PCSRestoreRecycleResponse();
        r.status = failed();
        r.idList = new ArrayList<>();
        return r;
    }

    public PCSRestoreRecycleResponse restoreRecycle(List<String> paths) {
        return restoreRecycle((String) null);
    }

    public PCSCleanRecycleResponse cleanRecycle() {
        PCSCleanRecycleResponse r = new PCSCleanRecycleResponse();
        r.status = failed();
        return r;
    }
}

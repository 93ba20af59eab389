// Stand-in for the Baidu SDK (no registry serves it): the answers of the Baidu personal cloud
// storage (PCS) calls, as FrontiaPCSActionBase fills them in.
package com.baidu.frontia.module.personalstorage;

import android.graphics.Bitmap;

import java.util.List;

public class FrontiaPCSActionInfo {
    public static class PCSSimplefiedResponse {
        public int errorCode;
        public String message;
    }

    public static class PCSCommonFileInfo {
        public String path;
        public String blockList;
        public long cTime;
        public long mTime;
        public long fsId;
        public long size;
        public boolean isDir;
        public boolean hasSubFolder;
    }

    public static class PCSFileInfoResponse {
        public PCSSimplefiedResponse status = new PCSSimplefiedResponse();
        public PCSCommonFileInfo commonFileInfo = new PCSCommonFileInfo();
    }

    public static class PCSListInfoResponse {
        public PCSSimplefiedResponse status = new PCSSimplefiedResponse();
        public String requestId;
        public List<PCSCommonFileInfo> list;
    }

    public static class PCSQuotaResponse {
        public PCSSimplefiedResponse status = new PCSSimplefiedResponse();
        public long total;
        public long used;
    }

    public static class PCSThumbnailResponse {
        public PCSSimplefiedResponse status = new PCSSimplefiedResponse();
        public Bitmap bitmap;
    }

    public static class PCSStreamingURLResponse {
        public PCSSimplefiedResponse status = new PCSSimplefiedResponse();
        public String url;
    }

    public static class PCSMetaResponse {
        public PCSSimplefiedResponse status = new PCSSimplefiedResponse();
        public PCSCommonFileInfo commonFileInfo = new PCSCommonFileInfo();
        public MediaType type = MediaType.Media_Unknown;

        public enum MediaType {
            Media_Unknown, Media_Audio, Media_Video, Media_Image
        }
    }

    public static class PCSAudioMetaResponse extends PCSMetaResponse {
        public boolean hasthumbnail;
        public String artistName;
        public String albumTitle;
        public String albumArtist;
        public String albumArt;
        public String composer;
        public String trackTitle;
        public long trackNumber;
        public long duration;
        public String compilation;
        public String date;
        public String genre;
    }

    public static class PCSVideoMetaResponse extends PCSMetaResponse {
        public boolean hasthumbnail;
        public String resolution;
        public long duration;
        public long dateTaken;
        public String cateogry;
    }

    public static class PCSImageMetaResponse extends PCSMetaResponse {
        public long dateTaken;
        public String resolution;
        public double latitude;
        public double longtitude;
    }

    public static class PCSFileFromToInfo {
        public String from;
        public String to;
    }

    public static class PCSFileFromToResponse {
        public PCSSimplefiedResponse status = new PCSSimplefiedResponse();
        public List<PCSFileFromToInfo> list;
    }

    public static class PCSDifferEntryInfo {
        public PCSCommonFileInfo commonFileInfo;
        public boolean isDeleted;
    }

    public static class PCSDiffResponse {
        public PCSSimplefiedResponse status = new PCSSimplefiedResponse();
        public List<PCSDifferEntryInfo> entries;
        public String cursor;
        public boolean hasMore;
        public boolean isReseted;
    }

    public static class PCSCloudDownloadResponse {
        public PCSSimplefiedResponse status = new PCSSimplefiedResponse();
        public String taskId;
        public String requestId;
    }

    public static class PCSCloudDownloadTaskInfo {
        public String taskId;
        public int queryResult;
        public String sourceUrl;
        public String savePath;
        public long rateLimit;
        public long timeout;
        public String callback;
        public int status;
        public long createTime;
    }

    public static class PCSCloudDownloadTaskListResponse {
        public PCSSimplefiedResponse status = new PCSSimplefiedResponse();
        public int totalTaskNum;
        public String requestId;
        public List<PCSCloudDownloadTaskInfo> list;
    }

    public static class PCSCloudDownloadQueryTaskStatusResponse {
        public PCSSimplefiedResponse status = new PCSSimplefiedResponse();
        public String requestId;
        public List<PCSCloudDownloadTaskInfo> list;
    }

    public static class PCSCloudDownloadTaskProgressInfo {
        public String taskId;
        public int queryResult;
        public int status;
        public long createTime;
        public long startTime;
        public long finishedSize;
        public long fileSize;
        public long finishedTime;
    }

    public static class PCSCloudDownloadQueryTaskProgressResponse {
        public PCSSimplefiedResponse status = new PCSSimplefiedResponse();
        public String requestId;
        public List<PCSCloudDownloadTaskProgressInfo> list;
    }

    public static class PCSListRecycleResponse {
        public PCSSimplefiedResponse status = new PCSSimplefiedResponse();
        public String requestId;
        public List<PCSCommonFileInfo> list;
    }

    public static class PCSRestoreRecycleResponse {
        public PCSSimplefiedResponse status = new PCSSimplefiedResponse();
        public String requestId;
        public List<String> idList;
    }

    public static class PCSCleanRecycleResponse {
        public PCSSimplefiedResponse status = new PCSSimplefiedResponse();
        public String requestId;
    }
}

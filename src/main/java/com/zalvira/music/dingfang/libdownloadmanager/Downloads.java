package com.zalvira.music.dingfang.libdownloadmanager;

import android.net.Uri;

/**
 * The download table that DownloadProvider keeps: its address, its columns and the status codes
 * stored in it (HTTP-like: 1xx waiting or running, 200 done, 4xx and 5xx failed).
 */
public final class Downloads {
    public static final String AUTHORITY = "com.zalvira.music.downloads";
    public static final Uri ALL_DOWNLOADS_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/all_downloads");

    public static final String TABLE = "downloads";
    public static final String _ID = "_id";
    public static final String COLUMN_URI = "uri";
    public static final String COLUMN_HINT = "hint";
    public static final String COLUMN_LOCAL_URI = "local_uri";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_HEADERS = "headers";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_CURRENT_BYTES = "bytes_so_far";
    public static final String COLUMN_TOTAL_BYTES = "total_size";
    public static final String COLUMN_LAST_MODIFICATION = "last_modified_timestamp";
    public static final String COLUMN_NOTIFICATION_PACKAGE = "notificationpackage";

    public static final int STATUS_PENDING = 190;
    public static final int STATUS_RUNNING = 192;
    public static final int STATUS_PAUSED_BY_APP = 193;
    public static final int STATUS_SUCCESS = 200;
    public static final int STATUS_FILE_ALREADY_EXISTS_ERROR = 488;
    public static final int STATUS_HTTP_DATA_ERROR = 495;

    private Downloads() {
    }
}

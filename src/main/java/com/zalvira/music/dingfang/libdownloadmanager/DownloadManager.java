package com.zalvira.music.dingfang.libdownloadmanager;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Client of DownloadProvider: queues downloads, pauses, resumes and removes them, and reads them
 * back with the public status codes (1 pending, 2 running, 4 paused, 8 successful, 16 failed).
 * When a download ends, ACTION_DOWNLOAD_COMPLETE is sent in this process with its id and stored
 * status.
 */
public class DownloadManager {
    public static final String ACTION_DOWNLOAD_COMPLETE = "com.zalvira.music.action.DOWNLOAD_COMPLETE";
    public static final String EXTRA_DOWNLOAD_ID = "extra_download_id";
    public static final String EXTRA_DOWNLOAD_STATUS = "extra_download_status";

    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_SUCCESSFUL = 8;
    public static final int STATUS_FAILED = 16;

    private final ContentResolver mResolver;
    private final String mPackageName;

    public DownloadManager(ContentResolver resolver, String packageName) {
        mResolver = resolver;
        mPackageName = packageName;
    }

    public long enqueue(Request request) {
        Uri uri = mResolver.insert(Downloads.ALL_DOWNLOADS_CONTENT_URI, request.toContentValues(mPackageName));
        return ContentUris.parseId(uri);
    }

    public int remove(long... ids) {
        return mResolver.delete(Downloads.ALL_DOWNLOADS_CONTENT_URI, idSelection(ids), idArgs(ids));
    }

    public Cursor query(Query query) {
        Cursor cursor = mResolver.query(Downloads.ALL_DOWNLOADS_CONTENT_URI, null, query.selection(),
                query.selectionArgs(), Downloads._ID);
        return cursor == null ? null : new CursorTranslator(cursor);
    }

    /**
     * Stops a waiting or running download; its bytes so far stay for resumeDownload.
     */
    public void pauseDownload(long id) {
        ContentValues values = new ContentValues();
        values.put(Downloads.COLUMN_STATUS, Downloads.STATUS_PAUSED_BY_APP);
        mResolver.update(Downloads.ALL_DOWNLOADS_CONTENT_URI, values,
                Downloads._ID + " = ? AND " + Downloads.COLUMN_STATUS + " IN (" + Downloads.STATUS_PENDING + ","
                        + Downloads.STATUS_RUNNING + ")", new String[]{String.valueOf(id)});
    }

    /**
     * Queues a paused or failed download again; it goes on from the bytes already in its file.
     */
    public void resumeDownload(long id) {
        ContentValues values = new ContentValues();
        values.put(Downloads.COLUMN_STATUS, Downloads.STATUS_PENDING);
        mResolver.update(Downloads.ALL_DOWNLOADS_CONTENT_URI, values,
                Downloads._ID + " = ? AND " + Downloads.COLUMN_STATUS + " <> " + Downloads.STATUS_SUCCESS,
                new String[]{String.valueOf(id)});
    }

    static int translateStatus(int status) {
        if (status == Downloads.STATUS_PENDING) {
            return STATUS_PENDING;
        } else if (status == Downloads.STATUS_RUNNING) {
            return STATUS_RUNNING;
        } else if (status >= Downloads.STATUS_PAUSED_BY_APP && status < Downloads.STATUS_SUCCESS) {
            return STATUS_PAUSED;
        } else if (status == Downloads.STATUS_SUCCESS) {
            return STATUS_SUCCESSFUL;
        }
        return STATUS_FAILED;
    }

    private static String idSelection(long[] ids) {
        StringBuilder where = new StringBuilder(Downloads._ID + " IN (");
        for (int i = 0; i < ids.length; i++) {
            where.append(i == 0 ? "?" : ",?");
        }
        return where.append(")").toString();
    }

    private static String[] idArgs(long[] ids) {
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            args[i] = String.valueOf(ids[i]);
        }
        return args;
    }

    public static class Request {
        private final Uri mUri;
        private Uri mDestinationUri;
        private boolean mShowRunningNotification = true;
        private final List<Pair<String, String>> mRequestHeaders = new ArrayList<>();

        public Request(Uri uri) {
            if (uri == null) {
                throw new NullPointerException();
            }
            String scheme = uri.getScheme();
            if (scheme == null || (!scheme.equals("http") && !scheme.equals("https"))) {
                throw new IllegalArgumentException("Can only download HTTP/HTTPS URIs: " + uri);
            }
            mUri = uri;
        }

        public Request addRequestHeader(String header, String value) {
            if (header == null) {
                throw new NullPointerException("header cannot be null");
            }
            if (header.contains(":")) {
                throw new IllegalArgumentException("header may not contain ':'");
            }
            mRequestHeaders.add(Pair.create(header, value == null ? "" : value));
            return this;
        }

        public Request setDestinationUri(Uri uri) {
            mDestinationUri = uri;
            return this;
        }

        public Request setShowRunningNotification(boolean show) {
            mShowRunningNotification = show;
            return this;
        }

        ContentValues toContentValues(String packageName) {
            ContentValues values = new ContentValues();
            values.put(Downloads.COLUMN_URI, mUri.toString());
            if (mDestinationUri != null) {
                values.put(Downloads.COLUMN_HINT, mDestinationUri.toString());
                values.put(Downloads.COLUMN_TITLE, mDestinationUri.getLastPathSegment());
            }
            StringBuilder headers = new StringBuilder();
            for (Pair<String, String> header : mRequestHeaders) {
                headers.append(header.first).append(": ").append(header.second).append("\n");
            }
            values.put(Downloads.COLUMN_HEADERS, headers.toString());
            values.put(Downloads.COLUMN_NOTIFICATION_PACKAGE, packageName);
            return values;
        }
    }

    public static class Query {
        private long[] mIds;
        private Integer mStatusFlags;

        public Query setFilterById(long... ids) {
            mIds = ids;
            return this;
        }

        public Query setFilterByStatus(int flags) {
            mStatusFlags = flags;
            return this;
        }

        String selection() {
            List<String> parts = new ArrayList<>();
            if (mIds != null) {
                parts.add(idSelection(mIds));
            }
            if (mStatusFlags != null) {
                List<String> states = new ArrayList<>();
                if ((mStatusFlags & STATUS_PENDING) != 0) {
                    states.add(Downloads.COLUMN_STATUS + " = " + Downloads.STATUS_PENDING);
                }
                if ((mStatusFlags & STATUS_RUNNING) != 0) {
                    states.add(Downloads.COLUMN_STATUS + " = " + Downloads.STATUS_RUNNING);
                }
                if ((mStatusFlags & STATUS_PAUSED) != 0) {
                    states.add("(" + Downloads.COLUMN_STATUS + " >= " + Downloads.STATUS_PAUSED_BY_APP + " AND "
                            + Downloads.COLUMN_STATUS + " < " + Downloads.STATUS_SUCCESS + ")");
                }
                if ((mStatusFlags & STATUS_SUCCESSFUL) != 0) {
                    states.add(Downloads.COLUMN_STATUS + " = " + Downloads.STATUS_SUCCESS);
                }
                if ((mStatusFlags & STATUS_FAILED) != 0) {
                    states.add(Downloads.COLUMN_STATUS + " > " + Downloads.STATUS_SUCCESS);
                }
                parts.add(states.isEmpty() ? "0" : "(" + String.join(" OR ", states) + ")");
            }
            return parts.isEmpty() ? null : String.join(" AND ", parts);
        }

        String[] selectionArgs() {
            return mIds == null ? null : idArgs(mIds);
        }
    }

    /**
     * Hands out the stored rows with the status column read as a public status code.
     */
    private static class CursorTranslator extends CursorWrapper {
        private final int mStatusColumn;

        CursorTranslator(Cursor cursor) {
            super(cursor);
            mStatusColumn = cursor.getColumnIndex(Downloads.COLUMN_STATUS);
        }

        @Override
        public int getInt(int columnIndex) {
            return columnIndex == mStatusColumn ? translateStatus(super.getInt(columnIndex)) : super.getInt(columnIndex);
        }

        @Override
        public long getLong(int columnIndex) {
            return columnIndex == mStatusColumn ? getInt(columnIndex) : super.getLong(columnIndex);
        }

        @Override
        public String getString(int columnIndex) {
            return columnIndex == mStatusColumn ? String.valueOf(getInt(columnIndex)) : super.getString(columnIndex);
        }
    }
}

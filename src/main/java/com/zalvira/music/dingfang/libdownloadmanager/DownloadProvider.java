package com.zalvira.music.dingfang.libdownloadmanager;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Response;

/**
 * Keeps the download table (Downloads) and runs the downloads: a queued row is fetched over HTTP
 * into the file named by its hint, resuming from the bytes already in that file, and ends with
 * DownloadManager.ACTION_DOWNLOAD_COMPLETE sent in this process.
 */
public class DownloadProvider extends ContentProvider {
    private static final String TAG = "DownloadProvider";
    private static final long PROGRESS_INTERVAL_MS = 500;

    private SQLiteOpenHelper mOpenHelper;
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    private final Set<Long> mActive = Collections.synchronizedSet(new HashSet<Long>());

    @Override
    public boolean onCreate() {
        mOpenHelper = new SQLiteOpenHelper(getContext(), "downloads.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + Downloads.TABLE + " ("
                        + Downloads._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + Downloads.COLUMN_URI + " TEXT, "
                        + Downloads.COLUMN_HINT + " TEXT, "
                        + Downloads.COLUMN_LOCAL_URI + " TEXT, "
                        + Downloads.COLUMN_TITLE + " TEXT, "
                        + Downloads.COLUMN_HEADERS + " TEXT, "
                        + Downloads.COLUMN_STATUS + " INTEGER, "
                        + Downloads.COLUMN_CURRENT_BYTES + " INTEGER DEFAULT 0, "
                        + Downloads.COLUMN_TOTAL_BYTES + " INTEGER DEFAULT -1, "
                        + Downloads.COLUMN_LAST_MODIFICATION + " INTEGER, "
                        + Downloads.COLUMN_NOTIFICATION_PACKAGE + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = mOpenHelper.getReadableDatabase().query(Downloads.TABLE, projection, selection,
                selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), Downloads.ALL_DOWNLOADS_CONTENT_URI);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/download";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put(Downloads.COLUMN_STATUS, Downloads.STATUS_PENDING);
        row.put(Downloads.COLUMN_LAST_MODIFICATION, System.currentTimeMillis());
        long id = mOpenHelper.getWritableDatabase().insert(Downloads.TABLE, null, row);
        notifyChange();
        startDownload(id);
        return ContentUris.withAppendedId(Downloads.ALL_DOWNLOADS_CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = mOpenHelper.getWritableDatabase().delete(Downloads.TABLE, selection, selectionArgs);
        notifyChange();
        return count;
    }

    /**
     * Rows set back to pending are started again.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count = db.update(Downloads.TABLE, values, selection, selectionArgs);
        notifyChange();
        Integer status = values.getAsInteger(Downloads.COLUMN_STATUS);
        if (count > 0 && status != null && status == Downloads.STATUS_PENDING) {
            Cursor cursor = db.query(Downloads.TABLE, new String[]{Downloads._ID}, Downloads.COLUMN_STATUS + " = ?",
                    new String[]{String.valueOf(Downloads.STATUS_PENDING)}, null, null, null);
            while (cursor.moveToNext()) {
                startDownload(cursor.getLong(0));
            }
            cursor.close();
        }
        return count;
    }

    private void notifyChange() {
        getContext().getContentResolver().notifyChange(Downloads.ALL_DOWNLOADS_CONTENT_URI, null);
    }

    private void startDownload(final long id) {
        if (!mActive.add(id)) {
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runDownload(id);
                } finally {
                    mActive.remove(id);
                    if (readStatus(id) == Downloads.STATUS_PENDING) {
                        startDownload(id);
                    }
                }
            }
        });
    }

    /** The stored status of the row, or -1 once the row is deleted. */
    private int readStatus(long id) {
        Cursor cursor = mOpenHelper.getReadableDatabase().query(Downloads.TABLE, new String[]{Downloads.COLUMN_STATUS},
                Downloads._ID + " = ?", new String[]{String.valueOf(id)}, null, null, null);
        int status = cursor.moveToFirst() ? cursor.getInt(0) : -1;
        cursor.close();
        return status;
    }

    private void updateRow(long id, ContentValues values) {
        values.put(Downloads.COLUMN_LAST_MODIFICATION, System.currentTimeMillis());
        mOpenHelper.getWritableDatabase().update(Downloads.TABLE, values, Downloads._ID + " = ?",
                new String[]{String.valueOf(id)});
        notifyChange();
    }

    private void runDownload(long id) {
        Cursor cursor = mOpenHelper.getReadableDatabase().query(Downloads.TABLE, null, Downloads._ID + " = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        if (!cursor.moveToFirst()) {
            cursor.close();
            return;
        }
        String url = cursor.getString(cursor.getColumnIndexOrThrow(Downloads.COLUMN_URI));
        String hint = cursor.getString(cursor.getColumnIndexOrThrow(Downloads.COLUMN_HINT));
        String headers = cursor.getString(cursor.getColumnIndexOrThrow(Downloads.COLUMN_HEADERS));
        int status = cursor.getInt(cursor.getColumnIndexOrThrow(Downloads.COLUMN_STATUS));
        long stored = cursor.getLong(cursor.getColumnIndexOrThrow(Downloads.COLUMN_CURRENT_BYTES));
        cursor.close();
        if (status != Downloads.STATUS_PENDING) {
            return;
        }
        File file = new File(Uri.parse(hint).getPath());
        long existing = file.exists() ? file.length() : 0;
        if (stored == 0 && existing > 0) {
            // A new download whose target file is already there.
            finish(id, Downloads.STATUS_FILE_ALREADY_EXISTS_ERROR, null);
            return;
        }
        ContentValues values = new ContentValues();
        values.put(Downloads.COLUMN_STATUS, Downloads.STATUS_RUNNING);
        updateRow(id, values);

        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        try {
            builder.url(url);
            if (headers != null) {
                for (String line : headers.split("\n")) {
                    int colon = line.indexOf(": ");
                    if (colon > 0) {
                        builder.addHeader(line.substring(0, colon), line.substring(colon + 2));
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "download " + id + " has a bad request", e);
            finish(id, Downloads.STATUS_HTTP_DATA_ERROR, null);
            return;
        }
        if (existing > 0) {
            builder.header("Range", "bytes=" + existing + "-");
        }
        try (Response response = OKHttpClientInstance.getInstance().client_http().newCall(builder.build()).execute()) {
            boolean append = response.code() == 206;
            if (!response.isSuccessful()) {
                finish(id, response.code() >= 400 ? response.code() : Downloads.STATUS_HTTP_DATA_ERROR, null);
                return;
            }
            long current = append ? existing : 0;
            long length = response.body().contentLength();
            values = new ContentValues();
            values.put(Downloads.COLUMN_TOTAL_BYTES, length < 0 ? -1 : current + length);
            updateRow(id, values);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            byte[] buffer = new byte[8192];
            long lastUpdate = System.currentTimeMillis();
            try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file, append)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    if (System.currentTimeMillis() - lastUpdate >= PROGRESS_INTERVAL_MS) {
                        lastUpdate = System.currentTimeMillis();
                        int now = readStatus(id);
                        if (now != Downloads.STATUS_RUNNING) {
                            // Paused or removed: keep what was written so far.
                            if (now != -1) {
                                values = new ContentValues();
                                values.put(Downloads.COLUMN_CURRENT_BYTES, current);
                                updateRow(id, values);
                            }
                            return;
                        }
                        values = new ContentValues();
                        values.put(Downloads.COLUMN_CURRENT_BYTES, current);
                        updateRow(id, values);
                    }
                }
            }
            values = new ContentValues();
            values.put(Downloads.COLUMN_CURRENT_BYTES, current);
            values.put(Downloads.COLUMN_TOTAL_BYTES, current);
            updateRow(id, values);
            finish(id, Downloads.STATUS_SUCCESS, Uri.fromFile(file).toString());
        } catch (IOException e) {
            Log.e(TAG, "download " + id + " failed", e);
            if (readStatus(id) == Downloads.STATUS_RUNNING) {
                values = new ContentValues();
                values.put(Downloads.COLUMN_CURRENT_BYTES, file.exists() ? file.length() : 0);
                updateRow(id, values);
                finish(id, Downloads.STATUS_HTTP_DATA_ERROR, null);
            }
        }
    }

    private void finish(long id, int status, String localUri) {
        ContentValues values = new ContentValues();
        values.put(Downloads.COLUMN_STATUS, status);
        if (localUri != null) {
            values.put(Downloads.COLUMN_LOCAL_URI, localUri);
        }
        updateRow(id, values);
        Context context = getContext();
        Intent intent = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        intent.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
        intent.putExtra(DownloadManager.EXTRA_DOWNLOAD_STATUS, status);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}

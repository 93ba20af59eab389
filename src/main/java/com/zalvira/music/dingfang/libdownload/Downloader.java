package com.zalvira.music.dingfang.libdownload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import com.zalvira.music.dingfang.libdownload.core.Core;
import com.zalvira.music.dingfang.libdownload.request.DownloadRequest;
import com.zalvira.music.dingfang.libdownload.request.DownloadRequestBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads files over HTTP into a folder, one request per file. A download is written to
 * "name.temp" and renamed when complete, so a paused or failed one resumes from the bytes already
 * on disk. The id of a download follows from its address, folder and file name. With the database
 * enabled, unfinished downloads are kept across restarts and come back paused.
 */
public class Downloader {
    private static final String TAG = "Downloader";
    private static final String TEMP_SUFFIX = ".temp";
    private static Downloader instance;

    public enum Status {QUEUED, RUNNING, PAUSED, COMPLETED, CANCELLED, FAILED, UNKNOWN}

    public static class Progress {
        public int downloadId;
        public long currentBytes;
        public long totalBytes;

        public Progress(int downloadId, long currentBytes, long totalBytes) {
            this.downloadId = downloadId;
            this.currentBytes = currentBytes;
            this.totalBytes = totalBytes;
        }
    }

    public static class Error {
        private final boolean serverError;
        private final String serverErrorMessage;
        private final String downloadErrorMessage;

        public Error(boolean serverError, String serverErrorMessage, String downloadErrorMessage) {
            this.serverError = serverError;
            this.serverErrorMessage = serverErrorMessage;
            this.downloadErrorMessage = downloadErrorMessage;
        }

        public boolean isServerError() {
            return serverError;
        }

        public String getServerErrorMessage() {
            return serverErrorMessage;
        }

        public String getDownloadErrorMessage() {
            return downloadErrorMessage;
        }
    }

    public interface OnDownloadListener {
        void onStartOrResume(int downloadId);

        void onPause(int downloadId);

        void onCancel(int downloadId);

        void onProgress(Progress progress);

        void onDownloadComplete(int downloadId, String dirPath, String fileName, String url);

        void onError(int downloadId, Error error);
    }

    public static class SimpleOnDownloadListener implements OnDownloadListener {
        @Override
        public void onStartOrResume(int downloadId) {
        }

        @Override
        public void onPause(int downloadId) {
        }

        @Override
        public void onCancel(int downloadId) {
        }

        @Override
        public void onProgress(Progress progress) {
        }

        @Override
        public void onDownloadComplete(int downloadId, String dirPath, String fileName, String url) {
        }

        @Override
        public void onError(int downloadId, Error error) {
        }
    }

    public interface OnRequestStatusChangedListener {
        void onChanged(Integer downloadId, DownloadRequest request);
    }

    public interface UrlPathCompare {
        boolean isSamePth(String url1, String url2);
    }

    public static class DownloaderConfig {
        private boolean databaseEnabled;
        private int readTimeout = 20_000;
        private int connectTimeout = 20_000;
        private long freeSpaceLimit;
        private boolean debug;

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private final DownloaderConfig config = new DownloaderConfig();

            public Builder setDatabaseEnabled(boolean enabled) {
                config.databaseEnabled = enabled;
                return this;
            }

            public Builder setReadTimeout(int readTimeout) {
                config.readTimeout = readTimeout;
                return this;
            }

            public Builder setConnectTimeout(int connectTimeout) {
                config.connectTimeout = connectTimeout;
                return this;
            }

            public Builder setFreeSpaceLimit(long bytes) {
                config.freeSpaceLimit = bytes;
                return this;
            }

            public Builder setDebug(boolean debug) {
                config.debug = debug;
                return this;
            }

            public DownloaderConfig build() {
                return config;
            }
        }
    }

    /** Two addresses name the same file when scheme, host and path agree; the query is ignored. */
    public final UrlPathCompare defaultUrlPathCompare = new UrlPathCompare() {
        @Override
        public boolean isSamePth(String url1, String url2) {
            if (url1 == null || url2 == null) {
                return false;
            }
            Uri uri1 = Uri.parse(url1);
            Uri uri2 = Uri.parse(url2);
            return String.valueOf(uri1.getScheme()).equals(String.valueOf(uri2.getScheme()))
                    && String.valueOf(uri1.getHost()).equals(String.valueOf(uri2.getHost()))
                    && String.valueOf(uri1.getPath()).equals(String.valueOf(uri2.getPath()));
        }
    };

    private final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<>();
    private final List<OnDownloadListener> listeners = new CopyOnWriteArrayList<>();
    /** The thread running each download now; a run paused and overtaken by a resume stops writing. */
    private final Map<Integer, Thread> workers = new ConcurrentHashMap<>();
    private volatile OnRequestStatusChangedListener statusListener;
    private DownloaderConfig config = new DownloaderConfig();
    private OkHttpClient client = new OkHttpClient();
    private SQLiteOpenHelper database;

    public static synchronized Downloader getInstance() {
        if (instance == null) {
            instance = new Downloader();
        }
        return instance;
    }

    public void initialize(Context context, DownloaderConfig config) {
        this.config = config;
        client = new OkHttpClient.Builder()
                .connectTimeout(config.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(config.readTimeout, TimeUnit.MILLISECONDS)
                .build();
        if (config.databaseEnabled && database == null) {
            database = new SQLiteOpenHelper(context.getApplicationContext(), "downloader.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE downloads (id INTEGER PRIMARY KEY, url TEXT, dir_path TEXT, file_name TEXT, "
                            + "headers TEXT, total_bytes INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            loadSaved();
        }
    }

    public DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName).setDownloadId(getUniqueId(url, dirPath, fileName));
    }

    public Map<Integer, DownloadRequest> getDownloadRequests() {
        return requests;
    }

    public Status getStatus(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        return request == null ? Status.UNKNOWN : request.getStatus();
    }

    public boolean checkExists(String url, String dirPath, String fileName) {
        return checkExists(url, dirPath, fileName, defaultUrlPathCompare);
    }

    /** The file is already there, or a download of the same address into the same file is held. */
    public boolean checkExists(String url, String dirPath, String fileName, UrlPathCompare compare) {
        if (new File(dirPath, fileName).isFile()) {
            return true;
        }
        for (DownloadRequest request : requests.values()) {
            if (fileName.equals(request.getFileName()) && new File(dirPath).equals(new File(request.getDirPath()))
                    && compare.isSamePth(url, request.getUrl())) {
                return true;
            }
        }
        return false;
    }

    public void addOnDownloadListener(OnDownloadListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnDownloadListener(OnDownloadListener listener) {
        listeners.remove(listener);
    }

    public void setOnRequestStatusChangedListener(OnRequestStatusChangedListener listener) {
        this.statusListener = listener;
    }

    /** Called by DownloadRequest.start: registers the request and queues it. */
    public int enqueue(DownloadRequest request) {
        if (request.getDownloadId() == 0) {
            request.setDownloadId(getUniqueId(request.getUrl(), request.getDirPath(), request.getFileName()));
        }
        DownloadRequest old = requests.get(request.getDownloadId());
        if (old != null && (old.getStatus() == Status.QUEUED || old.getStatus() == Status.RUNNING)) {
            return old.getDownloadId();
        }
        requests.put(request.getDownloadId(), request);
        save(request);
        submit(request);
        return request.getDownloadId();
    }

    public boolean pause(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request == null || (request.getStatus() != Status.QUEUED && request.getStatus() != Status.RUNNING)) {
            return false;
        }
        setStatus(request, Status.PAUSED);
        for (OnDownloadListener listener : listenersOf(request)) {
            listener.onPause(downloadId);
        }
        return true;
    }

    public boolean resume(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request == null || (request.getStatus() != Status.PAUSED && request.getStatus() != Status.FAILED)) {
            return false;
        }
        submit(request);
        return true;
    }

    public boolean cancel(int downloadId) {
        DownloadRequest request = requests.remove(downloadId);
        if (request == null) {
            return false;
        }
        setStatus(request, Status.CANCELLED);
        delete(downloadId);
        new File(request.getDirPath(), request.getFileName() + TEMP_SUFFIX).delete();
        for (OnDownloadListener listener : listenersOf(request)) {
            listener.onCancel(downloadId);
        }
        return true;
    }

    /** Starts the download again from nothing, under the given id. */
    public boolean restart(Object tag, String url, String dirPath, String fileName, int downloadId) {
        DownloadRequest old = requests.remove(downloadId);
        if (old != null) {
            old.setStatus(Status.CANCELLED);
        }
        new File(dirPath, fileName + TEMP_SUFFIX).delete();
        DownloadRequest request = new DownloadRequestBuilder(url, dirPath, fileName).setTag(tag)
                .setDownloadId(downloadId).build();
        request.start(old == null ? null : old.getListener());
        return true;
    }

    private List<OnDownloadListener> listenersOf(DownloadRequest request) {
        List<OnDownloadListener> all = new CopyOnWriteArrayList<>(listeners);
        if (request.getListener() != null) {
            all.add(request.getListener());
        }
        return all;
    }

    private void setStatus(DownloadRequest request, Status status) {
        request.setStatus(status);
        OnRequestStatusChangedListener listener = statusListener;
        if (listener != null) {
            listener.onChanged(request.getDownloadId(), request);
        }
    }

    private void submit(final DownloadRequest request) {
        setStatus(request, Status.QUEUED);
        Core.getInstance().getExecutorSupplier().forBackgroundTasks().execute(new Runnable() {
            @Override
            public void run() {
                if (request.getStatus() == Status.QUEUED) {
                    execute(request);
                }
            }
        });
    }

    private void execute(DownloadRequest request) {
        int id = request.getDownloadId();
        File dir = new File(request.getDirPath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (config.freeSpaceLimit > 0 && dir.getUsableSpace() < config.freeSpaceLimit) {
            fail(request, new Error(false, null, "Not enough free space"));
            return;
        }
        File temp = new File(dir, request.getFileName() + TEMP_SUFFIX);
        long existing;
        synchronized (request) {
            workers.put(id, Thread.currentThread());
            existing = temp.isFile() ? temp.length() : 0;
            setStatus(request, Status.RUNNING);
        }
        for (OnDownloadListener listener : listenersOf(request)) {
            listener.onStartOrResume(id);
        }
        Request.Builder builder = new Request.Builder().url(request.getUrl());
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            if (header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        if (existing > 0) {
            builder.header("Range", "bytes=" + existing + "-");
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                fail(request, new Error(true, response.code() + " " + response.message(), null));
                return;
            }
            boolean append = response.code() == 206;
            long current = append ? existing : 0;
            long length = response.body().contentLength();
            request.setTotalBytes(length < 0 ? -1 : current + length);
            save(request);
            byte[] buffer = new byte[8192];
            long lastProgress = 0;
            try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(temp, append)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    synchronized (request) {
                        if (request.getStatus() != Status.RUNNING || workers.get(id) != Thread.currentThread()) {
                            // Paused or cancelled: what is written stays for a resume.
                            return;
                        }
                        out.write(buffer, 0, n);
                    }
                    current += n;
                    request.setDownloadedBytes(current);
                    if (System.currentTimeMillis() - lastProgress >= 500) {
                        lastProgress = System.currentTimeMillis();
                        Progress progress = new Progress(id, current, request.getTotalBytes());
                        for (OnDownloadListener listener : listenersOf(request)) {
                            listener.onProgress(progress);
                        }
                    }
                }
            }
            File target = new File(dir, request.getFileName());
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                fail(request, new Error(false, null, "Cannot write " + target.getPath()));
                return;
            }
            request.setTotalBytes(current);
            requests.remove(id);
            workers.remove(id);
            delete(id);
            setStatus(request, Status.COMPLETED);
            for (OnDownloadListener listener : listenersOf(request)) {
                listener.onDownloadComplete(id, request.getDirPath(), request.getFileName(), request.getUrl());
            }
        } catch (IOException e) {
            Log.e(TAG, "download " + id + " failed", e);
            if (request.getStatus() == Status.RUNNING && workers.get(id) == Thread.currentThread()) {
                request.setDownloadedBytes(temp.isFile() ? temp.length() : 0);
                fail(request, new Error(false, null, e.getMessage()));
            }
        }
    }

    private void fail(DownloadRequest request, Error error) {
        request.setFailReason(error.isServerError() ? error.getServerErrorMessage() : error.getDownloadErrorMessage());
        setStatus(request, Status.FAILED);
        for (OnDownloadListener listener : listenersOf(request)) {
            listener.onError(request.getDownloadId(), error);
        }
    }

    private static int getUniqueId(String url, String dirPath, String fileName) {
        return (url + File.separator + dirPath + File.separator + fileName).hashCode() & 0x7fffffff;
    }

    private void save(DownloadRequest request) {
        if (database == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("id", request.getDownloadId());
        values.put("url", request.getUrl());
        values.put("dir_path", request.getDirPath());
        values.put("file_name", request.getFileName());
        values.put("headers", new JSONObject(request.getHeaders()).toString());
        values.put("total_bytes", request.getTotalBytes());
        database.getWritableDatabase().insertWithOnConflict("downloads", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private void delete(int downloadId) {
        if (database != null) {
            database.getWritableDatabase().delete("downloads", "id = ?", new String[]{String.valueOf(downloadId)});
        }
    }

    private void loadSaved() {
        Cursor cursor = database.getReadableDatabase().query("downloads", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            String dirPath = cursor.getString(cursor.getColumnIndexOrThrow("dir_path"));
            String fileName = cursor.getString(cursor.getColumnIndexOrThrow("file_name"));
            DownloadRequestBuilder builder = new DownloadRequestBuilder(cursor.getString(cursor.getColumnIndexOrThrow("url")),
                    dirPath, fileName).setDownloadId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
            try {
                JSONObject headers = new JSONObject(cursor.getString(cursor.getColumnIndexOrThrow("headers")));
                for (Iterator<String> keys = headers.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    builder.setHeader(key, headers.getString(key));
                }
            } catch (JSONException e) {
                Log.e(TAG, "bad headers of a saved download", e);
            }
            DownloadRequest request = builder.build();
            File temp = new File(dirPath, fileName + TEMP_SUFFIX);
            request.setDownloadedBytes(temp.isFile() ? temp.length() : 0);
            request.setTotalBytes(cursor.getLong(cursor.getColumnIndexOrThrow("total_bytes")));
            request.setStatus(Status.PAUSED);
            requests.put(request.getDownloadId(), request);
        }
        cursor.close();
    }
}

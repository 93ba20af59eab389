/*
 * Performs WebDAV listing, upload, download, delete and existence checks against one server
 * through a Sardine client set up with the config's credentials. The async methods create a Task,
 * submit the work to the shared background executor under the task key, store the Future on the
 * task and add it to pendingTasks; the worker then posts start, result or error, and end callbacks
 * to the main thread through the listener. Relative paths are appended to baseUrl, the scheme and
 * authority, except that listing with an empty path uses the full configured url. cancelAll
 * cancels every pending Future and empties the list.
 */
package webdav.impl;

import android.text.TextUtils;
import android.util.Log;

import webdavapi.WebDavApi;
import davlistener.WebDavListener;

import com.thegrizzlylabs.sardineandroid.DavResource;
import com.thegrizzlylabs.sardineandroid.Sardine;
import com.thegrizzlylabs.sardineandroid.impl.OkHttpSardine;
import com.thegrizzlylabs.sardineandroid.util.SardineUtil;

import executor.TaskSubmitter;

import davmodel.DavFile;
import davmodel.Task;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

import okhttp3.Credentials;

public class WebDavClient implements WebDavApi {

    /**
     * Checked on the worker thread before posting and again on the main thread, so clearing it
     * mid-task just drops later callbacks.
     */
    private WebDavListener listener;
    /**
     * Copy-on-write so cancelAll can iterate while worker threads remove finished tasks.
     */
    private List<Task> pendingTasks = new CopyOnWriteArrayList<>();
    private Sardine sardine;
    private ServerConfig2 config;

    public WebDavClient(ServerConfig2 config2) {
        this.config = config2;
        this.sardine = new OkHttpSardine();
        // Anonymous configs get empty strings instead of the stored username and password.
        sardine.setCredentials(
                config2.isAnonymous() ? "" : config2.getUsername(),
                config2.isAnonymous() ? "" : config2.getPassword());
    }

    private void deleteFile(Task task, String path) {
        try {
            startTask(task);
            // path is appended to the scheme-and-host base, so it must start from the server root,
            // e.g. "/dav/a.txt".
            sardine.delete(config.getBaseUrl() + path);
            // The success callback is posted only if delete returned without throwing.
            AppExecutors.getInstance().getExecutor().forMainThreadTasks().execute(() -> {
                notifyDeleted(task);
            });
        } catch (Exception e) {
            e.printStackTrace();
            failTask(task, e);
        } finally {
            finishTask(task);
        }
    }

    private void downloadFile(Task task, String path, Map headers, DownloadCallback cb) {
        try {
            startTask(task);
            // The callback runs on this worker thread and must finish reading before it returns,
            // because the stream is closed right after.
            InputStream stream = sardine.get(config.getBaseUrl() + path, headers);
            if (cb != null) {
                cb.onStream(stream, task);
            }
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
            failTask(task, e);
        } finally {
            finishTask(task);
        }
    }

    private void notifyError(Exception e) {
        if (listener != null) listener.onError(e);
    }

    private void notifyListFiles(Task task, List result) {
        if (listener != null) listener.onListFiles(task, result);
    }

    private void fetchFileList(Task task, String path) {
        try {
            startTask(task);
            String baseUrl = config.getUrl();
            if (!TextUtils.isEmpty(path)) {
                baseUrl = config.getBaseUrl();
            }

            List<DavResource> resources = sardine.list(baseUrl + path);
            List<DavFile> ret = new ArrayList<>();
            for (DavResource davResource : resources) {
                ret.add(new DavFile(davResource));
            }
            // The list is fully built before posting, so the main thread receives only finished
            // data.
            AppExecutors.getInstance().getExecutor().forMainThreadTasks().execute(() -> {
                notifyListFiles(task, ret);
            });
        } catch (Exception e) {
            e.printStackTrace();
            failTask(task, e);
        } finally {
            finishTask(task);
        }
    }

    private void notifyRequestEnd(Task task) {
        if( listener != null) listener.onRequestEnd(task);
    }

    private void notifyTaskError(Task task, Throwable e) {
        if (listener != null) listener.onError(task, e);
    }

    private void notifyRequestStart(Task task) {
        if (listener != null) listener.onRequestStart(task);
    }

    private void notifyUploadComplete(Task task) {
        if (listener != null) listener.onUpload(task, true);
    }

    private void uploadFile(Task task, String path, File input) {
        try {
            startTask(task);
            File file = new File(path);
            // The parent is taken from the path as a file path, e.g. "/dav/music/a.txt" gives
            // "/dav/music".
            String dirPath = file.getParentFile().getAbsolutePath();
            if (!TextUtils.isEmpty(dirPath)) {
                // Only when the parent is absent does createDirectories check and create each
                // level.
                if (!sardine.exists(config.getBaseUrl() + dirPath)) {
                    createDirectories(dirPath);
                }
            }
            // The content type is passed as null.
            sardine.put(config.getBaseUrl() + path, input, null);
            AppExecutors.getInstance().getExecutor().forMainThreadTasks().execute(()-> {
                notifyUploadComplete(task);
            });
        } catch (Exception e) {
            e.printStackTrace();
            failTask(task, e);
        } finally {
            finishTask(task);
        }
    }

    /**
     * Called when task is finished
     *
     * @param task
     */
    private void finishTask(Task task) {
        // With no listener this returns before removing the task, so the task stays in
        // pendingTasks until cancelAll clears it.
        if (listener == null) return;
        // The Future can still be null if the job ended before setFuture ran on the submitting
        // thread; the check covers that before cancelling this job's own Future.
        if (task.getFuture() != null && !task.getFuture().isCancelled()) {
            task.getFuture().cancel(true);
        }
        pendingTasks.remove(task);
        AppExecutors.getInstance().getExecutor().forMainThreadTasks().execute(() -> {
            notifyRequestEnd(task);
        });
    }

    /**
     * Called when task has error.
     *
     * @param task
     * @param e
     */
    private void failTask(Task task, Throwable e) {
        // Errors reach only the per-task callback, and only if a listener is set.
        if (listener == null) return;
        AppExecutors.getInstance().getExecutor().forMainThreadTasks().execute(() -> {
            notifyTaskError(task, e);
        });
    }

    /**
     * Called when task is started executing.
     *
     * @param task
     */
    private void startTask(Task task) {
        if (listener == null) return;
        AppExecutors.getInstance().getExecutor().forMainThreadTasks().execute(() -> {
            notifyRequestStart(task);
        });
    }

    @Override
    public Task upload(String path, File input) {
        // The Task is returned at once; the outcome arrives later through the listener.
        Task task = Task.create();
        Future future = AppExecutors.getInstance().getExecutor().forBackgroundTasks()
                .submit(new TaskSubmitter.Job(task.key, () -> uploadFile(task, path, input)));
        task.setFuture(future);
        // Added after submit, so cancelAll can reach the job through the Future stored on the
        // task.
        pendingTasks.add(task);
        return task;
    }

    @Override
    public List<DavFile> list(String path) {
        // Runs on the calling thread; on failure the error goes to the listener's task-less
        // onError on the main thread, and whatever was collected is returned, an empty list if
        // sardine.list itself threw.
        List<DavFile> ret = new ArrayList<>();
        String baseUrl = config.getUrl();
        if (!TextUtils.isEmpty(path)) {
            baseUrl = config.getBaseUrl();
        }
        try {
            for (DavResource resource : sardine.list(baseUrl + path)) {
                ret.add(new DavFile(resource));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppExecutors.getInstance().getExecutor().forMainThreadTasks().execute(() -> {
                notifyError(e);
            });
        }
        return ret;
    }

    @Override
    public Task listAsync(String path) {
        Task task = Task.create();
        Future future = AppExecutors.getInstance().getExecutor().forBackgroundTasks()
                .submit(new TaskSubmitter.Job(task.key, () -> fetchFileList(task, path)));
        task.setFuture(future);
        pendingTasks.add(task);
        return task;
    }

    @Override
    public InputStream openStream(String path, Map<String, String> headers)
            throws IOException {
        // A null map is replaced so Sardine always receives a header map.
        if (headers == null) {
            headers = new HashMap<>();
        }
        // The caller owns the returned stream and must close it; no Task or listener callback is
        // involved.
        return sardine.get(config.getBaseUrl() + path, headers);
    }

    @Override
    public Task delete(String path) {
        Task task = Task.create();
        Future future = AppExecutors.getInstance().getExecutor().forBackgroundTasks()
                .submit(new TaskSubmitter.Job(task.key, () -> deleteFile(task, path)));
        task.setFuture(future);
        pendingTasks.add(task);
        return task;
    }

    @Override
    public boolean exists(String path) {
        try {
            Log.d("webdavClient", "isMyUrl(path):" + isOwnUrl(path));
            // Unlike the other methods, path here is a full URL: one under baseUrl goes through
            // Sardine's normal exists check, any other through the variant that skips response
            // validation.
            if (isOwnUrl(path)) {
                return sardine.exists(path);
            } else {
                return sardine.existsWithoutValidateResponse(path);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Network or server errors come back as false, the same as a missing resource.
            return false;
        }
    }

    @Override
    public boolean remove(String path) {
        try {
            // Synchronous counterpart of delete: true on success, false on any exception, with no
            // listener callbacks.
            sardine.delete(config.getBaseUrl() + path);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public Task download(String path, Map<String, String> headers, DownloadCallback cb) {
        Task task = Task.create();
        Future future = AppExecutors.getInstance().getExecutor().forBackgroundTasks()
                .submit(new TaskSubmitter.Job(task.key, () -> downloadFile(task, path, headers, cb)));
        task.setFuture(future);
        pendingTasks.add(task);
        return task;
    }

    /**
     * Cancels every Future still listed, then empties the list; tasks that finished while a
     * listener was set have already removed themselves.
     */
    public void cancelAll() {
        for (Task task :
                pendingTasks) {
            if (task.getFuture() != null && !task.getFuture().isCancelled()) {
                task.getFuture().cancel(true);
            }
        }
        pendingTasks.clear();
    }

    public void setOnActionListener(WebDavListener listener) {
        this.listener = listener;
    }

    public String getAuthHeader() {
        // Anonymous configs produce an empty header value.
        if (config.isAnonymous()) {
            return "";
        } else {
            return buildBasicAuth(config.getUsername(), config.getPassword());
        }
    }

    /**
     * Build base64 encoded auth header from username and password.
     * @param username
     * @param secret
     * @return
     */
    public String buildBasicAuth(String username, String secret){
        // Both parts must be non-empty, otherwise "" is returned; OkHttp's Credentials.basic
        // builds "Basic " followed by the Base64 of username:secret encoded as UTF-8.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(secret)) {
            return Credentials.basic(
                    username, secret, SardineUtil.standardUTF8());
        }
        return "";
    }

    private void createDirectories(String path) {
        // Example: "/a/b" splits to "", "a", "b"; the empty part is skipped, and base+"/a" and
        // then base+"/a/b" are checked and created if absent. A failure on one level is printed
        // and the loop goes on to the next.
        String parts[] = path.split("/");
        // A path made only of slashes, such as "/", splits into no parts.
        if (parts.length == 0) return;
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                builder.append("/").append(part);
                String curPath = config.getBaseUrl() + builder.toString();
                try {
                    if (!sardine.exists(curPath)) {
                        sardine.createDirectory(curPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public ServerConfig2 getConfig() {
        return config;
    }

    public Sardine getSardine() {
        return sardine;
    }

    public boolean isOwnUrl(String url) {
        return url.startsWith(this.config.getBaseUrl());
    }

    private void notifyDeleted(Task task) {
        if (listener != null) listener.onDelete(task, true);
    }
}

package webdavapi;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import davmodel.DavFile;
import davmodel.Task;

/**
 * The requests a WebDAV client serves: the Task ones run in the background.
 */
public interface WebDavApi {
    Task upload(String path, File input);

    List<DavFile> list(String path);

    Task listAsync(String path);

    InputStream openStream(String path, Map<String, String> headers) throws IOException;

    Task delete(String path);

    boolean exists(String path);

    boolean remove(String path);

    Task download(String path, Map<String, String> headers, DownloadCallback cb);

    /**
     * Reads a downloaded file; the stream is closed when this returns.
     */
    interface DownloadCallback {
        void onStream(InputStream stream, Task task) throws IOException;
    }
}

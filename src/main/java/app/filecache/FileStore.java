/*
 * Declares a store of cached files addressed by string keys. It can open or download content
 * against expected headers, check, list, read, save, delete and look up entries. Downloads report
 * back through DownloadCallback.
 */
package app.filecache;

import app.files.CacheEntry;
import app.filemodel.FileItem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public interface FileStore {
    InputStream openStream(String key, Map<String, String> expectHeaders) throws IOException;
    CacheEntry download(String key, Map<String, String> expectHeaders, DownloadCallback callback);

    boolean exists(String key);
    List<FileItem> listFiles(String key);
    CacheEntry getFile(String key);
    CacheEntry saveFile(String key, File file);
    boolean deleteFile(String key);

    CacheEntry lookup(String key);

    /**
     * Receives the downloaded stream together with the CacheEntry that describes it.
     */
    interface DownloadCallback {
        void onDownloaded(InputStream in, CacheEntry meta);
    }
}

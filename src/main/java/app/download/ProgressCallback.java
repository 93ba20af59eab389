package app.download;

/**
 * Told by FileDownloader how many bytes of the file its workers have loaded so far.
 */
public interface ProgressCallback {
    void onProgress(int loadedBytes, int fileSize);
}

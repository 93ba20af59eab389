package com.zalvira.music.httpserver.progress;

/** Hears, on the main thread, how far a request body has been written. */
public interface ProgressUIListener {
    /**
     * @param numBytes      bytes written so far
     * @param totalBytes    the body's length (-1 when unknown)
     * @param percent       numBytes / totalBytes, from 0 to 1
     * @param speed         bytes per second since the write began
     */
    void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed);
}

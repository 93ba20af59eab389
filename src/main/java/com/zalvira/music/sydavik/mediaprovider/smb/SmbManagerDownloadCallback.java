/*
 * Receives SMB download events and only logs completion and failure. onProgress keeps the time of
 * its last accepted call in lastUpdateAt and ignores calls that arrive within five seconds of it.
 */
package com.zalvira.music.sydavik.mediaprovider.smb;

import com.zalvira.music.sdk.net.smb.SmbSessionFile;
import com.zalvira.music.sydavik.utils.LogPlus;

class SmbManagerDownloadCallback implements SmbSessionFile.OnDownloadCallback {
    private static final long NOTIFY_DURATION_MILLIS = 5000;
    final SmbManager manager;
    private long lastUpdateAt;

    public SmbManagerDownloadCallback(SmbManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCompleted(String requestPath, String filePath) {
        LogPlus.e("###downloaded targetFile->" + filePath);
    }

    @Override
    public void onFailed(Throwable e) {
        LogPlus.e("###downloaded onFailed->" + LogPlus.getStackTraceInfo(e));
    }

    @Override
    public void onProgress(long progress, long total, String fileName) {
        // Example: calls at 0, 3000 and 6000 ms after an accepted call accept only the one at
        // 6000.
        if (System.currentTimeMillis() - lastUpdateAt < NOTIFY_DURATION_MILLIS) {
            return;
        }
        lastUpdateAt = System.currentTimeMillis();
    }

}

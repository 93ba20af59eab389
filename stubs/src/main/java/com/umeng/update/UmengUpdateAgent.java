// Stand-in for the Umeng SDK (the registry refuses it): the app-update check. No update server can be reached, so every check
// ends with status 3 (time out) and nothing is downloaded or shown.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public final class UmengUpdateAgent {
    private static final int STATUS_TIMEOUT = 3;
    private static UmengUpdateListener sListener;

    private UmengUpdateAgent() {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setDefault() {
        sListener = null;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        sListener = listener;
    }

    public static void update(Context context) {
        final UmengUpdateListener listener = sListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onUpdateReturned(STATUS_TIMEOUT, null));
        }
    }

    /** No update is ever downloaded. */
    public static File downloadedFile(Context context, UpdateResponse response) {
        return null;
    }

    public static void ignoreUpdate(Context context, UpdateResponse response) {
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }
}

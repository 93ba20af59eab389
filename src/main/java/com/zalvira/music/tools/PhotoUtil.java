package com.zalvira.music.tools;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;

/**
 * Saves pictures into the gallery.
 */
public class PhotoUtil {

    public interface OnSaveCallback {
        void onFailed(Throwable throwable);

        void onSuccess();
    }

    /**
     * Stores the bitmap in the gallery. Before Android 10 this needs the storage permission: when it
     * is missing, it is asked for with requestCode and nothing is saved; the caller saves again from
     * its permission result.
     */
    public static void saveWithPermission(Activity activity, Bitmap bitmap, int requestCode, OnSaveCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && PermssionUtils.lacksPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
            return;
        }
        try {
            String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
                    "IMG_" + System.currentTimeMillis(), null);
            if (uri == null) {
                callback.onFailed(null);
            } else {
                callback.onSuccess();
            }
        } catch (Exception e) {
            callback.onFailed(e);
        }
    }
}

package com.zalvira.music.tools;

import android.content.Context;
import android.net.Uri;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.mediaprovider.local.FileIoManager;

/**
 * Turns the URI of a VIEW intent into what the start screens store: the file-system path of a
 * file or content URI, or the whole URI for the app's own links (hibyandapp:).
 */
public class UriTools {

    public static String getPathV2(Context context, Uri uri) {
        String scheme = uri.getScheme();
        if ("file".equalsIgnoreCase(scheme) || "content".equalsIgnoreCase(scheme)) {
            try {
                return FileIoManager.getPath(context, uri);
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
                return null;
            }
        }
        return uri.toString();
    }
}

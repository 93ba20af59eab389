package com.zalvira.music.sydavik.mediaprovider.local;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import com.zalvira.music.sydavik.InitUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * Writes to storages the app may only reach through the storage access framework (SD cards, USB
 * drives): the tree uri the user granted for a storage root is kept, and files below that root
 * are made, written and renamed through it when plain file access fails.
 */
public class DocumentsUtils {
    private static final String PREF_NAME = "documents_tree_uri";

    /**
     * Keeps the tree uri granted for the storage root rootPath, with its permission kept across
     * restarts.
     */
    public static void saveTreeUri(Context context, String rootPath, Uri uri) {
        try {
            context.getContentResolver().takePersistableUriPermission(uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } catch (SecurityException e) {
            // a uri granted without the persistable flag still works until the app stops
        }
        prefs(context).edit().putString(rootPath, uri.toString()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The document of file (made, as a folder or a file, when missing) under the granted root that
     * holds it; null when no granted root holds it.
     */
    private static DocumentFile getDocumentFile(Context context, File file, boolean isDirectory) {
        String path = file.getAbsolutePath();
        for (Map.Entry<String, ?> entry : prefs(context).getAll().entrySet()) {
            String root = entry.getKey();
            if (!path.startsWith(root)) {
                continue;
            }
            DocumentFile doc = DocumentFile.fromTreeUri(context, Uri.parse((String) entry.getValue()));
            String relative = path.substring(root.length());
            String[] parts = relative.split("/");
            for (int i = 0; doc != null && i < parts.length; i++) {
                if (parts[i].isEmpty()) {
                    continue;
                }
                DocumentFile next = doc.findFile(parts[i]);
                if (next == null) {
                    boolean last = i == parts.length - 1;
                    next = (last && !isDirectory) ? doc.createFile("application/octet-stream", parts[i]) : doc.createDirectory(parts[i]);
                }
                doc = next;
            }
            return doc;
        }
        return null;
    }

    public static boolean mkdirs(Context context, File dir) {
        if (dir.exists() || dir.mkdirs()) {
            return true;
        }
        DocumentFile doc = getDocumentFile(context, dir, true);
        return doc != null && doc.isDirectory();
    }

    public static boolean mkdirs(File dir) {
        return mkdirs(InitUtil.getApplicationContext(), dir);
    }

    /** Through the document tree when the path can't be written directly; null when neither works. */
    public static OutputStream getOutputStream(Context context, File file) {
        try {
            return new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            DocumentFile doc = getDocumentFile(context, file, false);
            try {
                return doc == null ? null : context.getContentResolver().openOutputStream(doc.getUri());
            } catch (FileNotFoundException e2) {
                return null;
            }
        }
    }

    public static boolean renameTo(Context context, File src, File dst) {
        if (src.renameTo(dst)) {
            return true;
        }
        DocumentFile doc = getDocumentFile(context, src, src.isDirectory());
        return doc != null && doc.renameTo(dst.getName());
    }
}

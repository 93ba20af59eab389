/*
 * Reads, writes, renames and deletes files through java.io first and, for paths under a removable
 * storage root, falls back to Storage Access Framework DocumentFile objects. getStorageRoots finds
 * the roots once and caches them in externalStorageRoots until clearStorageRoots. savePermission
 * stores a granted tree URI in the default SharedPreferences under a path key, and getTreeUri
 * reads it back under the root path; on Android 6.0 it instead matches persisted URI permissions.
 * getDocumentFile combines both to walk from the tree root to a file, creating missing entries.
 * Without a stored or persisted tree URI, its fallbacks yield null or false.
 */
package app.upload;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.storage.StorageManager;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.InitUtil;
import com.zalvira.music.sydavik.mediaprovider.local.FileIoManager;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class StorageFileUtils {
    public static final String TAG = "c";

    public static final int SERVER_PORT = 8001;
    public static final int REQUEST_CODE = 42;

    /**
     * Static cache shared by all callers; filled on the first getStorageRoots call and emptied
     * only by clearStorageRoots.
     */
    public static List<String> externalStorageRoots = new ArrayList<>();

    /**
     * Under a storage root, getDocumentFile with isDirectory true creates any missing folders. The
     * result is then whether the last document is writable.
     */
    public static boolean isWritable(Context context, File file) {
        boolean isWritable = checkWritableFile(file);

        if (!isWritable && isInStorageRoot(file, context)) {
            isWritable = true;
            DocumentFile documentFile = getDocumentFile(file, true, context); // to create missing folders
            if (documentFile == null || !documentFile.canWrite()) isWritable = false;
        }

        return isWritable;
    }

    public static boolean checkWritableFile(File file) {
        // A missing path is probed by creating the file and deleting it again, so this check
        // briefly touches the file system; an IOException is logged and leaves false.
        boolean isWritable = file.exists() && file.canWrite();

        if (!isWritable) {
            // check if file can be created or if is writable dir
            try {
                if (!file.exists()) {
                    if (file.isDirectory()) {
                        isWritable = file.mkdirs() && file.delete(); // check if directories can be created
                    } else {
                        isWritable = file.createNewFile() && file.delete();
                    }
                }
            } catch (IOException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }

        return isWritable;
    }

    /**
     * A persisted tree URI's last segment has the form "volume:folder". A path counts as covered
     * when it contains "volume/folder", or the lone part when there is no colon; the first match
     * returns true.
     */
    public static boolean hasPersistedPermission(Context context, String file) {
        List<UriPermission> persistedPermissions = context.getContentResolver().getPersistedUriPermissions();
        for (UriPermission permission : persistedPermissions) {
            String lastPathSegment = permission.getUri().getLastPathSegment();
            String[] split = lastPathSegment.split(":");
            if (split.length > 1) {
                if (file.contains(split[0] + "/" + split[1])) {
                    return true;
                }
            } else if (split.length == 1) {
                if (file.contains(split[0])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same matching as hasPersistedPermission, but against one URI: a last segment "vol:Music"
     * covers any path containing "vol/Music".
     */
    public static boolean isUriCoveringPath(Context context, String fileIoOperation, Uri fileUri) {
        String lastPathSegment = fileUri.getLastPathSegment();
        String[] split = lastPathSegment.split(":");
        if (split.length > 1) {
            if (fileIoOperation.contains(split[0] + "/" + split[1])) {
                return true;
            }
        } else if (split.length == 1) {
            if (fileIoOperation.contains(split[0])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only paths that File.canWrite rejects are examined. Under a storage root, a found but
     * read-only document leads to retaking the read and write grant for a URI stored under
     * filePath itself, and documentFile is then asked again. Elsewhere, a tree URI must be stored
     * under filePath, and its root must be writable.
     */
    public static boolean needsWritePermission(Context context, String filePath) {
        boolean needsWritePermission = false;

        File file = new File(filePath);
        if (!file.canWrite()) {
            if (isInStorageRoot(file, context)) {
                DocumentFile documentFile = getDocumentFile(file, true, context); // to create missing folders
                if (documentFile != null && !documentFile.canWrite()) {
                    String uriString = PreferenceManager.getDefaultSharedPreferences(context).getString(filePath, (String) null);
                    if (uriString != null) {
                        Uri uriTree = Uri.parse(uriString);
                        // check the current permission
                        int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                        try {
                            context.getContentResolver().takePersistableUriPermission(uriTree, takeFlags);
                        } catch(SecurityException e) {
                            HibyMusicSdk.printStackTrace(e);
                        }
                    }
                }
                needsWritePermission = documentFile == null || !documentFile.canWrite();
            } else {
                String treeUriString = PreferenceManager.getDefaultSharedPreferences(context).getString(filePath, "");
                if (TextUtils.isEmpty(treeUriString)) {
                    return needsWritePermission = true;
                }

                DocumentFile documentFile = DocumentFile.fromTreeUri(context, Uri.parse(treeUriString));
                needsWritePermission = documentFile == null || !documentFile.canWrite();
            }
        }

        return needsWritePermission;
    }

    public static void clearStorageRoots() {
        externalStorageRoots.clear();
    }

    public static boolean deleteFile(Context context, File file) {
        boolean deleted = file.delete();
        // The document fallback runs only after a failed plain delete and only for paths under a
        // storage root.
        if (!deleted && isInStorageRoot(file, context)) {
            DocumentFile documentFile = getDocumentFile(file, false, context);
            if (documentFile != null)
                deleted = documentFile.delete();
        }

        return deleted;
    }

    /**
     * Walks the stored tree URI of the file's storage root one path part at a time. Parts that
     * equal, at the same index, the folders in the tree URI's "volume:a/b" segment are skipped,
     * since the tree already starts there. A missing last part becomes a new file with MIME type
     * "audio" unless isDirectory is true, and other missing parts become folders. Example: root
     * "/storage/vol", file "/storage/vol/Music/x.flac", segment "vol:Music": parts
     * ["Music","x.flac"], "Music" is skipped, and "x.flac" is found or created in the tree root.
     */
    public static DocumentFile getDocumentFile(File file, boolean isDirectory, Context context) {
        String baseFolder = getStorageRoot(file, context);
        boolean originalDirectory = false;
        String relativePath = null;

        if (baseFolder == null)
            return null;

        try {
            String fullPath = file.getCanonicalPath();
            // relativePath drops the root and the separator after it. A path equal to the root, or
            // any exception other than IOException, returns the tree's own document.
            if (!baseFolder.equals(fullPath))
                relativePath = fullPath.substring(baseFolder.length() + 1);
            else
                originalDirectory = true;
        } catch (IOException e) {
            return null;
        } catch (Exception f) {
            originalDirectory = true;
        }

        // The preference key is the root path, matching what savePermission stores when given a
        // root.
        Uri treeUri = getTreeUri(context, baseFolder, file.getPath());

        if (treeUri == null) {
            return null;
        }
        // start with root of SD card and then parse through document tree.
        DocumentFile documentFile = DocumentFile.fromTreeUri(context, treeUri);
        if (originalDirectory)
            return documentFile;

        String[] parts = relativePath.split("/");
        String rooted = treeUri.getLastPathSegment();
        String[] treeUriParts = rooted.split(":");
        if (treeUriParts.length >= 2)
            treeUriParts = rooted.split(":")[1].split("/");

        if (documentFile == null) {
            return null;
        }
        for (int i = 0; i < parts.length; i++) {
            DocumentFile nextDocument = documentFile.findFile(parts[i]);

            if (nextDocument == null) {
                if (i >= parts.length - 1 && !isDirectory) // 参数MIMETYPE 需要加audio
                    nextDocument = documentFile.createFile("audio", parts[i]);
                else {
                    if (i < treeUriParts.length && treeUriParts[i].equals(parts[i]))
                        continue;
                    nextDocument = documentFile.createDirectory(parts[i]);
                }
            }
            else if (i < treeUriParts.length && treeUriParts[i].equals(parts[i])) {
                continue;
            }
            documentFile = nextDocument;
        }

        return documentFile;
    }

    /**
     * Get the external storage root that contains the given file.
     *
     * @return The matching storage root, or null if there is none.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getStorageRoot(File file, Context context) {
        String[] roots = StorageFileUtils.getStorageRoots(context);
        try {
            for (int i = 0; i < roots.length; i++) {
                // Prefix match of the canonical path against the roots in cache order; the first
                // match wins, and an IOException gives null.
                if (file.getCanonicalPath().startsWith(roots[i]))
                    return roots[i];
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    /**
     * Get a list of external SD card paths. (Kitkat or higher.)
     *
     * @return A list of external SD card paths.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String[] getStorageRoots(Context context) {
        // A cached list is returned as a new array; otherwise roots are derived from the
        // app-specific folder on each volume.
        if (externalStorageRoots.size() > 0) {
            return externalStorageRoots.toArray(new String[0]);
        }
        File[] externalFilesDirs = context.getExternalFilesDirs("external");
        for (File file : externalFilesDirs) {
            // Null entries (volumes not currently available) and the primary volume's folder are
            // skipped, so only secondary volumes count.
            if (file == null || file.equals(context.getExternalFilesDir("external"))) {
                continue;
            }
            // The root is the path before "/Android/data", canonicalized when possible:
            // "/storage/vol/Android/data/pkg/files/external" gives "/storage/vol".
            int index = file.getAbsolutePath().lastIndexOf("/Android/data");
            if (index < 0) {
                Log.w(TAG, "Unexpected external file dir: " + file.getAbsolutePath());
            } else {
                String path = file.getAbsolutePath().substring(0, index);
                try {
                    path = new File(path).getCanonicalPath();
                } catch (IOException ignored) {
                }
                externalStorageRoots.add(path);
            }
        }

        // Whatever is added here is cached too, so later calls don't rescan until
        // clearStorageRoots.
        if (externalStorageRoots.isEmpty()) // 始终要加一个 存储卡
            externalStorageRoots.add("/storage/sdcard1");

        return externalStorageRoots.toArray(new String[0]);
    }

    public static long getFileLength(Context context, File file) {
        // A zero length under a storage root may mean java.io can't see the file, so the document
        // length is used when it is a file. The lookup passes isDirectory false, which creates an
        // empty document for a missing path.
        if (isInStorageRoot(file, context) && file.length() == 0L) {
            DocumentFile documentFile = getDocumentFile(file, false, context);
            if (documentFile != null && documentFile.isFile()) {
                return documentFile.length();
            }
        }
        return file.length();
    }

    public static InputStream openInputStream2(Context context, File file) throws FileNotFoundException {
        InputStream inputStream = null;
        boolean isFileWritable = checkWritableFile(file);
        // The document tree is used only when java.io can neither write nor read the file and the
        // file lies under a storage root. The document must also report canWrite, or null is
        // returned.
        if (!isFileWritable && !file.canRead() && isInStorageRoot(file, context)) {
            DocumentFile documentFile = getDocumentFile(file, false, context);
            if (documentFile != null && documentFile.canWrite()) {
                ContentResolver resolver = context.getContentResolver();
                inputStream = resolver.openInputStream(documentFile.getUri());
            }
        } else {
            inputStream = new FileInputStream(file);
        }

        return inputStream;
    }

    public static OutputStream openOutputStream2(Context context, File file) {
        OutputStream outputStream = null;
        try {
            boolean isFileWritable = checkWritableFile(file);
            // The content resolver is used for files under a storage root that java.io can't
            // write, and the document is created if missing. Null comes back when nothing can be
            // opened, with FileNotFoundException logged.
            if (!isFileWritable && isInStorageRoot(file, context)) {
                DocumentFile documentFile = getDocumentFile(file, false, context);
                if (documentFile != null && documentFile.canWrite()) {
                    ContentResolver resolver = context.getContentResolver();
                    outputStream = resolver.openOutputStream(documentFile.getUri());
                }
            } else {
                outputStream = new FileOutputStream(file);
            }
        } catch (FileNotFoundException e) {
            HibyMusicSdk.printStackTrace(e);
        }

        return outputStream;
    }

    /**
     * Returns the first persisted URI whose "volume/folder" form (from "volume:folder") occurs in
     * the path, or null when none does.
     */
    public static Uri findUriForPath(Context context, String file) {
        Uri uri = null;
        List<UriPermission> persistedPermissions = context.getContentResolver().getPersistedUriPermissions();
        for (UriPermission permission : persistedPermissions) {
            String lastPathSegment = permission.getUri().getLastPathSegment();
            String[] split = lastPathSegment.split(":");
            String item = "";
            if (split.length >= 2) {
                item = split[0] + "/" + split[1];
            } else if (split.length == 1) {
                item = split[0];
            }
            if (file.contains(item)) {
                uri = permission.getUri();
                break;
            }
        }
        return uri;
    }

    /**
     * Uses reflection on the hidden StorageVolume API to read each volume's path and removable
     * flag, stopping at the first volume whose flag equals removable; reflection failures are
     * logged.
     */
    public static String getVolumePath(Context context, boolean removable) {
        String path = "";
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            Class<?> clazz = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeListMethod = storageManager.getClass().getMethod("getVolumeList");
            Method getPathMethod = clazz.getMethod("getPath");
            Method isRemovableMethod = clazz.getMethod("isRemovable");
            Object invoke = getVolumeListMethod.invoke(storageManager);
            for (int i = 0; i < Array.getLength(invoke); i++) {
                Object singleVolume = Array.get(invoke, i);
                path = (String) getPathMethod.invoke(singleVolume);
                boolean isSdCardRemovable = (Boolean) isRemovableMethod.invoke(singleVolume);
                if (removable == isSdCardRemovable) {
                    break;
                }
            }
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return path;
    }

    public static Uri getTreeUri(Context context, String file, String path) {
        Uri uri = null;
        String prefKey = file;
        // On Android 6.0 (API 23) the URI comes from persisted permissions matched against path.
        // Elsewhere it comes from the preference stored under file, which is a root path when
        // called from getDocumentFile.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            uri = findUriForPath(context, path);
        } else {
            String uriString = PreferenceManager.getDefaultSharedPreferences(context).getString(prefKey, null);
            if (uriString != null)
                uri = Uri.parse(uriString);
        }

        return uri;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isInStorageRoot(File file, Context context) {
        return (StorageFileUtils.getStorageRoot(file, context) != null);
    }

    public static void onMediaScanned(String path, Uri u) {
        Log.i(TAG, "Scanned " + path + ":");
        Log.i(TAG, "-> uri=" + u);
    }

    public static boolean makeDirs(Context context, File file) {
        // mkdirs also returns false for a folder that already exists. Under a storage root, the
        // document walk then creates what is missing, and success means the last folder is
        // writable.
        boolean filled = file.mkdirs(); // first try the normal way

        if (!filled && isInStorageRoot(file, context)) {
            filled = true;
            DocumentFile documentFile = getDocumentFile(file, true, context); // to create missing folders
            if (documentFile == null || !documentFile.canWrite()) filled = false;
        }

        return filled;
    }

    public static boolean renameFile(Context context, File source, File target) {
        boolean renamed = source.renameTo(target);

        // The document fallback runs only when the target is under a storage root. A source
        // outside all roots is wrapped with DocumentFile.fromFile.
        if (!renamed && isInStorageRoot(target, context)) {
            DocumentFile safDocumentSourceDir;

            if (isInStorageRoot(source, context)) {
                safDocumentSourceDir = getDocumentFile(source, false, context);
            } else {
                safDocumentSourceDir = DocumentFile.fromFile(source);
            }

            DocumentFile safDocumentTargetDir = getDocumentFile(target.getParentFile(), true, context);

            if (safDocumentSourceDir != null && safDocumentTargetDir != null) {
                try {
                    // Same parent means a rename to target's name. Different parents need API 24
                    // for DocumentsContract.moveDocument; below that, renamed stays false.
                    // Exceptions are logged and leave renamed unchanged.
                    if (source.getParent().equals(target.getParent())) {
                        // simply renaming
                        renamed = safDocumentSourceDir.renameTo(target.getName());
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Object docKitKat = DocumentsContract.moveDocument(context.getContentResolver(),
                                safDocumentSourceDir.getUri(), safDocumentSourceDir.getParentFile().getUri(),
                                safDocumentTargetDir.getUri());
                        if (docKitKat != null) {
                            renamed = true;
                        } else {
                            renamed = false;
                        }
                    }
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        }
        return renamed;
    }

    public static void saveFilePermissions(List<FileIoManager.PermissionPath> permissionPaths) {
        Context context = InitUtil.getApplicationContext();

        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();

        Gson gsonMapper = InitUtil.getGsonMapper();

        // The list is stored as JSON under "key_file_permissions_json" in the default preferences;
        // apply writes to disk asynchronously.
        String jsonPaths = gsonMapper.toJson(permissionPaths);

        edit.putString("key_file_permissions_json", jsonPaths);

        edit.apply();
    }

    public static boolean savePermission(Context context, String basePath, Uri uri) {
        // The URI is stored only when the tree it grants is writable. getDocumentFile looks it up
        // with a storage root path as key, so basePath must be such a root for that fallback to
        // find it.
        DocumentFile documentFile = DocumentFile.fromTreeUri(context, uri);
        if (documentFile == null || !documentFile.canWrite()) {
            Log.e(TAG, "no write permission: " + basePath);
            return false;
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putString(basePath, uri.toString()).apply();

        return true;
    }

    public static void scanFile(Context context, String path) {
        try {
            // scan for media
            String[] scanPath = {path};
            // Asks the media scanner to index one path with no MIME type hint; the callback only
            // logs the result.
            MediaScannerConnection.scanFile(context, scanPath, null, (path1, uri1) -> onMediaScanned(path1, uri1));
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }
}

package com.zalvira.music.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.zalvira.music.dingfang.OnlineDownLoadSong;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.utils.RecorderL;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.event.ScrollPosition;

/**
 * The file browser's helpers: the storages to browse, the audio files shown, and the folder and
 * list position that the browser comes back to after a restart.
 */
public class FileTools {

    public static final String[] supportTypeArray = RecorderL.supportTypeArray_AudioFile;

    private static final String PREFS = "file_tools";
    private static final String KEY_PATH = "recorder_file_path";
    private static final String KEY_INDEX = "recorder_file_index";
    private static final String KEY_OFFSET = "recorder_file_offset";

    /** Where the browser's list stands; the browser sets it as the user scrolls. */
    public static ScrollPosition lastLocation;

    private static FileTools instance;

    public static synchronized FileTools getInstance() {
        if (instance == null) {
            instance = new FileTools();
        }
        return instance;
    }

    // ---- storages and filters

    /** The mounted storages: the internal one and each external volume the app can reach. */
    public static List<File> initSDcardList(Context context) {
        List<File> list = new ArrayList<>();
        File internal = Environment.getExternalStorageDirectory();
        if (internal != null && internal.exists()) {
            list.add(internal);
        }
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir == null) {
                    continue;
                }
                // .../Android/data/<package>/files: the volume's root stands four levels up
                File root = dir;
                for (int i = 0; i < 4 && root.getParentFile() != null; i++) {
                    root = root.getParentFile();
                }
                if (root.exists() && !list.contains(root) && !root.equals(internal)) {
                    list.add(root);
                }
            }
        }
        return list;
    }

    /** Folders, and the files whose extension is a supported audio type. */
    public static FilenameFilter getFilenameFilter() {
        return (dir, name) -> {
            File file = new File(dir, name);
            if (file.isDirectory()) {
                return true;
            }
            String ext = Util.getExtension(name).toLowerCase(Locale.ROOT);
            for (String type : supportTypeArray) {
                if (type.equals(ext)) {
                    return true;
                }
            }
            return false;
        };
    }

    /** Whether path is an existing folder on one of the mounted storages. */
    public static boolean getstate(Context context, String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        if (!file.isDirectory()) {
            return false;
        }
        for (File root : initSDcardList(context)) {
            if (path.startsWith(root.getAbsolutePath())) {
                return true;
            }
        }
        return false;
    }

    // ---- the place to come back to

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Stores the folder the browser shows. */
    public static void recorderFilePath(Context context) {
        File dir = FileExplorer.mCurrentDirectory;
        if (dir != null) {
            prefs(context).edit().putString(KEY_PATH, dir.getAbsolutePath()).apply();
        }
    }

    /** The folder stored last; "/" when none was. */
    public static String getRecorderFilePath(Context context) {
        return prefs(context).getString(KEY_PATH, "/");
    }

    /** Stores where the browser's list stands. */
    public static void recordFileLocation(Context context) {
        if (lastLocation != null) {
            prefs(context).edit().putInt(KEY_INDEX, lastLocation.index).putInt(KEY_OFFSET, lastLocation.offset).apply();
        }
    }

    /** The list position stored last; null when none was. */
    public static ScrollPosition getRecorderFileLocation(Context context) {
        SharedPreferences sp = prefs(context);
        if (!sp.contains(KEY_INDEX)) {
            return null;
        }
        return new ScrollPosition(sp.getInt(KEY_INDEX, 0), sp.getInt(KEY_OFFSET, 0));
    }

    // ---- files

    /** The last part of a path or address. */
    public String getFileName(String path) {
        if (path == null) {
            return null;
        }
        int i = path.lastIndexOf('/');
        return i < 0 ? path : path.substring(i + 1);
    }

    /** Whether a file of that name is already in the download folder. */
    public boolean downloadFileIsExist(String fileName, Context context) {
        if (fileName == null) {
            return false;
        }
        return new File(OnlineDownLoadSong.getDownloadPath(context), fileName).exists();
    }

    public boolean deleteFile(String path) {
        File file = new File(path);
        return file.exists() && file.delete();
    }

    /** Deletes the song's file from the storage; the library entry is the caller's. */
    public boolean deleteAudioItem(AudioItem audioItem) {
        return audioItem != null && audioItem.path != null && deleteFile(audioItem.path);
    }

    public boolean copyFile(String srcPath, String destPath) {
        File src = new File(srcPath);
        if (!src.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(destPath)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

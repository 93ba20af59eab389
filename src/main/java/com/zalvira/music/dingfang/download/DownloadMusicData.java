/*
 * Keeps the list of downloaded music files, persisted as a JSON array of absolute paths in a file
 * under the app's files directory. getDownloadData re-reads that file on every call, drops entries
 * that are empty or no longer exist, and replaces the in-memory static list. Add and the remove
 * methods change that list and rewrite the whole file at once, so the list should be loaded first;
 * otherwise save writes only what was added since startup. initVersionToUpdate is a one-time
 * migration, guarded by a shared-preference flag, that moves an old Download directory to the
 * current download path and indexes its music files.
 */
package com.zalvira.music.dingfang.download;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.zalvira.music.dingfang.OnlineDownLoadSong;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.tools.FileTools;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class DownloadMusicData {
    private static final boolean ISDEBUG = true;
    public static final String RENAME_DOWNLOAD_DIR = "rename_download_dir";

    /**
     * Stays null until getDownloadData, Add or a directory scan sets it; save skips writing while
     * it is null.
     */
    private static List<File> downloadedList;
    public static List<File> getDownloadData() {
        return initDownloadList();
    }

    /**
     * Only files that exist right now are added, duplicates included; each successful add rewrites
     * the list file.
     */
    public static boolean Add(File data) {
        boolean ret = false;
        if (data.exists()) {
            if (downloadedList == null)
                downloadedList = new ArrayList<>();
            downloadedList.add(data);
            ret = true;
            save();
        }
        return ret;
    }

    /**
     * Creates an empty file on first use; a creation failure is only logged, so callers still
     * check exists on the returned file.
     */
    private static File getDownloadListFile() {
        String filesDir = HibyMusicSdk.context().getFilesDir().getAbsolutePath();
         File file = new File(filesDir,"downloadedList.HibyMusic");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return file;
    }

    /**
     * Example: stored ["/m/a.flac", "", "/m/gone.mp3"] with gone.mp3 missing yields [/m/a.flac],
     * sets isUpdate and saves the pruned list in the background. On a JSON error, entries parsed
     * before it are kept and still replace the cached list.
     */
    private static List<File> initDownloadList() {
        File list = getDownloadListFile();
        List<File> filelist = new ArrayList<>();
        if (!list.exists()) {
            return filelist;
        }

        StringBuilder builder = readData(list);
        String dataString = builder.toString();

        if (TextUtils.isEmpty(dataString)) {
            return filelist;
        }
        boolean isUpdate = false;
        try {
            JSONArray array = new JSONArray(dataString);

            for (int i = 0; i < array.length(); i++) {
                String path = (String) array.get(i);
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        filelist.add(file);
                    }else {
                        isUpdate = true;
                    }
                }else {
                    isUpdate = true;
                }
            }
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        downloadedList = filelist;
        if (isUpdate) {
            saveAsyncTack();
        }
        return filelist;
    }

    /**
     * With null, this falls back to the current download path if it exists. It adds every file
     * there (not subdirectories) whose extension is in FileTools.supportTypeArray, without
     * checking for duplicates, then saves.
     */
    private static void initNewDownloadDir(File newDownloadDir) {
        if (newDownloadDir == null) {
            String downloadPath = OnlineDownLoadSong.getDownloadPath(HibyMusicSdk.context());
            File oldDownloadDir=new File(downloadPath);
            if (oldDownloadDir.exists()) {
                newDownloadDir = oldDownloadDir;
            }
        }
        if (newDownloadDir == null)
            return;
        // Accepts a file as soon as its extension matches any supported suffix, ignoring case;
        // files without an extension and all directories are rejected.
        File[] files = newDownloadDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                if (file.isDirectory())
                    return false;
                boolean ret = false;
                String fileName = file.getName();
                for (String supportSuffix : FileTools.supportTypeArray) {
                    if (Util.getExtension(fileName) != null && Util.getExtension(fileName).equalsIgnoreCase(supportSuffix))
                        return true;
                }
                return ret;
            }
        });
        if (downloadedList == null)
            downloadedList = new ArrayList<>();
        if (files == null)
            return;
        for(File file: files) {
            downloadedList.add(file);
        }
        save();
    }

    /**
     * The flag is set after one attempt whatever renameTo returns, so the migration runs at most
     * once. Example: a download path /x/Music makes /x/Download the old directory. If there is no
     * old directory, the new one is only created.
     */
    public static void initVersionToUpdate() {
        String downloadPath = OnlineDownLoadSong.getDownloadPath(SydaVik.getInstance().getCtxContext());
        if (!ShareprefenceTool.getInstance().getBooleanShareprefence(RENAME_DOWNLOAD_DIR,HibyMusicSdk.context(),false)) {
            File newDownloadDir = new File(downloadPath);
            File oldDownloadDir = new File(newDownloadDir.getParent() + "/Download");
            if (oldDownloadDir.exists()) {
                System.out.println("rename to newDownloadDir : " + newDownloadDir);
                oldDownloadDir.renameTo(newDownloadDir);
                initNewDownloadDir(newDownloadDir);
            } else if(!newDownloadDir.exists()){
                newDownloadDir.mkdirs();
            }
            ShareprefenceTool.getInstance().setBooleanSharedPreference(RENAME_DOWNLOAD_DIR, true,HibyMusicSdk.context());
        }
    }

    /**
     * Matches by File.equals, which compares paths, and removes only the first equal entry.
     */
    public static boolean remove(File succFile) {
        if (downloadedList != null && downloadedList.size() > 0) {
            if (downloadedList.remove(succFile)) {
                save();
                return true;
            }
        }
        return false;
    }

    /**
     * removeAll drops every occurrence, duplicates included, so the returned size difference can
     * exceed removeFiles.size().
     */
    public static int remove(List<File> removeFiles) {
        if (downloadedList != null && removeFiles != null) {
            int num = downloadedList.size();
            if (downloadedList.removeAll(removeFiles)) {
                save();
            }
            return num - downloadedList.size();
        }
        return 0;
    }

    /**
     * Matches by absolute path. After a removal, i is stepped back so the element that shifted
     * into slot i is checked next. Example: [a, b, c] with [b] removes b, rechecks slot 1, which
     * now holds c, and returns 1. The file is saved only when something was removed.
     */
    public static int removePtah(List<String> strings) {
        if (downloadedList != null && strings != null) {
            int num = downloadedList.size();
           for (int i =0;i < downloadedList.size();i++) {
                File streeFile = downloadedList.get(i);
                 if (strings.contains(streeFile.getAbsolutePath())) {
                    if (downloadedList.remove(streeFile)) {
                        if (ISDEBUG) {
                            System.out.println("remove filepath : " + streeFile.getAbsolutePath());
                        }
                        i--;
                    }
                }
            }
            num = num - downloadedList.size();
            if (num > 0) {
                save();
            }
            return num;
        }
        return 0;
    }

    public static boolean remove(int index) {
        // The size check keeps an index past the end from throwing; remove then rewrites the file.
        if (downloadedList != null && downloadedList.size() > index) {
            File file = downloadedList.remove(index);
            if (file != null) {
                save();
                return true;
            }
        }
        return false;
    }
    /**
     * A null list is never written, so the file keeps its previous contents.
     */
    public static void save() {
        // writeData opens the file without append, so each save replaces the whole stored list.
        if (downloadedList != null) {
            List<String> filePaths = new ArrayList<>();
            for(File file: downloadedList) {
                filePaths.add(file.getAbsolutePath());
            }
            JSONArray jsonArray = new JSONArray(filePaths);
            String jsonString = jsonArray.toString();
            System.out.println("save download list : " + jsonString);
            writeData(jsonString, getDownloadListFile());
        }
    }

    /**
     * Lets initDownloadList write the pruned list off the calling thread; it serializes
     * downloadedList as it is when the task runs.
     */
    public static void saveAsyncTack() {
        AsyncTask asyncTask = new AsyncTask<Void,Void,Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                save();
                return null;
            }
        };
        asyncTask.execute();
    }

    /**
     * Reads in 1024-character chunks with the default charset and returns null if any read fails.
     */
    private static StringBuilder readData(File file) {
        InputStreamReader streamReader =null;
        try {
            streamReader = new InputStreamReader(new FileInputStream(file));
            char[] buffer = new char[1024];
            StringBuilder builder = new StringBuilder();
            int len;
            while ((len = streamReader.read(buffer)) != -1) {
                builder.append(buffer, 0, len);
            }
            return builder;
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }finally {
            if (streamReader != null) {
                try {
                    streamReader.close();
                } catch (IOException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        }
        return null;
    }

    /**
     * Truncates and rewrites the file; write errors are only logged, so a failed save leaves the
     * file empty or partial.
     */
    private static void writeData(String data,File file) {
        OutputStreamWriter streamWriter = null;
        try {
            streamWriter = new OutputStreamWriter(new FileOutputStream(file));
            streamWriter.write(data);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }finally {
            if (streamWriter != null) {
                try {
                    streamWriter.close();
                } catch (IOException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        }
    }
}

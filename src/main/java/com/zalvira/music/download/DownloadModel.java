/*
 * Maps the ActiveAndroid table "Download" with the same column names as DBHelper's table. Static
 * helpers select, update or delete rows by downPath, and the full constructor inserts its row at
 * once. GetSonginfo turns every row into a DownloadDBInfo in a shared static list. The progress
 * and thread-id getters dereference the selected row, so a row for the path must already exist.
 */
package com.zalvira.music.download;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;

import java.util.ArrayList;
import java.util.List;

@Table(name = "Download")
public class DownloadModel extends Model {

    /**
     * The unique constraint allows at most one row per download URL. Every helper looks rows up by
     * this value.
     */
    @Column(name = "downPath", unique = true)
    public String _downloadPath;

    @Column(name = "threadId")
    public int _threadId = 0;

    @Column(name = "downLength")
    public long _downLength = 0;

    @Column(name = "downTotal")
    public long _downTotal = 0;

    @Column(name = "songName")
    public String _songName;

    @Column(name = "nativePath")
    public String _nativePath;

    public static List<DownloadDBInfo> downloadSonginInfos = new ArrayList<DownloadDBInfo>();

    public DownloadModel() {
        super();
    }

    /**
     * super.save() inserts the row as soon as the object is built, so this constructor is also the
     * way to register a download.
     */
    public DownloadModel(String downloadPath, int threadId, long downLength, long downTotal, String songName, String nativePath) {
        super();
        this._downloadPath = downloadPath;
        this._threadId = threadId;
        this._downLength = downLength;
        this._downTotal = downTotal;
        this._songName = songName;
        this._nativePath = nativePath;
        super.save();
        System.out.println("DownloadModel");
    }


    public static void deleteDownloadSong(String downloadPath) {
        System.out.println("downloadPath:" + downloadPath);
        // This removes every row whose downPath equals the argument.
        new Delete().from(DownloadModel.class).where("downPath=?", downloadPath).execute();
    }

    public static void updateProgress(long downLength, String downloadPath) {
        // Only downLength changes. If no row matches, the update affects nothing.
        Update item = new Update(DownloadModel.class).set("downLength=?", downLength).where("downPath=?", downloadPath);
        item.execute();
    }

    public static void updateTotalSize(long downTotal, String downloadPath) {
        Update item = new Update(DownloadModel.class).set("downTotal=?", downTotal).where("downPath=?", downloadPath);
        item.execute();
    }

    public static long getProgress(String downloadPath) {
        // executeSingle gives null when no row matches. The next line dereferences it, so the row
        // must exist.
        DownloadModel item = new Select().from(DownloadModel.class).where("downPath=?", downloadPath).executeSingle();
        return item._downLength;
    }

    public static long getThreadID(String downloadPath) {
        DownloadModel item = new Select().from(DownloadModel.class).where("downPath=?", downloadPath).executeSingle();
        return item._threadId;
    }

    public static List<String> getAllPathFromSd() {
        // Returns nativePath for every row in table order. Rows without a path add null entries.
        List<DownloadModel> modelList = new Select().from(DownloadModel.class).execute();
        List<String> pathList = new ArrayList<String>();
        for (DownloadModel item : modelList) {
            pathList.add(item._nativePath);
        }
        return pathList;
    }

    public static List<DownloadModel> getAllItem() {
        return new Select().from(DownloadModel.class).execute();
    }

    public static DownloadModel getItem(String downloadPath) {
        return new Select().from(DownloadModel.class).where("downPath=?", downloadPath).executeSingle();
    }

    public static boolean isExit(String downloadPath) {
        DownloadModel model = new Select().from(DownloadModel.class).where("downPath=?", downloadPath).executeSingle();
        // True only when a row with this downPath exists.
        return model != null ? true : false;
    }

    public static List<DownloadDBInfo> GetSonginfo() {
        // The shared static list is cleared and refilled on each call, like DBHelper.GetSonginfo.
        downloadSonginInfos.clear();
        List<DownloadModel> infoList = getAllItem();
        if (infoList != null) {
            for (DownloadModel info : infoList) {
                // Lengths are narrowed from long to int for DownloadDBInfo. Values above
                // Integer.MAX_VALUE wrap.
                downloadSonginInfos.add(new DownloadDBInfo(info._downloadPath, info._songName, (int) info._downLength, (int) info._downTotal));
            }
        }
        return downloadSonginInfos;
    }
}

/*
 * Maps a download record onto the ActiveAndroid table "Download", one row per unique downPath URL,
 * and wraps the library's Select, Update and Delete queries in static helpers keyed by that URL.
 * Creating an object with the full constructor saves the row at once, and the update helpers later
 * change only downLength or downTotal on that row.
 */
package app.download;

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
     * ActiveAndroid needs a no-argument constructor to build objects for loaded rows; counters
     * start at zero and the strings stay null.
     */
    public DownloadModel() {
        super();

        this.threadId = 0;
        this.downLength = 0;
        this.downTotal = 0;
    }

    @Column(name = "downPath", unique = true)
    public String downPath;
    @Column(name = "threadId")
    public int threadId;
    @Column(name = "downLength")
    public long downLength;
    @Column(name = "downTotal")
    public long downTotal;
    @Column(name = "songName")
    public String songName;
    @Column(name = "nativePath")
    public String nativePath;
    public static List<DownloadInfo> songInfos = new ArrayList<DownloadInfo>();

    public DownloadModel(String downPath, int threadId, long downLength,
            long downTotal, String songName, String nativePath) {
        super();
        this.downPath = downPath;
        this.threadId = threadId;
        this.downLength = downLength;
        this.downTotal = downTotal;
        this.songName = songName;
        this.nativePath = nativePath;
        // Saving inside the constructor means each use of this constructor writes a row; the
        // downPath column is declared unique.
        super.save();
        System.out.println("DownloadModel");
    }

    /**
     * Converts every stored row into DownloadInfo, narrowing the long counters to int, so values
     * above Integer.MAX_VALUE wrap. The static list is cleared and reused on each call.
     */
    public static List<DownloadInfo> GetSonginfo() {
        songInfos.clear();
        List<DownloadModel> dm = getAllItem();
        if (dm != null) {

            for (DownloadModel downloadModel : dm) {
                songInfos.add(new DownloadInfo(downloadModel.downPath,
                        downloadModel.songName, (int) downloadModel.downLength,
                        (int) downloadModel.downTotal));
            }
        }
        return songInfos;
    }

    /**
     * Returns the row for the URL, or null when none exists.
     */
    public static DownloadModel findByPath(String downPath) {
        return new Select().from(DownloadModel.class)
                .where("downPath=?", downPath).executeSingle();
    }

    public static void deleteDownloadSong(String downloadPath) {
        System.out.println("downloadPath:" + downloadPath);
        new Delete().from(DownloadModel.class).where("downPath=?", downloadPath)
                .execute();
    }

    public static List<DownloadModel> getAllItem() {
        List<DownloadModel> downloadModel = new Select()
                .from(DownloadModel.class).execute();
        return downloadModel;
    }

    public static List<String> getAllPathFromSd() {
        List<String> list = new ArrayList<String>();
        List<DownloadModel> downloadModel = new Select()
                .from(DownloadModel.class).execute();
        for (DownloadModel model : downloadModel) {
            list.add(model.nativePath);
        }

        return list;
    }

    /**
     * Expects a row for app to exist; executeSingle gives null otherwise and reading downLength
     * then throws NullPointerException. getThreadID has the same precondition.
     */
    public static long getProgress(String app) {
        DownloadModel download = new Select().from(DownloadModel.class)
                .where("downPath=?", app).executeSingle();

        return download.downLength;
    }

    public static long getThreadID(String app) {
        DownloadModel download = new Select().from(DownloadModel.class)
                .where("downPath=?", app).executeSingle();

        return download.threadId;
    }

    /**
     * True when a row with that downPath exists.
     */
    public static boolean isExit(String app) {
        DownloadModel download = new Select().from(DownloadModel.class)
                .where("downPath=?", app).executeSingle();
        if (download == null) {
            return false;
        }
        return true;
    }

    /**
     * Changes only downLength on the matching row; with no row nothing is written.
     */
    public static void updateProgress(long downLength, String downPath) {
        new Update(DownloadModel.class).set("downLength=?", downLength)
                .where("downPath=?", downPath).execute();
    }

    public static void updateTotalSize(long downTotal, String downPath) {
        new Update(DownloadModel.class).set("downTotal=?", downTotal)
                .where("downPath=?", downPath).execute();
    }

}

/*
 * Keeps download records in a SQLite table named fileDownloading inside its own database file and
 * looks them up by the download URL stored in downPath. Every query goes through the static
 * instance set by the constructor, so one object must exist before any method is used. Exceptions
 * inside the queries are caught and become an empty list, null or false. Cursor reads use the
 * CREATE TABLE column order: _id 0, downPath 1, threadId 2, downLength 3, downTotal 4, songName 5,
 * nativePath 6.
 */
package app.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

public class DownloadDatabase extends SQLiteOpenHelper {
    public static DownloadDatabase instance;
    public Object lock = new Object();
    public List<String> paths = new ArrayList<String>();
    /**
     * Shared by every caller: getAllTasks clears and refills this same list, so a list returned
     * earlier changes on the next call.
     */
    public static List<DownloadInfo> cachedTasks = new ArrayList<DownloadInfo>();
    // 下载记录表名
    public static String TABLE_NAME = "fileDownloading";

    /**
     * Reads columns 1, 5, 3 and 4 into DownloadInfo as downPath, songName, downLength and
     * downTotal; threadId and nativePath are not carried over.
     */
    public List<DownloadInfo> getAllTasks() {
        cachedTasks.clear();
        try {
            Cursor cur = instance.getReadableDatabase().rawQuery(
                    "SELECT * FROM fileDownloading", null);
            while (cur.moveToNext()) {
                cachedTasks.add(new DownloadInfo(cur.getString(1), cur
                        .getString(5), cur.getInt(3), cur.getInt(4)));
            }
            cur.close();
        } catch (Exception e) {
        }
        return cachedTasks;
    }

    public synchronized void deleteByPath(String downPath) {

        try {
            SQLiteDatabase o = instance.getWritableDatabase();
            o.execSQL("DELETE FROM fileDownloading WHERE downPath=?",
                    new Object[] { downPath });
        } catch (Exception e) {
        }
    }

    public String getSavePath(String path) {
        return Environment.getExternalStorageDirectory().getPath() + DownloadManager2.defaultDownloadDir + "/" + path;

    }

    public synchronized String getNativePath(String source) {
        String path = null;
        try {
            SQLiteDatabase d = instance.getReadableDatabase();
            System.out.println("source::::" + source);
            Cursor cur = d.rawQuery(
                    "SELECT * FROM fileDownloading WHERE downPath=?",
                    new String[] { source });
            // If several rows share the URL the loop keeps overwriting, so the nativePath (column
            // 6) of the last row returned wins; with no matching row the result stays null.
            while (cur.moveToNext()) {
                path = cur.getString(6);
            }
            cur.close();
        } catch (Exception e) {
        }
        return path;

    }

    public synchronized String getSongName(String source) {
        String name = null;
        try {
            SQLiteDatabase d = instance.getReadableDatabase();
            Cursor cur = d.rawQuery(
                    "SELECT songName FROM fileDownloading WHERE downPath=?",
                    new String[] { source });
            while (cur.moveToNext()) {
                name = cur.getString(0);
            }
            cur.close();
        } catch (Exception e) {
        }
        return name;

    }

    /**
     * True only when the query returns at least one row; since the WHERE clause matches downPath,
     * any hit has a non-null column 1. Any exception gives false.
     */
    public synchronized boolean hasRecord(String downPath) {
            String res = null;
        try {
            SQLiteDatabase d = instance.getReadableDatabase();
            Cursor cur = d.rawQuery(
                    "SELECT * FROM fileDownloading WHERE downPath=?",
                    new String[] { downPath });
            while (cur.moveToNext()) {
                res = cur.getString(1);
            }
            cur.close();
            if (null != res) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    public synchronized List<String> getAllNativePaths() {
        List<String> list = new ArrayList<String>();
        SQLiteDatabase d;
        Cursor cur;
        try {
            d = instance.getReadableDatabase();
            cur = d.rawQuery("SELECT * FROM " + TABLE_NAME, null);
            while (cur.moveToNext()) {
                list.add(cur.getString(6));
            }
            cur.close();
        } catch (Exception e) {
        }
        return list;
    }

    public DownloadDatabase(Context ctx) {
        super(ctx, "HBDownLoad1.db", null, 1);
        // Opening a writable database here runs onCreate on first use, and write-ahead logging is
        // switched on before the object is published through instance.
        SQLiteDatabase db = this.getWritableDatabase();
        db.enableWriteAheadLogging();
        instance = this;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME
                + "(_id integer primary key autoincrement,"
                + "downPath varchar(100)," + "threadId INTEGER,"
                + "downLength INTEGER," + "downTotal INTEGER,"
                + "songName varchar(100)," + "nativePath varchar(100))");
    }

    /**
     * The schema version is 1 and nothing is migrated here, so a version bump would leave the
     * existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}

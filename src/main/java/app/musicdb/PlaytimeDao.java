/*
 * Stores and reads listening time per month in the month_playtime table. open() must be called
 * before getTotalPlaytime, saveMonthPlaytime or readMonthPlaytime, since they use the database
 * field it sets. getMonthPlaytime fetches its own connection from the helper instead. close()
 * shuts the helper and so that connection.
 */
package app.musicdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class PlaytimeDao {
    public SQLiteDatabase database;
    public PlaytimeDbHelper helper;

    public PlaytimeDao(Context context) {
        helper = new PlaytimeDbHelper(context);
    }

    public void open() throws SQLException {
        database = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    /**
     * 获取总的播放时间
     */
    public long getTotalPlaytime() {
        // 查询总的播放时间
        String[] columns = {PlaytimeDbHelper.COLUMN_PLAYTIME};
        // Sums every stored month: rows of 1000, 2000 and 500 give 3500, and an empty table gives
        // 0.
        Cursor cursor = database.query(PlaytimeDbHelper.TABLE_NAME, columns, null, null, null, null, null);

        // 遍历结果集，获取每个月份的播放时间
        long totalPlaytime = 0;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                long playtimeInMonth = cursor.getLong(cursor.getColumnIndex(PlaytimeDbHelper.COLUMN_PLAYTIME));
                totalPlaytime += playtimeInMonth;
            }
            cursor.close();
        }
        return totalPlaytime;
    }

    /**
     * month is the primary key, so CONFLICT_REPLACE overwrites that month's value instead of
     * adding to it: saving 300 then 200 for month 5 leaves 200.
     */
    public void saveMonthPlaytime(int month, long playtime) {
        ContentValues values = new ContentValues();
        values.put(PlaytimeDbHelper.COLUMN_MONTH, month);
        values.put(PlaytimeDbHelper.COLUMN_PLAYTIME, playtime);
        // 将新的播放时间数据存入数据库，如果已存在则更新
        database.insertWithOnConflict(PlaytimeDbHelper.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * A missing month and a stored 0 both return 0 here, so the two cannot be told apart through
     * this method.
     */
    public long readMonthPlaytime(int month) {
        Cursor cursor = database.query(PlaytimeDbHelper.TABLE_NAME,
                new String[]{PlaytimeDbHelper.COLUMN_PLAYTIME},
                PlaytimeDbHelper.COLUMN_MONTH + "=?",
                new String[]{String.valueOf(month)},
                null,
                null,
                null);

        if (cursor != null && cursor.moveToFirst()) {
            long playtime = cursor.getLong(cursor.getColumnIndex(PlaytimeDbHelper.COLUMN_PLAYTIME));
            cursor.close();
            return playtime;
        } else {
            return 0;
        }
    }


    /**
     * A missing month returns -1 here, unlike readMonthPlaytime. db is not closed when it is the
     * same connection that open() stored in database.
     */
    public final long getMonthPlaytime(int month) {
        // SQLiteOpenHelper hands back its cached open connection, so after open() this is normally
        // the same object as database.
        SQLiteDatabase db = helper.getReadableDatabase();
        String[] projection = {PlaytimeDbHelper.COLUMN_PLAYTIME};
        String selection = PlaytimeDbHelper.COLUMN_MONTH + " = ?";
        String[] selectionArgs = {String.valueOf(month)};

        // 查询指定月份的播放时间
        Cursor cursor = db.query(PlaytimeDbHelper.TABLE_NAME, projection, selection, selectionArgs, null, null, null);

        long playtime = -1; // 初始化为-1，表示未找到
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                playtime = cursor.getLong(cursor.getColumnIndexOrThrow(PlaytimeDbHelper.COLUMN_PLAYTIME));
            }
            cursor.close();
        }

        if (db != database) {
            db.close();
        }
        return playtime;
    }
}

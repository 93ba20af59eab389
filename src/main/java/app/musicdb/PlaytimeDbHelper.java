/*
 * Defines the month_playtime database that PlaytimeDao reads and writes, with one row per month
 * number. onCreate writes the current time to shared preferences under
 * first_create_music_play_time. That happens when the table is first created, and again on any
 * version upgrade, since the upgrade recreates it.
 */
package app.musicdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalvira.music.sydavik.utils.ShareprefenceTool;

public class PlaytimeDbHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "music_playtime.db";
    public static final int DATABASE_VERSION = 1;

    public static final String TABLE_NAME = "month_playtime";
    public static final String COLUMN_MONTH = "month";
    public static final String COLUMN_PLAYTIME = "playtime";
    /**
     * Kept for onCreate, which runs on the first database open, after the constructor has
     * finished.
     */
    public Context context;

    public static final String CREATE_TABLE_SQL = "CREATE TABLE "
            + TABLE_NAME + " (" + COLUMN_MONTH + " INTEGER PRIMARY KEY, " + COLUMN_PLAYTIME + " LONG);";

    public PlaytimeDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
        // 记录首次创建时间
        long currentTimestamp = System.currentTimeMillis();
        ShareprefenceTool.getInstance().setLongSharedPreference("first_create_music_play_time", currentTimestamp, context);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}

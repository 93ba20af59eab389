/*
 * Opens the shared music_cover_lrc.db that holds the music_info, lrc and cover tables, with one
 * helper instance serving both DAOs. onCreate builds all three tables for a new file, and
 * onUpgrade adds album_name_search to music_info for files older than version 3.
 */
package com.zalvira.music.musicinfofetchermaster.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MCLOpenHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "music_cover_lrc.db";
    public static final int DB_VERSION = 3;
    private static volatile MCLOpenHelper instances;


    public static MCLOpenHelper getInstances(Context context) {
        if (instances == null) {
            synchronized (MCLOpenHelper.class) {
                if (instances == null) {
                    // Holding the application context keeps this long-lived helper from retaining
                    // a shorter-lived one; volatile plus the second null check lets only one
                    // thread create it.
                    instances = new MCLOpenHelper(context.getApplicationContext());
                }
            }

        }
        return instances;
    }

    public void closeDB() {
        if (instances != null) {
            // The static field stays set after close, so getInstances keeps returning this helper,
            // which reopens the database on the next get*Database call.
            instances.close();
            Log.i("bin", "closeDB MCLOpenHelper");
        }
    }

    public MCLOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(MusicInfoDao.CREATE_TABLE);
        db.execSQL("CREATE TABLE IF NOT EXISTS lrc( _id INTEGER PRIMARY KEY AUTOINCREMENT, music_id char, lrc text )");
        db.execSQL(CoverDao.CREATE_TABLE);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A downgrade means an old version above 3, so onUpgrade's check skips and the schema is
        // unchanged.
        onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Example: a version 2 file opened at version 3 runs "Alter table music_info add column
        // album_name_search char". A file created at version 3 never gets here.
        if (oldVersion < 3) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Alter table");
            stringBuilder.append(" ");
            stringBuilder.append(MusicInfoDao.KEY_DB_TAB);
            stringBuilder.append(" ");
            stringBuilder.append("add column");
            stringBuilder.append(" ");
            stringBuilder.append(MusicInfoDao.KEY_ALBUM_NAME_SEARCH);
            stringBuilder.append(" ");
            stringBuilder.append("char ");
            String sql = stringBuilder.toString();
            db.execSQL(sql);
        }
    }

    public void cleanMusicInfoDB () {
        // Uses the static instance, so getInstances must have run first.
        instances.getWritableDatabase().execSQL(MusicInfoDao.CLEAN_TAB);
    }

    public void cleanCoverDB() {
        instances.getWritableDatabase().execSQL(CoverDao.CLEAN_TAB);
    }
}

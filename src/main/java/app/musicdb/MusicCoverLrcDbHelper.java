/*
 * Owns the SQLite file that holds the music_info, lrc and cover tables, handed out as one lazily
 * created instance per process. getInstance uses double-checked locking on a volatile field and
 * keeps only the application context, so later callers' contexts are ignored. onCreate builds all
 * three tables, and onUpgrade and onDowngrade share one migration step.
 */
package app.musicdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MusicCoverLrcDbHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "music_cover_lrc.db";
    public static final int DB_VERSION = 3;
    public static volatile MusicCoverLrcDbHelper instance;

    public MusicCoverLrcDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static MusicCoverLrcDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (MusicCoverLrcDbHelper.class) {
                if (instance == null) {
                    instance = new MusicCoverLrcDbHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }


    /**
     * These methods act on the static instance rather than this, so they always reach the
     * singleton's database.
     */
    public void clearCovers() {
        instance.getWritableDatabase().execSQL(CoverDao.DELETE_ALL_SQL);
    }

    public void clearMusicInfo(){
        instance.getWritableDatabase().execSQL("DELETE FROM music_info");
    }


    public void closeDb() {
        if (instance != null) {
            instance.close();
            Log.i("bin", "closeDB MCLOpenHelper");
        }
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Databases older than version 3 lack the album_name_search column
        if(oldVersion<3){
            db.execSQL("Alter table music_info add column album_name_search char ");
        }
    }

    /**
     * A downgrade reuses the upgrade step. Because oldVersion is then above 3, no statement runs.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db,oldVersion,newVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh music_info table already includes album_name_search, so new databases need no
        // migration.
        db.execSQL("CREATE TABLE IF NOT EXISTS music_info( music_id char PRIMARY KEY, imgUrl char , music_name char , singer char , album_name char , music_name_search char , singer_name_search char , album_name_search char , audio_from_where char , local_path char , fetch_id char , lrc text , HAS_LOCAL int , lrc_path char )");
        db.execSQL(LrcDao.CREATE_TABLE_SQL);
        db.execSQL(CoverDao.CREATE_TABLE_SQL);
    }
}

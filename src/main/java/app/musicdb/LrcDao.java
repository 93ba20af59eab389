/*
 * Data access for the lrc table, which stores lyric text against a music id in the same layout as
 * the cover table, with a text column in place of the URL. Every method reaches the database
 * through the MusicCoverLrcDbHelper singleton built from CoverManager's context. readLrcs maps
 * cursor rows to MusicLrc objects for queryByMusicId. insertLrcs and replaceLrcs batch their
 * writes in one transaction, while insert and update touch single rows directly.
 */
package app.musicdb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.config.CoverManager;

import com.zalvira.music.musicinfofetchermaster.model.MusicLrc;
import com.zalvira.music.sdk.HibyMusicSdk;

import java.util.ArrayList;
import java.util.List;

public class LrcDao {
    public static final String TAG = "LrcDao";
    public static final String TABLE_NAME = "lrc";
    public static final String ID_COLUMN = "_id";
    public static final String MUSIC_ID_COLUMN = "music_id";
    public static final String LRC_COLUMN = "lrc";
    /**
     * The lrc column is declared text rather than char, and music_id is not unique, so several
     * lyric rows may share one id.
     */
    public static final String CREATE_TABLE_SQL =
            "CREATE TABLE IF NOT EXISTS "
                    + TABLE_NAME + "("
                    + " " + ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " " + MUSIC_ID_COLUMN + " char,"
                    + " " + LRC_COLUMN + " text " + ")";


    public static final String DROP_TABLE_SQL =
            "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * INSTANCE is created when this holder class is first initialised through getInstance.
     */
    public static class LrcDaoHolder {
        public static LrcDao INSTANCE = new LrcDao();

        public static LrcDao getInstance() {
            return INSTANCE;
        }
    }

    public static LrcDao getInstance() {
        return LrcDaoHolder.getInstance();
    }

    public LrcDao() {
    }

    /**
     * Reads from the cursor's current position forward and leaves it open. The cursor must expose
     * _id, music_id and lrc by name.
     */
    public List<MusicLrc> readLrcs(Cursor cursor) {
        List<MusicLrc> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            MusicLrc musicLrc = new MusicLrc();
            musicLrc.setLrc(cursor.getString(cursor.getColumnIndex(LRC_COLUMN)));
            musicLrc.setMusicId(cursor.getString(cursor.getColumnIndex(MUSIC_ID_COLUMN)));
            musicLrc.set_id(cursor.getInt(cursor.getColumnIndex(ID_COLUMN)));
            list.add(musicLrc);
        }
        return list;
    }

    public void deleteByMusicId( String musicId) {
        SQLiteDatabase db = MusicCoverLrcDbHelper.getInstance(CoverManager.getContext()).getWritableDatabase();
        db.delete(TABLE_NAME, MUSIC_ID_COLUMN + "=? ", new String[]{musicId});
    }

    /**
     * Returns null both when nothing matches and when the query throws, since the exception is
     * only printed, so a result is never an empty list. The cursor is closed in finally on every
     * path.
     */
    public List<MusicLrc> queryByMusicId(String musicId) {
        SQLiteDatabase db = MusicCoverLrcDbHelper.getInstance(CoverManager.getContext()).getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_NAME, null,
                    MUSIC_ID_COLUMN + "=? ", new String[]{musicId},
                    null, null,  null);
            if (!cursor.isClosed() && cursor.getCount() > 0) {
                List<MusicLrc> list = readLrcs(cursor);
                return list;
            }
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Single-row insert that lets SQLite assign _id. Exceptions, including one from a null
     * argument, are printed and swallowed.
     */
    public void insert(MusicLrc musicLrc) {
        try {
            SQLiteDatabase db = MusicCoverLrcDbHelper.getInstance(CoverManager.getContext()).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(LRC_COLUMN, musicLrc.getLrc());
            values.put(MUSIC_ID_COLUMN, musicLrc.getMusicId());
            db.insert(TABLE_NAME, null, values);
        } catch(Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    /**
     * Appends one row per lyric string under musicId inside a single transaction. Existing rows
     * are kept, so repeated calls duplicate them.
     */
    public void insertLrcs(String musicId, List<String> list) {
        SQLiteDatabase db = MusicCoverLrcDbHelper.getInstance(CoverManager.getContext()).getWritableDatabase();
        try {
            db.beginTransaction();
            for (String s : list) {
                ContentValues values = new ContentValues();
                values.put(LRC_COLUMN, s);
                values.put(MUSIC_ID_COLUMN, musicId);
                db.insert(TABLE_NAME, null, values);
            }
            db.setTransactionSuccessful();
        } catch(Exception e) {
            HibyMusicSdk.printStackTrace(e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Finds the row by its _id, turned into a string for the bind argument, and rewrites both lrc
     * and music_id. If no row has that _id, nothing changes. Unlike the other writers, this method
     * lets exceptions reach the caller.
     */
    public void update(MusicLrc musicLrc) {
        SQLiteDatabase db = MusicCoverLrcDbHelper.getInstance(CoverManager.getContext()).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(LRC_COLUMN, musicLrc.getLrc());
        values.put(MUSIC_ID_COLUMN, musicLrc.getMusicId());
        db.update(TABLE_NAME, values, ID_COLUMN + " = ? ", new String[]{String.valueOf(musicLrc.get_id())});
    }

    /**
     * Clears the rows for musicId, then inserts each item under that item's own music id rather
     * than the argument. For example, clearing "a" with an item whose id is "b" adds a row under
     * "b". A thrown exception rolls back the delete as well.
     */
    public void replaceLrcs(String musicId, List<MusicLrc> list) {
        SQLiteDatabase db = MusicCoverLrcDbHelper.getInstance(CoverManager.getContext()).getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(TABLE_NAME, MUSIC_ID_COLUMN + "=?", new String[]{musicId});
            for (MusicLrc lrc : list) {
                ContentValues values = new ContentValues();

                values.put(LRC_COLUMN, lrc.getLrc());
                values.put(MUSIC_ID_COLUMN, lrc.getMusicId());
                db.insert(TABLE_NAME, null, values);
            }
            db.setTransactionSuccessful();
        } catch(Exception e) {
            HibyMusicSdk.printStackTrace(e);
        } finally {
            db.endTransaction();
        }
    }
}

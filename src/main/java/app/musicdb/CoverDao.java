/*
 * Reads and writes rows of the cover table, where each row links a music id to one cover URL.
 * Every database method fetches the shared MusicCoverLrcDbHelper singleton through CoverManager's
 * context, so that context must be available before any call. Queries turn cursors into MusicCover
 * lists through readCovers. insertUrls and replaceCovers run their writes in one transaction, so
 * an exception thrown partway skips setTransactionSuccessful and rolls back the whole batch. The
 * helper runs CREATE_TABLE_SQL when it creates the database and DELETE_ALL_SQL when it clears
 * covers.
 */
package app.musicdb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.config.CoverManager;

import com.zalvira.music.musicinfofetchermaster.model.MusicCover;
import com.zalvira.music.sdk.HibyMusicSdk;

import java.util.ArrayList;
import java.util.List;

public class CoverDao {
    public static final String TAG = "CoverDao";
    public static final String TABLE_NAME = "cover";
    public static final String ID_COLUMN = "_id";
    public static final String MUSIC_ID_COLUMN = "music_id";
    public static final String URL_COLUMN = "url";
    /**
     * music_id has no uniqueness constraint, so one music id can own many cover rows, each with
     * its own autoincrement _id.
     */
    public static final String CREATE_TABLE_SQL =
            "CREATE TABLE IF NOT EXISTS "
                    + TABLE_NAME + "("
                    + " " + ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " " + MUSIC_ID_COLUMN + " char,"
                    + " " + URL_COLUMN + " char" + ")";
    public static final String DROP_TABLE_SQL =
            "DROP TABLE IF EXISTS " + TABLE_NAME;
    public static  final  String DELETE_ALL_SQL="DELETE FROM "+ TABLE_NAME;
    /**
     * INSTANCE is built when this holder class is initialised, which first happens on a
     * getInstance call.
     */
    public static class CoverDaoHolder {
        public static CoverDao INSTANCE = new CoverDao();

        public static CoverDao getInstance() {
            return INSTANCE;
        }
    }

    public static CoverDao getInstance() {
        return CoverDaoHolder.getInstance();
    }

    public CoverDao() {
    }

    /**
     * Advances from the cursor's current position to its end, so a cursor already moved forward
     * yields only the remaining rows. Columns are looked up by name, so the query must include
     * _id, music_id and url. The cursor is left open for the caller to close.
     */
    public List<MusicCover> readCovers(Cursor cursor) {
        List<MusicCover> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            MusicCover cover = new MusicCover();
            cover.setUrl(cursor.getString(cursor.getColumnIndex(URL_COLUMN)));
            cover.setMusicId(cursor.getString(cursor.getColumnIndex(MUSIC_ID_COLUMN)));
            cover.set_id(cursor.getInt(cursor.getColumnIndex(ID_COLUMN)));
            list.add(cover);
        }
        return list;
    }


    /**
     * Removes every cover row for the given music id, with the id passed as a bound argument.
     */
    public void deleteByMusicId(String musicId){
        SQLiteDatabase db = MusicCoverLrcDbHelper.getInstance(CoverManager.getContext()).getWritableDatabase();
        db.delete(TABLE_NAME,MUSIC_ID_COLUMN+"=?",new String[]{musicId});
    }
    /**
     * Returns null both when no row matches and when the query throws, never an empty list, so
     * callers must check for null. The finally block closes the cursor on every path, after
     * readCovers has already copied the rows out.
     */
    public List<MusicCover> queryByMusicId(String musicId) {
        SQLiteDatabase db = MusicCoverLrcDbHelper.getInstance(CoverManager.getContext()).getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_NAME, null,
                    MUSIC_ID_COLUMN + " = ? ", new String[]{musicId},
                    null, null, null);
            if (!cursor.isClosed() && cursor.getCount() > 0) {
                List<MusicCover> list = readCovers(cursor);
                return list;
            }
        } catch(Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return null;
        }finally{
            if(cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Adds one row per URL under musicId and keeps any existing rows, so calling it twice with the
     * same URLs duplicates them.
     */
    public void insertUrls(String musicId, List<String> list) {
        SQLiteDatabase db = MusicCoverLrcDbHelper.getInstance(CoverManager.getContext()).getWritableDatabase();
        try {
            db.beginTransaction();
            for (String url : list) {
                ContentValues values = new ContentValues();
                values.put(URL_COLUMN, url);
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
     * Inserts a single row outside any transaction. The cover's own _id is not written, so SQLite
     * assigns a new one. Any exception, including one from a null cover, is only logged at debug
     * level.
     */
    public void insert(MusicCover musicCover) {
        try {
            SQLiteDatabase db = MusicCoverLrcDbHelper.getInstance(CoverManager.getContext()).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(URL_COLUMN, musicCover.getUrl());
            values.put(MUSIC_ID_COLUMN, musicCover.getMusicId());
            db.insert(TABLE_NAME, null, values);
        }catch (Exception e){
            Log.d(TAG,"save db fail ! ");
        }
    }

    /**
     * The delete and the inserts share one transaction, so a thrown exception rolls back both and
     * the old rows stay. An empty list just clears the covers for musicId.
     */
    public void replaceCovers(String musicId, List<MusicCover> list) {
        SQLiteDatabase db = MusicCoverLrcDbHelper.getInstance(CoverManager.getContext()).getWritableDatabase();
        db.beginTransaction();
        try {
            // Each inserted row uses the musicId argument, not the id carried by its cover object.
            db.delete(TABLE_NAME, MUSIC_ID_COLUMN + "=?", new String[]{musicId});
            for (MusicCover cover : list) {
                ContentValues values = new ContentValues();
                values.put(URL_COLUMN, cover.getUrl());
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
}

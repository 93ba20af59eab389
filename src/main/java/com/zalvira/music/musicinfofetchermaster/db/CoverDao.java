/*
 * Stores cover image URLs in the cover table, where one music id can own many rows. Writers insert
 * one cover, insert a list of URLs for one id, or swap all of an id's rows inside a transaction.
 * Readers query by id and turn the cursor into MusicCover objects through buildCover. Every method
 * reaches the database through the shared MCLOpenHelper built from CoverManager's context.
 */
package com.zalvira.music.musicinfofetchermaster.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalvira.music.musicinfofetchermaster.CoverManager;
import com.zalvira.music.musicinfofetchermaster.model.MusicCover;

import java.util.ArrayList;
import java.util.List;

public class CoverDao {
    public static final String KEY_DB_TAB  =  "cover";//表名
    private static final String TAG = "CoverDao";

    public static final String KEY_MUSIC_ID =  "music_id";
    public static final String KEY_ID =  "_id";
    public static final String KEY_URL = "url";

    /**
     * music_id has no unique constraint, so repeated inserts for the same id add rows instead of
     * replacing them; SQLite generates _id.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + KEY_DB_TAB + "( "
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + KEY_MUSIC_ID + " char, "
            + KEY_URL + " char" + ")";

    public static final String DELETE_TAB = "DROP TABLE IF EXISTS " + KEY_DB_TAB;
    /**
     * DELETE_TAB drops the table, while this removes every row and keeps the schema;
     * MCLOpenHelper.cleanCoverDB runs it.
     */
    public static final String CLEAN_TAB = "DELETE FROM " + KEY_DB_TAB;


    private CoverDao() {

    }

    private static class SingletonHolder {
        private static CoverDao INSTANCE = new CoverDao();
    }

    public static CoverDao getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Walks forward from the cursor's current position, so a freshly queried cursor yields every
     * row; a cursor with no rows gives an empty list, not null.
     */
    public List<MusicCover> buildCover(Cursor cursor) {
        List<MusicCover> musicCovers = new ArrayList<>();
        while (cursor.moveToNext()) {
            MusicCover musicCover = new MusicCover();
            musicCover.setUrl(cursor.getString(cursor.getColumnIndex(KEY_URL)));
            musicCover.setMusicId(cursor.getString(cursor.getColumnIndex(KEY_MUSIC_ID)));
            musicCover.set_id(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
            musicCovers.add(musicCover);
        }
        return musicCovers;
    }

    /**
     * 保存Cover到数据库
     */
    public void putMusicCoverToDB(MusicCover musicCover) {
        // Only url and music_id are written; the cover's own _id is ignored because SQLite assigns
        // one. Any exception is logged and swallowed, so the caller gets no result.
        try {
            SQLiteDatabase db = MCLOpenHelper.getInstances(CoverManager.getContext()).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(KEY_URL, musicCover.getUrl());
            values.put(KEY_MUSIC_ID, musicCover.getMusicId());
            db.insert(KEY_DB_TAB, null, values);
        } catch (Exception e) {
            Log.d(TAG, "save db fail ! ");
        }

    }

    public void putCoverListToDB(String musicId, List<String> urls) {
        SQLiteDatabase db = MCLOpenHelper.getInstances(CoverManager.getContext()).getWritableDatabase();
        try {
            // All inserts share one transaction: if any step throws, setTransactionSuccessful is
            // skipped and endTransaction rolls back every row added by this call.
            db.beginTransaction();
            for (String url: urls) {
                ContentValues values = new ContentValues();
                values.put(KEY_URL, url);
                values.put(KEY_MUSIC_ID, musicId);
                db.insert(KEY_DB_TAB, null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * 从数据库中删除 然后再添加
     */
    public void updateCoverListByMusicId(String musicId, List<MusicCover> urls) {
        SQLiteDatabase db = MCLOpenHelper.getInstances(CoverManager.getContext()).getWritableDatabase();
        db.beginTransaction();
        try {
            // The delete and the inserts commit together, so an exception leaves the earlier rows
            // in place. New rows take music_id from each MusicCover, not from the musicId
            // argument, so the two must match for the rows to be found by that id.
            db.delete(KEY_DB_TAB, KEY_MUSIC_ID + "=?", new String[]{musicId});
            for (MusicCover cover: urls) {
                ContentValues values = new ContentValues();
                values.put(KEY_URL, cover.getUrl());
                values.put(KEY_MUSIC_ID, cover.getMusicId());
                db.insert(KEY_DB_TAB, null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * 根据musicId删除
     */
    public void deleteMusicCoverByMusicId(String musicId) {
        MCLOpenHelper.getInstances(CoverManager.getContext()).getWritableDatabase()
                .delete(KEY_DB_TAB,KEY_MUSIC_ID + "=?",new String[]{musicId});
    }


    /**
     * 根据musicID 查询
     */
    public List<MusicCover> getMusicCoverByMusicId(String filePath) {
        SQLiteDatabase db = MCLOpenHelper.getInstances(CoverManager.getContext()).getReadableDatabase();
        Cursor cursor = null;
        try {
            // Zero matching rows returns null instead of an empty list, and so does an exception.
            cursor = db.query(KEY_DB_TAB, null, KEY_MUSIC_ID+" = ? ", new String[]{filePath}, null, null, null);
            if (cursor == null || cursor.isClosed() || cursor.getCount()<=0) {
                return null;
            }
            // The list is built before the finally block closes the cursor, so buildCover still
            // reads an open cursor.
            return buildCover(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
            cursor.close();
        }
        return null;

    }

}

/*
 * Reads and writes music_info rows, one per music id, converting between Cursor rows and MusicInfo
 * objects. Writes go through putMusicInfoToDBThread, which first compares against the in-memory
 * copy held by CoverManager, then upserts with replace and refreshes that copy; when
 * Util.isUiThread() is true the write is handed to a thread pool. Single lookups check the same
 * in-memory copy before the database, and deleting a row also drops it from memory. Every database
 * call goes through MCLOpenHelper with CoverManager's context.
 */
package com.zalvira.music.musicinfofetchermaster.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvira.music.musicinfofetchermaster.CoverManager;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.Util;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

public class MusicInfoDao {
    public static final String KEY_DB_TAB  =  "music_info";//表名
    public static final String KEY_MUSIC_ID =  "music_id";//字段 音乐ID
    public static final String KEY_MUSIC_NAME =  "music_name";//字段 音乐名
    public static final String KEY_MUSIC_NAME_SEARCH =  "music_name_search";//字段 音乐名
    public static final String KEY_SINGER =  "singer";//歌手
    public static final String KEY_SINGER_NAME_SEARCH =  "singer_name_search";//歌手
    public static final String KEY_ALBUM_NAME =  "album_name";//专辑名
    public static final String KEY_ALBUM_NAME_SEARCH =  "album_name_search";//专辑名
    public static final String KEY_IMG_URL =  "imgUrl";
    public static final String KEY_LOCAL_PATH =  "local_path";//字段 music_path
    public static final String KEY_AUDIO_FROM_WHERE = "audio_from_where";
    public static final String KEY_LRC =  "lrc";
    public static final String KEY_FETCH_ID =  "fetch_id";
    public static final String KEY_LRC_PATH =  "lrc_path";
    public static final String KEY_HAS_LOCAL =  "HAS_LOCAL";
    Logger logger = Logger.getLogger(MusicInfoDao.class);
    /**
     * music_id is the primary key, so at most one row exists per id and replace overwrites it;
     * album_name_search is also added by MCLOpenHelper.onUpgrade for databases older than version
     * 3.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + KEY_DB_TAB + "( "
            + KEY_MUSIC_ID + " char PRIMARY KEY, "
            + KEY_IMG_URL + " char , "
            + KEY_MUSIC_NAME + " char , "
            + KEY_SINGER + " char , "
            + KEY_ALBUM_NAME + " char , "
            + KEY_MUSIC_NAME_SEARCH + " char , "
            + KEY_SINGER_NAME_SEARCH + " char , "
            + KEY_ALBUM_NAME_SEARCH + " char , "
            + KEY_AUDIO_FROM_WHERE + " char , "
            + KEY_LOCAL_PATH + " char , "
            + KEY_FETCH_ID + " char , "
            + KEY_LRC + " text , "
            + KEY_HAS_LOCAL + " int , "
            + KEY_LRC_PATH + " char " + ")";
    public static final String DELETE_TAB = "DROP TABLE IF EXISTS " + KEY_DB_TAB;
    public static final String CLEAN_TAB = "DELETE FROM " + KEY_DB_TAB;

    /**
     * Created on the first write issued from the UI thread and reused afterwards.
     */
    private ExecutorService executorService;

    private MusicInfoDao() {
    }

    private static class SingletonHolder {
        private static MusicInfoDao INSTANCE = new MusicInfoDao();
    }

    public static MusicInfoDao getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * cursor 转MusicBean
     */
    public MusicInfo buildInfo(Cursor cursor) {
        // Reads only the row at the cursor's current position, so the caller must already have
        // moved onto a row.
        MusicInfo musicBean = new MusicInfo();
        musicBean.setMusicName(cursor.getString(cursor.getColumnIndex(KEY_MUSIC_NAME)));
        musicBean.setAlbumName(cursor.getString(cursor.getColumnIndex(KEY_ALBUM_NAME)));
        musicBean.setLrcPath(cursor.getString(cursor.getColumnIndex(KEY_LRC_PATH)));
        musicBean.setMusicId(cursor.getString(cursor.getColumnIndex(KEY_MUSIC_ID)));
        musicBean.setImgUrl(cursor.getString(cursor.getColumnIndex(KEY_IMG_URL)));
        musicBean.setSinger(cursor.getString(cursor.getColumnIndex(KEY_SINGER)));
        musicBean.setLocalPath(cursor.getString(cursor.getColumnIndex(KEY_LOCAL_PATH)));
        musicBean.setLrc(cursor.getString(cursor.getColumnIndex(KEY_LRC)));
        musicBean.setFetchId(cursor.getString(cursor.getColumnIndex(KEY_FETCH_ID)));
        // HAS_LOCAL is stored as an int; only 1 reads back as true, any other value as false.
        musicBean.setHasLocal(cursor.getInt(cursor.getColumnIndex(KEY_HAS_LOCAL)) == 1);
        musicBean.setMusicNameSearch(cursor.getString(cursor.getColumnIndex(KEY_MUSIC_NAME_SEARCH)));
        musicBean.setSingerNameSearch(cursor.getString(cursor.getColumnIndex(KEY_SINGER_NAME_SEARCH)));
        musicBean.setAlbumNameSearch(cursor.getString(cursor.getColumnIndex(KEY_ALBUM_NAME_SEARCH)));
        musicBean.setFromWhere(cursor.getString(cursor.getColumnIndex(KEY_AUDIO_FROM_WHERE)));
        return musicBean;
    }

    /**
     * 保存MusicInfo到数据库
     */
    public void putMusicInfoToDB(final MusicInfo musicInfo) {
        // On the UI thread the write runs on the pool and this method returns at once with no
        // result; on any other thread it runs synchronously.
        if (Util.isUiThread()) {
            if (executorService == null) {
                executorService = Executors.newCachedThreadPool();
            }
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    putMusicInfoToDBThread(musicInfo);
                }
            });
        } else {
            putMusicInfoToDBThread(musicInfo);
        }
    }

    /**
     * The callback gets the code putMusicInfoToDBThread returns, on the pool thread when called
     * from the UI thread, otherwise on the caller's thread.
     */
    public void putMusicInfoToDB(final MusicInfo musicInfo, final SQCallBack callBack) {
        if (Util.isUiThread()) {
            if (executorService == null) {
                executorService = Executors.newCachedThreadPool();
            }
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    long ret = putMusicInfoToDBThread(musicInfo);
                    callBack.result(ret);
                }
            });
        } else {
            long ret = putMusicInfoToDBThread(musicInfo);
            callBack.result(ret);
        }
    }

    private long putMusicInfoToDBThread(MusicInfo musicInfo) {
        try {
            MusicInfo musicInfoInCache = CoverManager.getMusicInfoInCache(musicInfo.getMusicId());
            // Equality comes from MusicInfo.equals; when the cached copy matches, nothing is
            // written and -2 tells the caller the save was skipped.
            if (musicInfoInCache != null && musicInfoInCache.equals(musicInfo)) {
                logger.error("putMusicInfoToDB check same , don't put");
                return -2;
            }
            SQLiteDatabase db = MCLOpenHelper.getInstances(CoverManager.getContext()).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(KEY_ALBUM_NAME, musicInfo.getAlbumName());
            values.put(KEY_MUSIC_NAME, musicInfo.getMusicName());
            values.put(KEY_LRC_PATH, musicInfo.getLrcPath());
            values.put(KEY_MUSIC_ID, musicInfo.getMusicId());
            String imgUrl = musicInfo.getImgUrl();
            values.put(KEY_IMG_URL, imgUrl);
            values.put(KEY_SINGER, musicInfo.getSinger());
            values.put(KEY_LOCAL_PATH, musicInfo.getLocalPath());
            values.put(KEY_LRC, musicInfo.getLrc());
            values.put(KEY_FETCH_ID, musicInfo.getFetchId());
            values.put(KEY_HAS_LOCAL, musicInfo.isHasLocal() ? 1 : 0);
            values.put(KEY_MUSIC_NAME_SEARCH, musicInfo.getMusicNameSearch());
            values.put(KEY_SINGER_NAME_SEARCH, musicInfo.getSingerNameSearch());
            values.put(KEY_ALBUM_NAME_SEARCH, musicInfo.getAlbumNameSearch());
            values.put(KEY_AUDIO_FROM_WHERE, musicInfo.getFromWhere());
            // The cache is updated only after the database write succeeds.
            long l = db.replace(KEY_DB_TAB, null, values);
            // replace removes any row with the same music_id and inserts this one, giving the new
            // row id or -1. Example: saving an existing id with a null singer leaves singer null
            // in the stored row, since the whole row is rewritten.
            if (l != -1) {
                CoverManager.putMusicInfoInCache(musicInfo.getMusicId(), musicInfo);
            }
            return l;
        } catch (Exception e) {
            e.printStackTrace();
            // An exception is reported with the same -1 that replace uses for a failed write.
            return -1;
        }
    }

    /**
     * 根据musicId删除一行
     */
    public void deleteMusicInfoByMusicId(String musicId) {
        MCLOpenHelper.getInstances(CoverManager.getContext()).getWritableDatabase()
                .delete(KEY_DB_TAB, KEY_MUSIC_ID + "=?", new String[]{musicId});
        // The cache entry is dropped after the row so a later getMusicBeanByMusicId cannot return
        // the deleted info from memory.
        CoverManager.removeMusicInfoInCache(musicId);
    }

    /**
     * 根据musicID 查询数据库
     */
    public MusicInfo getMusicBeanByMusicId(String musicId) {
        // A cached entry is returned without touching the database; a database hit is not added to
        // the cache here.
        MusicInfo musicInfoInCache = CoverManager.getMusicInfoInCache(musicId);
        if (musicInfoInCache != null) {
            return musicInfoInCache;
        }
        Context context = CoverManager.getContext();
        // Without a context from CoverManager the helper cannot be built, so the lookup returns
        // null.
        if (context == null) {
            return null;
        }
        SQLiteDatabase db = MCLOpenHelper.getInstances(context).getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(KEY_DB_TAB, null, KEY_MUSIC_ID + "=? ", new String[]{musicId}, null, null, null);
            if (cursor == null || cursor.isClosed() || cursor.getCount() <= 0) {
                return null;
            }
            // Because music_id is the primary key the query yields at most one row, so only the
            // first is read.
            if (cursor.moveToNext()) {
                return buildInfo(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 查询出所有数据
     */
    public HashMap<String, MusicInfo> getMusicInfoList() {
        Context context = CoverManager.getContext();
        if (context == null) {
            return null;
        }
        SQLiteDatabase db = MCLOpenHelper.getInstances(context).getReadableDatabase();
        Cursor cursor = null;
        try {
            // Loads every row of music_info; an empty table returns null instead of an empty map,
            // as do a missing context and any exception.
            cursor = db.rawQuery("select * from music_info", null);
            if (cursor == null || cursor.isClosed() || cursor.getCount() <= 0) {
                return null;
            }
            return buildInfoMap(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Keys each row by its music_id, so a later row with the same id would replace an earlier one;
     * the primary key keeps ids distinct in this table. A cursor with no rows gives an empty map.
     */
    public HashMap<String, MusicInfo> buildInfoMap(Cursor cursor) {
        HashMap<String, MusicInfo> map = new HashMap<>();
        while (cursor.moveToNext()) {
            MusicInfo info = buildInfo(cursor);
            map.put(info.getMusicId(), info);
        }
        return map;
    }

    /**
     * Receives the result of a write: the row id from replace, -1 on failure, or -2 when the
     * cached copy was already equal.
     */
    public interface SQCallBack {
        void result(long ret);
    }
}

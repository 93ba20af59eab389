/*
 * Persists track metadata in the music_info SQLite table and keeps it alongside the per-id map
 * that CoverManager exposes. queryById checks that map before SQLite, queryAll loads the whole
 * table, and cursorToMusicInfo turns each full-column row into a MusicInfo. Every write ends in
 * putMusicInfoToDb, which updates the map and then replaces the row keyed by music_id. saveInfo
 * and putMusicInfoWithCallback run that write on a lazily created thread pool when called from the
 * UI thread. All database access takes its context from CoverManager.
 */
package app.musicdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.Util;

import app.config.CoverManager;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

public class MusicInfoStore {
    public Logger logger = Logger.getLogger(MusicInfoStore.class);

    public static final String TABLE_NAME = "music_info";

    public static final String MUSIC_ID = "music_id";
    public static final String IMG_URL = "imgUrl";
    public static final String MUSIC_NAME = "music_name";
    public static final String SINGER = "singer";
    public static final String ALBUM_NAME = "album_name";
    public static final String LRC_PATH = "lrc_path";
    public static final String LRC = "lrc";
    public static final String FETCH_ID = "fetch_id";
    public static final String LOCAL_PATH = "local_path";
    public static final String HAS_LOCAL = "HAS_LOCAL";
    public static final String MUSIC_NAME_SEARCH = "music_name_search";
    public static final String SINGER_NAME_SEARCH = "singer_name_search";
    public static final String ALBUM_NAME_SEARCH = "album_name_search";
    public static final String AUDIO_FROM_WHERE= "audio_from_where";

    /**
     * Columns declared char get TEXT affinity in SQLite, and the primary key on music_id is what
     * makes replace() overwrite a track's row instead of adding another.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " +
            TABLE_NAME + "(" +
            " " + MUSIC_ID + " " + "char PRIMARY KEY, " +
            IMG_URL + " char , " +
            MUSIC_NAME + " char , " +
            SINGER + " char , " +
            ALBUM_NAME + " char , " +
            MUSIC_NAME_SEARCH + " char , " +
            SINGER_NAME_SEARCH + " char , " +
            ALBUM_NAME_SEARCH + " char , " +
            AUDIO_FROM_WHERE + " char , " +
            LOCAL_PATH + " char , " +
            FETCH_ID + " char , " +
            LRC + " text , " +
            HAS_LOCAL + " int , " +
            LRC_PATH + " char " +
            ")";

    public static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;
    public static final String DELETE_ALL_SQL = "DELETE FROM " + TABLE_NAME;

    /**
     * The cursor must already sit on a row that carries every column named here, as the all-column
     * queries in queryById and queryAll give.
     */
    public MusicInfo cursorToMusicInfo(Cursor cursor) {
        MusicInfo musicInfo = new MusicInfo();
        musicInfo.setMusicName(cursor.getString(cursor.getColumnIndex(MUSIC_NAME)));
        musicInfo.setAlbumName(cursor.getString(cursor.getColumnIndex(ALBUM_NAME)));
        musicInfo.setLrcPath(cursor.getString(cursor.getColumnIndex(LRC_PATH)));
        musicInfo.setMusicId(cursor.getString(cursor.getColumnIndex(MUSIC_ID)));
        musicInfo.setImgUrl(cursor.getString(cursor.getColumnIndex(IMG_URL)));
        musicInfo.setSinger(cursor.getString(cursor.getColumnIndex(SINGER)));
        musicInfo.setLocalPath(cursor.getString(cursor.getColumnIndex(LOCAL_PATH)));
        musicInfo.setLrc(cursor.getString(cursor.getColumnIndex(LRC)));
        musicInfo.setFetchId(cursor.getString(cursor.getColumnIndex(FETCH_ID)));
        // Only a stored 1 reads as true; 0, NULL or any other number gives false.
        musicInfo.setHasLocal(cursor.getInt(cursor.getColumnIndex(HAS_LOCAL)) == 1 ? true : false);
        musicInfo.setMusicNameSearch(cursor.getString(cursor.getColumnIndex(MUSIC_NAME_SEARCH)));
        musicInfo.setSingerNameSearch(cursor.getString(cursor.getColumnIndex(SINGER_NAME_SEARCH)));
        musicInfo.setAlbumNameSearch(cursor.getString(cursor.getColumnIndex(ALBUM_NAME_SEARCH)));
        musicInfo.setFromWhere(cursor.getString(cursor.getColumnIndex(AUDIO_FROM_WHERE)));
        return musicInfo;

    }

    /**
     * Reads from the cursor's current position to its end, so it needs a cursor that has not yet
     * been moved; rows are keyed by music id, and a repeated id would keep the last row.
     */
    public HashMap<String, MusicInfo> cursorToMusicInfoMap(Cursor cursor) {
        HashMap<String, MusicInfo> maps = new HashMap<>();
        while (cursor.moveToNext()) {
            MusicInfo musicInfo = cursorToMusicInfo(cursor);
            maps.put(musicInfo.getMusicId(), musicInfo);
        }
        return maps;
    }

    /**
     * Only the SQLite row goes; any entry CoverManager holds for this id stays, so queryById can
     * still return it.
     */
    public void deleteById(String musicId) {
        MusicCoverLrcDbHelper helper = MusicCoverLrcDbHelper.getInstance(CoverManager.getContext());
        SQLiteDatabase database = helper.getWritableDatabase();
        database.delete(TABLE_NAME, MUSIC_ID + "=?", new String[]{musicId});

    }

    /**
     * A cached copy wins without touching the database. Otherwise the first matching row is
     * returned, and null comes back when no context is set, no row matches or the query throws;
     * finally closes the cursor on every path.
     */
    public MusicInfo queryById(String musicId) {
        MusicInfo musicInfo = CoverManager.getMusicInfo(musicId);
        if (musicInfo != null) {
            return musicInfo;
        }
        Context context = CoverManager.getContext();
        if (context == null) {
            return null;
        }

        MusicCoverLrcDbHelper helper = MusicCoverLrcDbHelper.getInstance(context);
        SQLiteDatabase database = helper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = database.query(TABLE_NAME, null, MUSIC_ID + "=? ", new String[]{musicId}, null, null, null);
            if (!cursor.isClosed()) {
                if (cursor.getCount() > 0) {
                    boolean next = cursor.moveToNext();
                    if (next) {
                        MusicInfo info = cursorToMusicInfo(cursor);
                        return info;
                    }
                }
            }
            return null;
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns null, not an empty map, for an empty table, a missing context or a failed query, so
     * callers must check for null; the map is fully built before finally closes the cursor.
     */
    public HashMap<String, MusicInfo> queryAll() {
        Context context = CoverManager.getContext();
        if (context == null) {
            return null;
        }

        MusicCoverLrcDbHelper helper = MusicCoverLrcDbHelper.getInstance(context);
        SQLiteDatabase database = helper.getReadableDatabase();
        Cursor cursor = null;
        try {
            String query = "select * from " + TABLE_NAME;
            cursor = database.rawQuery(query, null);
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    if (cursor.getCount() > 0) {
                        return cursorToMusicInfoMap(cursor);
                    }
                }
                return null;
            } else {
                return null;
            }
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * The incoming imgUrl is moved into the fake-URL list, then imgUrl and fetchId are cleared
     * unless the stored row holds the literal "defaultImg" in that field. A stored imgUrl of
     * "defaultImg" is carried over, and any other stored value becomes null. The result goes
     * through saveInfo.
     */
    public void mergeAndSave(MusicInfo musicInfo) {
        MusicInfo old = queryById(musicInfo.getMusicId());
        musicInfo.addFakeUrl(musicInfo.getImgUrl());
        musicInfo.setImgUrl(old != null && "defaultImg".equals(old.getImgUrl()) ? old.getImgUrl() : null);
        musicInfo.setFetchId(old != null && "defaultImg".equals(old.getFetchId()) ? old.getFetchId() : null);
        saveInfo(musicInfo);
    }

    /**
     * Null info is ignored. On the UI thread the write is queued and this returns at once;
     * elsewhere it runs synchronously. The result code is dropped in both cases.
     */
    public void saveInfo(final MusicInfo info) {
        if (info == null) {
            return;
        }
        // Database writes are moved off the UI thread
        if (Util.isUiThread()) {
            if (executor == null) {
                executor = Executors.newCachedThreadPool();
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    putInfo(MusicInfoStore.this, info);
                }
            });
        } else {
            putMusicInfoToDb(info);
        }
    }

    /**
     * Threading works as in saveInfo, but the result reaches callback: on a pool thread when
     * called from the UI thread, and otherwise before this returns. callback must be non-null; a
     * null info is not checked here and ends as -1 from putMusicInfoToDb's catch.
     */
    public void putMusicInfoWithCallback(final MusicInfo info, InsertCallback callback) {
        if (Util.isUiThread()) {
            if (executor == null) {
                executor = Executors.newCachedThreadPool();
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    long rst = putInfo(MusicInfoStore.this, info);
                    callback.onComplete(rst);
                }
            });
        } else {
            long rst = putMusicInfoToDb(info);
            callback.onComplete(rst);
        }
    }

    /**
     * Returns -2 if the cached entry is already equal, -1 on error, otherwise the replaced row id.
     */
    public final long putMusicInfoToDb(MusicInfo info) {
        try {
            // The old != info test lets a call that passes the very object held in the map still
            // write, so in-place edits to a cached MusicInfo reach SQLite; an equal but separate
            // object returns -2 with no write.
            MusicInfo old = CoverManager.getMusicInfo(info.getMusicId());
            if (old != null && old != info && old.equals(info)) {
                logger.error("putMusicInfoToDB check same , don't put " + old.getMusicName());
                return -2;
            }
            MusicCoverLrcDbHelper helper = MusicCoverLrcDbHelper.getInstance(CoverManager.getContext());
            SQLiteDatabase writableDatabase = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(ALBUM_NAME, info.getAlbumName());
            values.put(MUSIC_NAME, info.getMusicName());
            values.put(LRC_PATH, info.getLrcPath());
            values.put(MUSIC_ID, info.getMusicId());
            values.put(IMG_URL, info.getImgUrl());
            values.put(SINGER, info.getSinger());
            values.put(LOCAL_PATH, info.getLocalPath());
            values.put(LRC, info.getLrc());
            values.put(FETCH_ID, info.getFetchId());
            values.put(HAS_LOCAL, info.isHasLocal() ? 1 : 0);
            values.put(MUSIC_NAME_SEARCH, info.getMusicNameSearch());
            values.put(SINGER_NAME_SEARCH, info.getSingerNameSearch());
            values.put(ALBUM_NAME_SEARCH, info.getAlbumNameSearch());
            values.put(AUDIO_FROM_WHERE, info.getFromWhere());

            // The map is updated before the write, so it holds the new data even when replace then
            // returns -1.
            CoverManager.putMusicInfo(info.getMusicId(), info);
            return writableDatabase.replace(TABLE_NAME, null, values);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return -1;
        }
    }

    /**
     * Shared by both save methods; null until the first write made from the UI thread.
     */
    public ExecutorService executor;


    ///////////////////// Singleton ///////////////////////
    public static class SingletonHolder {
        public static MusicInfoStore instance = new MusicInfoStore();

        public static MusicInfoStore get()
        {
            return instance;
        }
    }

    public static MusicInfoStore getInstance() {
        return SingletonHolder.get();
    }

    /**
     * Static forwarder used by the queued runnables.
     */
    public static long putInfo(MusicInfoStore store, MusicInfo info) {
        return store.putMusicInfoToDb(info);
    }

    public MusicInfoStore() {
    }

    /**
     * Receives a row id, -1 on failure, or -2 when an equal copy was already cached.
     */
    public interface InsertCallback {
        void onComplete(long rst);
    }
}

/*
 * Stores playlists in the SQLite database reached through ActiveAndroid, giving each playlist a
 * pair of generated tables: an info table with one row per track, located by (page, index_value),
 * and a page table holding each page's start and end index_value. A map table links playlist names
 * to those tables and to a stored count. List position p lives on page p / PAGE_COUNT at
 * index_value startIndex + p % PAGE_COUNT, so inserts, moves and deletions shift a few rows and
 * page ranges. Cached page lists are edited in place together with the tables, and one reserved
 * playlist name counts plays instead of listing in order.
 */
package com.zalvira.music.sydavik.meta.playlist.v3;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.util.Log;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.event.OnAudioPlayComplete;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.local.LocalProvider;
import com.zalvira.music.sydavik.meta.playlist.ComponentManager;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoContainer;
import com.zalvira.music.sydavik.meta.playlist.v2.ItemExtraPersistence;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;

/**
 * The caches are plain HashMaps and patch mode is one flag per instance. A batch begun with
 * beginTransaction therefore changes how saveItem and updateTablesValues behave for every other
 * call on this instance until endTransaction runs.
 */
public class DatabasePersistenceImpl {
    private static final Logger logger = Logger.getLogger(DatabasePersistenceImpl.class);

    /**
     * Columns of the map table: the playlist's display name, its generated info table name and its
     * generated page table name. rename rewrites only playlist_name, so the generated tables keep
     * their names.
     */
    private static final String COL_PL_TB_NAME = "tb_name";
    private static final String COL_PL_TB_NAME_PAGE = "tb_name_page";
    private static final String COL_PL_NAME = "playlist_name";

    private static final String COL_PL_ORDER_TB_NAME = "tb_order_name";
    private static final String COL_PL_ORDER_TB_NAME_PAGE = "tb_name_order_page";
    /**
     * Stored item count per playlist. It is written as 0 on creation and rewritten by
     * updatePlaylistCount from the page ranges, not by counting rows.
     */
    private static final String COL_PL_ITEM_COUNT = "item_counts";

    private static final String COL_PL_LAST_INDEX_VALUE = "last_index_value";
    private static final String COL_PLITEM_POSITION = "index_value";

    /**
     * Upper bound on items per page. A position splits as position / PAGE_COUNT for the page and
     * position % PAGE_COUNT for the offset, so position 250 is page 2, offset 50.
     */
    public static final int PAGE_COUNT = 100;
    /**
     * index_value given to the first row of each new page (100000). Moves and deletions slide a
     * page's whole run up or down by one, so values can drift below this base; for example, a run
     * at 100000..100099 becomes 99999..100098.
     */
    public static final int INDEX_START_VALUE = PAGE_COUNT * 1000;

    /**
     * Map table shared by all playlists. createMapTable creates it, and getTableNames returns null
     * while it is missing.
     */
    private static final String PL_INFO_TB = "tb_playlistnamemap";

    /**
     * Caches only positive answers of isTableExist. A table that was missing is asked of the
     * database again on the next check.
     */
    private HashMap<String, Boolean> mTableExistMap = new HashMap<>();
    /**
     * Playlist name to generated table names. It is filled on lookup and on creation, rekeyed by
     * rename and dropped by delete.
     */
    private HashMap<String, TableName> mPlaylistName2TableName = new HashMap<>();
    /**
     * Playlist name to item count. getSize reads it, and getSizeFromDB or a successful
     * updatePlaylistCount refreshes it.
     */
    private HashMap<String, Integer> mName2Size = new HashMap<>();
    /**
     * Page table name to its page list. getPageInfos hands out this same list instance, and
     * saveItem, updateTablesValues and deleteTableValues edit it in place, so it must change
     * together with the page table. clear stores null, which getPageInfos treats as a miss.
     */
    private HashMap<String, ArrayList<PageInfo>> mPageName2PageInfo = new HashMap<>();
    /**
     * True between beginTransaction and endTransaction. While it is set, updateTablesValues skips
     * its own transaction calls and saveItem skips its per-item count update, leaving the batch
     * caller to recount once.
     */
    private boolean isInPatchMode = false;
    private Context mContext = null;

    /**
     * Makes sure the map table exists before any lookup. A failure is only printed; later name
     * lookups then return null.
     */
    public DatabasePersistenceImpl(Context context) {
        mContext = context;
        createMapTable();
    }

    /**
     * Reads the row whose uuid matches into an AudioInfoContainer. Returns null when the playlist
     * or either of its tables is missing, when no row matches, or when any read throws.
     */
    public AudioInfo findAudioInfoByUuid(String playListName, String uuid) {
        AudioInfoContainer result = null;
        TableName tableName = getTableNames(playListName);
        if (tableName == null || !isTableExist(tableName.tb_infoName) || !isTableExist(tableName.tb_pageName)) {
            return result;
        }

        Cursor cursor = null;
        try {
            String sql = "SELECT * from " + tableName.tb_infoName + " where uuid=?";
            cursor = ActiveAndroid.getDatabase().rawQuery(sql, new String[]{uuid});
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndex("_id"));
                String display_name = cursor.getString(cursor.getColumnIndex("display_name"));
                String artist = cursor.getString(cursor.getColumnIndex("artist"));
                String album = cursor.getString(cursor.getColumnIndex("album"));
                int sampleSize = cursor.getInt(cursor.getColumnIndex("sample_size"));
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                int seq = cursor.getInt(cursor.getColumnIndex("seq"));
                int quality = cursor.getInt(cursor.getColumnIndex("quality"));
                String extra_id = cursor.getString(cursor.getColumnIndex("extra_id"));
                String aliaName = cursor.getString(cursor.getColumnIndex("alia_name"));
                // play_count and last_played exist only in statistics tables. getColumnIndex gives
                // -1 in other tables, so both values default to 0.
                int playCountIdx = cursor.getColumnIndex("play_count");
                int lastPlayedIdx = cursor.getColumnIndex("last_played");
                int play_count = playCountIdx == -1 ? 0 : cursor.getInt(playCountIdx);
                int last_played = lastPlayedIdx == -1 ? 0 : cursor.getInt(lastPlayedIdx);
                int isMmqEncoding = 0;

                // IsMmqEncoding is read only when the feature check passes and the column is
                // present; otherwise it stays 0.
                if (com.zalvira.music.sydavik.utils.Util.checkIsOpenMmqFunction()) {
                    int isMmqEncodingIndex = cursor.getColumnIndex("IsMmqEncoding");
                    if (isMmqEncodingIndex == -1) {
                        isMmqEncoding = 0;
                    } else {
                        isMmqEncoding = cursor.getInt(isMmqEncodingIndex);
                    }
                }

                // AlbumArtist has no presence check. Every info table created here has that
                // column, and a failed read is caught below and becomes null.
                int albumArtistIndex = cursor.getColumnIndex("AlbumArtist");
                String albumArtist = cursor.getString(albumArtistIndex);

                // The container is bound to the local media provider, whichever playlist the row
                // came from.
                return result = new AudioInfoContainer(MediaProviderManager.getInstance().getProvider(LocalProvider.MY_ID),
                        id, display_name, album, artist, sampleSize, extra_id, type, seq, quality, uuid, aliaName,
                        isMmqEncoding, albumArtist, play_count, last_played);
            }
        } catch (Exception e) {
            result = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Empties a playlist but keeps its tables and its map row. Extras are deleted first, then the
     * rows of both tables. Next the AUTOINCREMENT counters are reset, the cached page list is
     * dropped and the stored count is rewritten. Returns false with nothing changed when the
     * playlist, a table or the PersistenceManager component is missing.
     */
    public boolean clear(String playListName) {
        TableName tableName = getTableNames(playListName);
        if (tableName == null || !isTableExist(tableName.tb_infoName) || !isTableExist(tableName.tb_pageName)) {
            return false;
        }

        PersistenceManager pm = (PersistenceManager) ComponentManager.staticFindComponent("PersistenceManager");
        if (pm == null) {
            logger.error("wtf?! pm is null");
            return false;
        }

        // Extras saved for this info table through the persistence registered for type 1 are
        // removed by table name, before the rows that refer to them.
        pm.findItemPersistenceByType(1).deleteAll(tableName.tb_infoName);

        String sqlInfo = "DELETE FROM " + tableName.tb_infoName;
        ActiveAndroid.getDatabase().execSQL(sqlInfo);

        String sqlpage = "DELETE FROM " + tableName.tb_pageName;
        ActiveAndroid.getDatabase().execSQL(sqlpage);

        // sqlite_sequence keeps the last AUTOINCREMENT value of each table. Setting it to 0 makes
        // the next inserted _id start again at 1.
        sqlInfo = "UPDATE sqlite_sequence SET seq = 0 WHERE name = '" + tableName.tb_infoName + "'";
        ActiveAndroid.getDatabase().execSQL(sqlInfo);
        sqlpage = "UPDATE sqlite_sequence SET seq = 0 WHERE name = '" + tableName.tb_pageName + "'";
        ActiveAndroid.getDatabase().execSQL(sqlpage);

        // Stores null instead of an empty list, so the next getPageInfos reads the now empty page
        // table and caches a fresh empty list.
        mPageName2PageInfo.put(tableName.tb_pageName, null);
        // The recount gives 0, which goes to item_counts and the size cache.
        updatePlaylistCount(playListName);
        return true;
    }

    /**
     * Creates a new pair of tables under fresh random names and registers them in the map table.
     * It does not search for an existing pair, so callers first try getTableNames. The reserved
     * statistics name is routed to a variant with play-count columns. Returns false if the map
     * table cannot be created or any statement throws.
     */
    private boolean createPlaylistTableIfNotExist(String name) {
        if ("|.StatisticsPlayList.|".equals(name)) {
            return createStatisticsListTableIfNotExist(name);
        }

        if (!createMapTable()) {
            return false;
        }

        // A random UUID with its dashes removed gives 32 hex characters, producing names such as
        // pl_<32 chars> and pl_<32 chars>_page. The names do not depend on the playlist name, so
        // renaming a playlist needs no table rename.
        String suppLabel = UUID.randomUUID().toString();
        suppLabel = suppLabel.replace("-", "");
        final String infoName = "pl_" + suppLabel;
        final String pageName = "pl_" + suppLabel + "_page";

        String sql = "";
        // uuid is NOT NULL UNIQUE, so inserting a track already in the playlist makes
        // SQLiteDatabase.insert return -1. saveItem reports that as failure, and insertAll relies
        // on it to spot tracks already present. Rows are addressed by (page, index_value), not by
        // _id.
        sql = String.format("create table if not exists " + infoName + " ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "display_name TEXT,"
                        + "artist TEXT,"
                        + "album TEXT, "
                        + "sample_size INTEGER, "
                        + "type INTEGER, "
                        + "quality INTEGER, "
                        + "seq INTEGER, "
                        + "uuid TEXT NOT NULL UNIQUE, "
                        + "extra_type TEXT, "
                        + "extra_id TEXT, "
                        + "index_value INTEGER, "
                        + "IsMmqEncoding INTEGER, "
                        + "AlbumArtist TEXT, "
                        + "alia_name TEXT, "
                        + "page INTEGER"
                        + ")",
                infoName);
        try {
            ActiveAndroid.execSQL(sql);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return false;
        }

        // One row per page; page is UNIQUE. start_index..end_index is the run of index_value
        // values used by that page's tracks.
        sql = String.format("create table if not exists %1$s ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "%2$s INTEGER NOT NULL UNIQUE, "
                        + "%3$s INTEGER, "
                        + "%4$s INTEGER)",
                pageName,
                PageInfo.COL_PAGE,
                PageInfo.COL_START_INDEX,
                PageInfo.COL_END_INDEX);
        try {
            ActiveAndroid.execSQL(sql);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return false;
        }

        // The map row starts with item_counts 0. Only the info table is marked as existing in the
        // cache; the page table is checked on demand.
        try {
            ContentValues values = new ContentValues();
            values.put(COL_PL_NAME, name);
            values.put(COL_PL_TB_NAME, infoName);
            values.put(COL_PL_TB_NAME_PAGE, pageName);
            values.put(COL_PL_ITEM_COUNT, 0);
            ActiveAndroid.getDatabase().insert(PL_INFO_TB, null, values);
            mTableExistMap.put(infoName, true);
            mPlaylistName2TableName.put(name, new TableName(infoName, pageName));
            return true;
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return false;
        }
    }
    /**
     * Same as createPlaylistTableIfNotExist, but with statistics_ table names and two extra
     * columns, play_count and last_played. The statistics branch of saveItem and the statistics
     * query in restore depend on those columns.
     */
    private boolean createStatisticsListTableIfNotExist(String name) {
        if (!createMapTable()) {
            return false;
        }

        String suppLabel = UUID.randomUUID().toString();
        suppLabel = suppLabel.replace("-", "");
        final String infoName = "statistics_" + suppLabel;
        final String pageName = "statistics_" + suppLabel + "_page";

        String sql = "";
        sql = String.format("create table if not exists " + infoName + " ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "display_name TEXT,"
                        + "artist TEXT,"
                        + "album TEXT, "
                        + "sample_size INTEGER, "
                        + "type INTEGER, "
                        + "quality INTEGER, "
                        + "seq INTEGER, "
                        + "uuid TEXT NOT NULL UNIQUE, "
                        + "extra_type TEXT, "
                        + "extra_id TEXT, "
                        + "index_value INTEGER, "
                        + "IsMmqEncoding INTEGER, "
                        + "AlbumArtist TEXT, "
                        + "alia_name TEXT, "
                        + "page INTEGER,"
                        + "play_count INTEGER,"
                        + "last_played INTEGER"
                        + ")",
                infoName);
        try {
            ActiveAndroid.execSQL(sql);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return false;
        }

        sql = String.format("create table if not exists %1$s ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "%2$s INTEGER NOT NULL UNIQUE, "
                        + "%3$s INTEGER, "
                        + "%4$s INTEGER)",
                pageName,
                PageInfo.COL_PAGE,
                PageInfo.COL_START_INDEX,
                PageInfo.COL_END_INDEX);
        try {
            ActiveAndroid.execSQL(sql);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return false;
        }

        try {
            ContentValues values = new ContentValues();
            values.put(COL_PL_NAME, name);
            values.put(COL_PL_TB_NAME, infoName);
            values.put(COL_PL_TB_NAME_PAGE, pageName);
            values.put(COL_PL_ITEM_COUNT, 0);
            ActiveAndroid.getDatabase().insert(PL_INFO_TB, null, values);
            mTableExistMap.put(infoName, true);
            mPlaylistName2TableName.put(name, new TableName(infoName, pageName));
            return true;
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return false;
        }
    }

    /**
     * Applies a batch of row moves and page range changes. Item entries run in list order, each
     * updating every row at its ItemInfo's (page, index_value) to the paired values. (page,
     * index_value) is not unique, so a row must leave a slot before another row moves onto it;
     * otherwise a later entry would match both rows. Callers order entries that way and park a
     * moving row at (-1, -1). Page entries are also copied into the cached list.
     */
    private boolean updateTablesValues(String infoName, List<ItemInfo> listItemInfos, List<ContentValues> listItemCV,
                                       String pageName, List<PageInfo> pageInfos, List<PageInfo> listPageInfos,
                                       List<ContentValues> listPageCV) {
        // The item lists must be parallel, the page lists must be parallel, and there cannot be
        // more page changes than pages.
        if (listItemInfos == null || listItemCV == null || listItemInfos.size() != listItemCV.size()) {
            return false;
        } else if (listPageInfos == null || listPageCV == null || listPageInfos.size() != listPageCV.size() || listPageInfos.size() > pageInfos.size()) {
            return false;
        }

        boolean success = false;
        // In patch mode the transaction opened by beginTransaction already covers these writes.
        if (!isInPatchMode) {
            ActiveAndroid.beginTransaction();
        }
        long timeOld = System.currentTimeMillis();
        try {
            for (int i = 0; i < listItemInfos.size(); i++) {
                ItemInfo currentItemInfo = listItemInfos.get(i);
                ContentValues values = listItemCV.get(i);
                String whereClause = PageInfo.COL_PAGE + "=" + currentItemInfo.page + " and " + ItemInfo.COL_INDEX_VALUE + "=" + currentItemInfo.index;
                ActiveAndroid.getDatabase().update(infoName, values, whereClause, null);
            }

            for (int i = 0; i < listPageInfos.size(); i++) {
                PageInfo pageInfo = listPageInfos.get(i);
                ContentValues pageValues = listPageCV.get(i);
                String whereClause = PageInfo.COL_PAGE + "=" + pageInfo.page;
                ActiveAndroid.getDatabase().update(pageName, pageValues, whereClause, null);
                // The cached list is indexed by page number here. This holds while pages are
                // numbered 0..n-1 with no gaps.
                pageInfos.get(pageInfo.page).startIndex = pageInfo.startIndex;
                pageInfos.get(pageInfo.page).endIndex = pageInfo.endIndex;
            }

            if (!isInPatchMode) {
                ActiveAndroid.setTransactionSuccessful();
            }
            success = true;
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            success = false;
        } finally {
            if (!isInPatchMode) {
                ActiveAndroid.endTransaction();
            }
            // Elapsed milliseconds go to standard output whether or not the batch succeeded.
            long timeCurrent = System.currentTimeMillis();
            System.out.println("Cost time : " + (timeCurrent - timeOld));
        }

        return success;
    }

    /**
     * Renames by rewriting playlist_name in the map row found through the info table name. The
     * generated tables keep their names, so the tracks follow without copying. Returns false if
     * the playlist or a table is missing, or if no map row was updated. On success the caches are
     * rekeyed to the new name.
     */
    public boolean rename(String oldName, String newName) {
        TableName tbName = getTableNames(oldName);
        if (tbName == null || !isTableExist(tbName.tb_infoName) || !isTableExist(tbName.tb_pageName)) {
            return false;
        }

        // Counted before the update, while oldName still resolves. getSizeFromDB also caches the
        // count under oldName, which is removed below.
        int lastCount = getSizeFromDB(oldName);

        ContentValues values = new ContentValues();
        values.put(COL_PL_NAME, newName);
        String whereClause = COL_PL_TB_NAME + "=?";
        String str = tbName.tb_infoName + "";
        String[] args = new String[]{str};
        int num = ActiveAndroid.getDatabase().update(PL_INFO_TB, values, whereClause, args);
        if (num <= 0) {
            logger.error("rename pl=" + oldName + " to new name " + newName + " failed.");
            return false;
        }

        mName2Size.put(newName, lastCount);
        mName2Size.remove(oldName);
        // The same TableName object moves from the old key to the new one.
        mPlaylistName2TableName.put(newName, mPlaylistName2TableName.remove(oldName));
        mTableExistMap.put(tbName.tb_infoName, true);
        return true;
    }

    /**
     * Appends one track at the end, creating the playlist's tables on first use. Table existence
     * is checked against the database, not the cache. Returns false when creation fails, a table
     * is missing, or the private saveItem fails, for example on a uuid already in the playlist.
     */
    public boolean saveItem(String playlistName, AudioInfo info) throws UnsupportedOperationException {
        TableName tbName = getTableNames(playlistName);
        if (tbName == null) {
            if (!createPlaylistTableIfNotExist(playlistName)) {
                logger.error("can not create table " + playlistName);
                return false;
            }
            // Read back after creation; createPlaylistTableIfNotExist has already put the new
            // names into the cache.
            tbName = getTableNames(playlistName);
            if (tbName == null) {
                logger.error("tableName null");
                return false;
            }
        }

        if (!Util.isTableExist(tbName.tb_infoName) || !Util.isTableExist(tbName.tb_pageName)) {
            return false;
        }

        List<PageInfo> pageInfos = getPageInfos(tbName.tb_pageName);
        return saveItem(playlistName, info, tbName, pageInfos);
    }

    /**
     * Starts a batch by opening a transaction on the database and setting patch mode. It must be
     * paired with endTransaction, which commits without condition. Until then saveItem writes no
     * counts, so the caller recounts afterwards, as saveAudioInfoList and insertAll do.
     */
    public void beginTransaction() {
        isInPatchMode = true;
        ActiveAndroid.getDatabase().beginTransaction();
    }

    /**
     * Appends every track in one transaction and returns how many were saved. Tracks that fail,
     * such as duplicates, are skipped. The count is written once after the batch. Returns 0 when
     * the tables cannot be found or created.
     */
    public int saveAudioInfoList(String playlistName, List<AudioInfo> audioInfoList) throws UnsupportedOperationException
    {
        TableName tbName = getTableNames(playlistName);
        if (tbName == null) {
            if (!createPlaylistTableIfNotExist(playlistName)) {
                LogPlus.e("can not create table " + playlistName);
                return 0;
            }
            tbName = getTableNames(playlistName);
            if (tbName == null) {
                LogPlus.e("!!! Fxxk You !!!");
                return 0;
            }
        }

        if (!Util.isTableExist(tbName.tb_infoName) || !Util.isTableExist(tbName.tb_pageName)) {
            return 0;
        }

        List<PageInfo> pageInfos = getPageInfos(tbName.tb_pageName);

        int num = 0;

        beginTransaction();

        num = saveItems(playlistName, audioInfoList,tbName,pageInfos);

        endTransaction();

        // Needed because saveItem skipped its count updates while patch mode was on.
        updatePlaylistCount(playlistName);

        return num;
    }
    /**
     * Saves each track in turn through the private saveItem and counts the successes. A null or
     * empty list yields 0.
     */
    private int saveItems(String playlistName, List<AudioInfo> audioInfos, TableName tbName,
                          List<PageInfo> pageInfos)
    {
        if (audioInfos == null || audioInfos.size() == 0) {
            return 0;
        }

        int num = 0;

        for (int i = 0; i < audioInfos.size(); i++) {
            boolean success = saveItem(playlistName, audioInfos.get(i), tbName, pageInfos);
            if (success) {
                num++;
            }
        }
        return num;
    }

    /**
     * Adds one to play_count and stamps last_played with the current time in milliseconds.
     * playlistName is used directly as the table name, not looked up in the map table. The current
     * count comes from the first row with the same display name, while the update requires display
     * name and artist to match. With no row found the count starts from 0, so a match gets 1. The
     * outcome is only logged.
     */
    public void addPlayCount(String playlistName, AudioInfo info){
        //播放统计列表设置播放次数+1
        // 检查是否存在 last_played 列
        if (!checkColumnExists(ActiveAndroid.getDatabase(), playlistName, "last_played")) {
            // 如果列不存在，执行 ALTER TABLE 命令添加列
            String addColumnQuery = "ALTER TABLE " + playlistName + " ADD COLUMN last_played INTEGER";
            ActiveAndroid.getDatabase().execSQL(addColumnQuery);
        }
        String displayName = info.displayName();
        String artist = info.artist();

        String whereClause = "display_name = ? AND artist = ?";
        ContentValues values = new ContentValues();
        Cursor cursor = ActiveAndroid.getDatabase().query(playlistName,
                new String[]{"play_count"},
                "display_name = ?",
                new String[]{displayName},
                null,
                null,
                null);

        int currentPlayCount = 0;
        if(cursor != null){
            if (cursor.moveToFirst()){
                currentPlayCount = cursor.getInt(cursor.getColumnIndexOrThrow("play_count"));
            }
            cursor.close();
        }

        long currentTime = System.currentTimeMillis();
        values.put("last_played",currentTime);
        currentPlayCount++;
        values.put("play_count",currentPlayCount);
        int rowsUpdate = ActiveAndroid.getDatabase().update(playlistName,values,whereClause,new String[]{displayName,artist});
        if(rowsUpdate > 0){
            Log.d("DatabasePersistenceImpl","更新成功");
        }else{
            Log.d("DatabasePersistenceImpl","更新失败或者没有匹配的行");
        }
    }

    /**
     * Zeroes play_count on each row of the statistics table with this display name; the artist is
     * only logged. The statistics query in restore skips rows with play_count 0, so the track
     * leaves that list while its row stays.
     */
    public void clearMostPlayedSongByName(String displayName, String artist) {
        TableName tbName = getTableNames("|.StatisticsPlayList.|");

        // 定义 SQL 语句，将播放次数设置为 0
        String sql = "UPDATE " + tbName.tb_infoName + " SET play_count = 0 WHERE display_name = ?";
        Log.d("lwp","deleteMostPlayedSongByName display_name:" + displayName + " ;artist:" + artist);
        // 执行 SQL 语句
        ActiveAndroid.getDatabase().execSQL(sql, new Object[]{displayName});

        // 发送事件以通知 UI 更新
        EventBus.getDefault().post(new OnAudioPlayComplete(SydaVik.getInstance().getCurrentPlayingAudioInfo()));
    }

    /**
     * Deletes the statistics rows matching both display name and artist. Only the info table
     * changes: the page table, the extras and the stored count are not touched, and the statistics
     * listing in restore does not use page ranges.
     */
    public void deleteMostPlayedSongByName(String displayName, String artist) {
        TableName tbName = getTableNames("|.StatisticsPlayList.|");

        String sql = "DELETE FROM " + tbName.tb_infoName + " WHERE display_name = ? AND artist = ?";
        Log.d("lwp","deleteMostPlayedSongByName display_name:" + displayName + " ;artist:" + artist);

        // 执行 SQL 语句
        ActiveAndroid.getDatabase().execSQL(sql, new Object[]{displayName, artist});

        // 发送事件以通知 UI 更新
        EventBus.getDefault().post(new OnAudioPlayComplete(SydaVik.getInstance().getCurrentPlayingAudioInfo()));
    }
    /**
     * Closes a batch begun with beginTransaction. It marks the transaction successful without
     * condition, ends it and leaves patch mode.
     */
    public void endTransaction() {
        ActiveAndroid.getDatabase().setTransactionSuccessful();
        ActiveAndroid.getDatabase().endTransaction();
        isInPatchMode = false;
    }

    /**
     * Core append. The extra data is saved first through the ItemExtraPersistence for the track's
     * type, and its id goes into the row; if the row is not written, the extra is deleted again.
     * The new row takes the next index after the last page's endIndex, or INDEX_START_VALUE on a
     * new page. After the insert, the page row and the cached page list are updated to match.
     */
    private boolean saveItem(String playlistName, AudioInfo info, TableName tbName, List<PageInfo> pageInfos) {
        if (pageInfos == null) {
            return false;
        }

        PersistenceManager pm = (PersistenceManager) ComponentManager.staticFindComponent("PersistenceManager");
        if (pm == null) {
            logger.error("wtf?! pm is null");
            return false;
        }
        ItemExtraPersistence extraPersistence = pm.findItemPersistenceBySupportType(info.type());
        if (extraPersistence == null) {
            logger.error("wtf?! no ItemExtraPersistence for type " + info.type());
            return false;
        }

        String extra_id = null;
        try {
            // The extra is keyed by the info table name. A null id stops here, before any row is
            // written.
            extra_id = extraPersistence.save(tbName.tb_infoName, info);
            if (extra_id == null) {
                logger.error("can not save extra for item " + info.displayName());
                return false;
            }

            // Ordinary playlists append a new row. The statistics playlist instead counts a repeat
            // play of a track it already holds.
            if (!playlistName.equals("|.StatisticsPlayList.|")){
                int pageIndex = 0;
                int startIndex = 0;
                int endIndex = 0;
                boolean isNewPage = false;
                // Empty playlist: page 0, with start and end both at INDEX_START_VALUE.
                if (pageInfos.size() == 0) {
                    pageIndex = 0;
                    startIndex = INDEX_START_VALUE;
                    endIndex = INDEX_START_VALUE;
                    isNewPage = true;
                } else {
                    PageInfo lastPageInfo = pageInfos.get(pageInfos.size() - 1);
                    pageIndex = lastPageInfo.page;
                    startIndex = lastPageInfo.startIndex;
                    endIndex = lastPageInfo.endIndex;
                    // end - start + 1 is the page's item count. Example: last page 2 at
                    // 100000..100099 holds 100, so the track opens page 3 at 100000. Last page 0
                    // at 99998..100050 holds 53, so the track goes to 100051 on page 0.
                    if ((endIndex - startIndex + 1) < PAGE_COUNT) {
                        isNewPage = false;
                        endIndex++;
                    } else {
                        isNewPage = true;
                        pageIndex++;
                        startIndex = INDEX_START_VALUE;
                        endIndex = INDEX_START_VALUE;
                    }
                }
                ContentValues values = new ContentValues();
                values.put(PageInfo.COL_PAGE, pageIndex);
                // index_value takes endIndex, which after the choice above is the new row's slot.
                values.put(ItemInfo.COL_INDEX_VALUE, endIndex);
                values.put("display_name", info.displayName());
                values.put("artist", info.artist());
                values.put("album", info.album());
                values.put("sample_size", info.sampleSize());
                values.put("type", info.type());
                values.put("quality", info.quality());
                values.put("seq", info.seq());
                values.put("uuid", info.uuid());
                values.put("extra_type", extraPersistence.type());
                values.put("extra_id", extra_id);
                values.put("alia_name", info.aliaName());
                values.put("IsMmqEncoding", info.isMmqEncoding());
                values.put("AlbumArtist", info.albumArtist());
                long id = -1;
                try {
                    // insert returns -1 on failure, including a duplicate uuid. Any Throwable is
                    // caught as well and treated as -1.
                    id = ActiveAndroid.getDatabase().insert(tbName.tb_infoName, null, values);
                } catch (Throwable e) {
                    HibyMusicSdk.printStackTrace(e);
                    id = -1;
                }
                if (id != -1) {
                    values = new ContentValues();
                    values.put(PageInfo.COL_PAGE, pageIndex);
                    values.put(PageInfo.COL_START_INDEX, startIndex);
                    values.put(PageInfo.COL_END_INDEX, endIndex);
                    // A new page needs its own page row and a new cache entry. Otherwise the last
                    // page's row gets the incremented endIndex, and its cached entry is bumped to
                    // the same value.
                    if (isNewPage) {
                        ActiveAndroid.getDatabase().insert(tbName.tb_pageName, null, values);
                        pageInfos.add(new PageInfo(pageIndex, startIndex, endIndex));
                    } else {
                        String whereClause = PageInfo.COL_PAGE + "=" + pageIndex;
                        ActiveAndroid.getDatabase().update(tbName.tb_pageName, values, whereClause, null);
                        pageInfos.get(pageInfos.size() - 1).endIndex++;
                    }

                    // Skipped in patch mode; the batch caller recounts once at the end.
                    if (!isInPatchMode) {
                        updatePlaylistCount(playlistName);
                    }
                    return true;
                } else {
                    // The row was not written, so the extra saved above is removed as well.
                    extraPersistence.delete(extra_id);
                    return false;
                }
            }else {
                // 先确定添加到哪一个page，哪一个index
                // 先确定添加到哪一个page
                int pageIndex = 0;
                int startIndex = 0;
                int endIndex = 0;
                boolean isNewPage = false;
                if (pageInfos.size() == 0) {
                    pageIndex = 0;
                    startIndex = INDEX_START_VALUE;
                    endIndex = INDEX_START_VALUE;
                    isNewPage = true;
                } else {
                    PageInfo lastPageInfo = pageInfos.get(pageInfos.size() - 1);
                    pageIndex = lastPageInfo.page;
                    startIndex = lastPageInfo.startIndex;
                    endIndex = lastPageInfo.endIndex;
                    if ((endIndex - startIndex + 1) < PAGE_COUNT) {
                        isNewPage = false;
                        endIndex++;
                    } else {
                        isNewPage = true;
                        pageIndex++;
                        startIndex = INDEX_START_VALUE;
                        endIndex = INDEX_START_VALUE;
                    }
                }

                // Both branches below write last_played, so a table without that column gets it
                // first.
                boolean exists = checkColumnExists(ActiveAndroid.getDatabase(), tbName.tb_infoName, "last_played");
                if (!exists) {
                    // 如果列不存在，执行 ALTER TABLE 命令添加列
                    String addColumnQuery = "ALTER TABLE " + tbName.tb_infoName + " ADD COLUMN last_played INTEGER";
                    ActiveAndroid.getDatabase().execSQL(addColumnQuery);
                }

                // A track counts as already present when any row has the same display name; artist
                // and uuid are not compared.
                boolean findSameItem = false;
                Cursor cursor = null;
                try {
                    cursor = ActiveAndroid.getDatabase().query(tbName.tb_infoName,
                            new String[]{"display_name"}, "display_name=?", new String[]{info.displayName()}, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        findSameItem = true;
                    } else {
                        findSameItem = false;
                    }
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                    findSameItem = false;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                long currentTime = System.currentTimeMillis();
                //如果发现查询不为空，直接取查询个数
                if (findSameItem) {
                    // Repeat play: the stored count plus one and the current time go to every row
                    // with this display name. No new row or page slot is used, and true is
                    // returned even if the update touched no row.
                    int currectPlayCount = getPlayCount(tbName.tb_infoName,info.displayName());
                    String whereLable = "display_name=?";
                    ContentValues values = new ContentValues();
                    currectPlayCount++;
                    values.put("play_count",currectPlayCount);
                    values.put("last_played",currentTime);
                    String str = info.displayName() + "";
                    String[] args = new String[]{str};
                    int num = ActiveAndroid.getDatabase().update(tbName.tb_infoName, values, whereLable, args);
                    if (num <= 0) {
                        logger.error("updatePlaylistCount pl=" + playlistName + ", count=" + 23 + " failed.");
                    }
                    return true;
                }

                ContentValues values = new ContentValues();
                values.put(PageInfo.COL_PAGE, pageIndex);
                values.put(ItemInfo.COL_INDEX_VALUE, endIndex);
                values.put("display_name", info.displayName());
                values.put("artist", info.artist());
                values.put("album", info.album());
                values.put("sample_size", info.sampleSize());
                values.put("type", info.type());
                values.put("quality", info.quality());
                values.put("seq", info.seq());
                values.put("uuid", info.uuid());
                values.put("extra_type", extraPersistence.type());
                values.put("extra_id", extra_id);
                values.put("alia_name", info.aliaName());
                values.put("IsMmqEncoding", info.isMmqEncoding());
                values.put("AlbumArtist", info.albumArtist());
                // A first play stores the track's own play count plus one, so a track reporting 0
                // starts at 1.
                values.put("play_count",info.playCount() + 1);
                values.put("last_played",currentTime);
                long id = -1;
                try {
                    id = ActiveAndroid.getDatabase().insert(tbName.tb_infoName, null, values);
                } catch (Throwable e) {
                    HibyMusicSdk.printStackTrace(e);
                    id = -1;
                }
                if (id != -1) {
                    values = new ContentValues();
                    values.put(PageInfo.COL_PAGE, pageIndex);
                    values.put(PageInfo.COL_START_INDEX, startIndex);
                    values.put(PageInfo.COL_END_INDEX, endIndex);
                    if (isNewPage) {
                        ActiveAndroid.getDatabase().insert(tbName.tb_pageName, null, values);
                        pageInfos.add(new PageInfo(pageIndex, startIndex, endIndex));
                    } else {
                        String whereClause = PageInfo.COL_PAGE + "=" + pageIndex;
                        ActiveAndroid.getDatabase().update(tbName.tb_pageName, values, whereClause, null);
                        pageInfos.get(pageInfos.size() - 1).endIndex++;
                    }
                    if (!isInPatchMode) {
                        updatePlaylistCount(playlistName);
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            // Any exception removes the extra saved at the start and returns false.
            if (extra_id != null) {
                extraPersistence.delete(extra_id);
            }
            return false;
        }
        // Reached when the statistics insert returned -1; the extra saved at the start is removed
        // here too.
        if (extra_id != null) {
            extraPersistence.delete(extra_id);
        }
        return false;
    }

    /**
     * Returns play_count of the first row with this display name, or -1 when no row matches. Query
     * errors are not caught here, but the finally block still closes the cursor.
     */
    private int getPlayCount(String infoName,String displayName){
        Cursor cursor = null;
        try {
            cursor = ActiveAndroid.getDatabase().query(infoName,
                    new String[]{"play_count"},
                    "display_name = ?",
                    new String[]{displayName},
                    null,
                    null,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndex("play_count"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }
    /**
     * True only when the playlist is mapped and both of its tables exist.
     */
    public boolean exist(String playlistName) {
        TableName tbName = getTableNames(playlistName);
        return (tbName != null) && isTableExist(tbName.tb_infoName) && isTableExist(tbName.tb_pageName);
    }

    /**
     * True when the playlist's tables already exist or were just created; otherwise logs and
     * returns false.
     */
    public boolean createPlaylistIfNotExist(String playlistName) {
        TableName tbName = getTableNames(playlistName);
        if ((tbName != null && isTableExist(tbName.tb_infoName) && isTableExist(tbName.tb_pageName))
                || createPlaylistTableIfNotExist(playlistName)) {
            return true;
        }
        logger.error("can not create table " + playlistName);
        return false;
    }

    /**
     * Creates the map table only when it is missing. Returns false only when the create statement
     * throws; an existing table gives true with no change.
     */
    private boolean createMapTable() {
        String sql = "";
        // playlist_name :歌单名 ，tb_name:歌单对应的表名(info),tb_name_page:歌单的分页表名,item_counts:歌单歌曲总数,last_index_value:歌单的最后索引值.
        // id是自己创建的,创建表的时sql语句里面将id设置成主键，类型是INTEGER，自增；

        if (!Util.isTableExist(PL_INFO_TB)) {
            sql = String.format("create table if not exists " + PL_INFO_TB + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "    //添加一个唯一的id
                    + COL_PL_NAME + " TEXT, "
                    + COL_PL_TB_NAME + " TEXT, "
                    + COL_PL_TB_NAME_PAGE + " TEXT, "
                    + COL_PL_ITEM_COUNT + " INTEGER,"
                    + COL_PL_LAST_INDEX_VALUE + " INTEGER"
                    + ")");

            try {
                ActiveAndroid.execSQL(sql);

            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
                return false;
            }
        }
        return true;
    }

    /**
     * Resolves a playlist name to its generated table names, first from the cache and then from
     * the map table. Only a row where both names are non-null is cached. Returns null when the map
     * table is missing, no row matches, or the query throws.
     */
    private TableName getTableNames(String playlistName) {
        if (!Util.isTableExist(PL_INFO_TB)) {
            return null;
        }
        TableName ret = mPlaylistName2TableName.get(playlistName);
        if (ret != null) {
            return ret;
        }

        Cursor cursor = null;
        try {
            String sql = "SELECT * from " + PL_INFO_TB + " where " + COL_PL_NAME + "=?";
            cursor = ActiveAndroid.getDatabase().rawQuery(sql, new String[]{playlistName});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    String tbName = cursor.getString(cursor.getColumnIndex(COL_PL_TB_NAME));
                    String tbName_page = cursor.getString(cursor.getColumnIndex(COL_PL_TB_NAME_PAGE));
                    if ((tbName != null) && (tbName_page != null)) {
                        ret = new TableName(tbName, tbName_page);
                        mPlaylistName2TableName.put(playlistName, ret);
                    }
                }
            }
        } catch (Exception e) {
            // 查询失败时返回当前结果
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Returns the page list of a page table, ordered by page number. A cached list is returned as
     * is, and it is the same instance every caller edits. Otherwise the rows are read and the new
     * list is cached, even when empty. A query error returns null and caches nothing. Callers
     * index this list by page number.
     */
    private List<PageInfo> getPageInfos(String pageName) {
        ArrayList<PageInfo> ret = mPageName2PageInfo.get(pageName);
        if (ret != null) {
            return ret;
        }

        Cursor cursor = null;
        try {
            String sql = "SELECT * from " + pageName + " order by " + PageInfo.COL_PAGE;
            cursor = ActiveAndroid.getDatabase().rawQuery(sql, null);
            if (cursor != null) {
                int count = cursor.getCount();
                ret = new ArrayList<>();
                if (count > 0) {
                    if (cursor.moveToFirst()) {
                        int page = cursor.getInt(cursor.getColumnIndex(PageInfo.COL_PAGE));
                        int startIndex = cursor.getInt(cursor.getColumnIndex(PageInfo.COL_START_INDEX));
                        int endIndex = cursor.getInt(cursor.getColumnIndex(PageInfo.COL_END_INDEX));
                        ret.add(new PageInfo(page, startIndex, endIndex));

                        while (cursor.moveToNext()) {
                            page = cursor.getInt(cursor.getColumnIndex(PageInfo.COL_PAGE));
                            startIndex = cursor.getInt(cursor.getColumnIndex(PageInfo.COL_START_INDEX));
                            endIndex = cursor.getInt(cursor.getColumnIndex(PageInfo.COL_END_INDEX));
                            ret.add(new PageInfo(page, startIndex, endIndex));
                        }
                    }
                }
                mPageName2PageInfo.put(pageName, ret);
            }
        } catch (Exception e) {
            ret = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Resolves or creates the playlist's tables and returns its page list, or null when either
     * step fails.
     */
    private List<PageInfo> checkPageInfos(String playlistName) {
        TableName tbName = getTableNames(playlistName);
        if (tbName == null) {
            if (!createPlaylistTableIfNotExist(playlistName)) {
                logger.error("can not create table " + playlistName);
                return null;
            }
            tbName = getTableNames(playlistName);
            if (tbName == null) {
                logger.error("!!! Fxxk You !!!");
                return null;
            }
        }

        if (!Util.isTableExist(tbName.tb_infoName) || !Util.isTableExist(tbName.tb_pageName)) {
            return null;
        }

        return getPageInfos(tbName.tb_pageName);
    }

    /**
     * 0-based position of the track with this uuid, or -1 when the playlist, a table or the track
     * is missing.
     */
    public long position(String playlistName, String uuid) {
        TableName tbName = getTableNames(playlistName);
        if (tbName == null || !isTableExist(tbName.tb_infoName) || !isTableExist(tbName.tb_pageName)) {
            return -1;
        }
        return position(tbName, uuid, getPageInfos(tbName.tb_pageName));
    }

    /**
     * Converts a row's (page, index_value) back to a list position: page * PAGE_COUNT +
     * index_value - startIndex of that page. Example: page 1 with startIndex 99999 and index_value
     * 100005 gives 100 + 100005 - 99999 = 106. A page past the list, no match or an exception
     * leaves -1.
     */
    private long position(TableName tbName, String uuid, List<PageInfo> pageInfos) {
        long ret = -1;
        Cursor cursor = null;
        try {
            String sql = "SELECT * from " + tbName.tb_infoName + " where uuid=? order by page,index_value";
            cursor = ActiveAndroid.getDatabase().rawQuery(sql, new String[]{uuid});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    int page = cursor.getInt(cursor.getColumnIndex(PageInfo.COL_PAGE));
                    int index = cursor.getInt(cursor.getColumnIndex(ItemInfo.COL_INDEX_VALUE));
                    if (page < pageInfos.size()) {
                        ret = page * PAGE_COUNT;
                        ret += index;
                        ret -= pageInfos.get(page).startIndex;
                    }
                }
            }
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Checks a table through the cache, then through Util.isTableExist. Only a positive result is
     * cached, so a table created later is still found.
     */
    private boolean isTableExist(String tableName) {
        if (tableName == null) {
            logger.error("isTableExist, table is null");
            return false;
        }
        Boolean ret = mTableExistMap.get(tableName);
        if (ret != null && ret) {
            return true;
        }

        if (!Util.isTableExist(tableName)) {
            return false;
        }
        mTableExistMap.put(tableName, true);
        return true;
    }

    /**
     * Play count of a track in the statistics playlist, looked up by display name. Returns 0 when
     * the statistics playlist is missing, the name is null, no row matches (getPlayCount's -1 is
     * clamped), or the query throws.
     */
    public int queryPlayCountByDisplayName(String displayName){
        TableName tableName = getTableNames("|.StatisticsPlayList.|");
        if (tableName == null || tableName.tb_infoName == null || displayName == null) {
            return 0;
        }
        int num;
        try {
            num = getPlayCount(tableName.tb_infoName,displayName);

        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return 0;
        }
        return num < 0 ? 0 : num;
    }

    //播放统计专辑
    public void deleteMostPlay(String playlistName){
        // The argument is passed as the uuid to delete(String, String). So this removes the
        // statistics-list row with that uuid and closes the gap behind it.
        delete("|.StatisticsPlayList.|",playlistName);
    }

    /**
     * Removes a playlist completely: drops both tables, deletes its map row and its extras, and
     * clears every cached entry for it. Nothing is dropped when the playlist, a table or the
     * PersistenceManager component is missing.
     */
    public void delete(String playlistName) {
        TableName tbName = getTableNames(playlistName);
        if (tbName == null || !isTableExist(tbName.tb_infoName) || !isTableExist(tbName.tb_pageName)) {
            return;
        }

        PersistenceManager pm = (PersistenceManager) ComponentManager.staticFindComponent("PersistenceManager");
        if (pm == null) {
            logger.error("wtf?! pm is null");
            return;
        }

        String sql = "drop table " + tbName.tb_infoName;
        ActiveAndroid.getDatabase().execSQL(sql);
        sql = "drop table " + tbName.tb_pageName;
        ActiveAndroid.getDatabase().execSQL(sql);

        ActiveAndroid.getDatabase().delete(PL_INFO_TB, COL_PL_TB_NAME + "=?", new String[]{tbName.tb_infoName});
        pm.findItemPersistenceByType(1).deleteAll(tbName.tb_infoName);
        mName2Size.remove(playlistName);
        mPlaylistName2TableName.remove(playlistName);
        mTableExistMap.remove(tbName.tb_infoName);
        mPageName2PageInfo.remove(tbName.tb_pageName);
    }

    /**
     * Deletes the track at one position and closes the gap. The side of its page with fewer rows
     * slides one step into the hole. On a page before the last, each later page gives its first
     * track to the end of the page before it, so those pages keep their size. Deletions run in one
     * transaction and moves in a second, then the count is rewritten.
     */
    public boolean delete(String playlistName, int position) {
        TableName tbName = getTableNames(playlistName);
        if (tbName == null || !isTableExist(tbName.tb_infoName) || !isTableExist(tbName.tb_pageName)) {
            return false;
        }

        List<PageInfo> pageInfos = getPageInfos(tbName.tb_pageName);
        // Example: position 110 is page 1, offset 10; position 99 is page 0, offset 99.
        int page = position / PAGE_COUNT;
        int dailPage = position % PAGE_COUNT;
        if (pageInfos == null || page >= pageInfos.size()) {
            return false;
        }

        ArrayList<ItemInfo> listItemInfos = new ArrayList<>();
        ArrayList<ContentValues> listItemCV = new ArrayList<>();
        ArrayList<PageInfo> listPageInfos = new ArrayList<>();
        ArrayList<ContentValues> listPageCV = new ArrayList<>();
        ArrayList<ItemInfo> listDeleteInfo = new ArrayList<>();
        ArrayList<PageInfo> listDeletePages = new ArrayList<>();

        PageInfo pageInfo = pageInfos.get(page);
        int index = pageInfo.startIndex + dailPage;
        addDeleteItemInfo(listDeleteInfo, page, index);
        if (pageInfo.endIndex == pageInfo.startIndex) {
            // 该页只剩这一首，直接删除整页
            addDeletePageInfo(listDeletePages, pageInfos.get(page));
        } else {
            // 靠近页首时前面的歌曲后移，否则后面的歌曲前移
            if (dailPage * 2 <= PAGE_COUNT) {
                // Rows before the hole move up one, walking outward from the hole so each target
                // slot is already empty. At offset 10 this moves 10 rows instead of 89.
                for (int ret = index - 1; ret >= pageInfo.startIndex; ret--) {
                    addUpdateItemInfo(listItemInfos, page, ret, listItemCV, page, ret + 1);
                }
            } else {
                // Rows after the hole move down one, in ascending order for the same reason.
                for (int ret = index + 1; ret <= pageInfo.endIndex; ret++) {
                    addUpdateItemInfo(listItemInfos, page, ret, listItemCV, page, ret - 1);
                }
            }

            // On the last page only the range changes: the start moves up one when the front slid,
            // otherwise the end moves down one.
            if (page == pageInfos.size() - 1) {
                if (dailPage * 2 <= PAGE_COUNT) {
                    addUpdatePageInfo(listPageInfos, listPageCV, page, pageInfo.startIndex + 1, pageInfo.endIndex);
                } else {
                    addUpdatePageInfo(listPageInfos, listPageCV, page, pageInfo.startIndex, pageInfo.endIndex - 1);
                }
            } else {
                // A page before the last refills from the next page. When the front slid, the next
                // page's first track goes to end + 1 and the range moves up one. Otherwise it goes
                // to the vacated end slot and the range is unchanged.
                if (dailPage * 2 <= PAGE_COUNT) {
                    addUpdateItemInfo(listItemInfos, page + 1, pageInfos.get(page + 1).startIndex, listItemCV, page,
                            pageInfos.get(page).endIndex + 1);
                    addUpdatePageInfo(listPageInfos, listPageCV, page, pageInfo.startIndex + 1, pageInfo.endIndex + 1);
                } else {
                    addUpdateItemInfo(listItemInfos, page + 1, pageInfos.get(page + 1).startIndex, listItemCV, page,
                            pageInfos.get(page).endIndex);
                }

                // 后面每页的第一首移到前一页末尾
                int nextPage = page + 1;
                // The next page's first track is already scheduled above. Each further page gives
                // its first track to end + 1 of the page before, whose range then moves up one.
                // The last page loses its first track, or its whole row if that was its only
                // track. Example: pages of 100, 100 and 50 at 100000, deleting position 10, become
                // 100001..100100, 100001..100100 and 100001..100049, 249 tracks.
                for (int pi = nextPage; pi < pageInfos.size(); pi++) {
                    if (pi != nextPage) {
                        addUpdateItemInfo(listItemInfos, pi, pageInfos.get(pi).startIndex, listItemCV, pi - 1,
                                pageInfos.get(pi - 1).endIndex + 1);
                    }
                    if (pi == pageInfos.size() - 1) {
                        if (pageInfos.get(pi).startIndex == pageInfos.get(pi).endIndex) {
                            addDeletePageInfo(listDeletePages, pageInfos.get(pi));
                        } else {
                            addUpdatePageInfo(listPageInfos, listPageCV, pi, pageInfos.get(pi).startIndex + 1,
                                    pageInfos.get(pi).endIndex);
                        }
                    } else {
                        addUpdatePageInfo(listPageInfos, listPageCV, pi, pageInfos.get(pi).startIndex + 1,
                                pageInfos.get(pi).endIndex + 1);
                    }
                }
            }
        }

        // Deletions are committed first, so no moved row meets the deleted one. Deleted pages
        // leave the cached list before the range updates run.
        if (deleteTableValues(tbName.tb_infoName, listDeleteInfo, tbName.tb_pageName, pageInfos, listDeletePages)) {
            boolean success = updateTablesValues(tbName.tb_infoName, listItemInfos, listItemCV,
                    tbName.tb_pageName, pageInfos, listPageInfos, listPageCV);
            updatePlaylistCount(playlistName);
            return success;
        }
        return false;
    }

    /**
     * Finds the row by uuid, converts its (page, index_value) to a position the same way position
     * does, and deletes that position. Returns false when the playlist or track is missing or
     * anything throws.
     */
    public boolean delete(String playlistName, String uuid) {
        boolean ret = false;
        TableName tbName = getTableNames(playlistName);
        if (tbName == null || !isTableExist(tbName.tb_infoName) || !isTableExist(tbName.tb_pageName)) {
            return ret;
        }

        Cursor cursor = null;
        try {
            String sql = "SELECT * from " + tbName.tb_infoName + " where uuid=?";
            cursor = ActiveAndroid.getDatabase().rawQuery(sql, new String[]{uuid});
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                int page = cursor.getInt(cursor.getColumnIndex(PageInfo.COL_PAGE));
                int index = cursor.getInt(cursor.getColumnIndex(ItemInfo.COL_INDEX_VALUE));
                List<PageInfo> pageInfos = getPageInfos(tbName.tb_pageName);
                int startIndex = (pageInfos != null && page < pageInfos.size())
                        ? pageInfos.get(page).startIndex : INDEX_START_VALUE;
                ret = delete(playlistName, page * PAGE_COUNT + index - startIndex);
            }
        } catch (Exception e) {
            // 查询或删除失败时返回当前结果
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Deletes the inclusive range from..to as a list of positions; from > to gives an empty list.
     */
    public boolean delete(String playlistName, int from, int to) {
        ArrayList<Integer> positions = new ArrayList<>();
        for (; from <= to; from++) {
            positions.add(from);
        }
        return delete(playlistName, positions);
    }

    public boolean delete(String playlistName, int[] positionArray) {
        ArrayList<Integer> positions = new ArrayList<>();
        for (int i = 0; i < positionArray.length; i++) {
            positions.add(positionArray[i]);
        }
        return delete(playlistName, positions);
    }

    /**
     * Loads the whole playlist as a GenenicPlaylist when its tables exist. Returns null when they
     * do not, or when creation throws IOException.
     */
    public GenenicPlaylist restore(String playlistName) {
        GenenicPlaylist ret = null;
        TableName tbName = getTableNames(playlistName);
        if (tbName == null || !isTableExist(tbName.tb_infoName) || !isTableExist(tbName.tb_pageName)) {
            logger.error("restore playlist " + playlistName + " error : not exist!");
            return ret;
        }

        try {
            ret = GenenicPlaylist.create(playlistName);
        } catch (IOException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return ret;
    }

    /**
     * @param playlistName 歌单名称
     * @param from         起始位置
     * @param to           结束位置
     * @return 该范围内的歌曲列表
     */
    public List<AudioInfo> restore(String playlistName, int from, int to) {
        TableName tbName = getTableNames(playlistName);
        if (tbName == null) {
            logger.error("can't find table for playlist " + playlistName);
            return null;
        }
        List<PageInfo> pageInfos = getPageInfos(tbName.tb_pageName);
        List<AudioInfo> ret = new ArrayList<>();
        // Both ends become (page, index_value) the same way as in restoreIndex. An empty list
        // comes back when the range is reversed, the end page does not exist, or the page list is
        // missing. null comes back when the playlist is unmapped or the query throws.
        int startPage = (int) (from / PAGE_COUNT);
        int startDailPage = (int) (from % PAGE_COUNT);
        int endPage = (int) (to / PAGE_COUNT);
        int endDailPage = (int) (to % PAGE_COUNT);
        if (pageInfos == null || (endPage < startPage) || pageInfos.size() <= endPage) {
            return ret;
        }
        startDailPage += pageInfos.get(startPage).startIndex;
        endDailPage += pageInfos.get(endPage).startIndex;
        Cursor cursor = null;
        try {


            // Once the range check passes, the statistics playlist ignores from and to. It returns
            // at most 100 rows with a non-zero play_count, most played first and, on ties, most
            // recently played first.
            if ("|.StatisticsPlayList.|".equals(playlistName)){

                String sql = "SELECT * FROM " +
                        tbName.tb_infoName +
                        " WHERE (play_count != 0) " +
                        " ORDER BY play_count DESC , last_played DESC " +
                        " LIMIT 100";


                cursor = ActiveAndroid.getDatabase().rawQuery(sql, null);
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        int cid = cursor.getColumnIndex("_id");
                        int dnIdx = cursor.getColumnIndex("display_name");
                        int artisIdx = cursor.getColumnIndex("artist");
                        int albumIdx = cursor.getColumnIndex("album");
                        int sampSizeIdx = cursor.getColumnIndex("sample_size");
                        int typeIdx = cursor.getColumnIndex("type");
                        int seqIdx = cursor.getColumnIndex("seq");
                        int uuidIdx = cursor.getColumnIndex("uuid");
                        int qualityIdx = cursor.getColumnIndex("quality");
                        int extraIdx = cursor.getColumnIndex("extra_id");
                        int aliaNameIndex = cursor.getColumnIndex("alia_name");
                        int albumArtistIdx = cursor.getColumnIndex("AlbumArtist");
                        int playCountIndx = cursor.getColumnIndex("play_count");
                        int lastPlayedIdx = cursor.getColumnIndex("last_played");
                        // Holds a column index; -1 means IsMmqEncoding is not read and defaults to
                        // 0.
                        int isMmqEncoding = -1;

                        if (Util.checkIsOpenMmqFunction()) {
                            isMmqEncoding = cursor.getColumnIndex("IsMmqEncoding");
                        }

                        do {
                            long id = cursor.getLong(cid);
                            String display_name = cursor.getString(dnIdx);
                            String artist = cursor.getString(artisIdx);
                            String album = cursor.getString(albumIdx);
                            int sampleSize = cursor.getInt(sampSizeIdx);
                            int type = cursor.getInt(typeIdx);
                            int seq = cursor.getInt(seqIdx);
                            String uuid = cursor.getString(uuidIdx);
                            int quality = cursor.getInt(qualityIdx);
                            String extra_id = cursor.getString(extraIdx);
                            // 添加别名
                            String aliaName = cursor.getString(aliaNameIndex);
                            int isMmqEncodingReal = 0;
                            if (isMmqEncoding != -1) {
                                isMmqEncodingReal = cursor.getInt(isMmqEncoding);
                            }
                            String albumArtist = cursor.getString(albumArtistIdx);
                            AudioInfoContainer item;
                            // Tables without a play_count column use the shorter constructor, with
                            // no play statistics.
                            if (playCountIndx == -1){
                                 item = new AudioInfoContainer(

                                        MediaProviderManager.getInstance().getProvider(LocalProvider.MY_ID),
                                        id, display_name, album, artist, sampleSize, extra_id, type, seq, quality, uuid, aliaName,isMmqEncodingReal,albumArtist);
                            }else {
                                int playCount = cursor.getInt(playCountIndx);
                                int lastPlayed = cursor.getInt(lastPlayedIdx);
                                item = new AudioInfoContainer(

                                        MediaProviderManager.getInstance().getProvider(LocalProvider.MY_ID),
                                        id, display_name, album, artist, sampleSize, extra_id, type, seq, quality, uuid, aliaName,isMmqEncodingReal,albumArtist,playCount,lastPlayed);
                            }


                            ret.add(item);
                        } while (cursor.moveToNext());
                    }
                }
            }else {
                // Selects rows on pages strictly between the two end pages, plus the start page
                // from its start index and the end page up to its end index, ordered by list
                // position. Example with every page starting at 100000, from 95 to 205: page 1
                // whole, page 0 from 100095, page 2 up to 100005.
                String sql = "SELECT * from " + tbName.tb_infoName + " where (page>" + startPage + " and page<" + endPage + ") or (" +
                        "page=" + startPage + " and " + ItemInfo.COL_INDEX_VALUE + ">=" + startDailPage + ") or (" +
                        "page=" + endPage + " and " + ItemInfo.COL_INDEX_VALUE + "<=" + endDailPage + ") order by " + PageInfo.COL_PAGE + ", " + ItemInfo.COL_INDEX_VALUE;
                cursor = ActiveAndroid.getDatabase().rawQuery(sql, null);
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        // Column indexes are looked up once and then reused for each row.
                        int cid = cursor.getColumnIndex("_id");
                        int dnIdx = cursor.getColumnIndex("display_name");
                        int artisIdx = cursor.getColumnIndex("artist");
                        int albumIdx = cursor.getColumnIndex("album");
                        int sampSizeIdx = cursor.getColumnIndex("sample_size");
                        int typeIdx = cursor.getColumnIndex("type");
                        int seqIdx = cursor.getColumnIndex("seq");
                        int uuidIdx = cursor.getColumnIndex("uuid");
                        int qualityIdx = cursor.getColumnIndex("quality");
                        int extraIdx = cursor.getColumnIndex("extra_id");
                        int aliaNameIndex = cursor.getColumnIndex("alia_name");
                        int albumArtistIdx = cursor.getColumnIndex("AlbumArtist");
                        int playCountIndx = cursor.getColumnIndex("play_count");
                        int lastPlayedIdx = cursor.getColumnIndex("last_played");
                        int isMmqEncoding = -1;

                        if (Util.checkIsOpenMmqFunction()) {
                            isMmqEncoding = cursor.getColumnIndex("IsMmqEncoding");
                        }

                        do {
                            long id = cursor.getLong(cid);
                            String display_name = cursor.getString(dnIdx);
                            String artist = cursor.getString(artisIdx);
                            String album = cursor.getString(albumIdx);
                            int sampleSize = cursor.getInt(sampSizeIdx);
                            int type = cursor.getInt(typeIdx);
                            int seq = cursor.getInt(seqIdx);
                            String uuid = cursor.getString(uuidIdx);
                            int quality = cursor.getInt(qualityIdx);
                            String extra_id = cursor.getString(extraIdx);
                            // 添加别名
                            String aliaName = cursor.getString(aliaNameIndex);
                            int isMmqEncodingReal = 0;
                            if (isMmqEncoding != -1) {
                                isMmqEncodingReal = cursor.getInt(isMmqEncoding);
                            }

                            String albumArtist = cursor.getString(albumArtistIdx);
                            AudioInfoContainer item;
                            if (playCountIndx == -1) {
                                item = new AudioInfoContainer(

                                        MediaProviderManager.getInstance().getProvider(LocalProvider.MY_ID),
                                        id, display_name, album, artist, sampleSize, extra_id, type, seq, quality, uuid, aliaName,isMmqEncodingReal,albumArtist);
                            } else {
                                int playCount = cursor.getInt(playCountIndx);
                                int lastPlayed = cursor.getInt(lastPlayedIdx);
                                item = new AudioInfoContainer(

                                        MediaProviderManager.getInstance().getProvider(LocalProvider.MY_ID),
                                        id, display_name, album, artist, sampleSize, extra_id, type, seq, quality, uuid, aliaName,isMmqEncodingReal,albumArtist,playCount,lastPlayed);
                            }
                            ret.add(item);
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            ret = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return ret;
    }

    /**
     * Returns the track at one position, or null when the playlist, the page or the row is missing
     * or a read throws. The position maps to page index / PAGE_COUNT at index_value startIndex +
     * index % PAGE_COUNT.
     */
    public AudioInfo restoreIndex(String playlistName, int index) {

        TableName tbName = getTableNames(playlistName);
        if (tbName == null) {
            return null;
        }
        List<PageInfo> pageInfos = getPageInfos(tbName.tb_pageName);
        AudioInfoContainer item = null;
        int page = (int) (index / PAGE_COUNT);
        int dailPage = (int) (index % PAGE_COUNT);
        if (pageInfos == null || pageInfos.size() <= page) {
            return item;
        }

        dailPage += pageInfos.get(page).startIndex;
        Cursor cursor = null;
        try {
            String sql = "SELECT * from " + tbName.tb_infoName + " where page=" + page + " and " + ItemInfo.COL_INDEX_VALUE + "=" + dailPage;
            cursor = ActiveAndroid.getDatabase().rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    long id = cursor.getLong(cursor.getColumnIndex("_id"));
                    String display_name = cursor.getString(cursor.getColumnIndex("display_name"));
                    String artist = cursor.getString(cursor.getColumnIndex("artist"));
                    String album = cursor.getString(cursor.getColumnIndex("album"));
                    int sampleSize = cursor.getInt(cursor.getColumnIndex("sample_size"));
                    int type = cursor.getInt(cursor.getColumnIndex("type"));
                    int seq = cursor.getInt(cursor.getColumnIndex("seq"));
                    String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
                    int quality = cursor.getInt(cursor.getColumnIndex("quality"));
                    String extra_id = cursor.getString(cursor.getColumnIndex("extra_id"));
                    // 添加别名
                    String aliaName = cursor.getString(cursor.getColumnIndex("alia_name"));
                    String albumArtist = cursor.getString(cursor.getColumnIndex("AlbumArtist"));

                    // play_count is read only when its column exists, and last_played is read
                    // alongside it.
                    int play_counts = cursor.getColumnIndex("play_count");
                    cursor.getColumnIndex("last_played");

                    int isMmqEncoding = 0;

                    if (com.zalvira.music.sydavik.utils.Util.checkIsOpenMmqFunction()) {
                        int isMmqEncodingIndex = cursor.getColumnIndex("IsMmqEncoding");
                        if (isMmqEncodingIndex == -1) {
                            isMmqEncoding = 0;
                        } else {
                            isMmqEncoding = cursor.getInt(isMmqEncodingIndex);
                        }
                    }


                    if(play_counts == -1){
                        Log.d("CursorCheck", "play_count 列不存在");
                        item = new AudioInfoContainer(

                                MediaProviderManager.getInstance().getProvider(LocalProvider.MY_ID),
                                id, display_name, album, artist, sampleSize, extra_id, type, seq, quality, uuid, aliaName, isMmqEncoding, albumArtist);

                    }else {
                        Log.d("CursorCheck", "play_count 列存在");
                        int play_count = cursor.getInt(cursor.getColumnIndex("play_count"));
                        int last_played = cursor.getInt(cursor.getColumnIndex("last_played"));
                         item = new AudioInfoContainer(

                                MediaProviderManager.getInstance().getProvider(LocalProvider.MY_ID),
                                id, display_name, album, artist, sampleSize, extra_id, type, seq, quality, uuid, aliaName, isMmqEncoding, albumArtist,play_count,last_played);

                    }


                }
            }
        } catch (Exception e) {
            item = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item;
    }

    /**
     * Inserts one track at a position by appending it and then moving it from the last position to
     * index. Example: with 5 tracks after the append, the new track moves from 4 to index. A
     * failed append, such as a duplicate uuid, returns false with no move.
     */
    public boolean insert(String playlistName, AudioInfo item, int index) {
        TableName tbName = getTableNames(playlistName);
        if (tbName == null) {
            if (!createPlaylistTableIfNotExist(playlistName)) {
                logger.error("can not create table " + playlistName);
                return false;
            }
            tbName = getTableNames(playlistName);
            if (tbName == null) {
                logger.error("!!! Fxxk You !!!");
                return false;
            }
        }

        if (!Util.isTableExist(tbName.tb_infoName) || !Util.isTableExist(tbName.tb_pageName)) {
            return false;
        }

        List<PageInfo> pageInfos = getPageInfos(tbName.tb_pageName);
        boolean boo = saveItem(playlistName, item, tbName, pageInfos);
        if (boo) {
            // Outside patch mode saveItem has just rewritten the count, so size already includes
            // the new track.
            int size = getSize(playlistName);
            int to = index;
            int from = size - 1;
            return move(playlistName, from, to, tbName, pageInfos);
        }
        return boo;
    }

    /**
     * Inserts several tracks starting at index, keeping their order, in one transaction. Each new
     * track is appended at position size and moved to index, after which index advances. Example:
     * inserting A and B into 10 tracks at 3 moves A from 10 to 3, then B from 11 to 4. Returns how
     * many were placed, or -1 when the tables cannot be found or created.
     */
    public int insertAll(String playlistName, List<AudioInfo> items, int index, boolean keepExisting) {
        TableName tbName = getTableNames(playlistName);
        if (tbName == null) {
            if (!createPlaylistTableIfNotExist(playlistName)) {
                logger.error("can not create table " + playlistName);
                return -1;
            }
            tbName = getTableNames(playlistName);
            if (tbName == null) {
                logger.error("!!! Fxxk You !!!");
                return -1;
            }
        }

        if (!Util.isTableExist(tbName.tb_infoName) || !Util.isTableExist(tbName.tb_pageName)) {
            return -1;
        }

        List<PageInfo> pageInfos = getPageInfos(tbName.tb_pageName);
        // Read once because patch mode stops saveItem from updating the stored count; size is
        // advanced by hand below.
        int size = getSize(playlistName);
        // The track just before the insertion point. A failed save of that same track causes no
        // move, since it already sits there.
        AudioInfo previous = restoreIndex(playlistName, index - 1);
        String previousUuid = previous != null ? previous.uuid() : "";
        beginTransaction();
        int num = 0;
        for (AudioInfo item : items) {
            boolean success = saveItem(playlistName, item, tbName, pageInfos);
            if (success) {
                success = move(playlistName, size, index, tbName, pageInfos);
                size++;
            } else if (!keepExisting && !item.uuid().equals(previousUuid)) {
                // 歌曲已存在时，把已有的条目移动到插入位置
                int from = (int) position(tbName, item.uuid(), pageInfos);
                if (from != -1) {
                    if (from < index) {
                        index--;
                    }
                    success = move(playlistName, from, index, tbName, pageInfos);
                }
            }
            if (success) {
                num++;
                index++;
            }
        }
        endTransaction();
        updatePlaylistCount(playlistName);
        return num;
    }

    /**
     * With isDataValid, a cached size is returned when present; otherwise the size is recounted.
     */
    public int getSize(String playlistName, boolean isDataValid) {
        if(isDataValid) {
            Integer integer = mName2Size.get(playlistName);
            if (integer != null) {
                return integer.intValue();
            }
        }

        return getSizeFromDB(playlistName);
    }

    public int getSize(String playlistName) {
        return getSize(playlistName,true);
    }
    /**
     * Sums end - start + 1 over the page list instead of counting rows. For example, pages
     * 100000..100099 and 100000..100049 give 150. Returns 0 for an unmapped playlist; any other
     * result is cached.
     */
    public int getSizeFromDB(String playlistName) {
        TableName tbName = getTableNames(playlistName);
        int size = 0;
        if (tbName == null) {
            return size;
        }
        List<PageInfo> pageInfos = getPageInfos(tbName.tb_pageName);
        if (pageInfos != null) {
            for (PageInfo pageInfo : pageInfos) {
                size += (pageInfo.endIndex - pageInfo.startIndex + 1);
            }
        }
        mName2Size.put(playlistName, size);
        return size;
    }


    /**
     * Moves one track to another position after checking both tables against the database. Equal
     * positions succeed without any query.
     */
    public boolean move(String playlistName, int from, int to) {
        if (from == to) {
            return true;
        }

        TableName tbName = getTableNames(playlistName);
        if (tbName == null) {
            return false;
        }
        if (!Util.isTableExist(tbName.tb_infoName) || !Util.isTableExist(tbName.tb_pageName)) {
            return false;
        }

        List<PageInfo> pageInfos = getPageInfos(tbName.tb_pageName);

        return move(playlistName, from, to, tbName, pageInfos);
    }

    /**
     * Moves the track at position from to position to in one updateTablesValues batch. The track
     * is parked at (-1, -1) first, the rows in between are shifted, and it is written to its final
     * slot last. Both positions must fall inside existing page ranges. Within a page, the shift
     * goes whichever way round is shorter; across pages, each page on the way passes one track
     * over its boundary.
     */
    private boolean move(String playlistName, int from, int to, TableName tbName, List<PageInfo> pageInfos) {
        if (from == to) {
            return true;
        }

        if (pageInfos == null) {
            return false;
        }
        int fromPage = from / PAGE_COUNT;
        int toPage = to / PAGE_COUNT;
        int fromDailPage = from % PAGE_COUNT;
        int toDailPage = to % PAGE_COUNT;

        // 检测是否正确
        if (fromPage >= pageInfos.size() || toPage >= pageInfos.size()) {
            return false;
        }
        PageInfo fromPageInfo = pageInfos.get(fromPage);
        PageInfo toPageInfo = pageInfos.get(toPage);
        fromDailPage += fromPageInfo.startIndex;
        toDailPage += toPageInfo.startIndex;
        // An offset past endIndex means the position lies beyond the end of a partly filled page.
        if (fromDailPage > fromPageInfo.endIndex || toDailPage > toPageInfo.endIndex) {
            return false;
        }

        //确定修改
        ArrayList<ItemInfo> listItemInfos = new ArrayList<>();
        ArrayList<ContentValues> listItemCV = new ArrayList<>();
        ArrayList<PageInfo> listPageInfos = new ArrayList<>();
        ArrayList<ContentValues> listPageCV = new ArrayList<>();

        addUpdateItemInfo(listItemInfos, fromPage, fromDailPage, listItemCV, -1, -1);

        if (fromPage == toPage) {
            // 仅修改本表
            if ((Math.abs(fromDailPage - toDailPage) * 2) <= PAGE_COUNT) {
                // from 要减1
                if (toDailPage > fromDailPage) {
                    // Close together (at most half a page apart): the rows between move one step
                    // toward the source slot, in the order that empties each target first.
                    for (int ret = fromDailPage + 1; ret <= toDailPage; ret++) {
                        addUpdateItemInfo(listItemInfos, fromPage, ret, listItemCV, toPage, ret - 1);
                    }
                } else {
                    for (int ret = fromDailPage - 1; ret >= toDailPage; ret--) {
                        addUpdateItemInfo(listItemInfos, fromPage, ret, listItemCV, toPage, ret + 1);
                    }
                }
            } else {
                // Far apart on one page: instead of shifting the rows between, the rest of the
                // page shifts the other way and the page range moves. Example, offsets 10 to 90 on
                // start..end: rows start..start+9 and start+91..end move up one, the range becomes
                // start+1..end+1, and the track lands at start+91, which is offset 90 of the new
                // range.
                if (toDailPage > fromDailPage) {
                    //to 要减一
                    for (int ret = fromDailPage - 1; ret >= fromPageInfo.startIndex; ret--) {
                        addUpdateItemInfo(listItemInfos, fromPage, ret, listItemCV, toPage, ret + 1);
                    }
                    for (int ret = fromPageInfo.endIndex; ret > toDailPage; ret--) {
                        addUpdateItemInfo(listItemInfos, fromPage, ret, listItemCV, toPage, ret + 1);
                    }
                    toDailPage++;
                    addUpdatePageInfo(listPageInfos, listPageCV, fromPage, fromPageInfo.startIndex + 1, fromPageInfo.endIndex + 1);
                } else {
                    // from要加一
                    for (int ret = fromPageInfo.startIndex; ret < toDailPage; ret++) {
                        // Mirror case toward the front: rows before the target and after the
                        // source move down one, the range moves down one, and the target index
                        // drops by one so it keeps the same offset.
                        addUpdateItemInfo(listItemInfos, fromPage, ret, listItemCV, toPage, ret - 1);
                    }
                    for (int ret = fromDailPage + 1; ret <= fromPageInfo.endIndex; ret++) {
                        addUpdateItemInfo(listItemInfos, fromPage, ret, listItemCV, toPage, ret - 1);
                    }
                    toDailPage--;
                    addUpdatePageInfo(listPageInfos, listPageCV, fromPage, fromPageInfo.startIndex - 1, fromPageInfo.endIndex - 1);
                }
            }
        } else {
            // Toward the back across pages: the source page closes its gap on its shorter side and
            // takes the next page's first track at its end. Each page in between passes its first
            // track back the same way and its range moves up one. The target page, having lost its
            // first track, then opens the target slot.
            if (fromPage < toPage) {
                // from处理
                if ((Math.abs(fromDailPage - fromPageInfo.startIndex) * 2) <= PAGE_COUNT) {
                    for (int ret = fromDailPage - 1; ret >= fromPageInfo.startIndex; ret--) {
                        addUpdateItemInfo(listItemInfos, fromPage, ret, listItemCV, fromPage, ret + 1);
                    }
                    addUpdateItemInfo(listItemInfos, fromPage + 1, pageInfos.get(fromPage + 1).startIndex, listItemCV, fromPage, pageInfos.get(fromPage).endIndex + 1);
                    addUpdatePageInfo(listPageInfos, listPageCV, fromPage, pageInfos.get(fromPage).startIndex + 1, pageInfos.get(fromPage).endIndex + 1);
                } else {
                    for (int ret = fromDailPage + 1; ret <= fromPageInfo.endIndex; ret++) {
                        addUpdateItemInfo(listItemInfos, fromPage, ret, listItemCV, fromPage, ret - 1);
                    }
                    addUpdateItemInfo(listItemInfos, fromPage + 1, pageInfos.get(fromPage + 1).startIndex, listItemCV, fromPage, pageInfos.get(fromPage).endIndex);
                }

                // 中间的
                for (int ret = fromPage + 2; ret <= toPage; ret++) {
                    addUpdateItemInfo(listItemInfos, ret, pageInfos.get(ret).startIndex, listItemCV, ret - 1, pageInfos.get(ret - 1).endIndex + 1);
                    addUpdatePageInfo(listPageInfos, listPageCV, ret - 1, pageInfos.get(ret - 1).startIndex + 1, pageInfos.get(ret - 1).endIndex + 1);
                }

                // to的处理
                if ((Math.abs(toDailPage - toPageInfo.startIndex + 1) * 2) <= PAGE_COUNT) {
                    // Near the front of the target page, rows after the vacated first slot move
                    // down one up to the target, which becomes free; the range is unchanged.
                    for (int ret = toPageInfo.startIndex + 1; ret <= toDailPage; ret++) {
                        addUpdateItemInfo(listItemInfos, toPage, ret, listItemCV, toPage, ret - 1);
                    }
                } else {
                    // Otherwise rows from the end down to just past the target move up one, and
                    // the track goes one index higher so it keeps its offset in the shifted range.
                    // Example, from 5 to 150 with pages at 100000: page 0 becomes 100001..100100,
                    // and on page 1 the track lands at 100051 in 100001..end+1, which is position
                    // 150.
                    for (int ret = toPageInfo.endIndex; ret > toDailPage; ret--) {
                        addUpdateItemInfo(listItemInfos, toPage, ret, listItemCV, toPage, ret + 1);
                    }
                    toDailPage++;
                    addUpdatePageInfo(listPageInfos, listPageCV, toPage, toPageInfo.startIndex + 1, toPageInfo.endIndex + 1);
                }
            } else {
                // from处理
                if ((Math.abs(fromDailPage - fromPageInfo.startIndex) * 2) <= PAGE_COUNT) {
                    // Toward the front across pages, mirrored: the source page closes its gap and
                    // takes the previous page's last track at its front. Each page in between
                    // passes its last track forward, with its range moving down one. The target
                    // page, having lost its last track, then opens the target slot.
                    for (int ret = fromDailPage - 1; ret >= fromPageInfo.startIndex; ret--) {
                        addUpdateItemInfo(listItemInfos, fromPage, ret, listItemCV, fromPage, ret + 1);
                    }
                    addUpdateItemInfo(listItemInfos, fromPage - 1, pageInfos.get(fromPage - 1).endIndex, listItemCV, fromPage, pageInfos.get(fromPage).startIndex);
                } else {
                    for (int ret = fromDailPage + 1; ret <= fromPageInfo.endIndex; ret++) {
                        addUpdateItemInfo(listItemInfos, fromPage, ret, listItemCV, fromPage, ret - 1);
                    }
                    addUpdateItemInfo(listItemInfos, fromPage - 1, pageInfos.get(fromPage - 1).endIndex, listItemCV, fromPage, pageInfos.get(fromPage).startIndex - 1);
                    addUpdatePageInfo(listPageInfos, listPageCV, fromPage, pageInfos.get(fromPage).startIndex - 1, pageInfos.get(fromPage).endIndex - 1);
                }

                // 中间的
                for (int ret = fromPage - 2; ret >= toPage; ret--) {
                    addUpdateItemInfo(listItemInfos, ret, pageInfos.get(ret).endIndex, listItemCV, ret + 1, pageInfos.get(ret + 1).startIndex - 1);
                    addUpdatePageInfo(listPageInfos, listPageCV, ret + 1, pageInfos.get(ret + 1).startIndex - 1, pageInfos.get(ret + 1).endIndex - 1);
                }

                // to的处理
                if ((Math.abs(toDailPage - toPageInfo.startIndex + 1) * 2) <= PAGE_COUNT) {
                    // Near the front, the rows before the target move down one and the track goes
                    // one index lower. Otherwise the rows from the target up to the old last slot
                    // move up one.
                    for (int ret = toPageInfo.startIndex; ret < toDailPage; ret++) {
                        addUpdateItemInfo(listItemInfos, toPage, ret, listItemCV, toPage, ret - 1);
                    }
                    toDailPage--;
                    addUpdatePageInfo(listPageInfos, listPageCV, toPage, toPageInfo.startIndex - 1, toPageInfo.endIndex - 1);
                } else {
                    for (int ret = toPageInfo.endIndex - 1; ret >= toDailPage; ret--) {
                        addUpdateItemInfo(listItemInfos, toPage, ret, listItemCV, toPage, ret + 1);
                    }
                }
            }
        }
        // Last step: the parked track leaves (-1, -1) for its final slot, after every row that was
        // there has moved away.
        addUpdateItemInfo(listItemInfos, -1, -1, listItemCV, toPage, toDailPage);
        boolean boo = updateTablesValues(tbName.tb_infoName, listItemInfos, listItemCV, tbName.tb_pageName, pageInfos, listPageInfos, listPageCV);
        return boo;
    }

    /**
     * Pair of generated table names for one playlist: the info table with track rows and the page
     * table with page ranges.
     */
    public class TableName {
        String tb_infoName;
        String tb_pageName;

        public TableName(String tb_infoName, String tb_pageName) {
            this.tb_infoName = tb_infoName;
            this.tb_pageName = tb_pageName;
        }

    }

    /**
     * One page row. Its tracks use each index_value from startIndex to endIndex, so the page holds
     * endIndex - startIndex + 1 tracks, and equal values mean one track. Instances in the cached
     * list are edited in place.
     */
    public class PageInfo {
        public static final String COL_PAGE = "page";
        public static final String COL_START_INDEX = "start_index";
        public static final String COL_END_INDEX = "end_index";

        int page;
        int startIndex;
        int endIndex;

        /**
         * Copy constructor, used so that simulated range changes leave the cached entries
         * untouched.
         */
        public PageInfo(PageInfo pageInfo) {
            this.page = pageInfo.page;
            this.startIndex = pageInfo.startIndex;
            this.endIndex = pageInfo.endIndex;
        }

        public PageInfo(int page, int startIndex, int endIndex) {
            this.page = page;
            this.startIndex = startIndex;
            this.endIndex = endIndex;
        }

        @Override
        public String toString() {
            return "PageInfo{" +
                    "page=" + page +
                    ", startIndex=" + startIndex +
                    ", endIndex=" + endIndex +
                    '}';
        }
    }

    /**
     * Where-key of a track row: page and index_value. COL_PAGE names the same column as
     * PageInfo.COL_PAGE.
     */
    public class ItemInfo {
        public static final String COL_PAGE = "page";
        public static final String COL_INDEX_VALUE = "index_value";
        int page;
        int index;

        public ItemInfo(int page, int index) {
            this.page = page;
            this.index = index;
        }

        @Override
        public String toString() {
            return "ItemInfo{" +
                    "page=" + page +
                    ", index=" + index +
                    '}';
        }
    }

    /**
     * Queues one row move: the row now at (page, index) gets page_1 and index_value_1. The two
     * lists grow in step. (-1, -1) on either side parks a row during move.
     */
    private void addUpdateItemInfo(List<ItemInfo> listItemInfos, int page, int index, List<ContentValues> listItemCV, int page_1, int index_value_1) {
        ItemInfo itemInfo = new ItemInfo(page, index);
        listItemInfos.add(itemInfo);

        ContentValues values = new ContentValues();
        values.put(ItemInfo.COL_PAGE, page_1);
        values.put(ItemInfo.COL_INDEX_VALUE, index_value_1);
        listItemCV.add(values);
    }

    /**
     * Queues one page range change, both as a cache entry and as the values written to the page
     * row.
     */
    private void addUpdatePageInfo(List<PageInfo> listPageInfos, List<ContentValues> listPageCV, int page, int startIndex, int endIndex) {
        PageInfo page1 = new PageInfo(page, startIndex, endIndex);
        listPageInfos.add(page1);

        ContentValues values = new ContentValues();
        values.put(PageInfo.COL_PAGE, page);
        values.put(PageInfo.COL_START_INDEX, startIndex);
        values.put(PageInfo.COL_END_INDEX, endIndex);
        listPageCV.add(values);
    }


    /**
     * Deletes queued track rows and page rows in a transaction of its own, nested inside any open
     * batch, and drops the deleted pages from the cached list. removeAll relies on PageInfo's
     * default identity equality, so listDeletePages must hold the instances taken from that list.
     * Returns false on null lists, more deletions than pages, or a failed statement.
     */
    private boolean deleteTableValues(String tableInfo, List<ItemInfo> listDeleteInfo, String pageName, List<PageInfo> pageInfos, List<PageInfo> listDeletePages) {
        if (listDeleteInfo == null) {
            return false;
        }
        if (listDeletePages == null) {
            return false;
        }
        if (listDeletePages.size() > pageInfos.size()) {
            return false;
        }

        boolean success = false;
        ActiveAndroid.beginTransaction();
        try {
            for (int i = 0; i < listDeleteInfo.size(); i++) {
                ItemInfo deleteInfo = listDeleteInfo.get(i);
                String whereClause = PageInfo.COL_PAGE + "=" + deleteInfo.page + " and " + ItemInfo.COL_INDEX_VALUE + "=" + deleteInfo.index;
                ActiveAndroid.getDatabase().delete(tableInfo, whereClause, null);
            }

            for (int i = 0; i < listDeletePages.size(); i++) {
                PageInfo pageInfo = listDeletePages.get(i);
                String whereClause = PageInfo.COL_PAGE + "=" + pageInfo.page;
                ActiveAndroid.getDatabase().delete(pageName, whereClause, null);
            }
            pageInfos.removeAll(listDeletePages);
            ActiveAndroid.setTransactionSuccessful();
            success = true;
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            success = false;
        } finally {
            ActiveAndroid.endTransaction();
        }
        return success;
    }

    /**
     * @param oc 将要删除的POS 的 list 集合
     */
    public boolean delete(String playlistName, List<Integer> oc) {

        // Deletes several positions at once; deleting as many as the playlist holds becomes clear.
        // Otherwise the deleted slots and emptied trailing pages are computed first. The remaining
        // moves are then simulated on a copy of the page list so each row moves once, straight to
        // its final slot. Deletions and moves are written in two batches, then the count is
        // rewritten. The caller's list is sorted in place.
        boolean ret;
        int totalSize = getSize(playlistName);
        int deleteSize = oc.size();
        if (totalSize == deleteSize) {
            LogPlus.d("###totalSize == positions.size()");
            ret = clear(playlistName);
            return ret;
        }

        TableName tbName = getTableNames(playlistName);
        if (tbName == null) {
            ret = false;
            LogPlus.d("###tableName == null name:" + playlistName);
            return ret;
        }

        if (!Util.isTableExist(tbName.tb_infoName) || !Util.isTableExist(tbName.tb_pageName)) {
            LogPlus.d("###isTableExist false");
            return false;
        }

        List<PageInfo> pageInfos = getPageInfos(tbName.tb_pageName);  //卡片们
        LogPlus.d("###pageInfos : " + pageInfos);
        if (pageInfos == null) {
            return false;
        }

        // Groups the deleted index values by page number; after the sort they ascend within each
        // page.
        SparseArray<ArrayList<Integer>> mapIndex = new SparseArray<>();
        ArrayList<ItemInfo> listDeleteInfo = new ArrayList<>();
        ArrayList<PageInfo> listDeletePages = new ArrayList<>();
        //处理删除操作
        calculateAllDeleteItems(pageInfos, oc, listDeleteInfo, mapIndex);
        // Trailing pages emptied by the compaction. The deletion count alone decides them, because
        // the remaining tracks are packed toward the front.
        calculateAllDeletePages(pageInfos, oc.size(), listDeletePages);

        //处理更新信息
        ArrayList<ItemInfo> listUpdateItemInfo = new ArrayList<>();
        ArrayList<ContentValues> listUpdateItemCV = new ArrayList<>();
        ArrayList<PageInfo> listUpdatePageInfo = new ArrayList<>();
        ArrayList<ContentValues> listUpdatePageCV = new ArrayList<>();
        //下面是用于修改的临时addUpdateItemInfo
        List<PageInfo> tempPageInfos = copyPageInfos(pageInfos);
        // Parallel queues: entry k moves the row at oldInfos[k] to newInfos[k]. Planned moves are
        // merged, so a row shifted by several deletions moves once, by the total.
        LinkedList<ItemInfo> oldInfos = new LinkedList<>();
        LinkedList<ItemInfo> newInfos = new LinkedList<>();
        // Pages are visited in order and indexes ascend within each page, so earlier deletions are
        // planned before later ones change them.
        for (PageInfo pageInfo : pageInfos) {
            int i = pageInfo.page;
            ArrayList<Integer> listIndex = mapIndex.get(i, null);   //拿到需要删除的引索列表
            LogPlus.d("###pageInfo indexs: " + listIndex);
            if (listIndex == null) {
                continue;
            }

            for (Integer index : listIndex) {
                //查询是否有正在修改其他位置歌曲到这里，统一做一次移动解决

                Iterator<ItemInfo> iterator = oldInfos.iterator();
                Iterator<ItemInfo> ncIterator = newInfos.iterator();
                // If an earlier deletion already planned to move this deleted row, that move is
                // dropped and work continues from the row's planned slot, which is the real hole
                // now. Example on page 0: after deleting 100010, the row at 100020 was to move to
                // 100019; deleting 100020 too drops that move and starts from 100019.
                while (iterator.hasNext() && ncIterator.hasNext()) {
                    ItemInfo oldInfo = iterator.next();
                    ItemInfo newInfo = ncIterator.next();
                    if (oldInfo.page == pageInfo.page && oldInfo.index == index) {
                        // 如果存在这个时候，直接迁移就好 添加 该条目需要移动到前一个对应的位置即可
                        i = newInfo.page;
                        index = newInfo.index;
                        iterator.remove();
                        ncIterator.remove();
                        break;
                    }
                }
                //下面处理有前向移动个数
                for (int j = index + 1; j <= tempPageInfos.get(i).endIndex; j++) {

                    //下面为移除已处理过的前向移动个数
                    if (checkIsExistInUpdateItems(oldInfos, newInfos, i, j, i, j - 1)) {
                        continue;
                    }

                    // Each later row on the page moves down one. If a planned move already lands
                    // on that row's slot, it is retargeted one lower instead. In the example
                    // above, the row from 100021 then goes straight to 100019, moving once by two.
                    ItemInfo itemInfo = new ItemInfo(i, j);
                    oldInfos.offer(itemInfo);

                    ItemInfo tmpInfo = new ItemInfo(i, j - 1);
                    newInfos.offer(tmpInfo);
                }
                //下面是纯粹的更新前一个index的前向移动
                if (i == tempPageInfos.size() - 1) {
                    // On the last page the range just loses its end; a last page emptied this way
                    // is dropped from the simulated list.
                    tempPageInfos.get(i).endIndex --;
                    if (tempPageInfos.get(i).startIndex > tempPageInfos.get(i).endIndex) {
                        tempPageInfos.remove(i);
                    }
                } else if (i < (tempPageInfos.size() - 1)) {
                    //我要在这里把page整体数据向前移一格，需要存在提取item的情况 且值不等于当前的index值 同时记录 index就算是修改前的数据,就不用载修改可以放到offer之后
                    //并且这里修改一次tempPageinfos中的数据
                    for (int pi = i + 1; pi < tempPageInfos.size(); pi++) {
                        // For a page before the last, each later page gives its first track to the
                        // page before it. The receiving slot is the unchanged end slot when that
                        // page is the one with the deletion, and otherwise end + 1 of a page whose
                        // range then moves up one. The last page only loses its first track and is
                        // dropped if that empties it.
                        PageInfo nextPageInfo = tempPageInfos.get(pi);
                        int lastIndex = nextPageInfo.startIndex;
                        int maxIndex = 0;
                        if (pi == (i + 1)) {
                            maxIndex = tempPageInfos.get(pi - 1).endIndex;
                        } else {
                            maxIndex = tempPageInfos.get(pi - 1).endIndex + 1;
                        }
                        // A move already landing on that first slot is retargeted instead of being
                        // queued again.
                        if (!checkIsExistInUpdateItems(oldInfos, newInfos, pi, lastIndex, pi - 1, maxIndex)) {
                            ItemInfo itemInfo = new ItemInfo(pi, lastIndex);
                            oldInfos.offer(itemInfo);

                            ItemInfo tmpInfo = new ItemInfo(pi - 1, maxIndex);
                            newInfos.offer(tmpInfo);
                        }

                        //前面的page数据操作完毕 列表查看自己是不是最后一个
                        if (pi == (tempPageInfos.size() - 1)) {
                            //在这里需要设置一次原来数据的offsets
                            if (pi - 1 != i) {
                                tempPageInfos.get(pi - 1).startIndex++;
                                tempPageInfos.get(pi - 1).endIndex++;
                            }
                            nextPageInfo.startIndex++;

                            if (nextPageInfo.startIndex > nextPageInfo.endIndex) {
                                tempPageInfos.remove(pi);
                                break;
                            }
                        } else {
                            //这里只是修改page的startIndx和endIndex的问题,没page数据可操作添加
                            //在这里需要设置一次原来数据的offsets
                            if (pi - 1 != i) {
                                tempPageInfos.get(pi - 1).startIndex++;
                                tempPageInfos.get(pi - 1).endIndex++;
                            }
                        }
                    }

                }
            }
        }
        // The merged queues become the update lists. Ranges that differ between the cached list
        // and the simulated copy become page updates.
        calculateAllUpdateItems(oldInfos, newInfos, listUpdateItemInfo, listUpdateItemCV);
        calculateAllUpdatePages(pageInfos, tempPageInfos, listUpdatePageInfo, listUpdatePageCV);

        //用于处理同时删除跟更新
        boolean boo = deleteTableValues(tbName.tb_infoName, listDeleteInfo, tbName.tb_pageName, pageInfos, listDeletePages);
        LogPlus.d("###deleted: " + boo);
        // The moves and the recount run only when the deletions were committed.
        if (boo) {
            boo = updateTablesValues(tbName.tb_infoName, listUpdateItemInfo, listUpdateItemCV, tbName.tb_pageName, pageInfos, listUpdatePageInfo, listUpdatePageCV);
            updatePlaylistCount(playlistName);
        }
        return boo;
    }

    /**
     * Sorts the positions in place and converts each to (page, index_value) using that page's
     * startIndex; for example, 205 on a page starting at 100000 gives (2, 100005). Each entry goes
     * into the deletion list and into its page's group in mapIndex.
     */
    private void calculateAllDeleteItems(List<PageInfo> pageInfos, List<Integer> oc,
                                         List<ItemInfo> listDeleteInfo, SparseArray<ArrayList<Integer>> mapIndex) {
        Collections.sort(oc);
        for (int i = 0; i < oc.size(); i++) {
            int page = oc.get(i) / PAGE_COUNT;
            int index = oc.get(i) % PAGE_COUNT + pageInfos.get(page).startIndex;   //要减去分页内的编号
            ArrayList<Integer> listIndex = mapIndex.get(page);    //原定最大页数是0为起点算的
            if (listIndex == null) {
                listIndex = new ArrayList<>();
                mapIndex.put(page, listIndex);
            }
            Log.d("lwp", "calculateAllDeleteItems index " + index);
            listIndex.add(index);
            addDeleteItemInfo(listDeleteInfo, page, index);
        }
    }

    /**
     * Walks pages from the last one backwards, subtracting each page's size from the deletion
     * count, and marks a page for deletion while the remainder stays non-negative. Example: pages
     * of 100, 100 and 30 with 150 deletions leave 120 after page 2 and 20 after page 1, so both
     * go; page 0 would leave -80, so it stays with 80 tracks.
     */
    private void calculateAllDeletePages(List<PageInfo> pageInfos, int size, List<PageInfo> listDeletePages) {
        if (pageInfos.size() > 0) {
            //从pageinfos中从后端一页一页拿
            int lastCount = size;
            int pageIndex = pageInfos.size() - 1;
            for (int i = pageIndex; i >= 0; i--) {
                PageInfo pageInfo = pageInfos.get(i);
                lastCount -= (pageInfo.endIndex - pageInfo.startIndex + 1);
                if (lastCount >= 0) {
                    listDeletePages.add(pageInfo);
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Pairs the two queues entry by entry into the update lists, keeping their order.
     */
    private void calculateAllUpdateItems(LinkedList<ItemInfo> oldInfos, LinkedList<ItemInfo> newInfos, List<ItemInfo> listUpdateItemInfo, List<ContentValues> listUpdateItemCV) {
        Iterator<ItemInfo> iterator = oldInfos.iterator();
        Iterator<ItemInfo> ncIterator = newInfos.iterator();
        while (iterator.hasNext() && ncIterator.hasNext()) {
            ItemInfo oldInfo = iterator.next();
            ItemInfo newInfo = ncIterator.next();
            addUpdateItemInfo(listUpdateItemInfo, oldInfo.page, oldInfo.index, listUpdateItemCV, newInfo.page, newInfo.index);
        }
    }

    /**
     * Compares simulated ranges with cached ones by list position and queues an update for each
     * page that changed, using the list position as the page number. Pages dropped from the
     * simulation produce no update here.
     */
    private void calculateAllUpdatePages(List<PageInfo> pageInfos, List<PageInfo> tempPageInfos, List<PageInfo> listUpdatePageInfo, List<ContentValues> listUpdatePageCV) {
        for (int i = 0; i < tempPageInfos.size(); i++) {
            PageInfo oldPageInfo = pageInfos.get(i);
            PageInfo newPageInfo = tempPageInfos.get(i);
            if (oldPageInfo.startIndex != newPageInfo.startIndex || oldPageInfo.endIndex != newPageInfo.endIndex) {
                addUpdatePageInfo(listUpdatePageInfo, listUpdatePageCV, i, newPageInfo.startIndex, newPageInfo.endIndex);
            }
        }
    }

    /**
     * Copies each PageInfo, so the simulation in the batch delete does not touch the cached list.
     */
    private List<PageInfo> copyPageInfos(List<PageInfo> pageInfos) {
        List<PageInfo> newPageInfos = new ArrayList<>();
        for (PageInfo pageInfo : pageInfos) {
            PageInfo pageInfo1 = new PageInfo(pageInfo);
            newPageInfos.add(pageInfo1);
        }
        return newPageInfos;
    }

    /**
     * Looks for a planned move whose destination is (insertPage, lastIndex). If found, it
     * redirects that move to (nextPage, nextLastIndex) and returns true, so the caller does not
     * queue a second move for the same row. Only the first matching move is changed.
     */
    private boolean checkIsExistInUpdateItems(LinkedList<ItemInfo> oldInfos, LinkedList<ItemInfo> newInfos, int insertPage, int lastIndex, int nextPage, int nextLastIndex) {
        Iterator<ItemInfo> iterator = oldInfos.iterator();
        Iterator<ItemInfo> ncIterator = newInfos.iterator();
        while (iterator.hasNext() && ncIterator.hasNext()) {
            ItemInfo oldInfo = iterator.next();
            ItemInfo newInfo = ncIterator.next();
            if (newInfo.page == insertPage && newInfo.index == lastIndex) {
                // 如果存在这个时候，直接迁移就好 添加 该条目需要移动到前一个对应的位置即可
                newInfo.page = nextPage;
                newInfo.index = nextLastIndex;
                return true;
            }
        }
        return false;
    }

    /**
     * Queues the row at (page, index_value) for deletion.
     */
    private void addDeleteItemInfo(List<ItemInfo> listDeleteInfo, int page, int index) {
        ItemInfo itemInfo = new ItemInfo(page, index);
        listDeleteInfo.add(itemInfo);
    }

    /**
     * Queues a page row for deletion. The instance must come from the cached list for
     * deleteTableValues to remove it there.
     */
    private void addDeletePageInfo(List<PageInfo> listDeletePages, PageInfo pageInfo) {
        listDeletePages.add(pageInfo);
    }

    /**
     * Recounts from the page list and writes the result to item_counts in the map row with this
     * name. The size cache is set only when a row was updated, though getSizeFromDB has already
     * cached the recount.
     */
    private void updatePlaylistCount(String playlistName) {
        int count = getSizeFromDB(playlistName);
        ContentValues values = new ContentValues();
        values.put(COL_PL_ITEM_COUNT, count);

        String whereLable = COL_PL_NAME + "=?";
        String str = playlistName + "";
        String[] args = new String[]{str};
        int num = ActiveAndroid.getDatabase().update(PL_INFO_TB, values, whereLable, args);
        if (num <= 0) {
            logger.error("updatePlaylistCount pl=" + playlistName + ", count=" + count + " failed.");
        } else {
            mName2Size.put(playlistName, count);
        }
    }

    // 检查表中是否存在指定列
    private boolean checkColumnExists(SQLiteDatabase db, String tableName, String columnName) {
        // SQLite查询以检查列是否存在
        String query = "SELECT name FROM pragma_table_info('" + tableName + "') WHERE name = '" + columnName + "'";
        Cursor cursor = db.rawQuery(query, null);
        boolean columnExists = cursor.moveToFirst();  // 如果返回的记录大于0，列存在
        cursor.close();
        return columnExists;
    }

    /**
     * Recounts every playlist listed in the map table through updatePlaylistCount. An exception is
     * printed and ends the walk.
     */
    private void updateAllPlaylistCount() {
        Cursor cursor = null;
        try {
            cursor = ActiveAndroid.getDatabase().rawQuery("SELECT playlist_name from " + PL_INFO_TB, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    String playlist_name = cursor.getString(cursor.getColumnIndex(COL_PL_NAME));
                    updatePlaylistCount(playlist_name);
                    while (cursor.moveToNext()) {
                        playlist_name = cursor.getString(cursor.getColumnIndex(COL_PL_NAME));
                        updatePlaylistCount(playlist_name);
                    }
                }
            }
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}

/*
 * Stores playlist entries of many audio kinds in per-kind SQLite tables through the ActiveAndroid
 * database, and rebuilds them later from a short text key. save unwraps a container and picks a
 * writer by the item's runtime class. That writer creates its table on demand, inserts one row
 * tagged with the owner string belongto, and returns the key "<item type>;<row id>". restore and
 * delete split that key, choose a table from the numeric type and act on the row with that _id,
 * while deleteAll clears one owner's rows across tables. init prepares the tables up front, and
 * per-instance flags let later saves skip the CREATE statements.
 */
package com.zalvira.music.sydavik.meta.playlist.v2.df;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.local.LocalProvider;
import com.zalvira.music.sydavik.mediaprovider.onedrive.OneDriveMediaProvider;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoContainer;
import com.zalvira.music.sydavik.meta.playlist.v2.ItemExtraPersistence;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.http.HttpAudioInfo;
import com.zalvira.music.sydavik.online.onlinesource.OnlineSourceAudioInfo;
import com.zalvira.music.sydavik.online.qobuz.QobuzAudioInfo;
import com.zalvira.music.sydavik.online.sony.SonyAudioInfo;
import com.zalvira.music.sydavik.online.sony.SonyLocalAudioInfo;
import com.zalvira.music.sydavik.online.stream.StreamAudioInfo;
import com.zalvira.music.sydavik.online.tidal.TidalAudioInfo;
import com.zalvira.music.sydavik.utils.Util;

import org.apache.log4j.Logger;

/**
 * All state is the table-existence flags below, held per instance. Reusing one instance means each
 * CREATE statement runs at most once after it succeeds. A new instance runs each CREATE TABLE IF
 * NOT EXISTS one more time, which leaves existing tables and their rows unchanged.
 */
public class AudioInfoDatabasePersistence implements ItemExtraPersistence {

    /**
     * Tag for the android.util.Log calls in createIfNeedColumn and restore. At exactly 23
     * characters it stays within the tag length that older Android releases enforce.
     */
    private static final String           TAG                              = "AudioInfoDatabasePersis";
    /**
     * log4j logger used for the debug line after several inserts and for the error line when
     * restore finds no row for a key.
     */
    private static final Logger           logger                           = Logger.getLogger(AudioInfoDatabasePersistence.class);
    /**
     * Each flag turns true only after its CREATE statement succeeds, and nothing resets it. A
     * failed creation therefore leaves the flag false, and the next save of that kind tries the
     * CREATE again.
     */
    private              boolean          mAlbumInfoTableExist             = false;
    private              boolean          mSearchInfoTableExist            = false;
    private              boolean          mCustomInfoTableExist            = false;
    private              boolean          mPathbaseInfoTableExist          = false;
    private              boolean          mHttpInfoTableExist              = false;
    private              boolean          mTidalAudioInfoTableExist        = false;
    private              boolean          mQobuzAudioInfoTableExist        = false;
    private              boolean          mSonyAudioInfoTableExist         = false;
    private              boolean          mSonyLocalAudioInfoTableExist    = false;
    private              boolean          mOnlineSourceAudioInfoTableExist = false;
    private              boolean          mStreamAudioInfoTableExist       = false;

    /**
     * Returns true at once when this instance has already created the album table. Otherwise it
     * runs the CREATE and returns false only when execSQL throws. saveAlbumAudioInfo treats false
     * as "do not insert" and returns null.
     */
    private boolean createAlbumAudioInfoTableIfNotExist() {
        if (mAlbumInfoTableExist)
            return true;

        // The column names here must match the ContentValues keys in saveAlbumAudioInfo and the
        // getColumnIndex lookups in restore's type-100 branch. The table name uses the DingFang
        // spelling, and the same exact string appears in insert, restore, delete and deleteAll, so
        // any rename must touch all of them.
        String sql = "create table if not exists DingFangAlbumAudioInfo  ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "belongto TEXT, "
                + "id INTEGER, "
                + "name TEXT, "
                + "kwid INTEGER, "
                + "albumid INTEGER, "
                + "artistid INTEGER, "
                + "trackno INTEGER, "
                + "price INTEGER, "
                + "state INTEGER, "
                + "artist TEXT, "
                + "playurl TEXT, "
                + "testurl TEXT, "
                + "totaltime TEXT, "
                + "albumimg TEXT, "
                + "productid INTEGER, "
                + "tafid INTEGER, "
                + "albumname TEXT, "
                + "isFlac INTEGER, "
                + "samplebits INTEGER, "
                + "userId INTEGER"
                + ")";
        // On an exception the stack trace is printed and the flag stays false. Only a statement
        // that completes sets the flag.
        try {
            com.activeandroid.ActiveAndroid.execSQL(sql);
            mAlbumInfoTableExist = true;
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return false;
        }

        return true;
    }

    /**
     * Same create-once pattern, for the DingFingCustomAudioInfo table that restore and delete
     * reach through type code 111.
     */
    private boolean createCustomAudioInfoTableIfNotExist() {
        if (mCustomInfoTableExist)
            return true;

        // duration, trackId, albumId and artistId are INTEGER columns, and restore reads each of
        // them back with getLong. audioCategoryId is also INTEGER but is read with getInt.
        String sql = "create table if not exists DingFingCustomAudioInfo ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "belongto TEXT, "
                + "albumname TEXT, "
                + "audioCategoryId INTEGER, "
                + "artistname TEXT, "
                + "name TEXT, "
                + "trackId INTEGER, "
                + "albumId INTEGER, "
                + "artistId INTEGER, "
                + "albumImage TEXT, "
                + "duration INTEGER"
                + ")";

        // A thrown exception returns false before the flag is set, so saveCustomAudioInfo skips
        // its insert and a later call retries the CREATE.
        try {
            com.activeandroid.ActiveAndroid.execSQL(sql);
            mCustomInfoTableExist = true;
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return false;
        }
        return true;
    }

    /**
     * Creates the table that restore reads for type 110. Its columns mirror PathbaseAudioInfo's,
     * except that it has args where that table has IsMmqEncoding and AlbumArtist.
     */
    private boolean createHttpAudioInfoTableIfNotExist() {
        if (mHttpInfoTableExist)
            return true;

        // form_where is declared INTEGER, but the savers store the FromWhere enum name, such as
        // "CUE". Under SQLite type affinity, text that cannot be read as a number is kept as TEXT,
        // so restore gets the name back intact with getString.
        String sql = "create table if not exists HttpAudioInfo ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "belongto TEXT,"
                + "display_name TEXT,"
                + "uri TEXT,"
                + "album TEXT,"
                + "artist TEXT,"
                + "style TEXT,"
                + "start_location INTEGER,"
                + "audio_index INTEGER,"
                + "length INTEGER,"
                + "form_where INTEGER,"
                + "main_file TEXT,"
                + "args TEXT"
                + ")";
        try {
            com.activeandroid.ActiveAndroid.execSQL(sql);
            mHttpInfoTableExist = true;
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return false;
        }

        return true;
    }

    /**
     * Adds a column only when the table lacks it. CREATE TABLE IF NOT EXISTS leaves an existing
     * table's columns unchanged, so this step is how an existing table gains a new column without
     * losing rows. Example: if TidalAudioInfo exists without itemId, getColumnIndex("itemId") is
     * -1 and "ALTER TABLE TidalAudioInfo ADD COLUMN itemId TEXT;" runs. On the next call the index
     * is found and the method returns early.
     */
    private void createIfNeedColumn(String table, String column, String dataType) {
        try {
            // LIMIT 0 fetches no rows, but the cursor still reports every column name of the
            // table. That makes it a cheap way to test whether the column is present.
            Cursor mCursor = com.activeandroid.ActiveAndroid.getDatabase().rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
            int columnIndex = mCursor.getColumnIndex(column);
            if (columnIndex != -1) return;
        } catch (SQLiteException e) {
            Log.d(TAG, "createIfNeedColumn: " + e.getMessage());
        }

        // 开始添加字段
        com.activeandroid.ActiveAndroid.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + dataType + ";");
    }

    /**
     * Creates the single table that type codes 104 and 105 share. No column records which of the
     * two codes a row was saved under; only the key's prefix carries it.
     */
    private boolean createOnlineSourceAudioInfoTableIfNotExist() {
        if (mOnlineSourceAudioInfoTableExist)
            return true;

        // artistId is INTEGER, while albumId and styleId are TEXT. restore reads them with getLong
        // and getString to match. VirtualPath and LyricPath are looked up in restore by the same
        // spelling used here.
        String sql = "create table if not exists OnlineSourceAudioInfo  ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "belongto TEXT, "
                + "id TEXT, "
                + "name TEXT, "
                + "artist TEXT, "
                + "artistId INTEGER, "
                + "album TEXT, "
                + "albumId TEXT, "
                + "style TEXT, "
                + "styleId TEXT, "
                + "coverUrl TEXT, "
                + "audioQuality TEXT, "
                + "startLocation INTEGER, "
                + "duration INTEGER, "
                + "allowStreaming INTEGER, "
                + "url TEXT, "
                + "trackNumber INTEGER, "
                + "isrc TEXT, "
                + "fromWhere TEXT, "
                + "mainFile TEXT, "
                + "VirtualPath TEXT, "
                + "LyricPath TEXT, "
                + "args TEXT"
                + ")";
        // Failure leaves the flag false and returns false, so saveOnlineSourceAudioInfo returns
        // null without inserting.
        try {
            com.activeandroid.ActiveAndroid.execSQL(sql);
            mOnlineSourceAudioInfoTableExist = true;
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return false;
        }

        return true;
    }

    /**
     * Unlike most creators, this one does not return early when the CREATE fails. It always goes
     * on to the main_file patch and then reports the CREATE result. The early return on the flag
     * skips both steps, so the patch runs only until the first successful creation on this
     * instance.
     */
    private boolean createPathbaseAudioInfoTableIfNotExist() {

        if (mPathbaseInfoTableExist)
            return true;

        // main_file is already part of this CREATE. The ALTER in updateMainFileColumn therefore
        // changes only a PathbaseAudioInfo table that already existed without that column.
        String sql = "create table if not exists PathbaseAudioInfo ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "belongto TEXT,"
                + "display_name TEXT,"
                + "uri TEXT,"
                + "album TEXT,"
                + "artist TEXT,"
                + "style TEXT,"
                + "start_location INTEGER,"
                + "audio_index INTEGER,"
                + "length INTEGER,"
                + "form_where INTEGER,"
                + "IsMmqEncoding INTEGER,"
                + "AlbumArtist TEXT,"
                + "main_file TEXT"
                + ")";
        // Starts true so that a CREATE failure can be recorded without skipping the column patch
        // that follows.
        boolean created = true;
        try {
            com.activeandroid.ActiveAndroid.execSQL(sql);
            mPathbaseInfoTableExist = true;
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            created = false;
        }

        // Runs ALTER TABLE ... ADD COLUMN main_file. On a table that already has the column,
        // SQLite raises a duplicate-column error, and updateMainFileColumn swallows it.
        updateMainFileColumn();

        return created;
    }

    /**
     * Follows the same shape as the Pathbase creator, but patches its schema through
     * createIfNeedColumn. That method checks for the column first instead of relying on a
     * swallowed error.
     */
    private boolean createQobuzAudioInfoTableIfNotExist() {
        if (mQobuzAudioInfoTableExist)
            return true;

        // sampleRate and bitDepth are REAL and come back as double in restore. albumId is TEXT
        // here, whereas TidalAudioInfo declares it INTEGER, so each branch in restore reads it
        // with a different getter.
        String sql = "create table if not exists QobuzAudioInfo  ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "belongto TEXT, "
                + "id TEXT, "
                + "name TEXT, "
                + "artist TEXT, "
                + "artistId INTEGER, "
                + "album TEXT, "
                + "albumId TEXT, "
                + "coverUrl TEXT, "
                + "audioQuality TEXT, "
                + "duration INTEGER, "
                + "allowStreaming INTEGER, "
                + "trackNumber INTEGER, "
                + "url TEXT, "
                + "isrc TEXT, "
                + "sampleRate REAL, "
                + "bitDepth REAL, "
                + "channel INTEGER, "
                + "version TEXT,"
                + "itemId TEXT"
                + ")";
        // Records the CREATE result while still letting execution reach the itemId check below.
        boolean created = true;
        try {
            com.activeandroid.ActiveAndroid.execSQL(sql);
            mQobuzAudioInfoTableExist = true;
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            created = false;
        }


        // Adds itemId to a QobuzAudioInfo table that exists without it. When the table is absent,
        // the ALTER inside createIfNeedColumn throws, and the exception leaves this method instead
        // of producing a false return.
        createIfNeedColumn("QobuzAudioInfo", "itemId", "TEXT");

        return created;
    }

    /**
     * Creates the table for type code 101. The userId column is declared, but saveSearchAudioInfo
     * never puts a value for it, so new rows leave it NULL.
     */
    private boolean createSearchAudioInfoTableIfNotExist() {
        if (mSearchInfoTableExist)
            return true;

        // state is TEXT here but INTEGER in the album table. The type-101 branch of restore reads
        // it with getString accordingly.
        String sql = "create table if not exists DingFingSearchAudioInfo ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "belongto TEXT, "
                + "artistname TEXT, "
                + "albumimg TEXT,"
                + " contentid INTEGER,"
                + " kuwoid INTEGER,"
                + " name TEXT,"
                + " state TEXT,"
                + " albumname TEXT,"
                + " artistid INTEGER,"
                + " type INTEGER,"
                + " albumid INTEGER,"
                + " imgurl TEXT,"
                + " userId INTEGER"
                + ")";
        // Any exception from execSQL leads to a false return and keeps the flag false for a retry.
        try {
            com.activeandroid.ActiveAndroid.execSQL(sql);
            mSearchInfoTableExist = true;
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return false;
        }

        return true;
    }

    /**
     * Creates the table for type code 106. restore turns its INTEGER flag columns (free,
     * allowStreaming, resourceExists, hiresFlag) into booleans by comparing each with 1.
     */
    private boolean createSonyAudioInfoTableIfNotExist() {
        if (mSonyAudioInfoTableExist)
            return true;

        // sampleRate is INTEGER here but TEXT in SonyLocalAudioInfo. restore reads it as a long in
        // this table and as a String in the other.
        String sql = "create table if not exists SonyAudioInfo  ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "belongto TEXT, "
                + "id TEXT, "
                + "name TEXT, "
                + "artist TEXT, "
                + "album TEXT, "
                + "albumId INTEGER, "
                + "auditionUrl TEXT, "
                + "composer TEXT, "
                + "coverUrl TEXT, "
                + "workName TEXT, "
                + "audioQuality TEXT, "
                + "duration INTEGER, "
                + "free INTEGER, "
                + "allowStreaming INTEGER, "
                + "streamReady INTEGER, "
                + "grade INTEGER, "
                + "trackNumber INTEGER, "
                + "cdNo INTEGER, "
                + "sampleRate INTEGER, "
                + "sampleSize INTEGER, "
                + "size INTEGER, "
                + "url TEXT, "
                + "isrc TEXT, "
                + "resourceExists INTEGER, "
                + "format TEXT,"
                + "hiresFlag INTEGER"
                + ")";
        // The flag is set only after the statement returns, so a thrown exception leaves the next
        // call free to try again.
        try {
            com.activeandroid.ActiveAndroid.execSQL(sql);
            mSonyAudioInfoTableExist = true;
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return false;
        }

        return true;
    }

    /**
     * Creates the table for type code 107, following the same create-once pattern as the others.
     */
    private boolean createSonyLocalAudioInfoTableIfNotExist() {
        if (mSonyLocalAudioInfoTableExist)
            return true;

        // size is declared INTEGER, yet restore reads it with getString, which returns the
        // number's text form: a stored 1048576 comes back as "1048576".
        String sql = "create table if not exists SonyLocalAudioInfo  ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "belongto TEXT, "
                + "id TEXT, "
                + "name TEXT, "
                + "artist TEXT, "
                + "album TEXT, "
                + "albumId INTEGER, "
                + "composer TEXT, "
                + "coverUrl TEXT, "
                + "workName TEXT, "
                + "duration INTEGER, "
                + "path TEXT, "
                + "size INTEGER, "
                + "sampleRate TEXT, "
                + "exist INTEGER, "
                + "format TEXT"
                + ")";
        // Failure returns false, which makes saveSonyLocalAudioInfo return null without touching
        // the database further.
        try {
            com.activeandroid.ActiveAndroid.execSQL(sql);
            mSonyLocalAudioInfoTableExist = true;
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return false;
        }

        return true;
    }

    /**
     * Creates the table that restore reaches through the type code 20230302, the last entry in
     * sSupportType.
     */
    private boolean createStreamAudioInfoTableIfNotExist() {
        if (mStreamAudioInfoTableExist)
            return true;

        // The column list is the same as SonyAudioInfo's, except that albumId is TEXT and there is
        // no auditionUrl column. restore compensates for the missing column by passing an empty
        // string in its place.
        String sql = "create table if not exists StreamAudioInfo  ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "belongto TEXT, "
                + "id TEXT, "
                + "name TEXT, "
                + "artist TEXT, "
                + "album TEXT, "
                + "albumId TEXT, "
                + "composer TEXT, "
                + "coverUrl TEXT, "
                + "workName TEXT, "
                + "audioQuality TEXT, "
                + "duration INTEGER, "
                + "free INTEGER, "
                + "allowStreaming INTEGER, "
                + "streamReady INTEGER, "
                + "grade INTEGER, "
                + "trackNumber INTEGER, "
                + "cdNo INTEGER, "
                + "sampleRate INTEGER, "
                + "sampleSize INTEGER, "
                + "size INTEGER, "
                + "url TEXT, "
                + "isrc TEXT, "
                + "resourceExists INTEGER, "
                + "format TEXT,"
                + "hiresFlag INTEGER"
                + ")";
        // Same failure handling as the other creators: the stack trace is printed and the flag
        // stays false.
        try {
            com.activeandroid.ActiveAndroid.execSQL(sql);
            mStreamAudioInfoTableExist = true;
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return false;
        }

        return true;
    }

    /**
     * Creates the table for type code 102 and, like the Qobuz creator, adds itemId to an existing
     * table that lacks it.
     */
    private boolean createTidalAudioInfoTableIfNotExist() {
        if (mTidalAudioInfoTableExist)
            return true;

        // replayGain and peak are REAL and come back as double. allowStreaming, streamReady,
        // premiumStreamingOnly, editable and explicit are INTEGER, and in restore only a stored 1
        // reads back as true.
        String sql = "create table if not exists TidalAudioInfo  ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "belongto TEXT, "
                + "id TEXT, "
                + "name TEXT, "
                + "artist TEXT, "
                + "artistId INTEGER, "
                + "album TEXT, "
                + "albumId INTEGER, "
                + "coverUrl TEXT, "
                + "audioQuality TEXT, "
                + "duration INTEGER, "
                + "replayGain REAL, "
                + "peak REAL, "
                + "allowStreaming INTEGER, "
                + "streamReady INTEGER, "
                + "premiumStreamingOnly INTEGER, "
                + "trackNumber INTEGER, "
                + "volumeNumber INTEGER, "
                + "popularity INTEGER, "
                + "url TEXT, "
                + "isrc TEXT, "
                + "editable INTEGER, "
                + "explicit INTEGER,"
                + "itemId TEXT"
                + ")";
        // Starts true so that a CREATE failure is still reported after the column check runs.
        boolean created = true;
        try {
            com.activeandroid.ActiveAndroid.execSQL(sql);
            mTidalAudioInfoTableExist = true;
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            created = false;
        }

        // Same column patch as in the Qobuz creator. If the table is absent, the exception from
        // the ALTER propagates out of this method.
        createIfNeedColumn("TidalAudioInfo", "itemId", "TEXT");

        return created;
    }

    /**
     * Ensures the table exists, copies the item's fields into ContentValues keyed by column name,
     * inserts, logs the outcome, and returns "<type>;<row id>". SQLiteDatabase.insert reports
     * failure as -1 rather than throwing, and -1 becomes null. Example: if item.type() is 100, the
     * code restore reads from this table, and the new row gets _id 12, the key is "100;12".
     */
    private String saveAlbumAudioInfo(String belongto, DingFingAlbumAudioInfo item) {
        boolean createdSucceed = createAlbumAudioInfoTableIfNotExist();
        if (!createdSucceed)
            return null;

        ContentValues values = new ContentValues();
        values.put("belongto", belongto);
        values.put("id", item.id);
        values.put("name", item.name);
        values.put("kwid", item.kwid);
        values.put("albumid", item.albumid);
        values.put("artistid", item.artistid);
        values.put("trackno", item.trackno);
        values.put("price", item.price);
        values.put("state", item.state);
        values.put("artist", item.artist);
        values.put("playurl", item.playurl);
        values.put("testurl", item.testurl);
        values.put("totaltime", item.totaltime);
        values.put("albumimg", item.albumimg);
        values.put("productid", item.productid);
        values.put("tafid", item.tafid);
        values.put("albumname", item.albumname);
        values.put("isFlac", item.isFlac);
        // samplebits comes from the sampleSize() method rather than a field. restore passes the
        // stored value back as the last constructor argument. userId is not written here, so it
        // stays NULL.
        values.put("samplebits", item.sampleSize());

        // The nullColumnHack argument is null. That is acceptable because values always holds the
        // belongto key, even when belongto is null, so the row is never empty.
        long id = com.activeandroid.ActiveAndroid.getDatabase().insert("DingFangAlbumAudioInfo", null, values);
        logger.debug("save DingFangAlbumAudioInfo " + item.name + (id == -1 ? " failed" : " success"));
        // The prefix comes from the item itself. It must equal the code that restore maps to
        // DingFangAlbumAudioInfo, or the row can be written but never read back.
        return id != -1 ? item.type() + ";" + id : null;
    }

    /**
     * Same flow as the album saver. A key in values with no matching column makes insert fail and
     * return -1, so the method returns null.
     */
    private String saveCustomAudioInfo(String belongto, DingFingCustomAudioInfo item) {
        boolean createdSucceed = createCustomAudioInfoTableIfNotExist();
        if (!createdSucceed)
            return null;

        ContentValues values = new ContentValues();
        values.put("belongto", belongto);
        values.put("albumname", item.albumname);
        values.put("audioCategoryId", item.audioCategoryId);
        values.put("artistname", item.artistname);
        values.put("trackId", item.trackId);
        values.put("name", item.name);
        values.put("albumId", item.albumId);
        values.put("artistId", item.artistId);
        values.put("albumImage", item.albumImage);
        values.put("duration", item.duration);

        // insert catches SQL errors internally and reports them through the -1 result, so no
        // exception escapes from this call.
        long id = com.activeandroid.ActiveAndroid.getDatabase().insert("DingFingCustomAudioInfo", null, values);

        logger.debug("save DingFingCustomAudioInfo " + item.name + (id == -1 ? " failed" : " success"));

        return id != -1 ? item.type() + ";" + id : null;
    }

    /**
     * Writes into HttpAudioInfo, but the table check it calls is the Pathbase one. The
     * HttpAudioInfo table itself is created by createHttpAudioInfoTableIfNotExist, which init
     * runs, so init must come before saving HTTP items. If the table is missing, insert returns -1
     * and this method returns null.
     */
    private String saveHttpAudioInfo(String belongto, HttpAudioInfo item) {
        boolean createdSucceed = createPathbaseAudioInfoTableIfNotExist();
        if (!createdSucceed)
            return null;

        ContentValues values = new ContentValues();
        values.put("belongto", belongto);
        values.put("display_name", item.displayName());
        values.put("uri", item.uri());
        values.put("album", item.album());
        values.put("artist", item.artist());
        values.put("style", item.style());
        values.put("start_location", item.startLocation());
        values.put("length", item.length());
        values.put("audio_index", item.index());
        // Stores the FromWhere enum's name, for example "ISO". restore turns the name back through
        // a chain of equals checks, and any name other than AUDIO_FILE, ISO, CUE or M3U comes back
        // as null. fromWhere() must not return null here, because name() is called on it.
        values.put("form_where", item.fromWhere().name());
        values.put("main_file", item.mainFile());
        values.put("args", item.args());

        // The key prefix written here must be 110 for restore and delete to find the row, since
        // those are the branches that read HttpAudioInfo.
        long id = com.activeandroid.ActiveAndroid.getDatabase().insert("HttpAudioInfo", null, values);
        return id != -1 ? item.type() + ";" + id : null;
    }

    /**
     * Writes one row for the table shared by codes 104 and 105. The prefix comes from item.type(),
     * so the same table serves both codes.
     */
    private String saveOnlineSourceAudioInfo(String belongto, OnlineSourceAudioInfo item) {
        boolean createdSucceed = createOnlineSourceAudioInfoTableIfNotExist();
        if (!createdSucceed)
            return null;

        ContentValues values = new ContentValues();
        values.put("belongto", belongto);
        values.put("id", item.id);
        values.put("name", item.name);
        values.put("artist", item.artist);
        values.put("artistId", item.artistId);
        values.put("album", item.album);
        values.put("albumId", item.albumId);
        values.put("style", item.style);
        values.put("styleId", item.styleId);
        values.put("coverUrl", item.coverUrl);
        values.put("audioQuality", item.audioQuality);
        values.put("startLocation", item.startLocation);

        values.put("duration", item.duration);
        values.put("allowStreaming", item.allowStreaming);
        values.put("url", item.url);
        values.put("trackNumber", item.trackNumber);
        values.put("isrc", item.isrc);
        // Unlike the Pathbase and HTTP savers, this stores fromWhere without any enum mapping.
        // restore reads it back as a String and passes it straight to the constructor.
        values.put("fromWhere", item.fromWhere);
        values.put("mainFile", item.mainFile);
        values.put("args", item.args);
        // VirtualPath and LyricPath come from getters. On restore, VirtualPath goes into the
        // constructor, while LyricPath is applied afterwards with setLyricPath.
        values.put("VirtualPath", item.getVirtualPath());
        values.put("LyricPath", item.getLyricPath());

        long id = com.activeandroid.ActiveAndroid.getDatabase().insert("OnlineSourceAudioInfo", null, values);

        logger.debug("save OnlineSourceAudioInfo " + item.name + (id == -1 ? " failed" : " success"));

        return id != -1 ? item.type() + ";" + id : null;
    }

    /**
     * Mirrors the HTTP saver for file-based items, but targets PathbaseAudioInfo and adds the MMQ
     * flag and the album artist.
     */
    private String savePathbaseAudioInfo(String belongto, PathbaseAudioInfo item) {
        boolean createdSucceed = createPathbaseAudioInfoTableIfNotExist();
        if (!createdSucceed)
            return null;

        ContentValues values = new ContentValues();
        values.put("belongto", belongto);
        values.put("display_name", item.displayName());
        values.put("uri", item.uri());
        values.put("album", item.album());
        values.put("artist", item.artist());
        values.put("style", item.style());
        values.put("start_location", item.startLocation());
        values.put("length", item.length());
        values.put("audio_index", item.index());
        values.put("form_where", item.fromWhere().name());
        values.put("main_file", item.mainFile());
        // IsMmqEncoding is always written. restore reads it only while
        // Util.checkIsOpenMmqFunction() returns true and otherwise substitutes 0.
        values.put("IsMmqEncoding", item.isMmqEncoding());
        values.put("AlbumArtist", item.albumArtist());
        // An owner's rows in this table are removed together by deleteAll through the belongto
        // value put first.
        long id = com.activeandroid.ActiveAndroid.getDatabase().insert("PathbaseAudioInfo", null, values);
        return id != -1 ? item.type() + ";" + id : null;
    }

    /**
     * Writes one row for type code 103, including itemId.
     */
    private String saveQobuzAudioInfo(String belongto, QobuzAudioInfo item) {
        boolean createdSucceed = createQobuzAudioInfoTableIfNotExist();
        if (!createdSucceed)
            return null;

        ContentValues values = new ContentValues();
        values.put("belongto", belongto);
        values.put("id", item.id);
        values.put("name", item.name);
        values.put("artist", item.artist);
        values.put("artistId", item.artistId);
        values.put("album", item.album);
        values.put("albumId", item.albumId);
        values.put("coverUrl", item.coverUrl);
        values.put("audioQuality", item.audioQuality);
        values.put("duration", item.duration);
        values.put("allowStreaming", item.allowStreaming);
        values.put("trackNumber", item.trackNumber);
        values.put("url", item.url);
        values.put("isrc", item.isrc);
        values.put("sampleRate", item.sampleRate);
        values.put("bitDepth", item.bitDepth);
        values.put("channel", item.channel);
        values.put("version", item.version);
        // itemId relies on the column that createIfNeedColumn adds to tables that existed without
        // it. Without that column, the insert would fail and return -1.
        values.put("itemId", item.itemId);

        long id = com.activeandroid.ActiveAndroid.getDatabase().insert("QobuzAudioInfo", null, values);
        return id != -1 ? item.type() + ";" + id : null;
    }

    /**
     * Writes one row for type code 101. The userId column is left unset.
     */
    private String saveSearchAudioInfo(String belongto, DingFingSearchAudioInfo item) {
        boolean createdSucceed = createSearchAudioInfoTableIfNotExist();
        if (!createdSucceed)
            return null;

        ContentValues values = new ContentValues();
        values.put("belongto", belongto);
        values.put("artistname", item.artistname);
        values.put("albumimg", item.albumimg);
        values.put("contentid", item.contentid);
        values.put("kuwoid", item.kuwoid);
        values.put("name", item.name);
        values.put("state", item.state);
        values.put("albumname", item.albumname);
        values.put("artistid", item.artistid);
        // The column "type" takes the item's type field, which is separate from item.type(), the
        // method that supplies the key prefix on the return line.
        values.put("type", item.type);
        values.put("albumid", item.albumid);
        values.put("imgurl", item.imgurl);
        long id = com.activeandroid.ActiveAndroid.getDatabase().insert("DingFingSearchAudioInfo", null, values);

        logger.debug("save DingFingSearchAudioInfo " + item.name + (id == -1 ? " failed" : " success"));

        return id != -1 ? item.type() + ";" + id : null;
    }

    /**
     * Writes one row for type code 106. Boolean-like fields are stored as SQLite integers, and
     * restore compares them with 1.
     */
    private String saveSonyAudioInfo(String belongto, SonyAudioInfo item) {
        boolean createdSucceed = createSonyAudioInfoTableIfNotExist();
        if (!createdSucceed)
            return null;

        ContentValues values = new ContentValues();
        values.put("belongto", belongto);
        values.put("id", item.id);
        values.put("name", item.name);
        values.put("artist", item.artist);
        values.put("album", item.album);
        values.put("albumId", item.albumId);
        values.put("auditionUrl", item.auditionUrl);
        values.put("composer", item.composer);
        values.put("coverUrl", item.coverUrl);
        values.put("workName", item.workName);
        values.put("audioQuality", item.audioQuality);
        values.put("duration", item.duration);
        values.put("free", item.free);
        values.put("allowStreaming", item.allowStreaming);
        values.put("grade", item.grade);
        values.put("size", item.size);
        values.put("cdNo", item.cdNo);
        values.put("sampleRate", item.sampleRate);
        values.put("sampleSize", item.sampleSize);
        values.put("trackNumber", item.trackNumber);
        values.put("url", item.url);
        values.put("isrc", item.isrc);
        values.put("resourceExists", item.resourceExists);
        values.put("format", item.format);
        values.put("hiresFlag", item.hiresFlag);

        // Like the other savers, a failed insert is logged as "failed" and produces a null key
        // rather than an exception.
        long id = com.activeandroid.ActiveAndroid.getDatabase().insert("SonyAudioInfo", null, values);

        logger.debug("save SonyAudioInfo " + item.name + (id == -1 ? " failed" : " success"));

        return id != -1 ? item.type() + ";" + id : null;
    }

    /**
     * Writes one row for type code 107, whose restore branch reads size and sampleRate back as
     * Strings.
     */
    private String saveSonyLocalAudioInfo(String belongto, SonyLocalAudioInfo item) {
        boolean createdSucceed = createSonyLocalAudioInfoTableIfNotExist();
        if (!createdSucceed)
            return null;

        ContentValues values = new ContentValues();
        values.put("belongto", belongto);
        values.put("id", item.id);
        values.put("name", item.name);
        values.put("artist", item.artist);
        values.put("album", item.album);
        values.put("albumId", item.albumId);
        values.put("composer", item.composer);
        values.put("coverUrl", item.coverUrl);
        values.put("workName", item.workName);
        values.put("duration", item.duration);
        values.put("path", item.path);
        values.put("exist", item.exist);
        values.put("size", item.size);
        values.put("sampleRate", item.sampleRate);
        values.put("format", item.format);

        long id = com.activeandroid.ActiveAndroid.getDatabase().insert("SonyLocalAudioInfo", null, values);

        logger.debug("save SonyLocalAudioInfo " + item.name + (id == -1 ? " failed" : " success"));

        return id != -1 ? item.type() + ";" + id : null;
    }

    /**
     * Writes one row into StreamAudioInfo. The key prefix from item.type() must be 20230302, the
     * code restore checks for this table, or the row cannot be read back.
     */
    private String saveStreamAudioInfo(String belongto, StreamAudioInfo item) {
        boolean createdSucceed = createStreamAudioInfoTableIfNotExist();
        if (!createdSucceed)
            return null;

        ContentValues values = new ContentValues();
        values.put("belongto", belongto);
        values.put("id", item.id);
        values.put("name", item.name);
        values.put("artist", item.artist);
        values.put("album", item.album);
        values.put("albumId", item.albumId);
        values.put("composer", item.composer);
        values.put("coverUrl", item.coverUrl);
        values.put("workName", item.workName);
        values.put("audioQuality", item.audioQuality);
        values.put("duration", item.duration);
        values.put("allowStreaming", item.allowStreaming);
        values.put("grade", item.grade);
        values.put("size", item.size);
        values.put("cdNo", item.cdNo);
        values.put("sampleRate", item.sampleRate);
        values.put("sampleSize", item.sampleSize);
        values.put("trackNumber", item.trackNumber);
        values.put("url", item.url);
        values.put("isrc", item.isrc);
        values.put("resourceExists", item.resourceExists);
        values.put("format", item.format);
        values.put("hiresFlag", item.hiresFlag);
        values.put("url", item.url);

        // A successful insert returns the new _id, which becomes the numeric part of the key.
        long id = com.activeandroid.ActiveAndroid.getDatabase().insert("StreamAudioInfo", null, values);

        logger.debug("save StreamAudioInfo " + item.name + (id == -1 ? " failed" : " success"));

        return id != -1 ? item.type() + ";" + id : null;
    }

    /**
     * Writes one row for type code 102, including the itemId column that the Tidal creator
     * ensures.
     */
    private String saveTidalAudioInfo(String belongto, TidalAudioInfo item) {
        boolean createdSucceed = createTidalAudioInfoTableIfNotExist();
        if (!createdSucceed)
            return null;

        ContentValues values = new ContentValues();
        values.put("belongto", belongto);
        values.put("id", item.id);
        values.put("name", item.name);
        values.put("artist", item.artist);
        values.put("artistId", item.artistId);
        values.put("album", item.album);
        values.put("albumId", item.albumId);
        values.put("coverUrl", item.coverUrl);
        values.put("audioQuality", item.audioQuality);
        values.put("duration", item.duration);
        values.put("replayGain", item.replayGain);
        values.put("peak", item.peak);
        values.put("allowStreaming", item.allowStreaming);
        values.put("streamReady", item.streamReady);
        values.put("premiumStreamingOnly", item.premiumStreamingOnly);
        values.put("trackNumber", item.trackNumber);
        values.put("volumeNumber", item.volumeNumber);
        values.put("popularity", item.popularity);
        values.put("url", item.url);
        values.put("isrc", item.isrc);
        values.put("editable", item.editable);
        values.put("explicit", item.explicit);
        values.put("itemId", item.itemId);

        // The table-name string must match the one in createTidalAudioInfoTableIfNotExist,
        // restore, delete and deleteAll exactly.
        long id = com.activeandroid.ActiveAndroid.getDatabase().insert("TidalAudioInfo", null, values);

        logger.debug("save TidalAudioInfo " + item.name + (id == -1 ? " failed" : " success"));

        return id != -1 ? item.type() + ";" + id : null;
    }

    /***
     * 这里手动添加main_file字段
     */
    private void updateMainFileColumn(){
        System.out.println("tag-n debug 7-13 try to fix 5205 update 5326 problem");
        // ALTER TABLE ADD COLUMN fails when main_file already exists. The empty catch turns that
        // case into a no-op, so repeated calls change nothing after the first success.
        try {
            String sql = "ALTER TABLE PathbaseAudioInfo ADD COLUMN main_file TEXT";
            com.activeandroid.ActiveAndroid.execSQL(sql);
        } catch (Exception e) {

        }
    }

    /**
     * Removes the single row named by a key from save. The split must yield exactly two parts, so
     * "102" or "102;5;x" are ignored. A trailing separator also fails, because "102;" splits to
     * one part. Parsing happens before the try, so "abc;5" throws NumberFormatException to the
     * caller, while database errors inside the try are swallowed. Example: "103;8" deletes _id 8
     * from QobuzAudioInfo.
     */
    @Override
    public void delete(String id) {
        // 格式: 类型;行id
        String[] params = id.split(";");
        if (params == null || params.length != 2)
            return;

        // The type codes below must agree with the branches in restore. A code that matches no
        // branch deletes nothing and returns silently.
        int type = Integer.parseInt(params[0]);
        long belongId = Long.parseLong(params[1]);
        try {
            if (type == 100) {
                com.activeandroid.ActiveAndroid.getDatabase().delete("DingFangAlbumAudioInfo", "_id=?", new String[]{String.valueOf(belongId)});
            } else if (type == 101) {
                com.activeandroid.ActiveAndroid.getDatabase().delete("DingFingSearchAudioInfo", "_id=?", new String[]{String.valueOf(belongId)});
            } else if (type == 111) {
                com.activeandroid.ActiveAndroid.getDatabase().delete("DingFingCustomAudioInfo", "_id=?", new String[]{String.valueOf(belongId)});
            } else if (type == 2) {
                com.activeandroid.ActiveAndroid.getDatabase().delete("PathbaseAudioInfo", "_id=?", new String[]{String.valueOf(belongId)});
            } else if (type == 110) {
                com.activeandroid.ActiveAndroid.getDatabase().delete("HttpAudioInfo", "_id=?", new String[]{String.valueOf(belongId)});
            } else if (type == 102) {
                com.activeandroid.ActiveAndroid.getDatabase().delete("TidalAudioInfo", "_id=?", new String[]{String.valueOf(belongId)});
            } else if (type == 103) {
                com.activeandroid.ActiveAndroid.getDatabase().delete("QobuzAudioInfo", "_id=?", new String[]{String.valueOf(belongId)});
            } else if (type == 106) {
                com.activeandroid.ActiveAndroid.getDatabase().delete("SonyAudioInfo", "_id=?", new String[]{String.valueOf(belongId)});
            } else if (type == 107) {
                com.activeandroid.ActiveAndroid.getDatabase().delete("SonyLocalAudioInfo", "_id=?", new String[]{String.valueOf(belongId)});
            } else if (type == 104 || type == 105) {
                // Both online-source codes point to one table, so "104;9" and "105;9" remove the
                // same row.
                com.activeandroid.ActiveAndroid.getDatabase().delete("OnlineSourceAudioInfo", "_id=?", new String[]{String.valueOf(belongId)});
            }
        } catch (Exception e) {
        }
    }

    /**
     * Deletes every row whose belongto equals the owner string in each of the ten tables listed
     * below. Each delete has its own try, because deleting from a table that was never created
     * throws, and the empty catch lets the remaining tables still be cleared. A null owner makes
     * each bind throw, the catches absorb it, and nothing is deleted.
     */
    @Override
    public void deleteAll(String belongto) {
        try {
            com.activeandroid.ActiveAndroid.getDatabase().delete("PathbaseAudioInfo", "belongto=?", new String[]{belongto});
        } catch (Exception e) {
        }
        try {
            com.activeandroid.ActiveAndroid.getDatabase().delete("DingFangAlbumAudioInfo", "belongto=?", new String[]{belongto});
        } catch (Exception e) {
        }
        try {
            com.activeandroid.ActiveAndroid.getDatabase().delete("DingFingSearchAudioInfo", "belongto=?", new String[]{belongto});
        } catch (Exception e) {
        }
        try {
            com.activeandroid.ActiveAndroid.getDatabase().delete("DingFingCustomAudioInfo", "belongto=?", new String[]{belongto});
        } catch (Exception e) {
        }
        try {
            com.activeandroid.ActiveAndroid.getDatabase().delete("HttpAudioInfo", "belongto=?", new String[]{belongto});
        } catch (Exception e) {
        }
        try {
            com.activeandroid.ActiveAndroid.getDatabase().delete("TidalAudioInfo", "belongto=?", new String[]{belongto});
        } catch (Exception e) {
        }
        try {
            com.activeandroid.ActiveAndroid.getDatabase().delete("QobuzAudioInfo", "belongto=?", new String[]{belongto});
        } catch (Exception e) {
        }
        try {
            com.activeandroid.ActiveAndroid.getDatabase().delete("SonyAudioInfo", "belongto=?", new String[]{belongto});
        } catch (Exception e) {
        }
        try {
            com.activeandroid.ActiveAndroid.getDatabase().delete("OnlineSourceAudioInfo", "belongto=?", new String[]{belongto});
        } catch (Exception e) {
        }
        try {
            com.activeandroid.ActiveAndroid.getDatabase().delete("SonyLocalAudioInfo", "belongto=?", new String[]{belongto});
        } catch (Exception e) {
        }
    }

    /**
     * Creates the tables up front and ignores each creator's result. It then applies schema
     * changes to the Album and AudioItem tables. Those statements throw once they have already
     * been applied (duplicate column, existing index), and the empty catches let init run again
     * without error. The return value is true whenever init completes.
     */
    @Override
    public boolean init() {
        createPathbaseAudioInfoTableIfNotExist();
        createAlbumAudioInfoTableIfNotExist();
        createSearchAudioInfoTableIfNotExist();
        createCustomAudioInfoTableIfNotExist();
        createHttpAudioInfoTableIfNotExist();
        createTidalAudioInfoTableIfNotExist();
        createQobuzAudioInfoTableIfNotExist();
        createSonyAudioInfoTableIfNotExist();
        createSonyLocalAudioInfoTableIfNotExist();
        createOnlineSourceAudioInfoTableIfNotExist();
        createStreamAudioInfoTableIfNotExist();

        // SQLite accepts "datatype TEXT" as a two-word type name and derives column affinity from
        // the substring it contains. That gives TEXT here and INTEGER for isAllMmq below. ALTER
        // TABLE ADD without COLUMN is valid SQLite syntax.
        try {
            String sql = "ALTER TABLE Album ADD coverAudioPath datatype TEXT";
            com.activeandroid.ActiveAndroid.execSQL(sql);
        } catch (Exception e) {
        }

        try {
            String sql = "ALTER TABLE Album ADD isAllMmq datatype INTEGER";
            com.activeandroid.ActiveAndroid.execSQL(sql);
        } catch (Exception e) {
        }

        // Indexes AudioItem by Path to speed lookups on that column. Because there is no IF NOT
        // EXISTS, the statement throws once the index exists, and the empty catch absorbs it.
        try {
            String sql = "CREATE INDEX idx_ai_path ON AudioItem (Path)";
            com.activeandroid.ActiveAndroid.execSQL(sql);
        } catch (Exception e) {
        }

        return true;
    }

    /**
     * Rebuilds an AudioInfo from a key in the form save returns. It returns null for a malformed
     * key, a type code with no branch, a missing row (which is logged), or any exception while
     * reading (also logged). Parsing runs before the try, so a non-numeric part throws
     * NumberFormatException to the caller. Only one branch runs, so at most one cursor is opened.
     */
    @Override
    public AudioInfo restore(String id) {
        String[] params = id.split(";");
        if (params == null || params.length != 2)
            return null;

        int type = Integer.parseInt(params[0]);
        long belongId = Long.parseLong(params[1]);
        // Declared outside the try so that the finally block can close it on every path.
        Cursor cursor = null;
        try {
            // Stays null when the type code matches no branch, and that null is returned without
            // any log line.
            AudioInfo result = null;
            if (type == 100) {
                // The row id is passed as a bind argument. moveToFirst returns false when no row
                // has that _id, for instance after delete, and that path logs an error and leaves
                // result null.
                cursor = com.activeandroid.ActiveAndroid.getDatabase().rawQuery("SELECT * from DingFangAlbumAudioInfo where _id=?", new String[]{"" + belongId});
                if (cursor != null && cursor.moveToFirst()) {
                    // getColumnIndex returns -1 for a missing column, and reading index -1 throws.
                    // The outer catch turns that into a null result.
                    long mId = cursor.getLong(cursor.getColumnIndex("id"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    int kwid = cursor.getInt(cursor.getColumnIndex("kwid"));
                    long albumid = cursor.getLong(cursor.getColumnIndex("albumid"));
                    long artistid = cursor.getLong(cursor.getColumnIndex("artistid"));
                    int trackno = cursor.getInt(cursor.getColumnIndex("trackno"));
                    int price = cursor.getInt(cursor.getColumnIndex("price"));
                    int state = cursor.getInt(cursor.getColumnIndex("state"));
                    String artist = cursor.getString(cursor.getColumnIndex("artist"));
                    String playurl = cursor.getString(cursor.getColumnIndex("playurl"));
                    String testurl = cursor.getString(cursor.getColumnIndex("testurl"));
                    String totaltime = cursor.getString(cursor.getColumnIndex("totaltime"));
                    String albumimg = cursor.getString(cursor.getColumnIndex("albumimg"));
                    long productid = cursor.getLong(cursor.getColumnIndex("productid"));
                    long tafid = cursor.getLong(cursor.getColumnIndex("tafid"));
                    String albumname = cursor.getString(cursor.getColumnIndex("albumname"));
                    int isFlac = cursor.getInt(cursor.getColumnIndex("isFlac"));
                    int samplebits = cursor.getInt(cursor.getColumnIndex("samplebits"));
                    // The constructor arguments follow the same order in which the columns are
                    // read above.
                    result = new DingFingAlbumAudioInfo(
                            mId,
                            name,
                            kwid,
                            albumid,
                            artistid,
                            trackno,
                            price,
                            state,
                            artist,
                            playurl,
                            testurl,
                            totaltime,
                            albumimg,
                            productid,
                            tafid,
                            albumname,
                            isFlac,
                            samplebits);
                } else {
                    logger.error("retore id " + id + " failed.");
                }
            } else if (type == 101) {
                cursor = com.activeandroid.ActiveAndroid.getDatabase().rawQuery("SELECT * from DingFingSearchAudioInfo where _id=?", new String[]{"" + belongId});
                if (cursor != null && cursor.moveToFirst()) {
                    String artistname = cursor.getString(cursor.getColumnIndex("artistname"));
                    String albumimg = cursor.getString(cursor.getColumnIndex("albumimg"));
                    long contentid = cursor.getLong(cursor.getColumnIndex("contentid"));
                    long kuwoid = cursor.getLong(cursor.getColumnIndex("kuwoid"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String state = cursor.getString(cursor.getColumnIndex("state"));
                    String albumname = cursor.getString(cursor.getColumnIndex("albumname"));
                    long artistid = cursor.getLong(cursor.getColumnIndex("artistid"));
                    // Stored under a new name because the local variable type already holds the
                    // key's prefix in this method.
                    long type_info = cursor.getLong(cursor.getColumnIndex("type"));
                    long albumid = cursor.getLong(cursor.getColumnIndex("albumid"));
                    String imgurl = cursor.getString(cursor.getColumnIndex("imgurl"));

                    result =
                            new DingFingSearchAudioInfo(
                                    artistname,
                                    albumimg,
                                    contentid,
                                    kuwoid,
                                    name,
                                    state,
                                    albumname,
                                    artistid,
                                    type_info,
                                    albumid,
                                    imgurl
                            );
                } else {
                    logger.error("retore id " + id + " failed.");
                }
            } else if (type == 111) {
                cursor = com.activeandroid.ActiveAndroid.getDatabase().rawQuery("SELECT * from DingFingCustomAudioInfo where _id=?", new String[]{"" + belongId});
                if (cursor != null && cursor.moveToFirst()) {
                    String albumname = cursor.getString(cursor.getColumnIndex("albumname"));
                    int audioCategoryId = cursor.getInt(cursor.getColumnIndex("audioCategoryId"));
                    String artistname = cursor.getString(cursor.getColumnIndex("artistname"));
                    long trackId = cursor.getLong(cursor.getColumnIndex("trackId"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    long albumId = cursor.getLong(cursor.getColumnIndex("albumId"));
                    long artistId = cursor.getLong(cursor.getColumnIndex("artistId"));
                    String albumImage = cursor.getString(cursor.getColumnIndex("albumImage"));
                    long duration = cursor.getLong(cursor.getColumnIndex("duration"));

                    // The constructor takes its arguments in a different order from the columns:
                    // artist name and image first, then trackId and category, with albumId last.
                    // Any change to the table or the class must keep both orders in step.
                    result =
                            new DingFingCustomAudioInfo(
                                    artistname,
                                    albumImage,
                                    trackId,
                                    audioCategoryId,
                                    name,
                                    albumname,
                                    artistId,
                                    duration,
                                    albumId);
                } else {
                    logger.error("retore id " + id + " failed.");
                }
            } else if (type == 2) {
                cursor = com.activeandroid.ActiveAndroid.getDatabase().rawQuery("SELECT * from PathbaseAudioInfo where _id=?", new String[]{"" + belongId});
                if (cursor != null && cursor.moveToFirst()) {
                    String display_name = cursor.getString(cursor.getColumnIndex("display_name"));
                    String uri = cursor.getString(cursor.getColumnIndex("uri"));
                    String album = cursor.getString(cursor.getColumnIndex("album"));
                    String artist = cursor.getString(cursor.getColumnIndex("artist"));
                    String style = cursor.getString(cursor.getColumnIndex("style"));
                    int start_location = cursor.getInt(cursor.getColumnIndex("start_location"));
                    int length = cursor.getInt(cursor.getColumnIndex("length"));
                    int audio_index = cursor.getInt(cursor.getColumnIndex("audio_index"));
                    String form_where = cursor.getString(cursor.getColumnIndex("form_where"));
                    String mainFile = cursor.getString(cursor.getColumnIndex("main_file"));
                    // Defaults to 0, so while the MMQ function is off, restored items never carry
                    // the stored flag, whatever value the row holds.
                    int isOpenMmqEncoding = 0;
                    if(Util.checkIsOpenMmqFunction()){
                        isOpenMmqEncoding = cursor.getInt(cursor.getColumnIndex("IsMmqEncoding"));
                    }

                    // Starts at AUDIO_FILE, but every path through the chain below reassigns it,
                    // so a stored name outside the four listed yields null. A NULL form_where
                    // makes equals throw, and the catch then returns null for the whole restore.
                    IPlaylist.PlaylistItemInfo.FromWhere fromWhere = IPlaylist.PlaylistItemInfo.FromWhere.AUDIO_FILE;
                    if (form_where.equals(fromWhere.name()))
                        fromWhere = IPlaylist.PlaylistItemInfo.FromWhere.AUDIO_FILE;
                    else if (form_where.equals(IPlaylist.PlaylistItemInfo.FromWhere.ISO.name()))
                        fromWhere = IPlaylist.PlaylistItemInfo.FromWhere.ISO;
                    else if (form_where.equals(IPlaylist.PlaylistItemInfo.FromWhere.CUE.name()))
                        fromWhere = IPlaylist.PlaylistItemInfo.FromWhere.CUE;
                    else if (form_where.equals(IPlaylist.PlaylistItemInfo.FromWhere.M3U.name()))
                        fromWhere = IPlaylist.PlaylistItemInfo.FromWhere.M3U;
                    else fromWhere = null;

                    String albumArtist = cursor.getString(cursor.getColumnIndex("AlbumArtist"));
                    // File-based items are always bound to the provider registered under
                    // LocalProvider.MY_ID, with the MMQ flag and album artist passed last.
                    result = new PathbaseAudioInfo(MediaProviderManager.getInstance().getProvider(LocalProvider.MY_ID),
                            uri, album, artist, style, display_name, start_location, audio_index, fromWhere, mainFile,
                            length, isOpenMmqEncoding, albumArtist);
                } else {
                    logger.error("retore id " + id + " failed.");
                }
            } else if (type == 110) {
                cursor = com.activeandroid.ActiveAndroid.getDatabase().rawQuery("SELECT * from HttpAudioInfo where _id=?", new String[]{"" + belongId});
                if (cursor != null && cursor.moveToFirst()) {
                    String display_name = cursor.getString(cursor.getColumnIndex("display_name"));
                    String uri = cursor.getString(cursor.getColumnIndex("uri"));
                    String album = cursor.getString(cursor.getColumnIndex("album"));
                    String artist = cursor.getString(cursor.getColumnIndex("artist"));
                    String style = cursor.getString(cursor.getColumnIndex("style"));
                    int start_location = cursor.getInt(cursor.getColumnIndex("start_location"));
                    int length = cursor.getInt(cursor.getColumnIndex("length"));
                    int audio_index = cursor.getInt(cursor.getColumnIndex("audio_index"));
                    String form_where = cursor.getString(cursor.getColumnIndex("form_where"));
                    String mainFile = cursor.getString(cursor.getColumnIndex("main_file"));
                    String args = cursor.getString(cursor.getColumnIndex("args"));

                    // This is the same name-to-enum mapping as in the type-2 branch. Adding a
                    // FromWhere value requires updating both copies.
                    IPlaylist.PlaylistItemInfo.FromWhere fromWhere = IPlaylist.PlaylistItemInfo.FromWhere.AUDIO_FILE;
                    if (form_where.equals(fromWhere.name()))
                        fromWhere = IPlaylist.PlaylistItemInfo.FromWhere.AUDIO_FILE;
                    else if (form_where.equals(IPlaylist.PlaylistItemInfo.FromWhere.ISO.name()))
                        fromWhere = IPlaylist.PlaylistItemInfo.FromWhere.ISO;
                    else if (form_where.equals(IPlaylist.PlaylistItemInfo.FromWhere.CUE.name()))
                        fromWhere = IPlaylist.PlaylistItemInfo.FromWhere.CUE;
                    else if (form_where.equals(IPlaylist.PlaylistItemInfo.FromWhere.M3U.name()))
                        fromWhere = IPlaylist.PlaylistItemInfo.FromWhere.M3U;
                    else fromWhere = null;

                    // HTTP items also receive the provider registered under LocalProvider.MY_ID,
                    // with args passed as the last argument.
                    result = new HttpAudioInfo(MediaProviderManager.getInstance().getProvider(LocalProvider.MY_ID),
                            uri, album, artist, style, display_name, start_location, audio_index, fromWhere,
                            mainFile, length, args);
                } else {
                    logger.error("retore id " + id + " failed.");
                }
            } else if (type == 102) {
                cursor = com.activeandroid.ActiveAndroid.getDatabase().rawQuery("SELECT * from TidalAudioInfo where _id=?", new String[]{"" + belongId});
                if (cursor != null && cursor.moveToFirst()) {
                    String mId = cursor.getString(cursor.getColumnIndex("id"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String artist = cursor.getString(cursor.getColumnIndex("artist"));
                    long artistId = cursor.getLong(cursor.getColumnIndex("artistId"));
                    String album = cursor.getString(cursor.getColumnIndex("album"));
                    long albumId = cursor.getLong(cursor.getColumnIndex("albumId"));
                    String coverUrl = cursor.getString(cursor.getColumnIndex("coverUrl"));
                    String audioQuality = cursor.getString(cursor.getColumnIndex("audioQuality"));
                    int duration = cursor.getInt(cursor.getColumnIndex("duration"));
                    double replayGain = cursor.getDouble(cursor.getColumnIndex("replayGain"));
                    double peak = cursor.getDouble(cursor.getColumnIndex("peak"));
                    // Only a stored 1 counts as true. Both 0 and NULL, which getInt reads as 0,
                    // give false.
                    boolean allowStreaming = cursor.getInt(cursor.getColumnIndex("allowStreaming")) == 1;
                    boolean streamReady = cursor.getInt(cursor.getColumnIndex("streamReady")) == 1;
                    boolean premiumStreamingOnly = cursor.getInt(cursor.getColumnIndex("premiumStreamingOnly")) == 1;
                    int trackNumber = cursor.getInt(cursor.getColumnIndex("trackNumber"));
                    int volumeNumber = cursor.getInt(cursor.getColumnIndex("volumeNumber"));
                    int popularity = cursor.getInt(cursor.getColumnIndex("popularity"));
                    String url = cursor.getString(cursor.getColumnIndex("url"));
                    String isrc = cursor.getString(cursor.getColumnIndex("isrc"));
                    boolean editable = cursor.getInt(cursor.getColumnIndex("editable")) == 1;
                    boolean explicit = cursor.getInt(cursor.getColumnIndex("explicit")) == 1;
                    // For a row with no stored itemId, getString returns null, and that null is
                    // passed to the constructor.
                    String itemId = cursor.getString(cursor.getColumnIndex("itemId"));

                    result = new TidalAudioInfo(mId, name, artist, artistId,
                            album, albumId, coverUrl, audioQuality, duration,
                            replayGain, peak, allowStreaming, streamReady,
                            premiumStreamingOnly, trackNumber, volumeNumber,
                            popularity, url, isrc, editable, explicit, itemId);
                } else {
                    logger.error("retore id " + id + " failed.");
                }
            } else if (type == 103) {
                cursor = com.activeandroid.ActiveAndroid.getDatabase().rawQuery("SELECT * from QobuzAudioInfo where _id=?", new String[]{"" + belongId});
                if (cursor != null && cursor.moveToFirst()) {
                    String mId = cursor.getString(cursor.getColumnIndex("id"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String artist = cursor.getString(cursor.getColumnIndex("artist"));
                    long artistId = cursor.getLong(cursor.getColumnIndex("artistId"));
                    String album = cursor.getString(cursor.getColumnIndex("album"));
                    // Read as a String to match the TEXT albumId column, unlike the Tidal branch,
                    // which reads a long.
                    String albumId = cursor.getString(cursor.getColumnIndex("albumId"));
                    String coverUrl = cursor.getString(cursor.getColumnIndex("coverUrl"));
                    String audioQuality = cursor.getString(cursor.getColumnIndex("audioQuality"));
                    int duration = cursor.getInt(cursor.getColumnIndex("duration"));
                    boolean allowStreaming = cursor.getInt(cursor.getColumnIndex("allowStreaming")) == 1;
                    int trackNumber = cursor.getInt(cursor.getColumnIndex("trackNumber"));
                    String url = cursor.getString(cursor.getColumnIndex("url"));
                    String isrc = cursor.getString(cursor.getColumnIndex("isrc"));
                    // Read with getDouble because both columns are REAL.
                    double sampleRate = cursor.getDouble(cursor.getColumnIndex("sampleRate"));
                    double bitDepth = cursor.getDouble(cursor.getColumnIndex("bitDepth"));
                    int channel = cursor.getInt(cursor.getColumnIndex("channel"));
                    String version = cursor.getString(cursor.getColumnIndex("version"));
                    String itemId = cursor.getString(cursor.getColumnIndex("itemId"));

                    result = new QobuzAudioInfo(mId, name, artist, artistId, album, albumId,
                            coverUrl, audioQuality, duration, allowStreaming, trackNumber, url, isrc,
                            sampleRate, bitDepth, channel, version, itemId);
                } else {
                    logger.error("retore id " + id + " failed.");
                }
            } else if (type == 106) {
                cursor = com.activeandroid.ActiveAndroid.getDatabase().rawQuery("SELECT * from SonyAudioInfo where _id=?", new String[]{"" + belongId});
                if (cursor != null && cursor.moveToFirst()) {
                    String mId = cursor.getString(cursor.getColumnIndex("id"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String artist = cursor.getString(cursor.getColumnIndex("artist"));
                    String album = cursor.getString(cursor.getColumnIndex("album"));
                    int albumId = cursor.getInt(cursor.getColumnIndex("albumId"));
                    String composer = cursor.getString(cursor.getColumnIndex("composer"));
                    String coverUrl = cursor.getString(cursor.getColumnIndex("coverUrl"));
                    String workName = cursor.getString(cursor.getColumnIndex("workName"));
                    String audioQuality = cursor.getString(cursor.getColumnIndex("audioQuality"));
                    int duration = cursor.getInt(cursor.getColumnIndex("duration"));
                    boolean allowStreaming = cursor.getInt(cursor.getColumnIndex("allowStreaming")) == 1;
                    boolean free = cursor.getInt(cursor.getColumnIndex("free")) == 1;
                    int grade = cursor.getInt(cursor.getColumnIndex("grade"));
                    int trackNumber = cursor.getInt(cursor.getColumnIndex("trackNumber"));
                    int cdNo = cursor.getInt(cursor.getColumnIndex("cdNo"));
                    long sampleRate = cursor.getLong(cursor.getColumnIndex("sampleRate"));
                    int sampleSize = cursor.getInt(cursor.getColumnIndex("sampleSize"));
                    // Boxed Long, but getLong returns 0 for NULL, so size is never null here.
                    Long size = cursor.getLong(cursor.getColumnIndex("size"));
                    String auditionUrl = cursor.getString(cursor.getColumnIndex("auditionUrl"));
                    String isrc = cursor.getString(cursor.getColumnIndex("isrc"));
                    boolean resourceExists = cursor.getInt(cursor.getColumnIndex("resourceExists")) == 1;
                    String format = cursor.getString(cursor.getColumnIndex("format"));
                    boolean hiresFlag = cursor.getInt(cursor.getColumnIndex("hiresFlag")) == 1;

                    result = new SonyAudioInfo(mId, name, artist, album, albumId, composer, coverUrl,
                            workName, audioQuality, duration, free, allowStreaming, cdNo, grade,
                            trackNumber, sampleRate, sampleSize, size, auditionUrl,
                            isrc, resourceExists, format, hiresFlag);
                } else {
                    logger.error("retore id " + id + " failed.");
                }
            } else if (type == 107) {
                cursor = com.activeandroid.ActiveAndroid.getDatabase().rawQuery("SELECT * from SonyLocalAudioInfo where _id=?", new String[]{"" + belongId});
                if (cursor != null && cursor.moveToFirst()) {
                    String mId = cursor.getString(cursor.getColumnIndex("id"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String artist = cursor.getString(cursor.getColumnIndex("artist"));
                    String album = cursor.getString(cursor.getColumnIndex("album"));
                    int albumId = cursor.getInt(cursor.getColumnIndex("albumId"));
                    String composer = cursor.getString(cursor.getColumnIndex("composer"));
                    String coverUrl = cursor.getString(cursor.getColumnIndex("coverUrl"));
                    String workName = cursor.getString(cursor.getColumnIndex("workName"));
                    int duration = cursor.getInt(cursor.getColumnIndex("duration"));
                    // Read as text from an INTEGER column; the constructor receives the number's
                    // string form.
                    String size = cursor.getString(cursor.getColumnIndex("size"));
                    String path = cursor.getString(cursor.getColumnIndex("path"));
                    boolean exist = cursor.getInt(cursor.getColumnIndex("exist")) == 1;
                    String sampleRate = cursor.getString(cursor.getColumnIndex("sampleRate"));
                    String format = cursor.getString(cursor.getColumnIndex("format"));

                    result = new SonyLocalAudioInfo(mId, name, artist, album, albumId, composer, coverUrl,
                            workName, duration, path, exist, format, sampleRate, size);
                } else {
                    logger.error("retore id " + id + " failed.");
                }
            } else if (type == 20230302) {
                cursor = com.activeandroid.ActiveAndroid.getDatabase().rawQuery("SELECT * from StreamAudioInfo where _id=?", new String[]{"" + belongId});
                if (cursor != null && cursor.moveToFirst()) {
                    String mId = cursor.getString(cursor.getColumnIndex("id"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String artist = cursor.getString(cursor.getColumnIndex("artist"));
                    String album = cursor.getString(cursor.getColumnIndex("album"));
                    String albumId = cursor.getString(cursor.getColumnIndex("albumId"));
                    String composer = cursor.getString(cursor.getColumnIndex("composer"));
                    String coverUrl = cursor.getString(cursor.getColumnIndex("coverUrl"));
                    String workName = cursor.getString(cursor.getColumnIndex("workName"));
                    String audioQuality = cursor.getString(cursor.getColumnIndex("audioQuality"));
                    int duration = cursor.getInt(cursor.getColumnIndex("duration"));
                    boolean allowStreaming = cursor.getInt(cursor.getColumnIndex("allowStreaming")) == 1;
                    boolean free = cursor.getInt(cursor.getColumnIndex("free")) == 1;
                    int grade = cursor.getInt(cursor.getColumnIndex("grade"));
                    int trackNumber = cursor.getInt(cursor.getColumnIndex("trackNumber"));
                    int cdNo = cursor.getInt(cursor.getColumnIndex("cdNo"));
                    long sampleRate = cursor.getLong(cursor.getColumnIndex("sampleRate"));
                    int sampleSize = cursor.getInt(cursor.getColumnIndex("sampleSize"));
                    Long size = cursor.getLong(cursor.getColumnIndex("size"));
                    String isrc = cursor.getString(cursor.getColumnIndex("isrc"));
                    boolean resourceExists = cursor.getInt(cursor.getColumnIndex("resourceExists")) == 1;
                    String format = cursor.getString(cursor.getColumnIndex("format"));
                    boolean hiresFlag = cursor.getInt(cursor.getColumnIndex("hiresFlag")) == 1;
                    String url = cursor.getString(cursor.getColumnIndex("url"));

                    // An empty string fills the argument position where the SonyAudioInfo call
                    // above passes auditionUrl, a column this table does not have. The url read
                    // from the row goes in as the last argument.
                    result = new StreamAudioInfo(mId, name, artist, album, albumId, composer, coverUrl, workName,
                            audioQuality, duration, free, allowStreaming, cdNo, grade, trackNumber, sampleRate,
                            sampleSize, size, "", isrc, resourceExists, format, hiresFlag, url);
                } else {
                    logger.error("retore id " + id + " failed.");
                }
            } else if (type == 104 || type == 105) {
                cursor = com.activeandroid.ActiveAndroid.getDatabase().rawQuery("SELECT * from OnlineSourceAudioInfo where _id=?", new String[]{"" + belongId});
                if (cursor != null && cursor.moveToFirst()) {
                    String mId = cursor.getString(cursor.getColumnIndex("id"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String artist = cursor.getString(cursor.getColumnIndex("artist"));
                    long artistId = cursor.getLong(cursor.getColumnIndex("artistId"));
                    String album = cursor.getString(cursor.getColumnIndex("album"));
                    String albumId = cursor.getString(cursor.getColumnIndex("albumId"));
                    String style = cursor.getString(cursor.getColumnIndex("style"));
                    String styleId = cursor.getString(cursor.getColumnIndex("styleId"));
                    String coverUrl = cursor.getString(cursor.getColumnIndex("coverUrl"));
                    String audioQuality = cursor.getString(cursor.getColumnIndex("audioQuality"));
                    int startLocation = cursor.getInt(cursor.getColumnIndex("startLocation"));
                    int duration = cursor.getInt(cursor.getColumnIndex("duration"));
                    boolean allowStreaming = cursor.getInt(cursor.getColumnIndex("allowStreaming")) == 1;
                    String url = cursor.getString(cursor.getColumnIndex("url"));
                    int trackNumber = cursor.getInt(cursor.getColumnIndex("trackNumber"));
                    String isrc = cursor.getString(cursor.getColumnIndex("isrc"));
                    String fromWhere = cursor.getString(cursor.getColumnIndex("fromWhere"));
                    String mainFile = cursor.getString(cursor.getColumnIndex("mainFile"));
                    String args = cursor.getString(cursor.getColumnIndex("args"));
                    String virtualPath = cursor.getString(cursor.getColumnIndex("VirtualPath"));
                    String lyricPath = cursor.getString(cursor.getColumnIndex("LyricPath"));

                    MediaProvider mediaProvider = type == 105 ? MediaProviderManager.getInstance().getProvider(OneDriveMediaProvider.MY_ID) : MediaProviderManager.getInstance().getProvider(OneDriveMediaProvider.MY_ID);
                    OnlineSourceAudioInfo audioInfo = new OnlineSourceAudioInfo(mediaProvider, mId, name, artist, artistId,
                            album, albumId, style, styleId, coverUrl, audioQuality,
                            startLocation, duration, allowStreaming, url, trackNumber,
                            isrc, fromWhere, mainFile, args, virtualPath);
                    // The lyric path is not a constructor argument, so it is set on the object
                    // after construction.
                    audioInfo.setLyricPath(lyricPath);
                    result = audioInfo;
                } else {
                    logger.error("retore id " + id + " failed.");
                }
            }

            // Returns the object built by the matching branch, or null if that branch found no
            // row.
            return result;
        } catch (Exception e) {
            // Any exception, including one from a NULL form_where or a missing column, is logged
            // and ends in the null return below.
            Log.e(TAG, "restore: " + e.getMessage());
            HibyMusicSdk.printStackTrace(e);
        } finally {
            // Runs after both the normal return and the catch. Because only one branch opened a
            // cursor, closing it here releases everything this call acquired.
            if (cursor != null)
                cursor.close();
        }

        return null;
    }

    /**
     * Returns null when the unwrapped target is null, when its class is none of those handled
     * below, when table creation fails, or when the insert fails. The instanceof chain is
     * order-dependent: the first match wins, so a class extending another listed class must be
     * tested before its parent. item itself must be non-null, because the error log line calls
     * displayName() on it.
     */
    @Override
    public String save(String belongto, AudioInfo item) {

        AudioInfo audioInfo;
        // A container is unwrapped so that the row holds the inner audio item. restore later
        // rebuilds that inner item, not the container.
        if (item instanceof AudioInfoContainer) {
            AudioInfoContainer container = (AudioInfoContainer) item;
            audioInfo = container.audio();
        } else
            audioInfo = item;

        // Reached when a container's audio() returns null.
        if (audioInfo == null) {
            logger.error("save audio " + item.displayName() + " failed because of no target.");
            return null;
        }

        if (audioInfo instanceof DingFingAlbumAudioInfo) {
            return saveAlbumAudioInfo(belongto, (DingFingAlbumAudioInfo) audioInfo);
        } else if (audioInfo instanceof DingFingSearchAudioInfo) {
            return saveSearchAudioInfo(belongto, (DingFingSearchAudioInfo) audioInfo);
        } else if (audioInfo instanceof DingFingCustomAudioInfo) {
            return saveCustomAudioInfo(belongto, (DingFingCustomAudioInfo) audioInfo);
        } else if (audioInfo instanceof PathbaseAudioInfo) {
            return savePathbaseAudioInfo(belongto, (PathbaseAudioInfo) audioInfo);
        } else if (audioInfo instanceof HttpAudioInfo) {
            return saveHttpAudioInfo(belongto, (HttpAudioInfo) audioInfo);
        } else if (audioInfo instanceof TidalAudioInfo) {
            return saveTidalAudioInfo(belongto, (TidalAudioInfo) audioInfo);
        } else if (audioInfo instanceof QobuzAudioInfo) {
            return saveQobuzAudioInfo(belongto, (QobuzAudioInfo) audioInfo);
        } else if (audioInfo instanceof SonyAudioInfo) {
            return saveSonyAudioInfo(belongto, (SonyAudioInfo) audioInfo);
        } else if (audioInfo instanceof StreamAudioInfo) {
            return saveStreamAudioInfo(belongto, (StreamAudioInfo) audioInfo);
        } else if (audioInfo instanceof OnlineSourceAudioInfo) {
            return saveOnlineSourceAudioInfo(belongto, (OnlineSourceAudioInfo) audioInfo);
        } else if (audioInfo instanceof SonyLocalAudioInfo) {
            return saveSonyLocalAudioInfo(belongto, (SonyLocalAudioInfo) audioInfo);
        } else {
            return null;
        }
    }

    /**
     * Returns the same array instance on every call rather than a fresh copy.
     */
    @Override
    public int[] supportType() {
        return sSupportType;
    }

    /**
     * Type prefixes restore accepts, each with a branch there. The item.type() values the savers
     * write must come from this list. 104 and 105 both map to OnlineSourceAudioInfo, and 20230302
     * maps to StreamAudioInfo.
     */
    private static final int[] sSupportType = {
            100,
            101,
            111,
            2,
            110,
            102,
            103,
            106,
            107,
            104,
            105,
            20230302,
    };

    /**
     * Returns the constant 1 as this persistence's own code, a value that is not among the item
     * type codes in sSupportType.
     */
    @Override
    public int type() {
        return 1;
    }
}

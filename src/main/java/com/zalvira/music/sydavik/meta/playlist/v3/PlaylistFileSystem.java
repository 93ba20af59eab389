/*
 * Opens playlist files by persist type and tracks the open instances by name, so delete refuses to
 * remove a playlist that is still open. The shared Callback takes a file out of that map when it
 * reports closing. A snapshot copies every item of an existing playlist into a new, uniquely named
 * database playlist and records the pair in tb_snapshots; the row id, as a string, is the handle.
 * Restoring loads the copied items into a read-only in-memory SnapshotsPlaylistFile, and
 * deleteSnapshots removes both the copy and the row. Each snapshot method calls
 * createTableIfNotExist before touching the table.
 */
package com.zalvira.music.sydavik.meta.playlist.v3;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.meta.playlist.ComponentManager;
import com.zalvira.music.sydavik.meta.playlist.PlaylistFileSystemCallback;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.apache.log4j.Logger;

public class PlaylistFileSystem {
    private static Logger logger = Logger.getLogger(PlaylistFileSystem.class.getSimpleName());
    private static final String SNAPSHOTS_TB_NAME = "tb_snapshots";
    private static final String COL_PL_NAME = "playlist";
    private static final String COL_SNAP_NAME = "snapthots_name";
    /**
     * Caches that the snapshot table exists so later calls skip the lookup; sLock serializes the
     * creation check.
     */
    private static boolean sIsTableExist = false;
    private static Object sLock = new Object();

    /**
     * Maps a playlist name to every instance opened under it. The same name can be open several
     * times, and each open adds one entry.
     */
    private static HashMap<String, List<PlaylistFile>> sOpenedFile = new HashMap<>();
    private static Callback sCallback = new Callback();

    /**
     * Opens with no flags.
     */
    public static PlaylistFile open(String name, int persistType) {
        return open(name, persistType, 0);
    }

    private static void createTableIfNotExist() {
        synchronized (sLock) {
            // The table stores the source playlist name and a unique snapshot name per
            // auto-numbered row.
            if (sIsTableExist || Util.isTableExist("tb_snapshots")) {
                return;
            }
            String sqlCreateTable = String.format("create table if not exists " + "tb_snapshots" + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "playlist TEXT, " + "snapthots_name TEXT NOT NULL UNIQUE" + ")");
            try {
                ActiveAndroid.execSQL(sqlCreateTable);
                // The flag is set only after the statement succeeds, so a failed creation is
                // retried on the next call.
                sIsTableExist = true;
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
    }

    /**
     * An unknown persist type, or a constructor that throws, returns null and records nothing in
     * sOpenedFile.
     */
    public static PlaylistFile open(String name, int persistType, int flags) {
        PlaylistFile playlistFile = null;
        try {
            // 1001: database, 1002: memory, 1004: smart link
            if (persistType == 1001) {
                playlistFile = new DatabasePlaylistFile(name, flags, sCallback);
            } else if (persistType == 1002) {
                playlistFile = new MemoryPlaylistFile(name, flags | PlaylistFile.FLAG_COVER_EXIST_FILE, sCallback);
            } else if (persistType == 1004) {
                playlistFile = new SmartLinkPlaylistFile(name, flags, sCallback);
            }
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }

        // Only files that were actually created are registered under their name.
        if (playlistFile != null) {
            List<PlaylistFile> fileList = sOpenedFile.get(name);
            if (fileList == null) {
                fileList = new ArrayList<>();
                sOpenedFile.put(name, fileList);
            }
            fileList.add(playlistFile);
        }
        return playlistFile;
    }

    /**
     * The private constructor leaves sCallback as the only instance, and it is passed to every
     * file created in this class.
     */
    public static class Callback implements PlaylistFileSystemCallback {
        private Callback() {
        }

        @Override
        public void fileClosed(PlaylistFile playlistFile) {
            // A closed file does not report its name, so every list is scanned. Emptied lists are
            // dropped so that delete and later opens see no holder for that name.
            Iterator<List<PlaylistFile>> iterator = sOpenedFile.values().iterator();
            while (iterator.hasNext()) {
                List<PlaylistFile> fileList = iterator.next();
                fileList.remove(playlistFile);
                if (fileList.isEmpty()) {
                    iterator.remove();
                }
            }
        }
    }


    /**
     * Returns false when the PersistenceManager is missing or any instance of the name is still
     * registered as open; otherwise it asks the policy for the persist type to delete the name.
     */
    public static boolean delete(String name, int persistType) {
        PersistenceManager persistenceManager = (PersistenceManager) ComponentManager.staticFindComponent("PersistenceManager");
        if (persistenceManager == null) {
            logger.error("wtf?! Can't find PersistenceManager");
            return false;
        }
        IPersistencePolicy policy = persistenceManager.findPolicyByType(persistType);

        List<PlaylistFile> playlistFiles = sOpenedFile.get(name);
        if (playlistFiles != null && !playlistFiles.isEmpty()) {
            logger.error("Can't delete PlaylistFile " + name + " because someone else is using it.");
            return false;
        }
        policy.delete(name);
        return true;
    }

    /**
     * Returns false when either the manager or the policy for the type is missing.
     */
    public static boolean exist(String name, int persistType) {
        PersistenceManager persistenceManager = (PersistenceManager) ComponentManager.staticFindComponent("PersistenceManager");
        if (persistenceManager == null) {
            logger.error("wtf?! Can't find PersistenceManager");
            return false;
        }
        IPersistencePolicy policy = persistenceManager.findPolicyByType(persistType);
        if (policy == null) return false;
        return policy.exist(name);
    }

    public static String snapshots(PlaylistFile targetFile) {
        if (targetFile == null) {
            return null;
        } else if (targetFile instanceof SnapshotsPlaylistFile) {
            logger.error("cann't create snapshots for SnapshotsPlaylistFile");
            return null;
        }

        createTableIfNotExist();

        String targetName = targetFile.name();
        PersistenceManager tmpPm = (PersistenceManager) ComponentManager.staticFindComponent("PersistenceManager");
        if (tmpPm == null) {
            logger.error("wtf?! Can't find PersistenceManager");
            return null;
        }
        IPersistencePolicy tmpPp = tmpPm.findPolicyByType(targetFile.persistType());
        if (!tmpPp.exist(targetName)) {
            logger.error("targetFile " + targetName + " not exist");
            return null;
        }
        DataAccessProvider dap = tmpPp.getDataAccessProvider();
        // Loads the whole playlist, indices 0 to size minus 1; a null or empty result makes the
        // snapshot fail with null.
        List<AudioInfo> infoList = dap.loadToList(targetName, 0, dap.size(targetName) - 1);
        if (infoList == null || infoList.isEmpty()) {
            logger.error("snapshots loadToList failed.");
            return null;
        }

        // The name is "snapshots_" followed by the 32 hex digits of a random UUID with its dashes
        // removed.
        String snapthotsName = "snapshots_" + UUID.randomUUID().toString().replace("-","");
        // Snapshots are always written through the database policy, whatever the source's persist
        // type.
        IPersistencePolicy persistPolicy = tmpPm.findPolicyByName("Playlist_DatabasePersistencePolicy");

        DataAccessProvider targetDap = persistPolicy.getDataAccessProvider();
        boolean exist = persistPolicy.exist(snapthotsName);
        if (exist) {
            logger.error("snapshots " + snapthotsName + " already exist.");
            return null;
        }

        boolean create = persistPolicy.create(snapthotsName);
        if (!create) {
            logger.error("create snapshots " + snapthotsName + " failed.");
            return null;
        }

        // A short copy is only logged as a warning; the snapshot is still recorded and returned.
        int ct = targetDap.addAll(snapthotsName, infoList);
        if (ct != infoList.size()) {
            logger.warn("warning! snapshots save count " + ct + ", but target PlaylistFile count is " + infoList.size());
        }

        ContentValues values = new ContentValues();
        values.put(COL_PL_NAME, targetName);
        values.put(COL_SNAP_NAME, snapthotsName);

        //直接使用ActiveAndroid的insert.
        long id = ActiveAndroid.getDatabase().insert(SNAPSHOTS_TB_NAME, null, values);

        // SQLiteDatabase.insert returns -1 when the insert fails.
        if (id < 0) {
            logger.error("save snapshots " + snapthotsName + " failed.");
            return null;
        }

        // The row id, returned as a decimal string, is the key expected by restoreFromSnapshots
        // and deleteSnapshots.
        return String.valueOf(id);
    }

    public static PlaylistFile restoreFromSnapshots(String id) {
        if (id == null) {
            return null;
        }
        long _id = -1;
        try {
            // A non-numeric id is reported and yields null.
            _id = Long.parseLong(id);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return null;
        }

        createTableIfNotExist();

        SQLiteDatabase database = ActiveAndroid.getDatabase();

        String restorePlFileName = null;
        String restoreSnapthotsName = null;

        Cursor cursor = database.rawQuery("SELECT * from "+ SNAPSHOTS_TB_NAME +" where _id=?", new String[]{""+_id});
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            restoreSnapthotsName = cursor.getString(cursor.getColumnIndex(COL_SNAP_NAME));
            restorePlFileName = cursor.getString(cursor.getColumnIndex(COL_PL_NAME));
        }

        // No matching row leaves the name null and ends here.
        if (restoreSnapthotsName == null) {
            logger.error("snapshotsName is null");
            return null;
        }

        PersistenceManager tmpPm = (PersistenceManager) ComponentManager.staticFindComponent("PersistenceManager");
        if (tmpPm == null) {
            logger.error("wtf?! Can't find PersistenceManager");
            return null;
        }
        IPersistencePolicy persistPolicy = tmpPm.findPolicyByName("Playlist_DatabasePersistencePolicy");
        DataAccessProvider targetDap = persistPolicy.getDataAccessProvider();
        // Unlike snapshots, an empty item list is accepted here; only a null result is rejected.
        List<AudioInfo> infoList = targetDap.loadToList(restoreSnapthotsName, 0, targetDap.size(restoreSnapthotsName) - 1);
        if (infoList == null) {
            logger.error("Can't load items for " + restoreSnapthotsName);
            return null;
        }

        SnapshotsPlaylistFile playlistFile = null;
        try {
            // Created directly rather than through open, so this file is never added to
            // sOpenedFile. It takes the original playlist's name and flag 1,
            // FLAG_CREATE_IF_NOT_EXIST.
            playlistFile = new SnapshotsPlaylistFile(restorePlFileName, 1, sCallback);

            PlaylistFile.IWriteChannel writeChannel = playlistFile.createWriteChannel();
            if (writeChannel == null) {
                logger.error("Can't create write channel for " + restoreSnapthotsName);
                return null;
            }

            // Items must be written before read-only mode is switched on, because afterwards
            // createWriteChannel throws.
            writeChannel.addAll(infoList);
            writeChannel.close();
            playlistFile.enableReadOnly(true);
            logger.debug("restore snapshots success.");

        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            logger.error("wtf?! restoreFromSnapshots create SnapshotsPlaylistFile failed.");
        }

        return playlistFile;
    }

    /**
     * A null or non-numeric id, or an id with no row, returns without deleting anything.
     */
    public static void deleteSnapshots(String id) {
        if (id == null) {
            return;
        }
        long _id = -1;
        try {
            _id = Long.parseLong(id);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return;
        }

        createTableIfNotExist();

        SQLiteDatabase database = ActiveAndroid.getDatabase();

        String restoreSnapthotsName = null;

        Cursor cursor = database.rawQuery("SELECT "+ COL_SNAP_NAME +" from "+ SNAPSHOTS_TB_NAME +" where _id=?", new String[]{""+_id});
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            restoreSnapthotsName = cursor.getString(cursor.getColumnIndex(COL_SNAP_NAME));
        }

        if (restoreSnapthotsName == null) {
            logger.error("snapshotsName is null");
            return;
        }

        PersistenceManager tmpPm = (PersistenceManager) ComponentManager.staticFindComponent("PersistenceManager");
        if (tmpPm == null) {
            logger.error("wtf?! Can't find PersistenceManager");
            return;
        }
        IPersistencePolicy persistPolicy = tmpPm.findPolicyByName("Playlist_DatabasePersistencePolicy");

        // The copied playlist is deleted before its table row is removed.
        persistPolicy.delete(restoreSnapthotsName);

        ActiveAndroid.getDatabase().delete(SNAPSHOTS_TB_NAME, "_id=?", new String[]{""+_id});
    }

    /**
     * A memory playlist whose createWriteChannel throws IOException once it is marked read only.
     * The outer class can call the private enableReadOnly because the class is nested.
     */
    public static class SnapshotsPlaylistFile extends MemoryPlaylistFile {
        boolean mReadyOnly = false;

        public SnapshotsPlaylistFile(String name, int flags, PlaylistFileSystemCallback callback) {
            super(name, flags, callback);
        }

        private void enableReadOnly(boolean readOnly) {
            mReadyOnly = readOnly;
        }

        @Override
        public PlaylistFile.IWriteChannel createWriteChannel() throws IOException {
            // Only new write channels are refused; a channel created before the switch is not
            // affected by this check.
            if (mReadyOnly) {
                throw new IOException("Snapshots Playlist " + name() + " is read only.");
            }
            return super.createWriteChannel();
        }
    }

}

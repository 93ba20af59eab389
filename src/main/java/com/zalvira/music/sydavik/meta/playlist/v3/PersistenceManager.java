/*
 * Manages the playlist storage back ends and upgrades the playlist database schema. onInit
 * registers three playlist persistence policies, indexed by type and by name, and one per-item
 * extra persistence, indexed by each type it supports; restore and the find methods look them up.
 * checkUpdate compares the stored component version with CURRENT_VERSION. onUpdate then runs the
 * version steps in a fixed chain, where each step adds missing columns or rebuilds playlist
 * tables. Every step reads or changes the tables listed in tb_playlistnamemap through the shared
 * ActiveAndroid database.
 */
package com.zalvira.music.sydavik.meta.playlist.v3;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;
import android.util.SparseArray;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Cache;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.local.LocalProvider;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoContainer;
import com.zalvira.music.sydavik.meta.playlist.v2.ItemExtraPersistence;
import com.zalvira.music.sydavik.meta.playlist.v2.df.AudioInfoDatabasePersistence;
import com.zalvira.music.sydavik.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.util.TextUtils;
import org.apache.log4j.Logger;

/**
 * A component registered under MY_NAME whose version() is CURRENT_VERSION; the component manager
 * stores that version and passes it back to checkUpdate and onUpdate.
 */
public class PersistenceManager extends com.zalvira.music.sydavik.meta.playlist.Component {
	private final static Logger logger = Logger.getLogger(PersistenceManager.class);
	public final static String MY_NAME = "PersistenceManager";
	/**
	 * Highest schema version the upgrade chain in onUpdate reaches; raising it needs a matching
	 * step there, or checkUpdate keeps reporting an update.
	 */
	public final static int CURRENT_VERSION = 8;
	/**
	 * Keeps every registered policy in registration order, even when a later policy replaces an
	 * earlier one in the two lookup maps below.
	 */
	protected List<IPersistencePolicy> mPolicyList = new ArrayList<IPersistencePolicy>();
	/**
	 * Maps policy type() to policy; a later policy with the same type replaces the earlier entry.
	 */
	protected SparseArray<IPersistencePolicy> mType2Policy = new SparseArray<IPersistencePolicy>();
	/**
	 * Maps policy name() to policy; a duplicate name also replaces the earlier entry.
	 */
	protected HashMap<String,IPersistencePolicy> mName2Policy = new HashMap<String, IPersistencePolicy>();
	protected List<ItemExtraPersistence> mItemPersistenceList = new ArrayList<ItemExtraPersistence>();
	/**
	 * One entry per supported type; when two handlers claim the same type, the last one registered
	 * wins.
	 */
	protected SparseArray<ItemExtraPersistence> mType2ItemPersistence = new SparseArray<ItemExtraPersistence>();
	
	private static final String TAG = MY_NAME;

	
	public PersistenceManager(){
		super(MY_NAME);
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	/**
	 * Lookup by supported type through the map, so the handler registered last for that type is
	 * returned, or null if none claims it.
	 */
	public ItemExtraPersistence findItemPersistenceBySupportType(int supportType){
		return mType2ItemPersistence.get(supportType);
	}
	
	/**
	 * Linear search on type(), unlike the supported-type map; returns the first registered match,
	 * or null when nothing matches.
	 */
	public ItemExtraPersistence findItemPersistenceByType(int type){
		ItemExtraPersistence y = null;
		for(ItemExtraPersistence x : mItemPersistenceList){
			if(x.type() == type){
				y = x;
				break;
			}
		}
		
		return y;
	}
	
	public IPersistencePolicy findPolicyByName(String name){
		return mName2Policy.get(name);
	}
	
	public IPersistencePolicy findPolicyByType(int type){
		return mType2Policy.get(type);
	}
	
	@Override
	public void onInit(Context context) {
		super.onInit(context);
		
		registerPersistencePolicy(new DatabasePersistencePolicy(mContext));
		registerPersistencePolicy(new MemoryPersistencePolicy());
		registerPersistencePolicy(new SmartLinkPersistencePolicy(mContext));
		
		ItemExtraPersistence itemPersistence = new AudioInfoDatabasePersistence();
		itemPersistence.init();
		registerItemPersistence(itemPersistence);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Reports progress only at 0 and 100; the steps in between do not report their own progress.
	 */
	@Override
	public void onUpdate(int oldVersion, int newVersion, UpdateCallback callback) {
		UpdateInfo updateInfo = new UpdateInfo();
		updateInfo.progress = 0;
		notifyUpdateStart(callback);
		notifyUpdateProgress(callback, updateInfo);
		
		// Each step raises currentVersion only when it succeeds, so a step that returns false
		// stops the chain and leaves every later step unrun.
		int currentVersion = oldVersion;
		if(newVersion > currentVersion){
			// Version 0 takes the first step and then jumps straight to 2.
			if(currentVersion  == 0){
				ver1ToVer2(callback);
				currentVersion = 2;
			}
			
			if(currentVersion == 2){
				ver2ToVer3(callback);
				currentVersion = 3;
			}
			
			// Steps 3 to 6 return false when tb_playlistnamemap exists but has no rows, or, for
			// step 5, on an exception, so the chain stops there.
			if(currentVersion == 3){
				boolean ret = ver3ToVer4(callback);
				if(true == ret)
				{
					currentVersion = 4;
				}
			}

			if(currentVersion == 4) {
				boolean ret = ver4ToVer5(callback);
				if(true == ret) {
					currentVersion = 5;
				}
			}

			if(currentVersion == 5) {
                boolean ret = ver5ToVer6(callback);
				if(true == ret) {
					currentVersion = 6;
				}
            }

			if(currentVersion == 6) {
				boolean ret = ver6ToVer7(callback);
				if(true == ret) {
					currentVersion = 7;
				}
			}

			// Last step; its result is not checked because nothing follows it.
			if(currentVersion == 7) {
				ver7ToVer8(callback);
			}
		}
		
		updateInfo.progress = 100;
		notifyUpdateProgress(callback, updateInfo);
		notifyUpdateComplete(callback);
		
	}
	
	/**
	 * Returns true when the table's CREATE text stored in sqlite_master contains the column name
	 * anywhere as a substring; a query error is logged and counts as not found.
	 */
	private boolean checkColumnExists(SQLiteDatabase db, String tableName, String columnName) {
	    boolean result = false ;
	    Cursor cursor = null ;

	    try{
	        // The LIKE pattern wraps the name in % wildcards; for example "length" matches any
	        // table whose stored SQL contains that text.
	        cursor = db.rawQuery( "select * from sqlite_master where name = ? and sql like ?", new String[]{tableName, "%" + columnName + "%"} );
	        if(cursor!=null && cursor.moveToFirst()){
	            result = true ;
	        }
	    }catch (Exception e) {
			logger.error("checkColumnExists2..."+e.getMessage());
	    }finally{
	        // The cursor is closed on both the success and the exception path.
	        if(cursor!=null && !cursor.isClosed()){
	            cursor.close() ;
	        }
	    }
	    return result ;
	}
	
	/**
	 * Counts every row of the table with a compiled COUNT(*) statement on the database returned by
	 * Cache.openDatabase().
	 */
	private int getSize(String tbName){
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SELECT COUNT(*) ");
        stringBuilder.append("FROM ").append(tbName);
        return (int)Cache.openDatabase().compileStatement(stringBuilder.toString()).simpleQueryForLong();
	}

	/**
	 * Stores the last assigned index_value for one playlist in its tb_playlistnamemap row, matched
	 * on tb_name; if no row is updated, the failure is only logged.
	 */
	private void updateLastItemIndexValueFromUpdateProgress(String tbName, int value) {
		ContentValues cv = new ContentValues();
		cv.put("last_index_value", value);
		
		int id = ActiveAndroid.getDatabase().update("tb_playlistnamemap", cv, "tb_name=?", new String[]{tbName});
		if(id <= 0) {
			logger.error("updateLastItemIndexValueFromUpdateProgress pl=" + tbName + " failed.");
		}
	}

    /**
     * Rebuilds one playlist table with page and index_value columns. It copies every row into a
     * temporary table with a 100-item paging scheme, records each page's range in tbNamePage, then
     * drops the old table and renames the temporary one to the old name.
     */
    private void updateVer6Playlist(String tbName, String tbNamePage) {
        // The temporary table is named "tmp" plus the playlist table name, so it is replaced by
        // the rename at the end.
        String tmpTbName = "tmp" + tbName;
        // 创建临时表
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("create table if not exists ").append(tmpTbName).append(" ");
        stringBuilder.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT,");
        stringBuilder.append("display_name TEXT,");
        stringBuilder.append("artist TEXT,");
        stringBuilder.append("album TEXT, ");
        stringBuilder.append("sample_size INTEGER, ");
        stringBuilder.append("type INTEGER, ");
        stringBuilder.append("quality INTEGER, ");
        stringBuilder.append("seq INTEGER, ");
        // uuid is NOT NULL UNIQUE, so a row with a null or duplicate uuid is rejected by the
        // insert below.
        stringBuilder.append("uuid TEXT NOT NULL UNIQUE, ");
        stringBuilder.append("extra_type TEXT, ");
        stringBuilder.append("extra_id TEXT, ");
        stringBuilder.append("index_value INTEGER, ");
        stringBuilder.append("alia_name TEXT, ");
        stringBuilder.append("page INTEGER)");
        String sql = String.format(stringBuilder.toString());
        ActiveAndroid.execSQL(sql);

        List<AudioInfoContainer> items = new ArrayList<>();
        // 读取旧数据表中的全部数据并转换为 AudioInfoContainer
        StringBuilder selectAllSql = new StringBuilder();
        selectAllSql.append("SELECT * from ").append(tbName);
        // The whole old table is loaded into memory before any row is written, because the old
        // table is dropped afterwards.
        Cursor c = ActiveAndroid.getDatabase().rawQuery(selectAllSql.toString(), null);
        if (c != null && c.getCount() > 0 && c.moveToFirst()) {
            do {
                long _id = c.getLong(c.getColumnIndex("_id"));// 数据库id
                String displayName = c.getString(c.getColumnIndex("display_name"));
                String artist = c.getString(c.getColumnIndex("artist"));
                String album = c.getString(c.getColumnIndex("album"));
                int sampleSize = c.getInt(c.getColumnIndex("sample_size"));
                int type = c.getInt(c.getColumnIndex("type"));
                int seq = c.getInt(c.getColumnIndex("seq"));
                String uuid = c.getString(c.getColumnIndex("uuid"));// 数据库uuid
                int quality = c.getInt(c.getColumnIndex("quality"));
                String extraId = c.getString(c.getColumnIndex("extra_id"));


                // These columns must already exist in the old table, since getColumnIndex returns
                // -1 for a missing column.
                int isMmqEncoding = c.getInt(c.getColumnIndex("IsMmqEncoding"));
                String albumArtist = c.getString(c.getColumnIndex("AlbumArtist"));
                int playCount = c.getInt(c.getColumnIndex("play_count"));
                int lastPlayed = c.getInt(c.getColumnIndex("last_played"));

                // 创建 AudioInfoContainer
                AudioInfoContainer item = new AudioInfoContainer(MediaProviderManager.getInstance().getProvider(LocalProvider.MY_ID),
                        _id, displayName, album, artist, sampleSize, extraId, type, seq, quality, uuid, "",
                        isMmqEncoding, albumArtist, playCount, lastPlayed);
                items.add(item);
            } while (c.moveToNext());
        }

        // 数据添加到临时数据表
        // 每页最多100条, index_value 从 100000 开始
        int page = 0;
        // The first item goes to page 0 with index 100000; each page holds indices 100000 to
        // 100099.
        int index = 100000;
        int loop = 0;
        for (AudioInfoContainer item : items) {
            boolean newPage = true;
            int curPage;
            int curIndex;
            // loop counts only successful inserts, so a first row that fails to insert leaves the
            // next row on this first-row path.
            if (loop == 0) {
                curPage = page;
                curIndex = index;
            } else {
                // Opens a new page once the previous index reaches 100099. For example, the 100th
                // item gets 100099, and the 101st gets page 1 with index 100000 because 100099 -
                // 99999 = 100.
                if (index - 99999 >= 100) {
                    curPage = page + 1;
                    curIndex = 100000;
                } else {
                    curPage = page;
                    curIndex = index + 1;
                    newPage = false;
                }
            }

            // Loads the audio info so the getters below return the values passed in.
            item.ensureAudioInfo();
            ContentValues cv = new ContentValues();
            cv.put("page", curPage);
            cv.put("index_value", curIndex);
            cv.put("display_name", item.displayName());
            cv.put("artist", item.artist());
            cv.put("album", item.album());
            cv.put("sample_size", item.sampleSize());
            cv.put("type", item.type());
            cv.put("quality", item.quality());
            cv.put("seq", item.seq());
            cv.put("uuid", item.uuid());
            // extra_type takes the item's type value.
            cv.put("extra_type", item.type());
            cv.put("extra_id", item.extraId());

            long id = ActiveAndroid.getDatabase().insert(tmpTbName, null, cv);
            // A failed insert skips the page-table update and leaves page, index and loop
            // unchanged, so the next item takes the same slot.
            if(id == -1) {
                continue;
            }

            // 更新分页表
            ContentValues cv2 = new ContentValues();
            cv2.put("page", curPage);
            cv2.put("start_index", 100000);
            cv2.put("end_index", curIndex);
            // The first item of a page inserts its page row; later items only move that row's
            // end_index forward.
            if (newPage) {
                ActiveAndroid.getDatabase().insert(tbNamePage, null, cv2);
            } else {
                ActiveAndroid.getDatabase().update(tbNamePage, cv2, "page=" + curPage, null);
            }
            // Advanced only after a successful insert, so the paging arithmetic follows the rows
            // actually stored.
            page = curPage;
            index = curIndex;
            loop++;
        }

        // 删除旧数据表
        String deleteSql = "drop table " + tbName;
        // The drop and the rename must run in this order, because the temporary table takes the
        // old table's name.
        ActiveAndroid.getDatabase().execSQL(deleteSql);

        // 将临时表改为源数据表的名字
        String alterSql = "alter table " + tmpTbName +
                " rename to " + tbName;
        ActiveAndroid.getDatabase().execSQL(alterSql);
    }
	
	/**
	 * Adds the length column to PathbaseAudioInfo when the table exists and the column is not
	 * found; otherwise it does nothing.
	 */
	private void ver1ToVer2(UpdateCallback callback){
		if(Util.isTableExist("PathbaseAudioInfo") == true){
			if(checkColumnExists(ActiveAndroid.getDatabase(), "PathbaseAudioInfo", "length") == false){
				StringBuilder stringBuilder = new StringBuilder();
				stringBuilder.append("ALTER TABLE ").append("PathbaseAudioInfo").append(" ADD length datatype INTEGER");
				ActiveAndroid.getDatabase().execSQL(stringBuilder.toString());
			}
		}
	}
	
	/**
	 * Adds the samplebits column to DingFangAlbumAudioInfo in the same way as the step before.
	 */
	private void ver2ToVer3(UpdateCallback callback){
		if(Util.isTableExist("DingFangAlbumAudioInfo") == true){
			if(checkColumnExists(ActiveAndroid.getDatabase(), "DingFangAlbumAudioInfo", "samplebits") == false){
				StringBuilder stringBuilder = new StringBuilder();
				stringBuilder.append("ALTER TABLE ").append("DingFangAlbumAudioInfo").append(" ADD samplebits datatype INTEGER");
				ActiveAndroid.getDatabase().execSQL(stringBuilder.toString());
			}
		}
	}

	/**
	 * Adds last_index_value to the map table and an index_value column to each playlist table that
	 * lacks one, then numbers that table's rows. Returns true when there is no map table, and
	 * false when the map is empty.
	 */
	private boolean ver3ToVer4(UpdateCallback callback){

		boolean infoRet = Util.isTableExist("tb_playlistnamemap");
		if(true != infoRet)
		{
			return true;
		}

		// The map column is added first, because updateLastItemIndexValueFromUpdateProgress writes
		// to it for every table numbered below.
		if(checkColumnExists(ActiveAndroid.getDatabase(), "tb_playlistnamemap", "last_index_value") != true){
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("ALTER TABLE ").append("tb_playlistnamemap").append(" ADD last_index_value datatype INTEGER");
			ActiveAndroid.getDatabase().execSQL(stringBuilder.toString());
		}

		{
			StringBuilder unionStringBuilder = new StringBuilder();
			unionStringBuilder.append("SELECT").append(" * ");
			unionStringBuilder.append("from ").append("tb_playlistnamemap");

			Cursor cur = ActiveAndroid.getDatabase().rawQuery(unionStringBuilder.toString(), null);
			if (cur.getCount() <= 0
					|| cur.moveToFirst() != true) {

				return false;
			}

			do {
				String tbname = cur.getString(cur.getColumnIndex("tb_name"));
				// Rows with an empty tb_name are skipped; continue in this do-while still runs the
				// moveToNext check.
				if(TextUtils.isEmpty(tbname) == true)
				{
					continue;
				}
				boolean ret = checkColumnExists(ActiveAndroid.getDatabase(), tbname, "index_value");
				if (ret != true){
					StringBuilder updateStringBuilder = new StringBuilder();

					updateStringBuilder.append("ALTER TABLE ").append(tbname).append(" ADD index_value datatype INTEGER");

					ActiveAndroid.getDatabase().execSQL(updateStringBuilder.toString());

					// The row count decides how many _id values get numbered.
					int curSize = getSize(tbname);

					final String UPDATE_TOTAL_SQL = "update %1$s set index_value=? where _id=?";

					String updateTotalSql = String.format(UPDATE_TOTAL_SQL, tbname);
					SQLiteStatement updateTotalStatement = ActiveAndroid.getDatabase().compileStatement(updateTotalSql);

					// Each pass sets index_value = index for the row whose _id is index + 1. For 3
					// rows, _id 1, 2 and 3 get 0, 1 and 2, and last_index_value becomes 2; an _id
					// that does not exist only logs an error.
					int index = 0;
					// One transaction per table wraps the numbering and the map update, so both
					// are committed together.
					ActiveAndroid.getDatabase().beginTransaction();
					while(index<curSize) {
						updateTotalStatement.clearBindings();
						updateTotalStatement.bindLong(1, index);
						updateTotalStatement.bindLong(2, ++index);
						int affected = updateTotalStatement.executeUpdateDelete();
						if(affected < 1) {
							logger.error("PersistenceManager ver3ToVer4 failed because update " + tbname +
							" position " + (index - 1) + " index_value failed.");
						}
					}
					// After the loop, index equals curSize, so the stored value is curSize - 1,
					// which is -1 for an empty table.
					updateLastItemIndexValueFromUpdateProgress(tbname, index-1);
					ActiveAndroid.getDatabase().setTransactionSuccessful();
					ActiveAndroid.getDatabase().endTransaction();
				}
			} while (cur.moveToNext() == true);
		}
		return true;
	}

	/**
	 * Adds an alia_name TEXT column to each listed playlist table that lacks one. It uses the same
	 * missing-map and empty-map results as the step before.
	 */
	private boolean ver4ToVer5(UpdateCallback callback){
		boolean infoRet = Util.isTableExist("tb_playlistnamemap");
		if(true != infoRet)
		{
			return true;
		}

		{
			StringBuilder unionStringBuilder = new StringBuilder();
			unionStringBuilder.append("SELECT").append(" * ");
			unionStringBuilder.append("from ").append("tb_playlistnamemap");

			Cursor cur = ActiveAndroid.getDatabase().rawQuery(unionStringBuilder.toString(), null);
			if (cur.getCount() <= 0
					|| cur.moveToFirst() != true) {

				return false;
			}

			do {
				String tbname = cur.getString(cur.getColumnIndex("tb_name"));
				if (TextUtils.isEmpty(tbname) == true) {
					continue;
				}
				boolean ret = checkColumnExists(ActiveAndroid.getDatabase(), tbname, "alia_name");
				if (ret != true) {
					StringBuilder updateStringBuilder = new StringBuilder();

					updateStringBuilder.append("ALTER TABLE ").append(tbname).append(" ADD alia_name datatype TEXT");

					ActiveAndroid.getDatabase().execSQL(updateStringBuilder.toString());
				}
			} while (cur.moveToNext() == true);
		}
		return true;
	}

	/**
	 * Runs in one transaction. It adds style and main_file to PathbaseAudioInfo and tb_name_page
	 * to the map. Then, for each playlist, it creates a page table named <tb_name>_page, records
	 * that name in the map, and rebuilds the playlist through updateVer6Playlist.
	 */
	private boolean ver5ToVer6(UpdateCallback callback){
		boolean infoRet = Util.isTableExist("tb_playlistnamemap");
		if(true != infoRet)
		{
			return true;
		}

		// The finally block ends the transaction on every path, so an exception before
		// setTransactionSuccessful rolls back all of this step's changes.
		try {
			ActiveAndroid.beginTransaction();
			{
				// These columns are checked on PathbaseAudioInfo without first checking that the
				// table exists.
				if(checkColumnExists(ActiveAndroid.getDatabase(), "PathbaseAudioInfo", "style") != true){
					StringBuilder stringBuilder = new StringBuilder();
					stringBuilder.append("ALTER TABLE ").append("PathbaseAudioInfo").append(" ADD style datatype TEXT DEFAULT ").append("sDefaultsStylesName");
					ActiveAndroid.getDatabase().execSQL(stringBuilder.toString());
				}
			}
            {
                if(checkColumnExists(ActiveAndroid.getDatabase(), "PathbaseAudioInfo", "main_file") != true){
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("ALTER TABLE ").append("PathbaseAudioInfo").append(" ADD main_file datatype TEXT");
                    ActiveAndroid.getDatabase().execSQL(stringBuilder.toString());
                }
            }
            {
                if(checkColumnExists(ActiveAndroid.getDatabase(), "tb_playlistnamemap", "tb_name_page") != true){
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("ALTER TABLE ").append("tb_playlistnamemap").append(" ADD tb_name_page datatype TEXT");
                    ActiveAndroid.getDatabase().execSQL(stringBuilder.toString());
                }
            }

			{
				StringBuilder unionStringBuilder = new StringBuilder();
				unionStringBuilder.append("SELECT").append(" * ");
				unionStringBuilder.append("from ").append("tb_playlistnamemap");

				Cursor cur = ActiveAndroid.getDatabase().rawQuery(unionStringBuilder.toString(), null);
				// With an empty map, the column additions above are still committed, but false
				// stops the chain at version 5.
				if (cur.getCount() <= 0
						|| cur.moveToFirst() != true) {

					ActiveAndroid.setTransactionSuccessful();
					return false;
				}

				do {
					String tbname = cur.getString(cur.getColumnIndex("tb_name"));
					if (TextUtils.isEmpty(tbname) == true) {
						continue;
					}
					/**
					 * 创建新的table
					 */
                    String tbNamePage = tbname + "_page";
                    // 创建tb_xxx_page表
                    StringBuilder stringBuilder = new StringBuilder();
                    // Placeholders take the page-table name and the page, start_index and
                    // end_index column names through String.format.
                    stringBuilder.append("create table if not exists %1$s ");
                    stringBuilder.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
                    stringBuilder.append("%2$s INTEGER, ");
                    stringBuilder.append("%3$s INTEGER, ");
                    stringBuilder.append("%4$s INTEGER)");
                    String sql = String.format(stringBuilder.toString(), tbNamePage,
                            "page", "start_index", "end_index");
                    ActiveAndroid.getDatabase().execSQL(sql);

                    // 更新 tb_playlistnamemap
                    ContentValues cv = new ContentValues();
                    cv.put("tb_name_page", tbNamePage);
                    // Records the page-table name in the map row, so the playlist can be linked to
                    // its page table.
                    ActiveAndroid.getDatabase().update("tb_playlistnamemap", cv, "tb_name=?", new String[]{tbname});

                    // 更新数据表的page列
					updateVer6Playlist(tbname, tbNamePage);
				} while (cur.moveToNext() == true);
			}
			ActiveAndroid.setTransactionSuccessful();
		} catch (Exception e){
            // Any failure in any playlist's rebuild rolls back the whole step and stops the
            // upgrade chain.
            HibyMusicSdk.printStackTrace(e);
            return false;
        }
        finally {
            ActiveAndroid.endTransaction();
        }
        return true;
	}

	/**
	 * Adds IsMmqEncoding (INTEGER) and AlbumArtist (TEXT) to each listed playlist table, checking
	 * each column on its own, so a table that lacks only one gets only that one.
	 */
	private boolean ver6ToVer7(UpdateCallback callback){
		boolean infoRet = Util.isTableExist("tb_playlistnamemap");
		if(true != infoRet)
		{
			return true;
		}

		{
			StringBuilder unionStringBuilder = new StringBuilder();
			unionStringBuilder.append("SELECT").append(" * ");
			unionStringBuilder.append("from ").append("tb_playlistnamemap");

			Cursor cur = ActiveAndroid.getDatabase().rawQuery(unionStringBuilder.toString(), null);
			if (cur.getCount() <= 0
					|| cur.moveToFirst() != true) {

				return false;
			}

			do {
				String tbname = cur.getString(cur.getColumnIndex("tb_name"));
				if (TextUtils.isEmpty(tbname) == true) {
					continue;
				}
				boolean ret = checkColumnExists(ActiveAndroid.getDatabase(), tbname, "IsMmqEncoding");
				if (ret != true) {
					StringBuilder updateStringBuilder = new StringBuilder();

					updateStringBuilder.append("ALTER TABLE ").append(tbname).append(" ADD IsMmqEncoding datatype INTEGER");

					ActiveAndroid.getDatabase().execSQL(updateStringBuilder.toString());
				}
				// The second check runs on every table, whether or not the first column was added.
				ret = checkColumnExists(ActiveAndroid.getDatabase(), tbname, "AlbumArtist");
				if (ret != true) {
					StringBuilder updateStringBuilder = new StringBuilder();

					updateStringBuilder.append("ALTER TABLE ").append(tbname).append(" ADD AlbumArtist datatype TEXT");

					ActiveAndroid.getDatabase().execSQL(updateStringBuilder.toString());
				}
			} while (cur.moveToNext() == true);
		}
		return true;
	}

	/**
	 * Adds IsMmqEncoding to any listed playlist table still without it, logging each table it
	 * changes. A missing map returns true and an empty map returns false, but onUpdate ignores the
	 * result.
	 */
	private boolean ver7ToVer8(UpdateCallback callback) {
        boolean infoRet = Util.isTableExist("tb_playlistnamemap");
        if(true != infoRet) return true;
	    {
            StringBuilder unionStringBuilder = new StringBuilder();
            unionStringBuilder.append("SELECT").append(" * ");
            unionStringBuilder.append("from ").append("tb_playlistnamemap");

            Cursor cur = ActiveAndroid.getDatabase().rawQuery(unionStringBuilder.toString(), null);
            if (cur.getCount() <= 0
                    || cur.moveToFirst() != true) {

                return false;
            }

            do {
                String tbname = cur.getString(cur.getColumnIndex("tb_name"));
                if (TextUtils.isEmpty(tbname) == true) {
                    continue;
                }
                boolean ret = checkColumnExists(ActiveAndroid.getDatabase(), tbname, "IsMmqEncoding");
                if (ret != true) {
                    Log.d(TAG, "ver7ToVer8: table: " + tbname);
                    StringBuilder updateStringBuilder = new StringBuilder();

                    updateStringBuilder.append("ALTER TABLE ").append(tbname).append(" ADD IsMmqEncoding datatype INTEGER");

                    ActiveAndroid.getDatabase().execSQL(updateStringBuilder.toString());
                }
            } while (cur.moveToNext() == true);
        }
        return true;
    }

	@Override
	public int version() {
		return CURRENT_VERSION;
	}
	
	@Override
	public boolean checkUpdate() {

        // Component version 0 means no version has been stored yet.
        int componentVer = mComponentManager.getComponentVersion(componentName());
        if (componentVer == 0) {
            // With no stored version and neither table present, there is nothing to migrate, so no
            // update is reported.
            if (Util.isTableExist("PathbaseAudioInfo") == false
                && Util.isTableExist("tb_playlistnamemap") == false) {
                return false;
            }
        }

		// Otherwise an update is needed whenever the stored version is below CURRENT_VERSION, for
		// example a stored 5 against 8.
		return version() > componentVer;
	}

	@Override
	public String componentName() {
		return MY_NAME;
	}
	
	/**
	 * The handler is added to the list once and mapped under each type it supports, replacing any
	 * earlier handler for those types.
	 */
	public void registerItemPersistence(ItemExtraPersistence persistence){
		mItemPersistenceList.add(persistence);
		for(int i : persistence.supportType()){
			mType2ItemPersistence.put(i, persistence);
		}
	}
	
	/**
	 * Adds the policy to the list and to both maps in one call, so the type and name lookups stay
	 * in step with the list.
	 */
	public void registerPersistencePolicy(IPersistencePolicy policy){
		mPolicyList.add(policy);
		mType2Policy.put(policy.type(), policy);
		mName2Policy.put(policy.name(), policy);
	}

	/**
	 * Chooses the policy by type through the type map and delegates the restore to it; returns
	 * null when no policy is registered for that type.
	 */
	public GenenicPlaylist restore(String filePath, int supportType) {

		IPersistencePolicy policy = findPolicyByType(supportType);
		if(null != policy) {
			return policy.restore(filePath);
		}
		
		return null;
	}
}

/*
 * Keeps a SQLite table of in-progress downloads, one row per stream URL in downPath, with thread
 * id, bytes done, total size, song name and local path. The constructor opens the database in
 * write-ahead logging mode and stores itself in the static mDbHelper. Every query method then goes
 * through mDbHelper rather than this, so a helper must be built before any query runs. Lookups
 * swallow exceptions and return null, false or a partial list instead of throwing.
 */
package com.zalvira.music.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {
	
	public static DBHelper mDbHelper = null;
	public static List<DownloadDBInfo> downloadSonginInfos = new ArrayList<DownloadDBInfo>();
	public static String DB_ING = "fileDownloading";
	private List<String>songList = new ArrayList<String>();
	public Object object = new Object();


	public DBHelper(Context context) {
		super(context, "HBDownLoad1.db", null, 1);
		// Opening the writable database here runs onCreate on first use, so the table exists
		// before any query.
		getWritableDatabase().enableWriteAheadLogging();
		// A later construction replaces this global instance for all callers.
		mDbHelper = DBHelper.this;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Readers use SELECT * with fixed indexes: _id 0, downPath 1, threadId 2, downLength 3,
		// downTotal 4, songName 5, nativePath 6. Reordering these columns breaks them.
		db.execSQL("CREATE TABLE " + DB_ING 
				+ "(_id integer primary key autoincrement," +
				"downPath varchar(" + 100 + ")," +
				"threadId INTEGER,"+
				"downLength INTEGER," +
				"downTotal INTEGER," +
				"songName varchar(" + 100 + ")," +
				"nativePath varchar(" + 100 + "))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public List<DownloadDBInfo> GetSonginfo() {
		// The static list is cleared and refilled, so any list returned by an earlier call changes
		// too.
		downloadSonginInfos.clear();
			/**
			 * 从数据库中读下载中的信息
			 */
		try {
			Cursor cursor = mDbHelper.getReadableDatabase().rawQuery("SELECT * FROM " + DB_ING, null);
			while (cursor.moveToNext()) {
				// This maps downPath to source, songName to songName, downLength to cur and
				// downTotal to total.
				downloadSonginInfos.add(new DownloadDBInfo(cursor.getString(1)
						, cursor.getString(5), cursor.getInt(3), cursor.getInt(4)));

			}
			cursor.close();
			
		} catch (Exception e) {	}
			// If the query fails partway, the rows read so far are still returned.
			return downloadSonginInfos;
	}

	public synchronized boolean isContaniStreamPath(String source){
		String song = null;
		try {
			Cursor cursor = mDbHelper.getReadableDatabase().rawQuery("SELECT * FROM " + DB_ING
					+ " WHERE " + "downPath=?", new String[] { source });
			while (cursor.moveToNext()) {
				// Any matching row sets song to the non-null downPath, so a match yields true.
				song = cursor.getString(1);
			}
			cursor.close();
			
		} catch (Exception e) {
			return false;
		}
		return song != null;
		
	}
	
	public synchronized void deleteDownloading(String source){
		try {
			mDbHelper.getWritableDatabase().execSQL("DELETE FROM " + DB_ING + " WHERE " + "downPath=?", new Object[] { source });
		} catch (Exception e) {}

	}
	
	public synchronized String getSongName(String downPath){
		Cursor cursor;
		String song = null;

		try {
			cursor = mDbHelper.getReadableDatabase().rawQuery("SELECT songName FROM " + DB_ING + " WHERE " + "downPath=?", new String[] { downPath });
			while (cursor.moveToNext()) {
				song = cursor.getString(0);
			}
			cursor.close();
			
		} catch (Exception e) {
			
		}
		return song;
	}
	
	public String getNativePathBySongName(String song){
		// The path is built from the external storage root, Task.DIRDOWNLOAD_PATH and the name,
		// with no database lookup.
		return Environment.getExternalStorageDirectory().getPath() + Task.DIRDOWNLOAD_PATH + "/" + song;
	}
	
	public List<String> songDowningList(){
		List<String> list;
		// This locks the same monitor as the synchronized methods, so the read never overlaps with
		// them.
		synchronized (DBHelper.this) {
			list = new ArrayList<String>();
			try {
				Cursor c = mDbHelper.getReadableDatabase().rawQuery("select * from " + DB_ING, null);
				while (c.moveToNext()) {
					list.add(c.getString(6));
				}
				c.close();
			} catch (Exception e) {
			}
		}
		return list;
	}
	
	public synchronized String getNativePathByStreamUrl(String source){
		String path = null;
		try {
			SQLiteDatabase db = mDbHelper.getReadableDatabase();
			System.out.println("source::::" + source );
			Cursor cursor = db.rawQuery("SELECT * FROM " + DB_ING + " WHERE " 
					+ "downPath=?", new String[] { source });
			while (cursor.moveToNext()) {
				// When several rows match, the last row's nativePath wins. It stays null if none
				// match or the query fails.
				path = cursor.getString(6);
			}
			cursor.close();
		} catch (Exception e) {
		}
		return path;
	}

}

/*
 * Serves the music library's SQL reads and deletes for audio items. Callers pass a SqlInfo or
 * CursorInfo and get rows, an open cursor, a count or a name-to-count map back through the nested
 * callback interfaces. The getAllOf* builders run no query: they only fill a CursorInfo (audio
 * URI, COLLATE NOCASE selection, args, sort order) for use with getCursorUpDateUI, and they swap
 * empty or unknown names for SqlCtrl's default names. Deleting one item also decrements the Album,
 * Artist, Style and AlbumArtist counter rows and removes a row once its count reaches zero. Queued
 * retries call the same method again, so the flag is checked anew when they run.
 */
package com.zalvira.music.sql.ctrl;

import app.library.query.DeferredTask;

import android.database.Cursor;
import android.text.TextUtils;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.Album;
import com.zalvira.music.sydavik.meta.AlbumArtist;
import com.zalvira.music.sydavik.meta.Artist;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.RecorderAudioItem;
import com.zalvira.music.sydavik.meta.Style;
import com.zalvira.music.sydavik.utils.CursorInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Static helpers that query and delete AudioItem rows and the Album, Artist, Style and AlbumArtist
 * counters. Each public entry point checks SqlCtrl's canOperationSql flag. If the flag is set, it
 * clears it, does the work and sets it again. If not, it queues a DeferredTask that calls the same
 * method again later.
 */
public class AudioItemSqlCtrl {
	/**
	 * Runs the query on the calling thread and hands the list to itf. The finally block restores
	 * the flag even if the query throws, so later and queued operations are not blocked. The
	 * callback runs after the flag is back, so it may start another query itself.
	 */
	public static void SelectAudioItem(final  SqlInfo info , final CtrlSqlAudioItemListInterface itf){
		if(SqlCtrl.getInstance().isCanOperationSql()) {

			SqlCtrl.getInstance().setCanOperationSql(false);

			List<AudioItem> list;
			try {
				list = SelectAudioItem(info);
			} finally {
				SqlCtrl.getInstance().setCanOperationSql(true);
			}

			if(itf != null )itf.updateUI(list);


		}else{

			// Busy: info is stored as the task argument and read back through getArg() when the
			// queue runs the task, while itf is captured by the closure.
			SqlCtrl.getInstance().createTask(new DeferredTask(info) {
				@Override
				public void run() {
					SelectAudioItem((SqlInfo) getArg(), itf);
				}
			});

		}
	}
	
	/**
	 * Same as the synchronous version, but the query runs on a new plain Thread, so itf.update is
	 * called on that background thread rather than the UI thread. The flag is cleared before the
	 * thread starts, so calls made in the meantime are queued.
	 */
	public static void SelectAudioItemASync(final  SqlInfo msqlInfo , final CtrlSqlAudioItemListAsyncInterface itf){
		if(SqlCtrl.getInstance().isCanOperationSql()) {
			SqlCtrl.getInstance().setCanOperationSql(false);

			new Thread(new Runnable() {
				@Override
				public void run() {

					List<AudioItem> list;
					try {
						list = SelectAudioItem(msqlInfo);
					} finally {
						SqlCtrl.getInstance().setCanOperationSql(true);
					}
					if(itf != null)itf.update(list);

				}
			}).start();


		}else{

			SqlCtrl.getInstance().createTask(new DeferredTask(msqlInfo) {
				@Override
				public void run() {
					SelectAudioItemASync((SqlInfo) getArg(), itf);
				}
			});

		}
	}

	

	
	/**
	 * Chooses one of eight Select chains. A where clause is added only when cursor_selection is
	 * non-empty, a limit only when it is positive, and a column list only when columns is
	 * non-empty. Every variant uses distinct and orderBy. A null info leaves limit at -1 and where
	 * and columns empty, so the unfiltered, unlimited branch runs. Example: limit 20 with empty
	 * where and columns gives a distinct select of all columns capped at 20 rows.
	 */
	private static  List<AudioItem> SelectAudioItem(final  SqlInfo info) {
		
		List<AudioItem> list_return = new ArrayList<AudioItem>();
		List<AudioItem> list = null;
		
		String where = null;
		String columns = null;
		String orderBy = null;
		int limit = -1;
		String[] whereArgs = null;


		if (info != null) {

           limit = info.limit;
			columns = info.columns;
			orderBy = info.orderby;
			whereArgs = info.cursor_selectionArgs;
			where = info.cursor_selection;
		}



		if(TextUtils.isEmpty(where)){
			if (limit > 0) {
				if (TextUtils.isEmpty(columns)) {
					list = new Select().distinct().from(AudioItem.class).limit(limit).orderBy(
							orderBy).execute();
				}else{
					list = new Select(columns).distinct().from(AudioItem.class).limit(limit).orderBy(
							orderBy).execute();
				}
			} else {
				if (TextUtils.isEmpty(columns)) {
					list = new Select().distinct().from(AudioItem.class).orderBy(
							orderBy).execute();
				}else{
					list = new Select(columns).distinct().from(AudioItem.class).orderBy(
							orderBy).execute();
				}
			}
		}else{
			if (limit > 0) {
				if (TextUtils.isEmpty(columns)) {
					list = new Select().distinct().from(AudioItem.class).where(
							where , whereArgs).limit(limit).orderBy(
							orderBy).execute();
				}else{
					list = new Select(columns).distinct().from(AudioItem.class).where(
							where , whereArgs).limit(limit).orderBy(
							orderBy).execute();
				}
			} else {
				if (TextUtils.isEmpty(columns)) {
					list = new Select().distinct().from(AudioItem.class).where(
							where , whereArgs).orderBy(
							orderBy).execute();
				}else{
					list = new Select(columns).distinct().from(AudioItem.class).where(
							where , whereArgs).orderBy(
							orderBy).execute();
				}
			}
		}

		// Copies the rows into a fresh list, so the caller gets an empty list instead of null when
		// execute returns null or nothing.
		if(list != null && list.size()>0){

			list_return.addAll(list);
		}
		
		return list_return;
	}
	

	
	
    /**
     * Queries the content resolver on the caller's thread with the CursorInfo's URI, selection and
     * args, passing null for the projection and the sort order, and hands the open cursor to the
     * callback. The cursor is closed as soon as updateUI returns, so the callback must read it
     * before returning and must not keep it. A null info returns before the flag is touched.
     */
    public static void getCursorUpDateUI(final  CursorInfo mcursorInfo , final CtrlSqlInterface mCtrlSqlInterface){
    	if(SqlCtrl.getInstance().isCanOperationSql()) {

			if (mcursorInfo == null) return;

			SqlCtrl.getInstance().setCanOperationSql(false);
			Cursor mycursor = SydaVik.getInstance().getCtxContext().getContentResolver().query(mcursorInfo.getUri(), null,
					mcursorInfo.getCursor_selection(), mcursorInfo.getCursor_selectionArgs(),
					null);
			if (mCtrlSqlInterface != null) mCtrlSqlInterface.updateUI((mycursor));
			mycursor.close();
			SqlCtrl.getInstance().setCanOperationSql(true);

		}else{

			SqlCtrl.getInstance().createTask(new DeferredTask(mcursorInfo) {
				@Override
				public void run() {
					getCursorUpDateUI(mcursorInfo, mCtrlSqlInterface);
				}
			});

		}
    }
     
    /**
     * Follows the same query path after info.toCursorInfo(). The null checks run only when the
     * flag is set, so while busy even a null info is queued and checked again on the retry.
     */
    public static void getCursorUpDateUI(final  SqlInfo info , final CtrlSqlInterface mCtrlSqlInterface){

		if(SqlCtrl.getInstance().isCanOperationSql()) {

			if (info == null) return;

			CursorInfo mcursorInfo = info.toCursorInfo();
			if(mcursorInfo == null)return;

			SqlCtrl.getInstance().setCanOperationSql(false);
			Cursor mycursor = SydaVik.getInstance().getCtxContext().getContentResolver().query(mcursorInfo.getUri(), null,
					mcursorInfo.getCursor_selection(), mcursorInfo.getCursor_selectionArgs(),
					null);
			if (mCtrlSqlInterface != null) mCtrlSqlInterface.updateUI((mycursor));
			mycursor.close();
			SqlCtrl.getInstance().setCanOperationSql(true);

		}else{

			SqlCtrl.getInstance().createTask(new DeferredTask(info) {
				@Override
				public void run() {
					getCursorUpDateUI((SqlInfo) getArg(), mCtrlSqlInterface);
				}
			});

		}

    }

	/**
	 * Builds a case-insensitive artist match sorted by Ascii_Name. An empty name, or one equal to
	 * getUnknow(), is replaced by the default artist name. Example: "abba" matches rows stored as
	 * "ABBA" through COLLATE NOCASE.
	 */
	public static CursorInfo getAllOfArtist(String artistName) {
		CursorInfo mCursorInfo = new CursorInfo();
		mCursorInfo.setCursor_uri(SqlCtrl.getInstance().getAudioUri().toString());
		mCursorInfo.setCursor_selection("Artist=? COLLATE NOCASE");
		if(TextUtils.isEmpty(artistName)||artistName.equals(SqlCtrl.getInstance().getUnknow())){
			mCursorInfo.setCursor_selectionArgs(new String[] { SqlCtrl.getInstance().getDefaultArtiistName() });
		}else{
			mCursorInfo.setCursor_selectionArgs(new String[] { artistName });
		}
		mCursorInfo.setCursor_sortOrder("Ascii_Name");
		return mCursorInfo;
	}

	public static CursorInfo getAllOfArtistGroupByAlbum(String artistName) {
		CursorInfo mCursorInfo = new CursorInfo();
		mCursorInfo.setCursor_uri(SqlCtrl.getInstance().getAudioUri().toString());
		// The group by clause is carried inside the selection text rather than as a separate
		// argument. The args still bind only the single placeholder.
		mCursorInfo.setCursor_selection("Artist=? COLLATE NOCASE group by Album");
		if(TextUtils.isEmpty(artistName)||artistName.equals(SqlCtrl.getInstance().getUnknow())){
			mCursorInfo.setCursor_selectionArgs(new String[] { SqlCtrl.getInstance().getDefaultArtiistName() });
		}else{
			mCursorInfo.setCursor_selectionArgs(new String[] { artistName });
		}
		mCursorInfo.setCursor_sortOrder("Ascii_Name");
		return mCursorInfo;
	}
	
	/**
	 * Binds the artist and album with fallbacks. An empty or unknown artist becomes the default
	 * artist name. An empty album, or one equal to getDefaultAlbumDBName(), binds the default
	 * album name. For a known artist only, an album equal to dataBaseDefaultPlayListTitle drops
	 * the album condition. Example: ("X", "T", "T") gives the selection Artist=? COLLATE NOCASE
	 * with args {"X"}, so every track by X matches.
	 */
	public static CursorInfo getAllOfArtistAndAlbum(String artistName,String albumName,String dataBaseDefaultPlayListTitle) {
		CursorInfo mCursorInfo = new CursorInfo();
		mCursorInfo.setCursor_uri(SqlCtrl.getInstance().getAudioUri().toString());
		
		
		String selection = "Artist=? COLLATE NOCASE AND Album=?";
		String[] selectionArgs = null;
		
		
		if(TextUtils.isEmpty(artistName)||artistName.equals(SqlCtrl.getInstance().getUnknow())){
			if(!TextUtils.isEmpty(albumName)	&&	!SqlCtrl.getInstance().getDefaultAlbumDBName().equals(albumName)){
				selectionArgs = new  String[] { SqlCtrl.getInstance().getDefaultArtiistName() , albumName };
			}else{
				selectionArgs = new  String[] { SqlCtrl.getInstance().getDefaultArtiistName() , SqlCtrl.getInstance().getDefaultAlbumDBName()};
			}
		}else{
			if(!TextUtils.isEmpty(albumName) && !SqlCtrl.getInstance().getDefaultAlbumDBName().equals(albumName)){
				if(albumName.equals(dataBaseDefaultPlayListTitle)){
					selectionArgs = new  String[] { artistName };
					selection = "Artist=? COLLATE NOCASE";
				}else{
					selectionArgs = new  String[] { artistName , albumName };
				}
				
			}else{
				selectionArgs = new  String[] { artistName , SqlCtrl.getInstance().getDefaultAlbumDBName()};
			}
		}
		
		
		mCursorInfo.setCursor_selectionArgs(selectionArgs);
		mCursorInfo.setCursor_selection(selection);
		
		// Sorting by disk, then track, then path and file name puts tracks in album order, and the
		// later keys break ties.
		String  mSortOrder = "disk_no,track_no,Path,Ascii_FileName";
		mCursorInfo.setCursor_sortOrder(mSortOrder);
		return mCursorInfo;
	}

		
	/**
	 * A real album name sorts by disk and track. An empty or unknown name binds the default album
	 * name and sorts by Ascii_Name instead.
	 */
	public static CursorInfo getAllOfAblum(String  albumName) {
		CursorInfo mCursorInfo = new CursorInfo();
		mCursorInfo.setCursor_uri(SqlCtrl.getInstance().getAudioUri().toString());
		mCursorInfo.setCursor_selection("Album=? COLLATE NOCASE");
		
		String[] selectionArgs = null ;
		String sortOrder = null;
		
		if(!TextUtils.isEmpty(albumName)&&!albumName.equals(SqlCtrl.getInstance().getUnknow())){
			selectionArgs = new String[] { albumName };
			sortOrder = "disk_no,track_no,Path,Ascii_FileName";
		}else{
			selectionArgs = new String[] { SqlCtrl.getInstance().getDefaultAlbumDBName() };
			sortOrder = "Ascii_Name";
		}
		
		mCursorInfo.setCursor_selectionArgs(selectionArgs);
		mCursorInfo.setCursor_sortOrder(sortOrder);

		return mCursorInfo;
	}
	
	

   /**
    * Case-insensitive style match sorted by Ascii_Name. An empty style, or one equal to
    * getUnknow(), binds getDefaultStyleDBNAME().
    */
   public static CursorInfo getAllOfStyle(String style) {
	        
	CursorInfo mCursorInfo = new CursorInfo();
	mCursorInfo.setCursor_uri(SqlCtrl.getInstance().getAudioUri().toString());
	mCursorInfo.setCursor_selection("Style=? COLLATE NOCASE");
	
	String[] selectionArgs = null;
	if(!TextUtils.isEmpty(style)&&!style.equals(SqlCtrl.getInstance().getUnknow())){
		selectionArgs = new String[] { style };
	}else{
		selectionArgs = new String[] { SqlCtrl.getInstance().getDefaultStyleDBNAME() };
	}
	
	mCursorInfo.setCursor_selectionArgs(selectionArgs);
	
	
	mCursorInfo.setCursor_sortOrder("Ascii_Name");
	return mCursorInfo;
   }
	
	
    /**
     * With isDeleteRecentOrOfften false, this removes the item row, then decrements the four
     * counter tables, then clears the item's RecorderAudioItem records. With true, only the
     * RecorderAudioItem records are cleared.
     */
    public static void deleteRelativeDB(final AudioItem  audioItem  ,final boolean isDeleteRecentOrOfften ){
		if(SqlCtrl.getInstance().isCanOperationSql()) {

			SqlCtrl.getInstance().setCanOperationSql(false);
			if (!isDeleteRecentOrOfften) {
				deleteAudioItemDB(audioItem);
				deleteOtherDB(audioItem);
			}
			RecorderAudioItem.deleteRecentAndOfftenPlay(audioItem);

			SqlCtrl.getInstance().setCanOperationSql(true);

		}else{
			// The item travels as the task argument and the boolean is captured, so the retry
			// repeats the same choice.
			SqlCtrl.getInstance().createTask(new DeferredTask(audioItem) {
				@Override
				public void run() {
					deleteRelativeDB((AudioItem) getArg(), isDeleteRecentOrOfften);
				}
			});
		}
    }
	
	
	/**
	 * Deletes at once without checking or setting the flag. The args bind the ? placeholders in
	 * whereClause in order, for example deleteAudioItem("Path=?", path).
	 */
	public static void deleteAudioItem(final  String  whereClause , final Object... args){
		new Delete().from(AudioItem.class).where(whereClause , args).execute();
	}
	

	

	
	
	public interface CtrlSqlAudioItemListInterface{
		public void updateUI(List<AudioItem> list);
	}
	
	/**
	 * Declared as an abstract class so that onPreExecute can default to doing nothing; only update
	 * has to be supplied.
	 */
	public static abstract class CtrlSqlAudioItemListAsyncInterface{
		public void  onPreExecute(){};
		public abstract void update(List<AudioItem> list);
	}
	
    /**
     * The cursor passed to updateUI is closed by getCursorUpDateUI as soon as updateUI returns.
     */
    public interface CtrlSqlInterface{
    	public void updateUI(Cursor cursor);
    }

	public interface CtrlSqlDeleteInterface{
		void success();
	}

	public interface CtrlSqlAudioItemColumnNameListInterface{
		void updateUI(List<String> list);
	}

	/**
	 * 检索相同的folder的音频数
	 */
     public static void readAudioCountFromFile(final String path , final CtrlSqlAudioItemTableCountInterface csaitci){

		 // The path is checked on disk first. If it does not exist, 0 is reported at once, with no
		 // query and nothing queued.
		 File file = new File(path);

		 if(!file.exists()) {
			 if (csaitci != null) csaitci.updateUI(0);
			 return;
		 }

		 if(SqlCtrl.getInstance().isCanOperationSql()) {

			 SqlCtrl.getInstance().setCanOperationSql(false);
			 int count = 0;
			 // LIKE with a trailing % matches every Path that starts with path. Example:
			 // "/music/a" matches "/music/a/x.mp3" and also "/music/ab.mp3", because no separator
			 // is appended. Any % or _ inside path also acts as a wildcard.
			 Cursor mycursor = SydaVik.getInstance().getCtxContext().getContentResolver().query(SqlCtrl.getInstance().getAudioUri(), null,
					 "Path like ?", new String[] { path + "%" },
					 null);

			 count = mycursor.getCount();
			 if (csaitci!=null)csaitci.updateUI(count);

			 mycursor.close();

			 SqlCtrl.getInstance().setCanOperationSql(true);

		 }else{
			 // Here the callback is the task argument and path is captured, so the file check runs
			 // again on the retry.
			 SqlCtrl.getInstance().createTask(new DeferredTask(csaitci) {
				 @Override
				 public void run() {
					 readAudioCountFromFile(path, (CtrlSqlAudioItemTableCountInterface) getArg());
				 }
			 });
		 }
	 }

	
	public interface CtrlSqlAudioItemTableCountInterface{
		void updateUI(int count);
	}

	 public interface DeleteAlbumCallback{
		 void OnResponse();
	 }

    /**
     * Maps each Style row's name to its stored count and skips rows whose name is null. A repeated
     * name keeps the last count read. The numbers come from the counter table that deleteOtherDB
     * maintains, not from counting audio rows.
     */
    public static void serarhStyleTypeCount(final CtrlSqlAudioItemNameAndCountInterface csainaci){

		if(SqlCtrl.getInstance().isCanOperationSql()) {

			SqlCtrl.getInstance().setCanOperationSql(false);

			HashMap<String, Integer> map = new HashMap<String, Integer>();

			List<Style> styleList = new Select().distinct().from(Style.class).execute();

			for (int i = 0; i < styleList.size(); i++) {

				String name = styleList.get(i).name;
				int count = styleList.get(i).count;

				if (name !=null)map.put(name, count);
			}

			if (csainaci!=null)csainaci.updateUI(map);

			SqlCtrl.getInstance().setCanOperationSql(true);

		}else{

			SqlCtrl.getInstance().createTask(new DeferredTask(csainaci) {
				@Override
				public void run() {
					serarhStyleTypeCount((CtrlSqlAudioItemNameAndCountInterface) getArg());
				}
			});
		}
	}


	/**
	 * An item with an ORM id is deleted directly. Without an id, the rows with the same path are
	 * looked up: a single match is deleted outright, several matches delete only those equal to
	 * mAudioItem by equals(), and no match deletes nothing.
	 */
	private static void deleteAudioItemDB(final AudioItem mAudioItem ) {

		List<AudioItem> deletelist = new ArrayList<AudioItem>();

		if (mAudioItem.getId() == null){
			List<AudioItem> alllist = new Select().distinct().from(AudioItem.class).where("Path=?", mAudioItem.path).execute();
			if (alllist.size() > 0) {
				if (alllist.size() == 1) {
					alllist.get(0).delete();
				} else {
					for (int index = 0; index < alllist.size(); index++) {
						if (alllist.get(index).equals(mAudioItem)) {
							alllist.get(index).delete();
						}
					}
				}
			}
		}else{
			mAudioItem.delete();
		}
	}

	/**
	 * For each of album, artist, style and album artist, this looks up the counter row for the
	 * item's value and falls back to the row for the default name. It then decrements the count,
	 * saves it, and deletes the row when the count reaches zero. Example: an album row with count
	 * 1 is saved as 0 and then deleted. If neither row exists, that counter is left unchanged.
	 */
	private static void deleteOtherDB(final AudioItem mAudioItem) {

		//----------Album
		Album albumObject = Album.getAlbum(mAudioItem.album);
		String album = mAudioItem.album;
		if (albumObject == null) {
			album = SqlCtrl.getInstance().getDefaultAlbumDBName();
			albumObject = Album.getAlbum(album);
		}
		if(albumObject != null){
			albumObject.count--;
			albumObject.save();
			if (albumObject.count == 0) {
				// The name is still null only when the item's album was null and a row was found
				// for null; in that case the class default constant names the row to delete. The
				// same pattern repeats for the other three counters.
				Album.deleteAlum((album == null) ? Album.sDefault_Album_Name : album);
			}
		}

		//----------artist
		Artist artistObject = Artist.getArtist(mAudioItem.artist);
		String artistName = mAudioItem.artist;
		if (artistObject == null) {
			artistName = SqlCtrl.getInstance().getDefaultArtiistName();
			artistObject = Artist.getArtist(artistName);
		}
		if (artistObject != null) {
			artistObject.count--;
			artistObject.save();
			if (artistObject.count == 0) Artist.deleteArtrist((artistName == null) ? Artist.sDefault_Artist_Name : artistName);
		}
		//----------style
		Style styleObject = Style.getStyle(mAudioItem.style);
		String styleName = mAudioItem.style;
		if (styleObject == null) {
			styleName = SqlCtrl.getInstance().getDefaultStyleDBNAME();
			styleObject = Style.getStyle(styleName);
		}
		if (styleObject != null) {
			styleObject.count--;
			styleObject.save();
			if (styleObject.count == 0) Style.deleteStyle((styleName == null) ? Style.sDefault_Style_Name : styleName);
		}
		//----------albumartist
		AlbumArtist albumArtistObject = AlbumArtist.getAlbumArtist(mAudioItem.albumArtist);
		String albumArtistName = mAudioItem.albumArtist;
		if (albumArtistObject == null) {
			albumArtistName = SqlCtrl.getInstance().getDefaultAlbumArtistDBNAME();
			albumArtistObject = AlbumArtist.getAlbumArtist(albumArtistName);
		}
		if (albumArtistObject != null) {
			albumArtistObject.count--;
			albumArtistObject.save();
			if (albumArtistObject.count == 0) AlbumArtist.deleteAlbumArtist((albumArtistName == null) ? AlbumArtist.sDefault_Album_Artist_Name : albumArtistName);
		}
	}
	
	public interface CtrlSqlAudioItemNameAndCountInterface{
		public void updateUI(HashMap<String, Integer> map);
	}


	/**
	 * setStopAndPlaylistNull runs before any rows are removed. Each table delete is then paired
	 * with its class's clearCache call, and success() is called after the flag is restored.
	 */
	public static void deleteScanRelativeDB(final CtrlSqlDeleteInterface csdi){

		if(SqlCtrl.getInstance().isCanOperationSql()) {

			SqlCtrl.getInstance().setCanOperationSql(false);

			SydaVik.getInstance().setStopAndPlaylistNull();

			new Delete().from(AudioItem.class).execute();
			new Delete().from(Album.class).execute();
			Album.clearCache();
			new Delete().from(Style.class).execute();
			Style.clearCache();
			new Delete().from(Artist.class).execute();
			Artist.clearCache();
			new Delete().from(AlbumArtist.class).execute();
			AlbumArtist.clearCache();

			SqlCtrl.getInstance().setCanOperationSql(true);

			if (csdi!=null)csdi.success();


		}else{

			SqlCtrl.getInstance().createTask(new DeferredTask(csdi) {
				@Override
				public void run() {
					deleteScanRelativeDB((CtrlSqlDeleteInterface) getArg());
				}
			});
		}

	}


}

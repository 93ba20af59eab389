/*
 * Fetches distinct AlbumArtist rows with ActiveAndroid, shaping the Select from a SqlInfo's limit,
 * column list, where clause with arguments, and order. SqlCtrl's isCanOperationSql flag acts as a
 * shared gate: the blocking query sets it false before it starts and true again in finally, and
 * both public methods read it before doing anything. A closed gate makes them hand a DeferredTask
 * to SqlCtrl.createTask that repeats the same call later. One public method delivers results
 * synchronously through an interface; the other runs the query in an AsyncTask and reports through
 * an abstract callback class.
 */
package com.zalvira.music.sql.ctrl;

import app.library.query.DeferredTask;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.activeandroid.query.Select;
import com.zalvira.music.sydavik.meta.AlbumArtist;

import java.util.ArrayList;
import java.util.List;

public class AlbumArtistSqlCtrl {
	/**
	 * Only updateUI is abstract; onPreExecute does nothing unless overridden and is called on the
	 * main thread before the background query starts.
	 */
	public static abstract class CtrlSqlAlbumArtistItemsAsyncInterface{
		public void onPreExecute() {
			
		}
		
		abstract public void updateUI(List<AlbumArtist> listAlbumArtist);
	}
	
	

	
	public interface CtrlSqlAlbumArtistItemsInterface{
		void updateUI(List<AlbumArtist> listAlbum);
	}
	
	/**
	 * Runs the query on the caller's thread when the gate is open and passes the list to updateUI
	 * synchronously; a null itf means the list is discarded.
	 */
	public static void SelectAlbumArtistItem(final SqlInfo sqlInfo, final CtrlSqlAlbumArtistItemsInterface itf){
		if(SqlCtrl.getInstance().isCanOperationSql()){//当前可以进行操作Sql
			List<AlbumArtist> listAlbumArtist = SelectAlbumArtistItem(sqlInfo);
			if(itf != null){
				itf.updateUI(listAlbumArtist);
			}
		}else{
			// A closed gate defers the request. run() casts the stored object back to SqlInfo and
			// calls this method again, so the gate is checked again.
			SqlCtrl.getInstance().createTask(new DeferredTask(sqlInfo) {
				
				@Override
				public void run() {
					SelectAlbumArtistItem((SqlInfo)this.getArg(),itf);
				}
			});
		}
	}
	
	/** 异步任务 */
	public static void SelectAlbumArtistItemASync(final  SqlInfo msqlInfo,final CtrlSqlAlbumArtistItemsAsyncInterface itf){
		if(SqlCtrl.getInstance().isCanOperationSql()){ //当前可以进行操作Sql
			// Scheduled only when the gate is open, but the gate itself closes later, inside
			// doInBackground, when the private query begins.
			AsyncTask<Void, Void, List<AlbumArtist>> asyncTask = new AsyncTask<Void, Void, List<AlbumArtist>>() {
				
				@Override
				protected void onPreExecute() {
					if(itf!=null){
						itf.onPreExecute();
					}
				}
				@Override
				protected List<AlbumArtist> doInBackground(Void... params) {
					return SelectAlbumArtistItem(msqlInfo);
				}


				@Override
				protected void onPostExecute(List<AlbumArtist> result) {
					if(itf!=null){
						// Gets the list returned by doInBackground on the main thread; that list
						// is never null.
						itf.updateUI(result);
					}
				}
			};
			asyncTask.execute();
		}else{
			// Same deferral as the blocking path: the stored SqlInfo is cast back in run() and the
			// async method is entered again, checking the gate anew.
			SqlCtrl.getInstance().createTask(new DeferredTask(msqlInfo) {
				
				@Override
				public void run() {
					SelectAlbumArtistItemASync((SqlInfo)this.getArg(),itf);
				}
			});
		}
	}
	
	/**查询数据库（阻塞）***/
	private  static List<AlbumArtist> SelectAlbumArtistItem(SqlInfo sqlInfo){
		// Other callers now see a closed gate and queue their requests until the finally block
		// below reopens it.
		SqlCtrl.getInstance().setCanOperationSql(false);
		List<AlbumArtist> listAlbumArtist = new ArrayList<>();
		String orderby= null,columns= null;
		int limit = -1;
		String[] cursor_selectionArgs=null; //查询条件(where ?=? and ?=?)
		String cursor_selection=null; //查询条件(where ?=? and ?=?)
				
		
		if(sqlInfo!=null){
			limit =sqlInfo.limit;
			columns = sqlInfo.columns; 
			orderby =sqlInfo.orderby;
			cursor_selectionArgs = sqlInfo.cursor_selectionArgs;
			cursor_selection = sqlInfo.cursor_selection;
		}
		List<AlbumArtist> result = null;
		try {
		// Example: limit 10, selection "Name=?" with one argument and empty columns reaches
		// Select().distinct().from(AlbumArtist.class).where(...).limit(10).orderBy(orderby); a
		// limit of 0 or the default -1 takes the branch without limit.
		if(limit>0){
			if(TextUtils.isEmpty(cursor_selection)){
				// An empty column string selects every column; otherwise the string goes unchanged
				// to Select(columns).
				if(TextUtils.isEmpty(columns)){
					result = new Select().distinct().from(AlbumArtist.class).limit(limit).orderBy(orderby).execute();
				}else{
					result = new Select(columns).distinct().from(AlbumArtist.class).limit(limit).orderBy(orderby).execute();
				}
			}else{
				if(TextUtils.isEmpty(columns)){
					result = new Select().distinct().from(AlbumArtist.class).where(cursor_selection, cursor_selectionArgs).limit(limit).orderBy(orderby).execute();
					
				}else{
					result = new Select(columns).distinct().from(AlbumArtist.class).where(cursor_selection, cursor_selectionArgs).limit(limit).orderBy(orderby).execute();
				}
			}
		}else{
			if(TextUtils.isEmpty(cursor_selection)){
				if(TextUtils.isEmpty(columns)){
					result = new Select().distinct().from(AlbumArtist.class).orderBy(orderby).execute();
				}else{
					result = new Select(columns).distinct().from(AlbumArtist.class).orderBy(orderby).execute();
				}
			}else{
				if(TextUtils.isEmpty(columns)){
					result = new Select().distinct().from(AlbumArtist.class).where(cursor_selection, cursor_selectionArgs).orderBy(orderby).execute();
				}else{
					result = new Select(columns).distinct().from(AlbumArtist.class).where(cursor_selection, cursor_selectionArgs).orderBy(orderby).execute();
				}
			}
		}
		} finally {
			SqlCtrl.getInstance().setCanOperationSql(true);
		}
		// Null and empty results both leave the list empty, so this method never returns null.
		if(result!=null){
			if(result.size()>0){
				listAlbumArtist.addAll(result);
			}
		}
		
		return listAlbumArtist;
	}

	
}

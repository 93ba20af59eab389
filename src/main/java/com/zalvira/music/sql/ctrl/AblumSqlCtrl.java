/*
 * Loads distinct Album rows through an ActiveAndroid Select, built from the limit, columns, order
 * and where clause of a SqlInfo. A gate flag in SqlCtrl coordinates the calls: the private query
 * closes it before running and reopens it in a finally block, and each public entry point checks
 * it first. With the gate closed, the request goes into a DeferredTask given to
 * SqlCtrl.createTask, whose run() calls the same entry point again. The blocking entry point
 * queries on the calling thread; the async one uses an AsyncTask.
 */
package com.zalvira.music.sql.ctrl;

import app.library.query.DeferredTask;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.activeandroid.query.Select;
import com.zalvira.music.sydavik.meta.Album;

import java.util.ArrayList;
import java.util.List;

public class AblumSqlCtrl {
	/**
	 * onPreExecute has an empty default, so only updateUI must be implemented; the async path
	 * calls onPreExecute before the query and updateUI after it.
	 */
	public static abstract class CtrlSqlAlbumItemsAsyncInterface{
		public void onPreExecute() {
			
		}
		
		abstract public void updateUI(List<Album> listAlbum);
	}	
	
	public interface CtrlSqlAlbumItemsInterface{
		void updateUI(List<Album> listAlbum);
	}
	
	/**
	 * With the gate open, the query runs on the calling thread and updateUI gets the list before
	 * this method returns; a null itf just drops the list.
	 */
	public static void SelectAlbumItem(final SqlInfo sqlInfo, final CtrlSqlAlbumItemsInterface itf){
		if(SqlCtrl.getInstance().isCanOperationSql()){//当前可以进行操作Sql
			List<Album> listArtistBook = SelectAlbumItem(sqlInfo);
			if(itf != null){
				itf.updateUI(listArtistBook);
			}
		}else{
			// Nothing runs now; the SqlInfo rides along as the task argument and run() retries
			// through this method.
			SqlCtrl.getInstance().createTask(new DeferredTask(sqlInfo) {
				
				@Override
				public void run() {
					SelectAlbumItem((SqlInfo)this.getArg(),itf);
				}
			});
		}
	}
	
	/** 异步任务 */
	public static void SelectAlbumItemASync(final  SqlInfo msqlInfo,final CtrlSqlAlbumItemsAsyncInterface itf){
		if(SqlCtrl.getInstance().isCanOperationSql()){ //当前可以进行操作Sql
			// The gate is checked here on the calling thread but is only closed once
			// doInBackground starts the query.
			AsyncTask<Void, Void, List<Album>> asyncTask = new AsyncTask<Void, Void, List<Album>>() {
				
				@Override
				protected void onPreExecute() {
					if(itf!=null){
						itf.onPreExecute();
					}
				}
				@Override
				protected List<Album> doInBackground(Void... params) {
					return SelectAlbumItem(msqlInfo);
				}


				@Override
				protected void onPostExecute(List<Album> result) {
					if(itf!=null){
						itf.updateUI(result);
					}
				}
			};
			asyncTask.execute();
		}else{
			SqlCtrl.getInstance().createTask(new DeferredTask(msqlInfo) {
				
				@Override
				public void run() {
					SelectAlbumItemASync((SqlInfo)this.getArg(),itf);
				}
			});
		}
	}
	
	/**查询数据库（阻塞）***/
	private  static List<Album> SelectAlbumItem(SqlInfo sqlInfo){
		// Closing the gate first makes requests that arrive meanwhile defer themselves; finally
		// reopens it even if execute() throws.
		SqlCtrl.getInstance().setCanOperationSql(false);
		List<Album> listArtistBook = new ArrayList<>();
		String orderby= null,columns= null;
		// -1 stays when sqlInfo is null, and any limit of 0 or less adds no limit clause, so a
		// limit of 0 returns every matching row.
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
		
		List<Album> result = null;
		try {
		
		if(limit>0){
			if(TextUtils.isEmpty(cursor_selection)){
				if(TextUtils.isEmpty(columns)){
					result = new Select().distinct().from(Album.class).limit(limit).orderBy(orderby).execute();
				}else{
					result = new Select(columns).distinct().from(Album.class).limit(limit).orderBy(orderby).execute();
				}
			}else{
				if(TextUtils.isEmpty(columns)){
					result = new  Select().distinct().from(Album.class).where(cursor_selection, cursor_selectionArgs).limit(limit).orderBy(orderby).execute();

				}else{
					result = new Select(columns).distinct().from(Album.class).where(cursor_selection, cursor_selectionArgs).limit(limit).orderBy(orderby).execute();
				}
			}
		}else{
			if(TextUtils.isEmpty(cursor_selection)){
				if(TextUtils.isEmpty(columns)){
					result = new Select().distinct().from(Album.class).orderBy(orderby).execute();
				}else{
					result = new Select(columns).distinct().from(Album.class).orderBy(orderby).execute();
				}
			}else{
				if(TextUtils.isEmpty(columns)){
					result = new Select().distinct().from(Album.class).where(cursor_selection, cursor_selectionArgs).orderBy(orderby).execute();
				}else{
					result = new Select(columns).distinct().from(Album.class).where(cursor_selection, cursor_selectionArgs).orderBy(orderby).execute();
				}
			}
		}
		} finally {
			SqlCtrl.getInstance().setCanOperationSql(true);
		}
		// A null or empty result both give the fresh empty list, so callers never get null.
		if(result!=null){
			if(result.size()>0){
				listArtistBook.addAll(result);
			}
		}
		return listArtistBook;
	}
}

/*
 * Queries distinct Artist rows via ActiveAndroid, taking the limit, columns, order and where
 * clause from a SqlInfo that may be null. A flag in SqlCtrl serves as a gate around the database:
 * the private blocking query closes it before executing and reopens it in finally, while each
 * public method tests it first. If it is closed, the public method wraps its arguments in a
 * DeferredTask for SqlCtrl.createTask, and that task's run() simply calls the public method again.
 * Results reach callers either directly on the calling thread or through an AsyncTask's
 * main-thread callbacks.
 */
package com.zalvira.music.sql.ctrl;

import app.library.query.DeferredTask;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.activeandroid.query.Select;
import com.zalvira.music.sydavik.meta.Artist;

import java.util.ArrayList;
import java.util.List;

public class ArtistSqlCtrl {
	/**
	 * Subclasses must implement updateUI; onPreExecute is optional and, on the async path, runs
	 * before the background query.
	 */
	public static abstract class CtrlSqlArtistItemsAsyncInterface{
		public void onPreExecute() {
			
		}
		
		abstract public void updateUI(List<Artist> listArtist);
	}
	
	public interface CtrlSqlArtistItemsInterface{
		void updateUI(List<Artist> listArtist);
	}
	
	/**
	 * On an open gate, updateUI gets the list on this same thread before the method returns; itf
	 * may be null, and the result is then dropped.
	 */
	public static void SelectArtistItem(final SqlInfo sqlInfo, final CtrlSqlArtistItemsInterface itf){
		if(SqlCtrl.getInstance().isCanOperationSql()){//当前可以进行操作Sql
			List<Artist> listArtistBook = SelectArtistItem(sqlInfo);
			if(itf != null){
				itf.updateUI(listArtistBook);
			}
		}else{
			// Otherwise the SqlInfo is stored in the task. run() retries through this same
			// method, and that retry checks the gate again.
			SqlCtrl.getInstance().createTask(new DeferredTask(sqlInfo) {
				
				@Override
				public void run() {
					SelectArtistItem((SqlInfo)this.getArg(),itf);
				}
			});
		}
	}
	
	/** 异步任务 */
	public static void SelectArtistItemASync(final  SqlInfo msqlInfo,final CtrlSqlArtistItemsAsyncInterface itf){
		if(SqlCtrl.getInstance().isCanOperationSql()){ //当前可以进行操作Sql
			// The gate is read here, but it is only closed when doInBackground begins the query.
			AsyncTask<Void, Void, List<Artist>> asyncTask = new AsyncTask<Void, Void, List<Artist>>() {
				
				@Override
				protected void onPreExecute() {
					if(itf!=null){
						itf.onPreExecute();
					}
				}
				@Override
				protected List<Artist> doInBackground(Void... params) {
					return SelectArtistItem(msqlInfo);
				}


				@Override
				protected void onPostExecute(List<Artist> result) {
					if(itf!=null){
						itf.updateUI(result);
					}
				}
			};
			asyncTask.execute();
		}else{
			// The async request is stored as a task too; its run() re-enters this method, so the
			// gate decides again whether an AsyncTask starts.
			SqlCtrl.getInstance().createTask(new DeferredTask(msqlInfo) {
				

				@Override
				public void run() {
					SelectArtistItemASync((SqlInfo)this.getArg(),itf);
				}
			});
		}
	}
	
	/**查询数据库（阻塞）***/
	private  static List<Artist> SelectArtistItem(SqlInfo sqlInfo){
		// While closed, other entry points defer their work; finally restores the flag even when
		// execute() throws.
		SqlCtrl.getInstance().setCanOperationSql(false);
		List<Artist> listArtistBook = new ArrayList<>();
		String orderby= null,columns= null;
		// Stays -1 for a null sqlInfo, and only a positive limit adds a limit clause, so 0 means
		// no limit rather than no rows.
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
		List<Artist> result = null;
		try {
		if(limit>0){
			// An empty or null selection drops the where clause and its arguments together; empty
			// columns fall back to Select() with all columns.
			if(TextUtils.isEmpty(cursor_selection)){
				if(TextUtils.isEmpty(columns)){
					result = new Select().distinct().from(Artist.class).limit(limit).orderBy(orderby).execute();
				}else{
					result = new Select(columns).distinct().from(Artist.class).limit(limit).orderBy(orderby).execute();
				}
			}else{
				if(TextUtils.isEmpty(columns)){
					result = new  Select().distinct().from(Artist.class).where(cursor_selection, cursor_selectionArgs).limit(limit).orderBy(orderby).execute();

				}else{
					result = new Select(columns).distinct().from(Artist.class).where(cursor_selection, cursor_selectionArgs).limit(limit).orderBy(orderby).execute();
				}
			}
		}else{
			if(TextUtils.isEmpty(cursor_selection)){
				if(TextUtils.isEmpty(columns)){
					result = new Select().distinct().from(Artist.class).orderBy(orderby).execute();
				}else{
					result = new Select(columns).distinct().from(Artist.class).orderBy(orderby).execute();
				}
			}else{
				if(TextUtils.isEmpty(columns)){
					result = new Select().distinct().from(Artist.class).where(cursor_selection, cursor_selectionArgs).orderBy(orderby).execute();
				}else{
					result = new Select(columns).distinct().from(Artist.class).where(cursor_selection, cursor_selectionArgs).orderBy(orderby).execute();
				}
			}
		}
		} finally {
			SqlCtrl.getInstance().setCanOperationSql(true);
		}
		// The returned list is always a new ArrayList, empty when the query gave null or nothing.
		if(result!=null){
			if(result.size()>0){
				listArtistBook.addAll(result);
			}
		}
		return listArtistBook;
	}
}

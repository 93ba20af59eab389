/*
 * Reads RecorderAudioItem rows through the same SqlInfo-driven select as the audio item helper,
 * gated by SqlCtrl's canOperationSql flag. When the flag is set the query runs now; otherwise a
 * DeferredTask calls the method again later. The flag is not cleared by the public methods: the
 * private select clears it on entry and restores it in a finally block.
 */
package com.zalvira.music.sql.ctrl;

import app.library.query.DeferredTask;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.activeandroid.query.Select;
import com.zalvira.music.sydavik.meta.RecorderAudioItem;

import java.util.ArrayList;
import java.util.List;

public class RecorderAudioItemSqlCtrl {
	
	/**
	 * Runs the select on the caller's thread and passes the list, empty rather than null, to itf.
	 */
	public static void SelectRecorderAudioItem(final SqlInfo info , final CtrlSqlRecorderAudioItemsInterface itf){
		if(SqlCtrl.getInstance().isCanOperationSql()) {

			List<RecorderAudioItem> list = SelectRecorderAudioItem(info);

			if(itf != null )itf.updateUI(list);
		}else{
			SqlCtrl.getInstance().createTask(new DeferredTask(info) {
				@Override
				public void run() {
					SelectRecorderAudioItem((SqlInfo) getArg(), itf);
				}
			});
		}
	}
	
	public static void SelectRecorderAudioItemASync(final  SqlInfo msqlInfo , final CtrlSqlRecorderAudioItemsAsyncInterface itf){
		if(SqlCtrl.getInstance().isCanOperationSql()) {
			// AsyncTask runs onPreExecute and onPostExecute on the main thread and doInBackground
			// on a worker, so itf.updateUI receives the list on the main thread.
			new AsyncTask<Void, Void, List<RecorderAudioItem>>() {
				
				@Override
				protected void onPreExecute() {
					if(itf != null)itf.onPreExecute();
				}
				
				@Override
				protected List<RecorderAudioItem> doInBackground(Void... params) {
					return SelectRecorderAudioItem(msqlInfo);
				}
				
				@Override
				protected void onPostExecute(java.util.List<RecorderAudioItem> result) {
					if(itf != null)itf.updateUI(result);
				};
				
			}.execute();
		}else{
			SqlCtrl.getInstance().createTask(new DeferredTask(msqlInfo) {
				@Override
				public void run() {
					SelectRecorderAudioItemASync((SqlInfo) getArg(), itf);
				}
			});
		}
	}
	
	
	

	
	/**
	 * Clears the flag on entry and restores it in the finally block, so a query that throws still
	 * frees the flag. The branches follow the same rules as the audio item select: where only when
	 * non-empty, limit only when positive, columns only when non-empty.
	 */
	private static  List<RecorderAudioItem> SelectRecorderAudioItem(final  SqlInfo info) {
		SqlCtrl.getInstance().setCanOperationSql(false);
		List<RecorderAudioItem> list_return = new ArrayList<RecorderAudioItem>();
		List<RecorderAudioItem> list = null;
		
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



		try {
		if(TextUtils.isEmpty(where)){
			if (limit > 0) {
				if (TextUtils.isEmpty(columns)) {
					list = new Select().distinct().from(RecorderAudioItem.class).limit(limit).orderBy(
							orderBy).execute();
				}else{
					list = new Select(columns).distinct().from(RecorderAudioItem.class).limit(limit).orderBy(
							orderBy).execute();
				}
			} else {
				if (TextUtils.isEmpty(columns)) {
					list = new Select().distinct().from(RecorderAudioItem.class).orderBy(
							orderBy).execute();
				}else{
					list = new Select(columns).distinct().from(RecorderAudioItem.class).orderBy(
							orderBy).execute();
				}
			}
		}else{
			if (limit > 0) {
				if (TextUtils.isEmpty(columns)) {
					list = new Select().distinct().from(RecorderAudioItem.class).where(
							where , whereArgs).limit(limit).orderBy(
							orderBy).execute();
				}else{
					list = new Select(columns).distinct().from(RecorderAudioItem.class).where(
							where , whereArgs).limit(limit).orderBy(
							orderBy).execute();
				}
			} else {
				if (TextUtils.isEmpty(columns)) {
					list = new Select().distinct().from(RecorderAudioItem.class).where(
							where , whereArgs).orderBy(
							orderBy).execute();
				}else{
					list = new Select(columns).distinct().from(RecorderAudioItem.class).where(
							where , whereArgs).orderBy(
							orderBy).execute();
				}
			}
		}

		} finally {
			SqlCtrl.getInstance().setCanOperationSql(true);
		}

		if(list != null && list.size()>0){

			list_return.addAll(list);
		}

		return list_return;
	}
	
	public interface CtrlSqlRecorderAudioItemsInterface{
		public void updateUI(List<RecorderAudioItem> list);
	}
	
	/**
	 * A non-static inner class, so creating an instance needs an enclosing
	 * RecorderAudioItemSqlCtrl instance.
	 */
	public abstract class CtrlSqlRecorderAudioItemsAsyncInterface{
		public void  onPreExecute(){};
		public abstract void updateUI(List<RecorderAudioItem> list);
	}
}

/*
 * Holds the parameters of a ContentResolver query: uri, projection, selection, arguments and sort
 * order. It runs the query lazily through HibyMusicSdk.context() and caches the Cursor. The cursor
 * is transient, so a deserialized instance queries again on its next getmCursor call.
 * setCursor_column_default_name switches the getters to wrap results in a SortCursor by column and
 * default name. That wrapping applies only while isSortSuccess is true, and setmCursor refreshes
 * this flag from a SortCursor.
 */
package com.zalvira.music.sydavik.utils;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.zalvira.music.sdk.HibyMusicSdk;

import java.io.Serializable;

public class CursorInfo implements Serializable{
	private static final long serialVersionUID = -4517810221225481717L;
	private String cursor_uri = null;
	private String[] cursor_projection = null;
	private String cursor_selection = null;
	private String[] cursor_selectionArgs = null;
	private String cursor_sortOrder = null;
	/**
	 * Not serialized, so it is null after deserialization and the next getter runs the query
	 * again.
	 */
	private transient Cursor mCursor = null;
	/**
	 * Together with newSort, this decides whether the getters take the SortCursor path.
	 */
	private boolean isSortSuccess = false;
	private boolean newSort = false;
	private String cursor_columnName = null;
	private String cursor_defaultName = null;


	public String getCursor_columnName() {
		return cursor_columnName;
	}

	/**
	 * Nothing in this class sets newSort back to false. This call does not query again, so an
	 * already cached cursor is returned as is until refresh is true.
	 */
	public void setCursor_column_default_name(String columnName, String defaultName, boolean isSortSuccess){
		this.newSort = true;
		this.cursor_columnName = columnName;
		this.cursor_defaultName = defaultName;
		this.isSortSuccess = isSortSuccess;

	}

	public String getCursor_defaultName() {
		return cursor_defaultName;
	}

	public boolean getIsSortSuccess(){
		return this.isSortSuccess;
	}

	public boolean getIsNewSort(){
		return this.newSort;
	}

	public String[] getCursor_projection() {
		return cursor_projection;
	}

	public String getCursor_selection() {
		return cursor_selection;
	}

	public String[] getCursor_selectionArgs() {
		return cursor_selectionArgs;
	}

	public String getCursor_sortOrder() {
		return cursor_sortOrder;
	}

	public String getCursor_uri() {
		return cursor_uri;
	}

	public void setCursor_projection(String[] cursor_projection) {
		this.cursor_projection = cursor_projection;
	}

	public void setCursor_selection(String cursor_selection) {
		this.cursor_selection = cursor_selection;
	}

	public void setCursor_selectionArgs(String[] cursor_selectionArgs) {
		this.cursor_selectionArgs = cursor_selectionArgs;
	}

	public void setCursor_sortOrder(String cursor_sortOrder) {
		this.cursor_sortOrder = cursor_sortOrder;
	}

	public void setCursor_uri(String cursor_uri) {
		this.cursor_uri = cursor_uri;
	}

	/**
	 * A cursor that is not a SortCursor leaves isSortSuccess unchanged.
	 */
	public void setmCursor(Cursor mCursor) {
		this.mCursor = mCursor;
		if(mCursor instanceof SortCursor){
			isSortSuccess = ((SortCursor)mCursor).getIsSortSuccess();
		}
	}

    /**
     * The sort path takes priority. refresh=true forces a new query on either path.
     */
    public Cursor getmCursor(boolean refresh)
    {
		if (newSort && isSortSuccess) {
			return getmCursor(cursor_columnName,cursor_defaultName, refresh);
		} else if (mCursor == null || refresh) {
			mCursor = HibyMusicSdk.context().getContentResolver().query(Uri.parse(this.cursor_uri), this.cursor_projection, this.cursor_selection, this.cursor_selectionArgs, this.cursor_sortOrder);
		}
		return mCursor;
	}

	/**
	 * The projection stays null, so the query returns all columns.
	 */
	public CursorInfo(String cursor_uri, String cursor_selection, String[] cursor_selectionArgs, String cursor_sortOrder, Cursor mCursor) {
		this.cursor_uri = cursor_uri;
		this.cursor_selection = cursor_selection;
		this.cursor_selectionArgs = cursor_selectionArgs;
		this.cursor_sortOrder = cursor_sortOrder;
		this.mCursor = mCursor;
	}

	public Cursor getmCursor(String columnName, String defaultName,boolean refresh)
    {
		// A cached cursor is returned unwrapped until refresh is true, even if it came from the
		// unsorted path.
		if (mCursor == null || refresh)
        {
			mCursor = HibyMusicSdk.context().getContentResolver().query(Uri.parse(this.cursor_uri), this.cursor_projection, this.cursor_selection, this.cursor_selectionArgs, this.cursor_sortOrder);
			mCursor = new SortCursor(mCursor, columnName, defaultName);
		}
		return mCursor;
	}

	public CursorInfo(String cursor_uri, String[] cursor_projection, String cursor_selection, String[] cursor_selectionArgs, String cursor_sortOrder, Cursor mCursor) {
		this.cursor_uri = cursor_uri;
		this.cursor_projection = cursor_projection;
		this.cursor_selection = cursor_selection;
		this.cursor_selectionArgs = cursor_selectionArgs;
		this.cursor_sortOrder = cursor_sortOrder;
		this.mCursor = mCursor;
	}

	public CursorInfo() {
	}

	/**
	 * Returns null for a null or empty uri string.
	 */
	public Uri getUri() {
		if (!TextUtils.isEmpty(cursor_uri)) {
			return       Uri.parse(cursor_uri);
		} else {
			return null;
		}

	}

	/**
	 * Behaves the same as getmCursor(false).
	 */
	public Cursor getmCursor()
	{
		if (newSort && isSortSuccess) {
			return getmCursor(cursor_columnName,cursor_defaultName, false);
		} else if (mCursor == null) {
			mCursor = HibyMusicSdk.context().getContentResolver().query(Uri.parse(this.cursor_uri), this.cursor_projection, this.cursor_selection, this.cursor_selectionArgs, this.cursor_sortOrder);
		}

		return mCursor;
	}
	
	
	
}

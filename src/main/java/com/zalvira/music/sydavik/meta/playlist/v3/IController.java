/*
 * Declares what a controller offers: playlist read and write channels, renaming, and creating and
 * releasing Android cursors for content Uri queries.
 */
package com.zalvira.music.sydavik.meta.playlist.v3;

import android.database.Cursor;
import android.net.Uri;

interface IController {
	public PlaylistFile.IReadChannel readChannel();
	public PlaylistFile.IWriteChannel writeChannel();
	public boolean rename(String newName);
	public Cursor createCursor(Uri uri, String[] projection, String selection, String[] selectionArgs);
	public void destroyCursor(Cursor cursor);
}

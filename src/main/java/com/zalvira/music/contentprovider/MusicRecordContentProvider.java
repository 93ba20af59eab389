/*
 * Serves rows of the music_record SQLite table to other components through the Android
 * ContentProvider interface. A static UriMatcher turns each incoming URI into a code, and query
 * and insert switch on that code. Both accept only the bare songs path; any other URI throws
 * IllegalArgumentException. The database helper is built in onCreate, which the platform calls
 * before query or insert, and both methods get their connection through it.
 */
package com.zalvira.music.contentprovider;

import app.musicdb.MusicRecordDbHelper;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class MusicRecordContentProvider extends ContentProvider {
    public static final String authority="com.zalvira.music.provider";
    public static final int songsCode=1;
    public static final int songIdCode=2;
    public static final String songsPath="songs";
    public static final Uri contentUri = Uri.parse("content://" + authority + "/"+songsPath);

    public MusicRecordDbHelper dbHelper;

    // UriMatcher
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        uriMatcher.addURI(authority, songsPath, songsCode);
        // The # wildcard matches one numeric segment, so songs/42 maps to songIdCode while plain
        // songs maps to songsCode.
        uriMatcher.addURI(authority,songsPath+ "/#", songIdCode);
    }

    @Override
    public boolean onCreate() {
        dbHelper = new MusicRecordDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor;
        switch (uriMatcher.match(uri)) {
            case songsCode:
                cursor = db.query("music_record", projection, selection, selectionArgs, null, null, sortOrder);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // Registers the cursor on the request URI so its observers hear of later changes; the item
        // URI that insert notifies sits under the songs path.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }


    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id;
        switch (uriMatcher.match(uri)) {
            case songsCode:
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                id = db.insert("music_record", null, values);
                if (id > 0) {
                    Uri insertedUri = ContentUris.withAppendedId(contentUri, id);
                    getContext().getContentResolver().notifyChange(insertedUri, null);
                    return insertedUri;
                } else {
                    throw new SQLException("Failed to insert row into " + uri);
                }

            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values,  String selection, String[] selectionArgs) {
        return 0;
    }

}

package com.zalvira.music.sydavik.meta.playlist.v2;

import android.net.Uri;

/**
 * The arguments a playlist cursor was asked for, as a content provider query passes them.
 */
public class HibyQuery {
    public final Uri uri;
    public final String[] projection;
    public final String selection;
    public final String[] selectionArgs;

    public HibyQuery(Uri uri, String[] projection, String selection, String[] selectionArgs) {
        this.uri = uri;
        this.projection = projection;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
    }
}

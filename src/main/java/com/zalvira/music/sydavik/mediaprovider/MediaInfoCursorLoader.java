/*
 * Builds a cursor over local query results while loading in the background. It chooses a cursor
 * class from the query's data class, runs the query, and blocks until that cursor reports it is
 * loaded before handing it back.
 */
package com.zalvira.music.sydavik.mediaprovider;

import android.content.Context;
import android.database.Cursor;

import com.zalvira.music.sydavik.mediaprovider.local.LocalQueryResult;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;

import org.apache.log4j.Logger;

public class MediaInfoCursorLoader extends RxCursorLoader {


    private static final Logger logger = Logger.getLogger(MediaInfoCursorLoader.class);
    public MediaInfoCursorLoader(Context context, Query query) {
        super(context, query);
    }

    @Override
    public Cursor onLoadInBackground() {
        Class dataClass = mQuery.getDataClass();

        MediaInfoCursorBase cursor =null;

        // Only AudioInfo, AlbumInfo and ArtistInfo are handled, and any other data class throws.
        // Each branch expects mQuery.done() to return a LocalQueryResult, or the cast throws
        // ClassCastException.
        if (dataClass == AudioInfo.class) {
            LocalQueryResult result = (LocalQueryResult) mQuery.done();
            cursor = new AudioInfoCursor(result);
        } else if (dataClass == AlbumInfo.class) {
            LocalQueryResult result = (LocalQueryResult) mQuery.done();
            cursor = new AlbumInfoCursor(result);
        } else if (dataClass == ArtistInfo.class) {
            LocalQueryResult result = (LocalQueryResult) mQuery.done();
            cursor = new ArtistInfoCursor(result);
        }else {
            throw new UnsupportedOperationException("wtf?!");
        }

        // An interrupt during the wait is swallowed without restoring the interrupt flag, so the
        // cursor can be returned before it finishes loading.
        try{
            cursor.waitForLoaded();
        }catch (InterruptedException ex){

        }
        logger.debug("MediaInfoCursorLoader load complete.");
        return cursor;
    }
}

package com.zalvira.music.sydavik.mediaprovider;

import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;

/**
 * Cursor over an album query: "_id" then AlbumInfo.COLUMN_NAMES.
 */
public class AlbumInfoCursor extends QueryResultCursor<AlbumInfo> {

    public AlbumInfoCursor(QueryResult<AlbumInfo> result) {
        super(result, AlbumInfo.COLUMN_NAMES);
    }

    @Override
    protected Object[] values(AlbumInfo album) {
        return new Object[]{album.name(), album.audioCount(), album.artist()};
    }
}

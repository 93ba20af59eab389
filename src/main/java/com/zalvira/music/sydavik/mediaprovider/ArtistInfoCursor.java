package com.zalvira.music.sydavik.mediaprovider;

import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;

/**
 * Cursor over an artist query: "_id" then ArtistInfo.COLUMN_NAMES.
 */
public class ArtistInfoCursor extends QueryResultCursor<ArtistInfo> {

    public ArtistInfoCursor(QueryResult<ArtistInfo> result) {
        super(result, ArtistInfo.COLUMN_NAMES);
    }

    @Override
    protected Object[] values(ArtistInfo artist) {
        return new Object[]{artist.name(), artist.audioCount()};
    }
}

package com.zalvira.music.sydavik.mediaprovider;

import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;

/**
 * Cursor over a track query: "_id" then AudioInfo.COLUMN_NAMES.
 */
public class AudioInfoCursor extends QueryResultCursor<AudioInfo> {

    public AudioInfoCursor(QueryResult<AudioInfo> result) {
        super(result, AudioInfo.COLUMN_NAMES);
    }

    @Override
    protected Object[] values(AudioInfo audio) {
        return new Object[]{audio.displayName(), audio.album(), audio.artist(), audio.sampleSize(), audio.quality(), audio.playCount()};
    }
}

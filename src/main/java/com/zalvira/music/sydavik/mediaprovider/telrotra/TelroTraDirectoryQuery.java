/*
 * Builds a TelroTra directory query and picks the result type when done() is called. Audio-info
 * queries pause all content-provider activity and then get a TelroTraDirectoryAudioQueryResult.
 * Any other data class gets a TelroTraDirectoryQueryResult. Both kinds start loading
 * asynchronously and are returned before loading finishes. getPath reads back the MediaPath that
 * the caller stored under "path" in the where clause.
 */
package com.zalvira.music.sydavik.mediaprovider.telrotra;

import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.mediaprovider.query.Where;
import com.zalvira.music.sydavik.meta.playlist.v2.TelroTraAudioInfo;

public class TelroTraDirectoryQuery extends Query {
    public TelroTraDirectoryQuery(Class<? extends IMediaInfo> clz, MediaProvider belongto) {
        super(clz, belongto);
        // Only this constructor installs a TelroTraDirectoryWhere; the path-string constructor
        // keeps whatever where the base class sets up.
        addWhere(new TelroTraDirectoryWhere(this));
    }

    public TelroTraDirectoryQuery(String path) {
        super(path);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        TelroTraDirectoryQuery ret = (TelroTraDirectoryQuery) super.clone();
        Where w = new TelroTraDirectoryWhere(ret);
        // The clone gets its own where bound to the clone, so adding conditions to the copy does
        // not change the original query's where.
        ret.addAndSetCurrentWhere(w);
        return ret;
    }

    @Override
    public <E extends IMediaInfo> QueryResult<E> done() {
        QueryResult result;
        if (mInfoClz == TelroTraAudioInfo.class) {
            result = new TelroTraDirectoryAudioQueryResult(this);
            // All content-provider work is paused before the audio load starts.
            ContentProvider.getInstance().OnPauseAll();
            ((TelroTraDirectoryAudioQueryResult) result).loadAudioAsync();
        } else {
            result = new TelroTraDirectoryQueryResult<E>(this);
            ((TelroTraDirectoryQueryResult) result).loadAsync();
        }

        return result;
    }

    public MediaPath getPath() {
        where();
        // Needs an earlier equalTo("path", mediaPath) on this query; the element must be a
        // OneValueSqlStatement whose value is a MediaPath, or the casts throw.
        return (MediaPath) ((Where.OneValueSqlStatement) where().getElement("path")).value();
    }
}

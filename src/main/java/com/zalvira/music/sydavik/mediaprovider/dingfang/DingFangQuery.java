/*
 * Query type for the online source: each instance starts with its own DingFangWhere, and done()
 * turns an album-id condition into a DingFangQueryResult that requests the album from the online
 * provider.
 */
package com.zalvira.music.sydavik.mediaprovider.dingfang;

import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.mediaprovider.query.Where;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;

public class DingFangQuery extends Query {

    public DingFangQuery(Class<? extends IMediaInfo> cls, MediaProvider provider) {
        super(cls, provider);
        addWhere(new DingFangWhere(this));
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        DingFangQuery query = (DingFangQuery) super.clone();
        // Gives the clone a fresh where bound to the clone rather than to the source query.
        query.addAndSetCurrentWhere(new DingFangWhere(query));
        return query;
    }

    @Override
    public <E extends IMediaInfo> QueryResult<E> done() {
        DingFangQueryResult result = null;
        // Only AudioInfo is served; any other class yields null.
        if (mInfoClz == AudioInfo.class) {
            result = new DingFangQueryResult(this);
            result.loadAlbumInfo();
        }
        return (QueryResult<E>) result;
    }

    public long getDingFangAlbumId() {
        Where.OneValueSqlStatement albumId = (Where.OneValueSqlStatement) where().getElement(DingFangWhere.WHERE_ALBUM_ID);
        // -1 means no album id condition was set; otherwise the value is cast back to the long
        // stored by equalTo.
        if (albumId == null)
            return -1;
        return (long) albumId.value();
    }
}

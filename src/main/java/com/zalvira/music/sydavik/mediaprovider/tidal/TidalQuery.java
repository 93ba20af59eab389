/*
 * Query for Tidal or Qobuz track info whose result is built from source data stored on the query
 * rather than fetched. The constructor installs a TidalWhere as its condition, and clone gives the
 * copy its own TidalWhere bound to the copy. done creates a TidalQueryResult and fills it before
 * returning it; for any other info class it returns null.
 */
package com.zalvira.music.sydavik.mediaprovider.tidal;

import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.online.qobuz.QobuzAudioInfo;
import com.zalvira.music.sydavik.online.tidal.TidalAudioInfo;

public class TidalQuery extends Query {

    private Object mSourceDatas;

    public TidalQuery(Class<? extends IMediaInfo> infoClz, MediaProvider provider) {
        super(infoClz, provider);
        addWhere(new TidalWhere(this));
    }

    public Object getSourceDatas() {
        return mSourceDatas;
    }

    /**
     * Returns this so it can be chained after the constructor, as TidalMediaProvider.query does.
     */
    public TidalQuery setSourceDatas(Object sourceDatas) {
        this.mSourceDatas = sourceDatas;
        return this;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        TidalQuery clone = (TidalQuery) super.clone();
        clone.addAndSetCurrentWhere(new TidalWhere(clone));

        return clone;
    }

    @Override
    public <E extends IMediaInfo> QueryResult<E> done() {
        QueryResult queryResult = null;
        if (mInfoClz == TidalAudioInfo.class || mInfoClz == QobuzAudioInfo.class) {
            queryResult = new TidalQueryResult(this);
            ((TidalQueryResult) queryResult).loadAsync();
        }
        return queryResult;
    }


}

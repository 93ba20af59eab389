/*
 * Builds a query for the Baidu provider and turns it into a result that loads in the background.
 * The provider constructor and clone() each give the query its own BaiduWhere. done() picks the
 * result type from the requested info class and starts the load before returning. showHidden,
 * getPath and ignoreCache read the "show_hidden", "path" and "ignore_cache" elements back out of
 * the where clause, with a default when an element is absent.
 */
package com.zalvira.music.sydavik.mediaprovider.baidu;

import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.mediaprovider.query.Where;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;

public class BaiduQuery extends Query {
    public BaiduQuery(String columns) {
        super(columns);
    }

    public BaiduQuery(Class<? extends IMediaInfo> infoClz, MediaProvider provider) {
        super(infoClz, provider);

        // Only this constructor attaches a where clause; the columns-only constructor adds none.
        addWhere(new BaiduWhere(this));
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        BaiduQuery query = (BaiduQuery) super.clone();
        // The copy gets a new BaiduWhere bound to the copy itself, so the copy's conditions are
        // not attached to the original query.
        query.addAndSetCurrentWhere(new BaiduWhere(query));

        return query;
    }

    @Override
    public <E extends IMediaInfo> QueryResult<E> done() {
        QueryResult queryResult = null;

        // PathbaseAudioInfo requests get the audio result and every other info class gets the file
        // result. Loading starts before the result is returned, so callers may at first see an
        // unfilled result.
        if (mInfoClz == PathbaseAudioInfo.class) {
            BaiduAudioQueryResult baiduAudioQueryResult = new BaiduAudioQueryResult(this);
            queryResult = baiduAudioQueryResult;
            baiduAudioQueryResult.loadAudioAsync();
        } else {
            BaiduQueryResult baiduQueryResult = new BaiduQueryResult(this);
            queryResult = baiduQueryResult;
            baiduQueryResult.loadFileAsync();
        }

        return queryResult;
    }

    public boolean showHidden() {
        Where.OneValueSqlStatement show_hiddenValueSqlStatement = (Where.OneValueSqlStatement) where().getElement("show_hidden");
        // An absent element means false. A present value is cast to Boolean, so any other type
        // throws ClassCastException.
        return show_hiddenValueSqlStatement == null ? false : ( (Boolean) show_hiddenValueSqlStatement.value() );
    }

    public MediaPath getPath() {
        Where.OneValueSqlStatement pathValueSqlStatement = (Where.OneValueSqlStatement) where().getElement("path");
        return pathValueSqlStatement == null ? null : ( (MediaPath) pathValueSqlStatement.value() );
    }

    public boolean ignoreCache() {
        Where.OneValueSqlStatement ignoreCacheValueSqlStatement = (Where.OneValueSqlStatement) where().getElement("ignore_cache");
        if (ignoreCacheValueSqlStatement == null) {
            return false;
        }
        // The value must be an Integer to unbox. Only 1 counts as true, so 0 or 2 both give false.
        int ignoreCache = (int) ignoreCacheValueSqlStatement.value();
        return ignoreCache == 1 ? true : false;
    }
}

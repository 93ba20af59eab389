/*
 * Builds DropBox queries. Each query built from a class carries a DropBoxWhere, and done() picks
 * the result type from the requested info class and starts loading it in the background. The
 * getters read the path, hidden-file and cache conditions back from the where clause, and fall
 * back to defaults when a condition is absent.
 */
package com.zalvira.music.sydavik.mediaprovider.dropbox;

import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.mediaprovider.query.Where;
import com.zalvira.music.sydavik.meta.playlist.v2.http.HttpAudioInfo;

public class DropBoxQuery extends Query {

    public DropBoxQuery(Class<? extends IMediaInfo> clz, MediaProvider mp) {
        super(clz, mp);
        DropBoxWhere dropBoxWhere = new DropBoxWhere(this);
        this.addWhere(dropBoxWhere);
    }

    /**
     * The clone is given a new DropBoxWhere bound to the clone and made its current where.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        DropBoxQuery query = (DropBoxQuery) super.clone();
        DropBoxWhere where = new DropBoxWhere(query);
        query.addAndSetCurrentWhere(where);
        return query;
    }

    /**
     * Returns before any data arrives, because the load has already been started. HttpAudioInfo
     * queries yield a DropBoxAudioQueryResult and every other class yields a DropBoxQueryResult,
     * so callers must wait for the result to report.
     */
    @Override
    public <E extends IMediaInfo> QueryResult<E> done() {
        QueryResult queryResult = null;
        if (mInfoClz == HttpAudioInfo.class) {
            DropBoxAudioQueryResult audioQueryResult = new DropBoxAudioQueryResult(this);
            queryResult = audioQueryResult;
            audioQueryResult.loadAudioAsync();
        } else {
            DropBoxQueryResult dropBoxQueryResult = new DropBoxQueryResult(this);
            queryResult = dropBoxQueryResult;
            dropBoxQueryResult.loadFileAsync();
        }

        return queryResult;
    }

    /**
     * Null when no path condition was set; the stored value must be a MediaPath.
     */
    public MediaPath getPath(){
        Where.OneValueSqlStatement stmt = (Where.OneValueSqlStatement)where().getElement("path");
        if (stmt == null) {
            return null;
        }
        return (MediaPath) stmt.value();
    }

    public boolean showHidden(){
        Where.OneValueSqlStatement stmt = (Where.OneValueSqlStatement)where().getElement("show_hidden");
        if (stmt == null) {
            return false;
        }
        return (Boolean) stmt.value();
    }

    /**
     * The condition holds an Integer, and only 1 means true; a missing condition means false.
     */
    public boolean ignoreCache(){
        Where.OneValueSqlStatement stmt = (Where.OneValueSqlStatement)where().getElement("ignore_cache");
        if (stmt == null) {
            return false;
        }
        int ignoreCache = (Integer) stmt.value();
        if(ignoreCache == 1){
            return true;
        }
        return false;
    }

    /**
     * Delegates to the string form of Query and adds no DropBoxWhere.
     */
    public DropBoxQuery(String queryString) {
        super(queryString);
    }

}

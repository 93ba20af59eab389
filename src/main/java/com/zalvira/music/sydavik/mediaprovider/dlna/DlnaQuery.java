/*
 * Builds queries for the DLNA provider. Each query carries a DlnaWhere whose conditions (path,
 * show_hidden, ignore_cache) are read back by the getters here. done starts the asynchronous load
 * that matches the queried class. PathbaseAudioInfo queries produce a DlnaAudioQueryResult, and
 * every other class produces a DlnaQueryResult of files.
 */
package com.zalvira.music.sydavik.mediaprovider.dlna;

import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.mediaprovider.query.Where;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;

public class DlnaQuery extends Query {

    public DlnaQuery(Class<? extends IMediaInfo> clz, MediaProvider who) {
        super(clz, who);
        addWhere(new DlnaWhere(this));
    }

    public DlnaQuery(String query) {
        super(query);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        DlnaQuery clone = (DlnaQuery) super.clone();
        // The clone is given a new DlnaWhere of its own as its current where clause.
        clone.addAndSetCurrentWhere(new DlnaWhere(clone));
        return clone;
    }

    @Override
    public <E extends IMediaInfo> QueryResult<E> done() {
        QueryResult result;
        if (mInfoClz == PathbaseAudioInfo.class) {
            DlnaAudioQueryResult audioResult = new DlnaAudioQueryResult(this);
            result = audioResult;
            audioResult.loadAudioAsync();
        } else {
            DlnaQueryResult<E> fileResult = new DlnaQueryResult<E>(this);
            result = fileResult;
            // up to 3 attempts while the server answers with error code 500
            fileResult.loadFileAsync(3);
        }
        return result;
    }

    public MediaPath getPath() {
        Where.OneValueSqlStatement statement = (Where.OneValueSqlStatement) where().getElement("path");
        // Returns null when no path condition was set.
        if (statement == null) {
            return null;
        }
        return (MediaPath) statement.value();
    }

    public boolean showHidden() {
        Where.OneValueSqlStatement statement = (Where.OneValueSqlStatement) where().getElement("show_hidden");
        // A missing show_hidden condition means false.
        if (statement == null) {
            return false;
        }
        return (boolean) statement.value();
    }

    public boolean ignoreCache() {
        Where.OneValueSqlStatement statement = (Where.OneValueSqlStatement) where().getElement("ignore_cache");
        if (statement == null) {
            return false;
        }
        // ignore_cache is stored as an int: only 1 means true, and a missing condition means
        // false.
        int ignoreCache = (int) statement.value();
        return ignoreCache == 1;
    }
}

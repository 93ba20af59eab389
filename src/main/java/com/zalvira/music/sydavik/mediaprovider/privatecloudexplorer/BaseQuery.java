/*
 * A query for private-cloud listings that keeps its conditions in a BaseWhere and turns them into
 * a result that loads asynchronously. done() returns a DlnaAudioQueryResult for PathbaseAudioInfo
 * and a BaseQueryResult otherwise, and it starts the load before returning. getPath, ignoreCache
 * and showHidden each read one named single-value condition from the current where clause, with
 * null or false as the default. clone gives the copy a fresh BaseWhere bound to the copy.
 */
package com.zalvira.music.sydavik.mediaprovider.privatecloudexplorer;

import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.dlna.DlnaAudioQueryResult;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.mediaprovider.query.Where;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;

public class BaseQuery extends Query {

    public BaseQuery(Class<? extends IMediaInfo> clz_mi, MediaProvider belongto) {
        super(clz_mi, belongto);

        addWhere(new BaseWhere(this));
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        BaseQuery query = (BaseQuery) super.clone();
        // A new where bound to the copy is added and made current, so later conditions on the copy
        // go into its own where object.
        query.addAndSetCurrentWhere(new BaseWhere(query));
        return query;
    }

    @Override
    public <E extends IMediaInfo> QueryResult<E> done() {
        QueryResult queryResult;

        // The info class is compared by identity, so only PathbaseAudioInfo selects the audio
        // result.
        if (mInfoClz == PathbaseAudioInfo.class) {
            DlnaAudioQueryResult audioQueryResult =
                    new DlnaAudioQueryResult(this);

            queryResult = audioQueryResult;

            audioQueryResult.loadAudioAsync();
        } else {
            BaseQueryResult dadrf = new BaseQueryResult(this);
            queryResult = dadrf;

            dadrf.loadFileAsync();
        }

        // The raw QueryResult is returned unchecked, and the caller's element type is trusted to
        // match the class chosen above.
        return queryResult;
    }

    /* examine where sentence with condition "path = xxx" */
    public MediaPath getPath() {
        Where.OneValueSqlStatement vovss =
                (Where.OneValueSqlStatement) where().getElement("path");
        if (vovss == null) {
            return null;
        }

        return (MediaPath) vovss.value();
    }

    public boolean ignoreCache() {
        Where.OneValueSqlStatement vovss =
                (Where.OneValueSqlStatement) where().getElement("ignore_cache");
        if (vovss == null) {
            return false;
        }

        // ignore_cache is an Integer flag, and only 1 means true.
        return (((Integer) vovss.value()) == 1) ? true : false;
    }

    public boolean showHidden() {
        Where.OneValueSqlStatement vovss =
                (Where.OneValueSqlStatement) where().getElement("show_hidden");
        if (vovss == null) {
            return false;
        }

        // show_hidden must hold a Boolean; any other type makes this cast throw
        // ClassCastException.
        return (Boolean) vovss.value();
    }

    /**
     * This constructor does not add a BaseWhere and only delegates to the superclass.
     */
    public BaseQuery(String s) {
        super(s);
    }

}

/*
 * Describes a listing request against the cloud source and runs it. The path, cache and
 * hidden-file options are read back from named elements of the current Where clause. done() picks
 * a result class by the requested info type and starts that result's asynchronous load before
 * returning.
 */
package com.zalvira.music.sydavik.mediaprovider.cloud189;

import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.mediaprovider.query.Where;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;

public class Cloud189Query extends Query {
    @Override
    public Object clone() throws CloneNotSupportedException {
        Cloud189Query cloned = (Cloud189Query) super.clone();
        // The clone gets its own Where bound to itself, so conditions added through it do not
        // point at the source query.
        cloned.addAndSetCurrentWhere(new Cloud189Where(cloned));
        return cloned;
    }

    public Cloud189Query(Class<? extends IMediaInfo> clz, MediaProvider belongto) {
        super(clz, belongto);
        addWhere(new Cloud189Where(this));
    }

    @Override
    public <E extends IMediaInfo> QueryResult<E> done() {
        QueryResult result;

        if (mInfoClz == PathbaseAudioInfo.class) {
            result = new Cloud189AudioQueryResult(this);
            ((Cloud189AudioQueryResult) result).loadAudioAsync();
        } else {
            result = new Cloud189QueryResult(this);
            ((Cloud189QueryResult) result).loadFileAsync();
        }
        // This is returned while the load is still in flight; for the file result, size() reads 0
        // until the load ends.
        return result;
    }

    public Cloud189Query(String remarks) {
        super(remarks);
    }

    public MediaPath getPath() {
        Where.OneValueSqlStatement ovs = (Where.OneValueSqlStatement) where().getElement("path");
        if (ovs == null)
            return null;

        MediaPath path = (MediaPath) ovs.value();
        return path;
    }

    public boolean ignoreCache() {
        Where.OneValueSqlStatement ovs = (Where.OneValueSqlStatement) where().getElement("ignore_cache");
        if (ovs == null)
            return false;

        // The option is stored as an Integer: 1 gives true, and 0 or any other number gives false.
        boolean ignore = ((int) ovs.value()) == 1;

        return ignore;
    }

    public boolean showHidden() {
        Where.OneValueSqlStatement ovs = (Where.OneValueSqlStatement) where().getElement("show_hidden");
        if (ovs == null) {
            return false;
        }
        boolean show_hidden = (Boolean) ovs.value();
        return show_hidden;
    }
}

/*
 * Describes a directory browse as a Query whose Where elements hold the path and the filter, cache
 * and hidden-entry flags. done picks the result type from the requested info class and starts its
 * background load before returning, so callers receive a result that fills in later.
 */
package com.zalvira.music.sydavik.mediaprovider.local;

import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.mediaprovider.query.Where;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;

public class DirectoryQuery extends Query {

    public DirectoryQuery(String s) {
        super(s);
    }

    public DirectoryQuery(Class<? extends IMediaInfo> infoClz, MediaProvider provider) {
        super(infoClz, provider);
        // Only this constructor attaches a DirectoryWhere; the String constructor leaves where
        // setup to the superclass.
        Where baseWhere = new DirectoryWhere(this);
        addWhere(baseWhere);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The clone gets its own DirectoryWhere bound to the clone and set as its current where,
        // so it does not share the original's where.
        DirectoryQuery query = (DirectoryQuery) super.clone();
        DirectoryWhere directoryWhere = new DirectoryWhere(query);
        query.addAndSetCurrentWhere(directoryWhere);
        return query;
    }

    public boolean filterMode() {
        Where where = where();
        // A missing element means false; otherwise the stored value must be an Integer, and only 1
        // enables filter mode.
        Where.OneValueSqlStatement filter = (Where.OneValueSqlStatement) where.getElement("filter_mode");
        if (filter == null) {
            return false;
        }
        return (int) filter.value() == 1;
    }

    /* Returns the directory or file */
    public MediaPath getPath() {
        // Returns null when no path element exists; a present value must be a MediaPath or the
        // cast throws.
        Where where = where();
        Where.OneValueSqlStatement path = (Where.OneValueSqlStatement) where.getElement("path");
        if (path == null) {
            return null;
        }
        return (MediaPath) path.value();
    }

    @Override
    public <E extends IMediaInfo> QueryResult<E> done() {
        QueryResult result;

        // PathbaseAudioInfo requests get a track list via loadAudioAsync, while every other info
        // class gets a DirectoryQueryResult loaded with loadFileAsync.
        if (mInfoClz == PathbaseAudioInfo.class) {
            result = new DirectoryAudioQueryResult(this);
            DirectoryAudioQueryResult listqueryResult = (DirectoryAudioQueryResult) result;
            listqueryResult.loadAudioAsync();

        } else {
            result = new DirectoryQueryResult<>(this);
            DirectoryQueryResult<E> listqueryResult = (DirectoryQueryResult<E>) result;
            listqueryResult.loadFileAsync();
        }
        return result;
    }

    /* Whether to ignore the cache */
    public boolean ignoreCache() {
        Where where = where();
        Where.OneValueSqlStatement path = (Where.OneValueSqlStatement) where.getElement("ignore_cache");
        if (path == null) {
            return false;
        }
        // Uses the same Integer rule as filterMode: only a value of 1 turns cache bypass on.
        return (int) path.value() == 1;
    }

    /* Whether to show hidden directory */
    public boolean showHidden() {
        Where where = where();
        Where.OneValueSqlStatement path = (Where.OneValueSqlStatement) where.getElement("show_hidden");
        if (path == null) {
            return false;
        }
        // Unlike the other flags, show_hidden is read as a Boolean, so storing an Integer here
        // would fail the cast.
        return (boolean) path.value();
    }
}

/*
 * Describes a directory listing request for the WebDAV provider and turns it into a result that
 * loads in the background. Filters are read by element name from the query's where object: "path",
 * "ignore_cache" and "show_hidden", each reader falling back to a default when its element is
 * absent. done() picks an audio result for PathbaseAudioInfo and a file result otherwise, and
 * starts its load before returning it.
 */
package com.zalvira.music.sydavik.mediaprovider.webdav;

import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.mediaprovider.query.Where;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;

public class WebdavQuery extends Query {

    public WebdavQuery(Class<? extends IMediaInfo> clz, MediaProvider provider) {
        super(clz, provider);

        // Every query built through this constructor starts with one WebdavWhere owned by this
        // query.
        addWhere(new WebdavWhere(this));
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        WebdavQuery that = (WebdavQuery) super.clone();
        // Adds a WebdavWhere owned by the clone and makes it current, so conditions set on the
        // copy are tied to the copy and not to the original query.
        that.addAndSetCurrentWhere(new WebdavWhere(that));
        return that;
    }

    public WebdavQuery(String uriPath) {
        super(uriPath);
    }

    @Override
    public <E extends IMediaInfo> QueryResult<E> done() {
        QueryResult<E> result;
        // The result is returned before loading finishes; its lists appear later and a change
        // notification follows.
        if (mInfoClz == PathbaseAudioInfo.class) {
            WebdavAudioQueryResult queryResult = new WebdavAudioQueryResult(this);
            queryResult.loadAudioAsync();
            result = (QueryResult<E>) queryResult;
        } else {
            WebdavQueryResult queryResult = new WebdavQueryResult(this);
            queryResult.loadFileAsync();
            result = queryResult;
        }
        return result;
    }

    public MediaPath getPath() {
        final Where.OneValueSqlStatement<MediaPath> os = (Where.OneValueSqlStatement<MediaPath>) where().getElement("path");
        // No "path" element means no path filter, reported as null.
        if (os == null) {
            return null;
        }
        return os.value();
    }

    public boolean ignoreCache() {
        final Where.OneValueSqlStatement<Integer> os = (Where.OneValueSqlStatement<Integer>) where().getElement("ignore_cache");
        if (os == null) {
            return false;
        }

        // Only the stored value 1 turns caching off; 0, 2 or any other number reads as false.
        return os.value() == 1 ? true : false;
    }

    public boolean showHidden() {
        final Where.OneValueSqlStatement<Boolean> bs = (Where.OneValueSqlStatement<Boolean>) where().getElement("show_hidden");
        if (bs == null) {
            return false;
        }

        return bs.value();
    }
}

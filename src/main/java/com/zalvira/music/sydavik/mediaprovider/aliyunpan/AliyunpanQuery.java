/*
 * Builds queries over Aliyunpan files and starts their loading. Each query made from an info class
 * and provider starts with an AliyunpanWhere, and the getters below read the "path",
 * "ignore_cache" and "show_hidden" elements from the current where. done() picks the result type
 * from the info class and starts an async load before returning, so the returned result is filled
 * in later.
 */
package com.zalvira.music.sydavik.mediaprovider.aliyunpan;

import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.mediaprovider.query.Where;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;

public class AliyunpanQuery extends Query {
    public AliyunpanQuery(Class<? extends IMediaInfo> clz, MediaProvider mp) {
        super(clz, mp);

        // Queries built from a class and provider get an AliyunpanWhere at once; the id
        // constructor below does not add one.
        addWhere(new AliyunpanWhere(this));
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        AliyunpanQuery cloned = (AliyunpanQuery) super.clone();
        // The clone receives a new AliyunpanWhere that is owned by the clone rather than the
        // original query.
        cloned.addAndSetCurrentWhere(new AliyunpanWhere(cloned));
        return cloned;
    }

    @Override
    public <E extends IMediaInfo> QueryResult<E> done() {
        QueryResult result;
        // The exact class is compared, so a subclass of PathbaseAudioInfo takes the file branch.
        if (PathbaseAudioInfo.class == mInfoClz) {
            AliyunpanAudioQueryResult audioQueryResult = new AliyunpanAudioQueryResult(this);
            audioQueryResult.loadAudioAsync();
            result = audioQueryResult;
        } else {
            AliyunpanQueryResult<E> fileQueryResult = new AliyunpanQueryResult<E>(this);
            fileQueryResult.loadFileAsync();
            result = fileQueryResult;
        }
        return result;
    }

    public MediaPath getPath() {
        Where where = where();
        Where.OneValueSqlStatement elt = (Where.OneValueSqlStatement) where.getElement("path");
        // With no "path" element, callers get null.
        if (elt == null) return null;
        return (MediaPath) elt.value();
    }

    public boolean ignoreCache() {
        Where.OneValueSqlStatement elt = (Where.OneValueSqlStatement) where().getElement("ignore_cache");
        if (elt == null) return false;
        // The value is unboxed as an int, so only 1 means true; a non-Integer value throws
        // ClassCastException.
        return ((int) elt.value()) == 1;
    }


    public boolean showHidden() {
        Where.OneValueSqlStatement elt = (Where.OneValueSqlStatement) where().getElement("show_hidden");
        if (elt == null) return false;
        // Unlike ignore_cache, show_hidden is stored as a Boolean.
        return ((boolean) (elt.value()));
    }

    public AliyunpanQuery(String id) {
        super(id);
    }

}

/*
 * A query that keeps its conditions in an OneDrive2Where and turns them into a result that loads
 * asynchronously. done() chooses the result type from the requested info class and starts loading
 * before it returns, so the caller gets an object that fills in later. getPath, ignoreCache and
 * showHidden each read one named single-value condition from the current where clause. When that
 * condition is absent they fall back to null or false.
 */
package com.zalvira.music.sydavik.mediaprovider.onedrive2;

import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.mediaprovider.query.Where;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;

public class OneDrive2Query extends Query {

    public OneDrive2Query(Class<? extends IMediaInfo> clz_mi, MediaProvider belongto) {
        super(clz_mi, belongto);

        addWhere(new OneDrive2Where(this));
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        OneDrive2Query q = (OneDrive2Query) super.clone();
        // A new where bound to q is added and made current, so conditions added to the copy
        // afterwards go into a where object that belongs to the copy.
        q.addAndSetCurrentWhere(new OneDrive2Where(q));
        return q;
    }

    @Override
    public <E extends IMediaInfo> QueryResult<E> done() {
        QueryResult qr;

        // This is an identity comparison: only PathbaseAudioInfo gets the audio result, and every
        // other info class gets the file listing.
        if (mInfoClz == PathbaseAudioInfo.class) {
            OneDrive2AudioQueryResult oadr = new OneDrive2AudioQueryResult(this);
            qr = oadr;
            oadr.loadAudioAsync();
        } else {
            OneDrive2QueryResult oadrf = new OneDrive2QueryResult(this);
            qr = oadrf;
            oadrf.loadFileAsync();
        }

        return (QueryResult<E>) qr;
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

        // ignore_cache is stored as an Integer, and only the value 1 counts as true; for example,
        // 0 or 2 both give false.
        return ((Integer) vovss.value()) == 1 ? true : false;
    }

    public boolean showHidden() {
        Where.OneValueSqlStatement vovss =
                (Where.OneValueSqlStatement) where().getElement("show_hidden");
        if (vovss == null) {
            return false;
        }

        // Unlike ignore_cache, show_hidden is stored as a Boolean; a value of any other type makes
        // this cast throw ClassCastException.
        return (Boolean) vovss.value();
    }

    /**
     * This constructor only delegates to the superclass and does not add an OneDrive2Where.
     */
    public OneDrive2Query(String s) {
        super(s);
    }

}

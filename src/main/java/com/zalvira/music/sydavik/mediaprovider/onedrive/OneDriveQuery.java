/*
 * Carries the conditions of a OneDrive query and turns them into a result that loads itself.
 * done() picks an audio or file result according to the requested info class and starts that
 * result's background load before returning. The path, ignore_cache and show_hidden conditions are
 * read back from the current where by getPath, ignoreCache and showHidden.
 */
package com.zalvira.music.sydavik.mediaprovider.onedrive;

import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.privatecloudexplorer.BaseQuery;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.mediaprovider.query.Where;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;

public class OneDriveQuery extends BaseQuery {
    public  OneDriveQuery(String path) {
        super(path);
    }

    public OneDriveQuery(Class<? extends IMediaInfo> infoClass, MediaProvider owner) {
        super(infoClass, owner);
        // Installs a OneDriveWhere bound to this query, so that where() conditions are built on
        // it.
        addWhere(new OneDriveWhere(this));
    }

    @Override
    public <E extends IMediaInfo> QueryResult<E> done() {
        // Returns before loading finishes; callers get the data through the result's change
        // notification.
        QueryResult ret = null;
        if (mInfoClz == PathbaseAudioInfo.class) {
            ret = new OneDriveAudioQueryResult(this);
            ((OneDriveAudioQueryResult) ret).loadAudioAsync();
        } else {
            ret = new OneDriveQueryResult<E>(this);
            ((OneDriveQueryResult<E>) ret).loadFileAsync();
        }

        return ret;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Gives the clone its own OneDriveWhere, bound to the clone, and makes it current, so
        // conditions added to the copy are built on the copy.
        OneDriveQuery newQuery = (OneDriveQuery) super.clone();
        Where newWhere = new OneDriveWhere(newQuery);
        newQuery.addAndSetCurrentWhere(newWhere);
        return newQuery;
    }

    @Override
    public MediaPath getPath() {
        // Returns the MediaPath stored by equalTo("path", ...), or null when the query has no path
        // condition.
        Where.OneValueSqlStatement sqlStatement = (Where.OneValueSqlStatement) where().getElement("path");
        if (sqlStatement==null) {
            return null;
        }

        MediaPath path = (MediaPath) sqlStatement.value();
        return path;
    }

    @Override
    public boolean ignoreCache() {
        Where.OneValueSqlStatement sqlStatement = (Where.OneValueSqlStatement) where().getElement("ignore_cache");
        if (sqlStatement==null) {
            return false;
        }

        // The value must unbox to an int. 1 means ignore the cache; any other number, or no
        // condition at all, means do not.
        int number = (int) sqlStatement.value();
        return number == 1 ? true : false;
    }

    @Override
    public boolean showHidden() {
        Where.OneValueSqlStatement sqlStatement = (Where.OneValueSqlStatement) where().getElement("show_hidden");
        if (sqlStatement==null) {
            return false;
        }

        // The value must be a Boolean. A missing condition leaves hidden items off.
        return (boolean) sqlStatement.value();
    }
}

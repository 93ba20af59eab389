/*
 * Builds a query against an SMB share and, on done(), starts a matching asynchronous result:
 * PathbaseAudioInfo requests go to SmbAudioQueryResult, and anything else goes to SmbQueryResult,
 * which lists files. Options are read back from the where clause by key ("path", "ignore_cache"
 * and "show_hidden"), and a missing key yields null or false. The provider-bound constructor and
 * clone each bind a fresh SmbWhere to the query they produce.
 */
package com.zalvira.music.sydavik.mediaprovider.smb;

import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.mediaprovider.query.Where;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;

public class SmbQuery extends Query {


    /**
     * Installs an SmbWhere so that getPath and the flag readers have a clause to look keys up in.
     */
    public SmbQuery(Class<? extends IMediaInfo> clz, MediaProvider belongto) {
        super(clz, belongto) ;
        addWhere(new SmbWhere(this));
    }

    public SmbQuery(String s) {
        super(s);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        SmbQuery result = (SmbQuery)super.clone() ;
        // The new SmbWhere is constructed with the copy, so the copy's current clause refers to
        // the copy and not to the query it was cloned from.
        result.addAndSetCurrentWhere(new SmbWhere(result)) ;
        return result;
    }

    @Override
    public <E extends IMediaInfo> QueryResult<E> done() {
        QueryResult queryResult = null;
        //加载音频查询
        if(mInfoClz == PathbaseAudioInfo.class){
            queryResult = new SmbAudioQueryResult(this) ;
            ((SmbAudioQueryResult) queryResult).loadAudioAsync();
        }else {

            //loadFileAsync
            queryResult = new SmbQueryResult(this) ;
            ((SmbQueryResult) queryResult).loadFileAsync();
        }

        return queryResult;
    }

    public MediaPath getPath(){
        Where.OneValueSqlStatement where = (Where.OneValueSqlStatement) where().getElement("path");
        if(where == null){
            return null;
        }
        return (MediaPath)where.value() ;
    }

    public boolean ignoreCache(){
        Where.OneValueSqlStatement where = (Where.OneValueSqlStatement) where().getElement("ignore_cache");
        if(where == null){
            return false;
        }
        // Stored as an Integer, and only the value 1 turns the flag on; 0, 2 or any other number
        // mean false.
        int useMdstCache = (Integer) where.value();
        return useMdstCache == 1;
    }

    public boolean showHidden(){
        Where.OneValueSqlStatement where = (Where.OneValueSqlStatement) where().getElement("show_hidden");
        if(where == null){
            return false;
        }
        // Unlike ignore_cache, this option is stored as a Boolean.
        boolean hidden = (Boolean) where.value();
        return hidden;
    }

}

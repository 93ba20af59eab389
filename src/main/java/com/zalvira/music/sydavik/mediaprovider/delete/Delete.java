/*
 * Records which media info class a delete targets and the provider it belongs to, and hands out
 * its DeleteWhere condition builder. and() and or() append a connector to that shared builder and
 * return it, so a chain can go delete.where().equalTo(...).and().greaterThan(...).
 */
package com.zalvira.music.sydavik.mediaprovider.delete;

import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;

import org.apache.log4j.Logger;

public class Delete
{
    private static final Logger logger = Logger.getLogger(Delete.class);

    private MediaProvider mBelongto;

    protected Class<? extends IMediaInfo> mInfoClz; //用来指定查询的类
    protected DeleteWhere mWhere;

    public Delete(Class<? extends IMediaInfo> clz, MediaProvider mediaProvider)
    {
        mBelongto = mediaProvider;
        mInfoClz = clz;
    }

    /**
     * Appends an AND connector to the shared condition list, then returns the builder so the next
     * condition follows it.
     */
    public DeleteWhere and()
    {
        mWhere.and();
        return mWhere;
    }

    public MediaProvider belongto()
    {
        return mBelongto;
    }

    public Class<? extends IMediaInfo> getDataClass()
    {
        return mInfoClz;
    }
    public DeleteWhere or()
    {
        mWhere.or();
        return mWhere;
    }
    public DeleteWhere where()
    {
        return mWhere;
    }

    public DeleteResult done() {
        return null;
    }
}

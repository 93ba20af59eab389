/*
 * Builds a media query from an info class, the provider it belongs to, an optional tag and
 * distinct flag, and a stack of Where conditions held by the inner WhereContainer. One Where in
 * the container is marked current, and where(), and(), or() and orderBy() all act on it, so a
 * Where has to be added before they are used. Each Query, including each clone, takes its id from
 * one synchronized counter. Cloning copies every Where and points each copy back at the new Query.
 */
package com.zalvira.music.sydavik.mediaprovider.query;

import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class Query implements Cloneable {
    private static final Logger logger = Logger.getLogger(Query.class);
    private MediaProvider mBelongto;
    protected Class<? extends IMediaInfo> mInfoClz;
    private boolean mDistinction;
    private long mQueryId = -1;
    private String mQueryTag;
    protected WhereContainer mWhere;
    /**
     * Shared by all instances and read and bumped only inside generateId, so two queries never get
     * the same id, for example 0, 1, 2 in creation order.
     */
    private static long sId = 0;

    private static synchronized long generateId() {
        return sId++;
    }

    /**
     * A query made this way has no info class or provider; both stay null.
     */
    public Query(String queryTag) {
        mQueryTag = queryTag;
        mQueryId = generateId();
        mWhere = new WhereContainer();
    }

    public Query(Class<? extends IMediaInfo> aClass, MediaProvider mediaProvider) {
        mBelongto = mediaProvider;
        mInfoClz = aClass;
        mQueryId = generateId();
        mWhere = new WhereContainer();
    }

    public class WhereContainer implements Cloneable {
        private LinkedList<Where> mWhereList = new LinkedList<Where>();

        protected Where mMyWhere;

        public void addWhere(Where where) {
            // push adds at the head, so whereList() returns the newest Where first; the current
            // Where is only set here when none was set before.
            mWhereList.push(where);
            if (mMyWhere == null) {
                mMyWhere = where;
            }
        }

        public List<Where> whereList() {
            return mWhereList;
        }

        public void addAndSetCurrentWhere(Where where) {
            mWhereList.push(where);
            mMyWhere = where;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            // super.clone would share the original list, so a new list is built and filled with
            // copies of each Where.
            WhereContainer myClone = (WhereContainer) super.clone();
            LinkedList<Where> whereList = new LinkedList<Where>();
            myClone.mWhereList = whereList;
            LinkedList<Where> cloneList = (LinkedList<Where>) mWhereList.clone();
            for (Where where : cloneList) {
                Where whereClone = (Where) where.clone();
                whereList.add(whereClone);
                // Compares by identity so the copy that stands for the old current Where becomes
                // the clone's current Where.
                if (where == mMyWhere) {
                    myClone.mMyWhere = whereClone;
                }
            }
            return myClone;
        }

        public Where currentWhere() {
            return mMyWhere;
        }
    }

    public void addWhere(Where where) {
        mWhere.addWhere(where);
    }

    public void addAndSetCurrentWhere(Where where) {
        mWhere.addAndSetCurrentWhere(where);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        Query myClone = (Query) super.clone();
        myClone.mInfoClz = mInfoClz;
        myClone.mDistinction = mDistinction;
        myClone.mBelongto = mBelongto;
        // The clone gets a fresh id rather than the original's, so the two can be told apart.
        myClone.mQueryId = generateId();
        myClone.mWhere = (WhereContainer) mWhere.clone();
        // 必须替换原先的Query
        for (Where where : myClone.mWhere.mWhereList) {
            where.mQuery = myClone;
        }
        return myClone;
    }

    public void distinct() {
        mDistinction = true;
    }

    public Class<? extends IMediaInfo> getDataClass() {
        return mInfoClz;
    }

    public long getQueryId() {
        return mQueryId;
    }

    public String getQueryTag() {
        return mQueryTag;
    }

    public Where where() {
        return mWhere.currentWhere();
    }

    /**
     * Throws NullPointerException if no Where has been added, since currentWhere() is then null.
     */
    public Where and() {
        Where currentWhere = mWhere.currentWhere();
        currentWhere.and();
        return currentWhere;
    }

    public Where or() {
        Where currentWhere = mWhere.currentWhere();
        currentWhere.or();
        return currentWhere;
    }

    public Query orderBy(String key) {

        Where currentWhere = mWhere.currentWhere();
        return currentWhere.orderBy(key);
    }

    public Query queryTag(String tag) {
        mQueryTag = tag;
        return this;
    }

    public MediaProvider belongto() {
        return mBelongto;
    }

    public <E extends IMediaInfo> QueryResult<E> done() {
        return null;
    }
}

/*
 * A result type for private-cloud file listings that holds lists of DlnaItem and a per-index
 * cache. size() counts mEverythingList and is 0 while that list is null. get() returns null for
 * any index, release() clears the SparseArray cache, and checkIfLoaded reports the inherited
 * mLoaded flag.
 */
package com.zalvira.music.sydavik.mediaprovider.privatecloudexplorer;

import android.util.SparseArray;

import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.dlna.DlnaItem;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.mediaprovider.query.Where;

import java.util.List;

import org.apache.log4j.Logger;

public class BaseQueryResult<E extends IMediaInfo> extends QueryResult<E> {
    private static final Logger logger = Logger.getLogger(BaseQueryResult.class);
    private List<DlnaItem> mEverythingList;
    private List<DlnaItem> mDirList;
    private List<DlnaItem> mFileList;
    /**
     * This per-index cache is emptied by release().
     */
    private SparseArray<E> mFileInfos = new SparseArray<>();


    public BaseQueryResult(Query query) {
        super(query);
    }

    private boolean checkIndex(int index) {
        int size = size();

        // For a size of 2, only indices 0 and 1 pass; an empty list rejects every index.
        return ((size > 0) && (index >= 0) && (index < size)) ? true : false;
    }

    public void loadFileAsync() {

    }

    @Override
    public boolean checkIfLoaded() {
        return mLoaded;
    }

    @Override
    public E get(int index) {

        return null;
    }

    @Override
    public void release() {
        mFileInfos.clear();
    }

    @Override
    public int size() {
        return mEverythingList == null ? 0 : mEverythingList.size();
    }

    @Override
    public Where where() {
        return super.where();
    }
}

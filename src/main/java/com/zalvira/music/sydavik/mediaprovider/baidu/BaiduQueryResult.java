/*
 * Presents the entries of a Baidu file listing as a list of media items for one query.
 * loadFileAsync fetches a map of lists on an io thread, installs the "everything" list along with
 * the dir and file lists under mLoadLock, and marks the result loaded. It then installs the lists
 * again on the main thread, clears the item cache and calls notifyChanged. get builds a MediaFile
 * for a position on first use and caches it. delete and deleteAll turn positions into paths,
 * delete them through BaiduManager, and report the outcome through DeleteEvent.
 */
package com.zalvira.music.sydavik.mediaprovider.baidu;

import com.baidu.pcs.BaiduPCSActionInfo.PCSCommonFileInfo;

import android.util.SparseArray;

import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaInfoBase;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.mediaprovider.query.Where;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.apache.log4j.Logger;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * List of MediaFile built on demand from the loaded PCSCommonFileInfo list. Each is cached by position in
 * mFileInfos.
 */
public class BaiduQueryResult<E extends IMediaInfo> extends QueryResult<E> {
    private static final Logger logger = Logger.getLogger(BaiduQueryResult.class);
    final boolean               EMBEDDED_CUE_SUPPORT = false;

    /**
     * get and deleteAll index this list, and mEmbeddedCueStringList uses the same positions.
     * size() is its length, or 0 while it is null.
     */
    private List<PCSCommonFileInfo> mEverythingList;
    private List<PCSCommonFileInfo> mDirList;
    private List<PCSCommonFileInfo> mFileList;

    /**
     * Holds one entry per mEverythingList entry, all null after a load. get passes the entry at a
     * position to BaiduMediaPath.
     */
    private List<String>    mEmbeddedCueStringList;

    /**
     * Caches built items by position. It is cleared on every load and by release, so the next get
     * rebuilds them.
     */
    private SparseArray<E>  mFileInfos = new SparseArray<E>();

    public BaiduQueryResult(Query query) {
        super(query);
    }

    /**
     * As in size(), nothing passes before a load; with 3 entries, 0 through 2 pass.
     */
    private boolean checkIndex(int position) {
        int size = size();

        return position >= 0 && position < size;
    }

    @Override
    public boolean checkIfLoaded() {
        return mLoaded;
    }

    @Override
    public E delete(int location) {
        // Returns the item read before deleting, which is null if not loaded or out of range.
        E mediaFile = get(location);
        // Wrapping the position in a one-element list lets a single delete share deleteAll's call
        // and event reporting.
        List<Integer> positions = new ArrayList<Integer>();
        positions.add(location);
        deleteAll(positions);

        return mediaFile;
    }

    @Override
    public boolean deleteAll(List<Integer> positions) {
        // Positions index mEverythingList, which this method leaves unchanged. Batch mode is ended
        // and the count reported even when the delete fails.
        List<String> fsids = new ArrayList<String>();
        // Positions are not checked against size(), so an index outside mEverythingList throws
        // here before anything is deleted. With positions 2 and 5, the paths of those two entries
        // are sent in that order.
        for (int position : positions) {
            fsids.add(mEverythingList.get(position).path);
        }

        boolean isSuccess = BaiduManager.getInstance().deleteFiles(fsids);
        DeleteEvent.stopBatchMode();
        DeleteEvent.setDeleteEnd(ComeFrom.Baidu, positions.size(), isSuccess);

        return isSuccess;
    }

    @Override
    public E get(int location) {
        if (checkIfLoaded() == false || checkIndex(location) == false) {
            logger.warn("not ready or index out of bound.");
            return null;
        }

        // The cache is keyed by position, so it is cleared whenever the list is replaced.
        E fileInfo = mFileInfos.get(location);
        if (fileInfo == null) {
            // On a cache miss, the item is built from the listing entry and the cue string at the
            // same position, tagged with the query's belongto value.
            PCSCommonFileInfo fileEntry = mEverythingList.get(location);
            MediaFile mediaFile = new MediaFile(
                    new BaiduMediaPath(fileEntry)
                            .setEmbeddedCueString(mEmbeddedCueStringList.get(location)), mQuery.belongto());

            // This is an unchecked cast, so the cache and the return type depend on MediaFile
            // satisfying E.
            fileInfo = (E) mediaFile;
            mFileInfos.put(location, fileInfo);
        }

        ((MediaInfoBase) fileInfo).attach(this, location);

        return fileInfo;
    }

    public void loadFileAsync() {
        Observable.just(mQuery)
                .map(new Function<Query, Map<String, List<PCSCommonFileInfo>>>() {
                    @Override
                    public Map<String, List<PCSCommonFileInfo>> apply(Query query) {
                        logger.debug("loading audio in thread..." + Thread.currentThread().getName());

                        Map<String, List<PCSCommonFileInfo>> fileListMap = BaiduManager.getInstance().loadFileList((BaiduQuery) mQuery);
                        // A null map becomes empty, so every list lookup gives null and size()
                        // stays 0.
                        if (fileListMap == null) {
                            fileListMap = new HashMap<String, List<PCSCommonFileInfo>>();
                        }

                        mEmbeddedCueStringList = new ArrayList<String>();
                        // Filling the cue list with one null per "everything" entry keeps it the
                        // same length as that list, so get can index it at any valid position.
                        List<PCSCommonFileInfo> list = fileListMap.get("everything");
                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                mEmbeddedCueStringList.add(null);
                            }
                        }

                        // The lists are installed, mLoaded is set and waiters are woken here, so
                        // a woken waiter sees the new lists through size() and get().
                        synchronized (mLoadLock) {
                            mDirList = fileListMap.get("dir_list");
                            mFileList = fileListMap.get("file_list");
                            mEverythingList = list;
                            mFileInfos.clear();
                            mLoaded = true;

                            mLoadLock.notifyAll();
                            return fileListMap;
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, List<PCSCommonFileInfo>>>() {
                    @Override
                    public void accept(Map<String, List<PCSCommonFileInfo>> fileListMap) {
                        // 这里更新 UI
                        logger.debug("load audio complete. Accept in thread..." + Thread.currentThread().getName());

                        // apply replaces a null map with an empty one, so the lists are always
                        // taken again from the same map on the main thread.
                        if (fileListMap != null) {
                            mDirList = fileListMap.get("dir_list");
                            mFileList = fileListMap.get("file_list");
                            mEverythingList = fileListMap.get("everything");
                        }
                        // Cached items refer to positions in the old list.
                        mFileInfos.clear();
                        notifyChanged();
                    }
                });
    }

    @Override
    public void release() {
        // Only the item cache is dropped. The loaded lists stay, so later get calls rebuild items
        // from them.
        mFileInfos.clear();
    }

    @Override
    public int size() {
        // Returns 0 before any load and when the loaded map had no "everything" list.
        if (mEverythingList == null) {
            return 0;
        }
        return mEverythingList.size();
    }

    @Override
    public Where where() {
        return super.where();
    }

}

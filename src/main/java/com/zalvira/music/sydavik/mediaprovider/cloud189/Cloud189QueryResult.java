/*
 * Holds the listing of one cloud folder for a Cloud189Query and builds MediaFile items from it on
 * demand. loadFileAsync() fetches the lists on an IO thread, installs them under mLoadLock and
 * wakes waiters. It then clears the item cache and signals listeners on the Android main thread.
 * Every index used by get(), size() and the delete methods refers to the combined everything list.
 */
package com.zalvira.music.sydavik.mediaprovider.cloud189;

import android.util.SparseArray;

import com.zalvira.cloudpan189.entity.action.ActionInfo;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaInfoBase;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.mediaprovider.query.Where;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class Cloud189QueryResult<E extends IMediaInfo> extends QueryResult<E> {

    private List<ActionInfo.CommonFileInfo> mDirList;
    private List<ActionInfo.CommonFileInfo> mFileList;
    /**
     * This is the combined entry list from the everything key. It alone decides size() and what
     * each index means, and it stays null until a load installs it.
     */
    private List<ActionInfo.CommonFileInfo> mEverythingList;

    /**
     * This runs parallel to mEverythingList with one null per entry, so get() can read it at any
     * valid index.
     */
    private List<String> mEmbeddedCueStringList;

    /**
     * Items already built by get() are cached here by index; the cache is cleared whenever the
     * lists are replaced, so stale items are not handed out.
     */
    private SparseArray<E> mFileInfos = new SparseArray();

    final boolean EMBEDDED_CUE_SUPPORT = false;

    public Cloud189QueryResult(Query query) {
        super(query);
    }

    @Override
    public boolean checkIfLoaded() {
        return mLoaded;
    }

    private boolean checkIndex(int index) {
        int size = size();
        if (index < 0 || index >= size)
            return false;
        return true;
    }

    @Override
    public E delete(int num) {
        // The item is fetched before deletion so it can still be returned; it is null if nothing
        // is loaded or num is out of range.
        E particularObj = get(num);
        List<Integer> list = new ArrayList<>();
        list.add(num);

        deleteAll(list);
        return particularObj;
    }

    @Override
    public boolean deleteAll(List<Integer> indexList) {
        List<String> paths = new ArrayList<>();
        for (int num : indexList) {
            // Each index is turned into a remote path, and an index outside the list throws before
            // any delete request is sent.
            paths.add(mEverythingList.get(num).path);
        }
        boolean ret = Cloud189Manager.getInstance().deleteFiles(paths);
        DeleteEvent.stopBatchMode();
        DeleteEvent.setDeleteEnd(ComeFrom.Cloudpan189, indexList.size(), ret);
        return ret;
    }

    public void loadFileAsync() {
        Observable.just(mQuery)
                .map(new Function<Query, Map<String, List<ActionInfo.CommonFileInfo>>>() {
                    @Override
                    public Map<String, List<ActionInfo.CommonFileInfo>> apply(Query query) {
                        // This runs on an IO scheduler thread. A null map becomes empty, so every
                        // list below ends up null and size() reports 0.
                        Map<String, List<ActionInfo.CommonFileInfo>> infoMap = Cloud189Manager.getInstance().loadFileList((Cloud189Query) mQuery);
                        if (infoMap == null) {
                            infoMap = new HashMap<>();
                        }
                        mEmbeddedCueStringList = new ArrayList<>();
                        List<ActionInfo.CommonFileInfo> everything = infoMap.get("everything");
                        if (everything != null) {
                            for (int i = 0; i < everything.size(); i++) {
                                mEmbeddedCueStringList.add(null);
                            }
                        }

                        // The lists are installed, mLoaded is set and waiters are woken here, so
                        // a woken waiter sees the new lists through size() and get().
                        synchronized (mLoadLock) {
                            mDirList = infoMap.get("dir_list");
                            mFileList = infoMap.get("file_list");
                            mEverythingList = everything;
                            mFileInfos.clear();
                            mLoaded = true;
                            mLoadLock.notifyAll();
                        }
                        return infoMap;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, List<ActionInfo.CommonFileInfo>>>() {
                    @Override
                    public void accept(Map<String, List<ActionInfo.CommonFileInfo>> infoMap) throws Exception {
                        if (infoMap != null) {
                            mDirList = infoMap.get("dir_list");
                            mFileList = infoMap.get("file_list");
                            mEverythingList = infoMap.get("everything");
                        }
                        // Clearing again on the main thread drops any item that get() built
                        // between the background install and this point.
                        mFileInfos.clear();
                        notifyChanged();
                    }
                });
    }

    @Override
    public void release() {
        // Only the item cache is dropped; the loaded lists stay, so size() is unchanged.
        mFileInfos.clear();
    }

    @Override
    public int size() {
        if (mEverythingList == null) {
            return 0;
        }
        return mEverythingList.size();
    }

    @Override
    public E get(int num) {
        E result = null;
        // An unloaded result or an out-of-range index gives null; for example, with three entries,
        // get(3) and get(-1) both return null.
        if (checkIfLoaded() && checkIndex(num)) {
            result = mFileInfos.get((int) num);
        } else {
            return null;
        }

        if (result == null) {
            ActionInfo.CommonFileInfo cFile = mEverythingList.get(num);
            Cloud189MediaPath path = new Cloud189MediaPath(cFile);
            result = (E) new MediaFile(path.setEmbeddedCueString(mEmbeddedCueStringList.get(num)), mQuery.belongto());
            mFileInfos.put((int) num, result);
        }
        ((MediaInfoBase) result).attach(this, num);
        return result;
    }

    @Override
    public Where where() {
        return super.where();
    }
}

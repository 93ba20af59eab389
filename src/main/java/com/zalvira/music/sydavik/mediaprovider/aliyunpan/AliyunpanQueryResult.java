/*
 * Loads a file listing for an AliyunpanQuery from AliyunpanManager on an IO thread and exposes its
 * "everything" list by index. Entries are turned into MediaFile objects lazily and cached by
 * index. The worker thread installs the lists and sets mLoaded under mLoadLock, then wakes
 * waiters. The main-thread subscriber reassigns the same lists, clears the cache and calls
 * notifyChanged. Deleting maps indices to file paths, hands them to the manager and reports the
 * outcome through DeleteEvent.
 */
package com.zalvira.music.sydavik.mediaprovider.aliyunpan;

import android.util.SparseArray;

import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaInfoBase;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.mediaprovider.query.Where;
import com.zalvira.music.sydavik.utils.LogPlus;

import app.filemodel.FileItem;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class AliyunpanQueryResult<E extends IMediaInfo> extends QueryResult<E> {
    /**
     * Holds one entry per item in the everything list, so get(index) can read it at the same
     * index; the load fills every entry with null.
     */
    private List<String> mEmbeddedCueStringList;    // EMBEDDED_CUE_SUPPORT
    private List<FileItem> mEverythingList, mDirList, mFileList;    //rawData
    /**
     * Caches built items by index; it is cleared on each load and on release.
     */
    private SparseArray<E> mFileInfos = new SparseArray<E>();
    final boolean EMBEDDED_CUE_SUPPORT = false;

    public AliyunpanQueryResult(Query query) {
        super(query);
    }

    /**
     * size() is 0 while the list is null, so every index fails before loading.
     */
    private boolean checkIndex(int index) {
        int size = size();
        return (index >= 0 && index < size);
    }

    @Override
    public boolean checkIfLoaded() {
        return mLoaded;
    }

    public void loadFileAsync() {
        Observable.just(mQuery)
                .map(new Function<Query, Map<String, List<FileItem>>>() {
                    @Override
                    public Map<String, List<FileItem>> apply(Query query) {
                        Map<String, List<FileItem>> map = AliyunpanManager.getInstance().loadFileList((AliyunpanQuery) mQuery);

                        // A null map is treated as empty, which leaves all three lists null and
                        // makes size() return 0.
                        if (map == null) map = new HashMap<>();
                        mEmbeddedCueStringList = new ArrayList<String>();
                        List<FileItem> fileItems = map.get("everything");
                        if (fileItems != null) {
                            int size = fileItems.size();
                            for (int i = 0; i < size; i++) {
                                mEmbeddedCueStringList.add(null);
                            }
                        }
                        // The lists are installed before waiters are woken, so a woken waiter
                        // sees the new lists through size() and get().
                        synchronized (mLoadLock) {
                            mDirList = map.get("dir_list");
                            mFileList = map.get("file_list");
                            mEverythingList = fileItems;
                            mFileInfos.clear();
                            mLoaded = true;
                            mLoadLock.notifyAll();
                        }
                        return map;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, List<FileItem>>>() {
                    @Override
                    public void accept(Map<String, List<FileItem>> map) throws Exception {
                        if (map != null) {
                            mDirList = map.get("dir_list");
                            mFileList = map.get("file_list");
                            mEverythingList = map.get("everything");
                        }
                        // Drops items that get() built between the worker's install and this
                        // callback.
                        mFileInfos.clear();
                        notifyChanged();
                    }
                });
    }

    @Override
    public int size() {
        if (mEverythingList == null) return 0;
        return mEverythingList.size();
    }

    @Override
    public E get(int index) {
        // Example: with 5 items, index 5 fails checkIndex, so this logs a warning and returns
        // null; before loading, every index returns null.
        if (checkIfLoaded() && checkIndex(index)) {
            E item = mFileInfos.get(index);
            if (item == null) {
                AliyunpanMediaPath path = new AliyunpanMediaPath(mEverythingList.get(index));
                item = (E) new MediaFile(path.setEmbeddedCueString(mEmbeddedCueStringList.get(index)), mQuery.belongto());
                mFileInfos.put(index, item);
            }
            MediaInfoBase base = (MediaInfoBase) item;
            // Cached items are re-attached on each call, binding them to this result and index.
            base.attach(this, index);
            return item;
        }

        LogPlus.w("not ready or index out of bound.");
        return null;
    }

    @Override
    public E delete(int index) {
        // The item is fetched before deleting so it can be returned, and it is null if the result
        // is not loaded.
        E info = get(index);
        List<Integer> indices = new ArrayList<>();
        indices.add(index);
        deleteAll(indices);
        return info;
    }

    @Override
    public boolean deleteAll(List<Integer> indices) {
        List<String> files = new ArrayList<>();
        for (int index : indices) {
            // The list is read directly, so an index outside 0..size()-1 throws from List.get.
            files.add(mEverythingList.get(index).getPath());
        }
        boolean result = AliyunpanManager.getInstance().deleteFiles(files);
        // The event is reported with the number of indices and the manager's result; the local
        // lists are left as they are.
        DeleteEvent.stopBatchMode();
        DeleteEvent.setDeleteEnd(ComeFrom.Aliyunpan, indices.size(), result);
        return result;
    }

    @Override
    public void release() {
        // Only the item cache is cleared, so size() keeps its value.
        mFileInfos.clear();
    }


    @Override
    public Where where() {
        return super.where();
    }
}

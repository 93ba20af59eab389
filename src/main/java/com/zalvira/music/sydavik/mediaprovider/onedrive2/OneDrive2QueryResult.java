/*
 * Holds a folder listing fetched from the OneDrive manager and exposes its entries by index as
 * MediaFile objects built on demand. loadFileAsync fetches the listing on an IO thread, installs
 * the lists under mLoadLock, sets mLoaded and wakes any waiters. It then calls notifyChanged on
 * the main thread. get() answers only after loading has finished, and it caches each built
 * MediaFile per index in mFileInfos. Deletion maps indices to item ids through the full listing
 * and asks the manager to delete them all in one call.
 */
package com.zalvira.music.sydavik.mediaprovider.onedrive2;

import onedrivemodel.ListResponse;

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

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class OneDrive2QueryResult<E extends IMediaInfo> extends QueryResult<E> {

    /**
     * This is the full listing; size(), get() and deleteAll all index into it.
     */
    private List<ListResponse.DriveItem> mEverythingList;
    /**
     * The directory and file lists are kept from the map's dir_list and file_list keys, but the
     * index operations in this class use only mEverythingList.
     */
    private List<ListResponse.DriveItem> mDirList;
    private List<ListResponse.DriveItem> mFileList;
    /**
     * Built items are cached by index; every load and every release() clears the cache so no entry
     * outlives the list it came from.
     */
    private SparseArray<E> mFileInfos = new SparseArray<>();
    /**
     * Filled with one null per entry of the full listing, so get(index) can read the cue text at
     * the same position.
     */
    private List<String> mEmbeddedCueStringList;

    /**
     * This is fixed at false, so loadFileAsync always builds the null cue list and get() always
     * sets the cue string from it.
     */
    final boolean EMBEDDED_CUE_SUPPORT = false;


    public OneDrive2QueryResult(Query query) {
        super(query);
    }

    private boolean checkIndex(int index) {
        int size = size();
        // For a size of 3, only indices 0 to 2 pass; an empty listing rejects every index.
        return (size > 0 && index >= 0 && index < size) ? true : false;
    }

    @Override
    public boolean checkIfLoaded() {
        return mLoaded;
    }

    @Override
    public E delete(int index) {
        // The item is fetched before the deletion so it can be returned to the caller.
        E mediaInfo = get(index);

        List<Integer> indices = new ArrayList<>();
        indices.add(index);
        deleteAll(indices);
        return mediaInfo;
    }

    /**
     * @return whether all delete operation succeed or not.
     */
    @Override
    public boolean deleteAll(List<Integer> indices) {
        boolean ret = true;

        List<String> ids = new ArrayList<>();
        // Each index is a position in mEverythingList, so the indices must refer to this result's
        // current listing.
        for (int index : indices) {
            ListResponse.DriveItem item = mEverythingList.get(index);
            ids.add(item.getId());
        }

        OneDrive2Manager onedriveManager = OneDrive2Manager.getInstance();
        // All ids go to the manager in one call, and its single success flag is both reported and
        // returned.
        ret = onedriveManager.deleteFiles(ids);

        DeleteEvent.stopBatchMode();
        // Batch mode ends and completion is announced with the number of indices and the outcome;
        // for example, deleting 3 items reports a count of 3.
        DeleteEvent.setDeleteEnd(ComeFrom.OneDrive2, indices.size(), ret);

        return ret;
    }

    /**
     * The listing is fetched inside map on the subscribeOn scheduler, where the lists are also
     * assigned before waiters are woken.
     */
    public void loadFileAsync() {
        Observable.just(mQuery)
                .map(new Function<Query, Map<String, List<ListResponse.DriveItem>>>() {
                    @Override
                    public Map<String, List<ListResponse.DriveItem>> apply(Query query) {
                        // Because of subscribeOn, this runs on the IO scheduler. A null result
                        // becomes an empty map, which leaves every list null and makes size()
                        // return 0.
                        Map<String, List<ListResponse.DriveItem>> map = OneDrive2Manager.getInstance().loadFileList((OneDrive2Query) mQuery);
                        if (map == null) {
                            map = new HashMap<>();
                        }

                        if (!EMBEDDED_CUE_SUPPORT) {
                            mEmbeddedCueStringList = new ArrayList<>();
                            // The null list is sized to match the full listing, so every valid
                            // index in get() has an entry.
                            List<ListResponse.DriveItem> everythings = map.get("everything");
                            if (everythings != null) {
                                for(int i = 0; i < everythings.size(); i++) {
                                   mEmbeddedCueStringList.add(null);
                                }
                            }
                        }

                        // The lists are installed, mLoaded is set and waiters are woken here, so
                        // a woken waiter sees the new lists through size() and get().
                        synchronized (mLoadLock) {
                            mDirList = map.get("dir_list");
                            mFileList = map.get("file_list");
                            mEverythingList = map.get("everything");
                            mFileInfos.clear();
                            mLoaded = true;
                            mLoadLock.notifyAll();
                        }

                        return map;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, List<ListResponse.DriveItem>>>() {
                    @Override
                    public void accept(Map<String, List<ListResponse.DriveItem>> map) throws Exception {
                        if (map != null) {
                            // This repeats the assignment on the main thread from the same map.
                            // The cache is cleared again before notifyChanged, so observers
                            // rebuild their items from fresh data.
                            mDirList = map.get("dir_list");
                            mFileList = map.get("file_list");
                            mEverythingList = map.get("everything");
                        }
                        mFileInfos.clear();
                        notifyChanged();
                    }
                });
    }

    @Override
    public void release() {
        mFileInfos.clear();
    }

    @Override
    public int size() {
        // Returns 0 before loading and also when the map had no everything key.
        return mEverythingList == null ? 0 : mEverythingList.size();
    }

    @Override
    public Where where() {
        return super.where();
    }

    @Override
    public E get(int index) {
        // If the result is not loaded or the index is out of range, the method logs a warning and
        // returns null instead of throwing.
        if (!checkIfLoaded() || !checkIndex(index)) {
            LogPlus.w("not ready or index out of bound.");

            return null;
        } else {
            E fi = mFileInfos.get(index);

            if (fi == null) {

                // On a cache miss, a MediaFile is built from the drive item and stored under the
                // same index.
                ListResponse.DriveItem driveItem = mEverythingList.get(index);

                OneDrive2MediaPath mp = new OneDrive2MediaPath(driveItem);

                if (!EMBEDDED_CUE_SUPPORT) {
                    mp.setEmbeddedCueString(mEmbeddedCueStringList.get(index));
                }

                MediaFile mf = new MediaFile(mp, mQuery.belongto());

                mFileInfos.put(index, (E) mf);

                fi = (E) mf;
            }

            ((MediaInfoBase) fi).attach(this, index);

            return fi;
        }
    }
}

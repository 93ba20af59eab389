/*
 * Holds one directory listing fetched through WebdavManager and exposes its entries by index as
 * MediaFile objects. loadFileAsync() fetches a map of "dir_list", "file_list" and "everything"
 * lists on an IO thread, installs them under mLoadLock and wakes waiters, then installs them again
 * and notifies listeners on the main thread. Size, lookup and deletion all index the everything
 * list; MediaFile objects are built lazily and cached per index, and each reload or release()
 * empties that cache. get() returns null until mLoaded is set.
 */
package com.zalvira.music.sydavik.mediaprovider.webdav;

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

import davmodel.DavFile;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class WebdavQueryResult<E extends IMediaInfo> extends QueryResult<E> {

    final boolean EMBEDDED_CUE_SUPPORT = false;

    private List<DavFile> mDirList;
    private List<DavFile> mFileList;
    /**
     * The list that size(), get() and deleteAll() index; null before any load and after a load
     * whose map lacked "everything".
     */
    private List<DavFile> mEverythingList;
    /**
     * Parallel to the everything list with one slot per entry; the loader fills every slot with
     * null and get() passes the slot to WebdavMediaPath.
     */
    private List<String> mEmbeddedCueStringList;

    /**
     * Cache keyed by index into mEverythingList, so it has to be emptied whenever that list is
     * replaced.
     */
    private SparseArray<E> mFileInfos = new SparseArray();

    public WebdavQueryResult(Query query) {
        super(query);
    }

    private boolean checkIndex(int index) {
        final int size = size();
        // Example: with 3 entries, indexes 0 to 2 pass and -1 or 3 fail; with no list size() is 0,
        // so every index fails.
        return (index >= 0) && (index < size);
    }

    @Override
    public boolean checkIfLoaded() {
        return mLoaded;
    }


    public @Override
    E delete(int index) {
        // Read before deleting so the info for that position can still be returned; it is null if
        // the result is not loaded or the index is out of range.
        E info = get(index);

        List<Integer> positions = new ArrayList<>();
        positions.add(index);
        deleteAll(positions);

        return info;
    }

    @Override
    public boolean deleteAll(List<Integer> posList) {
        List<String> paths = new ArrayList<>();
        for (int position : posList) {
            // Positions index the everything list; one out of range throws from List.get before
            // any delete request is sent.
            paths.add(mEverythingList.get(position).getPath());
        }
        boolean result = WebdavManager.getInstance().deleteFiles(paths);
        // The delete event is closed with the number of positions asked for and the overall flag,
        // whether or not the delete succeeded; the cached lists are left as they were.
        DeleteEvent.stopBatchMode();
        DeleteEvent.setDeleteEnd(ComeFrom.WEBDAV, posList.size(), result);
        return result;
    }


    public void loadFileAsync() {
        Observable.just(mQuery).map(new Function<Query, Map<String, List<DavFile>>>() {
            @Override
            public Map<String, List<DavFile>> apply(Query query) {
                // Runs on the IO scheduler; a null map from the manager becomes an empty one, so
                // all three lists come out null and size() is 0.
                Map<String, List<DavFile>> rMap = WebdavManager.getInstance().loadFileList((WebdavQuery) mQuery);
                if (rMap == null) {
                    rMap = new HashMap<>();
                }

                // one (empty) embedded cue slot per entry
                mEmbeddedCueStringList = new ArrayList<>();
                List<DavFile> everythingList = rMap.get("everything");
                if (everythingList != null) {
                    for (int i = 0; i < everythingList.size(); i++) {
                        mEmbeddedCueStringList.add(null);
                    }
                }
                // The lists are installed, mLoaded is set and waiters are woken here, so a woken
                // waiter sees the new lists through size() and get().
                synchronized (mLoadLock) {
                    mDirList = rMap.get("dir_list");
                    mFileList = rMap.get("file_list");
                    mEverythingList = everythingList;
                    mFileInfos.clear();
                    mLoaded = true;
                    mLoadLock.notifyAll();
                    return rMap;
                }
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, List<DavFile>>>() {
                    @Override
                    public void accept(Map<String, List<DavFile>> rMap) throws Exception {
                        if (rMap != null) {
                            // The same lists are installed again on the main thread and the cache
                            // is cleared once more before notifyChanged(), so observers read a
                            // consistent state on their own thread.
                            mDirList = rMap.get("dir_list");
                            mFileList = rMap.get("file_list");
                            mEverythingList = rMap.get("everything");
                        }
                        mFileInfos.clear();
                        notifyChanged();
                    }
                });
    }


    @Override
    public void release() {
        // Drops only the built infos; the lists stay, so get() rebuilds entries on demand.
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

    @Override
    public E get(int index) {
        if (checkIfLoaded() && checkIndex(index)) {
        } else {
            LogPlus.w("not ready or index out of bound.");
            return null;
        }

        // The first get() for a position builds a MediaFile from its DavFile and cue slot and
        // caches it; later calls reuse it.
        E info = mFileInfos.get(index);
        if (info == null) {
            DavFile davFile = mEverythingList.get(index);
            info = (E) new MediaFile(new WebdavMediaPath(davFile).setEmbeddedCueString(mEmbeddedCueStringList.get(index)), mQuery.belongto());
            mFileInfos.put(index, info);
        }

        ((MediaInfoBase) info).attach(this, index);
        return info;
    }

}

/*
 * Presents a OneDrive folder listing as a list of media entries. size is read from
 * mEverythingList. get builds each entry lazily as a MediaFile around a OneDriveMediaPath and
 * caches it by position in mFileInfos. Load state is shared with the base class through mLoaded
 * and mLoadLock. The completion and failure paths set mLoaded under that lock, wake any waiters
 * and then notify observers; on the completion path, observers are notified on the main thread.
 */
package com.zalvira.music.sydavik.mediaprovider.onedrive;

import android.util.SparseArray;

import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaInfoBase;
import com.zalvira.music.sydavik.mediaprovider.privatecloudexplorer.IPrivateCloudItem;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.mediaprovider.query.Where;

import io.reactivex.Observable;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.apache.log4j.Logger;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import io.reactivex.schedulers.Schedulers;

public class OneDriveQueryResult <E extends IMediaInfo> extends QueryResult<E> {
    private List<IPrivateCloudItem> mDirList;//文件夹
    private List<IPrivateCloudItem> mFileList;//媒体文件
    private List<IPrivateCloudItem> mEverythingList;//文件夹和媒体文件
    /**
     * Wrapped entries keyed by list position. get fills it on demand, while release, load
     * completion and load failure empty it so a position never returns an entry from an earlier
     * listing.
     */
    private SparseArray<E> mFileInfos = new SparseArray<>();
    private static final Logger logger = Logger.getLogger(OneDriveQueryResult.class);

    public OneDriveQueryResult(Query query) {
        super(query);
        // Casts the query to OneDriveQuery, so any other Query type throws ClassCastException
        // here. A null path prints as null, and the identity hash tells instances apart in the
        // log.
        System.out.println("tag-n debug 12-3 new OneDriveQueryResult "+(((OneDriveQuery)query).getPath() == null ? null : ((OneDriveQuery)query).getPath().meta("meta_path"))+" - "+
                System.identityHashCode(this));
    }

    private boolean checkIndex(int index) {
        // Valid positions are 0 to size()-1. With no listing, size() is 0, so every index is
        // rejected.
        if (index < 0 || index >= size()) {
            return false;
        }

        return true;
    }

    private void notifyLoadCompleted(){
        mFileInfos.clear();

        Observable.just(mQuery).map(new Function<Query, Object>() {
            @Override
            public Object apply(Query query) throws Exception {
                logger.debug("loading file in thread..." + Thread.currentThread().getName());

                // mLoaded is set and waiters are woken while holding mLoadLock, on the io thread,
                // so a thread blocked on the lock sees the flag before observers are told.
                synchronized (mLoadLock) {
                    mLoaded = true;
                    mLoadLock.notifyAll();
                }
                return new Object();
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object obj) throws Exception {
                logger.debug("load file complete. Accept in thread..." + Thread.currentThread().getName());
                // Runs on the main thread because of observeOn, after mLoaded is already true.
                notifyChanged();
            }
        });
    }

    private void notifyLoadFailed(Throwable e){
        mFileInfos.clear();

        // A failure still counts as loaded, so waiters are released rather than left blocked.
        synchronized (mLoadLock) {
            mLoaded = true;
            mLoadLock.notifyAll();
        }

        // Unlike completion, the error is reported on the calling thread.
        notifyChangedError(e);
    }

    //*****************************************************************************************************
    //*********************************Object: QueryResult override methods below**********************************
    //*****************************************************************************************************

    @Override
    public boolean checkIfLoaded() {
        return mLoaded;
    }

    public void loadFileAsync() {
        System.out.println("tag-n debug 12-3 loadFileAsync() start "+
                " - "
                +System.identityHashCode(this));
    }

    @Override
    public void release() {
        // Only the cached wrappers are dropped; mLoaded and the lists stay, so a later get
        // rebuilds entries.
        mFileInfos.clear();
    }


    @Override
    public int size() {
        if(mEverythingList == null){
            return 0;
        }
        return mEverythingList.size();
    }

    @Override
    public Where where() {
        return super.where();
    }

    @Override
    public E get(int index) {
        // If not loaded, null is returned for any index. For example, get(0) on an empty listing
        // also gives null, because size() is 0.
        if (!checkIfLoaded() || !checkIndex(index)) {
            logger.warn("not ready or index out of bound.");
            return null;
        }

        E info = mFileInfos.get(index);
        if (null == info) {
            IPrivateCloudItem previ = mEverythingList.get(index);
            // Unchecked cast to E. The wrapper takes its path from the cloud item and its owner
            // from the query's belongto.
            info = (E)new MediaFile(new OneDriveMediaPath(previ), mQuery.belongto());
            mFileInfos.put(index, info);
        }

        //put caller and its index as meta information to the object.
        ((MediaInfoBase) info).attach(this, index);

        return info;
    }

}

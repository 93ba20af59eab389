/*
 * Holds the asynchronous result of a DLNA directory listing as a list of MediaFile entries.
 * loadFileAsync asks DlnaManager for the listing and stores the directory, file and combined lists
 * from each progress or success callback. updateData then marks the result loaded on an IO thread
 * and calls notifyChanged on the Android main thread. get builds MediaFile objects lazily from the
 * combined list and caches them by index. The lock guards the lists and that cache between
 * callbacks and readers.
 */
package com.zalvira.music.sydavik.mediaprovider.dlna;

import android.util.SparseArray;

import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaInfoBase;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.mediaprovider.query.Where;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import org.apache.log4j.Logger;
import org.teleal.cling.model.message.UpnpResponse;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class DlnaQueryResult<E extends IMediaInfo> extends QueryResult<E> {
    private static final Logger logger = Logger.getLogger(DlnaQueryResult.class);
    private List<DlnaItem> mDirList;
    private List<DlnaItem> mFileList;

    /**
     * MediaFile wrappers keyed by index in mEverythingList; cleared whenever new data arrives,
     * because an old index may then point at another item.
     */
    private SparseArray<E> mFileInfos = new SparseArray<E>();
    /**
     * Combined directory-and-file list; size and get index into it.
     */
    private List<DlnaItem> mEverythingList;
    private final Object lock = new Object();
    /**
     * Only the latest notification pipeline is kept: a newer update disposes the previous one, so
     * its pending notification is dropped.
     */
    private Disposable updateDataDisposable;

    public DlnaQueryResult(Query query) {
        super(query);
    }

    @Override
    public void release() {
        mFileInfos.clear();
    }

    public void loadFileAsync(final int retryTimes) {
        // retryTimes counts total attempts: with 3, a server answering status 500 each time is
        // asked three times.
        if (retryTimes <= 0) {
            return;
        }
        DlnaManager.getInstance().loadFileList((DlnaQuery) mQuery, new DlnaManager.FileListCallBack() {
            @Override
            public void onSuccess(Map<String, List<DlnaItem>> result) {
                synchronized (lock) {
                    // A null map keeps the previous lists but still marks the result loaded and
                    // notifies listeners.
                    if (result != null) {
                        mDirList = result.get("dir_list");
                        mFileList = result.get("file_list");
                        mEverythingList = result.get("everything");
                    }
                    mFileInfos.clear();
                    updateData();
                }
            }

            @Override
            public void onProgress(Map<String, List<DlnaItem>> result) {
                synchronized (lock) {
                    if (result != null) {
                        mDirList = result.get("dir_list");
                        mFileList = result.get("file_list");
                        mEverythingList = result.get("everything");
                    }
                    mFileInfos.clear();
                    updateData();
                }
            }

            @Override
            public void onFail(UpnpResponse operation, String defaultMsg) {
                // Only status 500 is retried; any other failure, or running out of attempts, still
                // marks the result loaded with whatever lists it holds, releasing waiters and
                // listeners.
                if (operation != null && operation.getStatusCode() == 500) {//Server Error
                    if (retryTimes - 1 > 0) {
                        loadFileAsync(retryTimes - 1);
                        return;
                    }
                }
                mFileInfos.clear();
                updateData();
            }
        });
    }

    private boolean checkIndex(int i) {
        int len = size();
        return i >= 0 && i < len;
    }

    @Override
    public int size() {
        return mEverythingList != null ? mEverythingList.size() : 0;
    }

    @Override
    public boolean checkIfLoaded() {
        return mLoaded;
    }

    @Override
    public Where where() {
        return super.where();
    }

    @Override
    public E get(int index) {
        // Returns null before the first callback, or for an index outside 0 to size() - 1.
        if (!checkIfLoaded() || !checkIndex(index)) {
            logger.warn("not ready or index out of bound.");
            return null;
        }
        E info = mFileInfos.get(index);
        if (info == null) {
            synchronized (lock) {
                // Checked again under the lock because a callback may have replaced
                // mEverythingList since the first check.
                if (!checkIndex(index)) {
                    return null;
                }
                DlnaItem item = mEverythingList.get(index);
                DlnaMediaPath path = new DlnaMediaPath(item);
                info = (E) new MediaFile(path, mQuery.belongto());
                mFileInfos.put(index, info);
            }
        }
        ((MediaInfoBase) info).attach(this, index);
        return info;
    }

    private void updateData() {
        if (updateDataDisposable != null && !updateDataDisposable.isDisposed()) {
            updateDataDisposable.dispose();
        }

        // Setting mLoaded and calling notifyAll on mLoadLock from an IO thread wakes any thread
        // waiting on that lock; notifyChanged then runs on the main thread so listeners can update
        // the UI.
        updateDataDisposable = Observable.just(mQuery)
                .map(new Function<Query, Object>() {
                    @Override
                    public Object apply(Query query) throws Exception {
                        logger.debug("loading file in thread..." + Thread.currentThread().getName());
                        synchronized (mLoadLock) {
                            mLoaded = true;
                            mLoadLock.notifyAll();
                        }
                        return new Object();
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        logger.debug("load file complete. Accept in thread..." + Thread.currentThread().getName());
                        notifyChanged();
                    }
                });
    }

}

/*
 * Holds a directory listing of an SMB path, loaded through SmbManager.loadFileList, and hands out
 * entries as MediaFile objects. Every callback (failure, progress or success) clears the per-index
 * cache and calls updateData. updateData marks the result loaded on an io thread, wakes waiters on
 * mLoadLock, then notifies listeners on the Android main thread. size and get use only the
 * "everything" list; entries are built lazily and cached by index.
 */
package com.zalvira.music.sydavik.mediaprovider.smb;

import android.util.SparseArray;

import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaInfoBase;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.mediaprovider.query.Where;
import com.zalvira.music.sydavik.utils.LogPlus;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import org.apache.log4j.Logger;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class SmbQueryResult<E extends IMediaInfo> extends QueryResult<E> {

    private static final Logger logger = Logger.getLogger(SmbQueryResult.class);
    private List<SmbFileInfo> mDirList;
    private List<SmbFileInfo> mFileList;
    private List<SmbFileInfo> mEverythingList;
    /**
     * Subscription of the latest updateData run; an unfinished earlier run is disposed before a
     * new one starts.
     */
    private Disposable updateDataDisposable;

    public SmbQueryResult(Query query) {
        super(query);
    }

    //文件数组
    private SparseArray<E> mFileInfos = new SparseArray<>();

    /**
     * Valid indices run from 0 to size()-1; with no list loaded, size() is 0 and every index
     * fails.
     */
    private boolean checkIndex(int index) {
        int totalCount = this.size();
        return index >= 0 && index < totalCount;
    }

    private void updateData(){
        if (updateDataDisposable != null && !updateDataDisposable.isDisposed()) {
            updateDataDisposable.dispose();
        }
        // The map step sets mLoaded under mLoadLock and calls notifyAll so that blocked readers
        // wake; observing on the main thread makes notifyChanged run there.
        updateDataDisposable =  Observable.just(mQuery)
                .map(new Function<Query, Object>() {
                    @Override
                    public Object apply(Query query) throws Exception {
                        synchronized (mLoadLock) {
                            mLoaded = true;
                            mLoadLock.notifyAll();
                        }
                        return new Object();
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object next) throws Exception {

                        notifyChanged();

                    }
                });
    }

    @Override
    public boolean checkIfLoaded() {
        return mLoaded ;
    }

    public void loadFileAsync(){

        SmbManager.getInstance().loadFileList((SmbQuery) mQuery, new SmbManager.FileListCallBack() {
            @Override
            public void onFail(SmbManager.SmbMessage msg) {
                LogPlus.e("###加载文件列表失败 msg->"+msg);
                // On failure the previous lists are kept and only the cache is cleared; the result
                // is still marked loaded, so waiters are not left blocked.
                mFileInfos.clear();
                updateData();
            }

            @Override
            public void onProgress(Map<String, List<SmbFileInfo>> result) {
                // Progress may arrive several times, and each call replaces the lists with the
                // newest snapshot; a null map keeps the old lists.
                if(result != null){
                    mDirList = result.get("dir_list");
                    mFileList = result.get("file_list");
                    mEverythingList = result.get("everything");
                }
                // The cache is keyed by index, and after new lists arrive an index may name a
                // different entry, so it must be emptied.
                mFileInfos.clear();
                updateData();
            }

            @Override
            public void onSuccess(Map<String, List<SmbFileInfo>> result) {

                if(result != null){
                    mDirList = result.get("dir_list");
                    mFileList = result.get("file_list");
                    mEverythingList = result.get("everything");


                }
                mFileInfos.clear();
                updateData();
            }
        });
    }

    /**
     * Drops only the cached MediaFiles; the lists stay, so size() is unchanged.
     */
    @Override
    public void release() {
        mFileInfos.clear();
    }

    @Override
    public int size() {
        if(mEverythingList == null){
            return  0;
        }
        return mEverythingList.size();
    }


    @Override
    public Where where() {
        return super.where();
    }

    @Override
    public E get(int index) {

        if(!checkIfLoaded()  ){
            logger.warn("not ready or index out of bound.");
            return null ;
        }

        if(checkIndex(index) == false){
            logger.warn("not ready or index out of bound.");
            return null ;
        }

        // For example, the first get(3) wraps everything[3] in an SmbMediaPath and MediaFile and
        // caches it at key 3; later get(3) calls return that same object until a callback clears
        // the cache.
        IMediaInfo mediaInfo = mFileInfos.get(index);
        if(mediaInfo == null){
            //构造
            SmbFileInfo fileInfo = mEverythingList.get(index);
            MediaFile mediaFile = new MediaFile(new SmbMediaPath((SmbFileInfo) fileInfo),mQuery.belongto());
            ((SparseArray) mFileInfos).put(index,  mediaFile) ;
            mediaInfo = mediaFile;
        }
        ((MediaInfoBase)mediaInfo).attach(this, index) ;
        return (E)mediaInfo ;
    }

}

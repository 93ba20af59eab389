/*
 * Holds the contents of one TelroTra directory, which are fetched asynchronously. loadAsync asks
 * ContentProvider for the file list of the query's path. Its callback copies every cached entry
 * into mEverythingList, splits the entries into directory and file lists, and then calls
 * updateData. updateData marks the result loaded on an io thread, then publishes the sizes and
 * notifies listeners on the main thread. Elements are built lazily per index in get. Deletion goes
 * through the playlist named by the provider and resets the sizes to -1.
 */
package com.zalvira.music.sydavik.mediaprovider.telrotra;

import android.util.SparseArray;

import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.contentprovider.IContentProviderRealize;
import com.zalvira.music.sydavik.contentprovider.MultiFileImpl;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaInfoBase;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.mediaprovider.query.Where;
import com.zalvira.music.sydavik.meta.playlist.v2.TelroTraAudioInfo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class TelroTraDirectoryQueryResult<E extends IMediaInfo> extends QueryResult<E> {
    /**
     * Per-index cache of MediaFile elements filled lazily by get; TelroTraAudioInfo elements are
     * not stored here.
     */
    private   SparseArray<E> mFileInfos   = new SparseArray<>();
    //根据返回的EverythingList,实现增加了分文件夹显示文件和文件夹
    private List<MediaPath>  mDirList     = new ArrayList<>();
    private List<MediaPath>  mFileList    = new ArrayList<>();
    /**
     * Full listing, directories and files together, in provider order; indexes used by get,
     * deleteAll and checkIndex refer to this list.
     */
    private List<MediaPath>  mEverythingList = new ArrayList<>();
    private MultiFileImpl    mFileImpl;
    /**
     * Playlist name that deleteAll sends to ContentProvider; empty until initData runs.
     */
    private String           mPlaylistName = "";
    /**
     * -1 means not loaded or reset; size() reports any negative value as 0.
     */
    private int              mCurSize      = -1;
    /**
     * Same -1 convention as mCurSize; realSize() reports any negative value as 0.
     */
    private int              mRealSize     = -1;
    /**
     * Staging area: initData writes it on the callback thread, and updateData copies it into
     * mCurSize and mRealSize on the main thread just before notifyChanged.
     */
    private SizeData         mSizeData     = new SizeData();

    public TelroTraDirectoryQueryResult(Query query) {
        super(query);
    }


    // ////////////初始化/////////////////////
    public void loadAsync() {
        mFileInfos.clear();
        MediaPath path = ((TelroTraDirectoryQuery) mQuery).getPath();
        // For a non-directory path nothing is requested, so no data arrives and listeners are
        // never notified.
        if (path.isDirectory()) {
                    ContentProvider.getInstance().getFileList(path, new IContentProviderRealize.MultiFileCallBack() {
                        @Override
                        public void callback(MultiFileImpl multiFileImpl) {
                            initData(multiFileImpl);
                            updateData();
                        }
                    });
        }
    }

    private void initData(MultiFileImpl impl) {
        mFileImpl = impl;

        mPlaylistName = mFileImpl.name();
        // Takes whatever the file implementation already holds in its cache; this class makes no
        // further fetch.
        List<MediaPath> temp = mFileImpl.loadAllFromCache();
        mEverythingList = temp;
        mDirList.clear();
        mFileList.clear();
        mFileInfos.clear();
        //区分文件和文件夹处理
        //这里是已经会加载所有，所以干脆都存下来直接解析
        List<MediaPath> temp_everything =  new ArrayList<>(mEverythingList);

        for (int i = 0; i < temp_everything.size(); i++) {
            MediaPath mediaPath =  temp_everything.get(i);
            if(mediaPath.isDirectory()){
                mDirList.add(mediaPath);
            }else{
                mFileList.add(mediaPath);
            }
        }
        mEverythingList =  temp_everything;
        // curSize counts directories and files together, e.g. 3 folders and 7 tracks give 10.
        mSizeData.curSize = temp_everything.size();
        mSizeData.realSize = mFileImpl.getRealSize();
    }

    private void updateData() {
        // Sets mLoaded under mLoadLock on an io thread and wakes every thread waiting on that
        // lock; the new sizes reach size() and realSize() only afterwards, on the main thread.
        Observable
                .just(mQuery)
                .map(new Function<Query, Object>() {
                    @Override
                    public Object apply(Query query) throws Exception {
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
                    public void accept(Object object) throws Exception {
                        // Copied here on the main thread so size() changes at the same moment
                        // listeners are told.
                        mCurSize = mSizeData.curSize;
                        mRealSize = mSizeData.realSize;
                        notifyChanged();
                    }
                });
    }

    public class SizeData {
        public int curSize;
        public int realSize;
    }

    // ////////////获取数据/////////////////////
    public List<MediaFile> dirList(){
        // Builds a new MediaFile for each call from mDirList; none of them are cached.
        List<MediaFile> list = new ArrayList<>();
        for (MediaPath mediaPath: mDirList) {
            MediaFile mediafile=new MediaFile(mediaPath, mQuery.belongto());
            list.add(mediafile);
        }
        return list;
    }

    public List<MediaFile> audioList(){
        List<MediaFile> list = new ArrayList<>();
        for (MediaPath mediaPath: mFileList) {
            MediaFile mediafile=new MediaFile(mediaPath, mQuery.belongto());
            list.add(mediafile);
        }
        return list;
    }

    @Override
    public E get(int index) {
        // Returns null before loading or for an index outside mEverythingList; the bound is the
        // list length, not mCurSize.
        if (!checkIfLoaded() || !checkIndex(index)) {
            return null;
        }

        Class clz = mQuery.getDataClass();

        E element = mFileInfos.get(index);
        if (element == null) {
            MediaPath path = mEverythingList.get(index);
            // Audio elements are rebuilt on every call and are not cached.
            if (clz == TelroTraAudioInfo.class) {
                element = (E) new TelroTraAudioInfo(path, mQuery.belongto());
            } else if(mFileImpl != null && mFileImpl.getSize() > index) {
                if (path.isDirectory()){
                    element = (E) new MediaFile(path, mQuery.belongto());
                    mFileInfos.put(index, (E)element);
                }else {
                    element = (E) new MediaFile(path, mQuery.belongto());
                    mFileInfos.put(index, (E)element);
                }
            }
        }

        ((MediaInfoBase) element).attach(this, index);
        return element;
    }

    @Override
    public int size() {
        // A negative mCurSize (not loaded, reset or released) reads as 0.
        if (mCurSize < 0) {
            return 0;
        }
        return mCurSize;
    }

    @Override
    public boolean isEmpty() {
        // Depends on the list, not on mCurSize, so it can report non-empty before the sizes are
        // published.
        return mEverythingList == null ? true : mEverythingList.size() == 0;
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
    public void release() {
        // Unlike reset, this also deletes the file implementation and empties every list.
        if (mFileImpl != null) {
            mFileImpl.delete();
        }
        if (mEverythingList != null) {
            mEverythingList.clear();
        }
        if (mFileInfos != null) {
            mFileInfos.clear();
        }
        if (mDirList != null) {
            mDirList.clear();
        }
        if (mFileList != null) {
            mFileList.clear();
        }
        mSizeData.curSize = -1;
        mCurSize = -1;
        mSizeData.realSize = -1;
        mRealSize = -1;
    }

    // /////////////执行Delete操作
    @Override
    public E delete(int index) {
        // The element is read before deleteAll runs, so the caller gets it back while the removal
        // is still pending.
        E object = get(index);
        List<Integer> indexs = new ArrayList<>();
        indexs.add(index);
        deleteAll(indexs);
        return object;
    }

    @Override
    public boolean deleteAll(List<Integer> indexs) {
        // Sends the uuids of the chosen entries to the playlist and returns true at once. The real
        // outcome arrives later through DeleteEvent.
        List<String> uuids = new ArrayList<>();

        for (Integer i : indexs) {
            // Indexes at or past the end are dropped. Entries must be TelroTraMediaPath for the
            // uuid cast.
            if(i<mEverythingList.size()) {
                uuids.add(((TelroTraMediaPath) mEverythingList.get(i)).uuid());
            }
        }
        // The callback succeeds when both returned lists are non-null and equal in length, and the
        // count is list2's size. For example, 3 and 3 give count 3 and success; 3 and 2 give count
        // 0 and failure.
        ContentProvider.getInstance().deleteFromPlaylist(mPlaylistName, uuids, new IContentProviderRealize.DeleteFromPlaylistCallBack() {
            @Override
            public void callback(String s, List<String> list, List<String> list2) {
                boolean result = false;
                int count = 0;
                if (list != null && list2 != null //
                        && list.size() == list2.size()) {
                    count = list2.size();
                    result = true;
                }

                // Resets the sizes so size() reads 0 until the next load; mEverythingList keeps
                // its old entries.
                reset();

                DeleteEvent.stopBatchMode();
                DeleteEvent.setDeleteEnd(ComeFrom.File, count, result);
            }
        });
        return true;
    }

    /**
     * Clears only the sizes and the element cache; the lists and mFileImpl stay as they are.
     */
    private void reset() {
        mSizeData.curSize = -1;
        mCurSize = -1;
        mSizeData.realSize = -1;
        mRealSize = -1;
        mFileInfos.clear();
    }

    // //////////获取缓存信息//////////////////////
    @Override
    public int realSize() {
        // A negative value, meaning not loaded or reset, reads as 0.
        return (mRealSize < 0 ? 0 : mRealSize);
    }

    public MultiFileImpl getMultiFileImpl() {
        return mFileImpl;
    }

    // //////////////////////////////////////////
    private boolean checkIndex(int index) {
        // The bound comes from the listing, not from the published size.
        int max = mEverythingList.size();
        return index >= 0 && index < max;
    }
}

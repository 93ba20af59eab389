package com.zalvira.music.sydavik.mediaprovider.dropbox;

import com.zalvira.music.sydavik.mediaprovider.MediaFileHttpAudioInfo;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.meta.playlist.v2.http.HttpAudioInfo;

import io.reactivex.Observable;

import java.util.Collection;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.annotations.NonNull;

import org.apache.log4j.Logger;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Read-only list of the HttpAudioInfo tracks of one Dropbox folder or file, filled by
 * loadAudioAsync. Until that completes, size() is 0 and get() returns null.
 */
public class DropBoxAudioQueryResult extends QueryResult<HttpAudioInfo> {
    private static final Logger logger = Logger.getLogger(DropBoxAudioQueryResult.class);

    private MediaFileHttpAudioInfo mAudioInfo;

    public DropBoxAudioQueryResult(Query query) {
        super(query);
    }

    private boolean checkIndex(int position) {
        return position >= 0 && position < size();
    }

    @Override
    public boolean checkIfLoaded() {
        return mLoaded;
    }

    @Override
    public boolean add(HttpAudioInfo object) {
        throw new UnsupportedOperationException(this.getClass().getName() + " can't be modified");
    }

    @Override
    public void add(int location, HttpAudioInfo object) {
        throw new UnsupportedOperationException(this.getClass().getName() + " can't be modified");
    }

    @Override
    public boolean addAll(Collection<? extends HttpAudioInfo> collection) {
        throw new UnsupportedOperationException(this.getClass().getName() + " can't be modified");
    }

    @Override
    public HttpAudioInfo set(int location, HttpAudioInfo object) {
        throw new UnsupportedOperationException(this.getClass().getName() + " can't be modified");
    }

    /**
     * Returns null when nothing is loaded or the file position has no entry.
     */
    public List<HttpAudioInfo> audioListAtPosition(int filePosition) {
        if (mAudioInfo == null || mAudioInfo.mFile2Audio == null) {
            return null;
        }
        MediaFileHttpAudioInfo.FileToHttpAudioListInfo info = mAudioInfo.mFile2Audio.get(filePosition);
        return info == null ? null : info.mFile2Audio;
    }

    /**
     * The index of the file's first track, or -1 when nothing is loaded or the file has no entry.
     */
    public int filePositionToAudioPosition(int filePosition) {
        if (mAudioInfo == null || mAudioInfo.mFile2Audio == null) {
            logger.error("tag-n filePositionToAudioPosition failed.");
            return -1;
        }
        MediaFileHttpAudioInfo.FileToHttpAudioListInfo info = mAudioInfo.mFile2Audio.get(filePosition);
        return info == null ? -1 : info.index;
    }

    @Override
    public HttpAudioInfo get(int location) {
        if (!checkIfLoaded() || !checkIndex(location)) {
            logger.warn("not ready or index out of bound.");
            return null;
        }
        HttpAudioInfo audioInfo = mAudioInfo.mIndex2Audio.get(location);
        audioInfo.attach(this, location);
        return audioInfo;
    }

    @Override
    public int size() {
        if (mAudioInfo == null || mAudioInfo.mIndex2Audio == null) {
            return 0;
        }
        return mAudioInfo.mIndex2Audio.size();
    }

    /**
     * Loads through DropBoxManager on an io thread, sets mLoaded and wakes mLoadLock waiters
     * there; notifyChanged runs afterwards on the main thread.
     */
    public void loadAudioAsync() {
        Observable.just(mQuery)
                .map(new Function<Query, MediaFileHttpAudioInfo>() {
                    @Override
                    public MediaFileHttpAudioInfo apply(@NonNull Query query) throws Exception {
                        logger.debug("tag-n loading audio in thread..." + Thread.currentThread().getName());
                        MediaFileHttpAudioInfo audioInfo;
                        try {
                            audioInfo = DropBoxManager.getInstance().loadAudioInfo((DropBoxQuery) query);
                            if (audioInfo != null && audioInfo.mIndex2Audio != null && audioInfo.mFile2Audio != null) {
                                mAudioInfo = audioInfo;
                            }
                        } finally {
                            synchronized (mLoadLock) {
                                mLoaded = true;
                                mLoadLock.notifyAll();
                            }
                        }
                        return audioInfo;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MediaFileHttpAudioInfo>() {
                    @Override
                    public void accept(@NonNull MediaFileHttpAudioInfo audioInfo) throws Exception {
                        logger.debug("tag-n load audio complete. Accept in thread..." + Thread.currentThread().getName());
                        notifyChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        logger.error("tag-n load audio failed.", throwable);
                        notifyChanged();
                    }
                });
    }

    /**
     * Nothing to free; the loaded info stays until the object is dropped.
     */
    @Override
    public void release() {}
}

package com.zalvira.music.sydavik.mediaprovider.smb;

import com.zalvira.music.sydavik.mediaprovider.MediaFileAudioInfo;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.utils.LogPlus;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The tracks of an SMB folder, as the other network sources' audio query results hold them:
 * loadAudioAsync fills them through SmbManager, get and size work on audio indexes, and a file
 * position maps to its tracks.
 */
public class SmbAudioQueryResult extends QueryResult<PathbaseAudioInfo> {
    private MediaFileAudioInfo mAudioInfo;

    public SmbAudioQueryResult(Query query) {
        super(query);
    }

    @Override
    public PathbaseAudioInfo get(int index) {
        if (!checkIfLoaded() || index < 0 || index >= size()) {
            return null;
        }
        PathbaseAudioInfo audioInfo = mAudioInfo.mIndex2Audio.get(index);
        audioInfo.attach(this, index);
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
     * The tracks of the file at position, or null.
     */
    public List<PathbaseAudioInfo> audioListAtPosition(int position) {
        if (mAudioInfo == null || mAudioInfo.mFile2Audio == null) {
            return null;
        }
        MediaFileAudioInfo.FileToAudioListInfo info = mAudioInfo.mFile2Audio.get(position);
        return info == null ? null : info.mFile2Audio;
    }

    /**
     * The audio index of the file at position, or -1.
     */
    public int filePositionToAudioPosition(int position) {
        if (mAudioInfo != null && mAudioInfo.mFile2Audio != null) {
            MediaFileAudioInfo.FileToAudioListInfo info = mAudioInfo.mFile2Audio.get(position);
            return info == null ? -1 : info.index;
        }
        LogPlus.e("tag-n filePositionToAudioPosition failed.");
        return -1;
    }

    @Override
    public boolean checkIfLoaded() {
        return mLoaded;
    }

    @Override
    public void release() {
    }

    public void loadAudioAsync() {
        Observable.just(mQuery)
                .map(query -> {
                    MediaFileAudioInfo audioInfo = SmbManager.getInstance().loadAudioInfo((SmbQuery) query);
                    if (audioInfo.mIndex2Audio != null && audioInfo.mFile2Audio != null) {
                        mAudioInfo = audioInfo;
                    }
                    synchronized (mLoadLock) {
                        mLoaded = true;
                        mLoadLock.notifyAll();
                    }
                    return audioInfo;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> notifyChanged(), throwable -> {
                    LogPlus.e("tag-n loadAudioAsync failed.");
                    synchronized (mLoadLock) {
                        mLoaded = true;
                        mLoadLock.notifyAll();
                    }
                    notifyChanged();
                });
    }
}

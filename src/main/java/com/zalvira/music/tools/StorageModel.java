/*
 * Holds display data for one storage volume, read from a MediaPath at construction: name, total
 * and free bytes, percent used, audio count, cover image and a sort rank. setSD and setUSB refine
 * the rank and cover afterwards, and equality depends only on the path.
 */
package com.zalvira.music.tools;

import com.alibaba.fastjson.annotation.JSONField;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.local.FileIoManager;

import java.util.Objects;

public class StorageModel {
    public String mPath;
    public long mFreeSize;
    public long mTotalSize;
    public int mProgress;
    public String mStorageName;
    public int mCoverResourceId = R.drawable.unknown_album_song_cover_on_main;
    public int mSongCount = 0;
    public boolean isSD;
    public boolean isUSB;

    ///用户分类排序分级，根据这个值进行排序。
//        2 USB外置存储器
//        4 SD卡
//        5 内置存储器
    public int sortValue = 0;
    @JSONField(serialize = false)
    public MediaPath mMediaPath;
    /**
     * Cover ids by kind: index 0 internal, 1 external or SD, 2 USB; setUSB(true) needs at least
     * three entries.
     */
    int[] mImgResources;

    public StorageModel(MediaPath mediaPath, boolean isInternal, boolean skipCount, String name, int[] IMG) {

        mMediaPath = mediaPath;
        mImgResources=IMG;
        if (isInternal) {
            mCoverResourceId = mImgResources[0];
            mStorageName = name;
            sortValue=5;
        } else {
            mCoverResourceId = mImgResources[1];
            mStorageName = mediaPath.name();
        }
        if (skipCount) {
            // -1 marks a skipped count, distinct from a real count of 0.
            mSongCount = -1;
        } else {
            mSongCount = FileIoManager.getInstance().getAudioCountForSdcard(mediaPath);
        }
        mTotalSize = mediaPath.size();
        mFreeSize = mediaPath.freeSize();
        mProgress = getProgress(mTotalSize, mFreeSize);
        mPath = mediaPath.path();

    }

    /**
     * Both sizes are cut to whole MiB before dividing: total 65536 MiB and free 16384 MiB give
     * 0.25, so 75 percent used.
     */
    private int getProgress(long total, long free) {
        if (total == 0) {
            return 0;
        }
        double usedSize = (total) / (1 * 1024 * 1024);

        return 100 - (int) (((free) / (1 * 1024 * 1024)) / (usedSize) * 100);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StorageModel that = (StorageModel) o;
        // Only the path decides equality, matching hashCode, so models for the same path collapse
        // into one in sets.
        return mPath.equals(that.mPath);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mPath);
    }

    /**
     * Passing false only updates the flag; the rank and cover set earlier stay as they were.
     */
    public void setSD(boolean SD) {
        isSD = SD;
        if (isSD) {
            sortValue=4;
            mCoverResourceId = mImgResources[1];
        }
    }

    public void setUSB(boolean USB) {
        isUSB = USB;
        if (isUSB) {
            sortValue=2;
            mCoverResourceId = mImgResources[2];
        }
    }
}

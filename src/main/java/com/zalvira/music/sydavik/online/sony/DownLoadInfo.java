/*
 * Holds the progress of one download: where it is saved, the total length, the length read so far,
 * and the Sony track bean it belongs to. Equality and hashing both use only the bean's id, so two
 * instances for the same track count as one in sets and maps.
 */
package com.zalvira.music.sydavik.online.sony;

import com.zalvira.music.sydavik.online.sony.bean.SonyAudioInfoBean;

import androidx.annotation.Nullable;

public class DownLoadInfo {
    private String savePath;  //保存位置
    private long countLength;   //总长度
    private long readLength;   //已读取长度
    private SonyAudioInfoBean sonyAudioInfoBean;



    public DownLoadInfo() {
    }

    public long getCountLength() {
        return countLength;
    }

    public void setCountLength(long countLength) {
        this.countLength = countLength;
    }

    public long getReadLength() {
        return readLength;
    }

    public void setReadLength(long readLength) {
        this.readLength = readLength;
    }




    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }


    /**
     * Compares only the two beans' ids, so both instances need a bean with a non-null id before
     * this is called.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        DownLoadInfo info = (DownLoadInfo)obj;
        return info != null && info.getSonyAudioInfoBean().getId().equals(getSonyAudioInfoBean().getId());
    }

    @Override
    public int hashCode() {
        return sonyAudioInfoBean.getId().hashCode();
    }

    public SonyAudioInfoBean getSonyAudioInfoBean() {
        return sonyAudioInfoBean;
    }

    public void setSonyAudioInfoBean(SonyAudioInfoBean sonyAudioInfoBean) {
        this.sonyAudioInfoBean = sonyAudioInfoBean;
    }



}

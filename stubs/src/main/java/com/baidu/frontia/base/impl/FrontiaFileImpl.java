// Stand-in for the Baidu SDK (no registry serves it): a file of the Frontia cloud storage: local and remote path, size,
// MD5, modification time, whether it is a folder.
package com.baidu.frontia.base.impl;

import java.util.Date;

public class FrontiaFileImpl extends FrontiaObjectImpl implements Cloneable {
    private String mNativePath;
    private String mRemotePath;
    private long mSize;
    private String mMD5;
    private Date mModifyTime;
    private boolean mIsDir;

    public String getNativePath() { return mNativePath; }
    public void setNativePath(String path) { mNativePath = path; }
    public String getRemotePath() { return mRemotePath; }
    public void setRemotePath(String path) { mRemotePath = path; }
    public long getSize() { return mSize; }
    public void setSize(long size) { mSize = size; }
    public String getMD5() { return mMD5; }
    public void setMD5(String md5) { mMD5 = md5; }
    public Date getModifyTime() { return mModifyTime; }
    public void setModifyTime(long time) { mModifyTime = new Date(time); }
    public boolean isDir() { return mIsDir; }
    public void setIsDir(boolean isDir) { mIsDir = isDir; }

    @Override
    public FrontiaFileImpl clone() {
        return (FrontiaFileImpl) super.clone();
    }
}

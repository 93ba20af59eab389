package com.zalvira.music.sydavik.mediaprovider;

import android.database.Cursor;

/**
 * 这个类用于 MediaInfoCursorLoader 的返回结果
 */
public abstract class MediaInfoCursorBase implements Cursor{
    /**
     * 等待cursor加载完成
     */
    public abstract void waitForLoaded() throws InterruptedException;

}

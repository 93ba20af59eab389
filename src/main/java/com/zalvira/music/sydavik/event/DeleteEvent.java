/*
 * Reports a delete outcome on EventBus: setDeleteEnd builds an event with source, count and
 * success flag and posts it, and the four-argument form also sets data to isNeedShow. While the
 * static isBatchMode flag is on, between startBatchMode and stopBatchMode, both setDeleteEnd
 * methods return without posting.
 */
package com.zalvira.music.sydavik.event;

import org.greenrobot.eventbus.EventBus;

public class DeleteEvent {

    public ComeFrom mComeFrom;
    public int mCount;
    public boolean mIsSuccess;
    public boolean data = false;
    public static boolean isBatchMode = false;


    public DeleteEvent(ComeFrom comeFrom, int count, boolean isSuccess) {
        this.mComeFrom = comeFrom;
        this.mCount = count;
        this.mIsSuccess = isSuccess;
    }

    public static void setDeleteEnd( ComeFrom comeFrom, int count, boolean isSuccess){
        if (isBatchMode) return;
        EventBus.getDefault().post(new DeleteEvent(comeFrom,count,isSuccess));
    }

    public static void setDeleteEnd( ComeFrom comeFrom, int count, boolean isSuccess,boolean isNeedShow){
        if (isBatchMode) return;
        DeleteEvent deleteEvent = new DeleteEvent(comeFrom, count, isSuccess);
        deleteEvent.data = isNeedShow;
        EventBus.getDefault().post(deleteEvent);
    }

    public static void startBatchMode() {
        isBatchMode =true;
    }
    public static void stopBatchMode() {
        isBatchMode =false;
    }
}

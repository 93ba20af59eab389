/*
 * Prints elapsed milliseconds since initTime and since the previous print, through one lazily
 * created instance that is not synchronized.
 */
package com.zalvira.music.helpers;

/**
 *
 * 用来记录时间的
 */
public class TimeRecordHelper {
    private static TimeRecordHelper mInstance;

    long mTimeStart; // 记录开始时间
    /**
     * Because this starts at 0, the first print shows the current epoch time as its since-last
     * value.
     */
    long mLastTime = 0;

    public static TimeRecordHelper getInstance() {
        if (mInstance == null) {
            mInstance = new TimeRecordHelper();
        }
        return mInstance;
    }

    public void initTime() {
        // Call this before printlnText; otherwise the since-start value is measured from 0.
        mTimeStart = System.currentTimeMillis();
    }

    public void printlnText(String mesage) {
        long newTime = System.currentTimeMillis();
        long sinceStart = newTime - mTimeStart;
        long sinceLast = newTime - mLastTime;
        System.out.println("tag-n debug 12-8 time: " + sinceStart + " " + sinceLast + "  " + mesage);
        mLastTime = newTime;
    }

}

/*
 * Detects two calls close together in time, and blocks the caller until the native link reports no
 * client or a count of 100 ms ticks runs out.
 */
package com.zalvira.music.smartlink.util;

import android.os.SystemClock;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.smartlink.server.JNIManager;

public class EventScheduler {

    private static final long[] mHits=new long[2];

    public static boolean isShortTimeDoubleClick(int interval) {
        // After the shift, slot 0 holds the previous call's time. For example, with interval 500,
        // a previous call at 1000 and now 1300, the test 1000 >= 800 gives true.
        System.arraycopy(mHits,1,mHits,0,mHits.length-1);
        mHits[mHits.length-1]=SystemClock.uptimeMillis();
        if(mHits[0]>=(SystemClock.uptimeMillis()-interval))
            return true;
        else {
            return false;
        }
    }

    public static void reSetClickTime(){
        mHits[0]=0;
        mHits[1]=0;
    }

    public static void waiteClientDisconnect(int timeOut ){
        // timeOut counts 100 ms sleeps, so a value of 30 waits up to about 3 s; an interrupted
        // sleep does not use up a tick.
        while (JNIManager.getInstance().haveClien()&&timeOut > 0){
            try {
                Thread.sleep(100);
                timeOut--;
            } catch (InterruptedException e) {
               HibyMusicSdk.printStackTrace(e);
            }
        }
    }
}

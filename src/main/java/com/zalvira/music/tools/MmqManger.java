/*
 * Lazily created shared helper that reads MMQ information from the native SmartAv layer, but only
 * while Util reports the MMQ function as open, and that holds a timer and task which stop cancels.
 */
package com.zalvira.music.tools;

import com.zalvira.music.sdk.SmartAv;
import com.zalvira.music.sdk.util.MmqMessageBean;
import com.zalvira.music.sydavik.utils.Util;

import java.util.Timer;
import java.util.TimerTask;

public class MmqManger {

    private MmqMessageBean mmqMessageBean;
    private static MmqManger mmqManger;

    private TimerTask mTimerTask;
    private Timer mTimer;

    private MmqManger() {

    }

    public static MmqManger getInstance() {
        if (mmqManger == null) {
            mmqManger = new MmqManger();
        }
        return mmqManger;
    }

    /**
     * Reuses one cached bean, refilled by native code on each call; returns null when the MMQ
     * function is off, although the bean has already been created.
     */
    public MmqMessageBean getMmqMessgebean() {

        if (mmqMessageBean == null) {
            mmqMessageBean = MmqMessageBean.getInstance();
        }
        if (Util.checkIsOpenMmqFunction()) {
            // the native side fills the bean's fields
            SmartAv.getInstance().native_getMmqMessage(mmqMessageBean);


            return mmqMessageBean;
        } else {
            return null;
        }

    }


    /**
     * Same as the no-argument form but fills the caller's bean instead of the cached one.
     */
    public MmqMessageBean getMmqMessgebean(MmqMessageBean messageBean) {
        if (Util.checkIsOpenMmqFunction()) {
            SmartAv.getInstance().native_getMmqMessage(messageBean);
            return messageBean;
        } else {
            return null;
        }

    }

    public void stop() {
        System.out.println("MMQ timer stop");

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

    }

    public boolean currentPlayingMusicIsMmqcoding () {

        // Starts at 0, so the result is false unless both checks pass and native returns exactly
        // 1; any other native value, such as 2, also gives false.
        int ismmq = 0;
        if (Util.checkIsOpenMmqFunction() && Util.checkEnableGetMmqInfoInNative()) {
            ismmq = SmartAv.getInstance().native_currentIsMmq();
        }


        return ismmq == 1;
    }


}

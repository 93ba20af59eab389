/*
 * Pushes the current playback position to the native layer from a background thread while a loop
 * flag stays set. startNotifyLoop picks the period once, 1000 ms with a BLE connection and 800 ms
 * otherwise, then starts a thread on the shared runnable. stopNotifyLoop only clears the flag, so
 * the thread exits after its current sleep.
 */
package com.zalvira.music.smartlink.util;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.smartlink.server.JNIManager;
import com.zalvira.music.smartlink.service.MediaInfoService;
import com.zalvira.music.sydavik.player.PlayerManager;

public class NotifyProgressHelper {

    public static NotifyProgressHelper mInstance;
    private boolean  keepLoop = false;
    private volatile Thread  mNotifyThread;
    private NotifyProgressRunnable mNotifyRunnable;

    private final int M_PERIOD=800;
    private final int BLE_PERIOD=1000;
    private int  mPeriod =BLE_PERIOD;

    public NotifyProgressHelper() {
        init();
    }

    public static NotifyProgressHelper getInstance() {
        if (mInstance == null)
            mInstance = new NotifyProgressHelper();
        return mInstance;
    }

    private int getPeriod(){
        if(JNIManager.getInstance().isBleConnnect())
            return BLE_PERIOD;
        else
            return M_PERIOD;
    }

    private void init(){
      mNotifyRunnable = new NotifyProgressRunnable();
    }

    private void updateProgress() {

        int state = MediaInfoService.getPlayState();
        // 1 = playing
        if(state != 1){
            return ;
        }

        int pos = PlayerManager.getInstance().currentPlayer().currentPosition();
        // A negative position is sent as 0; nothing is sent at all unless the play state is 1.
        if(pos < 0){
            pos = 0;
        }
        JNIManager.native_notify_media_progress(pos);
    }

    public void startNotifyLoop(){
        // A loop that is already running returns early, so a second call neither starts another
        // thread nor picks up a changed connection type.
        if(keepLoop){
            return ;
        }
        mPeriod = getPeriod();
        keepLoop = true;
        mNotifyThread = new Thread(mNotifyRunnable);
        mNotifyThread.start();
    }

    public void stopNotifyLoop(){
        keepLoop = false;
    }

    public class NotifyProgressRunnable implements Runnable {

        @Override
        public void run() {
            // Comparing against mNotifyThread makes an older thread stop once a newer start has
            // replaced it.
            while (keepLoop && Thread.currentThread() == mNotifyThread){
                updateProgress();
                try {
                    Thread.sleep(mPeriod);
                } catch (InterruptedException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        }
    }
}

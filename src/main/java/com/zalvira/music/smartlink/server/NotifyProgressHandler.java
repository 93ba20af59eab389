/*
 * Drives a periodic report of the current player position to native code on the main thread.
 * startLoop posts a delayed message and handleMessage re-posts it every 500 ms while keepLoop is
 * set; stopLoop clears the flag and any pending message.
 */
package com.zalvira.music.smartlink.server;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalvira.music.smartlink.service.MediaInfoService;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;

public class NotifyProgressHandler extends Handler {

    private final int MESSAGE_UPDATE_PROGRESS = 102;

    private final int M_PERIOD = 500;

    private static NotifyProgressHandler notifyProgressHandler = null;

    private NotifyProgressHandler(Looper mainLooper) {
        super(mainLooper);
    }

    public static NotifyProgressHandler getInstance() {
        if (null == notifyProgressHandler)
            notifyProgressHandler = new NotifyProgressHandler(Looper.getMainLooper());

        return notifyProgressHandler;
    }

    /**
     * Prevents a second startLoop from starting a parallel chain of messages.
     */
    private boolean keepLoop = false;

    public void startLoop() {
        if (false == keepLoop) {
            keepLoop = true;
            sendEmptyMessageDelayed(MESSAGE_UPDATE_PROGRESS, M_PERIOD);
        }
    }

    public void stopLoop() {
        keepLoop = false;
        removeMessages(MESSAGE_UPDATE_PROGRESS);
    }

    @Override
    public void handleMessage(Message msg) {
        // A message already dequeued after stopLoop is ignored because keepLoop is checked here.
        if (msg.what == MESSAGE_UPDATE_PROGRESS && keepLoop) {
            updateProgress();
            sendEmptyMessageDelayed(MESSAGE_UPDATE_PROGRESS, M_PERIOD);
        }
    }

    private static void updateProgress() {
        // Only queries the player when the play state equals 1.
        if (MediaInfoService.getPlayState() == 1) {
            IPlayer player = PlayerManager.getInstance().currentPlayer();
            int currentPosition = player.currentPosition();
            JNIManager.native_notify_media_progress(currentPosition);
        }
    }
}

/*
 * Keeps the system screen's playback display in step with the player while the service runs. Each
 * start command refreshes the screen state and then registers, at most once, a player-state
 * listener whose play, pause, resume and stop events call updateDatas. A user-seek listener is
 * registered at the same time and forwards the new position to updateProgress. onDestroy closes
 * the remote control client first and then removes both listeners, which lets a later start
 * register them again.
 */
package com.zalvira.music.service;

import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.utils.PlayPositionUpdateByUserHelper;
import com.zalvira.music.tools.SystemScreenTool;

public class SystemScreenService extends HibyService {

    /**
     * Non-null exactly while both listeners are registered, so it doubles as the registration
     * flag.
     */
    public SystemScreenPlayerListener playerStateListener;

    private void registerPlayerListeners() {
        // Guards against duplicate registration when onStartCommand runs more than once.
        if (null == playerStateListener) {
            playerStateListener = new SystemScreenPlayerListener();
            SydaVik.getInstance().addOnPlayerStateListener(playerStateListener);
            // The seek listener is keyed by this service, and the same key is passed again on
            // removal.
            PlayPositionUpdateByUserHelper.getInstance().setOnPositionUpdateByUserListener(this, new SystemScreenPositionListener(this));
        }
    }

    private void unregisterPlayerListeners() {
        if (null != playerStateListener) {
            SydaVik.getInstance().removeOnPlayerStateListener(playerStateListener);
            // Clearing the field lets a later start command attach fresh listeners.
            playerStateListener = null;
            PlayPositionUpdateByUserHelper.getInstance().removeOnPositionUpdateByUserListener(this);
        }
    }

    @Override
    public void onDestroy() {
        SystemScreenTool.getInstance().closeRemoteControlClient();
        unregisterPlayerListeners();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start command, even when the listeners are already registered.
        SystemScreenTool.getInstance().updateSystemScreenState(getApplicationContext());
        registerPlayerListeners();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Each override calls the base handler first and then refreshes the system screen data, so all
     * four playback transitions update the display the same way.
     */
    public class SystemScreenPlayerListener extends SydaVik.SimplePlayerStateListener {

        @Override
        public void onAudioStarted(String path) {
            super.onAudioStarted(path);
            SystemScreenTool.getInstance().updateDatas();
        }

        @Override
        public void onPause() {
            super.onPause();
            SystemScreenTool.getInstance().updateDatas();
        }

        @Override
        public void onResume() {
            super.onResume();
            SystemScreenTool.getInstance().updateDatas();
        }

        @Override
        public void onStop() {
            super.onStop();
            SystemScreenTool.getInstance().updateDatas();
        }
    }

    /** Moves the system screen's progress to where the user seeked. */
    public static class SystemScreenPositionListener implements PlayPositionUpdateByUserHelper.OnPlayPositionUpdateByUserListener {
        final SystemScreenService service;

        SystemScreenPositionListener(SystemScreenService service) {
            this.service = service;
        }

        @Override
        public void onPositionUpdateByUser(long position) {
            SystemScreenTool.getInstance().updateProgress(position);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

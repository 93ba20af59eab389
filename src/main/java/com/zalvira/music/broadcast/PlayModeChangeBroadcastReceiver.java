/*
 * Advances the current player to its next play mode when the matching window-manager broadcast
 * arrives.
 */
package com.zalvira.music.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalvira.music.sydavik.player.PlayerManager;

public class PlayModeChangeBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        //切换播放模式
        if ("change_app_play_mode_from_windomanger".equals(action)) {
            switchPlayMode();
        }
    }

    public final void switchPlayMode() {
        // Needs a current player; the mode order is kept by the player.
        PlayerManager.getInstance().currentPlayer().nextPlayMode();
    }
}

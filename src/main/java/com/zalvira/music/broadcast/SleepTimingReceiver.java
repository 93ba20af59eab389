/*
 * Handles the sleep-timer broadcast: when the action matches and the current player is playing or
 * isRoonFocusAudio reports true, it either calls setPlayEndPause or calls playOrPause(false) on
 * the current player, depending on a stored preference.
 */
package com.zalvira.music.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;

public class SleepTimingReceiver extends BroadcastReceiver {
    public static final String sleepTimingStartKey = "SP_Time_Sleep_Timing_Start";
    public static final String sleepTimingIntervalKey = "SP_Time_Sleep_Timing_Interval";
    public static final String actionSleepTiming = "ACTION_SLEEP_TIMING";

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals(actionSleepTiming)){
            IPlayer player = PlayerManager.getInstance().currentPlayer();
            // Either condition is enough, so the stop step runs even when the current player
            // reports not playing.
            if(player.isPlaying() || SydaVik.getInstance().isRoonFocusAudio()){
                // An unset preference reads as false, so the default branch is playOrPause(false).
                if(ShareprefenceTool.getInstance().getBooleanShareprefence("play_complete_music", context, false)){
                    SydaVik.getInstance().setPlayEndPause();
                }else {
                    player.playOrPause(false);
                }

            }
        }
    }
}

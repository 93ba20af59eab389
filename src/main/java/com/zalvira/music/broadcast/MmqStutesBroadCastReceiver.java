/*
 * Responds to two broadcast actions that toggle audio effects depending on whether the current
 * track is "mmq". On "current_music_playing_is_mmq" it switches off Mseb and the equalizer if
 * their preferences say they are on, and records in separate "before close in Receiver" flags
 * which ones it turned off. On "current_music_playing_is_not_mmq" it restores only the effects
 * those flags mark, then clears the flags. Shared preferences are the only state carried between
 * the two broadcasts, so a restore acts only after a matching disable.
 */
package com.zalvira.music.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.PeakingMixerTools;
import com.zalvira.music.tools.Util;

public class MmqStutesBroadCastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if ("current_music_playing_is_mmq".equals(action)) {
            boolean isMsebOpen = ShareprefenceTool.getInstance().getBooleanShareprefence("Mseb_is_open",context,false);
            boolean ischeck_equalizer = ShareprefenceTool.getInstance().getBooleanShareprefence("equalizer", SydaVik.getInstance().getCtxContext(),false);
            if(isMsebOpen){
                // The marker is set only when Mseb was on, so the restore branch never turns on an
                // effect the user had left off.
                ShareprefenceTool.getInstance().setBooleanSharedPreference("Mseb is open before close in Receiver",true,context);
                ShareprefenceTool.getInstance().setBooleanSharedPreference("Mseb_is_open",false,context);
                MediaPlayer.getInstance().enableMseb(false);
            }
            if(ischeck_equalizer){
                ShareprefenceTool.getInstance().setBooleanSharedPreference("EQ is open before close in Receiver",true,context);
                ShareprefenceTool.getInstance().setBooleanSharedPreference("equalizer",false,context);
                SydaVik.getInstance().setEqEnable(false);
            }

        }else if("current_music_playing_is_not_mmq".equals(action)){
            // These flags are written only by the mmq branch above, so by default (false) nothing
            // is restored.
            boolean msebFlag = ShareprefenceTool.getInstance().getBooleanShareprefence("Mseb is open before close in Receiver", context,false);
            boolean eqFlag = ShareprefenceTool.getInstance().getBooleanShareprefence("EQ is open before close in Receiver",context,false);
            if(msebFlag){
                // Mseb is brought back by reapplying locally stored settings through
                // PeakingMixerTools rather than by a direct enableMseb(true) call.
                PeakingMixerTools.getInstance().setMsebDataFromLocal(context);
                ShareprefenceTool.getInstance().setBooleanSharedPreference("Mseb_is_open",true,context);
                // Clearing the marker keeps a repeated not_mmq broadcast from restoring again.
                ShareprefenceTool.getInstance().setBooleanSharedPreference("Mseb is open before close in Receiver",false,context);
            }
            if(eqFlag){
                SydaVik.getInstance().setEqEnable(true);
                // The saved preset index (default 0) is turned into a gain array by
                // Util.getprogress and applied under the "preset" key.
                int position = ShareprefenceTool.getInstance().getIntShareprefence("preset",context,0);
                float[] eq_progress = Util.getprogress(position,context);
                SydaVik.getInstance().setEqualizerGain("preset", eq_progress);
                ShareprefenceTool.getInstance().setBooleanSharedPreference("equalizer",true,context);
                ShareprefenceTool.getInstance().setBooleanSharedPreference("EQ is open before close in Receiver",false,context);
			}
        }
    }
}

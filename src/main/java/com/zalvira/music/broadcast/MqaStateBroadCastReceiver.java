/*
 * Reacts to two broadcast actions that say whether the current track is "mmq" or not. On the first
 * it switches off MSEB, the equalizer and the forced sample rate in both the player and the stored
 * preferences, and it saves a restore flag only for the forced rate. On the second it restores
 * each feature whose saved flag is true and clears that flag, so one saved flag leads to at most
 * one restore. Stored state goes through the ShareprefenceTool singleton and live state through
 * SydaVik and MediaPlayer.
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

public class MqaStateBroadCastReceiver extends BroadcastReceiver {

    /**
     * Android creates receivers through a public no-argument constructor.
     */
    public MqaStateBroadCastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if("current_music_playing_is_mmq".equals(intent.getAction())){
            boolean msebIsOpen = false;
            boolean equalizerIsOpen = false;

            msebIsOpen = ShareprefenceTool.getInstance().getBooleanShareprefence( "Mseb_is_open", context, false);
            equalizerIsOpen=ShareprefenceTool.getInstance().getBooleanShareprefence("equalizer",SydaVik.getInstance().getCtxContext(),false);

            if(msebIsOpen){
                ShareprefenceTool.getInstance().setBooleanSharedPreference("Mseb_is_open",false,context);
                MediaPlayer.getInstance().enableMseb(false);
            }

            if(equalizerIsOpen){
                ShareprefenceTool.getInstance().setBooleanSharedPreference("equalizer",false,context);
                SydaVik.getInstance().setEqEnable(false);
            }

            MediaPlayer.MediaRender render = SydaVik.getInstance().getCurrentRender();

            // The forced-rate flag is saved only when a render exists and has forcing on, so a
            // later "not mmq" broadcast turns forcing back on only in that case.
            if(render != null && render.isForceRateEnable()){
                ShareprefenceTool.getInstance().setBooleanSharedPreference("isforcerateenable_befor_mqa_disable",true,context);
                render.enableForceRate(false);
            }

        }else if ("current_music_playing_is_not_mmq".equals(intent.getAction())) {
            boolean msebIsOpen = false;
            boolean equalizerIsOpen = false;
            boolean isforcerateenable_befor_mqa_disable = false;

            // The MSEB and EQ keys differ from the ones cleared above and are only cleared here,
            // once restored; the forced-rate key is saved above. All default to false, so nothing
            // is restored unless it was saved.
            msebIsOpen = ShareprefenceTool.getInstance().getBooleanShareprefence("Mseb is open before close in Receiver",context,false);
            equalizerIsOpen= ShareprefenceTool.getInstance().getBooleanShareprefence("EQ is open before close in Receiver",context,false);
            isforcerateenable_befor_mqa_disable = ShareprefenceTool.getInstance().getBooleanShareprefence("isforcerateenable_befor_mqa_disable", context, false);

            if(msebIsOpen){
            	// Restoring MSEB reloads its settings from local storage and then sets the stored
            	// flag back to true.
            	PeakingMixerTools.getInstance().setMsebDataFromLocal( context);
                ShareprefenceTool.getInstance().setBooleanSharedPreference("Mseb_is_open",true,context);
                ShareprefenceTool.getInstance().setBooleanSharedPreference("Mseb is open before close in Receiver",false,context);
            }

            if(equalizerIsOpen){
                SydaVik.getInstance().setEqEnable(true);
                int i = ShareprefenceTool.getInstance().getIntShareprefence("preset", context, 0); //EQ预设选择项的值
                // The saved preset index is 0 when none is stored. Util.getprogress turns it into
                // per-band gains, which are applied under the "preset" name.
                float progress[] = Util.getprogress(i, context);
                SydaVik.getInstance().setEqualizerGain("preset",progress);

                ShareprefenceTool.getInstance().setBooleanSharedPreference("equalizer",true,context);
                ShareprefenceTool.getInstance().setBooleanSharedPreference("EQ is open before close in Receiver",false,context);

            }

            if(isforcerateenable_befor_mqa_disable){
                // The flag is cleared before the render check, so if no render exists the forced
                // rate is dropped and not tried again on the next broadcast.
                ShareprefenceTool.getInstance().setBooleanSharedPreference("isforcerateenable_befor_mqa_disable",false,context);
                MediaPlayer.MediaRender render = SydaVik.getInstance().getCurrentRender();
                if(render != null){
                    render.enableForceRate(true);
                    // Re-applies the render's own stored forced rate once forcing is on again.
                    render.forceSampleRate(render.getForceRate());
                }
            }

        }

    }

}

/*
 * Reacts to two broadcasts saying whether the current track is MMQ: on entering, it turns off
 * MSEB, EQ, PEQ and forced resampling; on leaving, it turns MSEB, EQ and forced resampling back on
 * when their saved flags say so. Both actions share preference keys through ShareprefenceTool, and
 * the force-rate flag written on entry is the one read on exit. PEQ is only turned off here; the
 * leaving path does not turn it back on.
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

public class MsebAndEqStateBroadCastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Clears MSEB, EQ and PEQ both in the engine and in their live preference keys, so they
        // stay off. Force resampling is switched off on the render, and its restore flag is saved.
        if ("current_music_playing_is_mmq".equals(action)) {
            //读取mseb和eq状态值
            boolean msebisOpen = ShareprefenceTool.getInstance().getBooleanShareprefence("Mseb_is_open", context,false);
            boolean eqIsOpen = ShareprefenceTool.getInstance().getBooleanShareprefence("equalizer", context,false);
            // Each effect is written false and disabled only if it is currently on, so an effect
            // already off is left alone.
            if (msebisOpen) {
                ShareprefenceTool.getInstance().setBooleanSharedPreference("Mseb_is_open",false,context);
                MediaPlayer.getInstance().enableMseb(false);
            }
            if (eqIsOpen) {
                ShareprefenceTool.getInstance().setBooleanSharedPreference("equalizer",false,context);
                SydaVik.getInstance().setEqEnable(false);
            }
            boolean PEQ_ISOPEN = ShareprefenceTool.getInstance().getBooleanShareprefence("PEQ_ISOPEN", context,false);
            if (PEQ_ISOPEN){
                ShareprefenceTool.getInstance().setBooleanSharedPreference("PEQ_ISOPEN",false,context);
                MediaPlayer.getInstance().enablePeq(false);
            }
            //关闭强制重采样
            MediaPlayer.MediaRender currentRender = SydaVik.getInstance().getCurrentRender();
            // The restore flag is set only when force rate was on, so leaving MMQ turns it back on
            // only in that case.
            if( currentRender != null && currentRender.isForceRateEnable()) {
                ShareprefenceTool.getInstance().setBooleanSharedPreference("isforcerateenable_befor_mmq_disable",true,context);
                currentRender.enableForceRate(false);
            }

        } else if ("current_music_playing_is_not_mmq".equals(action)) {
            //取出上次MMQ打开之前的mseb状态值,默认是0
            boolean mseb_is_openlast = ShareprefenceTool.getInstance().getBooleanShareprefence("Mseb is open before close in Receiver",context,false);
            //取出上次MMQ打开之前的eq状态值,默认是0
            boolean eq_is_openlast = ShareprefenceTool.getInstance().getBooleanShareprefence("EQ is open before close in Receiver",context,false);
            //取出上次MMQ打开之前的强制重采样状态值,默认关闭
            boolean forceRateEnableLast = ShareprefenceTool.getInstance().getBooleanShareprefence("isforcerateenable_befor_mmq_disable",context,false);

            // Restores from the "before close" keys, not from the live keys cleared above, and
            // clears each key it restores from. Anything stored as off stays off.
            if(mseb_is_openlast) {
                // MSEB settings are reloaded from local data before its live key is marked on,
                // then the restore key is cleared so the restore runs once.
                PeakingMixerTools.getInstance().setMsebDataFromLocal(context);
                ShareprefenceTool.getInstance().setBooleanSharedPreference("Mseb_is_open",true,context);
                ShareprefenceTool.getInstance().setBooleanSharedPreference("Mseb is open before close in Receiver",false,context);
            }

            if(eq_is_openlast) {
                SydaVik.getInstance().setEqEnable(true);
                // The saved preset index, 0 when unset, is turned into band gains by
                // Util.getprogress and applied under the name preset.
                int preset = ShareprefenceTool.getInstance().getIntShareprefence("preset",context, 0);
                float[] proGress = Util.getprogress(preset, context);
                SydaVik.getInstance().setEqualizerGain("preset", proGress);
                ShareprefenceTool.getInstance().setBooleanSharedPreference("equalizer",true,context);
                ShareprefenceTool.getInstance().setBooleanSharedPreference("EQ is open before close in Receiver",false,context);
            }

            if (forceRateEnableLast){
                // The flag is cleared even when there is no render, so the restore is lost in that
                // case.
                ShareprefenceTool.getInstance().setBooleanSharedPreference("isforcerateenable_befor_mmq_disable",false,context);
                MediaPlayer.MediaRender currentRender = SydaVik.getInstance().getCurrentRender();
                if( currentRender != null ){
                    currentRender.enableForceRate(true);
                    // Re-applies the render's stored force rate once forcing is on again.
                    currentRender.forceSampleRate(currentRender.getForceRate());
                }
            }
        }
    }
}

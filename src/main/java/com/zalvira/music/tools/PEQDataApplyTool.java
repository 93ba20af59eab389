/*
 * doApplyValueForEQWithLocal is the public entry. It drops configs that are null or carry a server
 * data id, and any call made while the stored PEQ_ISOPEN flag is off. For the rest, a new thread
 * loads the preset stored under KEY_PEQ for the config's id and hands it to doApplyForPEQ. Server
 * and system configs reach doApplyForPEQ with null, which returns at once, so they change nothing.
 */
package com.zalvira.music.tools;

import app.draroren.DraroRenHelper;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.zalvira.music.Activity.PEQActivity;
import com.zalvira.music.sdk.SmartAv;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.soundeffect.PluginDataManager;
import com.zalvira.music.soundeffect.SoundEffectConfig;

/**
 * Pushes a stored parametric EQ preset either to a USB HID device or to the SmartAv engine,
 * depending on PEQActivity.draroRenMode.
 */
public class PEQDataApplyTool {

    /**
     * Band indexes follow list order starting at 0. The HID path scales preamp, Q and gain by 100
     * and truncates to int, so gain 2.5 becomes 250 and preamp -3.25 becomes -325. The SmartAv
     * path passes the same values unscaled as floats.
     */
    private void doApplyForPEQ(PluginDataManager.PeqData peqData) {
        if (null == peqData) return;
        if (PEQActivity.draroRenMode) {
            DraroRenHelper.getInstance().setPeqPreamp((int) ((float) peqData.pre_amp * 100.0F), null);
            DraroRenHelper.getInstance().setPeqEnabled(1, null);
            int index = 0;
            for (PluginDataManager.BandItem bandItem : peqData.bands) {
                DraroRenHelper.getInstance().setPeqBand(index, bandItem.on, bandItem.filter, (int) bandItem.freq, (int) (bandItem.q * 100.0), (int) (bandItem.gain * 100.0), null);
                index++;
            }
        } else {
            SmartAv.getInstance().native_setPeqValue("enable", 1);
            SmartAv.getInstance().native_setPeqValue("preamp", (float) peqData.pre_amp);
            SmartAv.getInstance().native_setPeqValue("en_preamp", 1);
            int index = 0;
            for (PluginDataManager.BandItem bandItem : peqData.bands) {
                // Each band sends its index first, then its on flag, frequency, Q, gain (as
                // "boost") and filter mode.
                SmartAv.getInstance().native_setPeqValue("index", index);
                SmartAv.getInstance().native_setPeqValue("on", bandItem.on);
                SmartAv.getInstance().native_setPeqValue("freq", (float) bandItem.freq);
                SmartAv.getInstance().native_setPeqValue("Q", (float) bandItem.q);
                SmartAv.getInstance().native_setPeqValue("boost", (float) bandItem.gain);
                SmartAv.getInstance().native_setPeqValue("mode", bandItem.filter);
                index++;
            }
            MmqStateTools.getInstance().currentMusicIsMMq();
        }
    }

    public void doApplyValueForEQWithLocal(SoundEffectConfig soundEffectConfig, Context context) {
        if (null == soundEffectConfig) return;
        if (!TextUtils.isEmpty(soundEffectConfig.getServerDataId())) return;
        if (!ShareprefenceTool.getInstance().getBooleanShareprefence("PEQ_ISOPEN", context, false))
            return;
        // Loading and applying run off the calling thread: a new thread starts for each accepted
        // call, and any exception thrown while applying is caught and dropped.
        new Thread(() -> {
            PluginDataManager.PeqData peqData = null;
            if (!soundEffectConfig.isServerConfig() && !soundEffectConfig.isSystem()) {
                peqData = PluginDataManager.getInstance().getPluginDataValue("KEY_PEQ", soundEffectConfig.getId(), new TypeToken<PluginDataManager.PeqData>() {
                });
            }
            try {
                doApplyForPEQ(peqData);
            } catch (Exception e) {

            }
        }).start();
    }
}

/*
 * Stores the chosen sound-effect presets as Gson JSON in shared preferences: one selected
 * SoundEffectConfig each for EQ, MSEB and PEQ under fixed keys, plus lists of system presets under
 * "systemPrefabs_" followed by a caller-given key. Each save overwrites the previous value. Each
 * read returns null when nothing is stored or when the JSON cannot be parsed, and logs the parse
 * error. All access goes through the single instance returned by getInstance.
 */
package com.zalvira.music.soundeffect;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.SydaVikApplication;

import java.util.List;

public class SoundEffectManager {
    /**
     * One Gson instance serves every conversion; Gson keeps no per-call state, so reusing it is
     * fine.
     */
    private final Gson gson = new Gson();

    /**
     * Holder idiom: the instance is built when this class first loads through getInstance, and the
     * private constructors block any other instances.
     */
    public static final class InstanceHolder {
        private static final SoundEffectManager instance = new SoundEffectManager();

        private InstanceHolder() {}
    }

    public static SoundEffectManager getInstance() {
        return InstanceHolder.instance;
    }

    private SoundEffectManager(){}

    private String toJsonString(SoundEffectConfig effectConfig) {
        return gson.toJson(effectConfig);
    }

    private String toJsonString(List<SoundEffectConfig> effectConfig) {
        return gson.toJson(effectConfig);
    }

    /**
     * Empty or missing values skip parsing; a parse exception is logged and treated the same as no
     * value.
     */
    private SoundEffectConfig getSoundEffectConfigFromSharedPreference(String key) {
        String value = ShareprefenceTool.getInstance().getStringShareprefence(
                key,
                SydaVikApplication.getInstance(),
                "");
        if (!TextUtils.isEmpty(value)) {
            try {
                return gson.fromJson(value, SoundEffectConfig.class);
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return null;
    }

    // 缓存指定 key 的系统预设
    public void cacheSystemPrefabs(String headKey, List<SoundEffectConfig> systemPrefabConfigs) {
        ShareprefenceTool.getInstance().setStringSharedPreference(
            "systemPrefabs_" + headKey,
            toJsonString(systemPrefabConfigs),
            SydaVikApplication.getInstance());
    }

    // 获取指定 key 缓存的系统预设列表
    public List<SoundEffectConfig> getCachedSystemPrefabs(String headKey) {
        String value = ShareprefenceTool.getInstance().getStringShareprefence(
            "systemPrefabs_" + headKey,
            SydaVikApplication.getInstance(),
            "");
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            // The TypeToken makes Gson build a List of SoundEffectConfig objects rather than a
            // list of generic maps.
            return gson.fromJson(value, new TypeToken<List<SoundEffectConfig>>(){}.getType());
        } catch (Throwable e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return null;
    }

    /**
     * Overwrites the single stored EQ selection, which getSelectedEQSoundEffectConfig reads back
     * from the same key; the MSEB and PEQ pairs below work the same way with their own keys.
     */
    public void saveSoundEffectConfigAsEQ(SoundEffectConfig soundEffectConfig) {
        ShareprefenceTool.getInstance().setStringSharedPreference(
                "sound_effect_eq",
                toJsonString(soundEffectConfig),
                SydaVikApplication.getInstance());
    }

    public void saveSoundEffectConfigAsMSEB(SoundEffectConfig soundEffectConfig) {
        ShareprefenceTool.getInstance().setStringSharedPreference(
                "sound_effect_mseb",
                toJsonString(soundEffectConfig),
                SydaVikApplication.getInstance());
    }

    public void saveSoundEffectConfigAsPEQ(SoundEffectConfig soundEffectConfig) {
        ShareprefenceTool.getInstance().setStringSharedPreference(
                "sound_effect_peq",
                toJsonString(soundEffectConfig),
                SydaVikApplication.getInstance());
    }

    public SoundEffectConfig getSelectedEQSoundEffectConfig() {
        return getSoundEffectConfigFromSharedPreference("sound_effect_eq");
    }

    public SoundEffectConfig getSelectedMSEBSoundEffectConfig() {
        return getSoundEffectConfigFromSharedPreference("sound_effect_mseb");
    }

    public SoundEffectConfig getSelectedPEQSoundEffectConfig() {
        return getSoundEffectConfigFromSharedPreference("sound_effect_peq");
    }
}

package com.huawei.hmsauto.intelligence.appmanager;

import android.content.Context;

import ohos.aafwk.ability.Ability;

/**
 * Static entry point with two setups: init takes an Android Context, while initAbility takes an
 * ohos Ability.
 */
public class IntelligenceApiManager {
    public IntelligenceApiManager() {
        throw new RuntimeException("stub");
    }

    public static int init(Context context) {
        throw new RuntimeException("stub");
    }

    public static int initAbility(Ability intelligenceAbility){
        throw new RuntimeException("stub");
    }

    /**
     * These managers are fetched without a Context here, unlike their own getInstance(Context).
     */
    public static MediaPlayerManager getMediaPlayerManager() {
        throw new RuntimeException("stub");
    }

    public static MusicCardManager getMusicCardManager() {
        throw new RuntimeException("stub");
    }
}

// Stand-in for the HMS Auto car host, which can't be had: init connects to no car, and the media
// player manager that it hands out keeps what the app reports, as the car's screen would show it.
package com.huawei.hmsauto.intelligence.appmanager;

import android.content.Context;

import ohos.aafwk.ability.Ability;

/**
 * Static entry point with two setups: init takes an Android Context, while initAbility takes an
 * ohos Ability.
 */
public class IntelligenceApiManager {
    private static MediaPlayerManager mediaPlayerManager;

    public IntelligenceApiManager() {
        throw new RuntimeException("stub");
    }

    public static int init(Context context) {
        mediaPlayerManager = MediaPlayerManager.getInstance(context);
        return 0;
    }

    public static int initAbility(Ability intelligenceAbility){
        throw new RuntimeException("stub");
    }

    /**
     * These managers are fetched without a Context here, unlike their own getInstance(Context).
     * Null until init has run.
     */
    public static MediaPlayerManager getMediaPlayerManager() {
        return mediaPlayerManager;
    }

    public static MusicCardManager getMusicCardManager() {
        throw new RuntimeException("stub");
    }
}

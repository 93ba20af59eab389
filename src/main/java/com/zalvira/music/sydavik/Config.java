/*
 * Holds compile-time feature switches and the preference key names for optional music services. It
 * also has one runtime check that reads the sliding-window setting from shared preferences.
 */
package com.zalvira.music.sydavik;

import android.content.Context;

import com.zalvira.music.sydavik.utils.ShareprefenceTool;

public class Config {
    public static final boolean LOCAL_ALBUMPLAYLIST_V2=false;
    public static final boolean isLocalFilesScanAppend=true;
    public static final boolean JELLYFIN_V2=true;
    public static final boolean PAGING_ENABLED = true;
    public static final boolean AUDIOUNIT_ENABLED = true;
    public static final boolean ALIYUNPAN_ENABLED = false;
    public static final boolean VUMETER_ENABLED = false;
    public static final boolean CAR_LYRICS_ENABLED = true;

    public static final String HIFI_MUSIC_ENABLED = "hifi_music_enabled";
    public static final String SONY_MUSIC_ENABLED = "sony_music_enabled";
    public static final String TIDAL_MUSIC_ENABLED = "tidal_music_enabled";
    public static final String QOBUZ_MUSIC_ENABLED = "qobuz_music_enabled";

    public final static String  KEY_IS_SLIDING_WINDOW_ENABLED="is_sliding_window_enabled";
    public static boolean isSlidingWindowEnabled(){
        Context context = SydaVik.getInstance().getCtxContext();
        // Without an application context there are no preferences to read, so the window counts as
        // disabled; with a context, an unset preference also gives false.
        if (context == null)
            return false;
        return ShareprefenceTool.getInstance().getBooleanShareprefence(KEY_IS_SLIDING_WINDOW_ENABLED, SydaVik.getInstance().getCtxContext(),false);
    }
}

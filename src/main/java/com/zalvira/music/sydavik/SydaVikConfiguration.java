/*
 * Extends the SDK configuration with a last-song listener flag and three resource ids for default,
 * loading and failed states.
 */
package com.zalvira.music.sydavik;

import com.zalvira.music.sdk.HibySdkConfiguration;

public class SydaVikConfiguration extends HibySdkConfiguration {
    public boolean isListenerOrderPlayModeLastSong = false;
    public int resDefault;
    public int resFail;
    public int resLoading;

    /**
     * resLoading comes before resFail in the arguments, and the last two arguments go to the
     * superclass.
     */
    public SydaVikConfiguration(boolean listenerOrderPlayModeLastSong, int resDefault, int resLoading, int resFail, boolean listOrPlayAR, int intervalAR) {
        super(listOrPlayAR, intervalAR);
        this.isListenerOrderPlayModeLastSong = listenerOrderPlayModeLastSong;
        this.resDefault = resDefault;
        this.resLoading = resLoading;
        this.resFail = resFail;
    }
}

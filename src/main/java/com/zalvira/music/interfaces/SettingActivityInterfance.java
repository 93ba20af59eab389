/*
 * Callback through which a settings screen is told to close.
 */
package com.zalvira.music.interfaces;

public interface SettingActivityInterfance {
    public void onCloseActivity();
}

package com.zalvira.music.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalvira.music.tools.SydaVikApplication;

/**
 * Registered by APPSettingTool on devices that support a version change: a locale change or the
 * "kill_self_for_to_disable_play" broadcast ends the app.
 */
public class ExitReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SydaVikApplication.exitApp();
    }
}

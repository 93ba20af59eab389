/*
 * Closes the app on any received broadcast when the default locale's country disagrees with the
 * edition reported by HiByFunctionTool.isInternational().
 */
package com.zalvira.music.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalvira.music.tools.HiByFunctionTool;
import com.zalvira.music.tools.SydaVikApplication;

import java.util.Locale;

public class LanguageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only an exact "CN" country code counts as China; any other region, or none, counts as
        // international.
        boolean isChina = "CN".equals(Locale.getDefault().getCountry());

        // Exit when the locale's region no longer matches the running edition
        if (HiByFunctionTool.isInternational() != !isChina) {
            SydaVikApplication.exitApp();
        }
    }
}

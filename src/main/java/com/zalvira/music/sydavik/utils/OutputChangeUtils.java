/*
 * Keeps one process-wide ContentObserver on the global setting "sys.audio.hw.output". Each time
 * that setting changes, it asks SydaVik to reapply its SPDIF device. Register and unregister are
 * meant to be called in pairs, and the observer is created lazily and dropped on unregister.
 */
package com.zalvira.music.sydavik.utils;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.SydaVik;

public class OutputChangeUtils {
    /**
     * Declared volatile so the double-checked locking in getInstance never exposes a half-built
     * instance.
     */
    private volatile static OutputChangeUtils utils = null;

    private OutputChangeUtils(){

    }
    private static final String TAG = "OutputChangeUtils";

    public static OutputChangeUtils getInstance() {
        if (utils == null) {
            synchronized (OutputChangeUtils.class) {
                if (utils == null) {
                    utils = new OutputChangeUtils();
                }

            }
        }
        return utils;
    }

    private SettingsValueChangeContentObserver mContentOb;

    /*
    * 设置注册音频值监听器
    * */
    public void regsiterLiseter() {
        if (mContentOb == null) mContentOb = new SettingsValueChangeContentObserver();
        // Passing true also reports changes to URIs below this setting's URI.
        HibyMusicSdk.context().getContentResolver().registerContentObserver(Settings.Global.getUriFor("sys.audio.hw.output"), true, mContentOb);

    }

    public void unregisterLisenter() {
        if (mContentOb != null) {
            HibyMusicSdk.context().getContentResolver().unregisterContentObserver(mContentOb);
            // Clearing the field lets a later register call create a fresh observer.
            mContentOb = null;
        }
    }


    public class SettingsValueChangeContentObserver extends ContentObserver {
        public SettingsValueChangeContentObserver() {
            // A Handler built with no Looper argument binds to the calling thread's Looper.
            // Because of that, onChange runs on that thread, and building the observer on a thread
            // with no Looper throws.
            super(new Handler());

        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            Log.d(TAG, "onChange: selfChange: " + selfChange);
            SydaVik.getInstance().setHibySpdifDevice();
        }
    }

}

package com.sydavik.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zalvira.music.sydavik.utils.ShareprefenceTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helpers of the old screens: window set-up, equalizer presets, engine plug-ins and app
 * meta-data.
 */
public class AppUtils {
    public static final String PLUGIN_KEY = "PLUGIN_KEY";
    public static final String PLUGIN_STATE_KEY = "PLUGIN_STATE_KEY";
    private static final String PRESET_KEY = "preset_gains_";

    /** Full screen, for the start and guide screens. */
    public static void setupWindow(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** A see-through status bar; the screen pads its title bar by the bar's height. */
    public static void initWindow(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public static void initActivity(Activity activity) {
        initWindow(activity);
    }

    public static void hideVirtualKeys(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int dip2px(Context context, float dp) {
        return DensityUtils.dip2px(context, dp);
    }

    public static void savePresetGains(int index, float[] gains, Context context) {
        ConfigStore.getInstance().putFloatArray(PRESET_KEY + index, gains, context);
    }

    /** The saved gains of the preset; 0 dB for bands never saved. */
    public static float[] loadPresetGains(int index, Context context) {
        return ShareprefenceTool.getInstance().getflaotSharedPreference(PRESET_KEY + index, null, context);
    }

    public static float[] getPresetGains(int index, Context context) {
        return loadPresetGains(index, context);
    }

    /** Copies the engine plug-in of the same name from the app's native libraries to target. */
    public static boolean installPlugin(Context context, File target) {
        File source = new File(context.getApplicationInfo().nativeLibraryDir, target.getName());
        if (!source.exists()) {
            return false;
        }
        if (target.exists() && target.length() == source.length()) {
            return true;
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Marks the app build the plug-ins were installed from: its last update time. */
    public static String getPluginValue(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPluginState(Context context) {
        return getPluginValue(context);
    }

    /** A meta-data value of the app's manifest, or "" when there is none. */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData != null ? metaData.get(key) : null;
            return value != null ? String.valueOf(value) : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getMetaDataValue(Context context, String key) {
        return getMetaData(context, key);
    }

    /** The text after the last dot of the name, or "" when there is none. */
    public static String getFileExtension(String path) {
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        return dot > slash ? path.substring(dot + 1) : "";
    }
}

package com.zalvira.music.tools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

/** Screen cut-outs and system bars, asked the way each maker's system answers. */
public class NotchScreenUtils {

    private static final int VIVO_NOTCH = 0x00000020;

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** The cut-out lies within the status bar, so its height is the bar's. */
    public static int getNotchHeight(Context context) {
        return getStatusBarHeight(context);
    }

    /** The height of the whole display, system bars included. */
    public static int getRealHeight(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        return size.y;
    }

    /** Whether a navigation bar takes part of the display. */
    public static boolean isShowNavBar(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return getRealHeight(context) > metrics.heightPixels;
    }

    /** A system property as a number; 0 when it isn't set. */
    public static int getInt(String key, Context context) {
        try {
            Class<?> props = context.getClassLoader().loadClass("android.os.SystemProperties");
            Method get = props.getMethod("getInt", String.class, int.class);
            return (Integer) get.invoke(null, key, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean hasNotchAtHuawei(Context context) {
        try {
            Class<?> util = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            return (Boolean) util.getMethod("hasNotchInScreen").invoke(util);
        } catch (Exception e) {
            return false;
        }
    }

    /** Width and height of the cut-out; {0, 0} when the system doesn't say. */
    public static int[] getHuaWeiNotchSize(Context context) {
        try {
            Class<?> util = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            return (int[]) util.getMethod("getNotchSize").invoke(util);
        } catch (Exception e) {
            return new int[]{0, 0};
        }
    }

    public static boolean hasNotchAtOPPO(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static boolean hasNotchAtVivo(Context context) {
        try {
            Class<?> feature = context.getClassLoader().loadClass("android.util.FtFeature");
            return (Boolean) feature.getMethod("isFeatureSupport", int.class).invoke(feature, VIVO_NOTCH);
        } catch (Exception e) {
            return false;
        }
    }
}

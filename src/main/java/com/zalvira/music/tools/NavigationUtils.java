/*
 * Reports the system navigation style from the secure setting navigation_mode. The two boolean
 * helpers compare its result against one mode each.
 */
package com.zalvira.music.tools;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * @ClassName: NavigationUtils
 * @Description: 系统导航方式工具类
 * 获取系统导航的模式
 */
public class NavigationUtils {
    /**
     * 导航模式
     */
    public static enum NavigationMode {
        THREE_BUTTON,    // 传统三键导航 (返回/主页/多任务)
        TWO_BUTTON,      // 双键导航
        GESTURE,         // 全面屏手势导航
        UNKNOWN          // 未知模式
    }

    /**
     * 获取当前系统导航模式
     * @param context 上下文
     * @return 导航模式
     */
    public static NavigationMode getNavigationMode(Context context) {

        // Below Android 10 the setting is not consulted, and three-button navigation is assumed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return NavigationMode.THREE_BUTTON;
        }

        try {
            // A missing setting yields the default -1, which maps to UNKNOWN like any value other
            // than 0, 1 or 2. A failed read is also reported as UNKNOWN.
            int mode = Settings.Secure.getInt(
                    context.getContentResolver(),
                    "navigation_mode",
                    -1
            );

            switch (mode) {
                case 0:
                    return NavigationMode.THREE_BUTTON;
                case 1:
                    return NavigationMode.TWO_BUTTON;
                case 2:
                    return NavigationMode.GESTURE;
                default:
                    return NavigationMode.UNKNOWN;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return NavigationMode.UNKNOWN;
        }
    }

    /**
     * 判断当前是否为手势导航模式
     * @param context 上下文
     * @return 是否为手势导航模式
     */
    public static boolean isGestureNavigation(Context context) {
        // Each helper reads the setting afresh, and UNKNOWN makes both return false.
        return getNavigationMode(context) == NavigationMode.GESTURE;
    }

    /**
     * 判断当前是否为传统三键导航模式
     * @param context 上下文
     * @return 是否为传统三键导航模式
     */
    public static boolean isThreeButtonNavigation(Context context) {
        return getNavigationMode(context) == NavigationMode.THREE_BUTTON;
    }
}

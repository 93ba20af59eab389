/*
 * Static helpers that set status and navigation bar colors, choose the bar icon appearance, and
 * hide or show the navigation bar for an Activity's window. Each one branches on Android 11 (API
 * 30). From there it uses the window's WindowInsetsController; below that it edits the decor
 * view's system UI visibility flags. Icon-appearance flags exist only from API 23 for the status
 * bar and API 26 for the navigation bar, so older releases get only the colors. setSystemBarColor
 * and enableImmersiveNavigationBar also let content draw behind the bars on API 30+, while the two
 * single-bar helpers leave that layout alone.
 */
package com.zalvira.music.tools;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

import androidx.core.view.WindowCompat;

public class SystemBarCompat {

    /**
     * Sets both bar colors and both icon appearances in one call; true for an icon flag selects
     * the light-bar appearance, under which the system draws dark icons.
     */
    public static void setSystemBarColor(Activity activity,
                                         int statusBarColor,
                                         int navBarColor,
                                         boolean lightStatusBarIcon,
                                         boolean lightNavBarIcon) {
        Window window = activity.getWindow();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //使用WindowCompat来处理
            //android 11以上，需要配合InsetsController来控制内容区域
            WindowCompat.setDecorFitsSystemWindows(window, false);
            window.setStatusBarColor(statusBarColor);
            window.setNavigationBarColor(navBarColor);
            // 使用WindowInsetsController控制图标颜色
            android.view.WindowInsetsController controller = window.getInsetsController();
            if (controller != null) {
                // The mask argument limits the change to the two light-bar bits. With
                // lightStatusBarIcon true and lightNavBarIcon false, the status bit is set, the
                // navigation bit is cleared, and other appearance bits are kept.
                int appearance = 0;
                if (lightStatusBarIcon) appearance |= WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
                if (lightNavBarIcon) appearance |= WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
                controller.setSystemBarsAppearance(appearance,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS |
                                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
            }
        } else {//设置状态栏和导航栏的显示模式 android 11以下使用UI样式
            window.setStatusBarColor(statusBarColor);
            window.setNavigationBarColor(navBarColor);
            // Starts from the current flags so bits set elsewhere survive; each light-icon bit is
            // then set or cleared explicitly.
            int uiFlags = window.getDecorView().getSystemUiVisibility();
            // On API 23 to 25 only the status-bar bit changes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (lightNavBarIcon) {
                    uiFlags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                } else {
                    uiFlags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (lightStatusBarIcon) {
                    uiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    uiFlags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
            }
            window.getDecorView().setSystemUiVisibility(uiFlags);
        }
    }

    public static void enableImmersiveNavigationBar(Activity activity, boolean enable) {
        Window window = activity.getWindow();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            WindowCompat.setDecorFitsSystemWindows(window, false);

            android.view.WindowInsetsController controller = window.getInsetsController();

            if (controller != null) {
                // true hides only the navigation bar, which a swipe brings back for a moment;
                // false makes it transparent and clears its light appearance bit.
                if (enable) {
                    // 只隐藏导航栏
                    controller.hide(android.view.WindowInsets.Type.navigationBars());
                    controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                } else {
                    window.setNavigationBarColor(Color.TRANSPARENT);
                    controller.setSystemBarsAppearance(
                            0, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
                }
            }

        } else {
            // Unlike the other helpers, this replaces the whole flag set, so any light-icon bits
            // set earlier are cleared; both variants keep the layout stable and under the status
            // bar.
            int flags = enable
                    ? (View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
                    : (View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            window.getDecorView().setSystemUiVisibility(flags);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Changes only the status bar, leaving the navigation bar and the window's fit to system
     * windows as they are.
     */
    public static void setStatusBarColorCompat(Activity activity,
                                               int color,
                                               boolean lightIcon) {
        Window window = activity.getWindow();

        // Android 11 及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setStatusBarColor(color);

            android.view.WindowInsetsController controller = window.getInsetsController();
            if (controller != null) {
                // Only the status-bar bit is in the mask, so the navigation bar's appearance is
                // untouched.
                controller.setSystemBarsAppearance(
                        lightIcon
                                ? WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                                : 0,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                );
            }
        }
        // Android 11 以下
        else {
            window.setStatusBarColor(color);

            int flags = window.getDecorView().getSystemUiVisibility();
            // Below API 23 there is no light-status flag, so only the color changes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (lightIcon) {
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
            }
            window.getDecorView().setSystemUiVisibility(flags);
        }
    }

    /**
     * Navigation-bar counterpart of setStatusBarColorCompat, with the same two-path structure.
     */
    public static void setNavigationBarColorCompat(Activity activity,
                                                   int color,
                                                   boolean lightIcon) {
        Window window = activity.getWindow();

        // 1. Android 11 及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setNavigationBarColor(color);

            android.view.WindowInsetsController controller = window.getInsetsController();
            if (controller != null) {
                controller.setSystemBarsAppearance(
                        lightIcon
                                ? WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                                : 0,
                        WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                );
            }
        }
        // Android 11 以下
        else {
            window.setNavigationBarColor(color);

            int flags = window.getDecorView().getSystemUiVisibility();
            // The light-navigation flag needs API 26; earlier releases get the color only.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (lightIcon) {
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                } else {
                    flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                }
            }
            window.getDecorView().setSystemUiVisibility(flags);
        }
    }

}

/*
 * Checks runtime permissions through ContextCompat and reports whether any of the given ones is
 * not granted.
 */
package com.zalvira.music.tools;

import androidx.core.content.ContextCompat;

import android.content.Context;

public class PermssionUtils {
    /**
     * 判断当前app是不是有权限
     */
    private static boolean lacksPermission(Context mContexts, String permission) {
        // -1 is the value of PackageManager.PERMISSION_DENIED.
        return ContextCompat.checkSelfPermission(mContexts, permission) == -1;
    }

    public static boolean lacksPermissions(Context mContexts, String... permissions) {
        // Stops at the first missing permission; an empty argument list gives false.
        for (String permission : permissions) {
            if (lacksPermission(mContexts, permission)) {
                return true;
            }
        }
        return false;

    }
}

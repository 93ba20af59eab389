package com.zalvira.music.tools;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/** The status bar: its height, and dark or light icons over the screen below it. */
public class StatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        return NotchScreenUtils.getStatusBarHeight(context);
    }

    /** @param dark true for dark icons and text, for a light screen under the bar */
    public static void setStatusTextColor(boolean dark, Activity activity) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}

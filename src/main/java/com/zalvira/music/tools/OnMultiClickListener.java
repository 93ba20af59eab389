/*
 * Drops clicks that come less than 500 ms after the last accepted one and passes the rest to
 * onMultiClick.
 */
package com.zalvira.music.tools;

import android.view.View;

public abstract class OnMultiClickListener  implements View.OnClickListener{

    // 两次点击按钮之间的点击间隔不能少于500毫秒
    private static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Static, so the interval is shared by every instance: a click on one button at 1000 ms blocks
     * any other button until 1500 ms.
     */
    private static long lastClickTime;

    @Override
    public void onClick(View v) {
        long curTime = System.currentTimeMillis();
        if ((curTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = curTime;
            onMultiClick(v);
        }
    }

    public abstract void onMultiClick(View v);
}

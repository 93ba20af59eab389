package com.zalvira.music.sydavik.utils;

import android.content.Context;

/**
 * Converts between dp and pixels with the screen's density, and reads the screen width.
 */
public class GetSize {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getscreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

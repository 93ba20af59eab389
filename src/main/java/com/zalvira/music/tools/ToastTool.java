package com.zalvira.music.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.util.ToastUtil;

/**
 * The app's toast entry point. Every form shows through {@link ToastUtil}, which keeps one toast
 * for the process; showUiToast and setToast may be called from any thread.
 */
public class ToastTool {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showToast(Context context, int resId) {
        ToastUtil.showToast(context, resId);
    }

    public static void showToast(Context context, CharSequence text) {
        ToastUtil.showToast(context, text == null ? null : text.toString());
    }

    // Its callers set it from their work threads too.
    public static void setToast(Context context, int resId) {
        showUiToast(context, resId);
    }

    public static void setToast(Context context, CharSequence text) {
        showUiToast(context, text);
    }

    public static void show(Context context, int resId) {
        showToast(context, resId);
    }

    public static void show(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showUiToast(final Context context, final CharSequence text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast(context, text);
        } else {
            mainHandler.post(() -> showToast(context, text));
        }
    }

    public static void showUiToast(Context context, int resId) {
        showUiToast(context, context.getString(resId));
    }
}

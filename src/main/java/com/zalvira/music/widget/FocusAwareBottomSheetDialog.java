/*
 * Shows a Material bottom sheet dialog that always opens fully expanded and passes each window
 * focus change to an optional listener after the dialog's own handling.
 */
package com.zalvira.music.widget;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import androidx.annotation.NonNull;

/**
 * 自定义 BottomSheetDialog，支持窗口焦点变化监听
 */
public class FocusAwareBottomSheetDialog extends BottomSheetDialog {

    /**
     * Null means focus changes are not forwarded; it can be set directly or through
     * setOnWindowFocusChangedListener, and the latest assignment wins.
     */
    public OnWindowFocusChangedListener windowFocusListener;

    public FocusAwareBottomSheetDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Setting STATE_EXPANDED on every start opens the sheet at full height instead of at the
        // behavior's collapsed peek height.
        getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (windowFocusListener != null) {
            windowFocusListener.onWindowFocusChanged2(hasFocus);
        }
    }

    /**
     * 设置窗口焦点变化监听器
     */
    public void setOnWindowFocusChangedListener(OnWindowFocusChangedListener listener) {
        this.windowFocusListener = listener;
    }

    /**
     * 窗口焦点变化监听器接口
     */
    public interface OnWindowFocusChangedListener {
        /**
         * 当对话框窗口焦点变化时调用
         *
         * @param hasFocus true 表示获得焦点，false 表示失去焦点
         */
        void onWindowFocusChanged2(boolean hasFocus);
    }
}

/*
 * Frame layout that offers each touch event dispatched to it to one listener before its children,
 * letting the listener consume the event.
 */
package com.zalvira.window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 窗口父布局类，用于监听屏幕触摸事件
 */
public final class WindowLayout extends FrameLayout {

    // 监听器
    public OnTouchListener touchListener;

    /**
     * 初始化
     */
    public WindowLayout(Context context) {
        super(context);
    }

    public WindowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置默认的布局参数
     */
    @Override
    public FrameLayout.LayoutParams generateDefaultLayoutParams() {
        // Children added without parameters wrap their content both ways, instead of FrameLayout's
        // match-parent default.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        // Stored here rather than passed to View, so it runs from dispatchTouchEvent ahead of
        // children; null disables it.
        touchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 如果触摸事件交给监听器处理成功时，就不再继续交给父类处理

        if (touchListener != null && touchListener.onTouch(this, event)) {
            // A true result consumes the event, so children never receive it.
            return true;
        } else {
            return super.dispatchTouchEvent(event);
        }
    }
}

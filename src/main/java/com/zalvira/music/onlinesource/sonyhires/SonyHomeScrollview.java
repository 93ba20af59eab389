package com.zalvira.music.onlinesource.sonyhires;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class SonyHomeScrollview extends ScrollView {
    public float lastX = 0.0f;
    public float lastY = 0.0f;

    public SonyHomeScrollview(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    // Intercepts a move only when it is mostly vertical.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        boolean z = false;
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        // A down stops any fling and lets ScrollView see the gesture start, but it is never
        // intercepted.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                fling(0);
                super.onInterceptTouchEvent(motionEvent);
                break;
            case MotionEvent.ACTION_MOVE:
                // For example, dx 10 and dy 10 gives 10 < 12, so the move is intercepted.
                if (Math.abs(x - this.lastX) < Math.abs((y - this.lastY) * 1.2d)) {
                    z = true;
                    break;
                }
                break;
        }
        // Stored on every event, so each move is compared with the previous event, not with the
        // down point.
        this.lastX = x;
        this.lastY = y;
        return z;
    }
}

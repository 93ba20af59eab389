/*
 * A ScrollView that decides whether to take a touch gesture away from its children by comparing
 * each event's position with the previous one. On a down event it stops any running fling and lets
 * ScrollView record its drag state. It does not intercept the down event, so children still
 * receive it. On a move event it intercepts when the gesture is mostly vertical. lastX and lastY
 * are updated after every event that passes through here.
 */
package com.zalvira.music.onlinesource.sonyhires;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class OnlineHomeScrollview extends ScrollView {  
  
    public OnlineHomeScrollview(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  
  
    /**
     * Updated at the end of every call, including pointer and up events, so each move is measured
     * from the last event this method saw.
     */
    public float lastX = 0; //上一次觸摸事件的X座標  
    public float lastY = 0; //上一次觸摸事件的Y座標  
  
    @Override  
    public boolean onInterceptTouchEvent(MotionEvent event) {  
  
  
        float currentX = event.getX();  
        float currentY = event.getY();  
        boolean intercept=false;  
        int action = event.getAction() & MotionEvent.ACTION_MASK;  
        switch (action) {  
            case MotionEvent.ACTION_DOWN: {  
                // Stops a scroll that is still moving, so a new touch halts the content where it
                // is.
                fling(0);  
                // The result is ignored and intercept stays false, so the down event still goes to
                // the child.
                super.onInterceptTouchEvent(event);  
                break;  
            }  
            case MotionEvent.ACTION_POINTER_DOWN: {  
                break;  
            }  
  
            case MotionEvent.ACTION_POINTER_UP: {  
                break;  
            }  
            case MotionEvent.ACTION_MOVE: {  
                //縱向移動明顯大於橫向移動時，由ScrollView攔截事件  
                float distanceX = currentX - lastX;  
                float distanceY = currentY - lastY;  
                // Intercepts when horizontal travel is under 1.2 times vertical travel. For
                // example, dx=10 and dy=10 gives 10 < 12, so the move is intercepted; dx=13 and
                // dy=10 gives 13 ≥ 12, so the child keeps it.
                if (Math.abs(distanceX) < Math.abs(distanceY*1.2)) {  
                    intercept = true;  
                } else {  
                    intercept = false;  
                }  
                break;  
            }  
  
            case MotionEvent.ACTION_UP: {  
                break;  
            }  
            default:  
                break;  
        }  
        lastX = currentX;  
        lastY = currentY;  
        return intercept;  
    }  
}

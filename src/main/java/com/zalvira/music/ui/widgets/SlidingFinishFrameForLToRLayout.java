/*
 * Same swipe-to-finish container as the bottom-to-top variant, for a drag to the right and without
 * any EventBus link. onInterceptTouchEvent records the raw down point, skips gestures that start
 * on pass views, and takes the stream after more than 50 px of rightward travel with under 50 px
 * vertical drift. A ViewPager started on keeps the drag unless it shows page 0. onTouchEvent
 * confirms on ACTION_UP with a 130 px threshold and notifies SlidingFinishListener.
 */
package com.zalvira.music.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class SlidingFinishFrameForLToRLayout extends FrameLayout {
    public int viewWidth;
    public int viewHeight;
    /**
     * Raw screen coordinates, set on ACTION_DOWN in onInterceptTouchEvent and compared with
     * on-screen view bounds; the move point starts at the down point.
     */
    public int downX;
    public int downY;
    public int moveX;
    public int moveY;

    public ViewGroup parentView;

    public ViewPager viewPager;

    public List<View> passViews = new ArrayList<>();

    public SlidingFinishListener slidingFinishListener;
    public int touchSlop;

    /**
     * Off by default; when set, hit tests and onTouchEvent's pass-view checks print to standard
     * output.
     */
    public boolean debug = false;

    public SlidingFinishFrameForLToRLayout(Context context) {
        this(context, null);
    }

    public SlidingFinishFrameForLToRLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingFinishFrameForLToRLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
    }

    /**
     * Inclusive bounds taken from the screen position and measured size; a null view, such as an
     * unset ViewPager, is never a hit.
     */
    public final boolean isTouchOnView(View view, int downX, int downY) {
        if (view == null) {
            return false;
        }

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();

        boolean isTouch = (downY >= top && downY <= bottom && downX >= left && downX <= right);
        if (debug) {
            System.out.println("tag-n debug Sliding    downX        ---  " + downX);
            System.out.println("tag-n debug Sliding    downY        ---  " + downY);
            System.out.println("tag-n debug Sliding    vRect.top    ---  " + top);
            System.out.println("tag-n debug Sliding    vRect.bottom ---  " + bottom);
            System.out.println("tag-n debug Sliding    vRect.left   ---  " + left);
            System.out.println("tag-n debug Sliding    vRect.right  ---  " + right);
            System.out.println("tag-n debug Sliding    isTouch      ---  " + isTouch);
        }

        return isTouch;
    }

    /**
     * Checks each pass view against the stored down point and stops at the first hit; an empty
     * list means no exemption.
     */
    public final boolean isTouchOnPassView() {
        boolean isTouchPassView = false;
        for (int i = 0; i < passViews.size(); i++) {
            View view = passViews.get(i);
            if (isTouchOnView(view, downX, downY)) {
                isTouchPassView = true;
                break;
            }
        }
        return isTouchPassView;
    }

    public void removePassView(View view) {
        if (view != null) {
            passViews.remove(view);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Actions are compared unmasked, so a second finger's pointer events skip both cases.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                moveX = downX;
                moveY = downY;
                if (isTouchOnPassView()) return false;
                break;

            case MotionEvent.ACTION_MOVE:
                moveX = (int) ev.getRawX();
                moveY = (int) ev.getRawY();

                // Example: down (100,800) and move (170,820) give distanceX 70 and distanceY 20,
                // so the drag is taken unless it began on a ViewPager that is past page 0. A
                // leftward drag gives a negative distanceX and never qualifies.
                int distanceX = moveX - downX;
                int distanceY = moveY - downY;
                if (distanceX > 50 && Math.abs(distanceY) < 50) {
                    if (isTouchOnView(viewPager, downX, downY) && viewPager != null) {
                        // Any page other than 0 defers to the superclass, so the pager can page
                        // back; on page 0 there is nothing to its left, and the swipe closes the
                        // screen instead.
                        if (viewPager != null && viewPager.getCurrentItem() != 0) {
                            return super.onInterceptTouchEvent(ev);
                        } else {
                            return true;
                        }
                    } else {
                        return true;
                    }
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Stores the parent and size only when the bounds changed.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (changed) {
            parentView = (ViewGroup) getParent();
            viewWidth = getWidth();
            viewHeight = getHeight();
        }

    }


    /**
     * Reached when no child consumed the touch or after an intercept.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Uses the down point recorded in onInterceptTouchEvent, which runs first for the
                // same ACTION_DOWN.
                boolean isTouchPassView = isTouchOnPassView();
                if (debug) {
                    System.out.println("tag-n debug 6-23 onTouchEvent isTouchPassView " + isTouchPassView);
                }
                return !isTouchPassView;// 触点在放行的View上时不消费事件
            case MotionEvent.ACTION_MOVE:
                moveX = (int) event.getRawX();
                moveY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:

                // Finishing needs more than 130 px to the right with under 130 px vertical drift,
                // e.g. 131 right and 20 down; a drag that intercepted at 60 px but stops short of
                // 131 finishes nothing.
                if (moveX - downX > 130 && Math.abs(moveY - downY) < 130) {

                    boolean isTouchPassView2 = isTouchOnPassView();
                    if (debug) {
                        System.out.println("tag-n debug 6-23 onTouchEvent isTouchPassView " + isTouchPassView2);
                    }
                    if (isTouchPassView2) {
                        return false;
                    }

                    if (slidingFinishListener != null) {
                        // Tells the listener whether the swipe began on the ViewPager; a missing
                        // listener makes the gesture a no-op.
                        slidingFinishListener.onSlidingFinish(isTouchOnView(viewPager, downX, downY));
                    }
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    public void setOnSlidingFinish(SlidingFinishListener slidingFinishListener) {
        this.slidingFinishListener = slidingFinishListener;
    }

    /**
     * Null is ignored, so once set the pager cannot be cleared through this setter.
     */
    public void setViewPager(ViewPager viewPager) {
        if (viewPager != null) {
            this.viewPager = viewPager;
        }
    }

    /**
     * Null is ignored; duplicates are kept and must each be removed.
     */
    public void setPassView(View view) {
        if (view != null) {
            passViews.add(view);
        }
    }

    /**
     * isMoving receives whether the down point lay on the ViewPager.
     */
    public interface SlidingFinishListener {
        void onSlidingFinish(boolean isMoving);
    }
}

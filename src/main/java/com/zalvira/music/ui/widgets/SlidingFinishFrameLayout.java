/*
 * Swipe-to-finish container for a downward drag. onInterceptTouchEvent records the raw down point,
 * ignores gestures that start on pass views, and takes over after more than 50 px of downward
 * travel with under 50 px sideways. A ViewPager started on keeps the drag only while it shows page
 * 1. onTouchEvent confirms the swipe on ACTION_UP and calls SlidingFinishListener. The constructor
 * also subscribes to sticky IndexedItem events on the default EventBus to keep stickyFlag current;
 * unregisterEventBus releases that subscription.
 */
package com.zalvira.music.ui.widgets;

import app.event.IndexedItem;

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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SlidingFinishFrameLayout extends FrameLayout {
    public int viewWidth;
    public int viewHeight;
    /**
     * Raw screen coordinates of the touch-down and the latest move; the down case resets the move
     * point, so a tap gives zero travel.
     */
    public int downX;
    public int downY;
    public int moveX;
    public int moveY;
    public ViewGroup parentView;
    public ViewPager viewPager;
    /**
     * Views whose area exempts a gesture that starts there, matched against the down point only.
     */
    public List<View> passViews = new ArrayList<>();
    public SlidingFinishListener slidingFinishListener;
    public int touchSlop;
    public boolean debug = false;
    /**
     * Updated by onEvent from IndexedItem events; the intercept test below decides on the page
     * index alone.
     */
    public boolean stickyFlag = false;

    public SlidingFinishFrameLayout(Context context) {
        this(context, null);
    }

    public SlidingFinishFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingFinishFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        registerEventBus();
    }

    /**
     * Inclusive on-screen bounds from position and measured size; null is never a hit, so an unset
     * ViewPager leaves every drag to this layout.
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
            System.out.println("tag-n debug Sliding    downX   ---  " + downX);
            System.out.println("tag-n debug Sliding    downY   ---  " + downY);
            System.out.println("tag-n debug Sliding    vRect.top   ---  " + top);
            System.out.println("tag-n debug Sliding    vRect.bottom    ---  " + bottom);
            System.out.println("tag-n debug Sliding    vRect.left    ---  " + left);
            System.out.println("tag-n debug Sliding    vRect.right    ---  " + right);
            System.out.println("tag-n debug Sliding    isTouch     --   " + isTouch);
        }

        return isTouch;
    }

    /**
     * First pass view containing the stored down point wins; with none registered the result is
     * false.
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

    /**
     * Guarded so a repeat call does not register the same subscriber twice.
     */
    public final void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Removes one occurrence; a view added twice needs two removals.
     */
    public void removePassView(View view) {
        if (view != null) {
            passViews.remove(view);
        }
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Sticky delivery hands over the latest IndexedItem as soon as the constructor registers.
     * Count 31 is expected to carry a Boolean payload and a null one fails on unboxing; any other
     * count clears the flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(IndexedItem indexedItem) {
        if (indexedItem.getCount() == 31) {
            stickyFlag = (boolean) indexedItem.getPayload();
        } else {
            stickyFlag = false;
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Unmasked action values, so secondary-pointer events reach neither case.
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
                // Example: down (400,600) and move (420,680) give 80 px down and 20 px sideways,
                // so the gesture is intercepted and the child that had it gets ACTION_CANCEL.
                // Upward drags never qualify.
                if ((moveY - downY > 50 && Math.abs(moveX - downX) < 50)) {
                    if (isTouchOnView(viewPager, downX, downY) && viewPager != null) {
                        // On page 1 the superclass result applies and the pager keeps the drag;
                        // any other page lets this layout take it.
                        if (viewPager != null && viewPager.getCurrentItem() == 1) {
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
     * Parent and size are refreshed only when the bounds changed.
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
     * Returning true on ACTION_DOWN, reached when no child consumed it, keeps the later MOVE and
     * UP events coming here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                moveX = (int) event.getRawX();
                moveY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:

                // Finishing needs more than 130 px of downward travel with under 130 px sideways
                // drift. moveX/moveY hold the last MOVE seen, or the down point if there was none.
                if (moveY - downY > 130 && Math.abs(moveX - downX) < 130) {
                    // Rechecked with the down point, so a swipe begun on a pass view is dropped
                    // even if it was intercepted.
                    boolean isTouchPassView2 = isTouchOnPassView();

                    if (isTouchPassView2) {
                        return false;
                    }

                    if (slidingFinishListener != null) {
                        // Reports whether the swipe began on the ViewPager; without a listener
                        // nothing happens.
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

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Null is ignored; duplicates are allowed.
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

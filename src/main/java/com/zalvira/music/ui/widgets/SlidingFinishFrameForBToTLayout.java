/*
 * Watches touches on their way to child views and reports an upward swipe to a listener, so a
 * screen can close itself. onInterceptTouchEvent records the touch-down in raw screen coordinates
 * and lets touches that start on a registered pass view go through. It takes over the stream once
 * the finger has moved more than 50 px up with under 50 px of sideways drift; onTouchEvent then
 * applies a larger threshold on ACTION_UP and calls SlidingFinishListener. A ViewPager set with
 * setViewPager keeps upward drags while it shows page 1 and stickyFlag is true. stickyFlag comes
 * from sticky EventBus IndexedItem events; the constructor registers on the default bus, which
 * holds this view until unregisterEventBus is called.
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

public class SlidingFinishFrameForBToTLayout extends FrameLayout {

    /**
     * Refreshed in onLayout only when the layout has changed, together with parentView.
     */
    public int viewWidth;
    public int viewHeight;

    /**
     * Raw screen coordinates of the touch-down, which isTouchOnView compares with
     * getLocationOnScreen bounds, so both are in screen space; moveX/moveY hold the latest point
     * and are reset to the down point on each ACTION_DOWN.
     */
    public int downX;
    public int downY;
    public int moveX;
    public int moveY;

    public ViewGroup parentView;

    public ViewPager viewPager;

    /**
     * Views that exempt a gesture whose down point lies inside them; the check always uses the
     * down point, never the current one.
     */
    public List<View> passViews = new ArrayList<>();

    public SlidingFinishListener slidingFinishListener;
    public int touchSlop;

    /**
     * When true, each hit test prints its bounds and result to standard output, on every
     * ACTION_DOWN and MOVE that reaches the test.
     */
    public boolean debug = true;
    /**
     * Written only by onEvent; read in onInterceptTouchEvent to let the ViewPager keep upward
     * drags on page 1.
     */
    public boolean stickyFlag = false;

    public SlidingFinishFrameForBToTLayout(Context context) {
        this(context,null);
    }

    public SlidingFinishFrameForBToTLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SlidingFinishFrameForBToTLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        registerEventBus();
    }

    /**
     * Bounds come from the on-screen position plus the measured size, and every edge is inclusive:
     * a view at top 200 and 600 px high spans 200..800, so downY 800 counts as a hit. A null view
     * is never a hit, so an unset ViewPager never matches.
     */
    public final boolean isTouchOnView(View view , int downX ,int downY) {
        if (view == null ) {
            return false;
        }

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();

        boolean isTouch = (downY >= top && downY <= bottom && downX >= left && downX <= right);
        if( debug ){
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
     * Stops at the first pass view that contains the stored down point; an empty list gives false.
     * It only gives a meaningful answer after ACTION_DOWN has set downX/downY.
     */
    public final boolean isTouchOnPassView() {
        boolean isTouchPassView = false;
        for (int i = 0 ;i < passViews.size();i++) {
            View view = passViews.get(i);
            if (isTouchOnView(view , downX , downY)) {
                isTouchPassView = true;
                break;
            }
        }
        return isTouchPassView;
    }

    /**
     * The isRegistered check keeps a second call from registering this subscriber twice, which
     * EventBus would reject.
     */
    public final void registerEventBus(){
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * List.remove drops only the first matching entry, so a view added twice stays exempt until it
     * is removed twice.
     */
    public void removePassView(View view) {
        if (view != null) {
            passViews.remove(view);
        }
    }

    /**
     * Safe to call repeatedly; after this, new IndexedItem events no longer change stickyFlag.
     */
    public final void unregisterEventBus(){
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Because the subscription is sticky, the last posted IndexedItem is delivered on
     * registration, so a new layout starts with the current flag. Count 31 must carry a Boolean
     * payload, and a null payload fails on unboxing; any other count resets the flag to false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onEvent(IndexedItem indexedItem){
        if(indexedItem.getCount()==31){
            stickyFlag = (boolean) indexedItem.getPayload();
        }else {
            stickyFlag = false;
        }
    }



    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // getAction is compared without masking, so a second finger's pointer events match neither
        // case and go to the superclass.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                // Resetting the move point means an ACTION_UP with no MOVE in between gives zero
                // travel and cannot finish.
                moveX = downX;
                moveY = downY;

                if (isTouchOnPassView()) return false;// 触点在放行的View上时不拦截

                break;
            case MotionEvent.ACTION_MOVE:
                moveX = (int) ev.getRawX();
                moveY = (int) ev.getRawY();
                System.out.println("tag-n onInterceptTouchEvent   MotionEvent.ACTION_MOVE-------" + (-(moveY - downY) > 50
                        && Math.abs(moveX - downX) < 50));
                // Example: down at (500,1000) and move to (520,930) gives 70 px up and 20 px
                // sideways, so the gesture is intercepted; returning true sends ACTION_CANCEL to
                // the child that had the touch.
                if ((-(moveY - downY) > 50 && Math.abs(moveX - downX) < 50)) {

                    // 上滑起点在ViewPager上时，视第二页和stickyFlag决定是否交给ViewPager处理
                    if (isTouchOnView(viewPager , downX , downY) &&  viewPager != null ) {
                        // Only page 1 with stickyFlag set falls through to the superclass result
                        // and leaves the drag to the pager; any other page, or the flag being
                        // false, takes the gesture here.
                        if ( viewPager != null && viewPager.getCurrentItem() == 1  && stickyFlag) {
                            return  super.onInterceptTouchEvent(ev);
                        } else {
                            return true;
                        }
                    } else {
                        return true;
                    }
                }
                break;
        }
        // Below the threshold the superclass result applies, so children keep getting the events.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Captures the parent and size only when bounds changed, so these fields stay at zero until
     * the first changed layout.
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
     * Only reached when no child consumed the touch, or after an intercept. Returning true on
     * ACTION_DOWN keeps the rest of the stream coming here.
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
                System.out.println("tag-n debug onTouchEvent     MotionEvent.ACTION_UP-------" +
                        (-(moveY - downY) > 130
                                && Math.abs(moveX - downX) < 130));
                // Finishing needs more travel than intercepting: more than 130 px up with under
                // 130 px sideways. moveX/moveY hold the last MOVE seen by either method, or the
                // down point if there was none.
                if (-(moveY - downY) > 130 && Math.abs(moveX - downX) < 130) {



                    // Uses the stored down point, so a swipe that started on a pass view never
                    // finishes, wherever it ends.
                    if(isTouchOnPassView()) {
                        return false;
                    }

                    if (slidingFinishListener != null) {
                        // Passes whether the swipe began on the ViewPager, which is false when no
                        // pager is set. Without a listener the gesture is ignored.
                        slidingFinishListener.onSlidingFinish(isTouchOnView(viewPager , downX , downY));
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
     * A null view is ignored; the same view can be added more than once.
     */
    public void setPassView(View view) {
        if (view != null) {
            passViews.add(view);
        }
    }

    /**
     * Called at most once per gesture, on ACTION_UP; isMoving receives whether the down point lay
     * on the ViewPager.
     */
    public interface SlidingFinishListener {
        void onSlidingFinish(boolean isMoving);
    }
}

/*
 * A ViewPager meant to sit inside another scrolling parent, deciding per touch whether the parent
 * may take the gesture. On down it blocks parent interception, on move it keeps the block only
 * while this pager can still page in the swipe's direction, and on up it releases the parent when
 * at most one page remains from the current one. Exceptions thrown by ViewPager's own touch
 * handling are printed and the event is reported as unconsumed.
 */
package com.zalvira.music.ui.widgets;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.zalvira.music.sdk.HibyMusicSdk;

public class ChildViewPager extends ViewPager {
    public boolean isIntercepting = false;
    public Point downPoint = new Point();
    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The adapter's item count is used as the page count. With 3 pages on item 1, a left swipe
     * passes (3−1=2>1) and so does a right swipe (item ≠ 0).
     */
    public final boolean canScrollDirection(int downX, MotionEvent event) {
        // A null adapter counts as zero pages, so a left swipe never passes.
        int childCount = getAdapter() == null ? 0 : getAdapter().getCount();
        int currentItem = getCurrentItem();
        float x = event.getX() - downX;
        // 向左滑动
        if(x < 0){
            // 001
            if(childCount - currentItem > 1){
                return true;
            }
        // 向右滑动
        } else if(x > 0){
            // 100
            if(currentItem != 0){
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no child views on the first item there is nothing to page, so the event is reported
        // as unhandled.
        if(getCurrentItem() == 0 && getChildCount() == 0){
            return false;
        }
        // Unlike canScrollDirection, this count is of attached child views, not adapter pages.
        int childCount = getChildCount();
        int currentItem = getCurrentItem();
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            // Only x is stored; the move check compares against it, so a move with zero horizontal
            // offset counts as no direction and releases the parent.
            downPoint.x = (int) ev.getX();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if(ev.getAction() == MotionEvent.ACTION_MOVE){
            if(canScrollDirection(downPoint.x, ev)){// 100、001
                getParent().requestDisallowInterceptTouchEvent(true);
            }else{//010
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        if(ev.getAction() == MotionEvent.ACTION_UP){
            // 只剩下1个fragment时,让外面的ViewPager拦截
            // 即001
            if(childCount - currentItem <= 1){
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }

        ev.getAction();
        try{
            return super.dispatchTouchEvent(ev);
        }catch (Exception e){
            HibyMusicSdk.printStackTrace(e);
        }
        return false;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try{
            return super.onInterceptTouchEvent(ev);
        }catch (IllegalArgumentException e){
            HibyMusicSdk.printStackTrace(e);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(getCurrentItem() == 0 && getChildCount() == 0) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        }catch (Exception e){
            HibyMusicSdk.printStackTrace(e);
        }
        return false;
    }

}

package com.zalvira.music.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Frame that takes over an activity's content: swiping the content to the right by a third of the
 * width closes the activity, a shorter swipe springs back.
 */
public class SwipeRightFrameLayout extends FrameLayout {
    private Activity mActivity;
    private View mContentView;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mSwiping = false;

    public SwipeRightFrameLayout(Context context) {
        this(context, null);
    }

    public SwipeRightFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRightFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Moves the activity's content view into this frame and puts the frame in its place.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        mContentView = content;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    mSwiping = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mContentView == null) {
            return super.onTouchEvent(ev);
        }
        float dx = Math.max(0, ev.getX() - mDownX);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (!mSwiping && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    mSwiping = true;
                }
                if (mSwiping) {
                    mContentView.setTranslationX(dx);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping && dx > getWidth() / 3f && mActivity != null) {
                    mActivity.finish();
                } else {
                    mContentView.setTranslationX(0);
                }
                mSwiping = false;
                return true;
            default:
                return true;
        }
    }
}

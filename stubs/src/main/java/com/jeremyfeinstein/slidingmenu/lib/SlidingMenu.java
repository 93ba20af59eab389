// Stand-in for SlidingMenu (the library is not published): a container with the menu behind and the
// content above; showing the menu moves the content aside by the menu's width. It opens and closes
// through its calls (no drag gestures).
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    public final CustomViewAbove mViewAbove;
    private final FrameLayout mViewBehind;
    private final View mShadow;
    private final List<View> mIgnoredViews = new ArrayList<>();
    private int mMode = LEFT;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private int mBehindWidth = -1;
    private int mBehindOffset;
    private float mFadeDegree;
    private boolean mMenuShowing;

    public SlidingMenu(Context context) {
        super(context);
        mViewBehind = new FrameLayout(context);
        mViewAbove = new CustomViewAbove(context);
        mShadow = new View(context);
        addView(mViewBehind, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mViewAbove, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mViewAbove.addView(mShadow, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
        mViewBehind.setVisibility(View.INVISIBLE);
    }

    public void setMode(int mode) {
        mMode = mode;
        applyLayout();
    }

    public void setTouchModeAbove(int touchMode) {
        mTouchModeAbove = touchMode;
    }

    public void setShadowWidthRes(int resId) {
        mShadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
        mShadow.requestLayout();
    }

    public void setShadowDrawable(int resId) {
        mShadow.setBackgroundResource(resId);
    }

    public void setFadeDegree(float degree) {
        mFadeDegree = degree;
    }

    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getResources().getDimensionPixelSize(resId);
        mBehindWidth = -1;
        applyLayout();
    }

    public void setBehindWidth(int width) {
        mBehindWidth = width;
        applyLayout();
    }

    public void setMenu(View menu) {
        mViewBehind.removeAllViews();
        mViewBehind.addView(menu, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Puts this menu in place of the activity's content (SLIDING_CONTENT) or of its whole window. */
    public void attachToActivity(Activity activity, int slideStyle, boolean actionbarOverlay) {
        ViewGroup host = slideStyle == SLIDING_WINDOW ? (ViewGroup) activity.getWindow().getDecorView()
                : (ViewGroup) activity.findViewById(android.R.id.content);
        List<View> children = new ArrayList<>();
        for (int i = 0; i < host.getChildCount(); i++) {
            children.add(host.getChildAt(i));
        }
        host.removeAllViews();
        for (View child : children) {
            mViewAbove.addView(child, 0, child.getLayoutParams());
        }
        host.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void addIgnoredView(View view) {
        if (!mIgnoredViews.contains(view)) {
            mIgnoredViews.add(view);
        }
    }

    public void removeIgnoredView(View view) {
        mIgnoredViews.remove(view);
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    public void showMenu() {
        mMenuShowing = true;
        applyLayout();
    }

    public void showContent() {
        mMenuShowing = false;
        applyLayout();
    }

    public void toggle() {
        if (mMenuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    private int behindWidth() {
        return mBehindWidth >= 0 ? mBehindWidth : Math.max(getWidth() - mBehindOffset, 0);
    }

    private void applyLayout() {
        LayoutParams behind = (LayoutParams) mViewBehind.getLayoutParams();
        behind.width = mBehindWidth >= 0 ? mBehindWidth : ViewGroup.LayoutParams.MATCH_PARENT;
        behind.gravity = mMode == RIGHT ? Gravity.END : Gravity.START;
        mViewBehind.setLayoutParams(behind);
        LayoutParams shadow = (LayoutParams) mShadow.getLayoutParams();
        shadow.gravity = mMode == RIGHT ? Gravity.END : Gravity.START;
        mShadow.setLayoutParams(shadow);
        // the shadow lies beside the content, out of view while the menu is closed
        mShadow.setVisibility(mMenuShowing ? View.VISIBLE : View.INVISIBLE);
        mViewBehind.setVisibility(mMenuShowing ? View.VISIBLE : View.INVISIBLE);
        mViewBehind.setAlpha(mMenuShowing ? 1f : 1f - mFadeDegree);
        mViewAbove.setTranslationX(mMenuShowing ? (mMode == RIGHT ? -behindWidth() : behindWidth()) : 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyLayout();
    }
}

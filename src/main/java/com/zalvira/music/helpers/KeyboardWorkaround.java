package com.zalvira.music.helpers;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Keeps the input fields of a screen drawn under a translucent status bar above the soft keyboard:
 * such a window does not resize for the keyboard, so the content is shrunk to the part of the
 * window that stays visible, and grown back when the keyboard closes.
 */
public class KeyboardWorkaround {
    private final View mChildOfContent;
    private final ViewGroup.LayoutParams mLayoutParams;
    private int mUsableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new KeyboardWorkaround(activity);
    }

    private KeyboardWorkaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mLayoutParams = mChildOfContent.getLayoutParams();
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::resizeChildOfContent);
    }

    private void resizeChildOfContent() {
        Rect visible = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(visible);
        int usableHeight = visible.bottom;
        if (usableHeight == mUsableHeightPrevious) {
            return;
        }
        int fullHeight = mChildOfContent.getRootView().getHeight();
        // More than a quarter of the window hidden means the keyboard is up.
        if (fullHeight - usableHeight > fullHeight / 4) {
            mLayoutParams.height = usableHeight;
        } else {
            mLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        mChildOfContent.requestLayout();
        mUsableHeightPrevious = usableHeight;
    }
}

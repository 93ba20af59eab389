// Stand-in for SlidingMenu's content layer (the library is not published): holds the activity's
// content above the menu. It keeps the height that the app measures for each page; this stand-in
// opens the menu only through its calls, not by dragging, so nothing reads it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.util.SparseIntArray;
import android.widget.FrameLayout;

public class CustomViewAbove extends FrameLayout {
    private final SparseIntArray mPageHeights = new SparseIntArray();

    public CustomViewAbove(Context context) {
        super(context);
    }

    public void measureHSviewHeight(int page, int height) {
        mPageHeights.put(page, height);
    }
}

/*
 * A ScrollView that forwards each scroll-position change to one optional listener, passing itself
 * along with the new and old horizontal and vertical offsets.
 */
package com.zalvira.music.onlinesource.tidal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class SupportLowScrollview extends ScrollView {

    public OnScrollChangedListener onScrollChangedListener;

    public SupportLowScrollview(Context context) {
        this(context, null);
    }

    public SupportLowScrollview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SupportLowScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so the view's own scroll handling is done before the listener
        // sees the new offsets. When no listener is set, the change is simply not reported.
        super.onScrollChanged(l, t, oldl, oldt);
        if(onScrollChangedListener != null) {
            onScrollChangedListener.onScrolled(this, l, t, oldl, oldt);
        }
    }

    public void setOnScrollChanged(OnScrollChangedListener onScrollChanged) {
        onScrollChangedListener = onScrollChanged;
    }

    public interface OnScrollChangedListener {
        void onScrolled(View scrollView, int scrollX, int scrollY, int oldx, int oldy);
    }
}

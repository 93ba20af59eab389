package com.zalvira.music.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that hands each scroll change to its listener (the equalizer page's bars).
 */
public class MyHofizontalScrollView extends HorizontalScrollView {

    public interface OnScrollViewListener {
        void onScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    public OnScrollViewListener onScrollViewListener;

    public MyHofizontalScrollView(Context context) {
        super(context);
    }

    public MyHofizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHofizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollViewListener(OnScrollViewListener listener) {
        this.onScrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollViewListener != null) {
            onScrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}

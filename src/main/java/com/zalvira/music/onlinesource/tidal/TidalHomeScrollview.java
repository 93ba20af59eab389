/*
 * A horizontal scroll view that tells callers it can scroll horizontally in either direction,
 * whatever its content width, so touch handling treats it as scrollable even when its content
 * fits.
 */
package com.zalvira.music.onlinesource.tidal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class TidalHomeScrollview extends HorizontalScrollView {
    /**
     * Public touch start coordinates, initialised to zero and not read within this class.
     */
    public float startX = 0;
    public float startY = 0;
    public TidalHomeScrollview(Context context) {
        super(context);
    }

    public TidalHomeScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TidalHomeScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return true; // 始终允许水平滚动
    }
}

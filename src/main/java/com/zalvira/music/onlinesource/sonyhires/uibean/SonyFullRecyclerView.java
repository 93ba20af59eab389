/*
 * Extends IndexableRecyclerView so that it measures to the full height of all its items, since the
 * parent's height limit is replaced during measuring.
 */
package com.zalvira.music.onlinesource.sonyhires.uibean;

import android.content.Context;
import android.util.AttributeSet;

import com.zalvira.music.ui.widgets.indexable.IndexableRecyclerView;

import androidx.annotation.Nullable;

public class SonyFullRecyclerView extends IndexableRecyclerView {

    public SonyFullRecyclerView(Context context) {
        super(context);
    }

    public SonyFullRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SonyFullRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Measure with a very large AT_MOST height so every item gets laid out
    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size must fit in the remaining
        // 30; shifting MAX_VALUE right by two keeps it in range.
        super.onMeasure(widthSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}

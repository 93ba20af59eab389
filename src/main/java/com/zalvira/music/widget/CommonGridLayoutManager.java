/*
 * Lays out a grid exactly as GridLayoutManager does, except that any Exception thrown while laying
 * out children is caught and printed rather than crashing the app; all three constructors simply
 * forward to the superclass.
 */
package com.zalvira.music.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CommonGridLayoutManager extends GridLayoutManager {
    public CommonGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CommonGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public CommonGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}

package com.zalvira.music.ui.widgets.indexable;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView with an index bar (IndexScroller) that shows while fast scroll is enabled.
 */
public class IndexableRecyclerView extends RecyclerView implements IndexScroller.ScrollTarget {
    private boolean mFastScrollEnabled = false;
    private final IndexScroller mScroller;

    public IndexableRecyclerView(Context context) {
        this(context, null);
    }

    public IndexableRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new IndexScroller(this, this);
    }

    public void setFastScrollEnabled(boolean enabled) {
        mFastScrollEnabled = enabled;
        invalidate();
    }

    public boolean isFastScrollEnabled() {
        return mFastScrollEnabled;
    }

    public IndexScroller getIndexScroller() {
        return mScroller;
    }

    public void setSelection(int position) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof SectionIndexer) {
            mScroller.setSectionIndexer((SectionIndexer) adapter);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (mFastScrollEnabled) {
            mScroller.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mFastScrollEnabled && mScroller.onTouchEvent(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mFastScrollEnabled && mScroller.onTouchEvent(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void scrollToIndexPosition(int position) {
        setSelection(position);
    }
}

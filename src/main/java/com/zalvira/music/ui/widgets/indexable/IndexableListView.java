package com.zalvira.music.ui.widgets.indexable;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * ListView with an index bar (IndexScroller) that shows while fast scroll is enabled; the adapter,
 * when it is a SectionIndexer, gives the sections.
 */
public class IndexableListView extends ListView implements IndexScroller.ScrollTarget {
    private boolean mIndexEnabled = false;
    private IndexScroller mScroller;

    public IndexableListView(Context context) {
        super(context);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public IndexScroller getIndexScroller() {
        if (mScroller == null) {
            mScroller = new IndexScroller(this, this);
        }
        return mScroller;
    }

    @Override
    public boolean isFastScrollEnabled() {
        return mIndexEnabled;
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        mIndexEnabled = enabled;
        invalidate();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof SectionIndexer) {
            getIndexScroller().setSectionIndexer((SectionIndexer) adapter);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (mIndexEnabled) {
            getIndexScroller().draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mIndexEnabled && getIndexScroller().onTouchEvent(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mIndexEnabled && getIndexScroller().onTouchEvent(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void scrollToIndexPosition(int position) {
        setSelection(position);
    }
}

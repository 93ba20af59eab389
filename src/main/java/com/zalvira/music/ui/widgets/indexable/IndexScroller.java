package com.zalvira.music.ui.widgets.indexable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SectionIndexer;

/**
 * Index bar drawn along the right edge of a list: touching or dragging over a section letter
 * scrolls the list to that section's first position, as the section indexer gives it.
 */
public class IndexScroller {

    interface ScrollTarget {
        void scrollToIndexPosition(int position);
    }

    private final View mView;
    private final ScrollTarget mTarget;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mBarWidth;
    private SectionIndexer mIndexer;
    private Object[] mSections;
    private boolean mIndexing = false;

    IndexScroller(View view, ScrollTarget target) {
        mView = view;
        mTarget = target;
        float density = view.getResources().getDisplayMetrics().density;
        mBarWidth = 20 * density;
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(11 * view.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setSectionIndexer(SectionIndexer indexer) {
        mIndexer = indexer;
        mSections = indexer == null ? null : indexer.getSections();
        mView.invalidate();
    }

    public SectionIndexer getSectionIndexer() {
        return mIndexer;
    }

    void draw(Canvas canvas) {
        if (mSections == null || mSections.length == 0) {
            return;
        }
        float cellHeight = (float) mView.getHeight() / mSections.length;
        float x = mView.getWidth() - mBarWidth / 2;
        for (int i = 0; i < mSections.length; i++) {
            canvas.drawText(String.valueOf(mSections[i]), x, cellHeight * i + (cellHeight + mPaint.getTextSize()) / 2, mPaint);
        }
    }

    /**
     * True when the event belongs to the index bar and has been handled.
     */
    boolean onTouchEvent(MotionEvent ev) {
        if (mSections == null || mSections.length == 0) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (ev.getX() < mView.getWidth() - mBarWidth) {
                    return false;
                }
                mIndexing = true;
                scrollTo(ev.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mIndexing) {
                    scrollTo(ev.getY());
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIndexing) {
                    mIndexing = false;
                    return true;
                }
                return false;
            default:
                return mIndexing;
        }
    }

    private void scrollTo(float y) {
        int section = (int) (y * mSections.length / Math.max(1, mView.getHeight()));
        section = Math.max(0, Math.min(mSections.length - 1, section));
        int position = mIndexer.getPositionForSection(section);
        if (position >= 0) {
            mTarget.scrollToIndexPosition(position);
        }
    }
}

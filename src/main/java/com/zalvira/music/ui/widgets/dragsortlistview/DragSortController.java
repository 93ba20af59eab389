package com.zalvira.music.ui.widgets.dragsortlistview;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch listener of a DragSortListView that starts drags from the drag handle view of an item
 * (on touch, on a drag of the finger or on a long press) and removes an item when its remove view
 * is clicked.
 */
public class DragSortController implements View.OnTouchListener {
    public static final int ON_DOWN = 0;
    public static final int ON_DRAG = 1;
    public static final int ON_LONG_PRESS = 2;

    public static final int CLICK_REMOVE = 0;
    public static final int FLING_REMOVE = 1;

    private final DragSortListView mListView;
    private int mDragHandleId;
    private int mClickRemoveId;
    private boolean mSortEnabled = true;
    private boolean mRemoveEnabled = false;
    private int mDragInitMode = ON_DOWN;
    private int mRemoveMode = FLING_REMOVE;

    private final int mTouchSlop;
    private int mHitPos = -1;
    private int mRemoveHitPos = -1;
    private int mSlidePos = -1;
    private int mDownX;
    private int mDownY;
    private final Runnable mLongPress = new Runnable() {
        @Override
        public void run() {
            if (mHitPos != -1) {
                mListView.startDrag(mHitPos, mDownY);
            }
        }
    };

    public DragSortController(DragSortListView listView) {
        mListView = listView;
        mTouchSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
    }

    public void setDragHandleId(int id) {
        mDragHandleId = id;
    }

    public void setClickRemoveId(int id) {
        mClickRemoveId = id;
    }

    public void setSortEnabled(boolean enabled) {
        mSortEnabled = enabled;
    }

    public boolean isSortEnabled() {
        return mSortEnabled;
    }

    public void setRemoveEnabled(boolean enabled) {
        mRemoveEnabled = enabled;
    }

    public boolean isRemoveEnabled() {
        return mRemoveEnabled;
    }

    public void setDragInitMode(int mode) {
        mDragInitMode = mode;
    }

    public void setRemoveMode(int mode) {
        mRemoveMode = mode;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (mListView.isDragging()) {
            return mListView.onDragTouchEvent(ev);
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                // With FLING_REMOVE, sliding an item sideways by a third of the list's width removes it.
                mSlidePos = mRemoveEnabled && mRemoveMode == FLING_REMOVE ? mListView.pointToPosition(x, y) : -1;
                mHitPos = mSortEnabled && mListView.isDragEnabled() ? viewIdHitPosition(x, y, mDragHandleId) : -1;
                mRemoveHitPos = mRemoveEnabled && mRemoveMode == CLICK_REMOVE ? viewIdHitPosition(x, y, mClickRemoveId) : -1;
                if (mHitPos != -1) {
                    if (mDragInitMode == ON_DOWN) {
                        return mListView.startDrag(mHitPos, y);
                    } else if (mDragInitMode == ON_LONG_PRESS) {
                        mListView.postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mSlidePos != -1 && Math.abs(x - mDownX) > mListView.getWidth() / 3 && Math.abs(x - mDownX) > Math.abs(y - mDownY)) {
                    int pos = mSlidePos;
                    mSlidePos = -1;
                    mHitPos = -1;
                    mListView.removeCallbacks(mLongPress);
                    mListView.removeItem(pos);
                    return true;
                }
                if (Math.abs(x - mDownX) > mTouchSlop || Math.abs(y - mDownY) > mTouchSlop) {
                    mListView.removeCallbacks(mLongPress);
                    mRemoveHitPos = -1;
                    if (mHitPos != -1 && mDragInitMode == ON_DRAG) {
                        int pos = mHitPos;
                        mHitPos = -1;
                        return mListView.startDrag(pos, mDownY);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                mListView.removeCallbacks(mLongPress);
                if (mRemoveHitPos != -1 && mRemoveHitPos == viewIdHitPosition(x, y, mClickRemoveId)) {
                    mListView.removeItem(mRemoveHitPos);
                    mRemoveHitPos = -1;
                    return true;
                }
                mHitPos = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                mListView.removeCallbacks(mLongPress);
                mHitPos = -1;
                mRemoveHitPos = -1;
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Adapter position of the item whose view with the given id (the whole item for 0) is under
     * the point, or -1.
     */
    public int viewIdHitPosition(int x, int y, int id) {
        int touchPos = mListView.pointToPosition(x, y);
        if (touchPos == DragSortListView.INVALID_POSITION) {
            return -1;
        }
        View item = mListView.getChildAt(touchPos - mListView.getFirstVisiblePosition());
        if (item == null) {
            return -1;
        }
        View target = id == 0 ? item : item.findViewById(id);
        if (target == null || target.getVisibility() != View.VISIBLE) {
            return -1;
        }
        Rect rect = new Rect(0, 0, target.getWidth(), target.getHeight());
        View v = target;
        while (v != null && v != mListView) {
            rect.offset(v.getLeft(), v.getTop());
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return rect.contains(x, y) ? touchPos : -1;
    }
}

package com.zalvira.music.ui.widgets.dragsortlistview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * ListView whose items can be dragged to a new place and removed. The controller set with
 * setFloatViewManager (also the list's touch listener) decides when a drag starts; while an item
 * is dragged a copy of it follows the finger, and on release the drop listener hears the move.
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    private DropListener mDropListener;
    private RemoveListener mRemoveListener;
    private DragSortController mFloatViewManager;
    private boolean mDragEnabled = true;
    private boolean mDeleteEnabled = true;

    private int mSrcPos = -1;
    private View mSrcView;
    private Bitmap mFloatBitmap;
    private int mFloatY;
    private int mTouchOffsetY;
    private final Paint mFloatPaint = new Paint();

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragSortListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDropListener(DropListener listener) {
        mDropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        mRemoveListener = listener;
    }

    public void setFloatViewManager(DragSortController manager) {
        mFloatViewManager = manager;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
        if (!enabled) {
            stopDrag();
        }
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    /**
     * While false, removeItem leaves the list as it is.
     */
    public void setEnableDeleteItem(boolean enabled) {
        mDeleteEnabled = enabled;
    }

    public boolean isDragging() {
        return mSrcPos != -1;
    }

    /**
     * Starts dragging the item at the adapter position; touchY is the finger's y in this view.
     * False when dragging is off, a drag is running or the item is not on screen.
     */
    public boolean startDrag(int position, int touchY) {
        if (!mDragEnabled || isDragging() || mDropListener == null) {
            return false;
        }
        View item = getChildAt(position - getFirstVisiblePosition());
        if (item == null || item.getWidth() <= 0 || item.getHeight() <= 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
        item.draw(new Canvas(bitmap));
        mFloatBitmap = bitmap;
        mFloatPaint.setAlpha(180);
        mSrcPos = position;
        mSrcView = item;
        mTouchOffsetY = touchY - item.getTop();
        mFloatY = item.getTop();
        item.setVisibility(View.INVISIBLE);
        getParent().requestDisallowInterceptTouchEvent(true);
        invalidate();
        return true;
    }

    /**
     * Removes the item at the adapter position through the remove listener.
     */
    public void removeItem(int which) {
        if (mDeleteEnabled && mRemoveListener != null) {
            mRemoveListener.remove(which);
        }
    }

    /**
     * Moves the floating item and drops it on release. True while a drag is running.
     */
    boolean onDragTouchEvent(MotionEvent ev) {
        if (!isDragging()) {
            return false;
        }
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                mFloatY = y - mTouchOffsetY;
                int edge = getHeight() / 8;
                if (y < edge) {
                    smoothScrollBy(-edge / 2, 50);
                } else if (y > getHeight() - edge) {
                    smoothScrollBy(edge / 2, 50);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                int to = pointToPosition(getWidth() / 2, Math.max(0, Math.min(getHeight() - 1, y)));
                if (to == INVALID_POSITION) {
                    to = y < 0 ? getFirstVisiblePosition() : getCount() - 1;
                    for (int i = 0; y >= 0 && i < getChildCount(); i++) {
                        if (y < getChildAt(i).getTop()) {
                            to = getFirstVisiblePosition() + i;
                            break;
                        }
                    }
                }
                int from = mSrcPos;
                stopDrag();
                if (to != from && to >= 0 && mDropListener != null) {
                    mDropListener.drop(from, to);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
            default:
                break;
        }
        return true;
    }

    private void stopDrag() {
        if (mSrcView != null) {
            mSrcView.setVisibility(View.VISIBLE);
        }
        mSrcView = null;
        mSrcPos = -1;
        if (mFloatBitmap != null) {
            mFloatBitmap.recycle();
            mFloatBitmap = null;
        }
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isDragging() || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isDragging()) {
            return onDragTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mFloatBitmap != null) {
            canvas.drawBitmap(mFloatBitmap, 0, mFloatY, mFloatPaint);
        }
    }
}

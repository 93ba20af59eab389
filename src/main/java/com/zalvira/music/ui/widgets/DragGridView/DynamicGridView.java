package com.zalvira.music.ui.widgets.DragGridView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * GridView whose items can be reordered by dragging while it is in edit mode. The adapter
 * (a DynamicGridAdapterInterface) moves the items; the listeners hear the start of a drag, each
 * move, the drop and the changes of edit mode.
 */
public class DynamicGridView extends GridView {

    public interface DragListener {
        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    public interface OnDropListener {
        void onActionDrop();
    }

    public interface OnEditModeChangeListener {
        void onEditModeChanged(boolean inEditMode);
    }

    private DragListener mDragListener;
    private OnDropListener mDropListener;
    private OnEditModeChangeListener mEditModeChangeListener;
    private boolean mEditMode = false;
    private int mDragPosition = INVALID_POSITION;

    public DynamicGridView(Context context) {
        super(context);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnDragListener(DragListener listener) {
        mDragListener = listener;
    }

    public void setOnDropListener(OnDropListener listener) {
        mDropListener = listener;
    }

    public void setOnEditModeChangeListener(OnEditModeChangeListener listener) {
        mEditModeChangeListener = listener;
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    /**
     * Enters edit mode and starts dragging the item at the position (none for INVALID_POSITION).
     */
    public void startEditMode(int position) {
        if (!mEditMode) {
            mEditMode = true;
            if (mEditModeChangeListener != null) {
                mEditModeChangeListener.onEditModeChanged(true);
            }
        }
        startDrag(position);
    }

    public void stopEditMode() {
        mDragPosition = INVALID_POSITION;
        if (mEditMode) {
            mEditMode = false;
            if (mEditModeChangeListener != null) {
                mEditModeChangeListener.onEditModeChanged(false);
            }
        }
    }

    private DynamicGridAdapterInterface getDynamicAdapter() {
        ListAdapter adapter = getAdapter();
        return adapter instanceof DynamicGridAdapterInterface ? (DynamicGridAdapterInterface) adapter : null;
    }

    private void startDrag(int position) {
        DynamicGridAdapterInterface adapter = getDynamicAdapter();
        if (position == INVALID_POSITION || adapter == null || !adapter.canReorder(position)) {
            return;
        }
        mDragPosition = position;
        getParent().requestDisallowInterceptTouchEvent(true);
        if (mDragListener != null) {
            mDragListener.onDragStarted(position);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mEditMode) {
            return super.onTouchEvent(ev);
        }
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mDragPosition == INVALID_POSITION) {
                    startDrag(position);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                DynamicGridAdapterInterface adapter = getDynamicAdapter();
                if (mDragPosition != INVALID_POSITION && position != INVALID_POSITION && position != mDragPosition
                        && adapter != null && adapter.canReorder(position)) {
                    adapter.reorderItems(mDragPosition, position);
                    if (mDragListener != null) {
                        mDragListener.onDragPositionsChanged(mDragPosition, position);
                    }
                    mDragPosition = position;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragPosition != INVALID_POSITION) {
                    mDragPosition = INVALID_POSITION;
                    if (mDropListener != null) {
                        mDropListener.onActionDrop();
                    }
                }
                break;
            default:
                break;
        }
        return mDragPosition != INVALID_POSITION || super.onTouchEvent(ev);
    }
}

/*
 * RecyclerView for key-driven lists that turns off item animations and scales vertical fling speed
 * by flingScale. Key-down events go through handleKeyNavigation(), which gives DPAD_DOWN without
 * modifiers its own handling. On the last item it scrolls to the end and lets
 * KeyNavigationListener.onBottomReached() decide whether the key is consumed. Elsewhere it scrolls
 * ahead and may consume the key, depending on the view a downward focus search finds. Other keys,
 * and cases not settled there, fall back to RecyclerView's default dispatch.
 */
package com.zalvira.music.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;

public class HIbyTvRecyclerView extends RecyclerView {
    /**
     * Multiplies vertical fling velocity in fling(); 1.0 leaves it unchanged and 0.5 halves it.
     */
    public double flingScale = 1.0;
    public boolean stateFlag = false;
    public boolean scrollFlag = false;
    /**
     * Optional; when set, its onBottomReached() result is returned for DPAD_DOWN on the last item.
     */
    public KeyNavigationListener keyListener;

    public interface KeyNavigationListener {
        boolean onBottomReached();
        boolean onTopReached();
    }

    public HIbyTvRecyclerView(Context context) {
        super(context);
    }

    /**
     * Only the constructors taking attributes turn off the item animator.
     */
    public HIbyTvRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        disableItemAnimator();
    }

    public HIbyTvRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        disableItemAnimator();
    }

    private void disableItemAnimator() {
        // 禁用 ItemAnimator
        setItemAnimator(null);
    }

    /**
     * Rounds to the nearest pixel: 800 dp at density 1.5 gives 1200 + 0.5, cast to 1200.
     */
    public final int dipToPx(Context context,float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            return handleKeyNavigation(event);
        }
        return super.dispatchKeyEvent(event);
    }
    /**
     * Any path that does not return early ends in RecyclerView's default dispatch; with no focused
     * child it goes there directly.
     */
    public boolean handleKeyNavigation(KeyEvent event) {
        int keyCode = event.getKeyCode();
        View focus = getFocusedChild();

        int tempPosition;
        int focusingPosition = 0;
        int LENGTH = 0;

        LayoutManager manager = getLayoutManager();
        if (focus != null) {
            focusingPosition = manager.getPosition(focus);
            int position = focusingPosition;
            LENGTH = manager.getItemCount();

            int columnCount = 1; // 网格列数为1

            // With one column, tempPosition equals the item count and focusingPosition becomes the
            // index plus one, except at index 0, so they match only on the last item. Example: 5
            // items with focus at index 4 give 5 and 5, at index 2 give 3 and 5; a single item
            // gives 1 and 1.
            if (LENGTH != 1) {
                tempPosition = (int) (Math.ceil((double) (LENGTH - 1) / columnCount) + 1);
                if (focusingPosition != 0) {
                    focusingPosition = focusingPosition + 1;
                }
            } else {
                tempPosition = (int) (Math.ceil((double) LENGTH / columnCount));
                focusingPosition = focusingPosition + 1;
            }

            if (event.hasNoModifiers()) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // On the last item, without a listener the event continues to the default
                        // dispatch after the scroll starts.
                        if (focusingPosition == tempPosition) {
                            smoothScrollToPosition(LENGTH - 1);
                            if (keyListener != null) {
                                return keyListener.onBottomReached();
                            }
                        } else {
                            int nextPosition = position + 1;
                            if (nextPosition < LENGTH) {
                                // Scrolls ahead only when the focused child's top is below 700 px.
                                if (focus.getTop() > 700) {
                                    smoothScrollToPosition(nextPosition);
                                }
                            }
                            View nextFocusView = focus.focusSearch(View.FOCUS_DOWN);
                            if (nextFocusView != null) {
                                // A next view that draws or is dirty consumes the key without the
                                // default dispatch. A clean, non-drawing one below 800 dp also
                                // consumes it; otherwise the list scrolls by the focused child's
                                // top and the default dispatch follows.
                                if (nextFocusView.willNotDraw() && !nextFocusView.isDirty()) {
                                    if (nextFocusView.getTop() > dipToPx(getContext(),800)) {
                                        return true;
                                    }
                                    if (nextPosition < LENGTH) {
                                        this.smoothScrollBy(0, focus.getTop());
                                    }
                                } else {
                                    return true;
                                }
                            }
                        }
                        break;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }
    @Override
    public int getChildDrawingOrder(int childCount, int i) {
        return super.getChildDrawingOrder(childCount, i);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling(velocityX, (int) (velocityY * flingScale));
    }
}

/*
 * Adds paging at both ends to a pull-to-refresh layout wrapping a RecyclerView whose layout
 * manager is a LinearLayoutManager. Touch events record the drag's start and current Y. A load in
 * one direction starts when the first or last item is visible, the drag is longer than the touch
 * slop, no load is running, and a set HasMoreChecker reports more data. The same check runs on
 * finger lift and on every scroll reported by an internal listener. That listener is added to the
 * RecyclerView alongside any others and forwards events to registered listeners and one external
 * listener. The loading flag stays true until a caller passes false to setFooterView or
 * setHeaderView.
 */
package com.zalvira.music.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvira.music.sydavik.utils.LogPlus;

import java.util.ArrayList;
import java.util.List;

public class SwipeRefreshWithLoadMoreView2 extends SwipeRefreshLayout {
    /**
     * Y of the down event in view pixels, reset to 0 on finger lift with moveY.
     */
    public int downY ;
    public int moveY ;
    /**
     * Minimum pull distance, in pixels, from the platform's scaled touch slop.
     */
    public int touchSlop;
    /**
     * Blocks every new load in either direction until setFooterView or setHeaderView passes false.
     */
    public boolean loading = false;
    public RecyclerView recyclerView;
    public LoadMoreListener loadMoreListener;
    public LoadPrevListener loadPrevListener;
    public HasMoreChecker hasMoreChecker;
    /**
     * Get each scroll event after the internal paging check. Adding keeps entries unique by
     * equals.
     */
    public List<RecyclerView.OnScrollListener> scrollListeners = new ArrayList<>();
    public RecyclerView.OnScrollListener externalScrollListener;
    public SwipeRefreshWithLoadMoreView2(Context context) {
        this(context, (AttributeSet)null);
    }

    public SwipeRefreshWithLoadMoreView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Sets loading before calling the listener, so scroll events raised during the call cannot
     * start another load. With no listener set, nothing happens.
     */
    public final void loadPrev() {
        LogPlus.d("###loadPrev");
        if(null != this.loadPrevListener) {
            this.setHeaderView(true);
            this.loadPrevListener.onLoadPrev();
        }
    }

    public void setLoadingMoreTips(String tips) {
        // This variant has no footer view to update.
    }

    private void loadMore() {
        if(null != this.loadMoreListener) {
            this.setFooterView(true);
            this.loadMoreListener.onLoadMore();
        }
    }


    /**
     * Example: down at 500 and now at 460 with a slop of 24 gives 40 >= 24, so true.
     */
    public final boolean isPulledUpEnough() {
        return this.downY - this.moveY >= this.touchSlop;
    }

    public final boolean isPulledDownEnough() {
        return this.moveY - this.downY >= this.touchSlop;
    }

    /**
     * False unless the layout manager is a LinearLayoutManager or a subclass of it. Any other
     * manager disables load-prev entirely.
     */
    public final boolean isAtFirstItem() {
        return  recyclerView != null &&  recyclerView.getAdapter() != null && recyclerView.getLayoutManager()  instanceof LinearLayoutManager &&  ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0;
    }

    /**
     * With an empty adapter both sides are -1, so an empty list counts as being at its last item.
     */
    public final boolean isAtLastItem() {
        return recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getLayoutManager()  instanceof LinearLayoutManager && ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1;
    }

    /**
     * A missing checker makes this false instead of blocking paging by exception. The checker is
     * asked last, only after the cheaper tests pass.
     */
    public final boolean canLoadMore() {
        return  isAtLastItem() && !loading && isPulledUpEnough() && hasMoreChecker != null
                && hasMoreChecker.hasNext();
    }

    public final boolean canLoadPrev() {
        return  isAtFirstItem() && !loading && isPulledDownEnough() && hasMoreChecker != null
                && hasMoreChecker.hasPrevious();
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (!scrollListeners.contains(listener))
            scrollListeners.add(listener);
    }

    public void removeOnScrollListener(RecyclerView.OnScrollListener listener) {
        scrollListeners.remove(listener);
    }

    /**
     * Passes 0 for both deltas, so forwarded listeners cannot read the real scroll distance from
     * this call.
     */
    public final void notifyScrolled(RecyclerView recyclerView) {
        for (RecyclerView.OnScrollListener listener : scrollListeners) {
            if (listener != null) {
                listener.onScrolled(recyclerView, 0, 0);
            }
        }
        if (externalScrollListener != null) {
            externalScrollListener.onScrolled(recyclerView, 0, 0);
        }
    }

    /**
     * Null entries are skipped, and the external listener runs after all registered ones.
     */
    public final void notifyScrollStateChanged(RecyclerView recyclerView, int scrollState) {
        for (RecyclerView.OnScrollListener listener : scrollListeners) {
            if (listener != null) {
                listener.onScrollStateChanged(recyclerView, scrollState);
            }
        }
        if (externalScrollListener != null) {
            externalScrollListener.onScrollStateChanged(recyclerView, scrollState);
        }
    }

    /**
     * Action codes 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE. Every event still
     * reaches the superclass, so pull-to-refresh keeps working.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch(ev.getAction()) {
            case 0:
                this.downY = (int)ev.getY();
                this.moveY = (int)ev.getY();
                break;
            case 1:
                // Load-more is tried first. With a positive slop, an upward and a downward pull
                // cannot both pass, so at most one load starts.
                if (canLoadMore()) {
                    loadMore();
                } else if(canLoadPrev()) {
                    this.loadPrev();
                }
                // Zeroing both values leaves no pull distance for scroll callbacks that arrive
                // after the finger lifts.
                this.downY = 0;
                this.moveY = 0;
                break;
            case 2:
                this.moveY = (int)ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Looks for the RecyclerView after each layout until one is found, then stops.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if(this.recyclerView == null) {
            this.getRecyclerView();
        }

    }

    /**
     * Uses only a RecyclerView as the first child. The listener is added, not set, so listeners
     * attached to the RecyclerView directly keep receiving events.
     */
    private void getRecyclerView() {
        if(this.getChildCount() > 0) {
            View childView = this.getChildAt(0);
            if (childView instanceof RecyclerView) {
                this.recyclerView = (RecyclerView)childView;
                this.recyclerView.addOnScrollListener(internalScrollListener);
            }
        }

    }

    /**
     * One instance is held so the same object is the one added to the RecyclerView.
     */
    public final RecyclerView.OnScrollListener internalScrollListener =
            new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    notifyScrollStateChanged(recyclerView, newState);
                }

                // Checks both directions on every scroll with the current drag values. The first
                // load sets loading, which blocks the second within the same callback.
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (canLoadMore()) {
                        loadMore();
                    }
                    if(canLoadPrev()) {
                        loadPrev();
                    }
                    notifyScrolled(recyclerView);
                }
            };

    /**
     * Only stores the listener; it is not added to the RecyclerView.
     */
    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        this.externalScrollListener = listener;
    }

    public interface LoadPrevListener {
        void onLoadPrev();
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public interface HasMoreChecker {
        boolean hasNext();
        boolean hasPrevious();
    }

    public void setFooterView(boolean loading) {
        this.loading = loading;
    }

    /**
     * Shares its flag with setFooterView. Either call with false re-enables loading in both
     * directions.
     */
    public void setHeaderView(boolean loading) {
        this.loading = loading;
    }

    public void setHasMore(HasMoreChecker hasMoreChecker) {
        this.hasMoreChecker = hasMoreChecker;
    }

    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setOnLoadPrevListener(LoadPrevListener loadPrevListener) {
        this.loadPrevListener = loadPrevListener;
    }
}

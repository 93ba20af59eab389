/*
 * Adds paging at both ends to a pull-to-refresh layout that wraps a ListView. Touch events record
 * where a drag started and where the finger is now. A load in one direction starts when four
 * things hold: the list shows its last row (or its first), the drag is longer than the system
 * touch slop, no load is running, and the HasMoreChecker reports more data. The matching listener
 * is then called and the shared loading flag is set. The check runs on finger lift and on every
 * scroll callback. The first child becomes the list during layout, and this class becomes its
 * scroll listener, forwarding each event to registered listeners and one external listener. The
 * loading flag stays true until a caller passes false to setFooterView or setHeaderView.
 */
package com.zalvira.music.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.utils.LogPlus;

import java.util.ArrayList;
import java.util.List;

public class SwipeRefreshWithLoadMoreView extends SwipeRefreshLayout implements AbsListView.OnScrollListener {
    /**
     * Y of the current gesture's down event in view pixels. It is reset to 0 on finger lift,
     * together with moveY.
     */
    public int downY ;
    /**
     * Y of the latest move event. Comparing it with downY gives the pull distance and its
     * direction.
     */
    public int moveY ;
    /**
     * Minimum pull distance, in pixels, that counts as a paging drag.
     */
    public int touchSlop;
    /**
     * Set true when a load starts. While true it blocks any further load in either direction, and
     * only setFooterView or setHeaderView clear it.
     */
    public boolean loading = false;
    public ListView listView;
    public LoadMoreListener loadMoreListener;
    public LoadPrevListener loadPrevListener;
    public HasMoreChecker hasMoreChecker;
    /**
     * Receive every scroll event the list reports to this view. addOnScrollListener keeps entries
     * unique by equals.
     */
    public List<AbsListView.OnScrollListener> scrollListeners = new ArrayList<>();
    /**
     * A single extra listener called after those in scrollListeners. setOnScrollListener replaces
     * it rather than adding another.
     */
    public AbsListView.OnScrollListener externalScrollListener;
    public View headerView;
    public View footerView;
    public SwipeRefreshWithLoadMoreView(Context context) {
        this(context, (AttributeSet)null);
    }

    public SwipeRefreshWithLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();


        // Both views are inflated from the same layout with no parent, so this class attaches
        // neither to the hierarchy. Only footerView's text is touched, by setLoadingMoreTips.
        this.headerView= LayoutInflater.from(context).inflate(R.layout.item_list_footer, (ViewGroup)null);
        this.footerView= LayoutInflater.from(context).inflate(R.layout.item_list_footer, (ViewGroup)null);
    }

    /**
     * Sets the loading flag before calling the listener. A scroll event raised while the listener
     * runs then finds loading true and cannot start a second load. With no listener set, nothing
     * changes.
     */
    private void loadPrev() {
        LogPlus.d("###loadPrev");
        if(null != this.loadPrevListener) {
            this.setHeaderView(true);
            this.loadPrevListener.onLoadPrev();
        }
    }

    private void loadMore() {
        if(null != this.loadMoreListener) {
            this.setFooterView(true);
            this.loadMoreListener.onLoadMore();
        }
    }


    /**
     * True when the finger moved up by at least the slop. Example: down at 500 and now at 460 with
     * a slop of 24 gives 40 >= 24, so true.
     */
    private boolean isPulledUpEnough() {
        return this.downY - this.moveY >= this.touchSlop;
    }

    /**
     * Mirror of isPulledUpEnough for downward drags. Down at 100 and now at 130 with a slop of 24
     * gives 30 >= 24.
     */
    private boolean isPulledDownEnough() {
        return this.moveY - this.downY >= this.touchSlop;
    }

    private boolean isListAtTop() {
        return  listView != null &&  listView.getAdapter() != null &&  listView.getFirstVisiblePosition() == 0;
    }

    /**
     * With an empty adapter, the last visible position is -1, which equals 0 - 1, so an empty list
     * counts as being at the bottom.
     */
    private boolean isListAtBottom() {
        return listView != null && listView.getAdapter() != null && listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1;
    }

    /**
     * The checker is asked only after the position, flag and distance tests pass, so it must be
     * set before a qualifying pull reaches this point.
     */
    private boolean canLoadMore() {
        return  isListAtBottom() && !loading && isPulledUpEnough() && hasMoreChecker.hasNext();
    }

    private boolean canLoadPrev() {
        return  isListAtTop() && !loading && isPulledDownEnough() && hasMoreChecker.hasPrevious();
    }

    /**
     * Adding a listener already in the list does nothing. Removal goes by equals as well.
     */
    public void addOnScrollListener(AbsListView.OnScrollListener listener) {
        if (!scrollListeners.contains(listener))
            scrollListeners.add(listener);
    }

    public void removeOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListeners.remove(listener);
    }

    /**
     * Null entries are skipped, and the external listener always runs last, after every registered
     * one.
     */
    public final void dispatchScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                int totalItemCount) {
        for (AbsListView.OnScrollListener listener : scrollListeners) {
            if (listener != null) {
                listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
        if (externalScrollListener != null) {
            externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public final void dispatchScrollStateChanged(AbsListView view, int scrollState) {
        for (AbsListView.OnScrollListener listener : scrollListeners) {
            if (listener != null) {
                listener.onScrollStateChanged(view, scrollState);
            }
        }
        if (externalScrollListener != null) {
            externalScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Tracks the gesture and then passes every event to the superclass, returning its result, so
     * the refresh gesture keeps working. Action codes 0, 1 and 2 are ACTION_DOWN, ACTION_UP and
     * ACTION_MOVE.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch(ev.getAction()) {
            case 0:
                this.downY = (int)ev.getY();
                this.moveY = (int)ev.getY();
                break;
            case 1:
                // Load-more is tried first. If the list shows both its first and last rows, the
                // direction of the pull decides, because with a positive slop an upward and a
                // downward pull cannot both pass.
                if (canLoadMore()) {
                    loadMore();
                } else if(canLoadPrev()) {
                    this.loadPrev();
                }
                // Clearing both values makes the pull distance 0 between gestures, so scroll
                // callbacks from a fling after lift cannot trigger a load.
                this.downY = 0;
                this.moveY = 0;
                break;
            case 2:
                this.moveY = (int)ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The list is looked up after each layout only while listView is still null. Once found, it is
     * kept.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if(this.listView == null) {
            this.getListView();
        }

    }

    /**
     * Only a ListView as the first child is used. Setting this view as its OnScrollListener
     * replaces any listener set on the list directly, so other code receives scroll events by
     * registering here.
     */
    private void getListView() {
        if(this.getChildCount() > 0) {
            View childView = this.getChildAt(0);
            if (childView instanceof ListView) {
                this.listView = (ListView)childView;
                this.listView.setOnScrollListener(this);
            }
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        dispatchScrollStateChanged(view, scrollState);
    }

    /**
     * Runs the same checks as finger lift, using the current downY and moveY, so a load can start
     * while the finger is still dragging. Both directions are checked, but the first load sets
     * loading and blocks the second.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(this.canLoadMore()) {
            this.loadMore();
        }
        if(this.canLoadPrev()) {
            this.loadPrev();
        }
        dispatchScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    /**
     * Only stores the listener. The list's own listener stays this view.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener externalScrollListener) {
        this.externalScrollListener = externalScrollListener;
    }

    public interface LoadPrevListener {
        void onLoadPrev();
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * Queried on each load check to decide whether data exists after the last row or before the
     * first row.
     */
    public interface HasMoreChecker {
        boolean hasNext();
        boolean hasPrevious();
    }

    /**
     * Writes the same flag as setHeaderView. Passing false after a page arrives allows the next
     * load.
     */
    public void setFooterView(boolean loading) {
        this.loading = loading;
    }

    /**
     * Finds the text view by id on each call, and does nothing if the footer layout lacks it.
     */
    public void setLoadingMoreTips(String tips) {
        if (footerView == null) {
            return;
        }
        TextView tv_content = (TextView) footerView.findViewById(R.id.tv_list_footer_text);
        if (tv_content != null) {
            tv_content.setText(tips);
        }
    }

    public void setHeaderView(boolean loading) {
        this.loading = loading;
    }

    public void setHasMore(HasMoreChecker hasMoreChecker) {
        this.hasMoreChecker = hasMoreChecker;
    }

    public void setOnLoadMoreListener(SwipeRefreshWithLoadMoreView.LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setOnLoadPrevListener(SwipeRefreshWithLoadMoreView.LoadPrevListener loadPrevListener) {
        this.loadPrevListener = loadPrevListener;
    }
}

/*
 * Wires an AbsListView, or the swipe-refresh list view, so that scroll callbacks reach one primary
 * listener and then any number of extra listeners. Image loading through Glide is paused while the
 * list flings and resumed when it is idle or touch-scrolling. limit installs its own listener on
 * the view and replaces whatever listener the view had, so other code must register through
 * setOnScrollListener or addOnScrollListener on this object. showListviewItemCoverWhenScollIdle is
 * a separate pass that walks the visible children and hands each one, with its adapter position,
 * to the registered AbsListViewLimitLoaderImageListener.
 */
package com.zalvira.music.tools;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.ui.view.SwipeRefreshWithLoadMoreView;

import java.util.ArrayList;
import java.util.List;

public class LimitListViewLoadImageTool {

    /**
     * Both fields are overwritten on each call to showListviewItemCoverWhenScollIdle. They record
     * the first visible position and the top pixel offset of the first child.
     */
    int firstVisiblePosition;
    int mFirstItemTop;



    /**
     * Extra listeners, called after mScrollListener and in the order they were registered.
     */
    private List<AbsListView.OnScrollListener> onScrollListenerList = new ArrayList<>();

    private void notifyOnScroll(AbsListView absListView, int i, int i1, int i2) {

        // Listeners must not be added or removed from inside a callback, since changing an
        // ArrayList while its for-each iterator runs throws ConcurrentModificationException.
        for (AbsListView.OnScrollListener onScrollListener : onScrollListenerList) {
            if (onScrollListener != null) {
                onScrollListener.onScroll(absListView, i, i1, i2);
            }

        }
    }

    private void notifyOnScrollStateChanged(AbsListView absListView, int i1) {
        for (AbsListView.OnScrollListener onScrollListener : onScrollListenerList) {
            if (onScrollListener != null) {
                onScrollListener.onScrollStateChanged(absListView, i1);
            }
        }
    }

    /**
     * Registering the same listener (by equals) twice has no effect, so each listener gets each
     * event once.
     */
    public void addOnScrollListener(AbsListView.OnScrollListener absListViewOnScrollListener) {
        if (!onScrollListenerList.contains(absListViewOnScrollListener)) {
            onScrollListenerList.add(absListViewOnScrollListener);
        }
    }

    public interface AbsListViewLimitLoaderImageListener {
        void updateItemCover(int position, View viewGrop);

        void pauseRequests();

        void resumeRequests();
    }

    AbsListViewLimitLoaderImageListener mListener;

    /**
     * The single primary listener. setOnScrollListener replaces it rather than adding to it.
     */
    AbsListView.OnScrollListener mScrollListener;




    /**
     * Calling limit again on the same view replaces the previous anonymous listener, so forwarding
     * still happens once per event.
     */
    public void limit(AbsListView listView, final Context cotnxet) {

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int mVisibleItemCount, int mTotalItemCount) {


                if (null != mScrollListener)
                    mScrollListener.onScroll(absListView, firstVisibleItem, mVisibleItemCount, mTotalItemCount);

                notifyOnScroll(absListView, firstVisibleItem, mVisibleItemCount, mTotalItemCount);
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {


                if (null != mScrollListener)
                    mScrollListener.onScrollStateChanged(absListView, scrollState);

                notifyOnScrollStateChanged(absListView, scrollState);

                // pause image loading while flinging, resume otherwise
                switch (scrollState) {
                    // Idle and touch-scroll both resume loading, and only a fling pauses it. The
                    // application context makes Glide pause or resume its app-level request
                    // manager, not one tied to an activity.
                    case SCROLL_STATE_IDLE:
                    case SCROLL_STATE_TOUCH_SCROLL:
                        Glide.with(cotnxet.getApplicationContext()).resumeRequests();
                        break;
                    case SCROLL_STATE_FLING:
                        Glide.with(cotnxet.getApplicationContext()).pauseRequests();
                        break;
                }
            }
        });
    }





    public void removeOnScrollListener(AbsListView.OnScrollListener absListViewOnScrollListener) {
        onScrollListenerList.remove(absListViewOnScrollListener);
    }

    public void setLimitLoaderImageListener(AbsListViewLimitLoaderImageListener listener) {

        mListener = listener;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mScrollListener = listener;
    }

    /**
     * Visits the visible rows inclusively. For example, with first 10 and last 14 the count is 4
     * and the loop runs i = 0..4, giving positions 10..14 with child index i. On an empty list the
     * last position is normally -1, so the count is -1 and the loop body never runs.
     */
    public void showListviewItemCoverWhenScollIdle(final AbsListView absListView) {

        firstVisiblePosition = absListView.getFirstVisiblePosition();
        final int mVisibleItemCount = absListView.getLastVisiblePosition() - firstVisiblePosition;


        // Child indexes are relative to the first visible row, so index 0 is the top visible
        // child. With no children the offset is recorded as 0.
        if (absListView.getChildAt(0) != null)
            mFirstItemTop = absListView.getChildAt(0).getTop();
        else
            mFirstItemTop = 0;

        for (int i = 0; i < mVisibleItemCount + 1; i++) {
            int position = firstVisiblePosition + i;
            View viewGroup = absListView.getChildAt(i);

            // With no listener set, the loop still runs and the fields are still updated, but
            // nothing is redrawn.
            if (mListener != null) {
                mListener.updateItemCover(position, viewGroup);
            }
        }
    }

    /**
     * Same forwarding order as the AbsListView version. Here each Glide call is wrapped so that
     * any Throwable is logged through the SDK's printStackTrace helper instead of escaping the
     * scroll callback.
     */
    public void limit(SwipeRefreshWithLoadMoreView listView, final Context cotnxet) {

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int mVisibleItemCount, int mTotalItemCount) {


                if (null != mScrollListener)
                    mScrollListener.onScroll(absListView, firstVisibleItem, mVisibleItemCount, mTotalItemCount);

                notifyOnScroll(absListView, firstVisibleItem, mVisibleItemCount, mTotalItemCount);
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {


                if (null != mScrollListener)
                    mScrollListener.onScrollStateChanged(absListView, scrollState);

                notifyOnScrollStateChanged(absListView, scrollState);

                // pause image loading while flinging, resume otherwise
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                    case SCROLL_STATE_TOUCH_SCROLL:
                        try {
                            Glide.with(cotnxet.getApplicationContext()).resumeRequests();
                        } catch (Throwable t) {
                            HibyMusicSdk.printStackTrace(t);
                        }
                        break;
                    case SCROLL_STATE_FLING:
                        try {
                            Glide.with(cotnxet.getApplicationContext()).pauseRequests();
                        } catch (Throwable t) {
                            HibyMusicSdk.printStackTrace(t);
                        }
                        break;
                }
            }
        });
    }


}

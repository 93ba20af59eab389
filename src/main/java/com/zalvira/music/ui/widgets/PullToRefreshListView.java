package com.zalvira.music.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * ListView that asks its listener to refresh when it is pulled down from the top and let go; a
 * spinner above the rows shows until onRefreshComplete.
 */
public class PullToRefreshListView extends ListView {
    /** The tag handed to onRefresh for a pull by the user. */
    public static final int REFRESH_BY_PULL = 0;

    public interface PullToRefreshListener {
        void onRefresh(int tag);
    }

    private PullToRefreshListener mListener;
    private ProgressBar mHeader;
    private boolean mRefreshing = false;
    private float mDownY = -1;
    private final float mPullDistance;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPullDistance = 80 * context.getResources().getDisplayMetrics().density;
        mHeader = new ProgressBar(context);
        mHeader.setVisibility(View.GONE);
        addHeaderView(mHeader, null, false);
    }

    public void setPullToRefreshListener(PullToRefreshListener listener) {
        mListener = listener;
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        mHeader.setVisibility(View.GONE);
    }

    private boolean isAtTop() {
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = isAtTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDownY < 0 && isAtTop()) {
                    mDownY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDownY >= 0 && !mRefreshing && ev.getY() - mDownY > mPullDistance && mListener != null) {
                    mRefreshing = true;
                    mHeader.setVisibility(View.VISIBLE);
                    mListener.onRefresh(REFRESH_BY_PULL);
                }
                mDownY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                mDownY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}

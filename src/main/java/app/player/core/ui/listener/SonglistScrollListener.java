package app.player.core.ui.listener;

import android.widget.AbsListView;

import com.zalvira.music.ui.fragment.NewSonglistFragment;

/**
 * Records the scroll position when the list comes to rest, for setupListView to restore. With no
 * visible child (an empty list) the previous offset is kept.
 */
public class SonglistScrollListener implements AbsListView.OnScrollListener {
    private final NewSonglistFragment fragment;

    public SonglistScrollListener(NewSonglistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            fragment.scrollPosition = NewSonglistFragment.getListView(fragment).getFirstVisiblePosition();
            if (view.getChildAt(0) != null) {
                fragment.scrollOffset = view.getChildAt(0).getTop();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

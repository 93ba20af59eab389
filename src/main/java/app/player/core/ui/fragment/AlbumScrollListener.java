package app.player.core.ui.fragment;

import android.widget.AbsListView;

import com.zalvira.music.ui.adapters.AlbumMediaListAdapter;
import com.zalvira.music.ui.fragment.AlbumPlaylistFragment;

/**
 * Scroll events of the album grid, handed on by the play-positioning view: covers are left at the
 * default image while the grid flings and are loaded once it stops.
 */
public class AlbumScrollListener implements AbsListView.OnScrollListener {
    private final AlbumPlaylistFragment fragment;

    public AlbumScrollListener(AlbumPlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        AlbumMediaListAdapter adapter = AlbumPlaylistFragment.getAdapter(fragment);
        if (adapter == null) {
            return;
        }
        adapter.setmIsScroll(scrollState == SCROLL_STATE_FLING);
        if (scrollState == SCROLL_STATE_IDLE) {
            // Cells drawn with the default cover load theirs when they are drawn again.
            adapter.updataOncetime();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

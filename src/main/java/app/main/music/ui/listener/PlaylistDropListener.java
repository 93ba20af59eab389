package app.main.music.ui.listener;

import com.zalvira.music.ui.fragment.SongPlaylistFragment;
import com.zalvira.music.ui.widgets.dragsortlistview.DragSortListView;

/**
 * A song dropped at a new place in the playlist page: the presenter moves it in the playlist and
 * the list is redrawn in the new order.
 */
public class PlaylistDropListener implements DragSortListView.DropListener {
    private final SongPlaylistFragment fragment;

    public PlaylistDropListener(SongPlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void drop(int from, int to) {
        if (SongPlaylistFragment.getPresenter(fragment) != null) {
            SongPlaylistFragment.getPresenter(fragment).move(from, to);
            fragment.updateUI();
        }
    }
}

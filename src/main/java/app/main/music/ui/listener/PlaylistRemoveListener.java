package app.main.music.ui.listener;

import com.zalvira.music.ui.fragment.SongPlaylistFragment;
import com.zalvira.music.ui.widgets.dragsortlistview.DragSortListView;

/**
 * Swipe-to-remove on the playlist page. Removing is off there (removeEnabled is false), so a
 * remove leaves the playlist as it is.
 */
public class PlaylistRemoveListener implements DragSortListView.RemoveListener {
    private final SongPlaylistFragment fragment;

    public PlaylistRemoveListener(SongPlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void remove(int which) {
    }
}

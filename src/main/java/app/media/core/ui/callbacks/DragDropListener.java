package app.media.core.ui.callbacks;

import com.zalvira.music.ui.fragment.SongDragFragment;
import com.zalvira.music.ui.widgets.dragsortlistview.DragSortListView;

/**
 * Moves the dragged row of the fragment's playlist to where it is dropped, then shows the list in
 * its new order.
 */
public class DragDropListener implements DragSortListView.DropListener {
    private final SongDragFragment fragment;

    public DragDropListener(SongDragFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void drop(int from, int to) {
        if (from == to || fragment.playlist == null) {
            return;
        }
        fragment.playlist.move(from, to);
        SongDragFragment.showPlaylist(fragment, fragment.playlist);
        if (fragment.adapter != null) {
            fragment.adapter.updateData(fragment.playlist);
        }
    }
}

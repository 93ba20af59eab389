package app.media.core.ui.callbacks;

import com.zalvira.music.ui.fragment.SongDragFragment;
import com.zalvira.music.ui.widgets.dragsortlistview.DragSortListView;

/**
 * Takes the row that is swiped or clicked away out of the fragment's playlist and shows the list
 * without it.
 */
public class DragRemoveListener implements DragSortListView.RemoveListener {
    private final SongDragFragment fragment;

    public DragRemoveListener(SongDragFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void remove(int which) {
        if (fragment.playlist == null) {
            return;
        }
        fragment.playlist.remove(which);
        if (fragment.adapter != null) {
            fragment.adapter.updateData(fragment.playlist);
        }
    }
}

package app.media.core.ui.callbacks;

import android.view.View;
import android.widget.AdapterView;

import com.zalvira.music.ui.fragment.SongDragFragment;

/**
 * Takes the long clicks of the drag list in place of the adapter: the press is consumed, so no
 * item click follows it and the drag controller handles the gesture.
 */
public class DragLongClickListener implements AdapterView.OnItemLongClickListener {
    private final SongDragFragment fragment;

    public DragLongClickListener(SongDragFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }
}

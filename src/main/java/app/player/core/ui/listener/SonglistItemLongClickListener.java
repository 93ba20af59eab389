package app.player.core.ui.listener;

import android.view.View;
import android.widget.AdapterView;

import com.zalvira.music.ui.fragment.NewSonglistFragment;

/**
 * The long click is always consumed, so no item click follows it. The presenter only sees it
 * when neither dragging nor sorting is on.
 */
public class SonglistItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final NewSonglistFragment fragment;

    public SonglistItemLongClickListener(NewSonglistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!fragment.dragEnabled && !fragment.sortEnabled) {
            fragment.presenter.onItemLongClick(parent, view, position, id);
        }
        return true;
    }
}

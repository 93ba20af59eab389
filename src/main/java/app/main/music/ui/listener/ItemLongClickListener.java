package app.main.music.ui.listener;

import android.view.View;
import android.widget.AdapterView;

import com.zalvira.music.ui.fragment.SongPlaylistFragment;

/**
 * A long press on a song of the playlist page. While dragging and sorting are on, the press starts
 * a drag and is not handed to the presenter; either way it is consumed, so no item click follows.
 */
public class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final SongPlaylistFragment fragment;

    public ItemLongClickListener(SongPlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.dragEnabled && fragment.sortEnabled) {
            return true;
        }
        SongPlaylistFragment.getPresenter(fragment).onItemLongClick(parent, view, position, id);
        return true;
    }
}

package app.main.music.ui.listener;

import android.view.View;
import android.widget.AdapterView;

import com.zalvira.music.ui.fragment.SongPlaylistFragment;

/**
 * A tap on a song of the playlist page: the presenter plays it, or toggles it in batch mode.
 */
public class ItemClickListener implements AdapterView.OnItemClickListener {
    private final SongPlaylistFragment fragment;

    public ItemClickListener(SongPlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SongPlaylistFragment.getPresenter(fragment).onItemClick(parent, view, position, id);
    }
}

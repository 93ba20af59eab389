package app.player.core.ui.listener;

import android.view.View;

import com.zalvira.music.ui.adapters.SonglistMediaListAdapter;
import com.zalvira.music.ui.fragment.NewSonglistFragment;

/**
 * A playlist row's options button: the presenter shows the option menu (delete among its items)
 * for that row. The presenter is set before any click can arrive.
 */
public class PlaylistDeleteCallback implements SonglistMediaListAdapter.OnClickOptionsListener {
    private final NewSonglistFragment fragment;

    public PlaylistDeleteCallback(NewSonglistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v, int position) {
        fragment.presenter.onClickOptionButton(v, position);
    }
}

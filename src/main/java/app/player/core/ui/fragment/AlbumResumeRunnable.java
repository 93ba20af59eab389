package app.player.core.ui.fragment;

import com.zalvira.music.ui.adapters.AlbumMediaListAdapter;
import com.zalvira.music.ui.fragment.AlbumPlaylistFragment;

/**
 * Run on the UI thread when the album page resumes: redraws the grid so the play state and the
 * clicked cell are current.
 */
public class AlbumResumeRunnable implements Runnable {
    private final AlbumPlaylistFragment fragment;

    public AlbumResumeRunnable(AlbumPlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        AlbumMediaListAdapter adapter = AlbumPlaylistFragment.getAdapter(fragment);
        if (adapter != null) {
            adapter.notifyDataSetChanged(false);
        }
    }
}

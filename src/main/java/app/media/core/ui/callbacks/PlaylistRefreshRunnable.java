package app.media.core.ui.callbacks;

import com.zalvira.music.ui.fragment.SongFragment;

/**
 * Redraws the fragment's song rows on the UI thread when it resumes.
 */
public class PlaylistRefreshRunnable implements Runnable {
    private final SongFragment fragment;

    public PlaylistRefreshRunnable(SongFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}

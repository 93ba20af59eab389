package app.media.core.ui.callbacks;

import com.zalvira.music.R;
import com.zalvira.music.ui.fragment.SongFragment;

/**
 * Shows the fragment's totalCount in its count label, as bindPlaylist does.
 */
public class TotalCountRunnable implements Runnable {
    private final SongFragment fragment;

    public TotalCountRunnable(SongFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.typeNumView != null && fragment.activity != null) {
            fragment.typeNumView.setText(fragment.activity.getResources().getString(R.string.total_, fragment.totalCount));
        }
    }
}

package app.media.core.ui.callbacks;

import android.view.View;

import com.zalvira.music.ui.fragment.SongFragment;

/**
 * The song list's back icon: goes back as the system back key does in the fragment's activity.
 */
public class BackIconClickListener implements View.OnClickListener {
    private final SongFragment fragment;

    public BackIconClickListener(SongFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.onBackPressed();
    }
}

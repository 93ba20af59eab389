package app.player.core.ui.listener;

import android.view.View;

import com.zalvira.music.ui.fragment.NO_songFragment;

/**
 * The scan button of the no-song page: hands the click on to the listener set through
 * setOnClickScanButtonListener, if any.
 */
public class NoSongScanClickListener implements View.OnClickListener {
    private final NO_songFragment fragment;

    public NoSongScanClickListener(NO_songFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.onClickListener != null) {
            fragment.onClickListener.onClick(v);
        }
    }
}

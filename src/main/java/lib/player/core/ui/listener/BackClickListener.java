package lib.player.core.ui.listener;

import android.view.View;

import com.zalvira.music.ui.fragment.FileFragment;

/** The file page's back icon: one folder up. */
public class BackClickListener implements View.OnClickListener {
    private final FileFragment fragment;

    public BackClickListener(FileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.goBack();
    }
}

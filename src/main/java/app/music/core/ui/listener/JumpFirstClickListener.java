package app.music.core.ui.listener;

import android.view.View;

import com.zalvira.music.ui.fragment.ConfigFragment;

/**
 * The config page's jump button; the page gives it no action.
 */
public class JumpFirstClickListener implements View.OnClickListener {
    private final ConfigFragment fragment;

    public JumpFirstClickListener(ConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ConfigFragment.callNoop(fragment);
    }
}

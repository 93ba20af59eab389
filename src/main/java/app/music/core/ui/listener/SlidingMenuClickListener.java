package app.music.core.ui.listener;

import android.view.View;

import com.zalvira.music.ui.fragment.ConfigFragment;

/**
 * The title text of the config page: opens or closes the sliding menu.
 */
public class SlidingMenuClickListener implements View.OnClickListener {
    private final ConfigFragment fragment;

    public SlidingMenuClickListener(ConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (ConfigFragment.getSlidingMenu(fragment) != null) {
            ConfigFragment.getSlidingMenu(fragment).toggle();
        }
    }
}

package app.music.core.ui.listener;

import android.view.View;

import com.zalvira.music.ui.fragment.ConfigFragment;

/**
 * The drop-down arrow of the config page: opens the menu popup under the title row.
 */
public class DropdownArrowClickListener implements View.OnClickListener {
    private final ConfigFragment fragment;

    public DropdownArrowClickListener(ConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ConfigFragment.openTopArrowPopup(fragment, v);
    }
}

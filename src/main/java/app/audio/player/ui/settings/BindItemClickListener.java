package app.audio.player.ui.settings;

import android.view.View;

import com.zalvira.music.ui.fragment.AdavabcedFragment3;
import com.zalvira.music.ui.widgets.AdavabcedItem3;

/**
 * On TV a click anywhere on a switch row flips its switch, while the row is enabled.
 */
public class BindItemClickListener implements View.OnClickListener {
    private final AdavabcedFragment3 fragment;
    private final AdavabcedItem3 item;

    public BindItemClickListener(AdavabcedFragment3 fragment, AdavabcedItem3 item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (item.isEnabled()) {
            item.getCheckBox().setChecked(!item.getCheckBox().isChecked());
        }
    }
}

package app.audio.player.ui.settings;

import android.view.View;

import com.zalvira.music.ui.fragment.AdavabcedFragment3;

/**
 * Declining the UAT tip puts the UAT switch back off.
 */
public class UatCancelListener implements View.OnClickListener {
    private final AdavabcedFragment3 fragment;

    public UatCancelListener(AdavabcedFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AdavabcedFragment3.getUatSwitchItem(fragment).getCheckBox().setChecked(false);
    }
}

package app.audio.player.ui.settings;

import android.view.View;

import com.zalvira.music.ui.fragment.AdavabcedFragment3;

/**
 * Confirming exclusive USB output: the app first asks to be kept out of battery optimization, and
 * the UAC render is enabled once that is settled.
 */
public class ExclusiveUsbConfirmListener implements View.OnClickListener {
    private final AdavabcedFragment3 fragment;

    public ExclusiveUsbConfirmListener(AdavabcedFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AdavabcedFragment3.getExclusiveUsbDialog(fragment).dismiss();
        if (AdavabcedFragment3.checkIgnoringBatteryOptimizations(fragment, fragment.getActivity())) {
            AdavabcedFragment3.runEnableUacAndDisconnect(fragment);
        } else {
            AdavabcedFragment3.runRequestIgnoreBatteryOptimization(fragment, fragment.getActivity());
        }
    }
}

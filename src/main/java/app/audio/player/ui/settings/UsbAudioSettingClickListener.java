package app.audio.player.ui.settings;

import android.content.Intent;
import android.view.View;

import com.zalvira.music.Activity.UsbAudioSettingActivity;
import com.zalvira.music.ui.fragment.AdavabcedFragment3;

/**
 * The advanced settings' USB audio row: opens the USB DAC settings.
 */
public class UsbAudioSettingClickListener implements View.OnClickListener {
    private final AdavabcedFragment3 fragment;

    public UsbAudioSettingClickListener(AdavabcedFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.startActivity(new Intent(fragment.getActivity(), UsbAudioSettingActivity.class));
    }
}

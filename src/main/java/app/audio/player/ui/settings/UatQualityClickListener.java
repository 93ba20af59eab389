package app.audio.player.ui.settings;

import android.content.Intent;
import android.view.View;

import com.zalvira.music.Activity.Activity3.UatQualitySettingActivity;
import com.zalvira.music.ui.fragment.AdavabcedFragment3;

/**
 * The advanced settings' UAT quality row: opens the UAT quality choice.
 */
public class UatQualityClickListener implements View.OnClickListener {
    private final AdavabcedFragment3 fragment;

    public UatQualityClickListener(AdavabcedFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.startActivity(new Intent(fragment.getActivity(), UatQualitySettingActivity.class));
    }
}

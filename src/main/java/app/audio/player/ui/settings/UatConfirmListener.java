package app.audio.player.ui.settings;

import android.view.View;

import com.zalvira.music.sdk.uat.SmartUAT;
import com.zalvira.music.ui.fragment.AdavabcedFragment3;

/**
 * Confirming the UAT tip turns UAT on.
 */
public class UatConfirmListener implements View.OnClickListener {
    private final AdavabcedFragment3 fragment;

    public UatConfirmListener(AdavabcedFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SmartUAT.setUatSwitch(true, fragment.mActivity);
    }
}

package app.audio.player.ui.settings;

import android.content.Intent;
import android.view.View;

import com.zalvira.music.Activity.Activity3.SonyPlayDataActivity;
import com.zalvira.music.ui.fragment.AdavabcedFragment3;

/**
 * The advanced settings' online-play network row: opens the mobile-data choice.
 */
public class OnlineNetworkClickListener implements View.OnClickListener {
    private final AdavabcedFragment3 fragment;

    public OnlineNetworkClickListener(AdavabcedFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.startActivity(new Intent(fragment.getActivity(), SonyPlayDataActivity.class));
    }
}

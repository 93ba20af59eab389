package app.audio.player.ui.settings;

import android.content.Intent;
import android.view.View;

import com.zalvira.music.Activity.Activity3.AutoMatchingActivity;
import com.zalvira.music.ui.fragment.AdavabcedFragment3;

/**
 * The advanced settings' auto-match row: opens the choice of online cover and lyric matching.
 */
public class AutoMatchClickListener implements View.OnClickListener {
    private final AdavabcedFragment3 fragment;

    public AutoMatchClickListener(AdavabcedFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.startActivity(new Intent(fragment.getActivity(), AutoMatchingActivity.class));
    }
}

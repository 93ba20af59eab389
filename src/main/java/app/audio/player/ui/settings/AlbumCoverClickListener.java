package app.audio.player.ui.settings;

import android.content.Intent;
import android.view.View;

import com.zalvira.music.Activity.AlbumCoverShowSettingActivity;
import com.zalvira.music.ui.fragment.AdavabcedFragment3;

/**
 * The advanced settings' cover-style row: opens the cover show settings.
 */
public class AlbumCoverClickListener implements View.OnClickListener {
    private final AdavabcedFragment3 fragment;

    public AlbumCoverClickListener(AdavabcedFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.startActivity(new Intent(fragment.getActivity(), AlbumCoverShowSettingActivity.class));
    }
}

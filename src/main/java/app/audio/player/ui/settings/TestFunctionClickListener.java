package app.audio.player.ui.settings;

import android.content.Intent;
import android.view.View;

import com.zalvira.music.Activity.Activity3.TestingLaboratoryActivity;
import com.zalvira.music.ui.fragment.AdavabcedFragment3;

/**
 * The advanced settings' test-function row: opens the lab options.
 */
public class TestFunctionClickListener implements View.OnClickListener {
    private final AdavabcedFragment3 fragment;

    public TestFunctionClickListener(AdavabcedFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.startActivity(new Intent(fragment.getActivity(), TestingLaboratoryActivity.class));
    }
}

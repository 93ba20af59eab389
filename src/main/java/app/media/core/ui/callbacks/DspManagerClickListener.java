package app.media.core.ui.callbacks;

import android.content.Intent;
import android.view.View;

import com.zalvira.music.Activity.DspManagerActivity;
import com.zalvira.music.ui.fragment.PlugInFragment;

/**
 * The plug-in screen's DSP manager entry: opens the DSP manager.
 */
public class DspManagerClickListener implements View.OnClickListener {
    private final PlugInFragment fragment;

    public DspManagerClickListener(PlugInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), DspManagerActivity.class));
    }
}

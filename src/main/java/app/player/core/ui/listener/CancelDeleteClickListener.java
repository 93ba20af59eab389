package app.player.core.ui.listener;

import android.view.View;

import com.zalvira.music.ui.fragment.DspLocalListFragment;

import app.dialog.CommonDialog;

/**
 * Declines deleting a DSP plugin: only the dialog closes.
 */
public class CancelDeleteClickListener implements View.OnClickListener {
    private final DspLocalListFragment fragment;
    private final CommonDialog dialog;

    public CancelDeleteClickListener(DspLocalListFragment fragment, CommonDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

package app.audio.player.ui.settings;

import android.app.Dialog;
import android.view.View;

import com.zalvira.music.ui.fragment.AdavabcedFragment3;

/**
 * Closes the log send dialog.
 */
public class DialogCancelListener implements View.OnClickListener {
    private final AdavabcedFragment3 fragment;
    private final Dialog dialog;

    public DialogCancelListener(AdavabcedFragment3 fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

package lib.player.core.ui.listener;

import android.view.View;

import app.dialog.CommonDialog;
import com.zalvira.music.ui.fragment.FileFragment;

/** Closes the track list dialog of a container file. */
public class DialogCloseListener implements View.OnClickListener {
    private final CommonDialog dialog;

    public DialogCloseListener(FileFragment.FileItemClickListener listener, CommonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}

package app.audio.player.ui.settings;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.zalvira.music.ui.fragment.AdavabcedFragment3;

/**
 * Back on a confirm dialog acts as its cancel button: the cancel listener runs, if any, and the
 * dialog closes.
 */
public class DialogKeyListener implements DialogInterface.OnKeyListener {
    private final AdavabcedFragment3 fragment;
    private final View.OnClickListener cancelListener;

    public DialogKeyListener(AdavabcedFragment3 fragment, View.OnClickListener cancelListener) {
        this.fragment = fragment;
        this.cancelListener = cancelListener;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (cancelListener != null) {
                cancelListener.onClick(null);
            }
            dialog.dismiss();
            return true;
        }
        return false;
    }
}

package app.audio.player.ui.settings;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zalvira.music.ui.fragment.AdavabcedFragment3;

/**
 * Back on the exclusive USB dialog declines it, like its cancel button: the switch goes back off.
 */
public class ExclusiveUsbKeyListener implements DialogInterface.OnKeyListener {
    private final AdavabcedFragment3 fragment;

    public ExclusiveUsbKeyListener(AdavabcedFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            AdavabcedFragment3.getUsbAudioAccessItem(fragment).getCheckBox().setChecked(false);
            dialog.dismiss();
            return true;
        }
        return false;
    }
}

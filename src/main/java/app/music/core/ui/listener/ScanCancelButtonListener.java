package app.music.core.ui.listener;

import android.view.View;

import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.contentprovider.filescan.IScanFile;
import com.zalvira.music.ui.fragment.ConfigFragment;

/**
 * The scan dialog's cancel button: asks the scanner to stop, or closes the dialog when there is no
 * scanner.
 */
public class ScanCancelButtonListener implements View.OnClickListener {
    private final ConfigFragment fragment;

    public ScanCancelButtonListener(ConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        IScanFile scanFile = ContentProvider.getInstance().getScanFile();
        if (scanFile != null) {
            scanFile.scan_cancel(ConfigFragment.getScanCancelListener(fragment));
        } else {
            ConfigFragment.getScanDialog(fragment).cancel();
        }
    }
}

package app.music.core.ui.listener;

import android.app.Activity;

import com.zalvira.music.sydavik.contentprovider.filescan.IScanFile;
import com.zalvira.music.ui.fragment.ConfigFragment;

import app.dialog.CommonDialog;

/**
 * One answer of the scan-state poll: shows the path and count in the scan dialog, polls again 100 ms
 * later while the scan runs, and once it stops closes the dialog and reports the count a single time.
 */
public class ScanStateCallback implements IScanFile.ScanStateListener {
    private final ConfigFragment fragment;

    public ScanStateCallback(ConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScanState(final String filePath, final int scanCount, final boolean isScan, boolean isSorting,
                            int maxSortProgress, int curSortProgress) {
        final Activity activity = ConfigFragment.getHostActivity(fragment);
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonDialog dialog = ConfigFragment.getScanDialog(fragment);
                if (dialog != null && dialog.isShowing()) {
                    ConfigFragment.getScanNameText(fragment).setText(filePath);
                    ConfigFragment.getScanCountText(fragment).setText("" + scanCount);
                }
                if (isScan) {
                    ConfigFragment.getScanTimer(fragment).schedule(
                            ConfigFragment.setScanTimerTask(fragment, fragment.new ScanTimerTask()), 100);
                    return;
                }
                ConfigFragment.getScanTimer(fragment).cancel();
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (!ConfigFragment.isScanCancelled(fragment)) {
                    ConfigFragment.setScanCancelled(fragment, true);
                    fragment.onScanFinished(scanCount);
                }
            }
        });
    }

    @Override
    public void TimeOut() {
        final Activity activity = ConfigFragment.getHostActivity(fragment);
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ConfigFragment.getScanTimer(fragment).cancel();
                CommonDialog dialog = ConfigFragment.getScanDialog(fragment);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }
}

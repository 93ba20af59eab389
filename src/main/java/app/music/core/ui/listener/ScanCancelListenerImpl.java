package app.music.core.ui.listener;

import android.app.Activity;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.contentprovider.filescan.IScanFile;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.fragment.ConfigFragment;

import app.dialog.CommonDialog;

/**
 * Answers a scan cancel of the config page. On success the dialog stays open with a "canceling" title
 * until the state poll sees the scan stop; on failure or timeout it is closed.
 */
public class ScanCancelListenerImpl implements IScanFile.ScanCancelListener {
    private final ConfigFragment fragment;

    public ScanCancelListenerImpl(ConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancelComplete() {
        final Activity activity = ConfigFragment.getHostActivity(fragment);
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonDialog dialog = ConfigFragment.getScanDialog(fragment);
                if (dialog != null && dialog.isShowing()) {
                    dialog.titleView.setText(activity.getString(R.string.scan_dialog_canceling));
                }
            }
        });
    }

    @Override
    public void onCancelFail() {
        closeDialog(false);
    }

    @Override
    public void onTimeout() {
        closeDialog(true);
    }

    private void closeDialog(final boolean timedOut) {
        final Activity activity = ConfigFragment.getHostActivity(fragment);
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonDialog dialog = ConfigFragment.getScanDialog(fragment);
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
                if (timedOut) {
                    ToastTool.showToast(activity, activity.getResources().getString(R.string.scan_time_out));
                }
            }
        });
    }
}

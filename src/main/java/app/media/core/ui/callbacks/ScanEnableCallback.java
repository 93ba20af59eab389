package app.media.core.ui.callbacks;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalvira.music.Activity.Activity3.ScanAppointActivity;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.contentprovider.filescan.IScanFile;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.fragment.ScanMusic;

/**
 * The scanner's answer to a scan request of the scan settings: scan-all starts the scan and closes the
 * settings, scan-chosen-folders opens the folder choice; a refusal or timeout shows a toast.
 */
public class ScanEnableCallback implements IScanFile.ScanEnableListener {
    private final ScanMusic music;

    public ScanEnableCallback(ScanMusic music) {
        this.music = music;
    }

    @Override
    public void onEnable() {
        Activity activity = music.getActivity();
        if (ScanMusic.isScanEnabled(music)) {
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("scanfileing_broadcast"));
            ScanMusic.getSettingActivity(music).finish();
        } else {
            activity.startActivity(new Intent(activity, ScanAppointActivity.class));
        }
    }

    @Override
    public void onDisable() {
        toast(R.string.sure_cancel_all_scan);
    }

    @Override
    public void onTimeOut() {
        toast(R.string.scan_error_connect);
    }

    private void toast(final int resId) {
        final Activity activity = music.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastTool.showToast(activity, activity.getResources().getString(resId));
            }
        });
    }
}

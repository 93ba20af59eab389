package app.music.core.ui.listener;

import android.app.Activity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.contentprovider.filescan.IScanFile;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.fragment.ConfigFragment;

/**
 * Answers a scan start of the config page: the scan dialog when the scanner is ready, a toast when it
 * fails or times out. The scanner may answer off the main thread, so all is posted to the UI thread.
 */
public class ScanStartListenerImpl implements IScanFile.ScanStartListener {
    private final ConfigFragment fragment;

    public ScanStartListenerImpl(ConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStartReady() {
        ImageLoader.getInstance().resume();
        ConfigFragment.getHostActivity(fragment).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ConfigFragment.openScanDialog(fragment);
            }
        });
    }

    @Override
    public void onStartFail() {
        toast(R.string.unknown_mistake);
    }

    @Override
    public void onTimeOut() {
        toast(R.string.scan_time_out);
    }

    private void toast(final int resId) {
        final Activity activity = ConfigFragment.getHostActivity(fragment);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastTool.showToast(activity, activity.getResources().getString(resId));
            }
        });
    }
}

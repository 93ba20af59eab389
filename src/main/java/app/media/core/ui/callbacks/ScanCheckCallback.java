package app.media.core.ui.callbacks;

import android.content.Intent;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.contentprovider.filescan.IScanFile;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.fragment.ScanMusic;

/**
 * The answer to whether a scan has run, for the "filter folders without songs" box: without a scan
 * the box is reset and a tip shown; with one the option is written and the scan-appoint page told.
 */
public class ScanCheckCallback implements IScanFile.CheckHasScan {
    private final ScanMusic music;
    private final IScanFile scanFile;
    private final boolean isChecked;

    public ScanCheckCallback(ScanMusic music, IScanFile scanFile, boolean isChecked) {
        this.music = music;
        this.scanFile = scanFile;
        this.isChecked = isChecked;
    }

    @Override
    public void onCheckHasScan(boolean has_scan) {
        if (!has_scan) {
            ScanMusic.getHandler(music).post(new Runnable() {
                @Override
                public void run() {
                    ToastTool.showToast(music.getActivity(), music.getActivity().getResources().getString(R.string.set_scan_tip));
                    ScanMusic.getFilterNoSongFileItem(music).getCheckBox().setChecked(false);
                }
            });
        } else {
            scanFile.set_scan_config(IScanFile.ScanConfig.FILTER_NOSONG_FILE, isChecked, ScanMusic.getScanConfigListener(music));
            if (ScanMusic.getIntent(music) == null) {
                music.intent = new Intent(NameString.Scan_appoint);
            }
            music.getActivity().sendBroadcast(ScanMusic.getIntent(music));
        }
    }
}

package app.media.core.ui.callbacks;

import com.zalvira.music.sydavik.contentprovider.filescan.IScanFile;
import com.zalvira.music.ui.widgets.AdavabcedItem;
import com.zalvira.music.ui.fragment.ScanMusic;

/**
 * Replies to reads and writes of the scan options: each one sets its box's enabled and checked state
 * on the fragment's handler thread. The hide flag and options without a box are ignored.
 */
public class ScanConfigCallback implements IScanFile.ScanConfigListener {
    private final ScanMusic music;

    public ScanConfigCallback(ScanMusic music) {
        this.music = music;
    }

    @Override
    public void onScanConfig(final IScanFile.ScanConfig config, final boolean success, final boolean open, boolean enable) {
        ScanMusic.getHandler(music).post(new Runnable() {
            @Override
            public void run() {
                AdavabcedItem item = null;
                switch (config) {
                    case FILTER_NOSONG_FILE:
                        item = ScanMusic.getFilterNoSongFileItem(music);
                        break;
                    case NO_SCAN_SIZE_500K:
                        item = ScanMusic.getNoScanSize500Item(music);
                        break;
                    case NO_SCAN_LENGTH_60S:
                        item = ScanMusic.getNoScanLength60Item(music);
                        break;
                    case CREATE_M3U_PLAYLIST:
                        item = ScanMusic.getCreateM3uPlaylistItem(music);
                        break;
                    default:
                        break;
                }
                if (item != null) {
                    item.setEnabled(success);
                    item.getCheckBox().setChecked(open);
                }
            }
        });
    }
}

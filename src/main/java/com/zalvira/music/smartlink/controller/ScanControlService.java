package com.zalvira.music.smartlink.controller;

import static com.zalvira.music.smartlink.controller.MediaControlService.TYPE_STRING;
import static com.zalvira.music.smartlink.controller.MediaControlService.TYPE_UINT8;
import static com.zalvira.music.smartlink.controller.MediaControlService.send;
import static com.zalvira.music.smartlink.controller.MediaControlService.value;

/**
 * Controller side of the scan service (0xC506): drives the media scan of the linked player. The
 * replies land in the shared ScanInfo and reach the listeners of ControllerModelImpl.
 */
public class ScanControlService {
    static final int SERVICE_SCAN_CONTROL = 50438;

    /** Whether the next scan covers the whole storage; the reply says if the device is ready. */
    public static void setScanMusicFromRemote(boolean scanAll) {
        send(SERVICE_SCAN_CONTROL, 5377, value(TYPE_UINT8, scanAll ? 1 : 0));
    }

    public static void startScanMusicFromRemote(String directory) {
        send(SERVICE_SCAN_CONTROL, 5378, value(TYPE_STRING, directory));
    }

    public static void stopScanMusicFromRemote(String directory) {
        send(SERVICE_SCAN_CONTROL, 5379, value(TYPE_STRING, directory));
    }

    public static void getScanStateFromRemote() {
        send(SERVICE_SCAN_CONTROL, 5380);
    }
}

/*
 * Pairs a scan step code with a source code as public ints; SmartLinkScanFile posts it with
 * FROM_REMOTE when the remote side starts or finishes a scan.
 */
package com.zalvira.music.sydavik.event;

public class ScanEvent {

    public static final int SCAN_START = 0;
    public static final int SCAN_CANCEL = 1;
    public static final int SCAN_END = 2;

    public static final int FROM_REMOTE = 0;
    public static final int FROM_MAIN_ACTIVITY = 1;
    public static final int FROM_SCANPOINT_ACTIVITY = 2;

    public int mScanType;
    public int mComeFrom;

    public ScanEvent(int scanType, int comeFrom) {
        this.mScanType = scanType;
        this.mComeFrom = comeFrom;
    }
}

package com.zalvira.music.smartlink.source;

/**
 * The media scan of a remote player. Result codes follow the server side (ScanCtrlService):
 * 0 means the start or stop worked; the scan state is 0 once the remote no longer scans.
 */
public class ScanInfo {
    private int startResult = -1;
    private int stopResult = -1;
    private int isScanAll;
    private int isReady;
    private String directory;
    private int scanState;
    private int scanCount;
    private String showName;

    /** Forgets the last scan's state, as before any reply. */
    public void reset() {
        startResult = -1;
        stopResult = -1;
        isScanAll = 0;
        isReady = 0;
        directory = null;
        scanState = 0;
        scanCount = 0;
        showName = null;
    }

    public void setStartResult(int startResult) {
        this.startResult = startResult;
    }

    public boolean getStartResult() {
        return startResult == 0;
    }

    public void setStopResult(int stopResult) {
        this.stopResult = stopResult;
    }

    public boolean getStopResult() {
        return stopResult == 0;
    }

    public void setIsScanAll(int isScanAll) {
        this.isScanAll = isScanAll;
    }

    public void setIsReady(int isReady) {
        this.isReady = isReady;
    }

    public boolean getIsReady() {
        return isReady != 0;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public String getDirectory() {
        return directory;
    }

    /** state: 0 when the remote scan is over; count: the songs found so far; dir: where it scans. */
    public void setScanState(int state, int count, String dir) {
        this.scanState = state;
        this.scanCount = count;
        this.showName = dir;
    }

    public boolean getIsFinish() {
        return scanState == 0;
    }

    public int getScanCount() {
        return scanCount;
    }

    public String getShowName() {
        return showName;
    }
}

package com.zalvira.music.sydavik.event;

/**
 * Posted (sticky) with the file a scan is reading; the nested events mark the scan's start and end.
 */
public class OnScanningEvent {
    private String mFilePath;

    public OnScanningEvent(String filePath) {
        this.mFilePath = filePath;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        this.mFilePath = filePath;
    }

    public static class OnScanStartEvent {
    }

    public static class OnScanDoneEvent {
    }
}

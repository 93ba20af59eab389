package com.zalvira.music.smartlink.source;

/** One track of a remote cue or iso file. */
public class BriefTrackInfo {
    private String uuid;
    private int number;
    private String trackName;

    public BriefTrackInfo(String uuid, int number, String trackName) {
        this.uuid = uuid;
        this.number = number;
        this.trackName = trackName;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getNumber() {
        return number;
    }

    public String getTrackName() {
        return trackName;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }
}

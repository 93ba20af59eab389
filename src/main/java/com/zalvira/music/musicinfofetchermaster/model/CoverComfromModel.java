package com.zalvira.music.musicinfofetchermaster.model;

/** A cover found for a song: its address and the site it came from. */
public class CoverComfromModel {

    private String uri;
    private String belong;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getBelong() {
        return belong;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }
}

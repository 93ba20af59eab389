package com.zalvira.music.sydavik.meta.playlist.v2;

/**
 * One playable source of a track: its uri, and extra data the decoder needs (request headers, keys).
 */
public class AudioEntry {
    protected String mUri;
    protected String mExtra;

    public AudioEntry() {
    }

    public AudioEntry(String uri, String extra) {
        this.mUri = uri;
        this.mExtra = extra;
    }

    public String getUri() {
        return mUri;
    }

    public String getExtra() {
        return mExtra;
    }
}

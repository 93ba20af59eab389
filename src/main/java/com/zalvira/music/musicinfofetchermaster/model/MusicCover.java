package com.zalvira.music.musicinfofetchermaster.model;

/** A cover address stored for a song, as the cover table holds it. */
public class MusicCover {

    private int _id;
    private String musicId;
    private String url;

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

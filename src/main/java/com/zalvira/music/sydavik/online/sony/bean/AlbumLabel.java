package com.zalvira.music.sydavik.online.sony.bean;

/**
 * A label badge of an album in streaming mode (Hi-Res, format), with the image that shows it.
 */
public class AlbumLabel {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

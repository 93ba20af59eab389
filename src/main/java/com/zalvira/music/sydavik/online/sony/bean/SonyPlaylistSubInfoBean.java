package com.zalvira.music.sydavik.online.sony.bean;

/**
 * A sub-category of a playlist group.
 */
public class SonyPlaylistSubInfoBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

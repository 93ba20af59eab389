package com.zalvira.music.sydavik.online.sony.bean;

import com.zalvira.music.sydavik.online.SimpleOnlinePlaylistItem;

/**
 * A sub-category of an album group; pid is its group's id.
 */
public class SonyAlbumSubInfoBean extends SimpleOnlinePlaylistItem {
    private String id;
    private String pid;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Holds a named group of album sub-entries and serves them as a playlist. getItem returns the
 * sub-entry at a position and getSize counts the entries, both read straight from the list set
 * through setSubList.
 */
package com.zalvira.music.sydavik.online.sony.bean;

import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;

import java.util.List;

public class SonyAlbumGroupInfoBean extends SimpleOnlinePlaylist {

    private String id;
    private String name;
    private String no;
    private String iconUrl;
    private List<SonyAlbumSubInfoBean> subList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<SonyAlbumSubInfoBean> getSubList() {
        return subList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubList(List<SonyAlbumSubInfoBean> subList) {
        this.subList = subList;
    }

    /**
     * The sub-list must be set, and the position must lie in 0 to getSize()-1, or the list lookup
     * throws.
     */
    @Override
    public OnlineTrack getItem(int position) {
        return getSubList().get(position);
    }

    /**
     * The sub-list must be non-null, since its size is read without a check.
     */
    @Override
    public int getSize() {
        return getSubList().size();
    }

}

package com.zalvira.music.sydavik.online.sony.bean;

import java.util.List;

/**
 * An album category with its groups.
 */
public class SonyAlbumCategoryBean {
    private String id;
    private String name;
    private String iconUrl;
    private List<SonyAlbumGroupInfoBean> groupList;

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

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public List<SonyAlbumGroupInfoBean> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<SonyAlbumGroupInfoBean> groupList) {
        this.groupList = groupList;
    }
}

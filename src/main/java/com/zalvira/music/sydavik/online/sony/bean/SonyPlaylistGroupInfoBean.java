package com.zalvira.music.sydavik.online.sony.bean;

import java.util.List;

/**
 * A group of playlist categories.
 */
public class SonyPlaylistGroupInfoBean {
    private String id;
    private String name;
    private List<SonyPlaylistSubInfoBean> subCategoryList;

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

    public List<SonyPlaylistSubInfoBean> getSubCategoryList() {
        return subCategoryList;
    }

    public void setSubCategoryList(List<SonyPlaylistSubInfoBean> subCategoryList) {
        this.subCategoryList = subCategoryList;
    }
}

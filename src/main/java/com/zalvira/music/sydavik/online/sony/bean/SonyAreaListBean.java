package com.zalvira.music.sydavik.online.sony.bean;

import java.util.List;

/**
 * One page of an area's albums.
 */
public class SonyAreaListBean {
    private List<SonyAreaInfoBean> areaResourceList;

    public List<SonyAreaInfoBean> getAreaResourceList() {
        return areaResourceList;
    }

    public void setAreaResourceList(List<SonyAreaInfoBean> areaResourceList) {
        this.areaResourceList = areaResourceList;
    }
}

/*
 * Holds a title, a page URL, the wid value and a list of SonyVipTypeInfo entries, with no logic
 * beyond get and set.
 */
package com.zalvira.music.online.sony;

import java.util.List;

public class SonyVipData {
    private String pageUrl;
    private List<SonyVipTypeInfo> sonyVipTypeList;
    private String title;
    private String wid;

    public String getPageUrl() {
        return this.pageUrl;
    }

    /**
     * Returns the same list object that was set, so changes to it are shared.
     */
    public List<SonyVipTypeInfo> getSonyVipTypeList() {
        return this.sonyVipTypeList;
    }

    public String getTitle() {
        return this.title;
    }

    public String getWid() {
        return this.wid;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setSonyVipTypeList(List<SonyVipTypeInfo> sonyVipTypeList) {
        this.sonyVipTypeList = sonyVipTypeList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }
}

/*
 * Describes a menu-style setting item whose entries are LinkItem objects, adding that list and a
 * flags string on top of the IntDataDspItem fields.
 */
package com.zalvira.music.DspJsonBean;

import dsp.LinkItem;

import java.util.ArrayList;
import java.util.List;

public class TelroTraSettingMenuListItem extends IntDataDspItem {
    /**
     * The empty default is always replaced by the constructor's argument, which may be null; only
     * setData changes it afterwards.
     */
    List<LinkItem> data = new ArrayList<>();
    String flags;

    public TelroTraSettingMenuListItem(String title, int id, int type , String key, String label, String summary, String hint, int widgetType,int width, List<LinkItem> data, String flags, String currentValue, boolean enable, String tip){
        super(title, id, type , key, label, summary, hint, widgetType, width,currentValue,enable,tip);
        this.data = data;
        this.flags = flags;
    }

    public List<LinkItem> getData() {
        return data;
    }

    public void setData(List<LinkItem> data) {
        this.data = data;
    }

    public String getFlags() {
        return flags;
    }

    public void setFlags(String flags) {
        this.flags = flags;
    }

}

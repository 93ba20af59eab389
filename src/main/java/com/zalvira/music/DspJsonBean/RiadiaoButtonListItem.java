/*
 * Describes a setting item whose choices are RadioButtonInfo entries, adding that list and a flags
 * string to the IntDataDspItem fields the constructor passes up in order.
 */
package com.zalvira.music.DspJsonBean;

import app.model.RadioButtonInfo;

import java.util.List;

public class RiadiaoButtonListItem extends IntDataDspItem{
    /**
     * No default is given, so this stays whatever the constructor received, possibly null, until
     * setData changes it.
     */
    List<RadioButtonInfo> data;
    String  flags;

    public RiadiaoButtonListItem(String title, int id, int type , String key, String label, String summary, String hint, int widgetType, int width, List<RadioButtonInfo> data, String flags, String currentValue, boolean enbale, String tip){
        super(title, id, type , key, label, summary, hint, widgetType, width,currentValue,enbale,tip);
        this.data = data;
        this.flags = flags;
    }

    public String getFlags() {
        return flags;
    }

    public void setFlags(String flags) {
        this.flags = flags;
    }

    public List<RadioButtonInfo> getData() {
        return data;
    }

    public void setData(List<RadioButtonInfo> data) {
        this.data = data;
    }
}

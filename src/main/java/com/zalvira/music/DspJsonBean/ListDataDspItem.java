/*
 * Describes a list-style setting item that adds a list of string entries and a flags string to the
 * IntDataDspItem fields; the shorter constructor sets neither.
 */
package com.zalvira.music.DspJsonBean;

import java.util.ArrayList;
import java.util.List;

public class ListDataDspItem extends IntDataDspItem {

    /**
     * Starts empty, so items built by the no-argument or short constructor return an empty list
     * rather than null until setData replaces it.
     */
    List<String> data = new ArrayList<>();
    String flags;

    public ListDataDspItem() {
    }

    /**
     * Summary comes before label in this parameter list, but they are passed up in the superclass
     * order: label, then summary.
     */
    public ListDataDspItem(String title, int id, int type , String key, List<String> data,  String flags,String summary, String label, String hint, int widgetType, int width,String currentValue, boolean enable, String tip){
        super(title, id, type , key,label,summary,hint,widgetType,width,currentValue,enable,tip);
        this.data = data;
        this.flags = flags;
    }

    // Reuses the first argument as label and hint, and the key as summary.
    public ListDataDspItem(String currentValue, String title, int id, int type , int widgetType, int width, String key, String value, boolean enable, String tip) {
        super(title, id, type , key,currentValue,key,currentValue,widgetType,width, value, enable, tip);
    }


    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    public String getFlags() {
        return flags;
    }

    public void setFlags(String flags) {
        this.flags = flags;
    }
}

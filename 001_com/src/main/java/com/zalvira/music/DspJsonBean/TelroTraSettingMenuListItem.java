package com.zalvira.music.DspJsonBean;

import java.util.ArrayList;
import java.util.List;

public class TelroTraSettingMenuListItem extends IntDataDspItem {
    List<MenuInfo> data = new ArrayList<>();
    String flags;

    public TelroTraSettingMenuListItem(String title, int id, int type , String key, String label, String summary, String hint, int widgetType,int width, List<MenuInfo> data, String flags, String currentValue, boolean enable, String tip){
        super(title, id, type , key, label, summary, hint, widgetType, width,currentValue,enable,tip);
        this.data = data;
        this.flags = flags;
    }

    public List<MenuInfo> getData() {
        return data;
    }

    public void setData(List<MenuInfo> data) {
        this.data = data;
    }

    public String getFlags() {
        return flags;
    }

    public void setFlags(String flags) {
        this.flags = flags;
    }

}

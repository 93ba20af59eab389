package com.zalvira.music.DspJsonBean;

/**
 * One control of a DSP layout that holds no value of its own: its title, id, type, key, size and prefix.
 */
public class VoidDataDspItem {
    String title;
    int id;
    int type;
    String key;
    int widgetType;
    int width;
    String prefix;
    boolean enable;
    String tip;

    public VoidDataDspItem(String title, int id, int type, String key, int widgetType, int width, String prefix, boolean enable, String tip) {
        this.title = title;
        this.id = id;
        this.type = type;
        this.key = key;
        this.widgetType = widgetType;
        this.width = width;
        this.prefix = prefix;
        this.enable = enable;
        this.tip = tip;
    }
}

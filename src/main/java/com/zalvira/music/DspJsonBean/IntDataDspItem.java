package com.zalvira.music.DspJsonBean;

/**
 * One control of a DSP layout that holds a value: its title, id, type, key, texts, size and current value.
 */
public class IntDataDspItem {
    String title;
    int id;
    int type;
    String key;
    String label;
    String summary;
    String hint;
    int widgetType;
    int width;
    String currentValue;
    boolean enable;
    String tip;

    public IntDataDspItem() {
    }

    public IntDataDspItem(String title, int id, int type, String key, String label, String summary, String hint, int widgetType, int width, String currentValue, boolean enable, String tip) {
        this.title = title;
        this.id = id;
        this.type = type;
        this.key = key;
        this.label = label;
        this.summary = summary;
        this.hint = hint;
        this.widgetType = widgetType;
        this.width = width;
        this.currentValue = currentValue;
        this.enable = enable;
        this.tip = tip;
    }
}

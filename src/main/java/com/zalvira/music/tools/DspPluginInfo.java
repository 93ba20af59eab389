package com.zalvira.music.tools;

import java.util.List;

/** The plugin server's answer to a plugin list request: result "1" and the plugins in data. */
public class DspPluginInfo {
    private String result;
    private List<DspPluginItemInfo> data;

    public String getResult() {
        return result;
    }

    public List<DspPluginItemInfo> getData() {
        return data;
    }

    public void setData(List<DspPluginItemInfo> data) {
        this.data = data;
    }
}

package com.zalvira.music.tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a list of DspViewInfo that starts empty. The setter replaces the reference.
 */
public class DspViewList {
    List<DspViewInfo> DspList;
    public DspViewList() {
        DspList = new ArrayList<>();
    }

    public List<DspViewInfo> getDspList() {
        return DspList;
    }

    public void setDspList(List<DspViewInfo> dspList) {
        DspList = dspList;
    }
}

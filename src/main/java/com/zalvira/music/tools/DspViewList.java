package com.zalvira.music.tools;

import dsp.DspSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a list of DspSetting that starts empty. The setter replaces the reference.
 */
public class DspViewList {
    List<DspSetting> DspList;
    public DspViewList() {
        DspList = new ArrayList<>();
    }

    public List<DspSetting> getDspList() {
        return DspList;
    }

    public void setDspList(List<DspSetting> dspList) {
        DspList = dspList;
    }
}

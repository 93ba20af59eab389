/*
 * Bean holding a list of DspBaseView items; the no-argument constructor starts with an empty list,
 * while the other constructor and the setter store the caller's list.
 */
package com.zalvira.music.DspJsonBean;

import app.dsp.ui.DspBaseView;

import java.util.ArrayList;
import java.util.List;

public class DspItemLayout {
    List<DspBaseView> item = new ArrayList<>();

    public DspItemLayout(List<DspBaseView> item) {
        this.item = item;
    }

    public DspItemLayout() {
    }

    public List<DspBaseView> getItem() {
        return item;
    }

    public void setItem(List<DspBaseView> item) {
        this.item = item;
    }
}

/*
 * Wraps one list of DspPluginItemInfo, stored and returned by reference, and null until setMyl is
 * called.
 */
package com.zalvira.music.Model;

import com.zalvira.music.tools.DspPluginItemInfo;

import java.util.List;

public class DescribeList {
    private List<DspPluginItemInfo> myl;

    public List<DspPluginItemInfo> getMyl() {
        return myl;
    }

    public void setMyl(List<DspPluginItemInfo> myl) {
        this.myl = myl;
    }
}

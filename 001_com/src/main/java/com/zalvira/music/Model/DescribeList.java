package com.zalvira.music.Model;

import com.zalvira.music.download.DspSearchOnlineItem;

import java.util.List;

/**
 * Holder for search items. The list is stored by reference, not copied.
 */
public class DescribeList {
    private List<DspSearchOnlineItem> myl;

    public List<DspSearchOnlineItem> getMyl() {
        return myl;
    }

    public void setMyl(List<DspSearchOnlineItem> myl) {
        this.myl = myl;
    }
}

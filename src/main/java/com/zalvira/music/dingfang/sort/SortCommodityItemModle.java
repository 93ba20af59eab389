/*
 * Plain data holder that pairs a CommodityItem with month, type, song count and sort values, each
 * set and read through its own accessor.
 */
package com.zalvira.music.dingfang.sort;

import com.zalvira.music.sydavik.online.commodity.CommodityItem;

public class SortCommodityItemModle {
    private int month;
    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    private int type;
    private int songCount;
    private CommodityItem mCommodityItem;
    /**
     * The only key CommoditySortComparator reads, ordering ascending. Like the other int fields it
     * stays 0 until set, so unset items sort together.
     */
    private int sort;

    public SortCommodityItemModle() {

    }

    public CommodityItem getmCommodityItem() {
        return mCommodityItem;
    }

    public void setmCommodityItem(CommodityItem mCommodityItem) {
        this.mCommodityItem = mCommodityItem;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSongCount() {
        return songCount;
    }

    public void setSongCount(int songCount) {
        this.songCount = songCount;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}

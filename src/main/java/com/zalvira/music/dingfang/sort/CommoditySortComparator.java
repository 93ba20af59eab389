/*
 * Orders SortCommodityItemModle objects ascending by their sort value and returns 0 on ties, so
 * under a stable sort equal values keep their input order.
 */
package com.zalvira.music.dingfang.sort;

import java.util.Comparator;

public class CommoditySortComparator implements Comparator<SortCommodityItemModle> {
    @Override
    public int compare(SortCommodityItemModle o1, SortCommodityItemModle o2) {
        int sort1=o1.getSort();
        int sort2=o2.getSort();
        if(sort1==sort2){
            return 0;
        }else if(sort1>sort2){
            return 1;
        }else{
            return -1;
        }
    }
}

/*
 * Orders AudioItem entries by disc number, then by track number within a disc, both ascending.
 */
package com.zalvira.music.sortlistview;

import com.zalvira.music.sydavik.meta.AudioItem;

import java.util.Comparator;

/**
 *本类用于作文件列表根据序号排序
 */

public class NumberComparator implements Comparator<AudioItem>{
    @Override
    public int compare(AudioItem lhs, AudioItem rhs) {
        int lhsdiskno = lhs.diskno;
        int rhsdiskno = rhs.diskno;
        int lhstrackno = lhs.trackno;
        int rhstrackno = rhs.trackno;
        // Track numbers matter only on the same disc, so disc 1 track 9 sorts before disc 2 track
        // 1.
        if (lhsdiskno == rhsdiskno) {
            return  lhstrackno- rhstrackno;
        }else {
            return  lhsdiskno - rhsdiskno;
        }
    }
}

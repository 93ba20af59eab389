/*
 * Orders audio items by disk number, then by track number within a disk, both ascending.
 */
package com.zalvira.music.sydavik.utils;

import com.zalvira.music.sydavik.meta.AudioItem;

import java.util.Comparator;

public class NumberComparator implements Comparator<AudioItem>  {

    public NumberComparator() {}

    @Override
    public int compare(AudioItem item1, AudioItem item2) {

        int diskNo1 = item1.diskno;
        int diskNo2 = item2.diskno;

        int trackNo1 = item1.trackno;
        int trackNo2 = item2.trackno;

        // disk number first, then track number
        if(diskNo1 == diskNo2){
            // Subtraction gives the sign, e.g. tracks 3 and 10 on the same disk give -7, so track
            // 3 sorts first.
            return trackNo1 - trackNo2;
        }else{
            return diskNo1 - diskNo2;
        }

    }

}

/*
 * Orders audio items by last-modified time, oldest first; equal times compare as 0. String
 * comparison and whole-name keys come unchanged from DefaultSortPolicy, and there are no
 * special-sort sections.
 */
package com.zalvira.music.sydavik.sort;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.AudioItem;

public class ModifyTimeASCSortPolicy extends DefaultSortPolicy {

    public final int ADJUST_NUM_LETTER = 0;
    public final int ADJUST_NUM_WORDS = 0;
    public final int ADJUST_NUM_NUMBER = 60;
    public final int ADJUST_NUM_SYMBOL = 20;


    @Override
    public long StringToAscII3(String value) {
        return super.StringToAscII3(value);
    }

    @Override
    public int compare(AudioItem lhs, AudioItem rhs) {
        long last1 =lhs.lastmodified;
        long last2 = rhs.lastmodified;
        return last1 == last2 ? 0 : last2 > last1 ? -1 : 1;
    }

    @Override
    public int compare(String lhs, String rhs) {
        return super.compare(lhs, rhs);
    }

    /**
     * One shared key puts every item in a single bucket, so the manager's bucketed sort orders the
     * whole library by time.
     */
    @Override
    public int getKeyForSort(AudioItem audioItem) {
        return 50;
    }

    @Override
    public Object[] getSectionsInSpecialSort() {
        return null;
    }

    @Override
    public int getPositionForSectionInSpecialSort(int outSection, MediaList audios) {
        return 0;
    }
}

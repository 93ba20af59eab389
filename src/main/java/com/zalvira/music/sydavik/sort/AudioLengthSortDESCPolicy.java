/*
 * Orders tracks by length, longest first. One shared key leaves compare alone to decide the order.
 * The string methods pass straight to DefaultSortPolicy, and the special-sort section hooks are
 * switched off.
 */
package com.zalvira.music.sydavik.sort;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.AudioItem;

public class AudioLengthSortDESCPolicy extends DefaultSortPolicy {
    @Override
    public int getKeyForSort(AudioItem audioItem) {
        return 50;
    }

    /**
     * Longest first, the mirror of AudioLengthSortASCPolicy, with the same shared key 50.
     */
    @Override
    public int compare(AudioItem item1, AudioItem item2) {
        // Ties return 0 here. Otherwise lengths 200 and 300 give 1, which places 300 first.
        if (item1.length == item2.length) {
            return 0;
        }
        //和升序的只要改这里就可以反回了
        return item2.length > item1.length ? 1 : -1;
    }

    @Override
    public long StringToAscII3(String s) {
        return super.StringToAscII3(s);
    }

    @Override
    public int compare(String s, String s1) {
        return super.compare(s, s1);
    }

    @Override
    public int getPositionForSectionInSpecialSort(int sectionIndex, MediaList mList) {
        return 0;
    }

    /**
     * Null means special sort has no sections, which matches the position 0 returned above.
     */
    @Override
    public Object[] getSectionsInSpecialSort() {
        return null;
    }
}

/*
 * Sort policy that orders songs by length, shortest first, while giving every song the same key so
 * that the key never separates them.
 */
package com.zalvira.music.sydavik.sort;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.AudioItem;

public class AudioLengthSortASCPolicy extends DefaultSortPolicy {
    /**
     * 50 is the key that DefaultSortPolicy looks up for section index 26, the final '#' section.
     */
    @Override
    public int getKeyForSort(AudioItem audioItem) {
        //所有歌曲使用相同的key值
        return 50;
    }

    @Override
    public int compare(AudioItem item1, AudioItem item2) {
        //长度相同返回0，arg1比arg0长返回-1，否则返回1
        if (item1.length == item2.length) {
            return 0;
        }
        // Example: lengths 120 and 300 give -1, so the 120 item sorts first.
        return item2.length > item1.length ? -1 : 1;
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

    @Override
    public Object[] getSectionsInSpecialSort() {
        return null;
    }
}

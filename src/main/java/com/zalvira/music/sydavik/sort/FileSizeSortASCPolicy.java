/*
 * Supplies a size-based ordering to the sort machinery inherited from DefaultSortPolicy. String
 * conversion and comparison go straight to the parent. The special-sort hooks report position 0
 * and no sections.
 */
package com.zalvira.music.sydavik.sort;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.AudioItem;

/**
 * Orders by file size, smallest first. Every track shares key 50, so only compare decides.
 */
public class FileSizeSortASCPolicy extends DefaultSortPolicy  {

    //升序
    @Override
    public int getKeyForSort( AudioItem audioItem )
    {
        // 50 is also the key that getPositionForSectionInNormal uses for the '#' section.
        return 50;//保证key值一样
    }

    @Override
    public int compare( AudioItem item1, AudioItem item2 )
    {
        // Equal sizes return 0. Otherwise sizes 100 and 500 give -1, so 100 comes first.
        if(item1.size == item2.size){
            return 0;
        }

        return item2.size > item1.size ? -1:1;
    }

    @Override
    public long StringToAscII3(String text) {
        return super.StringToAscII3(text);
    }


    @Override
    public int compare(String lhs, String rhs)
    {
        return super.compare(lhs, rhs);
    }

    /**
     * Special sort has no section index, so every section maps to position 0.
     */
    @Override
    public int getPositionForSectionInSpecialSort(int sectionIndex, MediaList mList) {
        return 0;
    }

    @Override
    public Object[] getSectionsInSpecialSort() {
        return null;
    }

}

package com.zalvira.music.sydavik.sort;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.AudioItem;

/**
 * Orders by file size, largest first. As in the ascending policy, every track shares key 50.
 */
public class FileSizeSortDESCPolicy extends DefaultSortPolicy {

    @Override
    public int getKeyForSort( AudioItem audioItem )
    {
        return 50;
    }

    @Override
    public int compare( AudioItem arg0, AudioItem arg1 )
    {
        if(arg0.size == arg1.size){
            return 0;
        }
        return arg1.size > arg0.size ? 1:-1;
    }
    @Override
    public long StringToAscII3(String arg0) {
        return super.StringToAscII3(arg0);
    }


    @Override
    public int compare(String lhs, String rhs)
    {
        return super.compare(lhs, rhs);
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

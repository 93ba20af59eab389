/*
 * Contract for sort policies: comparing items and strings, sort keys, section labels and section
 * start positions, and helpers that convert to and from sort keys.
 */
package com.zalvira.music.sydavik.sort;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.AudioItem;

import java.io.File;

public interface ISortUtil {

    long StringToAscII3(String text);

    int compare( AudioItem item1, AudioItem item2 );

    int compare( String lhs, String rhs );

    int convertToOrgKey( long keyL );

    long getFileNameSortKey( File file );

    public int getKeyForSort( AudioItem audioItem );



    /**
     * Gives the index in the list where the given section index starts.
     */
    int getPositionForSectionInNormal( int sectionIndex, MediaList mList );

    int getPositionForSectionInSpecialSort( int sectionIndex, MediaList mList );

    Object[] getSections();

    Object[]    getSectionsInSpecialSort();

    long getSortValue( int ascII1, int ascII2 );

    String stringToAscII3ForUnlimitedLength( String text );
}

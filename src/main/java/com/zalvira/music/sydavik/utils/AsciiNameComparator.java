package com.zalvira.music.sydavik.utils;

import com.zalvira.music.sydavik.userlogin.model.SortModel;

import java.util.Comparator;

/**
 * Every pair ties, so a TreeSet or TreeMap keeps only one element.
 */
public class AsciiNameComparator implements Comparator<SortModel>{
    
	@Override
	public int compare(SortModel first, SortModel second) {
		// All models compare as equal, so sorting keeps the existing order.
		return 0;
	}
}

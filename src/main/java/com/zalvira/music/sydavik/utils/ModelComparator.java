/*
 * Orders ActiveAndroid models by their ASCII name fields, with empty names sorted after all
 * others.
 */
package com.zalvira.music.sydavik.utils;

import android.text.TextUtils;

import com.activeandroid.Model;
import com.zalvira.music.sydavik.meta.Album;
import com.zalvira.music.sydavik.meta.AlbumArtist;
import com.zalvira.music.sydavik.meta.Artist;

import java.util.Comparator;

public class ModelComparator implements Comparator<Model> {

	public ModelComparator() {
	}

	@Override
	public int compare(Model item1, Model item2) {

		int result = 0;

		// The type is taken from item1 only and item2 is cast to the same class, so both must be
		// the same model type; other model types compare as equal.
		if(item1 instanceof Album){
			result  = compare( ((Album)item1).asciinameString ,  ((Album)item2).asciinameString);
		}else if(item1 instanceof Artist){
			result  = compare( ((Artist)item1).asciinameString ,  ((Artist)item2).asciinameString);
		}else if(item1 instanceof AlbumArtist){
			result  = compare( ((AlbumArtist)item1).asciiNameString ,  ((AlbumArtist)item2).asciiNameString);
		}

		return result;
	}


	/**
	 * Compares two names char by char on UTF-16 code values, case-sensitively. Empty or null names
	 * become the sentinel "sort_max", which sorts last, so a name spelled "sort_max" in any case
	 * also sorts last. Example: "Zed" comes before "abc" because 'Z' (90) is less than 'a' (97).
	 */
	public static int compare(String name1 , String name2){
		
		if (TextUtils.isEmpty(name1)) {
			name1 = "sort_max";
		}
		
		if (TextUtils.isEmpty(name2)) {
			name2 = "sort_max";
		}
		
		if( name1.equalsIgnoreCase("sort_max") && name2.equalsIgnoreCase("sort_max") ) return 0;
		if( name1.equalsIgnoreCase("sort_max") ) return 1; 
		if( name2.equalsIgnoreCase( "sort_max" ) ) return -1; 
		int length = name1.length() <= name2.length()?name1.length():name2.length();
		for(int i = 0 ; i < length ; i++){
			char c1 = name1.charAt(i);
			char c2 = name2.charAt(i);
			if(c1 > c2){
				return 1;	
			}else if(c1 < c2){
				return -1;
			}		
		}
		
		// When one name is a prefix of the other, the shorter comes first, e.g. "ab" before "abc".
		if( name1.length() == name2.length() ) return 0;
		return name1.length() <= name2.length()?-1:1;
	}

}

/*
 * Orders SortModel entries by ascending getAsciiname value, returning -1, 0 or 1 from a direct
 * long comparison.
 */
package com.zalvira.music.sortlistview;

import java.util.Comparator;

public class AsciiNameComparator implements Comparator<SortModel>{

	@Override
	public int compare(SortModel lhs, SortModel rhs) {
		long lhsKey = lhs.getAsciiname();
		long rhsKey = rhs.getAsciiname();
		if (lhsKey > rhsKey) {
			return 1;
		}else if(lhsKey == rhsKey){
			return 0;
		}else {
			return -1;
		}
		
	}

}

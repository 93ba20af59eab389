/*
 * Orders SortModel entries by their names, delegating the comparison to the shared PinyinUtil
 * instance.
 */
package com.zalvira.music.sortlistview;

import com.zalvira.music.sdk.util.PinyinUtil;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {	

	public int compare(SortModel o1, SortModel o2) {
		return PinyinUtil.getInstance().compare(o1.getName(), o2.getName());
	}

}

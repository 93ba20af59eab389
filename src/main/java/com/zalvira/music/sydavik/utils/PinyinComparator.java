/*
 * Orders SortModel items by their names, using the comparator supplied by SortPolicyManager's
 * current sort policy.
 */
package com.zalvira.music.sydavik.utils;

import com.zalvira.music.sydavik.sort.SortPolicyManager;
import com.zalvira.music.sydavik.userlogin.model.SortModel;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		return SortPolicyManager.getInstance().getSortPolicyUtil().compare(o1.getName(),o2.getName());
	}

}

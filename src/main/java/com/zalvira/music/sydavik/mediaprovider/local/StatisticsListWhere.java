/*
 * A Where subclass that adds nothing and only passes its query to Where.
 */
package com.zalvira.music.sydavik.mediaprovider.local;

import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.Where;

public class StatisticsListWhere extends Where {

	public StatisticsListWhere(Query query) {
		super(query);
	}
}

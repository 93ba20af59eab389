/*
 * Adds three string keys to a where-clause bound to a query, for filtering stream results by
 * search name, album id and album disk.
 */
package com.zalvira.music.sydavik.mediaprovider.stream;

import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.Where;

public class StreamWhere extends Where{
	
	public static final String WHERE_SEARCH_NAME = "search_name";
	public static final String WHERE_ALBUM_ID = "album_id";
	public static final String WHERE_ALBUM_DISK = "album_disk";
	
	public StreamWhere(Query query)
	{
		super(query);
	}
}

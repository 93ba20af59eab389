package com.zalvira.music.online.onlinesource;

/**
 * A playlist result: the total item count and the number of items actually held are reported
 * separately.
 */
public interface IOnlineSourcePlaylistBean {
    int getTotalNumberOfItems();
	int getSize();
	IOnlinePlaylistItem getItem(int position);
}

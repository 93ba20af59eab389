package com.zalvira.music.online.onlinesource;

/**
 * A playlist result: the total item count and the number of items actually held are reported
 * separately.
 */
public interface TrackCollection {
    int getTotalNumberOfItems();
	int getSize();
	OnlineTrack getItem(int position);
}

/*
 * Empty TrackCollection: size and total count are both zero, and getItem returns null for every
 * index.
 */
package com.zalvira.music.sydavik.online;

import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.online.onlinesource.TrackCollection;

public class SimpleOnlinePlaylist implements TrackCollection {

    @Override
    public int getTotalNumberOfItems() {
        return 0;
    }

    @Override
    public OnlineTrack getItem(int index) {
        return null;
    }

    @Override
    public int getSize() {
        return 0;
    }
}

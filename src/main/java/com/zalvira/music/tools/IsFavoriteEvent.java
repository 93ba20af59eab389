package com.zalvira.music.tools;

import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;

/** Whether audioInfo, the track playing when it was asked, stands in the favourites. */
public class IsFavoriteEvent {
    public final boolean isFavorite;
    public final AudioInfo audioInfo;

    public IsFavoriteEvent(boolean isFavorite, AudioInfo audioInfo) {
        this.isFavorite = isFavorite;
        this.audioInfo = audioInfo;
    }
}

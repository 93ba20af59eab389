package com.zalvira.music.sydavik.event;

import com.zalvira.music.sydavik.meta.playlist.Playlist;

/**
 * Posted when every track of a playlist has been played.
 */
public class PlaylistPlayCompleteEvent {
    private final Playlist mPlaylist;

    public PlaylistPlayCompleteEvent(Playlist playlist) {
        this.mPlaylist = playlist;
    }

    public Playlist getPlaylist() {
        return mPlaylist;
    }
}

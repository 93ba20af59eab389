package com.zalvira.music.sydavik.event;

import com.zalvira.music.sydavik.meta.playlist.Playlist;

/**
 * Posted when a playlist moved on to its next track.
 */
public class PlaylistNextEvent {
    private final Playlist mPlaylist;

    public PlaylistNextEvent(Playlist playlist) {
        this.mPlaylist = playlist;
    }

    public Playlist getPlaylist() {
        return mPlaylist;
    }
}

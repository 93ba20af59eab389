package com.zalvira.music.sydavik.event;

import com.zalvira.music.sydavik.meta.playlist.Playlist;

/**
 * Posted when a playlist went back to its previous track.
 */
public class PlaylistPreviousEvent {
    private final Playlist mPlaylist;

    public PlaylistPreviousEvent(Playlist playlist) {
        this.mPlaylist = playlist;
    }

    public Playlist getPlaylist() {
        return mPlaylist;
    }
}

/*
 * Pairs a display name with its Playlist; both are public, set once and not checked for null.
 */
package com.zalvira.music.Model;

import com.zalvira.music.sydavik.meta.playlist.Playlist;

public class PlaylistModel {
    public String playlistName;
    public Playlist playlist;
    public PlaylistModel(String playlistName, Playlist playlist){
        this.playlistName = playlistName;
        this.playlist = playlist;
    }
}

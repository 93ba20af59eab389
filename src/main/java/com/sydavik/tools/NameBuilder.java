package com.sydavik.tools;

import java.util.List;

/**
 * Holds the sorted album, artist and style names that the sorter last built, and whether the next
 * play must start a new playlist instead of reusing the current one.
 */
public class NameBuilder {
    /**
     * Set to force a new playlist on the next play; resetPlaylistState clears it once that list is
     * made.
     */
    public static boolean forceNewPlaylist = false;

    private static NameBuilder instance;

    private List<String> albumList;
    private List<String> artistList;
    private List<String> styleList;

    public static synchronized NameBuilder getInstance() {
        if (instance == null) {
            instance = new NameBuilder();
        }
        return instance;
    }

    public static void resetPlaylistState() {
        forceNewPlaylist = false;
    }

    public void setAlbumList(List<String> albumList) {
        this.albumList = albumList;
    }

    public void setArtistList(List<String> artistList) {
        this.artistList = artistList;
    }

    public void setStyleList(List<String> styleList) {
        this.styleList = styleList;
    }
}

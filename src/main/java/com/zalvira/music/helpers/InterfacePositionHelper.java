package com.zalvira.music.helpers;

/**
 * Where in the app the user is: the screen level and the names that lead to it, such as
 * "Artist/Name" or "Search_All/keyword". A dialog over a screen (the waiting list) takes the
 * position while it is open and gives the screen's back when it closes.
 */
public class InterfacePositionHelper {

    private static InterfacePositionHelper instance;

    private String currentPosition = "";
    private String lastPosition = "";

    public static synchronized InterfacePositionHelper getInstance() {
        if (instance == null) {
            instance = new InterfacePositionHelper();
        }
        return instance;
    }

    private void set(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (sb.length() > 0) {
                sb.append('/');
            }
            sb.append(part);
        }
        currentPosition = sb.toString();
    }

    public void setOneLevelPosition(String name) {
        set(name);
    }

    public void setLocalFragmentPosition(int page) {
        set("Local", String.valueOf(page));
    }

    public void setListFragmentPosition(int page) {
        set("Online", String.valueOf(page));
    }

    public void setSearchPosition(String searchType, String keyword) {
        set(searchType, keyword);
    }

    public void setFilePosition(String path) {
        set("File", path);
    }

    public void setArtistSecondLevelPosition(String artist, boolean albumArtist) {
        set(albumArtist ? "AlbumArtist" : "Artist", artist);
    }

    public void setStyleSecondLevelPosition(String style, boolean albumList) {
        set(albumList ? "StyleAlbum" : "Style", style);
    }

    public void setAlbumSecondLevelPosition(String album) {
        set("Album", album);
    }

    public void setSonglistSecondLevelPosition(String playlist) {
        set("Songlist", playlist);
    }

    public void setArtistAlbumThirdLevelPosition(String artist, String album) {
        set("Artist", artist, album);
    }

    public void setAlbumArtistAlbumThirdLevelPosition(String albumArtist, String album) {
        set("AlbumArtist", albumArtist, album);
    }

    public void setStyleAlbumThirdLevelPosition(String style, String album) {
        set("Style", style, album);
    }

    /** The waiting list opens over the current screen, whose position is kept to come back to. */
    public void setWaitPlaySongListPosition(String playlistName) {
        lastPosition = currentPosition;
        set("WaitPlaySongList", playlistName);
    }

    public void restoreLastPosition() {
        currentPosition = lastPosition;
    }
}

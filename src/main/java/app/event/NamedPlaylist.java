/*
 * Pairs a display name with a Playlist; the constructor stores both references exactly as given.
 */
package app.event;

import com.zalvira.music.sydavik.meta.playlist.Playlist;

public class NamedPlaylist {
    public String name;

    public Playlist playlist;

    public NamedPlaylist(String str, Playlist playlist) {
        this.name = str;
        this.playlist = playlist;
    }
}

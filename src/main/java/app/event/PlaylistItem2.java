/*
 * Holds one playlist entry for a list: a name, its Playlist, and either a text subtitle or a cover
 * bitmap, depending on the constructor used.
 */
package app.event;

import android.graphics.Bitmap;

import com.zalvira.music.sydavik.meta.playlist.Playlist;

public class PlaylistItem2 {
    public String name;
    public String subtitle;
    public Bitmap cover;
    public Playlist playlist;


    public PlaylistItem2(String name, String subtitle, Playlist playlist) {
        this.name = name;
        this.subtitle = subtitle;
        this.playlist = playlist;
    }

    /**
     * Leaves subtitle null, just as the other constructor leaves cover null.
     */
    public PlaylistItem2(String name, Bitmap cover, Playlist playlist) {
        this.name = name;
        this.cover = cover;
        this.playlist = playlist;
    }
}

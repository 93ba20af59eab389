/*
 * Holds one album-artist entry for a list: a name, its AlbumArtistInfo, and either a text subtitle
 * or a cover bitmap, depending on which constructor builds it.
 */
package app.event;

import android.graphics.Bitmap;

import com.zalvira.music.sydavik.mediaprovider.AlbumArtistInfo;

public class AlbumArtistItem {
    public String name;
    public String subtitle;
    public Bitmap cover;
    public AlbumArtistInfo info;


    public AlbumArtistItem(String name, String subtitle, AlbumArtistInfo info) {
        this.name = name;
        this.subtitle = subtitle;
        this.info = info;
    }

    /**
     * Leaves subtitle null, just as the other constructor leaves cover null.
     */
    public AlbumArtistItem(String name, Bitmap cover, AlbumArtistInfo info) {
        this.name = name;
        this.cover = cover;
        this.info = info;
    }

}

/*
 * Holds one artist entry for a list: a name, its ArtistInfo, and either a text subtitle or a cover
 * bitmap, depending on the constructor used.
 */
package app.event;

import android.graphics.Bitmap;

import com.zalvira.music.sydavik.mediaprovider.ArtistInfo;

public class ArtistItem {
    public String name;
    public String subtitle;
    public Bitmap cover;
    public ArtistInfo info;


    public ArtistItem(String name, String subtitle, ArtistInfo info) {
        this.name = name;
        this.subtitle = subtitle;
        this.info = info;
    }

    /**
     * Leaves subtitle null, just as the other constructor leaves cover null.
     */
    public ArtistItem(String name, Bitmap cover, ArtistInfo info) {
        this.name = name;
        this.cover = cover;
        this.info = info;
    }
}

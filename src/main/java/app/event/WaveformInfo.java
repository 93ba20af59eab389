/*
 * Plain data object for one track's waveform: title, album, artist, and separate left and right
 * channel data, with getters and setters.
 */
package app.event;

import java.util.ArrayList;

public class WaveformInfo {

    public String title;
    public String album;
    public String artist;
    /**
     * Each element is a float array. The setters store the caller's lists themselves, so later
     * changes to those lists show through the getters.
     */
    public ArrayList<float[]> left;
    public ArrayList<float[]> right;

    public String getArtist() {
        return this.artist;
    }

    public ArrayList<float[]> getLeft() {
        return this.left;
    }

    public ArrayList<float[]> getRight() {
        return this.right;
    }

    public String getTitle() {
        return this.title;
    }

    public String getAlbum() {
        return this.album;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setLeft(ArrayList<float[]> left) {
        this.left = left;
    }

    public void setRight(ArrayList<float[]> right) {
        this.right = right;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

}

// Stand-in for Cling 1 (org.teleal, the registry refuses it): a music track of a content directory.
package org.teleal.cling.support.model.item;

public class MusicTrack extends Item {
    protected String album;

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }
}

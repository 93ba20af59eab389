/*
 * Plain mutable holder for an artist and album pair, exposed both as public fields and through
 * getters and setters, with a toString that quotes each value.
 */
package message;

public class DownloadMessageBean {

    public String artist;
    public String album;

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    @Override
    public String toString() {
        return "DownloadMessageBean{" +
                "artist='" + artist + '\'' +
                ", album='" + album + '\'' +
                '}';
    }
}

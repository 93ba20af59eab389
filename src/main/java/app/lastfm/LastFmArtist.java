/*
 * Wraps a single Artist2 under the field artist and prints it through toString.
 */
package app.lastfm;

public class LastFmArtist {
    public Artist2 artist;

    @Override
    public String toString() {
        return "LastFmArtist{" +
                "artist=" + artist +
                '}';
    }
}

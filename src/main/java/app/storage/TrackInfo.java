/*
 * Describes a track with plain fields for title, path, file name, track number and a hidden flag.
 * Album, album id, artist, audio and image paths and genre are stored in a string-keyed attribute
 * map. Setters return this so they can be chained.
 */
package app.storage;

import java.util.HashMap;

public class TrackInfo {
    public String title;
    public String filePath;
    public String fileName;
    public int trackNumber;
    public boolean hidden = false;

    public static final String GENRE = "genre";
    public static final String ALBUM_ID = "album_id";
    public static final String ALBUM = "album";
    public static final String ARTIST = "artist";
    public static final String IPATH = "ipath";
    public static final String APATH = "apath";
    /**
     * Getters cast the stored value, so a value of the wrong type put directly into the map causes
     * a ClassCastException.
     */
    public HashMap<String, Object> attributes = new HashMap<>();

    public String getAlbum() {
        return (String)attributes.get(ALBUM);
    }

    public int getAlbumId() {
        // The cast unboxes to int, so this throws NullPointerException if setAlbumId was never
        // called.
        return (Integer)attributes.get(ALBUM_ID);
    }

    public String getArtist() {
        return (String)attributes.get(ARTIST);
    }

    public String getAudioPath() {
        return (String)attributes.get(APATH);
    }

    public String getGenre() {
        return (String)attributes.get(GENRE);
    }

    public String getImagePath() {
        return (String)attributes.get(IPATH);
    }

    public TrackInfo setAlbum(String album) {
        attributes.put(ALBUM, album);
        return this;
    }

    public TrackInfo setAlbumId(int albumId) {
        attributes.put(ALBUM_ID, albumId);
        return this;
    }

    public TrackInfo setArtist(String artist) {
        attributes.put(ARTIST, artist);
        return this;
    }

    public TrackInfo setAudioPath(String value) {
        attributes.put(APATH, value);
        return this;
    }

    public TrackInfo setGenre(String genre) {
        attributes.put(GENRE, genre);
        return this;
    }

    public TrackInfo setImagePath(String value) {
        attributes.put(IPATH, value);
        return this;
    }
}

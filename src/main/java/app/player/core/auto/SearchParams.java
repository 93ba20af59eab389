package app.player.core.auto;

import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * What a voice or text search asks for: the focus that the client gives in the extras (album,
 * genre, artist or song) and the fields that go with it. A search without a known focus is
 * unstructured.
 */
public class SearchParams {
    public final String query;
    public boolean isUnstructured;
    public boolean isAlbumFocus;
    public boolean isGenreFocus;
    public boolean isArtistFocus;
    public boolean isSongFocus;
    public String album;
    public String genre;
    public String artist;
    public String song;

    public SearchParams(String query, Bundle extras) {
        this.query = query;
        String focus = extras == null ? null : extras.getString(MediaStore.EXTRA_MEDIA_FOCUS);
        if (TextUtils.isEmpty(focus)) {
            isUnstructured = true;
            return;
        }
        switch (focus) {
            case MediaStore.Audio.Albums.ENTRY_CONTENT_TYPE:
                isAlbumFocus = true;
                album = extras.getString(MediaStore.EXTRA_MEDIA_ALBUM);
                artist = extras.getString(MediaStore.EXTRA_MEDIA_ARTIST);
                break;
            case MediaStore.Audio.Genres.ENTRY_CONTENT_TYPE:
                isGenreFocus = true;
                genre = extras.getString(MediaStore.EXTRA_MEDIA_GENRE);
                if (TextUtils.isEmpty(genre)) {
                    // Clients before API 21 send the genre under this key.
                    genre = extras.getString("query");
                }
                break;
            case MediaStore.Audio.Artists.ENTRY_CONTENT_TYPE:
                isArtistFocus = true;
                artist = extras.getString(MediaStore.EXTRA_MEDIA_ARTIST);
                break;
            case MediaStore.Audio.Media.ENTRY_CONTENT_TYPE:
                isSongFocus = true;
                song = extras.getString(MediaStore.EXTRA_MEDIA_TITLE);
                album = extras.getString(MediaStore.EXTRA_MEDIA_ALBUM);
                artist = extras.getString(MediaStore.EXTRA_MEDIA_ARTIST);
                break;
            default:
                isUnstructured = true;
                break;
        }
    }
}

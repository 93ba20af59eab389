package app.media2;

import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * A voice or text search from a media browser client, split by the focus that the client names in
 * the extras (MediaStore.EXTRA_MEDIA_FOCUS): album, artist, genre or song, each with its fields.
 * Without extras or a known focus the query is unstructured.
 */
public class SearchRequest {
    public final String query;
    public boolean isAny;
    public boolean isUnstructured;
    public boolean isGenreFocus;
    public boolean isArtistFocus;
    public boolean isAlbumFocus;
    public boolean isSongFocus;
    public String genre;
    public String artist;
    public String album;
    public String song;

    public SearchRequest(String query, Bundle extras) {
        this.query = query;
        if (TextUtils.isEmpty(query)) {
            isAny = true;
            return;
        }
        if (extras == null) {
            isUnstructured = true;
            return;
        }
        String focus = extras.getString(MediaStore.EXTRA_MEDIA_FOCUS);
        if (TextUtils.equals(focus, MediaStore.Audio.Genres.ENTRY_CONTENT_TYPE)) {
            isGenreFocus = true;
            genre = extras.getString("android.intent.extra.genre");
            if (TextUtils.isEmpty(genre)) {
                genre = query;
            }
        } else if (TextUtils.equals(focus, MediaStore.Audio.Artists.ENTRY_CONTENT_TYPE)) {
            isArtistFocus = true;
            artist = extras.getString(MediaStore.EXTRA_MEDIA_ARTIST);
        } else if (TextUtils.equals(focus, MediaStore.Audio.Albums.ENTRY_CONTENT_TYPE)) {
            isAlbumFocus = true;
            album = extras.getString(MediaStore.EXTRA_MEDIA_ALBUM);
            artist = extras.getString(MediaStore.EXTRA_MEDIA_ARTIST);
        } else if (TextUtils.equals(focus, MediaStore.Audio.Media.ENTRY_CONTENT_TYPE)) {
            isSongFocus = true;
            song = extras.getString(MediaStore.EXTRA_MEDIA_TITLE);
            album = extras.getString(MediaStore.EXTRA_MEDIA_ALBUM);
            artist = extras.getString(MediaStore.EXTRA_MEDIA_ARTIST);
        } else {
            isUnstructured = true;
        }
    }
}

package app.cache;

import java.util.ArrayList;
import java.util.List;

import app.callback2.LoadCallback;
import jellyfin.dto.MediaItemDto;

/**
 * In-memory copy of the media-server lists that the stream pages show, so that switching pages
 * does not load them again. Every list is empty until set, never null; clear empties them all.
 */
public class ArtistCache {
    private static final ArtistCache INSTANCE = new ArtistCache();

    private List<MediaItemDto> songs = new ArrayList<>();
    private List<MediaItemDto> artists = new ArrayList<>();
    private List<MediaItemDto> items = new ArrayList<>();
    private List<MediaItemDto> playlists = new ArrayList<>();
    private List<MediaItemDto> genres = new ArrayList<>();
    private final List<MediaItemDto> entries = new ArrayList<>();
    private LoadCallback<List<MediaItemDto>> listener;

    public static ArtistCache getInstance() {
        return INSTANCE;
    }

    private static List<MediaItemDto> orEmpty(List<MediaItemDto> list) {
        return list != null ? list : new ArrayList<MediaItemDto>();
    }

    public List<MediaItemDto> getSongs() {
        return songs;
    }

    public List<MediaItemDto> getSongList() {
        return songs;
    }

    public List<MediaItemDto> getCachedItems() {
        return songs;
    }

    public void setSongs(List<MediaItemDto> songs) {
        this.songs = orEmpty(songs);
    }

    public List<MediaItemDto> getArtists() {
        return artists;
    }

    public List<MediaItemDto> getCachedArtists() {
        return artists;
    }

    public void setArtists(List<MediaItemDto> artists) {
        this.artists = orEmpty(artists);
    }

    public List<MediaItemDto> getItems() {
        return items;
    }

    public List<MediaItemDto> getCache() {
        return items;
    }

    public void setItems(List<MediaItemDto> items) {
        this.items = orEmpty(items);
    }

    public List<MediaItemDto> getPlaylists() {
        return playlists;
    }

    public void setPlaylists(List<MediaItemDto> playlists) {
        this.playlists = orEmpty(playlists);
    }

    public List<MediaItemDto> getGenres() {
        return genres;
    }

    public void setGenres(List<MediaItemDto> genres) {
        this.genres = orEmpty(genres);
    }

    public List<MediaItemDto> getEntries() {
        return entries;
    }

    public void setListener(LoadCallback<List<MediaItemDto>> listener) {
        this.listener = listener;
    }

    public void setCallback(LoadCallback<List<MediaItemDto>> callback) {
        this.listener = callback;
    }

    public void clear() {
        songs.clear();
        artists.clear();
        items.clear();
        playlists.clear();
        genres.clear();
        entries.clear();
    }
}

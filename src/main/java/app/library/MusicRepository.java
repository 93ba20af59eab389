/*
 * Read accessors for library categories; folders and items come back as untyped objects, the
 * others as media item DTOs.
 */
package app.library;

import java.util.List;

import jellyfin.dto.MediaItemDto;

public interface MusicRepository {
    List<MediaItemDto> getAlbums();
    List<MediaItemDto> getArtists();
    List<MediaItemDto> getPlaylists();
    List<Object> getFolders();
    List<MediaItemDto> getTracks();
    List<Object> getItems();
    List<MediaItemDto> getFavorites();
    List<MediaItemDto> getGenres();
    List<MediaItemDto> getRecentlyPlayed();
}

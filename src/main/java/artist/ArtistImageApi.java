package artist;

/**
 * Lookup in two steps: an artist name to an id, then that id to an image.
 */
public interface ArtistImageApi {

    String findArtistId(String artistName);

    String getArtistImage(String artistId);
}

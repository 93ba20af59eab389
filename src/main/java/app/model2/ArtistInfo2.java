package app.model2;

import com.google.gson.annotations.SerializedName;

import app.emby.EmbyApiClient;

import java.io.Serializable;
import java.util.List;

/**
 * An item of the media server's item lists (artists, albums, songs, genres), as the library pages show it.
 */
public class ArtistInfo2 implements Serializable {
    @SerializedName("Id")
    private String id;
    @SerializedName("Name")
    private String name;
    @SerializedName("Album")
    private String album;
    @SerializedName("AlbumId")
    private String albumId;
    @SerializedName("AlbumArtist")
    private String albumArtist;
    @SerializedName("Artists")
    private List<String> artists;
    @SerializedName("Genres")
    private List<String> genres;
    @SerializedName("Overview")
    private String overview;
    @SerializedName("ProductionYear")
    private Integer productionYear;
    @SerializedName("ChildCount")
    private Integer childCount;
    @SerializedName("SongCount")
    private int songCount;
    @SerializedName("Size")
    private Long size;
    @SerializedName("Bitrate")
    private Integer bitrate;
    @SerializedName("Path")
    private String path;
    @SerializedName("PrimaryImageTag")
    private String imageId;
    @SerializedName("MediaSources")
    private List<MediaSourceInfo> mediaSources;

    /** The stream address, set once the item is queued for playing. */
    public String streamUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAlbum() {
        return album;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getAlbumArtist() {
        return albumArtist;
    }

    public String getArtist() {
        if (artists != null && !artists.isEmpty()) {
            return artists.get(0);
        }
        return albumArtist;
    }

    public String getArtistName() {
        return getArtist();
    }

    public String getArtists() {
        return artists == null ? "" : String.join(", ", artists);
    }

    public List<String> getGenres() {
        return genres;
    }

    public String getOverview() {
        return overview;
    }

    public Integer getProductionYear() {
        return productionYear;
    }

    public Integer getChildCount() {
        return childCount;
    }

    public int getCount() {
        return childCount == null ? 0 : childCount;
    }

    public int getItemCount() {
        return getCount();
    }

    /** The year of the item, null when the server gives none. */
    public Integer getDate() {
        return productionYear;
    }

    public Integer getAudioCount() {
        return childCount;
    }

    public int getSongCount() {
        return songCount != 0 ? songCount : getCount();
    }

    public Long getSize() {
        return size;
    }

    public Integer getBitrate() {
        return bitrate;
    }

    public String getPath() {
        return path;
    }

    public String getUri() {
        return streamUrl != null ? streamUrl : path;
    }

    public String getImageId() {
        return imageId;
    }

    public String getIcon() {
        return imageId;
    }

    /** The item's primary image on the connected server. */
    public String getImageUrl() {
        return EmbyApiClient.getInstance().getPrimaryImageUrl(id);
    }

    public String getSubtitle() {
        return getArtist();
    }

    public String getSubTitle() {
        return getSubtitle();
    }

    public String getDetails() {
        return overview;
    }

    public List<MediaSourceInfo> getMediaSources() {
        return mediaSources;
    }
}

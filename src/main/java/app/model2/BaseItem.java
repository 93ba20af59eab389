/*
 * Holds one media item as Gson reads it from JSON: each field is filled by reflection from the key
 * named in its @SerializedName, so renaming a Java field is harmless but changing an annotation
 * string changes which JSON key is read or written. The nested static classes model sub-objects
 * for artist links, per-user play state and image tags, which BaseItem reaches through
 * artistItems, albumArtists, userData and imageTags. Every field is a reference type, so a key
 * absent from the JSON leaves its field null, and no method validates or defaults anything.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * No equals or hashCode is defined, so two instances are equal only when they are the same object,
 * even if every field matches; keep that in mind before using items in sets or as map keys.
 */
public class BaseItem {
    @SerializedName("Name")
    private String name;
    @SerializedName("ServerId")
    private String serverId;
    @SerializedName("Id")
    private String id;
    /**
     * Boxed, so a missing RunTimeTicks key stays null; unboxing it into a long, or unboxing
     * isFolder into a boolean, without a null check throws NullPointerException.
     */
    @SerializedName("RunTimeTicks")
    private Long runTimeTicks;
    @SerializedName("IsFolder")
    private Boolean isFolder;
    @SerializedName("Type")
    private String type;
    @SerializedName("UserData")
    private UserItemData userData;
    /**
     * The list fields start null rather than empty, so code iterating the result of getArtists or
     * the other list getters must handle null when the JSON omitted the key.
     */
    @SerializedName("Artists")
    private List<String> artists = null;
    @SerializedName("ArtistItems")
    private List<ArtistItemInfo> artistItems = null;
    /**
     * With only a wildcard element type, Gson has no class to bind elements to and fills this list
     * with plain values such as strings, Doubles, lists or maps, as the JSON dictates;
     * backdropImageTags behaves the same.
     */
    @SerializedName("Composers")
    private List<?> composers = null;
    @SerializedName("AlbumArtist")
    private String albumArtist;
    @SerializedName("AlbumArtists")
    private List<AlbumArtistInfo2> albumArtists = null;
    @SerializedName("ImageTags")
    private ImageTags imageTags;
    @SerializedName("BackdropImageTags")
    private List<?> backdropImageTags = null;

    public void setType(String type) {
        this.type = type;
    }

    public void setUserData(UserItemData userData) {
        this.userData = userData;
    }

    public String getAlbumArtist() {
        return albumArtist;
    }

    public List<AlbumArtistInfo2> getAlbumArtists() {
        return albumArtists;
    }

    public List<ArtistItemInfo> getArtistItems() {
        return artistItems;
    }

    public List<String> getArtists() {
        return artists;
    }

    public List<?> getBackdropImageTags() {
        return backdropImageTags;
    }

    public List<?> getComposers() {
        return composers;
    }

    public String getId() {
        return id;
    }

    public ImageTags getImageTags() {
        return imageTags;
    }

    public Boolean getIsFolder() {
        return isFolder;
    }

    public String getName() {
        return name;
    }

    public Long getRunTimeTicks() {
        return runTimeTicks;
    }

    public String getServerId() {
        return serverId;
    }

    public String getType() {
        return type;
    }

    public UserItemData getUserData() {
        return userData;
    }

    public void setAlbumArtist(String albumArtist) {
        this.albumArtist = albumArtist;
    }

    public void setAlbumArtists(List<AlbumArtistInfo2> albumArtists) {
        this.albumArtists = albumArtists;
    }

    public void setArtistItems(List<ArtistItemInfo> artistItems) {
        this.artistItems = artistItems;
    }

    /**
     * The list is stored as passed, not copied, so later changes the caller makes to it show
     * through getArtists; the other list setters work the same way.
     */
    public void setArtists(List<String> artists) {
        this.artists = artists;
    }

    public void setBackdropImageTags(List<?> backdropImageTags) {
        this.backdropImageTags = backdropImageTags;
    }

    public void setComposers(List<?> composers) {
        this.composers = composers;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageTags(ImageTags imageTags) {
        this.imageTags = imageTags;
    }

    public void setIsFolder(Boolean isFolder) {
        this.isFolder = isFolder;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRunTimeTicks(Long runTimeTicks) {
        this.runTimeTicks = runTimeTicks;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    /**
     * Name-and-id pair read from each AlbumArtists element; it has the same shape as
     * ArtistItemInfo but is a distinct type, so the two cannot go into each other's lists.
     */
    public static class AlbumArtistInfo2 {
        @SerializedName("Name")
        private String name;
        @SerializedName("Id")
        private String id;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class ArtistItemInfo {
        @SerializedName("Name")
        private String name;
        @SerializedName("Id")
        private String id;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Per-user play state nested under UserData; every field is boxed, so a JSON object missing
     * PlayCount or Played yields null, not 0 or false.
     */
    public static class UserItemData {
        @SerializedName("PlaybackPositionTicks")
        private Long playbackPositionTicks;
        @SerializedName("PlayCount")
        private Integer playCount;
        @SerializedName("IsFavorite")
        private Boolean isFavorite;
        @SerializedName("Played")
        private Boolean played;

        public Boolean getIsFavorite() {
            return isFavorite;
        }

        public Integer getPlayCount() {
            return playCount;
        }

        public Long getPlaybackPositionTicks() {
            return playbackPositionTicks;
        }

        public Boolean getPlayed() {
            return played;
        }

        public void setIsFavorite(Boolean isFavorite) {
            this.isFavorite = isFavorite;
        }

        public void setPlayCount(Integer playCount) {
            this.playCount = playCount;
        }

        public void setPlaybackPositionTicks(Long playbackPositionTicks) {
            this.playbackPositionTicks = playbackPositionTicks;
        }

        public void setPlayed(Boolean played) {
            this.played = played;
        }
    }

    /**
     * Only the Primary key is mapped; Gson skips any other keys inside ImageTags when reading.
     */
    public static class ImageTags {
        @SerializedName("Primary")
        private String primary;

        public String getPrimary() {
            return primary;
        }

        public void setPrimary(String primary) {
            this.primary = primary;
        }
    }
}

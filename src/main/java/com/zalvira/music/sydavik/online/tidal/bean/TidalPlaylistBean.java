package com.zalvira.music.sydavik.online.tidal.bean;

import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylistItem;

import java.util.List;

/**
 * One page of Tidal playlists or albums, as the pages and cards of the Tidal home list them.
 */
public class TidalPlaylistBean extends SimpleOnlinePlaylist {
    private List<ItemsBean> items;
    private int totalNumberOfItems;
    private int limit;
    private int offset;

    @Override
    public OnlineTrack getItem(int index) {
        return items.get(index);
    }

    @Override
    public int getSize() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getTotalNumberOfItems() {
        return totalNumberOfItems;
    }

    public List<ItemsBean> getItems() { return items; }
    public void setItems(List<ItemsBean> items) { this.items = items; }
    public void setTotalNumberOfItems(int totalNumberOfItems) { this.totalNumberOfItems = totalNumberOfItems; }
    public int getLimit() { return limit; }
    public void setLimit(int limit) { this.limit = limit; }
    public int getOffset() { return offset; }
    public void setOffset(int offset) { this.offset = offset; }

    /**
     * A playlist (found by uuid) or an album (found by id).
     */
    public static class ItemsBean extends SimpleOnlinePlaylistItem {
        private long id;
        private String uuid;
        private String title;
        private String description;
        private String cover;
        private String image;
        private String squareImage;
        private String releaseDate;
        private String copyright;
        private String audioQuality;
        private String type;
        private int numberOfTracks;
        private int duration;
        private boolean publicPlaylist;
        private TidalAlbumListBean.ArtistBean artist;

        @Override public String getTitle() { return title; }
        @Override public String getDescription() { return description; }
        @Override public String getCover() { return cover; }
        @Override public String getArtistName() { return artist == null ? null : artist.getName(); }
        @Override public long getArtistId() { return artist == null ? 0 : artist.getId(); }
        @Override public String getContentId() { return uuid != null ? uuid : String.valueOf(id); }
        @Override public String getItemId() { return getContentId(); }
        @Override public String getAudioQuality() { return audioQuality; }
        @Override public String getType() { return type; }
        @Override public int getDuration() { return duration; }

        public long getId() { return id; }
        public void setId(long id) { this.id = id; }
        public String getUuid() { return uuid; }
        public void setUuid(String uuid) { this.uuid = uuid; }
        public void setTitle(String title) { this.title = title; }
        public void setDescription(String description) { this.description = description; }
        public void setCover(String cover) { this.cover = cover; }
        public String getImage() { return image; }
        public void setImage(String image) { this.image = image; }
        public String getSquareImage() { return squareImage; }
        public void setSquareImage(String squareImage) { this.squareImage = squareImage; }
        public String getReleaseDate() { return releaseDate; }
        public void setReleaseDate(String releaseDate) { this.releaseDate = releaseDate; }
        public String getCopyright() { return copyright; }
        public void setCopyright(String copyright) { this.copyright = copyright; }
        public void setAudioQuality(String audioQuality) { this.audioQuality = audioQuality; }
        public void setType(String type) { this.type = type; }
        public int getNumberOfTracks() { return numberOfTracks; }
        public void setNumberOfTracks(int numberOfTracks) { this.numberOfTracks = numberOfTracks; }
        public void setDuration(int duration) { this.duration = duration; }
        public boolean isPublicPlaylist() { return publicPlaylist; }
        public void setPublicPlaylist(boolean publicPlaylist) { this.publicPlaylist = publicPlaylist; }
        public TidalAlbumListBean.ArtistBean getArtist() { return artist; }
        public void setArtist(TidalAlbumListBean.ArtistBean artist) { this.artist = artist; }
    }
}

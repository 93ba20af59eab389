package com.zalvira.music.sydavik.online.tidal.bean;

import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylistItem;

import java.util.List;

/**
 * One page of Tidal albums.
 */
public class TidalAlbumListBean extends SimpleOnlinePlaylist {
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
     * An artist as Tidal nests it in albums and tracks.
     */
    public static class ArtistBean {
        private long id;
        private String name;

        public long getId() { return id; }
        public void setId(long id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }

    /**
     * One album.
     */
    public static class ItemsBean extends SimpleOnlinePlaylistItem {
        private long id;
        private String title;
        private int duration;
        private int numberOfTracks;
        private String releaseDate;
        private String streamStartDate;
        private String copyright;
        private String cover;
        private String audioQuality;
        private String description;
        private String type;
        private boolean explicit;
        private boolean streamReady;
        private ArtistBean artist;

        @Override public String getTitle() { return title; }
        @Override public String getAlbumName() { return title; }
        @Override public String getCover() { return cover; }
        @Override public String getArtistName() { return artist == null ? null : artist.getName(); }
        @Override public long getArtistId() { return artist == null ? 0 : artist.getId(); }
        @Override public String getContentId() { return String.valueOf(id); }
        @Override public String getItemId() { return String.valueOf(id); }
        @Override public int getDuration() { return duration; }
        @Override public String getAudioQuality() { return audioQuality; }
        @Override public String getDescription() { return description; }
        @Override public String getType() { return type; }
        @Override public boolean isExplicit() { return explicit; }
        @Override public boolean isStreamReady() { return streamReady; }

        public long getId() { return id; }
        public void setId(long id) { this.id = id; }
        public void setTitle(String title) { this.title = title; }
        public void setDuration(int duration) { this.duration = duration; }
        public int getNumberOfTracks() { return numberOfTracks; }
        public void setNumberOfTracks(int numberOfTracks) { this.numberOfTracks = numberOfTracks; }
        public String getReleaseDate() { return releaseDate; }
        public void setReleaseDate(String releaseDate) { this.releaseDate = releaseDate; }
        public String getStreamStartDate() { return streamStartDate; }
        public void setStreamStartDate(String streamStartDate) { this.streamStartDate = streamStartDate; }
        public String getCopyright() { return copyright; }
        public void setCopyright(String copyright) { this.copyright = copyright; }
        public void setCover(String cover) { this.cover = cover; }
        public void setAudioQuality(String audioQuality) { this.audioQuality = audioQuality; }
        public void setDescription(String description) { this.description = description; }
        public void setType(String type) { this.type = type; }
        public void setExplicit(boolean explicit) { this.explicit = explicit; }
        public void setStreamReady(boolean streamReady) { this.streamReady = streamReady; }
        public ArtistBean getArtist() { return artist; }
        public void setArtist(ArtistBean artist) { this.artist = artist; }
    }
}

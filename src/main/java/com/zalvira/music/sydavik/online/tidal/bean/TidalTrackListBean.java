package com.zalvira.music.sydavik.online.tidal.bean;

import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylistItem;

import java.util.List;

/**
 * One page of Tidal tracks.
 */
public class TidalTrackListBean extends SimpleOnlinePlaylist {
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
     * The album a track belongs to.
     */
    public static class AlbumBean {
        private long id;
        private String title;
        private String cover;

        public long getId() { return id; }
        public void setId(long id) { this.id = id; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getCover() { return cover; }
        public void setCover(String cover) { this.cover = cover; }
    }

    /**
     * One track.
     */
    public static class ItemsBean extends SimpleOnlinePlaylistItem {
        private long id;
        private String title;
        private int duration;
        private int trackNumber;
        private int volumeNumber;
        private String isrc;
        private String url;
        private String audioQuality;
        private double peak;
        private double replayGain;
        private int popularity;
        private boolean streamReady;
        private boolean allowStreaming;
        private boolean premiumStreamingOnly;
        private boolean explicit;
        private TidalAlbumListBean.ArtistBean artist;
        private AlbumBean album;

        @Override public String getTitle() { return title; }
        @Override public String getArtistName() { return artist == null ? null : artist.getName(); }
        @Override public long getArtistId() { return artist == null ? 0 : artist.getId(); }
        @Override public String getAlbumName() { return album == null ? null : album.getTitle(); }
        @Override public Object getAlbumId() { return album == null ? null : (int) album.getId(); }
        @Override public String getCover() { return album == null ? null : album.getCover(); }
        @Override public String getContentId() { return String.valueOf(id); }
        @Override public String getItemId() { return String.valueOf(id); }
        @Override public int getDuration() { return duration; }
        @Override public int getTrackNumber() { return trackNumber; }
        @Override public int getVolumeNumber() { return volumeNumber; }
        @Override public String getIsrc() { return isrc; }
        @Override public String getUrl() { return url; }
        @Override public String getAudioQuality() { return audioQuality; }
        @Override public double getPeak() { return peak; }
        @Override public double getReplayGain() { return replayGain; }
        @Override public int getPopularity() { return popularity; }
        @Override public boolean isStreamReady() { return streamReady; }
        @Override public boolean isAllowStreaming() { return allowStreaming; }
        @Override public boolean isPremiumStreamingOnly() { return premiumStreamingOnly; }
        @Override public boolean isExplicit() { return explicit; }

        public long getId() { return id; }
        public void setId(long id) { this.id = id; }
        public void setTitle(String title) { this.title = title; }
        public void setDuration(int duration) { this.duration = duration; }
        public void setTrackNumber(int trackNumber) { this.trackNumber = trackNumber; }
        public void setVolumeNumber(int volumeNumber) { this.volumeNumber = volumeNumber; }
        public void setIsrc(String isrc) { this.isrc = isrc; }
        public void setUrl(String url) { this.url = url; }
        public void setAudioQuality(String audioQuality) { this.audioQuality = audioQuality; }
        public void setPeak(double peak) { this.peak = peak; }
        public void setReplayGain(double replayGain) { this.replayGain = replayGain; }
        public void setPopularity(int popularity) { this.popularity = popularity; }
        public void setStreamReady(boolean streamReady) { this.streamReady = streamReady; }
        public void setAllowStreaming(boolean allowStreaming) { this.allowStreaming = allowStreaming; }
        public void setPremiumStreamingOnly(boolean premiumStreamingOnly) { this.premiumStreamingOnly = premiumStreamingOnly; }
        public void setExplicit(boolean explicit) { this.explicit = explicit; }
        public TidalAlbumListBean.ArtistBean getArtist() { return artist; }
        public void setArtist(TidalAlbumListBean.ArtistBean artist) { this.artist = artist; }
        public AlbumBean getAlbum() { return album; }
        public void setAlbum(AlbumBean album) { this.album = album; }
    }
}

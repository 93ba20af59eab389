package com.zalvira.music.sydavik.online.qobuz.bean;

import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylistItem;

import java.util.List;

/**
 * One page of Qobuz albums, held under "albums".
 */
public class QobuzAlbumListBean extends SimpleOnlinePlaylist {
    private AlbumsBean albums;

    @Override
    public OnlineTrack getItem(int index) {
        return albums.getItem(index);
    }

    @Override
    public int getSize() {
        return albums == null ? 0 : albums.getSize();
    }

    @Override
    public int getTotalNumberOfItems() {
        return albums == null ? 0 : albums.getTotalNumberOfItems();
    }

    public AlbumsBean getAlbums() { return albums; }
    public void setAlbums(AlbumsBean albums) { this.albums = albums; }

    public static class AlbumsBean extends SimpleOnlinePlaylist {
        private int limit;
        private int offset;
        private int total;
        private List<ItemsBean> items;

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
            return total;
        }

        public int getLimit() { return limit; }
        public void setLimit(int limit) { this.limit = limit; }
        public int getOffset() { return offset; }
        public void setOffset(int offset) { this.offset = offset; }
        public int getTotal() { return total; }
        public void setTotal(int total) { this.total = total; }
        public List<ItemsBean> getItems() { return items; }
        public void setItems(List<ItemsBean> items) { this.items = items; }

        /**
         * One album.
         */
        public static class ItemsBean extends SimpleOnlinePlaylistItem {
            private String id;
            private String title;
            private int duration;
            private int tracks_count;
            private int maximum_bit_depth;
            private double maximum_sampling_rate;
            private boolean hires;
            private QobuzAlbumBean.ArtistBean artist;
            private QobuzAlbumBean.ImageBean image;

            @Override public String getTitle() { return title; }
            @Override public String getAlbumName() { return title; }
            @Override public String getArtistName() { return artist == null ? null : artist.getName(); }
            @Override public long getArtistId() { return artist == null ? 0 : artist.getId(); }
            @Override public String getCover() { return image == null ? null : image.getLarge(); }
            @Override public String getContentId() { return id; }
            @Override public String getItemId() { return id; }
            @Override public int getDuration() { return duration; }
            @Override public double getBitDepth() { return maximum_bit_depth; }
            @Override public double getSampleRate() { return maximum_sampling_rate; }

            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public void setTitle(String title) { this.title = title; }
            public void setDuration(int duration) { this.duration = duration; }
            public int getTracks_count() { return tracks_count; }
            public void setTracks_count(int tracks_count) { this.tracks_count = tracks_count; }
            public int getMaximum_bit_depth() { return maximum_bit_depth; }
            public void setMaximum_bit_depth(int maximum_bit_depth) { this.maximum_bit_depth = maximum_bit_depth; }
            public double getMaximum_sampling_rate() { return maximum_sampling_rate; }
            public void setMaximum_sampling_rate(double maximum_sampling_rate) { this.maximum_sampling_rate = maximum_sampling_rate; }
            public boolean isHires() { return hires; }
            public void setHires(boolean hires) { this.hires = hires; }
            public QobuzAlbumBean.ArtistBean getArtist() { return artist; }
            public void setArtist(QobuzAlbumBean.ArtistBean artist) { this.artist = artist; }
            public QobuzAlbumBean.ImageBean getImage() { return image; }
            public void setImage(QobuzAlbumBean.ImageBean image) { this.image = image; }
        }
    }
}

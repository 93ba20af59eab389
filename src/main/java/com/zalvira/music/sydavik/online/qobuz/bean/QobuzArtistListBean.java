package com.zalvira.music.sydavik.online.qobuz.bean;

import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylistItem;

import java.util.List;

/**
 * One page of Qobuz artists, held under "artists".
 */
public class QobuzArtistListBean extends SimpleOnlinePlaylist {
    private ArtistsBean artists;

    @Override
    public OnlineTrack getItem(int index) {
        return artists.getItems().get(index);
    }

    @Override
    public int getSize() {
        return artists == null || artists.getItems() == null ? 0 : artists.getItems().size();
    }

    @Override
    public int getTotalNumberOfItems() {
        return artists == null ? 0 : artists.getTotal();
    }

    public ArtistsBean getArtists() { return artists; }
    public void setArtists(ArtistsBean artists) { this.artists = artists; }

    public static class ArtistsBean {
        private int limit;
        private int offset;
        private int total;
        private List<ItemsBean> items;

        public int getLimit() { return limit; }
        public void setLimit(int limit) { this.limit = limit; }
        public int getOffset() { return offset; }
        public void setOffset(int offset) { this.offset = offset; }
        public int getTotal() { return total; }
        public void setTotal(int total) { this.total = total; }
        public List<ItemsBean> getItems() { return items; }
        public void setItems(List<ItemsBean> items) { this.items = items; }

        /**
         * One artist.
         */
        public static class ItemsBean extends SimpleOnlinePlaylistItem {
            private long id;
            private String name;
            private String picture;
            private int albums_count;

            @Override public String getTitle() { return name; }
            @Override public String getArtistName() { return name; }
            @Override public long getArtistId() { return id; }
            @Override public String getCover() { return picture; }
            @Override public String getContentId() { return String.valueOf(id); }
            @Override public String getItemId() { return String.valueOf(id); }

            public long getId() { return id; }
            public void setId(long id) { this.id = id; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public String getPicture() { return picture; }
            public void setPicture(String picture) { this.picture = picture; }
            public int getAlbums_count() { return albums_count; }
            public void setAlbums_count(int albums_count) { this.albums_count = albums_count; }
        }
    }
}

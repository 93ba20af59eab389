package com.zalvira.music.sydavik.online.tidal.bean;

import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylistItem;

import java.util.List;

/**
 * One page of Tidal artists.
 */
public class TidalArtistListBean extends SimpleOnlinePlaylist {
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
     * One artist.
     */
    public static class ItemsBean extends SimpleOnlinePlaylistItem {
        private long id;
        private String name;
        private String picture;
        private String url;
        private int popularity;

        @Override public String getTitle() { return name; }
        @Override public String getArtistName() { return name; }
        @Override public long getArtistId() { return id; }
        @Override public String getCover() { return picture; }
        @Override public String getContentId() { return String.valueOf(id); }
        @Override public String getItemId() { return String.valueOf(id); }
        @Override public String getUrl() { return url; }
        @Override public int getPopularity() { return popularity; }

        public long getId() { return id; }
        public void setId(long id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getPicture() { return picture; }
        public void setPicture(String picture) { this.picture = picture; }
        public void setUrl(String url) { this.url = url; }
        public void setPopularity(int popularity) { this.popularity = popularity; }
    }
}

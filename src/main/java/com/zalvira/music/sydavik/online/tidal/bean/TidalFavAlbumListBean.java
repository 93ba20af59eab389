package com.zalvira.music.sydavik.online.tidal.bean;

import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylistItem;

import java.util.List;

/**
 * One page of the user's favourite Tidal albums.
 */
public class TidalFavAlbumListBean extends SimpleOnlinePlaylist {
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
     * A favourite album, with the time it was added.
     */
    public static class ItemsBean extends SimpleOnlinePlaylistItem {
        private String created;
        private TidalAlbumListBean.ItemsBean item;

        @Override public String getTitle() { return item == null ? null : item.getTitle(); }
        @Override public String getCover() { return item == null ? null : item.getCover(); }
        @Override public String getArtistName() { return item == null ? null : item.getArtistName(); }
        @Override public long getArtistId() { return item == null ? 0 : item.getArtistId(); }
        @Override public String getAlbumName() { return item == null ? null : item.getAlbumName(); }
        @Override public String getContentId() { return item == null ? null : item.getContentId(); }
        @Override public String getItemId() { return item == null ? null : item.getItemId(); }
        @Override public String getAudioQuality() { return item == null ? null : item.getAudioQuality(); }

        public String getCreated() { return created; }
        public void setCreated(String created) { this.created = created; }
        public TidalAlbumListBean.ItemsBean getItem() { return item; }
        public void setItem(TidalAlbumListBean.ItemsBean item) { this.item = item; }
    }
}

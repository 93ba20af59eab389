package com.zalvira.music.sydavik.online.tidal.bean;

import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylistItem;

import java.util.List;

/**
 * One page of the tracks of a Tidal playlist; getItem gives the track itself.
 */
public class TidalItemsOnPlaylistBean extends SimpleOnlinePlaylist {
    private List<ItemsBean> items;
    private int totalNumberOfItems;
    private int limit;
    private int offset;

    @Override
    public OnlineTrack getItem(int index) {
        return items.get(index).getItem();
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
     * One entry of a playlist: its track and the entry's type.
     */
    public static class ItemsBean extends SimpleOnlinePlaylistItem {
        private String type;
        private TidalTrackListBean.ItemsBean item;

        @Override public String getTitle() { return item == null ? null : item.getTitle(); }
        @Override public String getItemId() { return item == null ? null : item.getItemId(); }
        @Override public boolean isStreamReady() { return item != null && item.isStreamReady(); }
        @Override public String getType() { return type; }

        public void setType(String type) { this.type = type; }
        public TidalTrackListBean.ItemsBean getItem() { return item; }
        public void setItem(TidalTrackListBean.ItemsBean item) { this.item = item; }
    }
}

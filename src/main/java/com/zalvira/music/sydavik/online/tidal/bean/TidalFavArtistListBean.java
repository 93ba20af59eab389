package com.zalvira.music.sydavik.online.tidal.bean;

import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;

import java.util.List;

/**
 * One page of the user's favourite Tidal artists; getItem gives the artist itself.
 */
public class TidalFavArtistListBean extends SimpleOnlinePlaylist {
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
     * A favourite artist, with the time it was added.
     */
    public static class ItemsBean {
        private String created;
        private ItemBean item;

        public String getCreated() { return created; }
        public void setCreated(String created) { this.created = created; }
        public ItemBean getItem() { return item; }
        public void setItem(ItemBean item) { this.item = item; }

        /**
         * The artist.
         */
        public static class ItemBean extends TidalArtistListBean.ItemsBean {
        }
    }
}

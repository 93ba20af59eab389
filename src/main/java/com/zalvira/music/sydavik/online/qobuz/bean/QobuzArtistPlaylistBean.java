package com.zalvira.music.sydavik.online.qobuz.bean;

import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;
import com.zalvira.music.sydavik.online.tidal.bean.TidalPlaylistBean;

import java.util.List;

/**
 * One page of the playlists an artist appears in; each entry has the shape of a playlist card.
 */
public class QobuzArtistPlaylistBean extends SimpleOnlinePlaylist {
    private List<ItemsBean> items;
    private int totalNumberOfItems;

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

    public static class ItemsBean extends TidalPlaylistBean.ItemsBean {
    }
}

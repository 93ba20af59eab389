/*
 * Models one page of playlists: TidalPlaylistInfoBean entries plus the total count, limit and
 * offset, exposed through SimpleOnlinePlaylist. Unlike the favourites page, the entries are the
 * playlist beans themselves, with no wrapper.
 */
package com.zalvira.music.sydavik.online.tidal.bean;

import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;

import java.util.List;

public class TidalPlaylistListBean extends SimpleOnlinePlaylist {
    private List<TidalPlaylistInfoBean> items;
    private int totalNumberOfItems;
    private int limit;
    private int offset;

    /**
     * Casts the entry to OnlineTrack; items must be set and index must lie in 0..getSize()-1, or
     * List.get throws.
     */
    @Override
    public OnlineTrack getItem(int index) {
        return (OnlineTrack) getItems().get(index);
    }

    @Override
    public int getSize() {
        return getItems().size();
    }

    @Override
    public int getTotalNumberOfItems() {
        return totalNumberOfItems;
    }

    public List<TidalPlaylistInfoBean> getItems() {
        return items;
    }

    public int getOffset() {
        return offset;
    }

    public int getLimit() {
        return limit;
    }

    public void setTotalNumberOfItems(int totalNumberOfItems) {
        this.totalNumberOfItems = totalNumberOfItems;
    }

    public void setItems(List<TidalPlaylistInfoBean> items) {
        this.items = items;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}

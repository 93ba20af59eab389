package com.zalvira.music.sydavik.online.qobuz.bean;

import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;

import java.util.List;

/**
 * One page of the user's favourite Qobuz albums, held under "albums".
 */
public class QobuzFavAlbumListBean extends SimpleOnlinePlaylist {
    private AlbumsBean albums;

    @Override
    public OnlineTrack getItem(int index) {
        return albums.getItems().get(index);
    }

    @Override
    public int getSize() {
        return albums == null || albums.getItems() == null ? 0 : albums.getItems().size();
    }

    @Override
    public int getTotalNumberOfItems() {
        return albums == null ? 0 : albums.getTotal();
    }

    public AlbumsBean getAlbums() { return albums; }
    public void setAlbums(AlbumsBean albums) { this.albums = albums; }

    public static class AlbumsBean {
        private int limit;
        private int offset;
        private int total;
        private List<ItemBean> items;

        public int getLimit() { return limit; }
        public void setLimit(int limit) { this.limit = limit; }
        public int getOffset() { return offset; }
        public void setOffset(int offset) { this.offset = offset; }
        public int getTotal() { return total; }
        public void setTotal(int total) { this.total = total; }
        public List<ItemBean> getItems() { return items; }
        public void setItems(List<ItemBean> items) { this.items = items; }

        /**
         * A favourite album.
         */
        public static class ItemBean extends QobuzAlbumListBean.AlbumsBean.ItemsBean {
        }
    }
}

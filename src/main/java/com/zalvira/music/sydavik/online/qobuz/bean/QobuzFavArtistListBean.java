package com.zalvira.music.sydavik.online.qobuz.bean;

import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;

import java.util.List;

/**
 * One page of the user's favourite Qobuz artists, held under "artists".
 */
public class QobuzFavArtistListBean extends SimpleOnlinePlaylist {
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
         * A favourite artist.
         */
        public static class ItemBean extends QobuzArtistListBean.ArtistsBean.ItemsBean {
        }
    }
}

package com.zalvira.music.sydavik.online.qobuz.bean;

import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylistItem;

import java.util.List;

/**
 * One page of Qobuz playlists, held under "playlists".
 */
public class QobuzPlaylistListBean extends SimpleOnlinePlaylist {
    private PlaylistsBean playlists;

    @Override
    public OnlineTrack getItem(int index) {
        return playlists.getItems().get(index);
    }

    @Override
    public int getSize() {
        return playlists == null || playlists.getItems() == null ? 0 : playlists.getItems().size();
    }

    @Override
    public int getTotalNumberOfItems() {
        return playlists == null ? 0 : playlists.getTotal();
    }

    public PlaylistsBean getPlaylists() { return playlists; }
    public void setPlaylists(PlaylistsBean playlists) { this.playlists = playlists; }

    public static class PlaylistsBean {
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
         * One playlist.
         */
        public static class ItemsBean extends SimpleOnlinePlaylistItem {
            private long id;
            private String name;
            private String description;
            private int tracks_count;
            private int duration;
            private boolean is_public;
            private List<String> images300;
            private QobuzPlaylistBean.OwnerBean owner;

            @Override public String getTitle() { return name; }
            @Override public String getDescription() { return description; }
            @Override public String getArtistName() { return owner == null ? null : owner.getName(); }
            @Override public String getCover() { return images300 == null || images300.isEmpty() ? null : images300.get(0); }
            @Override public String getContentId() { return String.valueOf(id); }
            @Override public String getItemId() { return String.valueOf(id); }
            @Override public int getDuration() { return duration; }

            public long getId() { return id; }
            public void setId(long id) { this.id = id; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public void setDescription(String description) { this.description = description; }
            public int getTracks_count() { return tracks_count; }
            public void setTracks_count(int tracks_count) { this.tracks_count = tracks_count; }
            public void setDuration(int duration) { this.duration = duration; }
            public boolean isIs_public() { return is_public; }
            public void setIs_public(boolean is_public) { this.is_public = is_public; }
            public List<String> getImages300() { return images300; }
            public void setImages300(List<String> images300) { this.images300 = images300; }
            public QobuzPlaylistBean.OwnerBean getOwner() { return owner; }
            public void setOwner(QobuzPlaylistBean.OwnerBean owner) { this.owner = owner; }
        }
    }
}

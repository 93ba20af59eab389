package com.zalvira.music.sydavik.online.sony.bean;

import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;

import java.util.List;

/**
 * A playlist of the Sony store with its tracks.
 */
public class SonyPlaylistBean extends SimpleOnlinePlaylist {
    private String id;
    private String title;
    private String icon;
    private List<SonyAudioInfoBean> trackList;

    @Override
    public OnlineTrack getItem(int position) {
        return trackList.get(position);
    }

    @Override
    public int getSize() {
        return trackList == null ? 0 : trackList.size();
    }

    @Override
    public int getTotalNumberOfItems() {
        return getSize();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<SonyAudioInfoBean> getTrackList() {
        return trackList;
    }

    public void setTrackList(List<SonyAudioInfoBean> trackList) {
        this.trackList = trackList;
    }
}

package com.zalvira.music.sydavik.online.stream.bean;

import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of the stream server's tracks, handed to StreamManager.createMediaList to play. The
 * sequence names the order the list was built in.
 */
public class StreamPlaylistBean extends SimpleOnlinePlaylist {
    private String id;
    private String sequence;
    private List<StreamAudioInfoBean> trackList = new ArrayList<>();

    @Override
    public OnlineTrack getItem(int index) {
        return trackList.get(index);
    }

    @Override
    public int getSize() {
        return trackList.size();
    }

    @Override
    public int getTotalNumberOfItems() {
        return trackList.size();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public List<StreamAudioInfoBean> getTrackList() {
        return trackList;
    }

    public void setTrackList(List<StreamAudioInfoBean> trackList) {
        this.trackList = trackList;
    }
}

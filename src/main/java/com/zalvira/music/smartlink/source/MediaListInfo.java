package com.zalvira.music.smartlink.source;

import java.util.List;

/**
 * The latest list reply of a remote player. The public fields describe the last playlist edit
 * (names involved, the entries acted on, the entries changed and the outcome).
 */
public class MediaListInfo {
    public String fromName;
    public String toName;
    public List<String> actionIds;
    public List<String> resultIds;
    public int resultSize;
    public ActionMsg msg;

    private int result;
    private String playlistName;
    private int playlistSize;
    private String selectUuid;
    private List<BriefSongInfo> songList;
    private List<BriefListInfo> playList;
    private List<BriefMetaInfo> metaList;
    private List<BriefTrackInfo> trackList;

    /** Forgets the last reply; all also forgets the playlist that it named and its size. */
    public void reset(boolean all) {
        fromName = null;
        toName = null;
        actionIds = null;
        resultIds = null;
        resultSize = 0;
        msg = null;
        result = 0;
        selectUuid = null;
        songList = null;
        playList = null;
        metaList = null;
        trackList = null;
        if (all) {
            playlistName = null;
            playlistSize = 0;
        }
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    public int getPlaylistSize() {
        return playlistSize;
    }

    public void setPlaylistSize(int playlistSize) {
        this.playlistSize = playlistSize;
    }

    public String getSelectUuid() {
        return selectUuid;
    }

    public void setSelectUuid(String selectUuid) {
        this.selectUuid = selectUuid;
    }

    public List<BriefSongInfo> getSongList() {
        return songList;
    }

    public void setSongList(List<BriefSongInfo> songList) {
        this.songList = songList;
    }

    public List<BriefListInfo> getPlayList() {
        return playList;
    }

    public void setPlayList(List<BriefListInfo> playList) {
        this.playList = playList;
    }

    public List<BriefMetaInfo> getMetaList() {
        return metaList;
    }

    public void setMetaList(List<BriefMetaInfo> metaList) {
        this.metaList = metaList;
    }

    public List<BriefTrackInfo> getTrackList() {
        return trackList;
    }

    public void setTrackList(List<BriefTrackInfo> trackList) {
        this.trackList = trackList;
    }
}

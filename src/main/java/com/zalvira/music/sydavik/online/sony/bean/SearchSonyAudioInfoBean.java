package com.zalvira.music.sydavik.online.sony.bean;

/**
 * A track of the Sony store's search result; the label lists are JSON arrays of AlbumLabel and DownloadAlbumLabel.
 */
public class SearchSonyAudioInfoBean {
    private String id;
    private String albumId;
    private String name;
    private String artist;
    private String icon;
    private String labelList;
    private String labelList4Download;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLabelList() {
        return labelList;
    }

    public void setLabelList(String labelList) {
        this.labelList = labelList;
    }

    public String getLabelList4Download() {
        return labelList4Download;
    }

    public void setLabelList4Download(String labelList4Download) {
        this.labelList4Download = labelList4Download;
    }
}

/*
 * Holds one track entry of a channel listing as a mutable bean, with strings for names, artist,
 * composer, format, bitrate and size plus numeric id fields, all moved in and out by plain getters
 * and setters. Only getAlbumId and getDuration override the playlist-item base class; the rest are
 * this class's own accessors.
 */
package com.zalvira.music.sydavik.online.sony.bean;

import com.zalvira.music.sydavik.online.SimpleOnlinePlaylistItem;

public class SonyChannelAudioInfoBean extends SimpleOnlinePlaylistItem{

    private String album;
    private String artist;
    private String auditionUrl;
    private String composer;
    private String format;
    private String icon;
    private String membershipTypes;
    private String name;
    private String workName;
    private String bitrate;

    private String id;
    /**
     * channelId and seq are ints that default to 0 when unset, and this class only stores them
     * without applying any ordering of its own.
     */
    private int channelId;
    private int duration;

    private int albumId;


    private int seq;

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /**
     * size and bitrate are kept as unparsed strings, and no numeric conversion happens in this
     * class.
     */
    private String size;

    public String getBitrate() {
        return bitrate;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }
    /**
     * Returns the int albumId boxed as an Integer behind an Object return type, so callers that
     * need the number must cast; an unset id comes back as 0.
     */
    @Override
    public Object getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAuditionUrl() {
        return auditionUrl;
    }

    public void setAuditionUrl(String auditionUrl) {
        this.auditionUrl = auditionUrl;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getComposer() {
        return composer;
    }

    public void setComposer(String composer) {
        this.composer = composer;
    }
    @Override
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMembershipTypes() {
        return membershipTypes;
    }

    public void setMembershipTypes(String membershipTypes) {
        this.membershipTypes = membershipTypes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getWorkName() {
        return workName;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }
}

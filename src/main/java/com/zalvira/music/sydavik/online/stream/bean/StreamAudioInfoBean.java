/*
 * Holds one streamed audio record as a plain bean with getters and setters on top of
 * SimpleOnlinePlaylistItem. Identity rests on the id field: equals and hashCode both use it alone,
 * so id has to be set before instances are compared or put in hash-based collections. The artist
 * getter replaces a null artist with a placeholder.
 */
package com.zalvira.music.sydavik.online.stream.bean;

import com.zalvira.music.sydavik.online.SimpleOnlinePlaylistItem;

import androidx.annotation.Nullable;

public class StreamAudioInfoBean extends SimpleOnlinePlaylistItem {
    private String album;
    private String albumId;
    private String artist;
    private String bitrate;
    private int cdNo;
    private String composer;
    /**
     * Kept apart from create_time: each has its own getter and setter, and setting one never
     * changes the other.
     */
    private long createTime;
    private long create_time;
    private boolean deleted;
    private String description;
    private int duration;
    private String format;
    private String icon;
    private String id;
    private String isrc;
    private String labelList;
    private String localPath;
    private String name;
    private boolean resourceExists;
    private String size;
    private int trackNo;
    /**
     * Only the snake_case spelling exists for the update time; there is no camelCase twin, unlike
     * the creation time.
     */
    private long update_time;
    private String url;
    private String workName;

    /**
     * Two beans are equal exactly when their id strings are equal, whatever their other fields
     * hold; any other kind of object falls back to the superclass rule.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        return obj instanceof StreamAudioInfoBean ? this.id.equals(((StreamAudioInfoBean) obj).getId()) : super.equals(obj);
    }

    public String getAlbum() {
        return this.album;
    }

    /**
     * Returns Object to match the superclass signature, but the value stored is always the String
     * given to setAlbumId.
     */
    @Override
    public Object getAlbumId() {
        return this.albumId;
    }

    /**
     * The placeholder is written back into the field, so after a call to setArtist(null) the next
     * read stores and returns "unknow" again.
     */
    public String getArtist() {
        if (this.artist == null) {
            this.artist = "unknow";
        }
        return this.artist;
    }

    public String getBitrate() {
        return this.bitrate;
    }

    public int getCdNo() {
        return this.cdNo;
    }

    public String getComposer() {
        return this.composer;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public long getCreate_time() {
        return this.create_time;
    }

    /**
     * Reads the same field as isDeleted; both spellings stay in step because they share one
     * boolean.
     */
    public boolean getDeleted() {
        return this.deleted;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public int getDuration() {
        return this.duration;
    }

    public String getFormat() {
        return this.format;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getId() {
        return this.id;
    }

    @Override
    public String getIsrc() {
        return this.isrc;
    }

    public String getLabelList() {
        return this.labelList;
    }

    public String getLocalPath() {
        return this.localPath;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Same field as isResourceExists; either accessor may be used.
     */
    public boolean getResourceExists() {
        return this.resourceExists;
    }

    public String getSize() {
        return this.size;
    }

    public int getTrackNo() {
        return this.trackNo;
    }

    public long getUpdate_time() {
        return this.update_time;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    public String getWorkName() {
        return this.workName;
    }

    /**
     * Hashes the id alone, matching equals, so two beans with the same id land in the same bucket.
     */
    @Override
    public int hashCode() {
        return this.id.hashCode();
    }

    public boolean isDeleted() {
        return this.deleted;
    }

    public boolean isResourceExists() {
        return this.resourceExists;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public void setCdNo(int cdNo) {
        this.cdNo = cdNo;
    }

    public void setComposer(String composer) {
        this.composer = composer;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsrc(String isrc) {
        this.isrc = isrc;
    }

    public void setLabelList(String labelList) {
        this.labelList = labelList;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResourceExists(boolean resourceExists) {
        this.resourceExists = resourceExists;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTrackNo(int trackNo) {
        this.trackNo = trackNo;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }
}

package com.zalvira.music.smartlink.source;

/** The details of the song that a remote player plays. */
public class BriefMetaInfo {
    private String songName;
    private String artist;
    private String album;
    private String year;
    private String style;
    private long duration;
    private long fileSize;
    private long bitRate;
    private long sampleRate;
    private int sampleBits;
    private int channels;
    private String filePath;
    private String note;
    private int songFormat;
    private int quality;

    /** Clears every field, as after new BriefMetaInfo(). */
    public void reset() {
        songName = null;
        artist = null;
        album = null;
        year = null;
        style = null;
        duration = 0;
        fileSize = 0;
        bitRate = 0;
        sampleRate = 0;
        sampleBits = 0;
        channels = 0;
        filePath = null;
        note = null;
        songFormat = 0;
        quality = 0;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getBitRate() {
        return bitRate;
    }

    public void setBitRate(long bitRate) {
        this.bitRate = bitRate;
    }

    public long getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(long sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getSampleBits() {
        return sampleBits;
    }

    public void setSampleBits(int sampleBits) {
        this.sampleBits = sampleBits;
    }

    public int getChannels() {
        return channels;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getSongFormat() {
        return songFormat;
    }

    public void setSongformat(int songFormat) {
        this.songFormat = songFormat;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }
}

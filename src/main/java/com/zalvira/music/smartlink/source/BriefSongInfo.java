package com.zalvira.music.smartlink.source;

/** One song of a remote (smart link) song list, as the protocol carries it. */
public class BriefSongInfo {
    private String uuid;
    private int serialNumber;
    private String songName;
    private String singer;
    private String artist;
    private int quality;
    private long sampleRate;
    private int sampleBits;
    private long duration;
    private int tone;

    public BriefSongInfo() {
    }

    public BriefSongInfo(String uuid, int serialNumber, String songName, String artist, int quality, long sampleRate, int sampleBits) {
        this.uuid = uuid;
        this.serialNumber = serialNumber;
        this.songName = songName;
        this.artist = artist;
        this.quality = quality;
        this.sampleRate = sampleRate;
        this.sampleBits = sampleBits;
    }

    /** Clears every field, as after new BriefSongInfo(). */
    public void reset() {
        uuid = null;
        serialNumber = 0;
        songName = null;
        singer = null;
        artist = null;
        quality = 0;
        sampleRate = 0;
        sampleBits = 0;
        duration = 0;
        tone = 0;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /** The song's position in its list. */
    public int getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    /** The same position as getSerialNumber. */
    public int getIndex() {
        return serialNumber;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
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

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** The format icon code of the song. */
    public int getTone() {
        return tone;
    }

    public void setTone(int tone) {
        this.tone = tone;
    }
}

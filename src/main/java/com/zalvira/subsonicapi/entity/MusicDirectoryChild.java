package com.zalvira.subsonicapi.entity;

import java.io.Serializable;

/**
 * One entry of a directory, an album or a song list: a song, or an album when listed as one.
 * url is not read from the server: the app sets it to the entry's stream address.
 */
public class MusicDirectoryChild implements Serializable {
    public String id;
    public String title;
    public String album;
    public String artist;
    public String albumId;
    public String coverArt;
    public String genre;
    public String suffix;
    public int track;
    public int discNumber;
    public int year;
    public int duration;
    public int bitRate;
    public long size;
    public String url;
}

/*
 * Album record filled by Jackson from a JSON album object; fields left out of the JSON keep their
 * Java defaults.
 */
package com.zalvira.subsonicapi.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Album implements Serializable{
    public String id;
    public String name;
    public String title;
    public String album;
    public String genre;
    public String coverArt;
    public String artist;
    public String artistId;
    public int songCount;
    public int duration;
    /**
     * The JSON key "starred" is read as a string into this field, which stays empty when the key
     * is absent.
     */
    @JsonProperty("starred")
    public String starredDate = "";
    public Calendar created;
    public int year;
    public String discNumber;
    public String parent;
    public int playCount;
    
    /**
     * Filled from the "song" array; starts empty so the list is never null.
     */
    @JsonProperty("song")
    public List<MusicDirectoryChild> songList=new ArrayList<>();
}

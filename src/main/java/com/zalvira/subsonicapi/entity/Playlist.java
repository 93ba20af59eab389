/*
 * Playlist record bound from JSON, with metadata, timestamps and the entries it contains.
 */
package com.zalvira.subsonicapi.entity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Playlist {
    public String id;
    public String name;
    public String comment;
    public String owner;
    /**
     * The JSON key "public" is a Java keyword, so it is bound to isPublic.
     */
    @JsonProperty("public")
    public boolean isPublic;
    public int songCount;
    public long duration;
    public Calendar created;
    public Calendar changed;
    public String coverArt;
    @JsonProperty("entry")
    List<MusicDirectoryChild> entriesList = new ArrayList<>();

    /**
     * Returns the stored list itself, so changes made through it alter this playlist.
     */
    public List<MusicDirectoryChild> getEntries() {
        return entriesList;
    }
}

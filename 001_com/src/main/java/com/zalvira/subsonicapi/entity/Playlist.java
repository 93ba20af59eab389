package com.zalvira.subsonicapi.entity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import serialization.SerialName;

public class Playlist {
    public String id;
    public String name;
    public String comment;
    public String owner;
    /**
     * Mapped from key "public" because public is a Java keyword.
     */
    @SerialName("public")
    public boolean isPublic;
    public int songCount;
    public long duration;
    public Calendar created;
    public Calendar changed;
    public String coverArt;
    /**
     * Package-private, read from key "entry", and starts as an empty list.
     */
    @SerialName("entry")
    List<MusicDirectoryChild> entriesList = new ArrayList<>();
}

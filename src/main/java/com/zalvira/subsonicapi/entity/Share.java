package com.zalvira.subsonicapi.entity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Share record bound from JSON: link, owner, dates, visit count and shared entries.
 */
public class Share {
    public String id = "";
    public String url = "";
    public String description;
    public String username = "";
    public Calendar created;
    public Calendar expires;
    public Calendar lastVisited;
    public int visitCount;
    /**
     * Package-private list filled from "entry"; it starts empty.
     */
    @JsonProperty("entry")
    List<MusicDirectoryChild> items = new ArrayList<>();

}

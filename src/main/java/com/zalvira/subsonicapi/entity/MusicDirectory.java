/*
 * Directory record bound from JSON: identity, parent, star date, play count, ratings and child
 * entries.
 */
package com.zalvira.subsonicapi.entity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MusicDirectory {
    public String id;
    public String parent;
    public String name;
    public Calendar starred;
    public int playCount;
    public float averageRating;
    public int userRating;
    /**
     * Package-private list filled from the "child" array; it stays empty when the key is absent.
     */
    @JsonProperty("child")
    List<MusicDirectoryChild> childList = new ArrayList<>();
}

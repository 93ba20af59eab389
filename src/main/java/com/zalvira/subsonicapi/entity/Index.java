/*
 * One index group, bound from JSON, holding a name and its artists.
 */
package com.zalvira.subsonicapi.entity;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Index {
    public String name;
    /**
     * Filled from the "artist" array; starts as an empty list.
     */
    @JsonProperty("artist")
    public List<Artist> artists = new ArrayList<Artist>();
    
    @Override
    public String toString() {
        return name +" ,artists:"+artists;
    }
    
}

package com.zalvira.subsonicapi.entity;

import java.util.ArrayList;
import java.util.List;

import serialization.SerialName;

public class Index {
    public String name;
    @SerialName("artist")
    public List<Artist> artists = new ArrayList<Artist>();
    
    /**
     * Prints name then artists, e.g. "A ,artists:[]" for an empty index.
     */
    @Override
    public String toString() {
        return name +" ,artists:"+artists;
    }
    
}

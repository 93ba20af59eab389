/*
 * Artist record bound from JSON, holding its albums and the date it was starred, if any.
 */
package com.zalvira.subsonicapi.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Artist implements Serializable {
    public String name = "";
    public String letter;
    public String id;
    public String coverArt = "";
    public int albumCount;
    public Calendar starred;
    @JsonProperty("album")
    public List<Album> albumsList = new ArrayList<Album>();
    
    /**
     * Joins name and starred with a comma, e.g. "X,null" when nothing is starred.
     */
    @Override
    public String toString() {
        return name + ","+starred;
    }
}

package com.zalvira.subsonicapi.entity;

import java.util.ArrayList;
import java.util.List;

import serialization.SerialName;

public class SearchResult {
    public int offset;
    public int totalHits;
    
    /**
     * Package-private, read from key "match", and starts as an empty list.
     */
    @SerialName("match")
	List<MusicDirectoryChild> matchList=new ArrayList<>();
}

/*
 * Paged search result: offset, total hits and the matched entries.
 */
package com.zalvira.subsonicapi.entity;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SearchResult {
    public int offset;
    public int totalHits;
    
    /**
     * Package-private list filled from "match".
     */
    @JsonProperty("match")
	List<MusicDirectoryChild> matchList=new ArrayList<>();
}

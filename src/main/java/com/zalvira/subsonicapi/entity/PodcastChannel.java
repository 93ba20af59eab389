/*
 * Podcast channel record bound from JSON, holding channel details, status, an error message and
 * its episodes.
 */
package com.zalvira.subsonicapi.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PodcastChannel  implements Serializable {
    public String id;
    public String url;
    public String title;
    public String description;
    public String coverArt;
    public String originalImageUrl;
    public String status;
    public String errorMessage;
    
    /**
     * Filled from the "episode" array; starts empty so the list is never null.
     */
    @JsonProperty("episode")
    public List<MusicDirectoryChild> episodeList=new ArrayList<>();
}

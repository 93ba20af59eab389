/*
 * Search result with artist, album and song lists, each read from its own JSON key.
 */
package com.zalvira.subsonicapi.entity;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SearchTwoResult {
    @JsonProperty("artist")
    public List<Artist> artistList;
    @JsonProperty("album")
    public List<Album> albumList;
    @JsonProperty("song")
    public List<MusicDirectoryChild> songList;
}

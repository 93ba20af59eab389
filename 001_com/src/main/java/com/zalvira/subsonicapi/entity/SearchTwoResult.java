package com.zalvira.subsonicapi.entity;

import java.util.List;

import serialization.SerialName;

/**
 * Lists have no initializer or null-safe getters, so each may be null.
 */
public class SearchTwoResult {
    @SerialName("artist")
    public List<Artist> artistList;
    @SerialName("album")
    public List<Album> albumList;
    @SerialName("song")
    public List<MusicDirectoryChild> songList;
}

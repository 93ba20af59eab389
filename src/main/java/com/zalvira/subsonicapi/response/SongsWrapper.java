package com.zalvira.subsonicapi.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvira.subsonicapi.entity.MusicDirectoryChild;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of songs as the server nests it under "song".
 */
public class SongsWrapper {
    @JsonProperty("song")
    public List<MusicDirectoryChild> songsList = new ArrayList<>();
}

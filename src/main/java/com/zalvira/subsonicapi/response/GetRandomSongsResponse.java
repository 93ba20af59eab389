package com.zalvira.subsonicapi.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetRandomSongsResponse extends SubsonicResponse {
    @JsonProperty("randomSongs")
    public SongsWrapper songsWrapper = new SongsWrapper();
}

package com.zalvira.subsonicapi.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetSongsByGenreResponse extends SubsonicResponse {
    @JsonProperty("songsByGenre")
    public SongsWrapper songsByGenreList = new SongsWrapper();
}

package com.zalvira.subsonicapi.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvira.subsonicapi.entity.Playlist;

/** One playlist with its songs ("entry"). */
public class GetPlaylistResponse extends SubsonicResponse {
    @JsonProperty("playlist")
    public Playlist playlist = new Playlist();
}

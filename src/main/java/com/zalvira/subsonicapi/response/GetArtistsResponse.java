package com.zalvira.subsonicapi.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvira.subsonicapi.entity.Indexes;

public class GetArtistsResponse extends SubsonicResponse {
    @JsonProperty("artists")
    public Indexes indexes = new Indexes();
}

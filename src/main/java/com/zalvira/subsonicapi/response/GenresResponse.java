package com.zalvira.subsonicapi.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvira.subsonicapi.entity.Genre;

import java.util.ArrayList;
import java.util.List;

public class GenresResponse extends SubsonicResponse {
    @JsonProperty("genres")
    public GenresWrapper genresWrapper = new GenresWrapper();

    public static class GenresWrapper {
        @JsonProperty("genre")
        public List<Genre> genres = new ArrayList<>();
    }
}

package com.zalvira.subsonicapi.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvira.subsonicapi.entity.Album;

import java.util.ArrayList;
import java.util.List;

public class GetAlbumListResponse extends SubsonicResponse {
    @JsonProperty("albumList")
    public AlbumWrapper albumWrapper = new AlbumWrapper();

    public static class AlbumWrapper {
        @JsonProperty("album")
        public List<Album> albumList = new ArrayList<>();
    }
}

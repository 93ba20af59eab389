package com.zalvira.subsonicapi.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvira.subsonicapi.entity.Playlist;

import java.util.ArrayList;
import java.util.List;

public class GetPlaylistsResponse extends SubsonicResponse {
    @JsonProperty("playlists")
    public PlaylistsWrapper playlistsWrapper = new PlaylistsWrapper();

    public static class PlaylistsWrapper {
        @JsonProperty("playlist")
        public List<Playlist> playlists = new ArrayList<>();
    }
}

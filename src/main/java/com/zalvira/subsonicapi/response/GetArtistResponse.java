package com.zalvira.subsonicapi.response;

import com.zalvira.subsonicapi.entity.Artist;

public class GetArtistResponse extends SubsonicResponse {
    public Artist artist = new Artist();
}

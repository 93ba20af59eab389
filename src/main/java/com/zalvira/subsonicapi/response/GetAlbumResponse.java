package com.zalvira.subsonicapi.response;

import com.zalvira.subsonicapi.entity.Album;

public class GetAlbumResponse extends SubsonicResponse {
    public Album album = new Album();
}

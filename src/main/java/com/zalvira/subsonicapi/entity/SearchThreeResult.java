/*
 * Search result holding artists, albums and songs, each read from its own JSON key.
 */
package com.zalvira.subsonicapi.entity;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SearchThreeResult {
    @JsonProperty("artist")
    public List<Artist> artistList;
    @JsonProperty("album")
    public List<Album> albumList;
    @JsonProperty("song")
    public List<MusicDirectoryChild> songList;
    
    /**
     * Each getter returns the stored list or, when it is null, a new empty list. Items added to
     * that new list are not kept on this object.
     */
    public List<Album> getAlbumList () {
        return albumList==null?new ArrayList<Album>():albumList;
    }
    
    public List<Artist> getArtistList(){
        return artistList==null?new ArrayList<Artist>():artistList;
    }
    
    public List<MusicDirectoryChild> getSongList(){
        return songList==null?new ArrayList<MusicDirectoryChild>():songList;
    }
}

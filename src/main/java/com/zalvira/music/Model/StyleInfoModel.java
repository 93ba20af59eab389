/*
 * Plain holder that pairs a style name with its Playlist, both set once by the constructor.
 */
package com.zalvira.music.Model;

import com.zalvira.music.sydavik.meta.playlist.Playlist;

public class StyleInfoModel {
    public String mStyleName;
    public Playlist mStylePlaylist;

    public StyleInfoModel(String stylename, Playlist playlist){
        this.mStyleName = stylename;
        this.mStylePlaylist = playlist;
    }
}

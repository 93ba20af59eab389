/*
 * Holds playlist names in order, plus a length that is set apart from them. The list is created on
 * the first addPlaylist.
 */
package com.zalvira.music.smartlink.protocol;

import java.util.ArrayList;
import java.util.List;

public class SmartLinkPlaylists {
    private List<String> playlists;
    private int length;
    public void setPlaylist(List<String> list) {
        playlists = list;
    }
    public void addPlaylist(String data) {
        if(playlists == null) {
            playlists = new ArrayList<String>();
        }
        playlists.add(data);
    }
    public String getPlaylist(int index) {
        return playlists.get(index);
    }
    public List<String> getPlaylists() {
        return playlists;
    }

    /**
     * length is not tied to the list size; it keeps whatever the caller stores.
     */
    public void setLength(int length) {
        this.length=length;
    }

    public int getLength() {
        return length;
    }
}

/*
 * Holds a named, ordered list of brief song entries, plus a byte length that is stored apart from
 * them. The list is created on the first addSongInfo.
 */
package com.zalvira.music.smartlink.protocol;

import com.zalvira.music.smartlink.source.BriefSongInfo;

import java.util.ArrayList;
import java.util.List;

public class SmartLinkSongList {
    private List<BriefSongInfo> songList;
    private String listName;
    /**
     * This length is set only through setByteArrayLen; nothing here works it out from songList.
     */
    private int byteArrayLen;

    public void setByteArrayLen(int len) {
        this.byteArrayLen = len;
    }
    public int getByteArrayLen() {
        return this.byteArrayLen;
    }
    public void setName(String name) {
        this.listName = name;
    }
    public String getName() {
        return listName;
    }
    public void setSongList(List<BriefSongInfo> list) {
        songList = list;
    }
    public List<BriefSongInfo> getSongList() {
        return this.songList;
    }
    public void addSongInfo(BriefSongInfo info) {
        if(songList == null) {
            songList = new ArrayList<BriefSongInfo>();
        }
        songList.add(info);
    }
    /**
     * Returns null while no list exists. Once a list exists, an index outside it throws
     * IndexOutOfBoundsException.
     */
    public BriefSongInfo getSongInfo(int index) {
        if(songList == null) {
            return null;
        }
        return songList.get(index);
    }
}

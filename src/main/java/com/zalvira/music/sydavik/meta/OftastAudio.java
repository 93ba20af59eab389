/*
 * An ActiveAndroid model that stores one audio entry as a row of the OftastAudio table: its name,
 * path, last play time, play count, album, artist, style, length and start location. The
 * column-name constants let queries use the same names the fields map to.
 */
package com.zalvira.music.sydavik.meta;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "OftastAudio")
public class OftastAudio extends Model {

    public static final String COL_LAST_PLAY_TIME = "LastPlayTime";
    public static final String COL_PLAY_COUNT = "PlayCount";
    public static final String COL_STYLE = "Style";
    public static final String COL_ARTIST = "Artist";
    public static final String COL_ALBUM = "Album";
    public static final String COL_NAME = "name";
    public static final String COL_PATH = "path";
    public static final String COL_START_LACATION = "StartLocation";
    public static final String COL_LENGHT = "Length";

    @Column(name = COL_NAME)
    public String name;

    @Column(name = COL_PATH)
    public String path;

    @Column(name = COL_LAST_PLAY_TIME)
    public long lastPlayTime;

    @Column(name = COL_PLAY_COUNT)
    public int playCount;

    @Column(name = COL_ALBUM)
    public String album;

    @Column(name = COL_ARTIST)
    public String artist;

    @Column(name = COL_STYLE)
    public String style;

    @Column(name = COL_LENGHT)
    public int length;

    @Column(name = COL_START_LACATION)
    public int startLocation;

    public OftastAudio() {
        super();
    }

    /**
     * A row is valid only when both name and path are set. The other columns may stay at their
     * defaults.
     */
    private boolean checkValid(){
        if(name != null && path != null){
            return true;
        }
        return false;
    }

    @Override
    public Long save() {
        // An invalid row is not written, and 0 is returned in place of a row id.
        if(!checkValid()){
            return Long.valueOf(0);
        }
        return super.save();
    }

    /**
     * Sets every mapped field, but nothing reaches the table until save is called.
     */
    public OftastAudio(String name, String path, long lastPlayTime, int playCount, String album, String artist,
                       String style, int length, int startLocation) {
        this.name = name;
        this.path = path;
        this.lastPlayTime = lastPlayTime;
        this.playCount = playCount;
        this.album = album;
        this.artist = artist;
        this.style = style;
        this.length = length;
        this.startLocation = startLocation;
    }
}

/*
 * Stores one online album track as an ActiveAndroid row and converts to and from
 * DingFingAlbumAudioInfo. getAlbumAudioInfo copies a DingFingAlbumAudioInfo field by field into a
 * new row object, and ToDingFingAlbumAudioInfo builds the reverse object from the stored fields.
 */
package com.zalvira.music.sydavik.meta;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.zalvira.music.sydavik.meta.playlist.v2.df.DingFingAlbumAudioInfo;

@Table(name = "AlbumAudioInfo")
public class AlbumAudioInfo extends Model {
    public static final String COL_ARTIST = "artist";
    public static final String COL_NAME = "name";
    public static final String COL_KWID = "kwid";
    public static final String COL_ALBUMID = "albumid";
    public static final String COL_TRACKNO = "trackno";
    public static final String COL_PRICE = "price";
    public static final String COL_STATE = "state";
    public static final String COL_ARTISTID = "artistid";
    public static final String COL_ID = "id";
    public static final String COL_TESTURL = "testurl";
    public static final String COL_TOTALTIME = "totaltime";
    public static final String COL_PLAYURL = "playurl";
    public static final String COL_ALBUMIMG = "albumimg";
    public static final String COL_PRODUCTID = "productid";
    public static final String COL_TAFID = "tafid";
    public static final String COL_ALBUMNAME = "albumname";
    public static final String COL_ISFLAC = "isFlac";
    public static final String COL_DURATION="duration";
    public static final String COL_SAMPLEBITS="sampleBits";

    /**
     * Holds the id copied from the source object, kept apart from the row id ActiveAndroid
     * manages.
     */
    @Column(name = COL_ID)
    public long id;

    @Column(name = COL_NAME)
    public String name;

    @Column(name = COL_KWID)
    public int kwid;

    @Column(name = COL_ALBUMID)
    public long albumid;

    @Column(name = COL_ARTISTID)
    public long artistid;

    @Column(name = COL_TRACKNO)
    public int trackno;

    @Column(name = COL_PRICE)
    public double price;

    @Column(name = COL_STATE)
    public int state;

    @Column(name = COL_ARTIST)
    public String artist;

    @Column(name = COL_PLAYURL)
    public String playurl;

    @Column(name = COL_TESTURL)
    public String testurl;

    @Column(name = COL_TOTALTIME)
    public String totaltime;

    @Column(name = COL_ALBUMIMG)
    public String albumimg;

    @Column(name = COL_PRODUCTID)
    public long productid;

    @Column(name = COL_TAFID)
    public long tafid;

    @Column(name = COL_ALBUMNAME)
    public String albumname;

    @Column(name = COL_ISFLAC)
    public int isFlac;

    /**
     * duration and sampleBits are private with no accessors here, so only the constructors, the
     * conversion methods and ActiveAndroid set or read them.
     */
    @Column(name = COL_DURATION)
    private long duration;

    @Column(name = COL_SAMPLEBITS)
    private int sampleBits  ;

    /**
     * Assigns all nineteen columns in parameter order; getAlbumAudioInfo passes its arguments in
     * that same positional order.
     */
    public AlbumAudioInfo(long id, String name, int kwid, long albumid, long artistid, int trackno, double price, int state, String artist, String playurl, String testurl, String totaltime, String albumimg, long productid, long tafid, String albumname, int isFlac,long duration,int sampleBits) {
        this.id = id;
        this.name = name;
        this.kwid = kwid;
        this.albumid = albumid;
        this.artistid = artistid;
        this.trackno = trackno;
        this.price = price;
        this.state = state;
        this.artist = artist;
        this.playurl = playurl;
        this.testurl = testurl;
        this.totaltime = totaltime;
        this.albumimg = albumimg;
        this.productid = productid;
        this.tafid = tafid;
        this.albumname = albumname;
        this.isFlac = isFlac;
        this.duration=duration;
        this.sampleBits=sampleBits;
    }

    public static AlbumAudioInfo getAlbumAudioInfo(DingFingAlbumAudioInfo albumAudioInfo) {
        // sampleBits is taken from sampleSize() on the source object, not from a field of the same
        // name.
        return new AlbumAudioInfo(albumAudioInfo.id, albumAudioInfo.name, albumAudioInfo.kwid, albumAudioInfo.albumid,
                albumAudioInfo.artistid, albumAudioInfo.trackno, albumAudioInfo.price, albumAudioInfo.state,
                albumAudioInfo.artist, albumAudioInfo.playurl, albumAudioInfo.testurl,
                albumAudioInfo.totaltime, albumAudioInfo.albumimg, albumAudioInfo.productid, albumAudioInfo.tafid, albumAudioInfo.albumname, albumAudioInfo.isFlac,
                albumAudioInfo.duration,albumAudioInfo.sampleSize());
    }

    public DingFingAlbumAudioInfo ToDingFingAlbumAudioInfo() {
        // The reverse object gets every field except duration, with sampleBits last, so a round
        // trip does not carry duration back.
        return new DingFingAlbumAudioInfo(id, name, kwid, albumid,
                artistid, trackno, price, state,
                artist, playurl, testurl,
                totaltime, albumimg, productid, tafid, albumname, isFlac ,sampleBits);
    }

    /**
     * No-argument constructor for ActiveAndroid to create objects when loading rows; duration and
     * sampleBits start at 0.
     */
    public AlbumAudioInfo() {
        duration=0;
        sampleBits=0;
    }
}

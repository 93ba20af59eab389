/*
 * Persists track metadata from a search result as a SearchAudioInfo row, so that RecorderAudioItem
 * can reference it through a cascading foreign key. Conversion in both directions passes all
 * eleven fields positionally through the full constructor, so field order is the contract between
 * this class and DingFingSearchAudioInfo.
 */
package com.zalvira.music.sydavik.meta;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.zalvira.music.sydavik.meta.playlist.v2.df.DingFingSearchAudioInfo;

@Table(name = "SearchAudioInfo")
public class SearchAudioInfo extends Model {

    @Column(name = COL_ARTISTNAME)
    public String artistname;
    @Column(name = COL_ALBUMIMG)
    public String albumimg;
    @Column(name = COL_CONTENTID)
    public long contentid;
    @Column(name = COL_KUWOID)
    public long kuwoid;
    @Column(name = COL_NAME)
    public String name;
    @Column(name = COL_STATE)
    public String state;
    @Column(name = COL_ALBUMNAME)
    public String albumname;
    @Column(name = COL_ARTISTID)
    public long artistid;
    @Column(name = COL_TYPE)
    public long type;
    @Column(name = COL_ALBUMID)
    public long albumid;
    @Column(name = COL_IMGURL)
    public String imgurl;

    /**
     * Each value is the column name used in the schema.
     */
    public static final String COL_ARTISTNAME = "artistname";
    public static final String COL_ALBUMIMG = "albumimg";
    public static final String COL_CONTENTID = "contentid";
    public static final String COL_KUWOID = "kuwoid";
    public static final String COL_NAME = "name";
    public static final String COL_STATE = "state";
    public static final String COL_ALBUMNAME = "albumname";
    public static final String COL_ARTISTID = "artistid";
    public static final String COL_TYPE = "type";
    public static final String COL_ALBUMID = "albumid";
    public static final String COL_IMGURL = "imgurl";

    /**
     * The arguments must follow the constructor's parameter order. Most parameters are Strings or
     * longs, so swapping two of the same type still compiles and silently stores data in the wrong
     * columns. A null argument throws NullPointerException.
     */
    public static SearchAudioInfo getSearchAudioInfo(DingFingSearchAudioInfo dingFingSearchAudioInfo) {

        return new SearchAudioInfo(dingFingSearchAudioInfo.artistname, dingFingSearchAudioInfo.albumimg, dingFingSearchAudioInfo.contentid, dingFingSearchAudioInfo.kuwoid, dingFingSearchAudioInfo.name, dingFingSearchAudioInfo.state, dingFingSearchAudioInfo.albumname, dingFingSearchAudioInfo.artistid, dingFingSearchAudioInfo.type, dingFingSearchAudioInfo.albumid, dingFingSearchAudioInfo.imgurl);
    }

    /**
     * Passes the fields in the same order as this class's own constructor; the result is a plain
     * object with no row id.
     */
    public DingFingSearchAudioInfo toDingFingSearchAudioInfo() {

        return new DingFingSearchAudioInfo(artistname, albumimg, contentid, kuwoid, name, state, albumname, artistid, type, albumid, imgurl);
    }

    /**
     * No-argument constructor used by ActiveAndroid when it loads rows.
     */
    public SearchAudioInfo() {

    }


    public SearchAudioInfo(String artistname, String albumimg, long contentid, long kuwoid, String name, String state, String albumname, long artistid, long type, long albumid, String imgurl) {

        this.artistname = artistname;
        this.albumimg = albumimg;
        this.contentid = contentid;
        this.kuwoid = kuwoid;
        this.name = name;
        this.state = state;
        this.albumname = albumname;
        this.artistid = artistid;
        this.type = type;
        this.albumid = albumid;
        this.imgurl = imgurl;
    }
}

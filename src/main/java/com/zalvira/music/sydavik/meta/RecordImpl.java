/*
 * Stores one play-history entry as a row of the "PlayerHistory" table through ActiveAndroid and
 * exposes it through PlayerHistory.IHistoryRecord. The six-argument constructor fills the columns
 * and stamps the current time. Through the interface only uri and index are read back; the other
 * accessors return fixed values. Equality combines Model's own check, the row id and the
 * timestamp.
 */
package com.zalvira.music.sydavik.meta;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.zalvira.music.sydavik.PlayerHistory;

import java.util.Date;

@Table(name="PlayerHistory")
public class RecordImpl extends Model implements PlayerHistory.IHistoryRecord {

    /**
     * Needed by ActiveAndroid to create instances when reading rows.
     */
    public RecordImpl () {

    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        // Model's equality must hold first, and only then are the class, id and time compared
        // here.
        if ( !super.equals(obj)) {
            return false;
        }

        if (getClass() != obj.getClass()) {
            return false;
        }

        RecordImpl _recImpl = (RecordImpl)obj;

        // compare the record ids by value
        if (getId() == null ? _recImpl.getId() != null : !getId().equals(_recImpl.getId())) {
            return false;
        }

        if (time == null) {

            if (_recImpl.time != null) {
                return false;
            }
        } else if (!time.equals(_recImpl.time)) {
            return false;
        }

        return true;

    }

    @Override
    public int endAt() {

        return 0;
    }

    public String getAlbum() {

        return null;
    }

    public String getArtist() {

        return null;
    }

    @Override
    public int getIndex() {

        return index;
    }

    @Override
    public String getMediaTitle() {

        return null;
    }

    @Override
    public String getUri() {

        return uri;
    }

    /**
     * Hashes only the timestamp; objects equal under equals always share a time, so equal objects
     * hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((time == null) ? 0 : time.hashCode());
        return result;
    }

    public RecordImpl (String uri, String album, String artist, int startAt, int endAt, int index) {

        this.uri = uri;
        this.album = album;
        this.artist = artist;
        this.start_time = startAt;
        this.end_time = endAt;
        this.index = index;

        // Each record built this way is stamped with the moment of construction.
        this.time = new Date();
    }

    @Override
    public int startAt() {

        return 0;
    }

    @Column(name = "uri")
    protected String		uri;

    @Column(name = "album")
    protected String		album;

    @Column(name = "artist")
    protected String		artist;

    @Column(name = "start_time")
    protected int			start_time;

    @Column(name = "end_time")
    protected int			end_time;

    /**
     * Stored in the "iso_index" column and returned by getIndex.
     */
    @Column(name = "iso_index")
    protected int			index;

    @Column(name = "time")
    protected Date			time;
}

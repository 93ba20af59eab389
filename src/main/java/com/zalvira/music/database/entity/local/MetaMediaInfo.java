/*
 * ObjectBox entity caching the metadata of one media item, identified by a unique indexed uri,
 * that converts to and from the SDK's MediaInfo. toMediaInfo builds a fresh MediaInfo from the
 * stored fields. copyFrom, which the MediaInfo constructor also uses, overwrites the metadata
 * fields from one. copyFrom leaves uri, expired_at and the BaseModel fields as they were, so
 * refreshing a stored entity keeps its identity and ID.
 */
package com.zalvira.music.database.entity.local;

import io.objectbox.annotation.Index;
import io.objectbox.annotation.Unique;

import com.zalvira.music.database.entity.BaseModel;
import com.zalvira.music.sdk.MediaInfo;

import io.objectbox.annotation.Entity;

@Entity
public class MetaMediaInfo extends BaseModel {

    /**
     * Only one stored object may hold a given uri; putting a second new object with the same uri
     * fails.
     */
    @Index
    @Unique
    public String uri;

    public String name;
    public long startLocationMilli;
    public long length;
    public long size;
    public String comment;

    public String album;
    public String artist;

    public String style;
    public String year;

    public long bitRate;
    public long sampleRate;
    public int sampleSize;
    public int channel;
    public int quality;

    public String path;
    public String codecInfo;

    public int trackNo;
    public int diskNo;
    public int flags;

    public int index;

    public int audiotype;
    public String cuename;
    public int saFormat;

    public int isMmqEncoding;

    public String albumArtist;

    /**
     * Stays zero until a caller sets it; neither copyFrom nor the MediaInfo constructor touches
     * it.
     */
    public long expired_at = 0;

    public MediaInfo toMediaInfo() {
        final MediaInfo info = new MediaInfo();
        info.name = name;
        // The cast keeps only the low 32 bits, so a value past Integer.MAX_VALUE wraps:
        // 3_000_000_000 becomes -1_294_967_296.
        info.startLocationMilli = (int) startLocationMilli;

        // length is narrowed the same way as startLocationMilli.
        info.length = (int) length;
        info.size = this.size;
        info.comment = this.comment;

        info.album = this.album;

        info.artist = this.artist;
        info.style = this.style;
        info.year = this.year;
        info.bitRate = this.bitRate;
        info.sampleRate = this.sampleRate;
        info.channel = this.channel;
        info.quality = this.quality;
        info.path = this.path;
        info.codecInfo = this.codecInfo;
        info.trackNo = this.trackNo;
        info.diskNo = this.diskNo;
        info.flags = this.flags;

        info.index = this.index;
        info.audiotype = this.audiotype;
        info.cuename = this.cuename;
        info.saFormat = this.saFormat;
        info.isMmqEncoding = this.isMmqEncoding;
        info.albumArtist = this.albumArtist;

        info.uri = this.uri;

        return info;
    }

    /**
     * Overwrites the metadata fields from info, leaving uri, id, expired_at and the BaseModel
     * fields untouched. A null info throws NullPointerException on the first read.
     */
    public void copyFrom(MediaInfo info) {
        this.name = info.name;
        this.startLocationMilli = info.startLocationMilli;

        this.length = info.length;
        this.size = info.size;
        this.comment = info.comment;

        this.album = info.album;

        this.artist = info.artist;
        this.style = info.style;
        this.year = info.year;
        this.bitRate = info.bitRate;
        this.sampleRate = info.sampleRate;
        this.channel = info.channel;
        this.quality = info.quality;
        this.path = info.path;
        this.codecInfo = info.codecInfo;
        this.trackNo = info.trackNo;
        this.diskNo = info.diskNo;
        this.flags = info.flags;

        this.index = info.index;
        this.audiotype = info.audiotype;
        this.cuename = info.cuename;
        this.saFormat = info.saFormat;
        this.isMmqEncoding = info.isMmqEncoding;
        this.albumArtist = info.albumArtist;
    }

    /**
     * This no-argument constructor has to be written out because the MediaInfo constructor below
     * would otherwise remove the default one, which ObjectBox uses to create the entities it
     * reads.
     */
    public MetaMediaInfo() {
    }

    /**
     * The new object gets only the metadata fields, so its uri stays null until a caller sets it.
     */
    public MetaMediaInfo(final MediaInfo info) {
        this.copyFrom(info);
    }

    /**
     * Lists the media fields but not id, expired_at or the BaseModel fields.
     */
    @Override
    public String toString() {
        return "MetaMediaInfo{" +
                "uri='" + uri + '\'' +
                ", name='" + name + '\'' +
                ", startLocationMilli=" + startLocationMilli +
                ", length=" + length +
                ", size=" + size +
                ", comment='" + comment + '\'' +
                ", album='" + album + '\'' +
                ", artist='" + artist + '\'' +
                ", style='" + style + '\'' +
                ", year='" + year + '\'' +
                ", bitRate=" + bitRate +
                ", sampleRate=" + sampleRate +
                ", sampleSize=" + sampleSize +
                ", channel=" + channel +
                ", quality=" + quality +
                ", path='" + path + '\'' +
                ", codecInfo='" + codecInfo + '\'' +
                ", trackNo=" + trackNo +
                ", diskNo=" + diskNo +
                ", flags=" + flags +
                ", index=" + index +
                ", audiotype=" + audiotype +
                ", cuename='" + cuename + '\'' +
                ", saFormat=" + saFormat +
                ", isMmqEncoding=" + isMmqEncoding +
                ", albumArtist='" + albumArtist + '\'' +
                '}';
    }
}

/*
 * Holds one stored media record for ObjectBox, keyed by a unique, indexed uri, and converts it to
 * and from the SDK's MediaInfo. convert builds a new MediaInfo from the stored fields. copyFrom
 * and the MediaInfo constructor copy the other way but leave uri untouched, so a caller sets uri
 * separately. Neither direction carries sampleSize or expired_at, and toString lists this class's
 * own fields except expired_at.
 */
package com.zalvira.music.sdk.database.entity;

import com.zalvira.music.sdk.MediaInfo;

import io.objectbox.annotation.Entity;

import io.objectbox.annotation.Index;
import io.objectbox.annotation.Unique;

/**
 * objectbox 必须要添加 @Entity注解。
 *
 */
@Entity
public class MetaMediaInfo extends BaseModel {

    /**
     * put fails when another stored object already holds the same uri, and the index lets queries
     * look objects up by it.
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
     * Starts at 0 for new objects; convert and copyFrom never touch it, so it keeps whatever value
     * it already had.
     */
    public long expired_at = 0L;


    /**
     * ObjectBox uses this no-argument constructor when it builds objects read from the store.
     */
    public MetaMediaInfo() {
    }

    /**
     * 把Model变为MediaInfo
     */
    public MediaInfo convert() {
        // Each call returns a fresh MediaInfo, so changing the result leaves this object
        // unchanged.
        MediaInfo mediaInfo = new MediaInfo();
        mediaInfo.name = name;
        // The cast keeps only the low 32 bits, so a value such as 3,000,000,000 wraps to
        // -1,294,967,296.
        mediaInfo.startLocationMilli = (int) startLocationMilli;
        mediaInfo.length = (int) length;
        mediaInfo.size = size;
        mediaInfo.comment = comment;
        mediaInfo.album = album;
        mediaInfo.artist = artist;
        mediaInfo.style = style;
        mediaInfo.year = year;
        mediaInfo.bitRate = bitRate;
        mediaInfo.sampleRate = sampleRate;
        // sampleSize is not copied, so the result keeps whatever value MediaInfo starts with.
        mediaInfo.channel = channel;
        mediaInfo.quality = quality;
        mediaInfo.path = path;
        mediaInfo.codecInfo = codecInfo;
        mediaInfo.trackNo = trackNo;
        mediaInfo.diskNo = diskNo;
        mediaInfo.flags = flags;
        mediaInfo.index = index;
        mediaInfo.audiotype = audiotype;
        mediaInfo.cuename = cuename;
        mediaInfo.saFormat = saFormat;
        mediaInfo.isMmqEncoding = isMmqEncoding;
        mediaInfo.albumArtist = albumArtist;
        mediaInfo.uri = uri;
        return mediaInfo;
    }

    /**
     * 从MediaInfo复制字段（不含uri）
     */
    public void copyFrom(MediaInfo mediaInfo) {
        // uri, sampleSize and expired_at are left as they were, so an object loaded by uri keeps
        // its key and its stored id when refreshed from a MediaInfo.
        this.name = mediaInfo.name;
        this.startLocationMilli = mediaInfo.startLocationMilli;
        this.length = mediaInfo.length;
        this.size = mediaInfo.size;
        this.comment = mediaInfo.comment;
        this.album = mediaInfo.album;
        this.artist = mediaInfo.artist;
        this.style = mediaInfo.style;
        this.year = mediaInfo.year;
        this.bitRate = mediaInfo.bitRate;
        this.sampleRate = mediaInfo.sampleRate;
        this.channel = mediaInfo.channel;
        this.quality = mediaInfo.quality;
        this.path = mediaInfo.path;
        this.codecInfo = mediaInfo.codecInfo;
        this.trackNo = mediaInfo.trackNo;
        this.diskNo = mediaInfo.diskNo;
        this.flags = mediaInfo.flags;
        this.index = mediaInfo.index;
        this.audiotype = mediaInfo.audiotype;
        this.cuename = mediaInfo.cuename;
        this.saFormat = mediaInfo.saFormat;
        this.isMmqEncoding = mediaInfo.isMmqEncoding;
        this.albumArtist = mediaInfo.albumArtist;
    }

    @Override
    public String toString() {
        // expired_at and the fields inherited from BaseModel are left out of this text.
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

    public MetaMediaInfo(MediaInfo mediaInfo) {
        // The new object has no uri until the caller sets one.
        this.copyFrom(mediaInfo);
    }
}

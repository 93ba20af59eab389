/*
 * Writes MetaMediaInfo objects to ObjectBox. The Factory builds a cursor for a transaction, and
 * put spreads the entity's 33 properties over seven native collect calls addressed by property IDs
 * from MetaMediaInfoEntityInfo. Three four-string calls carry the twelve strings, and three 313311
 * calls carry eighteen numbers with their string slots empty. A final four-long call carries the
 * last three values and closes the record. The first call is flagged 1 and the last 2, so their
 * order must be kept; the middle calls, flagged 0, only add to the open record.
 */
package com.zalvira.music.database.entity.local;

import io.objectbox.annotation.apihint.Internal;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class MetaMediaInfoCursor extends Cursor<MetaMediaInfo> {

    @Internal
    public static final class Factory implements CursorFactory<MetaMediaInfo> {
        @Override
        public Cursor<MetaMediaInfo> createCursor(Transaction tx, long cursor, BoxStore boxStoreDartPropertyMe) {
            return new MetaMediaInfoCursor(tx, cursor, boxStoreDartPropertyMe);
        }
    }

    public static final MetaMediaInfoEntityInfo.MetaMediaInfoIdGetter ID_GETTER = MetaMediaInfoEntityInfo.ID_GETTER;


    /**
     * Property IDs for all 33 stored fields, each passed exactly once in put.
     */
    public final static int __ID_ENABLE = MetaMediaInfoEntityInfo.ENABLE.id;
    public final static int __ID_REMARK = MetaMediaInfoEntityInfo.REMARK.id;
    public final static int __ID_CREATED_AT = MetaMediaInfoEntityInfo.CREATED_AT.id;
    public final static int __ID_UPDATED_AT = MetaMediaInfoEntityInfo.UPDATED_AT.id;
    public final static int __ID_DELETED_AT = MetaMediaInfoEntityInfo.DELETED_AT.id;
    public final static int __ID_CREATE_BY = MetaMediaInfoEntityInfo.CREATE_BY.id;
    public final static int __ID_URI = MetaMediaInfoEntityInfo.URI.id;
    public final static int __ID_NAME = MetaMediaInfoEntityInfo.NAME.id;
    public final static int __ID_START_LOCATION_MILLI = MetaMediaInfoEntityInfo.START_LOCATION_MILLI.id;
    public final static int __ID_LENGTH = MetaMediaInfoEntityInfo.LENGTH.id;
    public final static int __ID_SIZE = MetaMediaInfoEntityInfo.SIZE.id;
    public final static int __ID_COMMENT = MetaMediaInfoEntityInfo.COMMENT.id;
    public final static int __ID_ALBUM = MetaMediaInfoEntityInfo.ALBUM.id;
    public final static int __ID_ARTIST = MetaMediaInfoEntityInfo.ARTIST.id;
    public final static int __ID_STYLE = MetaMediaInfoEntityInfo.STYLE.id;
    public final static int __ID_YEAR = MetaMediaInfoEntityInfo.YEAR.id;
    public final static int __ID_BIT_RATE = MetaMediaInfoEntityInfo.BIT_RATE.id;
    public final static int __ID_SAMPLE_RATE = MetaMediaInfoEntityInfo.SAMPLE_RATE.id;
    public final static int __ID_SAMPLE_SIZE = MetaMediaInfoEntityInfo.SAMPLE_SIZE.id;
    public final static int __ID_CHANNEL = MetaMediaInfoEntityInfo.CHANNEL.id;
    public final static int __ID_QUALITY = MetaMediaInfoEntityInfo.QUALITY.id;
    public final static int __ID_PATH = MetaMediaInfoEntityInfo.PATH.id;
    public final static int __ID_CODEC_INFO = MetaMediaInfoEntityInfo.CODEC_INFO.id;
    public final static int __ID_TRACK_NO = MetaMediaInfoEntityInfo.TRACK_NO.id;
    public final static int __ID_DISK_NO = MetaMediaInfoEntityInfo.DISK_NO.id;
    public final static int __ID_FLAGS = MetaMediaInfoEntityInfo.FLAGS.id;
    public final static int __ID_INDEX = MetaMediaInfoEntityInfo.INDEX.id;
    public final static int __ID_AUDIO_TYPE = MetaMediaInfoEntityInfo.AUDIO_TYPE.id;
    public final static int __ID_CUE_NAME = MetaMediaInfoEntityInfo.CUE_NAME.id;
    public final static int __ID_SA_FORMAT = MetaMediaInfoEntityInfo.SA_FORMAT.id;
    public final static int __ID_IS_MMQ_ENCODING = MetaMediaInfoEntityInfo.IS_MMQ_ENCODING.id;
    public final static int __ID_ALBUM_ARTIST = MetaMediaInfoEntityInfo.ALBUM_ARTIST.id;
    public final static int __ID_EXPIRED_AT = MetaMediaInfoEntityInfo.EXPIRED_AT.id;


    public MetaMediaInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MetaMediaInfoEntityInfo.INSTANCE, boxStore);
    }

    /**
     * Returns the ID of the given object.
     */
    @Override
    public long getId(MetaMediaInfo entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public long put(MetaMediaInfo entity) {

        String remark = entity.remark;
        // Each string whose value is null is paired with ID 0, which ObjectBox reads as an empty
        // slot, so the property is stored as absent.
        int __id1 = remark != null ? __ID_REMARK : 0;

        String uri = entity.uri;
        int __id2 = uri != null ? __ID_URI : 0;

        String name = entity.name;
        int __id3 = name != null ? __ID_NAME : 0;

        String comment = entity.comment;
        int __id4 = comment != null ? __ID_COMMENT : 0;

        // Flag 1 opens the record; remark, uri, name and comment fill its four string slots.
        collect400000(cursor, 0, 1, __id1, remark, __id2, uri, __id3, name, __id4, comment);

        String album = entity.album;
        int __id5 = album != null ? __ID_ALBUM : 0;

        String artist = entity.artist;
        int __id6 = artist != null ? __ID_ARTIST : 0;

        String style = entity.style;
        int __id7 = style != null ? __ID_STYLE : 0;

        String year = entity.year;
        int __id8 = year != null ? __ID_YEAR : 0;

        // Flag 0 continues the same record with album, artist, style and year.
        collect400000(cursor, 0, 0, __id5, album, __id6, artist, __id7, style, __id8, year);

        String path = entity.path;
        int __id9 = path != null ? __ID_PATH : 0;

        String codecInfo = entity.codecInfo;
        int __id10 = codecInfo != null ? __ID_CODEC_INFO : 0;

        String cuename = entity.cuename;
        int __id11 = cuename != null ? __ID_CUE_NAME : 0;

        String albumArtist = entity.albumArtist;
        int __id12 = albumArtist != null ? __ID_ALBUM_ARTIST : 0;

        // This is the last string call; with path, codecInfo, cuename and albumArtist, all twelve
        // strings have been sent.
        collect400000(cursor, 0, 0, __id9, path, __id10, codecInfo, __id11, cuename, __id12, albumArtist);

        // In the 313311 layout the long slots take the three timestamps and the int slots take
        // sampleSize, channel and quality; the float and double slots stay empty.
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null, __ID_CREATED_AT, entity.created_at, __ID_UPDATED_AT, entity.updated_at, __ID_DELETED_AT, entity.deleted_at, __ID_SAMPLE_SIZE, entity.sampleSize, __ID_CHANNEL, entity.channel, __ID_QUALITY, entity.quality, 0, 0, 0, 0);

        // create_by, startLocationMilli and length go in as longs, and trackNo, diskNo and flags
        // as ints.
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null, __ID_CREATE_BY, entity.create_by, __ID_START_LOCATION_MILLI, entity.startLocationMilli, __ID_LENGTH, entity.length, __ID_TRACK_NO, entity.trackNo, __ID_DISK_NO, entity.diskNo, __ID_FLAGS, entity.flags, 0, 0, 0, 0);

        // size, bitRate and sampleRate are longs; index, audiotype and saFormat are ints.
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null, __ID_SIZE, entity.size, __ID_BIT_RATE, entity.bitRate, __ID_SAMPLE_RATE, entity.sampleRate, __ID_INDEX, entity.index, __ID_AUDIO_TYPE, entity.audiotype, __ID_SA_FORMAT, entity.saFormat, 0, 0, 0, 0);

        long expired_at = entity.expired_at;
        // The completing call, flag 2, has only long slots, so the int isMmqEncoding is widened
        // and enable is sent as 1L or 0L. With entity.id 0 a new ID is assigned; otherwise that
        // object is overwritten.
        long __id17 = collect004000(cursor, entity.id, 2, __ID_EXPIRED_AT, expired_at, __ID_IS_MMQ_ENCODING, entity.isMmqEncoding, __ID_ENABLE, entity.enable ? 1L : 0L, 0, 0);
        // Storing the result in entity.id lets later puts of the same object update it instead of
        // inserting a copy.
        entity.id = __id17;
        return __id17;
    }
}

/*
 * Writes MetaMediaInfo objects into ObjectBox and gives ObjectBox a factory that creates these
 * cursors for a transaction. put splits the entity's properties across six native collect calls,
 * grouped by value type, with property ids resolved once from MetaMediaInfo_. All six calls make
 * up a single put. The first opens it with flag 1, and the last closes it with flag 2 and returns
 * the stored id, so they must run in this order on the same cursor.
 */
package com.zalvira.music.sdk.database.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * CURSOR是原生的数据库封装类
 * 作用：必须实现getId(Entity)，put(Entity)方法
 */
public final class MetaMediaInfoCursor extends Cursor<MetaMediaInfo> {
    private static final MetaMediaInfo_.MetaMediaInfoIdGetter ID_GETTER = MetaMediaInfo_.__ID_GETTER;

    /**
     * Each constant is the property id of one field; put pairs every value with its id so the
     * store knows which property it fills.
     */
    private static final int __ID_enable = MetaMediaInfo_.enable.id;
    private static final int __ID_remark = MetaMediaInfo_.remark.id;
    private static final int __ID_created_at = MetaMediaInfo_.created_at.id;
    private static final int __ID_updated_at = MetaMediaInfo_.updated_at.id;
    private static final int __ID_deleted_at = MetaMediaInfo_.deleted_at.id;

    private static final int __ID_create_by = MetaMediaInfo_.create_by.id;
    private static final int __ID_uri = MetaMediaInfo_.uri.id;
    private static final int __ID_name = MetaMediaInfo_.name.id;
    private static final int __ID_startLocationMilli = MetaMediaInfo_.startLocationMilli.id;
    private static final int __ID_length = MetaMediaInfo_.length.id;
    private static final int __ID_size = MetaMediaInfo_.size.id;
    private static final int __ID_comment = MetaMediaInfo_.comment.id;
    private static final int __ID_album = MetaMediaInfo_.album.id;
    private static final int __ID_artist = MetaMediaInfo_.artist.id;
    private static final int __ID_style = MetaMediaInfo_.style.id;
    private static final int __ID_year = MetaMediaInfo_.year.id;
    private static final int __ID_bitRate = MetaMediaInfo_.bitRate.id;
    private static final int __ID_sampleRate = MetaMediaInfo_.sampleRate.id;
    private static final int __ID_sampleSize = MetaMediaInfo_.sampleSize.id;
    private static final int __ID_channel = MetaMediaInfo_.channel.id;
    private static final int __ID_quality = MetaMediaInfo_.quality.id;
    private static final int __ID_path = MetaMediaInfo_.path.id;
    private static final int __ID_codecInfo = MetaMediaInfo_.codecInfo.id;
    private static final int __ID_trackNo = MetaMediaInfo_.trackNo.id;
    private static final int __ID_diskNo = MetaMediaInfo_.diskNo.id;
    private static final int __ID_flags = MetaMediaInfo_.flags.id;
    private static final int __ID_index = MetaMediaInfo_.index.id;
    private static final int __ID_audiotype = MetaMediaInfo_.audiotype.id;
    private static final int __ID_cuename = MetaMediaInfo_.cuename.id;
    private static final int __ID_saFormat = MetaMediaInfo_.saFormat.id;
    private static final int __ID_isMmqEncoding = MetaMediaInfo_.isMmqEncoding.id;
    private static final int __ID_albumArtist = MetaMediaInfo_.albumArtist.id;
    private static final int __ID_expired_at = MetaMediaInfo_.expired_at.id;

    public MetaMediaInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MetaMediaInfo_.__INSTANCE, boxStore);
    }

    /**
     * ID_GETTER 获取实体类的主键ID
     */
    @Override
    public final long getId(MetaMediaInfo entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * 让App obj 和 数据库映射关系存放到数据库中。
     */
    @Override
    public final long put(MetaMediaInfo entity) {
        String remark = entity.remark;
        // A null string gets property id 0, which the store treats as an empty slot, so the
        // property is not written for this object.
        int __id1 = remark != null ? __ID_remark : 0;
        String uri = entity.uri;
        int __id2 = uri != null ? __ID_uri : 0;
        String name = entity.name;
        int __id3 = name != null ? __ID_name : 0;
        String comment = entity.comment;
        int __id4 = comment != null ? __ID_comment : 0;
        // Flag 1 marks the start of the put; the key argument stays 0 until the final call.
        collect400000(cursor, 0, 1,
                __id1, remark, __id2, uri, __id3, name, __id4, comment);
        String album = entity.album;
        int __id5 = album != null ? __ID_album : 0;
        String artist = entity.artist;
        int __id6 = artist != null ? __ID_artist : 0;
        String style = entity.style;
        int __id7 = style != null ? __ID_style : 0;
        String year = entity.year;
        int __id8 = year != null ? __ID_year : 0;
        // The middle calls pass flag 0, adding properties to the put already opened.
        collect400000(cursor, 0, 0, __id5, album, __id6, artist, __id7, style, __id8, year);
        String path = entity.path;
        int __id9 = path != null ? __ID_path : 0;
        String codecInfo = entity.codecInfo;
        int __id10 = codecInfo != null ? __ID_codecInfo : 0;
        String cuename = entity.cuename;
        int __id11 = cuename != null ? __ID_cuename : 0;
        String albumArtist = entity.albumArtist;
        int __id12 = albumArtist != null ? __ID_albumArtist : 0;
        collect400000(cursor, 0, 0, __id9, path, __id10, codecInfo, __id11, cuename, __id12, albumArtist);
        // Only the long and int slots are used here. The string and byte-array slots get id 0 and
        // null, and the float and double slots get 0, so they are skipped. The three timestamps
        // fill the long slots, and sampleSize, channel and quality fill the int slots.
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null, __ID_created_at, entity.created_at, __ID_updated_at, entity.updated_at, __ID_deleted_at, entity.deleted_at, __ID_sampleSize, entity.sampleSize, __ID_channel, entity.channel, __ID_quality, entity.quality, 0, 0, 0, 0);
        // Same layout: create_by, startLocationMilli and length as longs, and trackNo, diskNo and
        // flags as ints.
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null, __ID_create_by, entity.create_by, __ID_startLocationMilli, entity.startLocationMilli, __ID_length, entity.length, __ID_trackNo, entity.trackNo, __ID_diskNo, entity.diskNo, __ID_flags, entity.flags, 0, 0, 0, 0);
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null, __ID_size, entity.size, __ID_bitRate, entity.bitRate, __ID_sampleRate, entity.sampleRate, __ID_index, entity.index, __ID_audiotype, entity.audiotype, __ID_saFormat, entity.saFormat, 0, 0, 0, 0);
        // Flag 2 completes the put with the remaining values, widening isMmqEncoding to a long and
        // storing enable as 1 or 0. An entity.id of 0 makes ObjectBox assign a new id, and any
        // other value replaces the object with that id.
        long __assignedId = collect004000(cursor, entity.id, 2,
                __ID_expired_at, entity.expired_at, __ID_isMmqEncoding, entity.isMmqEncoding, __ID_enable, entity.enable ? 1L : 0L, 0, 0);
        // Writing the assigned id back means a second put of this object updates it instead of
        // inserting a copy.
        entity.id = __assignedId;
        return __assignedId;
    }

    /**
     * ObjectBox calls createCursor with the transaction and the native cursor handle whenever it
     * needs a cursor for MetaMediaInfo.
     */
    @Internal
    public static final class Factory implements CursorFactory<MetaMediaInfo> {
        @Override
        public Cursor<MetaMediaInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MetaMediaInfoCursor(tx, cursor, boxStore);
        }
    }

}

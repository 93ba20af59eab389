package com.zalvira.music.sdk.database.entity;

import j.c.i_2;
import j.c.n_2;
import j.c.q.p.c;
import j.c.t.b;

/**
 * 数据表映射类
 */
public final class MetaMediaInfo_ implements i_2<MetaMediaInfo> {
    public static final String __DB_NAME = "MetaMediaInfo";
    /**
     * getEntityId returns this value. It differs from the 10 used by MetaFileModel_.
     */
    public static final int __ENTITY_ID = 1;
    public static final String __ENTITY_NAME = "MetaMediaInfo";
    public static final Class<MetaMediaInfo> __ENTITY_CLASS = MetaMediaInfo.class;
    public static final b<MetaMediaInfo> __CURSOR_FACTORY = new MetaMediaInfoCursor.Factory();
    @c
    public static final MetaMediaInfoIdGetter __ID_GETTER = new MetaMediaInfoIdGetter();
    /**
     * Keep this before the property fields. Static initializers run in text order, so a property
     * built above this line would receive null.
     */
    public static final MetaMediaInfo_ __INSTANCE = new MetaMediaInfo_();

    //id
    public static final n_2<MetaMediaInfo> id = new n_2<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    //enable
    public static final n_2<MetaMediaInfo> enable = new n_2<>(__INSTANCE, 1, 2, boolean.class, "enable");
    public static final n_2<MetaMediaInfo> remark = new n_2<>(__INSTANCE, 2, 3, String.class, "remark");
    public static final n_2<MetaMediaInfo> created_at = new n_2<>(__INSTANCE, 3, 4, long.class, "created_at");
    public static final n_2<MetaMediaInfo> updated_at = new n_2<>(__INSTANCE, 4, 5, long.class, "updated_at");
    public static final n_2<MetaMediaInfo> deleted_at = new n_2<>(__INSTANCE, 5, 6, long.class, "deleted_at");
    public static final n_2<MetaMediaInfo> create_by = new n_2<>(__INSTANCE, 6, 7, long.class, "create_by");
    /**
     * The first number follows the position in __ALL_PROPERTIES, but the second does not. uri
     * carries 33 and expired_at carries 34, while every other field's second number equals its
     * position. The second numbers therefore cannot be rebuilt from list order.
     */
    public static final n_2<MetaMediaInfo> uri = new n_2<>(__INSTANCE, 7, 33, String.class, "uri");
    public static final n_2<MetaMediaInfo> name = new n_2<>(__INSTANCE, 8, 8, String.class, "name");
    public static final n_2<MetaMediaInfo> startLocationMilli = new n_2<>(__INSTANCE, 9, 9, long.class, "startLocationMilli");
    public static final n_2<MetaMediaInfo> length = new n_2<>(__INSTANCE, 10, 10, long.class, "length");
    public static final n_2<MetaMediaInfo> size = new n_2<>(__INSTANCE, 11, 11, long.class, "size");
    public static final n_2<MetaMediaInfo> comment = new n_2<>(__INSTANCE, 12, 12, String.class, "comment");
    public static final n_2<MetaMediaInfo> album = new n_2<>(__INSTANCE, 13, 13, String.class, "album");
    public static final n_2<MetaMediaInfo> artist = new n_2<>(__INSTANCE, 14, 14, String.class, "artist");
    public static final n_2<MetaMediaInfo> style = new n_2<>(__INSTANCE, 15, 15, String.class, "style");
    public static final n_2<MetaMediaInfo> year = new n_2<>(__INSTANCE, 16, 16, String.class, "year");
    public static final n_2<MetaMediaInfo> bitRate = new n_2<>(__INSTANCE, 17, 17, long.class, "bitRate");
    public static final n_2<MetaMediaInfo> sampleRate = new n_2<>(__INSTANCE, 18, 18, long.class, "sampleRate");
    public static final n_2<MetaMediaInfo> sampleSize = new n_2<>(__INSTANCE, 19, 19, int.class, "sampleSize");
    public static final n_2<MetaMediaInfo> channel = new n_2<>(__INSTANCE, 20, 20, int.class, "channel");
    public static final n_2<MetaMediaInfo> quality = new n_2<>(__INSTANCE, 21, 21, int.class, "quality");
    public static final n_2<MetaMediaInfo> path = new n_2<>(__INSTANCE, 22, 22, String.class, "path");
    public static final n_2<MetaMediaInfo> codecInfo = new n_2<>(__INSTANCE, 23, 23, String.class, "codecInfo");
    public static final n_2<MetaMediaInfo> trackNo = new n_2<>(__INSTANCE, 24, 24, int.class, "trackNo");
    public static final n_2<MetaMediaInfo> diskNo = new n_2<>(__INSTANCE, 25, 25, int.class, "diskNo");
    public static final n_2<MetaMediaInfo> flags = new n_2<>(__INSTANCE, 26, 26, int.class, "flags");
    public static final n_2<MetaMediaInfo> index = new n_2<>(__INSTANCE, 27, 27, int.class, "index");
    public static final n_2<MetaMediaInfo> audiotype = new n_2<>(__INSTANCE, 28, 28, int.class, "audiotype");
    public static final n_2<MetaMediaInfo> cuename = new n_2<>(__INSTANCE, 29, 29, String.class, "cuename");
    public static final n_2<MetaMediaInfo> saFormat = new n_2<>(__INSTANCE, 30, 30, int.class, "saFormat");
    public static final n_2<MetaMediaInfo> isMmqEncoding = new n_2<>(__INSTANCE, 31, 31, int.class, "isMmqEncoding");
    public static final n_2<MetaMediaInfo> albumArtist = new n_2<>(__INSTANCE, 32, 32, String.class, "albumArtist");

    // expired_at
    public static final n_2<MetaMediaInfo> expired_at = new n_2<>(__INSTANCE, 33, 34, long.class, "expired_at");
    /**
     * Placed after all the properties so that no element is null. Its order matches each
     * property's first number, from 0 to 33.
     */
    public static final n_2<MetaMediaInfo>[] __ALL_PROPERTIES = new n_2[]{
            id,
            enable,
            remark,
            created_at,
            updated_at,
            deleted_at,
            create_by,
            uri,
            name,
            startLocationMilli,
            length,
            size,
            comment,
            album,
            artist,
            style,
            year,
            bitRate,
            sampleRate,
            sampleSize,
            channel,
            quality,
            path,
            codecInfo,
            trackNo,
            diskNo,
            flags,
            index,
            audiotype,
            cuename,
            saFormat,
            isMmqEncoding,
            albumArtist,
            expired_at,
    };

    /**
     * id is the only property built with the extra true and "id" arguments, and it is the one
     * reported as the ID property.
     */
    public static final n_2<MetaMediaInfo> __ID_PROPERTY = id;

    @Override
    public n_2<MetaMediaInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public n_2<MetaMediaInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public b<MetaMediaInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public j.c.t.c<MetaMediaInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<MetaMediaInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @c
    public static final class MetaMediaInfoIdGetter implements j.c.t.c<MetaMediaInfo> {
        @Override
        public long getId(MetaMediaInfo object) {
            return object.id;
        }
    }

}

/*
 * Describes the MetaMediaInfo entity to ObjectBox with thirty-four properties. They run from
 * bookkeeping fields such as id, enable and the timestamps, through audio metadata such as album,
 * bitRate and trackNo, to expired_at. One shared instance is built first, and each Property is
 * bound to it before all of them are gathered into __ALL_PROPERTIES. The EntityInfo getters return
 * these static fields unchanged, and the cursor factory and ID getter are held as singletons in
 * the same way.
 */
package com.zalvira.music.sdk.database.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * 数据表映射类
 */
public final class MetaMediaInfo_ implements EntityInfo<MetaMediaInfo> {
    /**
     * getDbName and getEntityName read separate fields, but here both fields hold the same string.
     */
    public static final String __DB_NAME = "MetaMediaInfo";
    /**
     * getEntityId returns this value. It differs from the 10 used by MetaFileModel_.
     */
    public static final int __ENTITY_ID = 1;
    public static final String __ENTITY_NAME = "MetaMediaInfo";
    public static final Class<MetaMediaInfo> __ENTITY_CLASS = MetaMediaInfo.class;
    /**
     * Created once when the class loads; every getCursorFactory call returns this same factory.
     */
    public static final CursorFactory<MetaMediaInfo> __CURSOR_FACTORY = new MetaMediaInfoCursor.Factory();
    @Internal
    public static final MetaMediaInfoIdGetter __ID_GETTER = new MetaMediaInfoIdGetter();
    /**
     * Keep this before the property fields. Static initializers run in text order, so a property
     * built above this line would receive null.
     */
    public static final MetaMediaInfo_ __INSTANCE = new MetaMediaInfo_();

    //id
    public static final Property<MetaMediaInfo> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    //enable
    public static final Property<MetaMediaInfo> enable = new Property<>(__INSTANCE, 1, 2, boolean.class, "enable");
    /**
     * From id through create_by, these properties repeat MetaFileModel_'s first seven in name,
     * ordinal and property ID. They are written with long.class and boolean.class instead of
     * Long.TYPE and Boolean.TYPE.
     */
    public static final Property<MetaMediaInfo> remark = new Property<>(__INSTANCE, 2, 3, String.class, "remark");
    public static final Property<MetaMediaInfo> created_at = new Property<>(__INSTANCE, 3, 4, long.class, "created_at");
    public static final Property<MetaMediaInfo> updated_at = new Property<>(__INSTANCE, 4, 5, long.class, "updated_at");
    public static final Property<MetaMediaInfo> deleted_at = new Property<>(__INSTANCE, 5, 6, long.class, "deleted_at");
    public static final Property<MetaMediaInfo> create_by = new Property<>(__INSTANCE, 6, 7, long.class, "create_by");
    /**
     * The first number follows the position in __ALL_PROPERTIES, but the second does not. uri
     * carries 33 and expired_at carries 34, while every other field's second number equals its
     * position. The second numbers therefore cannot be rebuilt from list order.
     */
    public static final Property<MetaMediaInfo> uri = new Property<>(__INSTANCE, 7, 33, String.class, "uri");
    /**
     * name has ordinal 8 and ID 8, so IDs 8 to 32 fall between create_by's 7 and uri's 33. If the
     * properties were sorted by ID instead of by ordinal, uri would move from after create_by to
     * between albumArtist (32) and expired_at (34).
     */
    public static final Property<MetaMediaInfo> name = new Property<>(__INSTANCE, 8, 8, String.class, "name");
    public static final Property<MetaMediaInfo> startLocationMilli = new Property<>(__INSTANCE, 9, 9, long.class, "startLocationMilli");
    public static final Property<MetaMediaInfo> length = new Property<>(__INSTANCE, 10, 10, long.class, "length");
    public static final Property<MetaMediaInfo> size = new Property<>(__INSTANCE, 11, 11, long.class, "size");
    public static final Property<MetaMediaInfo> comment = new Property<>(__INSTANCE, 12, 12, String.class, "comment");
    public static final Property<MetaMediaInfo> album = new Property<>(__INSTANCE, 13, 13, String.class, "album");
    public static final Property<MetaMediaInfo> artist = new Property<>(__INSTANCE, 14, 14, String.class, "artist");
    public static final Property<MetaMediaInfo> style = new Property<>(__INSTANCE, 15, 15, String.class, "style");
    public static final Property<MetaMediaInfo> year = new Property<>(__INSTANCE, 16, 16, String.class, "year");
    public static final Property<MetaMediaInfo> bitRate = new Property<>(__INSTANCE, 17, 17, long.class, "bitRate");
    public static final Property<MetaMediaInfo> sampleRate = new Property<>(__INSTANCE, 18, 18, long.class, "sampleRate");
    /**
     * From sampleSize to isMmqEncoding every property is int.class except the Strings path,
     * codecInfo and cuename. bitRate, sampleRate, length, size, startLocationMilli, the
     * timestamps, create_by, id and expired_at use long.class instead.
     */
    public static final Property<MetaMediaInfo> sampleSize = new Property<>(__INSTANCE, 19, 19, int.class, "sampleSize");
    public static final Property<MetaMediaInfo> channel = new Property<>(__INSTANCE, 20, 20, int.class, "channel");
    public static final Property<MetaMediaInfo> quality = new Property<>(__INSTANCE, 21, 21, int.class, "quality");
    public static final Property<MetaMediaInfo> path = new Property<>(__INSTANCE, 22, 22, String.class, "path");
    public static final Property<MetaMediaInfo> codecInfo = new Property<>(__INSTANCE, 23, 23, String.class, "codecInfo");
    public static final Property<MetaMediaInfo> trackNo = new Property<>(__INSTANCE, 24, 24, int.class, "trackNo");
    public static final Property<MetaMediaInfo> diskNo = new Property<>(__INSTANCE, 25, 25, int.class, "diskNo");
    public static final Property<MetaMediaInfo> flags = new Property<>(__INSTANCE, 26, 26, int.class, "flags");
    public static final Property<MetaMediaInfo> index = new Property<>(__INSTANCE, 27, 27, int.class, "index");
    public static final Property<MetaMediaInfo> audiotype = new Property<>(__INSTANCE, 28, 28, int.class, "audiotype");
    public static final Property<MetaMediaInfo> cuename = new Property<>(__INSTANCE, 29, 29, String.class, "cuename");
    public static final Property<MetaMediaInfo> saFormat = new Property<>(__INSTANCE, 30, 30, int.class, "saFormat");
    public static final Property<MetaMediaInfo> isMmqEncoding = new Property<>(__INSTANCE, 31, 31, int.class, "isMmqEncoding");
    /**
     * albumArtist is the last property whose ordinal and ID are equal. expired_at then takes
     * ordinal 33 but ID 34, because ID 33 already belongs to uri. Across the class the IDs
     * therefore cover 1 to 34 with none repeated.
     */
    public static final Property<MetaMediaInfo> albumArtist = new Property<>(__INSTANCE, 32, 32, String.class, "albumArtist");

    // expired_at
    public static final Property<MetaMediaInfo> expired_at = new Property<>(__INSTANCE, 33, 34, long.class, "expired_at");
    /**
     * Placed after all the properties so that no element is null. Its order matches each
     * property's first number, from 0 to 33.
     */
    public static final Property<MetaMediaInfo>[] __ALL_PROPERTIES = new Property[]{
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
    public static final Property<MetaMediaInfo> __ID_PROPERTY = id;

    /**
     * Returns the same array on every call, indexed by ordinal, so getAllProperties()[7] is uri
     * and getAllProperties()[33] is expired_at.
     */
    @Override
    public Property<MetaMediaInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<MetaMediaInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<MetaMediaInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public io.objectbox.internal.IdGetter<MetaMediaInfo> getIdGetter() {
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

    @Internal
    public static final class MetaMediaInfoIdGetter implements io.objectbox.internal.IdGetter<MetaMediaInfo> {
        @Override
        public long getId(MetaMediaInfo object) {
            // The id field is read directly, so passing a null object throws NullPointerException.
            return object.id;
        }
    }

}

/*
 * Describes the stored MetaMediaInfo entity to ObjectBox: static constants hold its database and
 * entity names, entity id, cursor factory, id getter and 34 Property descriptors, and the
 * EntityInfo methods return those constants unchanged. The order of the static fields matters
 * during class initialisation. INSTANCE is created before the properties that take it as their
 * owner, and ALL_PROPERTIES and PRIMARY_KEY come after the properties they reference, so none of
 * them captures null. The methods sit above these fields but only read them when called.
 */
package com.zalvira.music.database.entity.local;

import io.objectbox.Property;

/**
 * Entity metadata for {@link MetaMediaInfo}: names, entity id, cursor factory, id getter and properties.
 */
public final class MetaMediaInfoEntityInfo implements io.objectbox.EntityInfo<MetaMediaInfo> {

    /**
     * Returns the single shared MetaMediaInfoCursor.Factory, so every caller gets the same factory
     * object rather than a new one per call.
     */
    @Override
    public io.objectbox.internal.CursorFactory<MetaMediaInfo> getCursorFactory() {
        return CURSOR_FACTORY;
    }

    /**
     * Returns the shared MetaMediaInfoIdGetter, which holds no state, so one instance serves all
     * callers.
     */
    @Override
    public io.objectbox.internal.IdGetter<MetaMediaInfo> getIdGetter() {
        return ID_GETTER;
    }

    /**
     * The database name.
     */
    public static final String TABLE_NAME = "MetaMediaInfo";

    /**
     * The entity id.
     */
    public static final int VERSION = 8;

    /**
     * The entity name.
     */
    public static final String ENTITY_NAME = "MetaMediaInfo";

    /**
     * The entity class.
     */
    public static final Class<MetaMediaInfo> ENTITY_CLASS = MetaMediaInfo.class;

    /**
     * Creates cursors for this entity.
     */
    public static final io.objectbox.internal.CursorFactory<MetaMediaInfo> CURSOR_FACTORY = new MetaMediaInfoCursor.Factory();

    /**
     * Reads the id of an entity object.
     */
    @io.objectbox.annotation.apihint.Internal
    public static final MetaMediaInfoIdGetter ID_GETTER = new MetaMediaInfoIdGetter();

    /**
     * Shared instance, referenced by the properties below.
     */
    public static final MetaMediaInfoEntityInfo INSTANCE = new MetaMediaInfoEntityInfo();

    /**
     * The id property uses the longer constructor: ordinal 0, property id 1, Java type long, name
     * "id", flagged as the id and given the database name "id". For every property here the
     * property id is the ordinal plus one; for example, REMARK has ordinal 2 and id 3.
     */
    public static final Property<MetaMediaInfo> ID = new Property<>(INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * Unlike ID, the remaining properties use the five-argument form and are not flagged as the
     * id. Each declares its own Java type; for example, SAMPLE_SIZE is int while SAMPLE_RATE is
     * long.
     */
    public static final Property<MetaMediaInfo> ENABLE = new Property<>(INSTANCE, 1, 2, boolean.class, "enable");
    public static final Property<MetaMediaInfo> REMARK = new Property<>(INSTANCE, 2, 3, String.class, "remark");
    public static final Property<MetaMediaInfo> CREATED_AT = new Property<>(INSTANCE, 3, 4, long.class, "created_at");
    public static final Property<MetaMediaInfo> UPDATED_AT = new Property<>(INSTANCE, 4, 5, long.class, "updated_at");
    public static final Property<MetaMediaInfo> DELETED_AT = new Property<>(INSTANCE, 5, 6, long.class, "deleted_at");
    public static final Property<MetaMediaInfo> CREATE_BY = new Property<>(INSTANCE, 6, 7, long.class, "create_by");
    public static final Property<MetaMediaInfo> URI = new Property<>(INSTANCE, 7, 8, String.class, "uri");
    public static final Property<MetaMediaInfo> NAME = new Property<>(INSTANCE, 8, 9, String.class, "name");
    public static final Property<MetaMediaInfo> START_LOCATION_MILLI = new Property<>(INSTANCE, 9, 10, long.class, "startLocationMilli");
    public static final Property<MetaMediaInfo> LENGTH = new Property<>(INSTANCE, 10, 11, long.class, "length");
    public static final Property<MetaMediaInfo> SIZE = new Property<>(INSTANCE, 11, 12, long.class, "size");
    public static final Property<MetaMediaInfo> COMMENT = new Property<>(INSTANCE, 12, 13, String.class, "comment");
    public static final Property<MetaMediaInfo> ALBUM = new Property<>(INSTANCE, 13, 14, String.class, "album");
    public static final Property<MetaMediaInfo> ARTIST = new Property<>(INSTANCE, 14, 15, String.class, "artist");
    public static final Property<MetaMediaInfo> STYLE = new Property<>(INSTANCE, 15, 16, String.class, "style");
    public static final Property<MetaMediaInfo> YEAR = new Property<>(INSTANCE, 16, 17, String.class, "year");
    public static final Property<MetaMediaInfo> BIT_RATE = new Property<>(INSTANCE, 17, 18, long.class, "bitRate");
    public static final Property<MetaMediaInfo> SAMPLE_RATE = new Property<>(INSTANCE, 18, 19, long.class, "sampleRate");
    public static final Property<MetaMediaInfo> SAMPLE_SIZE = new Property<>(INSTANCE, 19, 20, int.class, "sampleSize");
    public static final Property<MetaMediaInfo> CHANNEL = new Property<>(INSTANCE, 20, 21, int.class, "channel");
    public static final Property<MetaMediaInfo> QUALITY = new Property<>(INSTANCE, 21, 22, int.class, "quality");
    public static final Property<MetaMediaInfo> PATH = new Property<>(INSTANCE, 22, 23, String.class, "path");
    public static final Property<MetaMediaInfo> CODEC_INFO = new Property<>(INSTANCE, 23, 24, String.class, "codecInfo");
    public static final Property<MetaMediaInfo> TRACK_NO = new Property<>(INSTANCE, 24, 25, int.class, "trackNo");
    public static final Property<MetaMediaInfo> DISK_NO = new Property<>(INSTANCE, 25, 26, int.class, "diskNo");
    public static final Property<MetaMediaInfo> FLAGS = new Property<>(INSTANCE, 26, 27, int.class, "flags");
    public static final Property<MetaMediaInfo> INDEX = new Property<>(INSTANCE, 27, 28, int.class, "index");
    /**
     * The name string does not follow from the constant's name: AUDIO_TYPE is named "audiotype"
     * and CUE_NAME "cuename", both all lowercase, while SA_FORMAT uses camelCase "saFormat". The
     * string, not the constant, is the name to match.
     */
    public static final Property<MetaMediaInfo> AUDIO_TYPE = new Property<>(INSTANCE, 28, 29, int.class, "audiotype");
    public static final Property<MetaMediaInfo> CUE_NAME = new Property<>(INSTANCE, 29, 30, String.class, "cuename");
    public static final Property<MetaMediaInfo> SA_FORMAT = new Property<>(INSTANCE, 30, 31, int.class, "saFormat");
    public static final Property<MetaMediaInfo> IS_MMQ_ENCODING = new Property<>(INSTANCE, 31, 32, int.class, "isMmqEncoding");
    public static final Property<MetaMediaInfo> ALBUM_ARTIST = new Property<>(INSTANCE, 32, 33, String.class, "albumArtist");
    /**
     * EXPIRED_AT holds the last ordinal, 33, which gives 34 properties. A new property would take
     * ordinal 34 and id 35, and would go at the end of ALL_PROPERTIES to keep that array in
     * ordinal order.
     */
    public static final Property<MetaMediaInfo> EXPIRED_AT = new Property<>(INSTANCE, 33, 34, long.class, "expired_at");

    /**
     * Returns the shared ALL_PROPERTIES array itself, not a copy, so writing into the returned
     * array would change it for every later caller.
     */
    @Override
    public Property<MetaMediaInfo>[] getAllProperties() {
        return ALL_PROPERTIES;
    }

    /**
     * All properties of MetaMediaInfo, in ordinal order.
     */
    @SuppressWarnings("unchecked")
    public static final Property<MetaMediaInfo>[] ALL_PROPERTIES = new Property[]{
        ID, ENABLE, REMARK, CREATED_AT, UPDATED_AT, DELETED_AT, CREATE_BY, URI, NAME, START_LOCATION_MILLI,
        LENGTH, SIZE, COMMENT, ALBUM, ARTIST, STYLE, YEAR, BIT_RATE, SAMPLE_RATE, SAMPLE_SIZE, CHANNEL, QUALITY,
        PATH, CODEC_INFO, TRACK_NO, DISK_NO, FLAGS, INDEX, AUDIO_TYPE, CUE_NAME, SA_FORMAT, IS_MMQ_ENCODING,
        ALBUM_ARTIST, EXPIRED_AT, 
    };

    /**
     * The id property of this entity.
     */
    public static final Property<MetaMediaInfo> PRIMARY_KEY = ID;

    @Override
    public Class<MetaMediaInfo> getEntityClass() {
        return ENTITY_CLASS;
    }

    /**
     * Returns TABLE_NAME, which for this entity equals ENTITY_NAME ("MetaMediaInfo"), so getDbName
     * and getEntityName give the same string.
     */
    @Override
    public String getDbName() {
        return TABLE_NAME;
    }

    /**
     * Returns VERSION, 8, as the entity id; SmbFavEntityInfo uses 9.
     */
    @Override
    public int getEntityId() {
        return VERSION;
    }

    @Override
    public String getEntityName() {
        return ENTITY_NAME;
    }

    /**
     * Returns PRIMARY_KEY, which is the same object as ID, so the id property is the long at
     * ordinal 0.
     */
    @Override
    public Property<MetaMediaInfo> getIdProperty() {
        return PRIMARY_KEY;
    }

    /**
     * Reads the id straight from the entity's id field. It keeps no state, so the single shared
     * ID_GETTER is enough.
     */
    @io.objectbox.annotation.apihint.Internal
    public static final class MetaMediaInfoIdGetter implements io.objectbox.internal.IdGetter<MetaMediaInfo> {
        @Override
        public long getId(MetaMediaInfo object) {
            // A null object throws NullPointerException here, and the long field is returned as it
            // is, with no check for zero.
            return object.id;
        }
    }

}

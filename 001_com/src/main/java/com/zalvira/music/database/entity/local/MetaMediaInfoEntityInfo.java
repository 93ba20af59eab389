package com.zalvira.music.database.entity.local;

import S9.m_2;

/**
 * Entity metadata for {@link MetaMediaInfo}: names, entity id, cursor factory, id getter and properties.
 */
public final class MetaMediaInfoEntityInfo implements S9.h_2<MetaMediaInfo> {

    @Override
    public Y9.b_2<MetaMediaInfo> A0() {
        return CURSOR_FACTORY;
    }

    @Override
    public Y9.d_2<MetaMediaInfo> D1() {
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
    public static final Y9.b_2<MetaMediaInfo> CURSOR_FACTORY = new MetaMediaInfoCursor.Factory();

    /**
     * Reads the id of an entity object.
     */
    @V9.c_2
    public static final MetaMediaInfoIdGetter ID_GETTER = new MetaMediaInfoIdGetter();

    /**
     * Shared instance, referenced by the properties below.
     */
    public static final MetaMediaInfoEntityInfo INSTANCE = new MetaMediaInfoEntityInfo();

    /**
     * Static fields initialise top to bottom, so INSTANCE must stay above these lines and
     * ALL_PROPERTIES and PRIMARY_KEY below them, or they would hold null. The second argument is
     * the property's index in ALL_PROPERTIES and the third is always one more: ID is 0 and 1,
     * EXPIRED_AT is 33 and 34. Only ID passes the extra true and "id" arguments.
     */
    public static final m_2<MetaMediaInfo> ID = new m_2<>(INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final m_2<MetaMediaInfo> ENABLE = new m_2<>(INSTANCE, 1, 2, boolean.class, "enable");
    public static final m_2<MetaMediaInfo> REMARK = new m_2<>(INSTANCE, 2, 3, String.class, "remark");
    public static final m_2<MetaMediaInfo> CREATED_AT = new m_2<>(INSTANCE, 3, 4, long.class, "created_at");
    public static final m_2<MetaMediaInfo> UPDATED_AT = new m_2<>(INSTANCE, 4, 5, long.class, "updated_at");
    public static final m_2<MetaMediaInfo> DELETED_AT = new m_2<>(INSTANCE, 5, 6, long.class, "deleted_at");
    public static final m_2<MetaMediaInfo> CREATE_BY = new m_2<>(INSTANCE, 6, 7, long.class, "create_by");
    public static final m_2<MetaMediaInfo> URI = new m_2<>(INSTANCE, 7, 8, String.class, "uri");
    public static final m_2<MetaMediaInfo> NAME = new m_2<>(INSTANCE, 8, 9, String.class, "name");
    public static final m_2<MetaMediaInfo> START_LOCATION_MILLI = new m_2<>(INSTANCE, 9, 10, long.class, "startLocationMilli");
    public static final m_2<MetaMediaInfo> LENGTH = new m_2<>(INSTANCE, 10, 11, long.class, "length");
    public static final m_2<MetaMediaInfo> SIZE = new m_2<>(INSTANCE, 11, 12, long.class, "size");
    public static final m_2<MetaMediaInfo> COMMENT = new m_2<>(INSTANCE, 12, 13, String.class, "comment");
    public static final m_2<MetaMediaInfo> ALBUM = new m_2<>(INSTANCE, 13, 14, String.class, "album");
    public static final m_2<MetaMediaInfo> ARTIST = new m_2<>(INSTANCE, 14, 15, String.class, "artist");
    public static final m_2<MetaMediaInfo> STYLE = new m_2<>(INSTANCE, 15, 16, String.class, "style");
    public static final m_2<MetaMediaInfo> YEAR = new m_2<>(INSTANCE, 16, 17, String.class, "year");
    public static final m_2<MetaMediaInfo> BIT_RATE = new m_2<>(INSTANCE, 17, 18, long.class, "bitRate");
    public static final m_2<MetaMediaInfo> SAMPLE_RATE = new m_2<>(INSTANCE, 18, 19, long.class, "sampleRate");
    public static final m_2<MetaMediaInfo> SAMPLE_SIZE = new m_2<>(INSTANCE, 19, 20, int.class, "sampleSize");
    public static final m_2<MetaMediaInfo> CHANNEL = new m_2<>(INSTANCE, 20, 21, int.class, "channel");
    public static final m_2<MetaMediaInfo> QUALITY = new m_2<>(INSTANCE, 21, 22, int.class, "quality");
    public static final m_2<MetaMediaInfo> PATH = new m_2<>(INSTANCE, 22, 23, String.class, "path");
    public static final m_2<MetaMediaInfo> CODEC_INFO = new m_2<>(INSTANCE, 23, 24, String.class, "codecInfo");
    public static final m_2<MetaMediaInfo> TRACK_NO = new m_2<>(INSTANCE, 24, 25, int.class, "trackNo");
    public static final m_2<MetaMediaInfo> DISK_NO = new m_2<>(INSTANCE, 25, 26, int.class, "diskNo");
    public static final m_2<MetaMediaInfo> FLAGS = new m_2<>(INSTANCE, 26, 27, int.class, "flags");
    public static final m_2<MetaMediaInfo> INDEX = new m_2<>(INSTANCE, 27, 28, int.class, "index");
    public static final m_2<MetaMediaInfo> AUDIO_TYPE = new m_2<>(INSTANCE, 28, 29, int.class, "audiotype");
    public static final m_2<MetaMediaInfo> CUE_NAME = new m_2<>(INSTANCE, 29, 30, String.class, "cuename");
    public static final m_2<MetaMediaInfo> SA_FORMAT = new m_2<>(INSTANCE, 30, 31, int.class, "saFormat");
    public static final m_2<MetaMediaInfo> IS_MMQ_ENCODING = new m_2<>(INSTANCE, 31, 32, int.class, "isMmqEncoding");
    public static final m_2<MetaMediaInfo> ALBUM_ARTIST = new m_2<>(INSTANCE, 32, 33, String.class, "albumArtist");
    /**
     * Following the pattern, a property added after this one would take 34 and 35 and go last in
     * ALL_PROPERTIES, so that array position and index still match.
     */
    public static final m_2<MetaMediaInfo> EXPIRED_AT = new m_2<>(INSTANCE, 33, 34, long.class, "expired_at");

    /**
     * Returns the shared static array itself, not a copy; a write into it is seen by every caller.
     */
    @Override
    public m_2<MetaMediaInfo>[] n0() {
        return ALL_PROPERTIES;
    }

    /**
     * All properties of MetaMediaInfo, in ordinal order.
     */
    @SuppressWarnings("unchecked")
    public static final m_2<MetaMediaInfo>[] ALL_PROPERTIES = new m_2[]{
        ID, ENABLE, REMARK, CREATED_AT, UPDATED_AT, DELETED_AT, CREATE_BY, URI, NAME, START_LOCATION_MILLI,
        LENGTH, SIZE, COMMENT, ALBUM, ARTIST, STYLE, YEAR, BIT_RATE, SAMPLE_RATE, SAMPLE_SIZE, CHANNEL, QUALITY,
        PATH, CODEC_INFO, TRACK_NO, DISK_NO, FLAGS, INDEX, AUDIO_TYPE, CUE_NAME, SA_FORMAT, IS_MMQ_ENCODING,
        ALBUM_ARTIST, EXPIRED_AT, 
    };

    /**
     * The id property of this entity.
     */
    public static final m_2<MetaMediaInfo> PRIMARY_KEY = ID;

    @Override
    public Class<MetaMediaInfo> q0() {
        return ENTITY_CLASS;
    }

    @Override
    public String t2() {
        return TABLE_NAME;
    }

    @Override
    public int V0() {
        return VERSION;
    }

    @Override
    public String Z2() {
        return ENTITY_NAME;
    }

    /**
     * PRIMARY_KEY is the same object as ID, so this returns ID itself.
     */
    @Override
    public m_2<MetaMediaInfo> L1() {
        return PRIMARY_KEY;
    }

    /**
     * A static nested class keeps no reference to an entity info instance, so the single ID_GETTER
     * serves every call.
     */
    @V9.c_2
    public static final class MetaMediaInfoIdGetter implements Y9.d_2<MetaMediaInfo> {
        @Override
        public long a(MetaMediaInfo object) {
            // Reads the field directly; a null object throws NullPointerException.
            return object.id;
        }
    }

}

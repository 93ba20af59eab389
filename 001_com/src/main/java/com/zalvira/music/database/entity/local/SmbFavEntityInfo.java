package com.zalvira.music.database.entity.local;

import S9.m_2;

/**
 * Entity metadata for {@link SmbFav}: names, entity id, cursor factory, id getter and properties.
 */
public final class SmbFavEntityInfo implements S9.h_2<SmbFav> {

    @Override
    public Y9.b_2<SmbFav> A0() {
        return CURSOR_FACTORY;
    }

    @Override
    public Y9.d_2<SmbFav> D1() {
        return ID_GETTER;
    }

    /**
     * The database name.
     */
    public static final String TABLE_NAME = "SmbFav";

    /**
     * The entity id.
     */
    public static final int VERSION = 9;

    /**
     * The entity name.
     */
    public static final String ENTITY_NAME = "SmbFav";

    /**
     * The entity class.
     */
    public static final Class<SmbFav> ENTITY_CLASS = SmbFav.class;

    /**
     * Creates cursors for this entity.
     */
    public static final Y9.b_2<SmbFav> CURSOR_FACTORY = new SmbFavCursor.SmbFavCursorFactory();

    /**
     * Reads the id of an entity object.
     */
    @V9.c_2
    public static final SmbFavIdGetter ID_GETTER = new SmbFavIdGetter();

    /**
     * Shared instance, referenced by the properties below.
     */
    public static final SmbFavEntityInfo INSTANCE = new SmbFavEntityInfo();

    /**
     * As with the other entity info, INSTANCE must stay above and ALL_PROPERTIES and PRIMARY_KEY
     * below, because static fields initialise in textual order. Indexes run 0 to 13, each third
     * argument one higher, giving 14 entries in ALL_PROPERTIES. Only ID carries the extra true and
     * "id" arguments.
     */
    public static final m_2<SmbFav> ID = new m_2<>(INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final m_2<SmbFav> ENABLE = new m_2<>(INSTANCE, 1, 2, boolean.class, "enable");
    public static final m_2<SmbFav> REMARK = new m_2<>(INSTANCE, 2, 3, String.class, "remark");
    public static final m_2<SmbFav> CREATED_AT = new m_2<>(INSTANCE, 3, 4, long.class, "created_at");
    public static final m_2<SmbFav> UPDATED_AT = new m_2<>(INSTANCE, 4, 5, long.class, "updated_at");
    public static final m_2<SmbFav> DELETED_AT = new m_2<>(INSTANCE, 5, 6, long.class, "deleted_at");
    public static final m_2<SmbFav> CREATE_BY = new m_2<>(INSTANCE, 6, 7, long.class, "create_by");
    public static final m_2<SmbFav> NAME = new m_2<>(INSTANCE, 7, 8, String.class, "name");
    public static final m_2<SmbFav> IP_ADDRESS = new m_2<>(INSTANCE, 8, 9, String.class, "ipAddress");
    public static final m_2<SmbFav> USERNAME = new m_2<>(INSTANCE, 9, 10, String.class, "username");
    public static final m_2<SmbFav> PASSWORD = new m_2<>(INSTANCE, 10, 11, String.class, "password");
    public static final m_2<SmbFav> DOMAIN = new m_2<>(INSTANCE, 11, 12, String.class, "domain");
    public static final m_2<SmbFav> PATH = new m_2<>(INSTANCE, 12, 13, String.class, "path");
    /**
     * Declared as String, so a port such as 445 is stored as text.
     */
    public static final m_2<SmbFav> PORT = new m_2<>(INSTANCE, 13, 14, String.class, "port");

    /**
     * Returns the shared array, not a copy; changes to it are seen by every caller.
     */
    @Override
    public m_2<SmbFav>[] n0() {
        return ALL_PROPERTIES;
    }

    /**
     * All properties of SmbFav, in ordinal order.
     */
    @SuppressWarnings("unchecked")
    public static final m_2<SmbFav>[] ALL_PROPERTIES = new m_2[]{
        ID, ENABLE, REMARK, CREATED_AT, UPDATED_AT, DELETED_AT, CREATE_BY, NAME, IP_ADDRESS, USERNAME,
        PASSWORD, DOMAIN, PATH, PORT, 
    };

    /**
     * The id property of this entity.
     */
    public static final m_2<SmbFav> PRIMARY_KEY = ID;

    @Override
    public Class<SmbFav> q0() {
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

    @Override
    public m_2<SmbFav> L1() {
        return PRIMARY_KEY;
    }

    @V9.c_2
    public static final class SmbFavIdGetter implements Y9.d_2<SmbFav> {
        @Override
        public long a(SmbFav object) {
            // A null object throws NullPointerException.
            return object.id;
        }
    }

}

/*
 * Describes the stored SmbFav entity to ObjectBox: static constants give its names, entity id 9,
 * cursor factory, id getter and 14 Property descriptors, and the EntityInfo methods return those
 * constants. As in MetaMediaInfoEntityInfo, INSTANCE is created before the properties that
 * reference it. ALL_PROPERTIES and PRIMARY_KEY are declared after those properties, so no
 * descriptor captures null.
 */
package com.zalvira.music.database.entity.local;

import io.objectbox.Property;

/**
 * Entity metadata for {@link SmbFav}: names, entity id, cursor factory, id getter and properties.
 */
public final class SmbFavEntityInfo implements io.objectbox.EntityInfo<SmbFav> {

    /**
     * Returns the single shared factory. Its nested class is SmbFavCursor.SmbFavCursorFactory, not
     * a class named Factory as in MetaMediaInfoCursor.
     */
    @Override
    public io.objectbox.internal.CursorFactory<SmbFav> getCursorFactory() {
        return CURSOR_FACTORY;
    }

    @Override
    public io.objectbox.internal.IdGetter<SmbFav> getIdGetter() {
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
    public static final io.objectbox.internal.CursorFactory<SmbFav> CURSOR_FACTORY = new SmbFavCursor.SmbFavCursorFactory();

    /**
     * Reads the id of an entity object.
     */
    @io.objectbox.annotation.apihint.Internal
    public static final SmbFavIdGetter ID_GETTER = new SmbFavIdGetter();

    /**
     * Shared instance, referenced by the properties below.
     */
    public static final SmbFavEntityInfo INSTANCE = new SmbFavEntityInfo();

    /**
     * ID through CREATE_BY repeat the first seven properties of MetaMediaInfo with the same
     * ordinals, ids, types and names. Only ID is flagged as the id, with the database name "id".
     */
    public static final Property<SmbFav> ID = new Property<>(INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<SmbFav> ENABLE = new Property<>(INSTANCE, 1, 2, boolean.class, "enable");
    public static final Property<SmbFav> REMARK = new Property<>(INSTANCE, 2, 3, String.class, "remark");
    public static final Property<SmbFav> CREATED_AT = new Property<>(INSTANCE, 3, 4, long.class, "created_at");
    public static final Property<SmbFav> UPDATED_AT = new Property<>(INSTANCE, 4, 5, long.class, "updated_at");
    public static final Property<SmbFav> DELETED_AT = new Property<>(INSTANCE, 5, 6, long.class, "deleted_at");
    public static final Property<SmbFav> CREATE_BY = new Property<>(INSTANCE, 6, 7, long.class, "create_by");
    /**
     * From NAME on, the layout differs from MetaMediaInfo: ordinals 7 to 13 map to property ids 8
     * to 14, so the id is still the ordinal plus one.
     */
    public static final Property<SmbFav> NAME = new Property<>(INSTANCE, 7, 8, String.class, "name");
    public static final Property<SmbFav> IP_ADDRESS = new Property<>(INSTANCE, 8, 9, String.class, "ipAddress");
    public static final Property<SmbFav> USERNAME = new Property<>(INSTANCE, 9, 10, String.class, "username");
    public static final Property<SmbFav> PASSWORD = new Property<>(INSTANCE, 10, 11, String.class, "password");
    public static final Property<SmbFav> DOMAIN = new Property<>(INSTANCE, 11, 12, String.class, "domain");
    public static final Property<SmbFav> PATH = new Property<>(INSTANCE, 12, 13, String.class, "path");
    /**
     * PORT is declared as a String, not a number, so a port is held as text. It is the last of the
     * 14 properties, at ordinal 13.
     */
    public static final Property<SmbFav> PORT = new Property<>(INSTANCE, 13, 14, String.class, "port");

    /**
     * Returns the shared ALL_PROPERTIES array itself, not a copy, so changes to it would be seen
     * by every caller.
     */
    @Override
    public Property<SmbFav>[] getAllProperties() {
        return ALL_PROPERTIES;
    }

    /**
     * All properties of SmbFav, in ordinal order.
     */
    @SuppressWarnings("unchecked")
    public static final Property<SmbFav>[] ALL_PROPERTIES = new Property[]{
        ID, ENABLE, REMARK, CREATED_AT, UPDATED_AT, DELETED_AT, CREATE_BY, NAME, IP_ADDRESS, USERNAME,
        PASSWORD, DOMAIN, PATH, PORT, 
    };

    /**
     * The id property of this entity.
     */
    public static final Property<SmbFav> PRIMARY_KEY = ID;

    @Override
    public Class<SmbFav> getEntityClass() {
        return ENTITY_CLASS;
    }

    /**
     * Returns TABLE_NAME, the same string "SmbFav" that getEntityName returns.
     */
    @Override
    public String getDbName() {
        return TABLE_NAME;
    }

    /**
     * Returns VERSION, 9, as the entity id, which differs from the 8 used by MetaMediaInfo.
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
     * Returns PRIMARY_KEY, the same object as ID at ordinal 0.
     */
    @Override
    public Property<SmbFav> getIdProperty() {
        return PRIMARY_KEY;
    }

    /**
     * Reads the long id field directly; a null SmbFav throws NullPointerException.
     */
    @io.objectbox.annotation.apihint.Internal
    public static final class SmbFavIdGetter implements io.objectbox.internal.IdGetter<SmbFav> {
        @Override
        public long getId(SmbFav object) {
            return object.id;
        }
    }

}

/*
 * Gives ObjectBox the metadata for the AlbumConfigModel entity, which has the same nine columns as
 * AlbumArtistConfigModel but entity id 7 and its own cursor factory and id getter. Fields are
 * static and created once at class load in text order. The overridden getters return those objects
 * unchanged, so every query built on these properties shares them.
 */
package com.zalvira.music.sdk.database.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Properties for entity "AlbumConfigModel". Can be used for QueryBuilder and for referencing DB names.
 */
public final class AlbumConfigModel_ implements EntityInfo<AlbumConfigModel> {

    public static final String __DB_NAME = "AlbumConfigModel";

    public final static String __ENTITY_NAME = __DB_NAME;

    /**
     * Each entity has its own id: 7 here, 8 for AlbumArtistConfigModel.
     */
    public final static int __ENTITY_ID = 7;

    public final static Class<AlbumConfigModel> __ENTITY_CLASS = AlbumConfigModel.class;

    /**
     * The properties that follow pass __INSTANCE to their constructors, so it must be declared
     * above them; declared below, static initialisation order would give them null.
     */
    @SuppressWarnings("unchecked")
    public final static AlbumConfigModel_ __INSTANCE = new AlbumConfigModel_();

    /**
     * The second number is always one more than the first, from 0/1 for id to 8/9 for
     * coverAudioPath.
     */
    public final static Property<AlbumConfigModel> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * The first constructor number is the position in __ALL_PROPERTIES, so enable, at 1, sits
     * second after id.
     */
    public final static Property<AlbumConfigModel> enable = new Property<>(__INSTANCE, 1, 2, boolean.class, "enable");

    public final static Property<AlbumConfigModel> remark = new Property<>(__INSTANCE, 2, 3, String.class, "remark");

    public final static Property<AlbumConfigModel> created_at = new Property<>(__INSTANCE, 3, 4, long.class, "created_at");

    public final static Property<AlbumConfigModel> updated_at = new Property<>(__INSTANCE, 4, 5, long.class, "updated_at");

    public final static Property<AlbumConfigModel> deleted_at = new Property<>(__INSTANCE, 5, 6, long.class, "deleted_at");

    public final static Property<AlbumConfigModel> create_by = new Property<>(__INSTANCE, 6, 7, long.class, "create_by");

    public final static Property<AlbumConfigModel> name = new Property<>(__INSTANCE, 7, 8, String.class, "name");

    public final static Property<AlbumConfigModel> coverAudioPath = new Property<>(__INSTANCE, 8, 9, String.class, "coverAudioPath");

    /**
     * This must follow every property declaration, or the array would hold nulls. Its order
     * matches the declarations.
     */
    @SuppressWarnings("unchecked")
    public final static Property<AlbumConfigModel>[] __ALL_PROPERTIES = new Property[]{
        id,
        enable,
        remark,
        created_at,
        updated_at,
        deleted_at,
        create_by,
        name,
        coverAudioPath
    };

    /**
     * This is the same object as id; the id getter below reads the id field directly.
     */
    public final static Property<AlbumConfigModel> __ID_PROPERTY = id;

    public final static CursorFactory<AlbumConfigModel> __CURSOR_FACTORY = new AlbumConfigModelCursor.Factory();

    @Internal
    public final static AlbumConfigModelIdGetter __ID_GETTER = new AlbumConfigModelIdGetter();

    /**
     * Returns the shared static array rather than a copy; changing its entries would affect every
     * later caller.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Property<AlbumConfigModel>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * getEntityName returns the same string as getDbName, since __ENTITY_NAME is set from
     * __DB_NAME.
     */
    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<AlbumConfigModel> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /**
     * Returns id, the one Property built with the isId flag true, so queries on the id and the id
     * getter refer to the same column.
     */
    @Override
    public Property<AlbumConfigModel> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public io.objectbox.internal.IdGetter<AlbumConfigModel> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<AlbumConfigModel> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @SuppressWarnings("ConstantConditions")
    @Internal
    public static final class AlbumConfigModelIdGetter implements io.objectbox.internal.IdGetter<AlbumConfigModel> {
        /**
         * Returns object.id directly, so a null object throws NullPointerException; 0 is the value
         * ObjectBox treats as not yet stored.
         */
        @Override
        public long getId(AlbumConfigModel object) {
            return object.id;
        }
    }
}

/*
 * Describes the AlbumArtistConfigModel entity to ObjectBox: its name, its entity id, nine typed
 * properties, the cursor factory that reads and writes rows, and an id getter. Every member is
 * static and built once when the class loads, and the instance methods only hand back those shared
 * objects, so a query built with equal or less on one of these properties uses the same Property
 * instances the store uses.
 */
package com.zalvira.music.sdk.database.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Properties for entity "AlbumArtistConfigModel". Can be used for QueryBuilder and for referencing DB names.
 */
public final class AlbumArtistConfigModel_ implements EntityInfo<AlbumArtistConfigModel> {

    public static final String __DB_NAME = "AlbumArtistConfigModel";

    public final static String __ENTITY_NAME = __DB_NAME;

    /**
     * Each entity has its own id: 8 here, 7 for AlbumConfigModel.
     */
    public final static int __ENTITY_ID = 8;

    public final static Class<AlbumArtistConfigModel> __ENTITY_CLASS = AlbumArtistConfigModel.class;

    /**
     * __INSTANCE has to be initialised before the properties below, since each Property
     * constructor receives it; Java runs static initialisers in text order, so moving this line
     * down would pass null to them.
     */
    @SuppressWarnings("unchecked")
    public final static AlbumArtistConfigModel_ __INSTANCE = new AlbumArtistConfigModel_();

    /**
     * The second number is always one more than the first, running from 0/1 for id to 8/9 for
     * coverAudioPath.
     */
    public final static Property<AlbumArtistConfigModel> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<AlbumArtistConfigModel> enable = new Property<>(__INSTANCE, 1, 2, boolean.class, "enable");

    /**
     * remark, name and coverAudioPath are the three String columns; enable is boolean and the rest
     * are long.
     */
    public final static Property<AlbumArtistConfigModel> remark = new Property<>(__INSTANCE, 2, 3, String.class, "remark");

    public final static Property<AlbumArtistConfigModel> created_at = new Property<>(__INSTANCE, 3, 4, long.class, "created_at");

    public final static Property<AlbumArtistConfigModel> updated_at = new Property<>(__INSTANCE, 4, 5, long.class, "updated_at");

    public final static Property<AlbumArtistConfigModel> deleted_at = new Property<>(__INSTANCE, 5, 6, long.class, "deleted_at");

    public final static Property<AlbumArtistConfigModel> create_by = new Property<>(__INSTANCE, 6, 7, long.class, "create_by");

    public final static Property<AlbumArtistConfigModel> name = new Property<>(__INSTANCE, 7, 8, String.class, "name");

    public final static Property<AlbumArtistConfigModel> coverAudioPath = new Property<>(__INSTANCE, 8, 9, String.class, "coverAudioPath");

    /**
     * This must follow every property declaration, or the array would hold nulls. Its order
     * matches the declaration order.
     */
    @SuppressWarnings("unchecked")
    public final static Property<AlbumArtistConfigModel>[] __ALL_PROPERTIES = new Property[]{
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
    public final static Property<AlbumArtistConfigModel> __ID_PROPERTY = id;

    /**
     * The factory is made once here, and getCursorFactory returns that same instance on every
     * call.
     */
    public final static CursorFactory<AlbumArtistConfigModel> __CURSOR_FACTORY = new AlbumArtistConfigModelCursor.Factory();

    @Internal
    public final static AlbumArtistConfigModelIdGetter __ID_GETTER = new AlbumArtistConfigModelIdGetter();

    /**
     * The array itself is returned, not a copy, so a caller that writes into it changes what every
     * later caller sees.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Property<AlbumArtistConfigModel>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    /**
     * getDbName and getEntityName below both yield "AlbumArtistConfigModel", because __ENTITY_NAME
     * is assigned from __DB_NAME.
     */
    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<AlbumArtistConfigModel> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<AlbumArtistConfigModel> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public io.objectbox.internal.IdGetter<AlbumArtistConfigModel> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<AlbumArtistConfigModel> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @SuppressWarnings("ConstantConditions")
    @Internal
    public static final class AlbumArtistConfigModelIdGetter implements io.objectbox.internal.IdGetter<AlbumArtistConfigModel> {
        /**
         * getId reads the field with no null check, so a null object throws NullPointerException;
         * an id of 0 is ObjectBox's mark for an object not yet put.
         */
        @Override
        public long getId(AlbumArtistConfigModel object) {
            return object.id;
        }
    }
}

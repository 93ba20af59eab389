/*
 * Describes the ArtistConfigModel entity to ObjectBox through constants: its name, entity id 9,
 * nine properties, a cursor factory and an id getter. Every EntityInfo getter returns one static
 * field unchanged. All callers therefore share objects built once when the class initializes. That
 * initialization runs top to bottom, which is why __INSTANCE precedes the Property constants and
 * why __ALL_PROPERTIES and __ID_PROPERTY come after them. The nested getter supplies an object's
 * id by reading its id field.
 */
package com.zalvira.music.sdk.database.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Static metadata for ArtistConfigModel. Each accessor below returns one of these constants.
 */
public final class ArtistConfigModel_ implements EntityInfo<ArtistConfigModel> {

    /**
     * Entity name and database name hold the same text but are separate fields. getEntityName and
     * getDbName each return one of them, so editing one leaves the other unchanged.
     */
    public static final String __ENTITY_NAME = "ArtistConfigModel";

    public static final String __DB_NAME = "ArtistConfigModel";

    /**
     * Entity id 9. AudioModel_ uses 6, BaseModel_ uses 2 and CueFile_ uses 4.
     */
    public static final int __ENTITY_ID = 9;

    public static final Class<ArtistConfigModel> __ENTITY_CLASS = ArtistConfigModel.class;

    /**
     * One factory object, created at class initialization and handed out by every getCursorFactory
     * call.
     */
    public static final CursorFactory<ArtistConfigModel> __CURSOR_FACTORY = new ArtistConfigModelCursor.Factory();

    @Internal
    public static final ArtistConfigModelIdGetter __ID_GETTER = new ArtistConfigModelIdGetter();

    /**
     * Must be declared before the property constants, which receive it during static
     * initialization. Placed after them, they would get null.
     */
    public static final ArtistConfigModel_ __INSTANCE = new ArtistConfigModel_();

    /**
     * Only id passes true and a database name. __ID_PROPERTY points at it.
     */
    public static final Property<ArtistConfigModel> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Each later constant keeps the third argument one above the second, as with 1 and 2 here,
     * ending at 8 and 9 for coverAudioPath.
     */
    public static final Property<ArtistConfigModel> enable = new Property<>(__INSTANCE, 1, 2, boolean.class, "enable");

    public static final Property<ArtistConfigModel> remark = new Property<>(__INSTANCE, 2, 3, String.class, "remark");

    public static final Property<ArtistConfigModel> created_at = new Property<>(__INSTANCE, 3, 4, long.class, "created_at");

    public static final Property<ArtistConfigModel> updated_at = new Property<>(__INSTANCE, 4, 5, long.class, "updated_at");

    public static final Property<ArtistConfigModel> deleted_at = new Property<>(__INSTANCE, 5, 6, long.class, "deleted_at");

    public static final Property<ArtistConfigModel> create_by = new Property<>(__INSTANCE, 6, 7, long.class, "create_by");

    /**
     * name and coverAudioPath take positions 7 and 8, after the seven fields 0 to 6 that
     * BaseModel_ declares with the same numbers.
     */
    public static final Property<ArtistConfigModel> name = new Property<>(__INSTANCE, 7, 8, String.class, "name");

    public static final Property<ArtistConfigModel> coverAudioPath = new Property<>(__INSTANCE, 8, 9, String.class, "coverAudioPath");

    /**
     * Each constant's second constructor argument, 0 to 8, matches its position in this array.
     */
    @SuppressWarnings("unchecked")
    public static final Property<ArtistConfigModel>[] __ALL_PROPERTIES = new Property[]{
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
     * Assigned after id, so it holds the initialized id constant rather than null.
     */
    public static final Property<ArtistConfigModel> __ID_PROPERTY = id;

    @Override
    public Property<ArtistConfigModel>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<ArtistConfigModel> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<ArtistConfigModel> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public io.objectbox.internal.IdGetter<ArtistConfigModel> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<ArtistConfigModel> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    public static final class ArtistConfigModelIdGetter implements io.objectbox.internal.IdGetter<ArtistConfigModel> {

        @Override
        public long getId(ArtistConfigModel object) {
            // Reads the id field directly; passing null throws NullPointerException.
            return object.id;
        }
    }

}

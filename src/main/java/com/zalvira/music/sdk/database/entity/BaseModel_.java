/*
 * Holds the ObjectBox metadata for BaseModel in static final fields: names, entity id, seven
 * Property constants, a cursor factory and an id getter. Each EntityInfo getter returns one of
 * these fields, so every caller gets the same shared objects. Fields initialize in declaration
 * order. The instance therefore comes before the properties that reference it, and the array and
 * id property come after them.
 */
package com.zalvira.music.sdk.database.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Static metadata for BaseModel. Its seven properties reappear, with the same numbering, at the
 * start of AudioModel_ and CueFile_.
 */
public final class BaseModel_ implements EntityInfo<BaseModel> {

    public static final String __ENTITY_NAME = "BaseModel";

    public static final String __DB_NAME = "BaseModel";

    /**
     * Entity id 2, distinct from the 4, 6 and 9 used by the other metadata classes.
     */
    public static final int __ENTITY_ID = 2;

    public static final Class<BaseModel> __ENTITY_CLASS = BaseModel.class;

    /**
     * A single factory instance shared by all getCursorFactory calls.
     */
    public static final CursorFactory<BaseModel> __CURSOR_FACTORY = new BaseModelCursor.Factory();

    @Internal
    public static final BaseModelIdGetter __ID_GETTER = new BaseModelIdGetter();

    /**
     * Must precede the property constants, which read it during static initialization. Placed
     * after them, they would get null.
     */
    public static final BaseModel_ __INSTANCE = new BaseModel_();

    /**
     * id alone uses the longer constructor, passing true and the database name "id"; __ID_PROPERTY
     * points to it.
     */
    public static final Property<BaseModel> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true,
            "id");

    /**
     * The third argument runs one above the second: 2 for position 1 here, up to 7 for create_by
     * at 6.
     */
    public static final Property<BaseModel> enable = new Property<>(__INSTANCE, 1, 2, boolean.class, "enable");

    public static final Property<BaseModel> remark = new Property<>(__INSTANCE, 2, 3, String.class, "remark");

    public static final Property<BaseModel> created_at = new Property<>(__INSTANCE, 3, 4, long.class, "created_at");

    public static final Property<BaseModel> updated_at = new Property<>(__INSTANCE, 4, 5, long.class, "updated_at");

    public static final Property<BaseModel> deleted_at = new Property<>(__INSTANCE, 5, 6, long.class, "deleted_at");

    /**
     * create_by is the last property, at position 6; CueFile_ and ArtistConfigModel_ continue from
     * 7 with their own fields.
     */
    public static final Property<BaseModel> create_by = new Property<>(__INSTANCE, 6, 7, long.class, "create_by");

    /**
     * The order matches each constant's second constructor argument, 0 to 6.
     */
    @SuppressWarnings("unchecked")
    public static final Property<BaseModel>[] __ALL_PROPERTIES = new Property[]{
            id,
            enable,
            remark,
            created_at,
            updated_at,
            deleted_at,
            create_by
    };

    /**
     * Copies id after it is initialized, so getIdProperty never returns null.
     */
    public static final Property<BaseModel> __ID_PROPERTY = id;

    @Override
    public Property<BaseModel>[] getAllProperties() {
        // Returns the shared array itself rather than a copy.
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<BaseModel> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<BaseModel> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public io.objectbox.internal.IdGetter<BaseModel> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<BaseModel> getEntityClass() {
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
    public static final class BaseModelIdGetter implements io.objectbox.internal.IdGetter<BaseModel> {

        @Override
        public long getId(BaseModel object) {
            // Reads BaseModel's id field directly; a null argument throws NullPointerException.
            return object.id;
        }
    }

}

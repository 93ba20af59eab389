/*
 * Describes the BaseModel entity to ObjectBox: its name, entity id, class, id getter, cursor
 * factory and the list of its seven properties. BaseModelCursor reads each property's id from the
 * static Property fields here to tag the values it writes.
 */
package com.zalvira.music.database.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

import io.objectbox.annotation.apihint.Internal;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Entity metadata and properties for "BaseModel".
 */
public final class BaseModelInfo implements EntityInfo<BaseModel> {

    public static final String __ENTITY_NAME = "BaseModel";
    /**
     * Entity id 5 is also returned as a literal by getEntityId, so both must change together.
     */
    public static final int __ENTITY_ID = 5;
    public static final String __DB_NAME = "BaseModel";
    public static final Class<BaseModel> __ENTITY_CLASS = BaseModel.class;

    public static final CursorFactory<BaseModel> cursorFactory = new BaseModelCursor.BaseModelCursorFactory();

    @Internal
    public static final class BaseModelIdGetter implements IdGetter<BaseModel> {
        @Override
        public long getId(BaseModel object) {
            return object.id;
        }
    }
    @Internal
    public static final BaseModelIdGetter idGetter = new BaseModelIdGetter();
    /**
     * Declared before the Property fields because each of them takes INSTANCE as its owner. If it
     * were moved below them, they would receive null during static initialisation.
     */
    public static final BaseModelInfo INSTANCE = new BaseModelInfo();
    /**
     * The second and third arguments are the property's position in __ALL_PROPERTIES and its id,
     * so remarkProperty sits at index 2 with id 3. Only the id property passes true as the id
     * flag.
     */
    public static final Property<BaseModel> idProperty = new Property<>(INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<BaseModel> enableProperty = new Property<>(INSTANCE, 1, 2, boolean.class, "enable");
    public static final Property<BaseModel> remarkProperty = new Property<>(INSTANCE, 2, 3, String.class, "remark");
    public static final Property<BaseModel> createdAtProperty = new Property<>(INSTANCE, 3, 4, long.class, "created_at");
    public static final Property<BaseModel> updatedAtProperty = new Property<>(INSTANCE, 4, 5, long.class, "updated_at");
    public static final Property<BaseModel> deletedAtProperty = new Property<>(INSTANCE, 5, 6, long.class, "deleted_at");
    public static final Property<BaseModel> createByProperty = new Property<>(INSTANCE, 6, 7, long.class, "create_by");

    /**
     * The order follows the ordinals 0 to 6 given above.
     */
    public static final Property<BaseModel>[] __ALL_PROPERTIES = new Property[]{
            idProperty, enableProperty, remarkProperty, createdAtProperty, updatedAtProperty, deletedAtProperty, createByProperty
    };

    public static final Property<BaseModel> __ID_PROPERTY = idProperty;

    @Override
    public CursorFactory<BaseModel> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public IdGetter<BaseModel> getIdGetter() {
        return idGetter;
    }

    @Override
    public Property<BaseModel> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<BaseModel>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    /**
     * Returns the literal class rather than __ENTITY_CLASS, and the getters below do the same for
     * the name and id, so they stay in step with the constants only by hand.
     */
    @Override
    public Class<BaseModel> getEntityClass() {
        return BaseModel.class;
    }

    @Override
    public String getEntityName() {
        return "BaseModel";
    }

    @Override
    public String getDbName() {
        return "BaseModel";
    }

    @Override
    public int getEntityId() {
        return 5;
    }
}

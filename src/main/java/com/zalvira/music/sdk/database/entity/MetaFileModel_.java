/*
 * Describes the MetaFileModel entity to ObjectBox: its database and entity names, its numeric
 * entity ID, eight properties, a cursor factory and an ID getter. Each of these is a static
 * singleton built once when the class loads, and each EntityInfo getter returns one of them
 * unchanged, so every call hands back the same object. The properties are first bound to
 * __INSTANCE one by one and are then collected into __ALL_PROPERTIES in ordinal order.
 */
package com.zalvira.music.sdk.database.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * 在ObjectBox中是必须的。
 * 实体结构，__INSTANCE。@Entity注解的一些信息
 */
public final class MetaFileModel_ implements EntityInfo<MetaFileModel> {
    /**
     * getDbName and getEntityName return separate fields, but here both fields hold the same
     * string.
     */
    public static final String __DB_NAME = "MetaFileModel";
    public static final int __ENTITY_ID = 10;
    public static final String __ENTITY_NAME = "MetaFileModel";
    public static final Class<MetaFileModel> __ENTITY_CLASS = MetaFileModel.class;
    /**
     * Built once when the class loads; getCursorFactory returns this one instance on every call.
     */
    public static final CursorFactory<MetaFileModel> __CURSOR_FACTORY = new MetaFileModelCursor.Factory();
    @Internal
    public final static MetaFileModel_.MetaFileModelIdGetter __ID_GETTER = new MetaFileModel_.MetaFileModelIdGetter();
    /**
     * Keep this above the property fields. Java runs static initializers in text order, and each
     * property is built with __INSTANCE, which would still be null if it were declared later.
     */
    public final static MetaFileModel_ __INSTANCE = new MetaFileModel_();
    /**
     * Long.TYPE is the same class as the long.class used in MetaMediaInfo_. The first number
     * matches this property's position in __ALL_PROPERTIES.
     */
    public final static Property<MetaFileModel> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    /**
     * Each property passes its ordinal, property ID, Java type and name, and only id adds the ID
     * flag and a database name.
     */
    public final static Property<MetaFileModel> enable = new Property<>(__INSTANCE, 1, 2, Boolean.TYPE, "enable");
    public final static Property<MetaFileModel> remark = new Property<>(__INSTANCE, 2, 3, String.class, "remark");
    public final static Property<MetaFileModel> created_at = new Property<>(__INSTANCE, 3, 4, Long.TYPE, "created_at");
    public final static Property<MetaFileModel> updated_at = new Property<>(__INSTANCE, 4, 5, Long.TYPE, "updated_at");
    public final static Property<MetaFileModel> deleted_at = new Property<>(__INSTANCE, 5, 6, Long.TYPE, "deleted_at");
    public final static Property<MetaFileModel> create_by = new Property<>(__INSTANCE, 6, 7, Long.TYPE, "create_by");
    /**
     * filePath has ordinal 7 and ID 8. Throughout this class a property's ID is its ordinal plus
     * one; remark, for example, has ordinal 2 and ID 3.
     */
    public final static Property<MetaFileModel> filePath = new Property<>(__INSTANCE, 7, 8, String.class, "filePath");
    /**
     * Declared after every property, so none of the array elements is null.
     */
    public final static Property<MetaFileModel>[] __ALL_PROPERTIES = new Property[]{
            id,
            enable,
            remark,
            created_at,
            updated_at,
            deleted_at,
            create_by,
            filePath
    };
    /**
     * This is the same object as id, so a reference comparison against id succeeds.
     */
    public final static Property<MetaFileModel> __ID_PROPERTY = id;

    /**
     * Returns the same array on every call, indexed by ordinal, so getAllProperties()[7] is
     * filePath.
     */
    @Override
    public Property<MetaFileModel>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<MetaFileModel> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<MetaFileModel> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public io.objectbox.internal.IdGetter<MetaFileModel> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<MetaFileModel> getEntityClass() {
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

    /**
     *  _ID的Getter
     * */
    @Internal
    public static final class MetaFileModelIdGetter implements io.objectbox.internal.IdGetter<MetaFileModel> {
        @Override
        public long getId(MetaFileModel object) {
            // Reads the field directly, so a null object makes this throw NullPointerException.
            return object.id;
        }
    }

}

/*
 * Gives ObjectBox the metadata for CueFile as static constants: names, entity id 4, nine
 * properties, a cursor factory and an id getter. Each EntityInfo method returns one constant, so
 * callers share objects created once when the class initializes. The first seven properties repeat
 * BaseModel_'s numbering. The array lists all nine in position order, with id serving as the id
 * property. Declaration order governs initialization, so __INSTANCE precedes the properties, and
 * the array and __ID_PROPERTY follow them.
 */
package com.zalvira.music.sdk.database.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Static metadata for CueFile: BaseModel's seven properties plus path and expired_at.
 */
public final class CueFile_ implements EntityInfo<CueFile> {

    /**
     * Entity name and database name are both "CueFile" but stored separately, so changing one does
     * not change the other.
     */
    public static final String __ENTITY_NAME = "CueFile";

    public static final String __DB_NAME = "CueFile";

    /**
     * Entity id 4, distinct from the 2, 6 and 9 used by the other metadata classes.
     */
    public static final int __ENTITY_ID = 4;

    public static final Class<CueFile> __ENTITY_CLASS = CueFile.class;

    /**
     * One factory instance, built at class initialization and shared by all getCursorFactory
     * calls.
     */
    public static final CursorFactory<CueFile> __CURSOR_FACTORY = new CueFileCursor.Factory();

    @Internal
    public static final CueFileIdGetter __ID_GETTER = new CueFileIdGetter();

    /**
     * Declared before the property constants that take it. Static fields initialize in order, so
     * moving it below would pass them null.
     */
    public static final CueFile_ __INSTANCE = new CueFile_();

    /**
     * id is the only constant with the flag set to true and an explicit database name.
     */
    public static final Property<CueFile> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true,
            "id");

    public static final Property<CueFile> enable = new Property<>(__INSTANCE, 1, 2, boolean.class, "enable");

    public static final Property<CueFile> remark = new Property<>(__INSTANCE, 2, 3, String.class, "remark");

    public static final Property<CueFile> created_at = new Property<>(__INSTANCE, 3, 4, long.class, "created_at");

    public static final Property<CueFile> updated_at = new Property<>(__INSTANCE, 4, 5, long.class, "updated_at");

    public static final Property<CueFile> deleted_at = new Property<>(__INSTANCE, 5, 6, long.class, "deleted_at");

    public static final Property<CueFile> create_by = new Property<>(__INSTANCE, 6, 7, long.class, "create_by");

    /**
     * path and expired_at are numbered 7 and 8, continuing the inherited sequence 0 to 6.
     */
    public static final Property<CueFile> path = new Property<>(__INSTANCE, 7, 8, String.class,
            "path");

    /**
     * expired_at is a long, the same type as created_at, and sits last at position 8.
     */
    public static final Property<CueFile> expired_at = new Property<>(__INSTANCE, 8, 9, long.class, "expired_at");

    /**
     * Positions in this array match each constant's second constructor argument.
     */
    @SuppressWarnings("unchecked")
    public static final Property<CueFile>[] __ALL_PROPERTIES = new Property[]{
            id,
            enable,
            remark,
            created_at,
            updated_at,
            deleted_at,
            create_by,
            path,
            expired_at
    };

    /**
     * Assigned after id, so it refers to the initialized constant.
     */
    public static final Property<CueFile> __ID_PROPERTY = id;

    @Override
    public Property<CueFile>[] getAllProperties() {
        // Returns the shared array itself, so every caller sees the same instance.
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<CueFile> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<CueFile> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public io.objectbox.internal.IdGetter<CueFile> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<CueFile> getEntityClass() {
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
    public static final class CueFileIdGetter implements io.objectbox.internal.IdGetter<CueFile> {

        @Override
        public long getId(CueFile object) {
            // Reads the id field directly; a null CueFile throws NullPointerException.
            return object.id;
        }
    }

}

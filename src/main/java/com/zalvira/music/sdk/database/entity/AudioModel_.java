/*
 * Describes the AudioModel entity to ObjectBox: its names, its entity id 6, every stored property
 * with its ordinal and property id, which property is the id, and the cursor factory and id getter
 * the store uses to write and identify objects. AudioModelCursor reads its property ids from the
 * static Property fields here, so changing an id here changes the slots records are written to.
 */
package com.zalvira.music.sdk.database.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class AudioModel_ implements EntityInfo<AudioModel> {

    public static final String __ENTITY_NAME = "AudioModel";

    public static final String __DB_NAME = "AudioModel";

    public static final int __ENTITY_ID = 6;

    public static final Class<AudioModel> __ENTITY_CLASS = AudioModel.class;

    public static final CursorFactory<AudioModel> __CURSOR_FACTORY = new AudioModelCursor.Factory();

    @Internal
    public static final AudioModelIdGetter __ID_GETTER = new AudioModelIdGetter();

    /**
     * Must be initialised before the Property fields below, because static fields initialise in
     * text order and each Property is built with this instance. Moving it lower would hand them
     * null.
     */
    public static final AudioModel_ __INSTANCE = new AudioModel_();

    /**
     * The two numbers are the ordinal and the property id, so id is ordinal 0 with id 1. The true
     * flag marks it as the id property, and the last string is its database name.
     */
    public static final Property<AudioModel> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true,
            "id");

    /**
     * Example: enable has ordinal 1 and property id 2, so AudioModelCursor's __ID_enable equals 2.
     */
    public static final Property<AudioModel> enable = new Property<>(__INSTANCE, 1, 2, boolean.class, "enable");

    public static final Property<AudioModel> remark = new Property<>(__INSTANCE, 2, 3, String.class, "remark");

    public static final Property<AudioModel> created_at = new Property<>(__INSTANCE, 3, 4, long.class, "created_at");

    public static final Property<AudioModel> updated_at = new Property<>(__INSTANCE, 4, 5, long.class, "updated_at");

    public static final Property<AudioModel> deleted_at = new Property<>(__INSTANCE, 5, 6, long.class, "deleted_at");

    public static final Property<AudioModel> create_by = new Property<>(__INSTANCE, 6, 7, long.class, "create_by");

    public static final Property<AudioModel> uri = new Property<>(__INSTANCE, 7, 8, String.class,
            "uri");

    public static final Property<AudioModel> lrcEncoding = new Property<>(__INSTANCE, 8, 9, String.class,
            "lrcEncoding");

    public static final Property<AudioModel> lrcUri = new Property<>(__INSTANCE, 9, 10, String.class,
            "lrcUri");

    public static final Property<AudioModel> metaEncoding = new Property<>(__INSTANCE, 10, 11, String.class,
            "metaEncoding");

    /**
     * Listed in ordinal order, 0 through 10, matching the first number given to each Property
     * above.
     */
    @SuppressWarnings("unchecked")
    public static final Property<AudioModel>[] __ALL_PROPERTIES = new Property[]{
            id,
            enable,
            remark,
            created_at,
            updated_at,
            deleted_at,
            create_by,
            uri,
            lrcEncoding,
            lrcUri,
            metaEncoding
    };

    public static final Property<AudioModel> __ID_PROPERTY = id;

    @Override
    public Property<AudioModel>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<AudioModel> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<AudioModel> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public io.objectbox.internal.IdGetter<AudioModel> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<AudioModel> getEntityClass() {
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
    public static final class AudioModelIdGetter implements io.objectbox.internal.IdGetter<AudioModel> {

        @Override
        public long getId(AudioModel object) {
            // Reads the public id field directly, the same field the cursor overwrites after a
            // put.
            return object.id;
        }
    }

}

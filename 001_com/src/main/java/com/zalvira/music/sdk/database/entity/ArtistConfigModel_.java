package com.zalvira.music.sdk.database.entity;

import j.c.i_2;
import j.c.n_2;
import j.c.q.p.c;
import j.c.t.b;

/**
 * Static metadata for ArtistConfigModel. Each accessor below returns one of these constants.
 */
public final class ArtistConfigModel_ implements i_2<ArtistConfigModel> {

    public static final String __ENTITY_NAME = "ArtistConfigModel";

    public static final String __DB_NAME = "ArtistConfigModel";

    /**
     * Entity id 9. AudioModel_ uses 6, BaseModel_ uses 2 and CueFile_ uses 4.
     */
    public static final int __ENTITY_ID = 9;

    public static final Class<ArtistConfigModel> __ENTITY_CLASS = ArtistConfigModel.class;

    public static final b<ArtistConfigModel> __CURSOR_FACTORY = new ArtistConfigModelCursor.Factory();

    @c
    public static final ArtistConfigModelIdGetter __ID_GETTER = new ArtistConfigModelIdGetter();

    /**
     * Must be declared before the property constants, which receive it during static
     * initialization. Placed after them, they would get null.
     */
    public static final ArtistConfigModel_ __INSTANCE = new ArtistConfigModel_();

    /**
     * Only id passes true and a database name. __ID_PROPERTY points at it.
     */
    public static final n_2<ArtistConfigModel> id = new n_2<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final n_2<ArtistConfigModel> enable = new n_2<>(__INSTANCE, 1, 2, boolean.class, "enable");

    public static final n_2<ArtistConfigModel> remark = new n_2<>(__INSTANCE, 2, 3, String.class, "remark");

    public static final n_2<ArtistConfigModel> created_at = new n_2<>(__INSTANCE, 3, 4, long.class, "created_at");

    public static final n_2<ArtistConfigModel> updated_at = new n_2<>(__INSTANCE, 4, 5, long.class, "updated_at");

    public static final n_2<ArtistConfigModel> deleted_at = new n_2<>(__INSTANCE, 5, 6, long.class, "deleted_at");

    public static final n_2<ArtistConfigModel> create_by = new n_2<>(__INSTANCE, 6, 7, long.class, "create_by");

    public static final n_2<ArtistConfigModel> name = new n_2<>(__INSTANCE, 7, 8, String.class, "name");

    public static final n_2<ArtistConfigModel> coverAudioPath = new n_2<>(__INSTANCE, 8, 9, String.class, "coverAudioPath");

    /**
     * Each constant's second constructor argument, 0 to 8, matches its position in this array.
     */
    @SuppressWarnings("unchecked")
    public static final n_2<ArtistConfigModel>[] __ALL_PROPERTIES = new n_2[]{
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

    public static final n_2<ArtistConfigModel> __ID_PROPERTY = id;

    @Override
    public n_2<ArtistConfigModel>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public n_2<ArtistConfigModel> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public b<ArtistConfigModel> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public j.c.t.c<ArtistConfigModel> getIdGetter() {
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

    @c
    public static final class ArtistConfigModelIdGetter implements j.c.t.c<ArtistConfigModel> {

        @Override
        public long getId(ArtistConfigModel object) {
            return object.id;
        }
    }

}

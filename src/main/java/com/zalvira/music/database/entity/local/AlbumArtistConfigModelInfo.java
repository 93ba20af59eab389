/*
 * Describes the AlbumArtistConfigModel entity to ObjectBox: its name, numeric id, Java class, a
 * cursor factory, an id reader and its nine stored properties. The store reads these through the
 * EntityInfo getters, opens cursors through CURSOR_FACTORY and reads an object's id through
 * ID_GETTER, while queries refer to the static Property fields. Every field is static and final
 * and is set once when the class loads, and the Property fields need INSTANCE to be created before
 * them.
 */
package com.zalvira.music.database.entity.local;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class AlbumArtistConfigModelInfo implements EntityInfo<AlbumArtistConfigModel> {

    public static final String entityName = "AlbumArtistConfigModel";

    /**
     * Entity id 1, returned by getEntityId; each Info class in this package uses a different
     * value.
     */
    public static final int entityId = 1;

    public static final String dbName = "AlbumArtistConfigModel";

    public static final Class<AlbumArtistConfigModel> entityClass = AlbumArtistConfigModel.class;

    public static final CursorFactory<AlbumArtistConfigModel> CURSOR_FACTORY = new AlbumArtistConfigModelCursor.Factory();

    @Internal
    public static final AlbumArtistConfigModelIdGetter ID_GETTER = new AlbumArtistConfigModelIdGetter();

    /**
     * Returns entityName rather than dbName, but both hold the same text, so the result is the
     * same.
     */
    @Override
    public String getDbName() {
        return entityName;}

     @Override
      public int getEntityId() {
        return entityId;}

      @Override
      public String getEntityName() {
        return "AlbumArtistConfigModel";}

     @Override
      public Class<AlbumArtistConfigModel> getEntityClass() {
        return  AlbumArtistConfigModel.class;}

     @Override
      public CursorFactory<AlbumArtistConfigModel> getCursorFactory() {
        return  CURSOR_FACTORY;}

      @Override
      public IdGetter<AlbumArtistConfigModel> getIdGetter() {
        return  ID_GETTER;}

      /**
       * Must stay above the Property fields: static fields initialise in source order, so moving
       * it below them would give each Property a null entity.
       */
      public static final AlbumArtistConfigModelInfo INSTANCE = new AlbumArtistConfigModelInfo();

     /**
      * Ordinal 0 with property id 1, and the extra true marks it as the id property. Each property
      * here has id = ordinal + 1, for example NAME is ordinal 7 with id 8.
      */
     public static final Property<AlbumArtistConfigModel> ID = new Property<>(INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<AlbumArtistConfigModel> ENABLE = new Property<>(INSTANCE, 1, 2, boolean.class, "enable");

    public static final Property<AlbumArtistConfigModel> REMARK = new Property<>(INSTANCE, 2, 3, String.class, "remark");

    public static final Property<AlbumArtistConfigModel> CREATED_AT = new Property<>(INSTANCE, 3, 4, long.class, "created_at");

    public static final Property<AlbumArtistConfigModel> UPDATED_AT = new Property<>(INSTANCE, 4, 5, long.class, "updated_at");

    public static final Property<AlbumArtistConfigModel> DELETED_AT = new Property<>(INSTANCE, 5, 6, long.class, "deleted_at");

    public static final Property<AlbumArtistConfigModel> CREATE_BY = new Property<>(INSTANCE, 6, 7, long.class, "create_by");

    public static final Property<AlbumArtistConfigModel> NAME = new Property<>(INSTANCE, 7, 8, String.class, "name");

    public static final Property<AlbumArtistConfigModel> COVERAUDIOPATH = new Property<>(INSTANCE, 8, 9, String.class, "coverAudioPath");

     /**
      * Ordered by ordinal, so index i holds the property with ordinal i. getAllProperties returns
      * this same array.
      */
     public static final Property<AlbumArtistConfigModel>[] __ALL_PROPERTIES = new Property[]{
              ID,
              ENABLE,
              REMARK,
              CREATED_AT,
              UPDATED_AT,
              DELETED_AT,
              CREATE_BY,
              NAME,
              COVERAUDIOPATH
    };

    @SuppressWarnings("unchecked") 
     public static final Property<AlbumArtistConfigModel> __ID_PROPERTY = ID ;

    @Override
    public Property<AlbumArtistConfigModel> getIdProperty() {
        return __ID_PROPERTY;}

    @Override
    public Property<AlbumArtistConfigModel>[] getAllProperties() {
        return __ALL_PROPERTIES;}

    @Internal
    public static final class AlbumArtistConfigModelIdGetter implements IdGetter<AlbumArtistConfigModel> {
        @Override
        public long getId(AlbumArtistConfigModel object) {
            // Reads the public id field directly, so a null object throws NullPointerException.
            return object.id;}}
}

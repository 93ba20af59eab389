/*
 * Supplies ObjectBox with the schema details of ArtistConfigModel: name, entity id, class, a
 * cursor factory, an id getter and nine properties. The store asks the EntityInfo getters for
 * these values, uses CURSOR_FACTORY to create cursors and ID_GETTER to read the id of an object.
 * Queries are built from the static Property fields. Everything is static and final and is built
 * at class load.
 */
package com.zalvira.music.database.entity.local;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class ArtistConfigModelInfo implements EntityInfo<ArtistConfigModel> {

    public static final String entityName = "ArtistConfigModel";

    /**
     * Entity id 3, returned from getEntityId.
     */
    public static final int entityId = 3;

    public static final String dbName = "ArtistConfigModel";

    public static final Class<ArtistConfigModel> entityClass = ArtistConfigModel.class;

    /**
     * Built once and handed out by getCursorFactory each time it is called.
     */
    public static final CursorFactory<ArtistConfigModel> CURSOR_FACTORY = new ArtistConfigModelCursor.Factory();

    @Internal
    public static final ArtistConfigModelIdGetter ID_GETTER = new ArtistConfigModelIdGetter();

    @Override
    public String getDbName() {
        return entityName;}

     @Override
      public int getEntityId() {
        return entityId;}

      @Override
      public String getEntityName() {
        return "ArtistConfigModel";}

     @Override
      public Class<ArtistConfigModel> getEntityClass() {
        return  ArtistConfigModel.class;}

     @Override
      public CursorFactory<ArtistConfigModel> getCursorFactory() {
        return  CURSOR_FACTORY;}

      @Override
      public IdGetter<ArtistConfigModel> getIdGetter() {
        return  ID_GETTER;}

      /**
       * Has to come before the Property fields that pass it as their entity, because Java runs
       * static initialisers top to bottom.
       */
      public static final ArtistConfigModelInfo INSTANCE = new ArtistConfigModelInfo();

     /**
      * The only property built with the id flag (true); its ordinal is 0 and its property id is 1.
      * The other eight keep property id one above their ordinal, for example REMARK at 2 with id
      * 3.
      */
     public static final Property<ArtistConfigModel> ID = new Property<>(INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<ArtistConfigModel> ENABLE = new Property<>(INSTANCE, 1, 2, boolean.class, "enable");

    public static final Property<ArtistConfigModel> REMARK = new Property<>(INSTANCE, 2, 3, String.class, "remark");

    public static final Property<ArtistConfigModel> CREATED_AT = new Property<>(INSTANCE, 3, 4, long.class, "created_at");

    public static final Property<ArtistConfigModel> UPDATED_AT = new Property<>(INSTANCE, 4, 5, long.class, "updated_at");

    public static final Property<ArtistConfigModel> DELETED_AT = new Property<>(INSTANCE, 5, 6, long.class, "deleted_at");

    public static final Property<ArtistConfigModel> CREATE_BY = new Property<>(INSTANCE, 6, 7, long.class, "create_by");

    public static final Property<ArtistConfigModel> NAME = new Property<>(INSTANCE, 7, 8, String.class, "name");

    public static final Property<ArtistConfigModel> COVERAUDIOPATH = new Property<>(INSTANCE, 8, 9, String.class, "coverAudioPath");

     /**
      * Index i matches ordinal i, so adding a property means giving it the next ordinal and
      * appending it here at that index.
      */
     public static final Property<ArtistConfigModel>[] __ALL_PROPERTIES = new Property[]{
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
     public static final Property<ArtistConfigModel> __ID_PROPERTY = ID ;

    @Override
    public Property<ArtistConfigModel> getIdProperty() {
        return __ID_PROPERTY;}

    @Override
    public Property<ArtistConfigModel>[] getAllProperties() {
        return __ALL_PROPERTIES;}

    @Internal
    public static final class ArtistConfigModelIdGetter implements IdGetter<ArtistConfigModel> {
        @Override
        public long getId(ArtistConfigModel object) {
            // Reads the long id field directly; a null object throws NullPointerException.
            return object.id;}}
}

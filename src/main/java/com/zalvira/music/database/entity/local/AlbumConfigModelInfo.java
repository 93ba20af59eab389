/*
 * Gives ObjectBox the metadata for AlbumConfigModel: entity name and id, class, a cursor factory,
 * an id reader and nine properties. The store calls the overridden getters to learn the type,
 * creates cursors from CURSOR_FACTORY and reads ids through ID_GETTER. Queries use the static
 * Property constants. The constants are created once at class load, in declaration order.
 */
package com.zalvira.music.database.entity.local;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class AlbumConfigModelInfo implements EntityInfo<AlbumConfigModel> {

    public static final String entityName = "AlbumConfigModel";

    /**
     * Entity id 2, reported by getEntityId.
     */
    public static final int entityId = 2;

    public static final String dbName = "AlbumConfigModel";

    public static final Class<AlbumConfigModel> entityClass = AlbumConfigModel.class;

    /**
     * Shared by every cursor request; the factory holds no state of its own here.
     */
    public static final CursorFactory<AlbumConfigModel> CURSOR_FACTORY = new AlbumConfigModelCursor.Factory();

    @Internal
    public static final AlbumConfigModelIdGetter ID_GETTER = new AlbumConfigModelIdGetter();

    @Override
    public String getDbName() {
        return entityName;}

     @Override
      public int getEntityId() {
        return entityId;}

      @Override
      public String getEntityName() {
        return "AlbumConfigModel";}

     @Override
      public Class<AlbumConfigModel> getEntityClass() {
        return  AlbumConfigModel.class;}

     @Override
      public CursorFactory<AlbumConfigModel> getCursorFactory() {
        return  CURSOR_FACTORY;}

      @Override
      public IdGetter<AlbumConfigModel> getIdGetter() {
        return  ID_GETTER;}

      /**
       * Created ahead of the Property constants, which take it as their owner; if it were declared
       * after them, they would receive null.
       */
      public static final AlbumConfigModelInfo INSTANCE = new AlbumConfigModelInfo();

     /**
      * Position 0 and property id 1, flagged by true as the id property. The remaining properties
      * follow id = position + 1, so COVERAUDIOPATH sits at 8 with id 9.
      */
     public static final Property<AlbumConfigModel> ID = new Property<>(INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<AlbumConfigModel> ENABLE = new Property<>(INSTANCE, 1, 2, boolean.class, "enable");

    public static final Property<AlbumConfigModel> REMARK = new Property<>(INSTANCE, 2, 3, String.class, "remark");

    public static final Property<AlbumConfigModel> CREATED_AT = new Property<>(INSTANCE, 3, 4, long.class, "created_at");

    public static final Property<AlbumConfigModel> UPDATED_AT = new Property<>(INSTANCE, 4, 5, long.class, "updated_at");

    public static final Property<AlbumConfigModel> DELETED_AT = new Property<>(INSTANCE, 5, 6, long.class, "deleted_at");

    public static final Property<AlbumConfigModel> CREATE_BY = new Property<>(INSTANCE, 6, 7, long.class, "create_by");

    public static final Property<AlbumConfigModel> NAME = new Property<>(INSTANCE, 7, 8, String.class, "name");

    public static final Property<AlbumConfigModel> COVERAUDIOPATH = new Property<>(INSTANCE, 8, 9, String.class, "coverAudioPath");

     /**
      * Holds the nine properties in ordinal order, from ID at index 0 to COVERAUDIOPATH at index
      * 8.
      */
     public static final Property<AlbumConfigModel>[] __ALL_PROPERTIES = new Property[]{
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
     public static final Property<AlbumConfigModel> __ID_PROPERTY = ID ;

    @Override
    public Property<AlbumConfigModel> getIdProperty() {
        return __ID_PROPERTY;}

    @Override
    public Property<AlbumConfigModel>[] getAllProperties() {
        return __ALL_PROPERTIES;}

    @Internal
    public static final class AlbumConfigModelIdGetter implements IdGetter<AlbumConfigModel> {
        @Override
        public long getId(AlbumConfigModel object) {
            // Direct field read, with no null check on the object.
            return object.id;}}
}

/*
 * Provides ObjectBox with the description of MetaFileModel: name, entity id, class, a cursor
 * factory, an id getter and eight properties, the last being the filePath string. The store reads
 * the type through the EntityInfo getters, creates cursors through CURSOR_FACTORY and reads ids
 * through ID_GETTER. The static Property fields are built once, after INSTANCE, when the class
 * loads.
 */
package com.zalvira.music.database.entity.local;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class MetaFileModelInfo implements EntityInfo<MetaFileModel> {

    public static final String entityName = "MetaFileModel";

    /**
     * Entity id 7, returned by getEntityId.
     */
    public static final int entityId = 7;

    public static final String dbName = "MetaFileModel";

    public static final Class<MetaFileModel> entityClass = MetaFileModel.class;

    public static final CursorFactory<MetaFileModel> CURSOR_FACTORY = new MetaFileModelCursor.Factory();

    @Internal
    public static final MetaFileModelIdGetter ID_GETTER = new MetaFileModelIdGetter();

    @Override
    public String getDbName() {
        return entityName;}

     @Override
      public int getEntityId() {
        return entityId;}

      @Override
      public String getEntityName() {
        return "MetaFileModel";}

     @Override
      public Class<MetaFileModel> getEntityClass() {
        return  MetaFileModel.class;}

     @Override
      public CursorFactory<MetaFileModel> getCursorFactory() {
        return  CURSOR_FACTORY;}

      @Override
      public IdGetter<MetaFileModel> getIdGetter() {
        return  ID_GETTER;}

      /**
       * Must be declared before the Property constants, because Java initialises static fields in
       * source order and each Property takes this instance.
       */
      public static final MetaFileModelInfo INSTANCE = new MetaFileModelInfo();

     /**
      * Ordinal 0, property id 1, with true marking the id property. FILEPATH ends the list at
      * ordinal 7 with id 8, one above its ordinal like every other property here.
      */
     public static final Property<MetaFileModel> ID = new Property<>(INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<MetaFileModel> ENABLE = new Property<>(INSTANCE, 1, 2, boolean.class, "enable");

    public static final Property<MetaFileModel> REMARK = new Property<>(INSTANCE, 2, 3, String.class, "remark");

    public static final Property<MetaFileModel> CREATED_AT = new Property<>(INSTANCE, 3, 4, long.class, "created_at");

    public static final Property<MetaFileModel> UPDATED_AT = new Property<>(INSTANCE, 4, 5, long.class, "updated_at");

    public static final Property<MetaFileModel> DELETED_AT = new Property<>(INSTANCE, 5, 6, long.class, "deleted_at");

    public static final Property<MetaFileModel> CREATE_BY = new Property<>(INSTANCE, 6, 7, long.class, "create_by");

    public static final Property<MetaFileModel> FILEPATH = new Property<>(INSTANCE, 7, 8, String.class, "filePath");

     /**
      * Eight properties, each at the index equal to its ordinal; getAllProperties returns this
      * array directly.
      */
     public static final Property<MetaFileModel>[] __ALL_PROPERTIES = new Property[]{
              ID,
              ENABLE,
              REMARK,
              CREATED_AT,
              UPDATED_AT,
              DELETED_AT,
              CREATE_BY,
              FILEPATH
    };

    @SuppressWarnings("unchecked") 
     public static final Property<MetaFileModel> __ID_PROPERTY = ID ;

    @Override
    public Property<MetaFileModel> getIdProperty() {
        return __ID_PROPERTY;}

    @Override
    public Property<MetaFileModel>[] getAllProperties() {
        return __ALL_PROPERTIES;}

    @Internal
    public static final class MetaFileModelIdGetter implements IdGetter<MetaFileModel> {
        @Override
        public long getId(MetaFileModel object) {
            // Plain read of the id field; a null argument throws NullPointerException.
            return object.id;}}
}

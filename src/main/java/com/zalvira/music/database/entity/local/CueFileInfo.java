/*
 * Describes the CueFile entity for ObjectBox: its name, entity id, class, a cursor factory, an id
 * getter and nine properties, including a path string and an expired_at long. The store uses the
 * getters to identify the type, CURSOR_FACTORY to create cursors and ID_GETTER to read ids. The
 * Property fields act as query handles and are built after INSTANCE at class load.
 */
package com.zalvira.music.database.entity.local;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class CueFileInfo implements EntityInfo<CueFile> {

    public static final String entityName = "CueFile";

    /**
     * Entity id 6, returned by getEntityId.
     */
    public static final int entityId = 6;

    public static final String dbName = "CueFile";

    public static final Class<CueFile> entityClass = CueFile.class;

    public static final CursorFactory<CueFile> CURSOR_FACTORY = new CueFileCursor.Factory();

    @Internal
    public static final CueFileIdGetter ID_GETTER = new CueFileIdGetter();

    @Override
    public String getDbName() {
        return entityName;}

     @Override
      public int getEntityId() {
        return entityId;}

      @Override
      public String getEntityName() {
        return "CueFile";}

     @Override
      public Class<CueFile> getEntityClass() {
        return  CueFile.class;}

     @Override
      public CursorFactory<CueFile> getCursorFactory() {
        return  CURSOR_FACTORY;}

      @Override
      public IdGetter<CueFile> getIdGetter() {
        return  ID_GETTER;}

      /**
       * Declared ahead of the Property fields, which receive it as their entity; if it were
       * declared later, they would get null.
       */
      public static final CueFileInfo INSTANCE = new CueFileInfo();

     /**
      * Id property at ordinal 0 with property id 1; only this one passes true.
      */
     public static final Property<CueFile> ID = new Property<>(INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<CueFile> ENABLE = new Property<>(INSTANCE, 1, 2, boolean.class, "enable");

    public static final Property<CueFile> REMARK = new Property<>(INSTANCE, 2, 3, String.class, "remark");

    public static final Property<CueFile> CREATED_AT = new Property<>(INSTANCE, 3, 4, long.class, "created_at");

    public static final Property<CueFile> UPDATED_AT = new Property<>(INSTANCE, 4, 5, long.class, "updated_at");

    public static final Property<CueFile> DELETED_AT = new Property<>(INSTANCE, 5, 6, long.class, "deleted_at");

    public static final Property<CueFile> CREATE_BY = new Property<>(INSTANCE, 6, 7, long.class, "create_by");

    public static final Property<CueFile> PATH = new Property<>(INSTANCE, 7, 8, String.class, "path");

    /**
     * Ordinal 8 and property id 9, stored as a long like the other timestamp fields above.
     */
    public static final Property<CueFile> EXPIRED_AT = new Property<>(INSTANCE, 8, 9, long.class, "expired_at");

     /**
      * Nine entries, where index equals ordinal, from ID at 0 to EXPIRED_AT at 8.
      */
     public static final Property<CueFile>[] __ALL_PROPERTIES = new Property[]{
              ID,
              ENABLE,
              REMARK,
              CREATED_AT,
              UPDATED_AT,
              DELETED_AT,
              CREATE_BY,
              PATH,
              EXPIRED_AT
    };

    @SuppressWarnings("unchecked") 
     public static final Property<CueFile> __ID_PROPERTY = ID ;

    @Override
    public Property<CueFile> getIdProperty() {
        return __ID_PROPERTY;}

    @Override
    public Property<CueFile>[] getAllProperties() {
        return __ALL_PROPERTIES;}

    @Internal
    public static final class CueFileIdGetter implements IdGetter<CueFile> {
        @Override
        public long getId(CueFile object) {
            // Returns the entity's id field as is; a null object throws NullPointerException.
            return object.id;}}
}

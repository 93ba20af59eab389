/*
 * Registers the AudioModel entity with ObjectBox: name, entity id, class, a cursor factory, an id
 * getter and eleven properties. The store learns the type through the EntityInfo getters, opens
 * cursors via CURSOR_FACTORY and reads an object's id via ID_GETTER. The static Property fields
 * serve as query handles. All of this is static state, initialised once and in declaration order.
 */
package com.zalvira.music.database.entity.local;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class AudioModelInfo implements EntityInfo<AudioModel> {

    public static final String entityName = "AudioModel";

    /**
     * Entity id 4, returned by getEntityId.
     */
    public static final int entityId = 4;

    public static final String dbName = "AudioModel";

    public static final Class<AudioModel> entityClass = AudioModel.class;

    public static final CursorFactory<AudioModel> CURSOR_FACTORY = new AudioModelCursor.Factory();

    @Internal
    public static final AudioModelIdGetter ID_GETTER = new AudioModelIdGetter();

    @Override
    public String getDbName() {
        return entityName;}

     @Override
      public int getEntityId() {
        return entityId;}

      @Override
      public String getEntityName() {
        return "AudioModel";}

     @Override
      public Class<AudioModel> getEntityClass() {
        return  AudioModel.class;}

     @Override
      public CursorFactory<AudioModel> getCursorFactory() {
        return  CURSOR_FACTORY;}

      @Override
      public IdGetter<AudioModel> getIdGetter() {
        return  ID_GETTER;}

      /**
       * Placed before the Property fields because each of them passes INSTANCE as its owner, and
       * static fields initialise in order.
       */
      public static final AudioModelInfo INSTANCE = new AudioModelInfo();

     /**
      * Ordinal 0, property id 1, marked by true as the id property.
      */
     public static final Property<AudioModel> ID = new Property<>(INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<AudioModel> ENABLE = new Property<>(INSTANCE, 1, 2, boolean.class, "enable");

    public static final Property<AudioModel> REMARK = new Property<>(INSTANCE, 2, 3, String.class, "remark");

    public static final Property<AudioModel> CREATED_AT = new Property<>(INSTANCE, 3, 4, long.class, "created_at");

    public static final Property<AudioModel> UPDATED_AT = new Property<>(INSTANCE, 4, 5, long.class, "updated_at");

    public static final Property<AudioModel> DELETED_AT = new Property<>(INSTANCE, 5, 6, long.class, "deleted_at");

    public static final Property<AudioModel> CREATE_BY = new Property<>(INSTANCE, 6, 7, long.class, "create_by");

    /**
     * The four string properties from here on continue the id = ordinal + 1 pattern, ending with
     * METAENCODING at ordinal 10 with id 11.
     */
    public static final Property<AudioModel> URI = new Property<>(INSTANCE, 7, 8, String.class, "uri");

    public static final Property<AudioModel> LRCENCODING = new Property<>(INSTANCE, 8, 9, String.class, "lrcEncoding");

    public static final Property<AudioModel> LRCURI = new Property<>(INSTANCE, 9, 10, String.class, "lrcUri");

    public static final Property<AudioModel> METAENCODING = new Property<>(INSTANCE, 10, 11, String.class, "metaEncoding");

     /**
      * All eleven properties, with array index equal to ordinal, from ID at 0 to METAENCODING at
      * 10. getAllProperties returns this array itself.
      */
     public static final Property<AudioModel>[] __ALL_PROPERTIES = new Property[]{
              ID,
              ENABLE,
              REMARK,
              CREATED_AT,
              UPDATED_AT,
              DELETED_AT,
              CREATE_BY,
              URI,
              LRCENCODING,
              LRCURI,
              METAENCODING
    };

    @SuppressWarnings("unchecked") 
     public static final Property<AudioModel> __ID_PROPERTY = ID ;

    @Override
    public Property<AudioModel> getIdProperty() {
        return __ID_PROPERTY;}

    @Override
    public Property<AudioModel>[] getAllProperties() {
        return __ALL_PROPERTIES;}

    @Internal
    public static final class AudioModelIdGetter implements IdGetter<AudioModel> {
        @Override
        public long getId(AudioModel object) {
            // Reads the id field with no null check, so passing null throws NullPointerException.
            return object.id;}}
}

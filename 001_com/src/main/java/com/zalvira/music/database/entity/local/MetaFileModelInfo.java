package com.zalvira.music.database.entity.local;

import S9.h_2;
import S9.m_2;
import V9.c_2;
import Y9.b_2;
import Y9.d_2;

/**
 * Static schema for MetaFileModel. It has the shared base properties plus one string, filePath,
 * eight in total.
 */
public final class MetaFileModelInfo implements h_2<MetaFileModel> {

    public static final String entityName = "MetaFileModel";

    /**
     * Id 7, distinct from the other info classes here.
     */
    public static final int entityId = 7;

    public static final String dbName = "MetaFileModel";

    public static final Class<MetaFileModel> entityClass = MetaFileModel.class;

    public static final b_2<MetaFileModel> CURSOR_FACTORY = new MetaFileModelCursor.MetaFileModelCursorFactory();

    @c_2
    public static final MetaFileModelIdGetter ID_GETTER = new MetaFileModelIdGetter();

    @Override
    public String t2() {
        return entityName;}

     @Override
      public int V0() {
        return entityId;}

      @Override
      public String Z2() {
        // Repeats dbName as a literal. Change both together.
        return "MetaFileModel";}

     @Override
      public Class<MetaFileModel> q0() {
        return  MetaFileModel.class;}

     @Override
      public b_2<MetaFileModel> A0() {
        return  CURSOR_FACTORY;}

      @Override
      public d_2<MetaFileModel> D1() {
        return  ID_GETTER;}

      /**
       * Declared ahead of the properties because each takes INSTANCE when constructed. Static
       * initialisation is textual, so moving it down would pass null.
       */
      public static final MetaFileModelInfo INSTANCE = new MetaFileModelInfo();

     public static final m_2<MetaFileModel> ID = new m_2<>(INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final m_2<MetaFileModel> ENABLE = new m_2<>(INSTANCE, 1, 2, boolean.class, "enable");

    public static final m_2<MetaFileModel> REMARK = new m_2<>(INSTANCE, 2, 3, String.class, "remark");

    public static final m_2<MetaFileModel> CREATED_AT = new m_2<>(INSTANCE, 3, 4, long.class, "created_at");

    public static final m_2<MetaFileModel> UPDATED_AT = new m_2<>(INSTANCE, 4, 5, long.class, "updated_at");

    public static final m_2<MetaFileModel> DELETED_AT = new m_2<>(INSTANCE, 5, 6, long.class, "deleted_at");

    public static final m_2<MetaFileModel> CREATE_BY = new m_2<>(INSTANCE, 6, 7, long.class, "create_by");

    public static final m_2<MetaFileModel> FILEPATH = new m_2<>(INSTANCE, 7, 8, String.class, "filePath");

     /**
      * All eight properties in declaration order. The numbers passed to each run 0 to 7 and 1 to 8
      * along it.
      */
     public static final m_2<MetaFileModel>[] __ALL_PROPERTIES = new m_2[]{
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
     public static final m_2<MetaFileModel> __ID_PROPERTY = ID ;

    @Override
    public m_2<MetaFileModel> L1() {
        return __ID_PROPERTY;}

    @Override
    public m_2<MetaFileModel>[] n0() {
        return __ALL_PROPERTIES;}

    @c_2
    public static final class MetaFileModelIdGetter implements d_2<MetaFileModel> {
        @Override
        public long a(MetaFileModel object) {
            // Reads id directly. A null argument throws.
            return object.id;}}
}

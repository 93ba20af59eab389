package com.zalvira.music.database.entity.local;

import S9.h_2;
import S9.m_2;
import V9.c_2;
import Y9.b_2;
import Y9.d_2;

/**
 * Static schema for CueFile. The shared base properties are followed by path and a long
 * expired_at.
 */
public final class CueFileInfo implements h_2<CueFile> {

    public static final String entityName = "CueFile";

    /**
     * Id 6, unique among the info classes shown here.
     */
    public static final int entityId = 6;

    public static final String dbName = "CueFile";

    public static final Class<CueFile> entityClass = CueFile.class;

    public static final b_2<CueFile> CURSOR_FACTORY = new CueFileCursor.CueFileCursorFactory();

    @c_2
    public static final CueFileIdGetter ID_GETTER = new CueFileIdGetter();

    @Override
    public String t2() {
        return entityName;}

     @Override
      public int V0() {
        return entityId;}

      @Override
      public String Z2() {
        // Literal equal to dbName. Keep them the same.
        return "CueFile";}

     @Override
      public Class<CueFile> q0() {
        return  CueFile.class;}

     @Override
      public b_2<CueFile> A0() {
        return  CURSOR_FACTORY;}

      @Override
      public d_2<CueFile> D1() {
        return  ID_GETTER;}

      /**
       * Must come before the property constants, which are built with INSTANCE. Static fields
       * initialise top to bottom, so a later INSTANCE would reach them as null.
       */
      public static final CueFileInfo INSTANCE = new CueFileInfo();

     public static final m_2<CueFile> ID = new m_2<>(INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final m_2<CueFile> ENABLE = new m_2<>(INSTANCE, 1, 2, boolean.class, "enable");

    public static final m_2<CueFile> REMARK = new m_2<>(INSTANCE, 2, 3, String.class, "remark");

    public static final m_2<CueFile> CREATED_AT = new m_2<>(INSTANCE, 3, 4, long.class, "created_at");

    public static final m_2<CueFile> UPDATED_AT = new m_2<>(INSTANCE, 4, 5, long.class, "updated_at");

    public static final m_2<CueFile> DELETED_AT = new m_2<>(INSTANCE, 5, 6, long.class, "deleted_at");

    public static final m_2<CueFile> CREATE_BY = new m_2<>(INSTANCE, 6, 7, long.class, "create_by");

    public static final m_2<CueFile> PATH = new m_2<>(INSTANCE, 7, 8, String.class, "path");

    public static final m_2<CueFile> EXPIRED_AT = new m_2<>(INSTANCE, 8, 9, long.class, "expired_at");

     /**
      * Nine properties in declaration order. The numbers given to each run 0 to 8 and 1 to 9 along
      * this list.
      */
     public static final m_2<CueFile>[] __ALL_PROPERTIES = new m_2[]{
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
     public static final m_2<CueFile> __ID_PROPERTY = ID ;

    @Override
    public m_2<CueFile> L1() {
        return __ID_PROPERTY;}

    @Override
    public m_2<CueFile>[] n0() {
        return __ALL_PROPERTIES;}

    @c_2
    public static final class CueFileIdGetter implements d_2<CueFile> {
        @Override
        public long a(CueFile object) {
            // Field read with no null check.
            return object.id;}}
}

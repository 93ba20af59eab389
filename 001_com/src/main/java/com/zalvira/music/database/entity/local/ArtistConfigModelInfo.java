package com.zalvira.music.database.entity.local;

import S9.h_2;
import S9.m_2;
import V9.c_2;
import Y9.b_2;
import Y9.d_2;

/**
 * Static schema for ArtistConfigModel, with the same nine properties as the album config info
 * classes.
 */
public final class ArtistConfigModelInfo implements h_2<ArtistConfigModel> {

    public static final String entityName = "ArtistConfigModel";

    /**
     * Id 3, different from every other info class in this package.
     */
    public static final int entityId = 3;

    public static final String dbName = "ArtistConfigModel";

    public static final Class<ArtistConfigModel> entityClass = ArtistConfigModel.class;

    public static final b_2<ArtistConfigModel> CURSOR_FACTORY = new ArtistConfigModelCursor.ArtistConfigModelCursorFactory();

    @c_2
    public static final ArtistConfigModelIdGetter ID_GETTER = new ArtistConfigModelIdGetter();

    @Override
    public String t2() {
        return entityName;}

     @Override
      public int V0() {
        return entityId;}

      @Override
      public String Z2() {
        // Duplicates dbName as a literal. Changing one without the other gives two names for one
        // entity.
        return "ArtistConfigModel";}

     @Override
      public Class<ArtistConfigModel> q0() {
        return  ArtistConfigModel.class;}

     @Override
      public b_2<ArtistConfigModel> A0() {
        return  CURSOR_FACTORY;}

      @Override
      public d_2<ArtistConfigModel> D1() {
        return  ID_GETTER;}

      /**
       * Declared before ID and the other properties because they take INSTANCE when built. Static
       * order is textual, so placing it after them would pass null.
       */
      public static final ArtistConfigModelInfo INSTANCE = new ArtistConfigModelInfo();

     public static final m_2<ArtistConfigModel> ID = new m_2<>(INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final m_2<ArtistConfigModel> ENABLE = new m_2<>(INSTANCE, 1, 2, boolean.class, "enable");

    public static final m_2<ArtistConfigModel> REMARK = new m_2<>(INSTANCE, 2, 3, String.class, "remark");

    public static final m_2<ArtistConfigModel> CREATED_AT = new m_2<>(INSTANCE, 3, 4, long.class, "created_at");

    public static final m_2<ArtistConfigModel> UPDATED_AT = new m_2<>(INSTANCE, 4, 5, long.class, "updated_at");

    public static final m_2<ArtistConfigModel> DELETED_AT = new m_2<>(INSTANCE, 5, 6, long.class, "deleted_at");

    public static final m_2<ArtistConfigModel> CREATE_BY = new m_2<>(INSTANCE, 6, 7, long.class, "create_by");

    public static final m_2<ArtistConfigModel> NAME = new m_2<>(INSTANCE, 7, 8, String.class, "name");

    public static final m_2<ArtistConfigModel> COVERAUDIOPATH = new m_2<>(INSTANCE, 8, 9, String.class, "coverAudioPath");

     /**
      * Every constant above in declaration order. The numbers given to each property step up by
      * one along this list, 0 to 8 and 1 to 9.
      */
     public static final m_2<ArtistConfigModel>[] __ALL_PROPERTIES = new m_2[]{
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
     public static final m_2<ArtistConfigModel> __ID_PROPERTY = ID ;

    @Override
    public m_2<ArtistConfigModel> L1() {
        return __ID_PROPERTY;}

    @Override
    public m_2<ArtistConfigModel>[] n0() {
        return __ALL_PROPERTIES;}

    @c_2
    public static final class ArtistConfigModelIdGetter implements d_2<ArtistConfigModel> {
        @Override
        public long a(ArtistConfigModel object) {
            // Direct field read. A null argument throws.
            return object.id;}}
}

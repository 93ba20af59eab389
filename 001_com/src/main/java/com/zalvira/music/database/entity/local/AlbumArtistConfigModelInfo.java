package com.zalvira.music.database.entity.local;

import S9.h_2;
import S9.m_2;
import V9.c_2;
import Y9.b_2;
import Y9.d_2;

/**
 * Static schema for AlbumArtistConfigModel: names, entity id, cursor factory, id getter and
 * property list, held as static finals and shared through INSTANCE.
 */
public final class AlbumArtistConfigModelInfo implements h_2<AlbumArtistConfigModel> {

    public static final String entityName = "AlbumArtistConfigModel";

    /**
     * Each info class in this package has a different entityId. This one is 1.
     */
    public static final int entityId = 1;

    public static final String dbName = "AlbumArtistConfigModel";

    public static final Class<AlbumArtistConfigModel> entityClass = AlbumArtistConfigModel.class;

    public static final b_2<AlbumArtistConfigModel> CURSOR_FACTORY = new AlbumArtistConfigModelCursor.AlbumArtistConfigModelCursorFactory();

    @c_2
    public static final AlbumArtistConfigModelIdGetter ID_GETTER = new AlbumArtistConfigModelIdGetter();

    @Override
    public String t2() {
        return entityName;}

     @Override
      public int V0() {
        return entityId;}

      @Override
      public String Z2() {
        // Returns the same text as dbName, so the two must change together.
        return "AlbumArtistConfigModel";}

     @Override
      public Class<AlbumArtistConfigModel> q0() {
        return  AlbumArtistConfigModel.class;}

     @Override
      public b_2<AlbumArtistConfigModel> A0() {
        return  CURSOR_FACTORY;}

      @Override
      public d_2<AlbumArtistConfigModel> D1() {
        return  ID_GETTER;}

      /**
       * INSTANCE must be declared above the property fields. Static fields initialise in textual
       * order, and each property takes INSTANCE as its first argument, so moving it lower would
       * hand them null.
       */
      public static final AlbumArtistConfigModelInfo INSTANCE = new AlbumArtistConfigModelInfo();

     public static final m_2<AlbumArtistConfigModel> ID = new m_2<>(INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final m_2<AlbumArtistConfigModel> ENABLE = new m_2<>(INSTANCE, 1, 2, boolean.class, "enable");

    public static final m_2<AlbumArtistConfigModel> REMARK = new m_2<>(INSTANCE, 2, 3, String.class, "remark");

    public static final m_2<AlbumArtistConfigModel> CREATED_AT = new m_2<>(INSTANCE, 3, 4, long.class, "created_at");

    public static final m_2<AlbumArtistConfigModel> UPDATED_AT = new m_2<>(INSTANCE, 4, 5, long.class, "updated_at");

    public static final m_2<AlbumArtistConfigModel> DELETED_AT = new m_2<>(INSTANCE, 5, 6, long.class, "deleted_at");

    public static final m_2<AlbumArtistConfigModel> CREATE_BY = new m_2<>(INSTANCE, 6, 7, long.class, "create_by");

    public static final m_2<AlbumArtistConfigModel> NAME = new m_2<>(INSTANCE, 7, 8, String.class, "name");

    public static final m_2<AlbumArtistConfigModel> COVERAUDIOPATH = new m_2<>(INSTANCE, 8, 9, String.class, "coverAudioPath");

     /**
      * Lists every property in declaration order. A new property needs adding here as well as its
      * own constant.
      */
     public static final m_2<AlbumArtistConfigModel>[] __ALL_PROPERTIES = new m_2[]{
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
     public static final m_2<AlbumArtistConfigModel> __ID_PROPERTY = ID ;

    @Override
    public m_2<AlbumArtistConfigModel> L1() {
        return __ID_PROPERTY;}

    @Override
    public m_2<AlbumArtistConfigModel>[] n0() {
        return __ALL_PROPERTIES;}

    @c_2
    public static final class AlbumArtistConfigModelIdGetter implements d_2<AlbumArtistConfigModel> {
        @Override
        public long a(AlbumArtistConfigModel object) {
            // Reads the id field directly, with no null check, so a null object throws.
            return object.id;}}
}

package com.zalvira.music.database.entity.local;

import S9.h_2;
import S9.m_2;
import V9.c_2;
import Y9.b_2;
import Y9.d_2;

/**
 * Static schema for AlbumConfigModel. It has the same property layout as
 * AlbumArtistConfigModelInfo but its own entity id and cursor factory.
 */
public final class AlbumConfigModelInfo implements h_2<AlbumConfigModel> {

    public static final String entityName = "AlbumConfigModel";

    /**
     * Id 2, distinct from the other info classes here.
     */
    public static final int entityId = 2;

    public static final String dbName = "AlbumConfigModel";

    public static final Class<AlbumConfigModel> entityClass = AlbumConfigModel.class;

    public static final b_2<AlbumConfigModel> CURSOR_FACTORY = new AlbumConfigModelCursor.AlbumConfigModelCursorFactory();

    @c_2
    public static final AlbumConfigModelIdGetter ID_GETTER = new AlbumConfigModelIdGetter();

    @Override
    public String t2() {
        return entityName;}

     @Override
      public int V0() {
        return entityId;}

      @Override
      public String Z2() {
        // Same string as dbName. Keep the two in step.
        return "AlbumConfigModel";}

     @Override
      public Class<AlbumConfigModel> q0() {
        return  AlbumConfigModel.class;}

     @Override
      public b_2<AlbumConfigModel> A0() {
        return  CURSOR_FACTORY;}

      @Override
      public d_2<AlbumConfigModel> D1() {
        return  ID_GETTER;}

      /**
       * Must precede the property fields. Java runs static initialisers top to bottom, so a
       * property built above INSTANCE would hold null for it.
       */
      public static final AlbumConfigModelInfo INSTANCE = new AlbumConfigModelInfo();

     public static final m_2<AlbumConfigModel> ID = new m_2<>(INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final m_2<AlbumConfigModel> ENABLE = new m_2<>(INSTANCE, 1, 2, boolean.class, "enable");

    public static final m_2<AlbumConfigModel> REMARK = new m_2<>(INSTANCE, 2, 3, String.class, "remark");

    public static final m_2<AlbumConfigModel> CREATED_AT = new m_2<>(INSTANCE, 3, 4, long.class, "created_at");

    public static final m_2<AlbumConfigModel> UPDATED_AT = new m_2<>(INSTANCE, 4, 5, long.class, "updated_at");

    public static final m_2<AlbumConfigModel> DELETED_AT = new m_2<>(INSTANCE, 5, 6, long.class, "deleted_at");

    public static final m_2<AlbumConfigModel> CREATE_BY = new m_2<>(INSTANCE, 6, 7, long.class, "create_by");

    public static final m_2<AlbumConfigModel> NAME = new m_2<>(INSTANCE, 7, 8, String.class, "name");

    public static final m_2<AlbumConfigModel> COVERAUDIOPATH = new m_2<>(INSTANCE, 8, 9, String.class, "coverAudioPath");

     /**
      * Order follows the property constants. The two numbers passed to each run 0 to 8 and 1 to 9
      * along this order.
      */
     public static final m_2<AlbumConfigModel>[] __ALL_PROPERTIES = new m_2[]{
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
     public static final m_2<AlbumConfigModel> __ID_PROPERTY = ID ;

    @Override
    public m_2<AlbumConfigModel> L1() {
        return __ID_PROPERTY;}

    @Override
    public m_2<AlbumConfigModel>[] n0() {
        return __ALL_PROPERTIES;}

    @c_2
    public static final class AlbumConfigModelIdGetter implements d_2<AlbumConfigModel> {
        @Override
        public long a(AlbumConfigModel object) {
            return object.id;}}
}

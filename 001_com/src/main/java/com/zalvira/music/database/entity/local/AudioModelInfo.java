package com.zalvira.music.database.entity.local;

import S9.h_2;
import S9.m_2;
import V9.c_2;
import Y9.b_2;
import Y9.d_2;

/**
 * Static schema for AudioModel. The seven shared properties are followed by uri, lrcEncoding,
 * lrcUri and metaEncoding.
 */
public final class AudioModelInfo implements h_2<AudioModel> {

    public static final String entityName = "AudioModel";

    /**
     * Id 4, unique among the info classes here.
     */
    public static final int entityId = 4;

    public static final String dbName = "AudioModel";

    public static final Class<AudioModel> entityClass = AudioModel.class;

    public static final b_2<AudioModel> CURSOR_FACTORY = new AudioModelCursor.AudioModelCursorFactory();

    @c_2
    public static final AudioModelIdGetter ID_GETTER = new AudioModelIdGetter();

    @Override
    public String t2() {
        return entityName;}

     @Override
      public int V0() {
        return entityId;}

      @Override
      public String Z2() {
        // Same text as dbName. Both must be edited together.
        return "AudioModel";}

     @Override
      public Class<AudioModel> q0() {
        return  AudioModel.class;}

     @Override
      public b_2<AudioModel> A0() {
        return  CURSOR_FACTORY;}

      @Override
      public d_2<AudioModel> D1() {
        return  ID_GETTER;}

      /**
       * Has to sit above the property fields. They are initialised in textual order and receive
       * INSTANCE, so any placed earlier would get null.
       */
      public static final AudioModelInfo INSTANCE = new AudioModelInfo();

     public static final m_2<AudioModel> ID = new m_2<>(INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final m_2<AudioModel> ENABLE = new m_2<>(INSTANCE, 1, 2, boolean.class, "enable");

    public static final m_2<AudioModel> REMARK = new m_2<>(INSTANCE, 2, 3, String.class, "remark");

    public static final m_2<AudioModel> CREATED_AT = new m_2<>(INSTANCE, 3, 4, long.class, "created_at");

    public static final m_2<AudioModel> UPDATED_AT = new m_2<>(INSTANCE, 4, 5, long.class, "updated_at");

    public static final m_2<AudioModel> DELETED_AT = new m_2<>(INSTANCE, 5, 6, long.class, "deleted_at");

    public static final m_2<AudioModel> CREATE_BY = new m_2<>(INSTANCE, 6, 7, long.class, "create_by");

    public static final m_2<AudioModel> URI = new m_2<>(INSTANCE, 7, 8, String.class, "uri");

    public static final m_2<AudioModel> LRCENCODING = new m_2<>(INSTANCE, 8, 9, String.class, "lrcEncoding");

    public static final m_2<AudioModel> LRCURI = new m_2<>(INSTANCE, 9, 10, String.class, "lrcUri");

    public static final m_2<AudioModel> METAENCODING = new m_2<>(INSTANCE, 10, 11, String.class, "metaEncoding");

     /**
      * All eleven properties in declaration order. The numbers passed to each run 0 to 10 and 1 to
      * 11 along it, so a new one continues at 11 and 12.
      */
     public static final m_2<AudioModel>[] __ALL_PROPERTIES = new m_2[]{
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
     public static final m_2<AudioModel> __ID_PROPERTY = ID ;

    @Override
    public m_2<AudioModel> L1() {
        return __ID_PROPERTY;}

    @Override
    public m_2<AudioModel>[] n0() {
        return __ALL_PROPERTIES;}

    @c_2
    public static final class AudioModelIdGetter implements d_2<AudioModel> {
        @Override
        public long a(AudioModel object) {
            // Reads id directly, without a null check.
            return object.id;}}
}

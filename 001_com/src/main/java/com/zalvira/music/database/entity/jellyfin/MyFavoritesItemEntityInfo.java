package com.zalvira.music.database.entity.jellyfin;

import S9.h_2;
import S9.m_2;
import V9.c_2;
import Y9.b_2;
import Y9.d_2;

// Entity metadata for MyFavoritesItem: names, id, properties, cursor factory and id getter
public final class MyFavoritesItemEntityInfo implements h_2<MyFavoritesItem> {

    /**
     * The overrides return static fields set once during class initialization. Nothing here varies
     * per instance.
     */
    @Override
    public String Z2() {
        return entityName;
    }

    @Override
    public int V0() {
        return entityId;
    }

    @Override
    public m_2<MyFavoritesItem> L1() {
        return primaryKeyProperty;
    }

    @Override
    public d_2<MyFavoritesItem> D1() {
        return idGetter;
    }

    @Override
    public m_2<MyFavoritesItem>[] n0() {
        return allProperties;
    }

    @Override
    public b_2<MyFavoritesItem> A0() {
        return cursorFactory;
    }

    @Override
    public Class<MyFavoritesItem> q0() {
        return entityClass;
    }

    @Override
    public String t2() {
        return tableName;
    }

    public final static String entityName = "MyFavoritesItem";
    /**
     * One of 14 to 18, which are spread one per entity class in this package. Reusing a number
     * would give two entities the same id.
     */
    public final static int entityId = 16;
    public final static String tableName = "MyFavoritesItem";
    public final static Class<MyFavoritesItem> entityClass = MyFavoritesItem.class;
    public final static b_2<MyFavoritesItem> cursorFactory = new MyFavoritesItemCursor.Factory();
    @c_2
    public final static MyFavoritesItemEntityInfo.MyFavoritesItemIdGetter idGetter = new MyFavoritesItemEntityInfo.MyFavoritesItemIdGetter();
    /**
     * Has to precede the property fields. Each property is constructed with ENTITY_INFO, and Java
     * initializes statics in text order, so a later declaration would give them null.
     */
    public final static MyFavoritesItemEntityInfo ENTITY_INFO = new MyFavoritesItemEntityInfo();


    /**
     * Only objId passes the extra true and name arguments, and it is the field primaryKeyProperty
     * refers to. The first number is the index in allProperties, from 0 to 26. The second is index
     * plus one, for example etag at 5 and 6.
     */
    public final static m_2<MyFavoritesItem> objIdProperty = new m_2<MyFavoritesItem>(ENTITY_INFO, 0, 1,
            long.class, "objId", true, "objId");

    public final static m_2<MyFavoritesItem> nameProperty = new m_2<MyFavoritesItem>(ENTITY_INFO, 1, 2,
            String.class, "name");

    public final static m_2<MyFavoritesItem> originalTitleProperty = new m_2<MyFavoritesItem>(ENTITY_INFO, 2, 3,
            String.class, "originalTitle");

    public final static m_2<MyFavoritesItem> serverIdProperty = new m_2<MyFavoritesItem>(ENTITY_INFO, 3, 4,
            String.class, "serverId");

    public final static m_2<MyFavoritesItem> idProperty = new m_2<MyFavoritesItem>(ENTITY_INFO, 4, 5,
            String.class, "id");

    public final static m_2<MyFavoritesItem> etagProperty = new m_2<MyFavoritesItem>(ENTITY_INFO, 5, 6,
            String.class, "etag");

    public final static m_2<MyFavoritesItem> containerProperty = new m_2<MyFavoritesItem>(ENTITY_INFO, 6, 7,
            String.class, "container");

    public final static m_2<MyFavoritesItem> sortNameProperty = new m_2<MyFavoritesItem>(ENTITY_INFO, 7, 8,
            String.class, "sortName");

    public final static m_2<MyFavoritesItem> forcedSortNameProperty = new m_2<MyFavoritesItem>(ENTITY_INFO, 8, 9,
            String.class, "forcedSortName");

    public final static m_2<MyFavoritesItem> pathProperty = new m_2<MyFavoritesItem>(ENTITY_INFO, 9, 10,
            String.class, "path");

    /**
     * Long for size and Integer for the counts are boxed classes, in contrast to the primitive
     * long of objId.
     */
    public final static m_2<MyFavoritesItem> sizeProperty = new m_2<MyFavoritesItem>(ENTITY_INFO, 10, 11,
            Long.class, "size");

    public final static m_2<MyFavoritesItem> fileNameProperty = new m_2<MyFavoritesItem>(ENTITY_INFO, 11, 12,
            String.class, "fileName");

    public final static m_2<MyFavoritesItem> bitrateProperty = new m_2<MyFavoritesItem>(ENTITY_INFO, 12, 13,
            Integer.class, "bitrate");

    public final static m_2<MyFavoritesItem> productionYearProperty = new m_2<MyFavoritesItem>(ENTITY_INFO, 13, 14,
            Integer.class, "productionYear");

    public final static m_2<MyFavoritesItem> typeProperty = new m_2<MyFavoritesItem>(ENTITY_INFO, 14, 15,
            String.class, "type");

    public final static m_2<MyFavoritesItem> statusProperty = new m_2<MyFavoritesItem>(ENTITY_INFO, 15, 16,
            String.class, "status");

    public final static m_2<MyFavoritesItem> albumProperty = new m_2<MyFavoritesItem>(ENTITY_INFO, 16, 17,
            String.class, "album");

    public final static m_2<MyFavoritesItem> collectionTypeProperty = new m_2<MyFavoritesItem>(ENTITY_INFO, 17, 18,
            String.class, "collectionType");

    public final static m_2<MyFavoritesItem> displayOrderProperty = new m_2<MyFavoritesItem>(ENTITY_INFO, 18, 19,
            String.class, "displayOrder");

    public final static m_2<MyFavoritesItem> albumIdProperty = new m_2<MyFavoritesItem>(ENTITY_INFO, 19, 20,
            String.class, "albumId");

    public final static m_2<MyFavoritesItem> albumArtistProperty = new m_2<MyFavoritesItem>(ENTITY_INFO, 20, 21,
            String.class, "albumArtist");

    public final static m_2<MyFavoritesItem> seasonNameProperty = new m_2<MyFavoritesItem>(ENTITY_INFO, 21, 22,
            String.class, "seasonName");

    public final static m_2<MyFavoritesItem> partCountProperty = new m_2<MyFavoritesItem>(ENTITY_INFO, 22, 23,
            Integer.class, "partCount");

    public final static m_2<MyFavoritesItem> seriesCountProperty = new m_2<MyFavoritesItem>(ENTITY_INFO, 23, 24,
            Integer.class, "seriesCount");

    public final static m_2<MyFavoritesItem> albumCountProperty = new m_2<MyFavoritesItem>(ENTITY_INFO, 24, 25,
            Integer.class, "albumCount");

    public final static m_2<MyFavoritesItem> songCountProperty = new m_2<MyFavoritesItem>(ENTITY_INFO, 25, 26,
            Integer.class, "songCount");

    public final static m_2<MyFavoritesItem> namespaceProperty = new m_2<MyFavoritesItem>(ENTITY_INFO, 26, 27,
            String.class, "namespace");

    /**
     * Declared after every property so that no array slot is still null. The order follows each
     * property's first number, with objId at slot 0.
     */
    @SuppressWarnings("unchecked")
    public final static m_2<MyFavoritesItem>[] allProperties = new m_2[] {
                objIdProperty, nameProperty, originalTitleProperty, serverIdProperty, idProperty, etagProperty, containerProperty, sortNameProperty, forcedSortNameProperty, pathProperty, sizeProperty, fileNameProperty, bitrateProperty, productionYearProperty, typeProperty, statusProperty, albumProperty, collectionTypeProperty, displayOrderProperty, albumIdProperty, albumArtistProperty, seasonNameProperty, partCountProperty, seriesCountProperty, albumCountProperty, songCountProperty, namespaceProperty
    };

    /**
     * Refers to the objIdProperty object and must stay below its declaration.
     */
    public final static m_2<MyFavoritesItem> primaryKeyProperty = objIdProperty;

	
    @c_2
    public static final class MyFavoritesItemIdGetter implements d_2<MyFavoritesItem> {
        /**
         * Direct read of objId. A null object throws NullPointerException.
         */
        @Override
        public long a(MyFavoritesItem object){
            return object.objId;
        }
    }
}

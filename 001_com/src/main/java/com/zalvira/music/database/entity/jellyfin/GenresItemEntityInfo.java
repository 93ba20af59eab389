package com.zalvira.music.database.entity.jellyfin;

import S9.h_2;
import S9.m_2;
import V9.c_2;
import Y9.b_2;
import Y9.d_2;

// Entity metadata for GenresItem: names, id, properties, cursor factory and id getter
public final class GenresItemEntityInfo implements h_2<GenresItem> {

    /**
     * Each override returns a static field of this class, so every instance reports the same
     * values.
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
    public m_2<GenresItem> L1() {
        return primaryKeyProperty;
    }

    @Override
    public d_2<GenresItem> D1() {
        return idGetter;
    }

    @Override
    public m_2<GenresItem>[] n0() {
        return allProperties;
    }

    @Override
    public b_2<GenresItem> A0() {
        return cursorFactory;
    }

    @Override
    public Class<GenresItem> q0() {
        return entityClass;
    }

    @Override
    public String t2() {
        return tableName;
    }

    public final static String entityName = "GenresItem";
    /**
     * 15 here, while the sibling entity classes hold 14, 16, 17 and 18. Keep the numbers distinct
     * when adding an entity.
     */
    public final static int entityId = 15;
    public final static String tableName = "GenresItem";
    public final static Class<GenresItem> entityClass = GenresItem.class;
    public final static b_2<GenresItem> cursorFactory = new GenresItemCursor.Factory();
    @c_2
    public final static GenresItemEntityInfo.GenresItemIdGetter idGetter = new GenresItemEntityInfo.GenresItemIdGetter();
    /**
     * Declared before the properties because each one receives ENTITY_INFO at construction. Static
     * fields initialize top to bottom, so declaring it later would hand them null.
     */
    public final static GenresItemEntityInfo ENTITY_INFO = new GenresItemEntityInfo();


    /**
     * objId alone carries the extra flag and name arguments and serves as the primary key. For
     * every property the first number equals its index in allProperties (0 to 26) and the second
     * is one higher, for example sortName at 7 and 8.
     */
    public final static m_2<GenresItem> objIdProperty = new m_2<GenresItem>(ENTITY_INFO, 0, 1,
            long.class, "objId", true, "objId");

    public final static m_2<GenresItem> nameProperty = new m_2<GenresItem>(ENTITY_INFO, 1, 2,
            String.class, "name");

    public final static m_2<GenresItem> originalTitleProperty = new m_2<GenresItem>(ENTITY_INFO, 2, 3,
            String.class, "originalTitle");

    public final static m_2<GenresItem> serverIdProperty = new m_2<GenresItem>(ENTITY_INFO, 3, 4,
            String.class, "serverId");

    public final static m_2<GenresItem> idProperty = new m_2<GenresItem>(ENTITY_INFO, 4, 5,
            String.class, "id");

    public final static m_2<GenresItem> etagProperty = new m_2<GenresItem>(ENTITY_INFO, 5, 6,
            String.class, "etag");

    public final static m_2<GenresItem> containerProperty = new m_2<GenresItem>(ENTITY_INFO, 6, 7,
            String.class, "container");

    public final static m_2<GenresItem> sortNameProperty = new m_2<GenresItem>(ENTITY_INFO, 7, 8,
            String.class, "sortName");

    public final static m_2<GenresItem> forcedSortNameProperty = new m_2<GenresItem>(ENTITY_INFO, 8, 9,
            String.class, "forcedSortName");

    public final static m_2<GenresItem> pathProperty = new m_2<GenresItem>(ENTITY_INFO, 9, 10,
            String.class, "path");

    /**
     * size uses boxed Long and the counts use Integer, while objId uses primitive long.
     */
    public final static m_2<GenresItem> sizeProperty = new m_2<GenresItem>(ENTITY_INFO, 10, 11,
            Long.class, "size");

    public final static m_2<GenresItem> fileNameProperty = new m_2<GenresItem>(ENTITY_INFO, 11, 12,
            String.class, "fileName");

    public final static m_2<GenresItem> bitrateProperty = new m_2<GenresItem>(ENTITY_INFO, 12, 13,
            Integer.class, "bitrate");

    public final static m_2<GenresItem> productionYearProperty = new m_2<GenresItem>(ENTITY_INFO, 13, 14,
            Integer.class, "productionYear");

    public final static m_2<GenresItem> typeProperty = new m_2<GenresItem>(ENTITY_INFO, 14, 15,
            String.class, "type");

    public final static m_2<GenresItem> statusProperty = new m_2<GenresItem>(ENTITY_INFO, 15, 16,
            String.class, "status");

    public final static m_2<GenresItem> albumProperty = new m_2<GenresItem>(ENTITY_INFO, 16, 17,
            String.class, "album");

    public final static m_2<GenresItem> collectionTypeProperty = new m_2<GenresItem>(ENTITY_INFO, 17, 18,
            String.class, "collectionType");

    public final static m_2<GenresItem> displayOrderProperty = new m_2<GenresItem>(ENTITY_INFO, 18, 19,
            String.class, "displayOrder");

    public final static m_2<GenresItem> albumIdProperty = new m_2<GenresItem>(ENTITY_INFO, 19, 20,
            String.class, "albumId");

    public final static m_2<GenresItem> albumArtistProperty = new m_2<GenresItem>(ENTITY_INFO, 20, 21,
            String.class, "albumArtist");

    public final static m_2<GenresItem> seasonNameProperty = new m_2<GenresItem>(ENTITY_INFO, 21, 22,
            String.class, "seasonName");

    public final static m_2<GenresItem> partCountProperty = new m_2<GenresItem>(ENTITY_INFO, 22, 23,
            Integer.class, "partCount");

    public final static m_2<GenresItem> seriesCountProperty = new m_2<GenresItem>(ENTITY_INFO, 23, 24,
            Integer.class, "seriesCount");

    public final static m_2<GenresItem> albumCountProperty = new m_2<GenresItem>(ENTITY_INFO, 24, 25,
            Integer.class, "albumCount");

    public final static m_2<GenresItem> songCountProperty = new m_2<GenresItem>(ENTITY_INFO, 25, 26,
            Integer.class, "songCount");

    public final static m_2<GenresItem> namespaceProperty = new m_2<GenresItem>(ENTITY_INFO, 26, 27,
            String.class, "namespace");

    /**
     * Must come after all 27 property fields, or the missing ones would be null in the array. Keep
     * the listing in first-number order.
     */
    @SuppressWarnings("unchecked")
    public final static m_2<GenresItem>[] allProperties = new m_2[] {
                objIdProperty, nameProperty, originalTitleProperty, serverIdProperty, idProperty, etagProperty, containerProperty, sortNameProperty, forcedSortNameProperty, pathProperty, sizeProperty, fileNameProperty, bitrateProperty, productionYearProperty, typeProperty, statusProperty, albumProperty, collectionTypeProperty, displayOrderProperty, albumIdProperty, albumArtistProperty, seasonNameProperty, partCountProperty, seriesCountProperty, albumCountProperty, songCountProperty, namespaceProperty
    };

    /**
     * Same object as objIdProperty, so its declaration has to stay below it.
     */
    public final static m_2<GenresItem> primaryKeyProperty = objIdProperty;

	
    @c_2
    public static final class GenresItemIdGetter implements d_2<GenresItem> {
        /**
         * Returns the objId field as is. Passing null throws NullPointerException.
         */
        @Override
        public long a(GenresItem object){
            return object.objId;
        }
    }
}

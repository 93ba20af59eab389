package com.zalvira.music.database.entity.jellyfin;

import S9.h_2;
import S9.m_2;
import V9.c_2;
import Y9.b_2;
import Y9.d_2;

// Entity metadata for ArtistsItem: names, id, properties, cursor factory and id getter
public final class ArtistsItemEntityInfo implements h_2<ArtistsItem> {

    /**
     * Every override below returns one of the static fields declared further down. The values are
     * therefore fixed for the whole process and shared by all instances.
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
    public m_2<ArtistsItem> L1() {
        return primaryKeyProperty;
    }

    @Override
    public d_2<ArtistsItem> D1() {
        return idGetter;
    }

    @Override
    public m_2<ArtistsItem>[] n0() {
        return allProperties;
    }

    @Override
    public b_2<ArtistsItem> A0() {
        return cursorFactory;
    }

    @Override
    public Class<ArtistsItem> q0() {
        return entityClass;
    }

    @Override
    public String t2() {
        return tableName;
    }

    public final static String entityName = "ArtistsItem";
    /**
     * The five entity classes in this package use 14 to 18, one number each. A new entity needs a
     * number none of them already holds.
     */
    public final static int entityId = 14;
    public final static String tableName = "ArtistsItem";
    public final static Class<ArtistsItem> entityClass = ArtistsItem.class;
    public final static b_2<ArtistsItem> cursorFactory = new ArtistsItemCursor.Factory();
    @c_2
    public final static ArtistsItemEntityInfo.ArtistsItemIdGetter idGetter = new ArtistsItemEntityInfo.ArtistsItemIdGetter();
    /**
     * Must stay above the property fields. Java runs static initializers in text order, and each
     * property is built with ENTITY_INFO, so moving this line below them would pass null.
     */
    public final static ArtistsItemEntityInfo ENTITY_INFO = new ArtistsItemEntityInfo();


    /**
     * Only objId gets the two extra arguments, and primaryKeyProperty points to it. The first
     * number runs 0 to 26 and matches the position in allProperties. The second is that position
     * plus one, for example name at 1 and 2.
     */
    public final static m_2<ArtistsItem> objIdProperty = new m_2<ArtistsItem>(ENTITY_INFO, 0, 1,
            long.class, "objId", true, "objId");

    public final static m_2<ArtistsItem> nameProperty = new m_2<ArtistsItem>(ENTITY_INFO, 1, 2,
            String.class, "name");

    public final static m_2<ArtistsItem> originalTitleProperty = new m_2<ArtistsItem>(ENTITY_INFO, 2, 3,
            String.class, "originalTitle");

    public final static m_2<ArtistsItem> serverIdProperty = new m_2<ArtistsItem>(ENTITY_INFO, 3, 4,
            String.class, "serverId");

    public final static m_2<ArtistsItem> idProperty = new m_2<ArtistsItem>(ENTITY_INFO, 4, 5,
            String.class, "id");

    public final static m_2<ArtistsItem> etagProperty = new m_2<ArtistsItem>(ENTITY_INFO, 5, 6,
            String.class, "etag");

    public final static m_2<ArtistsItem> containerProperty = new m_2<ArtistsItem>(ENTITY_INFO, 6, 7,
            String.class, "container");

    public final static m_2<ArtistsItem> sortNameProperty = new m_2<ArtistsItem>(ENTITY_INFO, 7, 8,
            String.class, "sortName");

    public final static m_2<ArtistsItem> forcedSortNameProperty = new m_2<ArtistsItem>(ENTITY_INFO, 8, 9,
            String.class, "forcedSortName");

    public final static m_2<ArtistsItem> pathProperty = new m_2<ArtistsItem>(ENTITY_INFO, 9, 10,
            String.class, "path");

    /**
     * size is given the boxed Long class and the counts are given Integer, unlike the primitive
     * long used for objId.
     */
    public final static m_2<ArtistsItem> sizeProperty = new m_2<ArtistsItem>(ENTITY_INFO, 10, 11,
            Long.class, "size");

    public final static m_2<ArtistsItem> fileNameProperty = new m_2<ArtistsItem>(ENTITY_INFO, 11, 12,
            String.class, "fileName");

    public final static m_2<ArtistsItem> bitrateProperty = new m_2<ArtistsItem>(ENTITY_INFO, 12, 13,
            Integer.class, "bitrate");

    public final static m_2<ArtistsItem> productionYearProperty = new m_2<ArtistsItem>(ENTITY_INFO, 13, 14,
            Integer.class, "productionYear");

    public final static m_2<ArtistsItem> typeProperty = new m_2<ArtistsItem>(ENTITY_INFO, 14, 15,
            String.class, "type");

    public final static m_2<ArtistsItem> statusProperty = new m_2<ArtistsItem>(ENTITY_INFO, 15, 16,
            String.class, "status");

    public final static m_2<ArtistsItem> albumProperty = new m_2<ArtistsItem>(ENTITY_INFO, 16, 17,
            String.class, "album");

    public final static m_2<ArtistsItem> collectionTypeProperty = new m_2<ArtistsItem>(ENTITY_INFO, 17, 18,
            String.class, "collectionType");

    public final static m_2<ArtistsItem> displayOrderProperty = new m_2<ArtistsItem>(ENTITY_INFO, 18, 19,
            String.class, "displayOrder");

    public final static m_2<ArtistsItem> albumIdProperty = new m_2<ArtistsItem>(ENTITY_INFO, 19, 20,
            String.class, "albumId");

    public final static m_2<ArtistsItem> albumArtistProperty = new m_2<ArtistsItem>(ENTITY_INFO, 20, 21,
            String.class, "albumArtist");

    public final static m_2<ArtistsItem> seasonNameProperty = new m_2<ArtistsItem>(ENTITY_INFO, 21, 22,
            String.class, "seasonName");

    public final static m_2<ArtistsItem> partCountProperty = new m_2<ArtistsItem>(ENTITY_INFO, 22, 23,
            Integer.class, "partCount");

    public final static m_2<ArtistsItem> seriesCountProperty = new m_2<ArtistsItem>(ENTITY_INFO, 23, 24,
            Integer.class, "seriesCount");

    public final static m_2<ArtistsItem> albumCountProperty = new m_2<ArtistsItem>(ENTITY_INFO, 24, 25,
            Integer.class, "albumCount");

    public final static m_2<ArtistsItem> songCountProperty = new m_2<ArtistsItem>(ENTITY_INFO, 25, 26,
            Integer.class, "songCount");

    public final static m_2<ArtistsItem> namespaceProperty = new m_2<ArtistsItem>(ENTITY_INFO, 26, 27,
            String.class, "namespace");

    /**
     * Must follow every property field, because a property declared below this line would still be
     * null when the array is built. Entries appear in the order of each property's first number.
     */
    @SuppressWarnings("unchecked")
    public final static m_2<ArtistsItem>[] allProperties = new m_2[] {
                objIdProperty, nameProperty, originalTitleProperty, serverIdProperty, idProperty, etagProperty, containerProperty, sortNameProperty, forcedSortNameProperty, pathProperty, sizeProperty, fileNameProperty, bitrateProperty, productionYearProperty, typeProperty, statusProperty, albumProperty, collectionTypeProperty, displayOrderProperty, albumIdProperty, albumArtistProperty, seasonNameProperty, partCountProperty, seriesCountProperty, albumCountProperty, songCountProperty, namespaceProperty
    };

    /**
     * Aliases objIdProperty, so it has to be declared after it.
     */
    public final static m_2<ArtistsItem> primaryKeyProperty = objIdProperty;

	
    @c_2
    public static final class ArtistsItemIdGetter implements d_2<ArtistsItem> {
        /**
         * Reads objId directly. A null argument throws NullPointerException.
         */
        @Override
        public long a(ArtistsItem object){
            return object.objId;
        }
    }
}

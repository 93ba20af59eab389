package com.zalvira.music.database.entity.jellyfin;

import S9.h_2;
import S9.m_2;
import V9.c_2;
import Y9.b_2;
import Y9.d_2;

// Entity metadata for SongsItem: names, id, properties, cursor factory and id getter
public final class SongsItemEntityInfo implements h_2<SongsItem> {

    /**
     * Each override returns a static field, so the answers are identical for every instance.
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
    public m_2<SongsItem> L1() {
        return primaryKeyProperty;
    }

    @Override
    public d_2<SongsItem> D1() {
        return idGetter;
    }

    @Override
    public m_2<SongsItem>[] n0() {
        return allProperties;
    }

    @Override
    public b_2<SongsItem> A0() {
        return cursorFactory;
    }

    @Override
    public Class<SongsItem> q0() {
        return entityClass;
    }

    @Override
    public String t2() {
        return tableName;
    }

    public final static String entityName = "SongsItem";
    /**
     * The entity classes here hold 14 to 18, one per class. Any new entity needs an unused number.
     */
    public final static int entityId = 18;
    public final static String tableName = "SongsItem";
    public final static Class<SongsItem> entityClass = SongsItem.class;
    public final static b_2<SongsItem> cursorFactory = new SongsItemCursor.Factory();
    @c_2
    public final static SongsItemEntityInfo.SongsItemIdGetter idGetter = new SongsItemEntityInfo.SongsItemIdGetter();
    /**
     * Must precede the property fields, which each receive ENTITY_INFO. Because statics initialize
     * in text order, moving it below them would pass null.
     */
    public final static SongsItemEntityInfo ENTITY_INFO = new SongsItemEntityInfo();


    /**
     * objId alone gets the extra arguments and is the primary key. The first number is the index
     * in allProperties, from 0 to 27.
     */
    public final static m_2<SongsItem> objIdProperty = new m_2<SongsItem>(ENTITY_INFO, 0, 1,
            long.class, "objId", true, "objId");

    public final static m_2<SongsItem> nameProperty = new m_2<SongsItem>(ENTITY_INFO, 1, 2,
            String.class, "name");

    public final static m_2<SongsItem> originalTitleProperty = new m_2<SongsItem>(ENTITY_INFO, 2, 3,
            String.class, "originalTitle");

    public final static m_2<SongsItem> serverIdProperty = new m_2<SongsItem>(ENTITY_INFO, 3, 4,
            String.class, "serverId");

    public final static m_2<SongsItem> idProperty = new m_2<SongsItem>(ENTITY_INFO, 4, 5,
            String.class, "id");

    public final static m_2<SongsItem> etagProperty = new m_2<SongsItem>(ENTITY_INFO, 5, 6,
            String.class, "etag");

    public final static m_2<SongsItem> containerProperty = new m_2<SongsItem>(ENTITY_INFO, 6, 7,
            String.class, "container");

    public final static m_2<SongsItem> sortNameProperty = new m_2<SongsItem>(ENTITY_INFO, 7, 8,
            String.class, "sortName");

    public final static m_2<SongsItem> forcedSortNameProperty = new m_2<SongsItem>(ENTITY_INFO, 8, 9,
            String.class, "forcedSortName");

    public final static m_2<SongsItem> pathProperty = new m_2<SongsItem>(ENTITY_INFO, 9, 10,
            String.class, "path");

    /**
     * size uses boxed Long and the counts Integer, while objId stays primitive long.
     */
    public final static m_2<SongsItem> sizeProperty = new m_2<SongsItem>(ENTITY_INFO, 10, 11,
            Long.class, "size");

    public final static m_2<SongsItem> fileNameProperty = new m_2<SongsItem>(ENTITY_INFO, 11, 12,
            String.class, "fileName");

    public final static m_2<SongsItem> bitrateProperty = new m_2<SongsItem>(ENTITY_INFO, 12, 13,
            Integer.class, "bitrate");

    public final static m_2<SongsItem> productionYearProperty = new m_2<SongsItem>(ENTITY_INFO, 13, 14,
            Integer.class, "productionYear");

    public final static m_2<SongsItem> typeProperty = new m_2<SongsItem>(ENTITY_INFO, 14, 15,
            String.class, "type");

    public final static m_2<SongsItem> statusProperty = new m_2<SongsItem>(ENTITY_INFO, 15, 16,
            String.class, "status");

    public final static m_2<SongsItem> albumProperty = new m_2<SongsItem>(ENTITY_INFO, 16, 17,
            String.class, "album");

    public final static m_2<SongsItem> collectionTypeProperty = new m_2<SongsItem>(ENTITY_INFO, 17, 18,
            String.class, "collectionType");

    public final static m_2<SongsItem> displayOrderProperty = new m_2<SongsItem>(ENTITY_INFO, 18, 19,
            String.class, "displayOrder");

    public final static m_2<SongsItem> albumIdProperty = new m_2<SongsItem>(ENTITY_INFO, 19, 20,
            String.class, "albumId");

    public final static m_2<SongsItem> albumArtistProperty = new m_2<SongsItem>(ENTITY_INFO, 20, 21,
            String.class, "albumArtist");

    public final static m_2<SongsItem> seasonNameProperty = new m_2<SongsItem>(ENTITY_INFO, 21, 22,
            String.class, "seasonName");

    public final static m_2<SongsItem> partCountProperty = new m_2<SongsItem>(ENTITY_INFO, 22, 23,
            Integer.class, "partCount");

    public final static m_2<SongsItem> seriesCountProperty = new m_2<SongsItem>(ENTITY_INFO, 23, 24,
            Integer.class, "seriesCount");

    public final static m_2<SongsItem> albumCountProperty = new m_2<SongsItem>(ENTITY_INFO, 24, 25,
            Integer.class, "albumCount");

    public final static m_2<SongsItem> songCountProperty = new m_2<SongsItem>(ENTITY_INFO, 25, 26,
            Integer.class, "songCount");

    /**
     * The second number does not follow position here. userData holds 28 while namespace below
     * holds 27, so each pair must be kept exactly as written rather than recomputed from order.
     */
    public final static m_2<SongsItem> userDataProperty = new m_2<SongsItem>(ENTITY_INFO, 26, 28,
            String.class, "userData");

    public final static m_2<SongsItem> namespaceProperty = new m_2<SongsItem>(ENTITY_INFO, 27, 27,
            String.class, "namespace");

    /**
     * Must come after every property field so no slot is null. The order follows the first
     * numbers, which places userData before namespace.
     */
    @SuppressWarnings("unchecked")
    public final static m_2<SongsItem>[] allProperties = new m_2[] {
                objIdProperty, nameProperty, originalTitleProperty, serverIdProperty, idProperty, etagProperty, containerProperty, sortNameProperty, forcedSortNameProperty, pathProperty, sizeProperty, fileNameProperty, bitrateProperty, productionYearProperty, typeProperty, statusProperty, albumProperty, collectionTypeProperty, displayOrderProperty, albumIdProperty, albumArtistProperty, seasonNameProperty, partCountProperty, seriesCountProperty, albumCountProperty, songCountProperty, userDataProperty, namespaceProperty
    };

    /**
     * Aliases objIdProperty, so it stays below that declaration.
     */
    public final static m_2<SongsItem> primaryKeyProperty = objIdProperty;

    @c_2
    public static final class SongsItemIdGetter implements d_2<SongsItem> {
        /**
         * Returns objId unchanged. A null argument throws NullPointerException.
         */
        @Override
        public long a(SongsItem object){
            return object.objId;
        }
    }


}

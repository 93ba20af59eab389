package com.zalvira.music.database.entity.jellyfin;

import S9.h_2;
import S9.m_2;
import V9.c_2;
import Y9.b_2;
import Y9.d_2;

// Entity metadata for PlaylistsItem: names, id, properties, cursor factory and id getter
public final class PlaylistsItemEntityInfo implements h_2<PlaylistsItem> {

    /**
     * These overrides only return static fields of this class, fixed once the class is
     * initialized.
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
    public m_2<PlaylistsItem> L1() {
        return primaryKeyProperty;
    }

    @Override
    public d_2<PlaylistsItem> D1() {
        return idGetter;
    }

    @Override
    public m_2<PlaylistsItem>[] n0() {
        return allProperties;
    }

    @Override
    public b_2<PlaylistsItem> A0() {
        return cursorFactory;
    }

    @Override
    public Class<PlaylistsItem> q0() {
        return entityClass;
    }

    @Override
    public String t2() {
        return tableName;
    }

    public final static String entityName = "PlaylistsItem";
    /**
     * The shown entity classes use 14 to 18, one per class. Adding an entity calls for a number
     * outside that set.
     */
    public final static int entityId = 17;
    public final static String tableName = "PlaylistsItem";
    public final static Class<PlaylistsItem> entityClass = PlaylistsItem.class;
    public final static b_2<PlaylistsItem> cursorFactory = new PlaylistsItemCursor.Factory();
    @c_2
    public final static PlaylistsItemEntityInfo.PlaylistsItemIdGetter idGetter = new PlaylistsItemEntityInfo.PlaylistsItemIdGetter();
    /**
     * Stays above the properties because each one is constructed with ENTITY_INFO. Static
     * initialization runs in text order, so declaring it lower would give them null.
     */
    public final static PlaylistsItemEntityInfo ENTITY_INFO = new PlaylistsItemEntityInfo();


    /**
     * objId is the only property with the extra flag and name arguments, and it is the primary
     * key. First numbers run 0 to 27 and match the array index; second numbers are one higher.
     */
    public final static m_2<PlaylistsItem> objIdProperty = new m_2<PlaylistsItem>(ENTITY_INFO, 0, 1,
            long.class, "objId", true, "objId");

    public final static m_2<PlaylistsItem> nameProperty = new m_2<PlaylistsItem>(ENTITY_INFO, 1, 2,
            String.class, "name");

    public final static m_2<PlaylistsItem> originalTitleProperty = new m_2<PlaylistsItem>(ENTITY_INFO, 2, 3,
            String.class, "originalTitle");

    public final static m_2<PlaylistsItem> serverIdProperty = new m_2<PlaylistsItem>(ENTITY_INFO, 3, 4,
            String.class, "serverId");

    public final static m_2<PlaylistsItem> idProperty = new m_2<PlaylistsItem>(ENTITY_INFO, 4, 5,
            String.class, "id");

    public final static m_2<PlaylistsItem> etagProperty = new m_2<PlaylistsItem>(ENTITY_INFO, 5, 6,
            String.class, "etag");

    public final static m_2<PlaylistsItem> containerProperty = new m_2<PlaylistsItem>(ENTITY_INFO, 6, 7,
            String.class, "container");

    public final static m_2<PlaylistsItem> sortNameProperty = new m_2<PlaylistsItem>(ENTITY_INFO, 7, 8,
            String.class, "sortName");

    public final static m_2<PlaylistsItem> forcedSortNameProperty = new m_2<PlaylistsItem>(ENTITY_INFO, 8, 9,
            String.class, "forcedSortName");

    public final static m_2<PlaylistsItem> pathProperty = new m_2<PlaylistsItem>(ENTITY_INFO, 9, 10,
            String.class, "path");

    /**
     * size is registered as boxed Long and the counts as Integer, unlike objId's primitive long.
     */
    public final static m_2<PlaylistsItem> sizeProperty = new m_2<PlaylistsItem>(ENTITY_INFO, 10, 11,
            Long.class, "size");

    public final static m_2<PlaylistsItem> fileNameProperty = new m_2<PlaylistsItem>(ENTITY_INFO, 11, 12,
            String.class, "fileName");

    public final static m_2<PlaylistsItem> bitrateProperty = new m_2<PlaylistsItem>(ENTITY_INFO, 12, 13,
            Integer.class, "bitrate");

    public final static m_2<PlaylistsItem> productionYearProperty = new m_2<PlaylistsItem>(ENTITY_INFO, 13, 14,
            Integer.class, "productionYear");

    public final static m_2<PlaylistsItem> typeProperty = new m_2<PlaylistsItem>(ENTITY_INFO, 14, 15,
            String.class, "type");

    public final static m_2<PlaylistsItem> statusProperty = new m_2<PlaylistsItem>(ENTITY_INFO, 15, 16,
            String.class, "status");

    public final static m_2<PlaylistsItem> albumProperty = new m_2<PlaylistsItem>(ENTITY_INFO, 16, 17,
            String.class, "album");

    public final static m_2<PlaylistsItem> collectionTypeProperty = new m_2<PlaylistsItem>(ENTITY_INFO, 17, 18,
            String.class, "collectionType");

    public final static m_2<PlaylistsItem> displayOrderProperty = new m_2<PlaylistsItem>(ENTITY_INFO, 18, 19,
            String.class, "displayOrder");

    public final static m_2<PlaylistsItem> albumIdProperty = new m_2<PlaylistsItem>(ENTITY_INFO, 19, 20,
            String.class, "albumId");

    public final static m_2<PlaylistsItem> albumArtistProperty = new m_2<PlaylistsItem>(ENTITY_INFO, 20, 21,
            String.class, "albumArtist");

    public final static m_2<PlaylistsItem> seasonNameProperty = new m_2<PlaylistsItem>(ENTITY_INFO, 21, 22,
            String.class, "seasonName");

    public final static m_2<PlaylistsItem> partCountProperty = new m_2<PlaylistsItem>(ENTITY_INFO, 22, 23,
            Integer.class, "partCount");

    public final static m_2<PlaylistsItem> seriesCountProperty = new m_2<PlaylistsItem>(ENTITY_INFO, 23, 24,
            Integer.class, "seriesCount");

    public final static m_2<PlaylistsItem> albumCountProperty = new m_2<PlaylistsItem>(ENTITY_INFO, 24, 25,
            Integer.class, "albumCount");

    public final static m_2<PlaylistsItem> songCountProperty = new m_2<PlaylistsItem>(ENTITY_INFO, 25, 26,
            Integer.class, "songCount");

    /**
     * childCount takes index 26 and second number 27, which pushes namespace to 27 and 28. This
     * entity therefore has 28 properties, against 27 in the artist, genre and favorites entities.
     */
    public final static m_2<PlaylistsItem> childCountProperty = new m_2<PlaylistsItem>(ENTITY_INFO, 26, 27,
            Integer.class, "childCount");

    public final static m_2<PlaylistsItem> namespaceProperty = new m_2<PlaylistsItem>(ENTITY_INFO, 27, 28,
            String.class, "namespace");

    /**
     * Must follow all 28 property fields, or the later ones would be null in the array. Entries
     * stay in first-number order.
     */
    @SuppressWarnings("unchecked")
    public final static m_2<PlaylistsItem>[] allProperties = new m_2[] {
                objIdProperty, nameProperty, originalTitleProperty, serverIdProperty, idProperty, etagProperty, containerProperty, sortNameProperty, forcedSortNameProperty, pathProperty, sizeProperty, fileNameProperty, bitrateProperty, productionYearProperty, typeProperty, statusProperty, albumProperty, collectionTypeProperty, displayOrderProperty, albumIdProperty, albumArtistProperty, seasonNameProperty, partCountProperty, seriesCountProperty, albumCountProperty, songCountProperty, childCountProperty, namespaceProperty
    };

    /**
     * The same object as objIdProperty, so it is declared after it.
     */
    public final static m_2<PlaylistsItem> primaryKeyProperty = objIdProperty;

	
    @c_2
    public static final class PlaylistsItemIdGetter implements d_2<PlaylistsItem> {
        /**
         * Reads objId straight from the argument. A null argument throws NullPointerException.
         */
        @Override
        public long a(PlaylistsItem object){
            return object.objId;
        }
    }
}

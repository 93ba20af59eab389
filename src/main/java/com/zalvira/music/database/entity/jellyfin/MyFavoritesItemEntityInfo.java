/*
 * Registers the MyFavoritesItem entity with ObjectBox by exposing, through the EntityInfo getters
 * of a single ENTITY_INFO instance, a set of static fields that are initialized once and never
 * reassigned. The twenty-seven Property descriptors each name ENTITY_INFO as their owner and
 * record an ordinal and a property id, and together they form allProperties with objId as the
 * primary key. ObjectBox reads and writes rows through cursors from the cursor factory and uses
 * the nested id getter to pull objId from an entity. The getters are plain field reads, so they
 * need no calling order.
 */
package com.zalvira.music.database.entity.jellyfin;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

// Entity metadata for MyFavoritesItem: names, id, properties, cursor factory and id getter
public final class MyFavoritesItemEntityInfo implements EntityInfo<MyFavoritesItem> {

    @Override
    public String getEntityName() {
        return entityName;
    }

    @Override
    public int getEntityId() {
        return entityId;
    }

    /**
     * The id property returned here is primaryKeyProperty, which refers to the very same object as
     * objIdProperty.
     */
    @Override
    public Property<MyFavoritesItem> getIdProperty() {
        return primaryKeyProperty;
    }

    /**
     * Returns the shared stateless MyFavoritesItemIdGetter; one instance is enough for all
     * callers.
     */
    @Override
    public IdGetter<MyFavoritesItem> getIdGetter() {
        return idGetter;
    }

    /**
     * The static array is returned as is, so a caller that wrote into it would change it for
     * everyone; the index of each entry equals that entry's ordinal.
     */
    @Override
    public Property<MyFavoritesItem>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public CursorFactory<MyFavoritesItem> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public Class<MyFavoritesItem> getEntityClass() {
        return entityClass;
    }

    /**
     * Uses tableName, a field distinct from entityName, so the database name can be changed
     * independently of the entity name.
     */
    @Override
    public String getDbName() {
        return tableName;
    }

    public final static String entityName = "MyFavoritesItem";
    /**
     * Reported through getEntityId; the property ids assigned below form their own sequence
     * starting at 1.
     */
    public final static int entityId = 16;
    public final static String tableName = "MyFavoritesItem";
    public final static Class<MyFavoritesItem> entityClass = MyFavoritesItem.class;
    /**
     * Creates the cursor factory at class initialization, ahead of ENTITY_INFO and the properties.
     */
    public final static CursorFactory<MyFavoritesItem> cursorFactory = new MyFavoritesItemCursor.Factory();
    @Internal
    public final static MyFavoritesItemEntityInfo.MyFavoritesItemIdGetter idGetter = new MyFavoritesItemEntityInfo.MyFavoritesItemIdGetter();
    /**
     * Must come before the Property fields, since each of them is constructed with ENTITY_INFO and
     * Java runs static initializers from top to bottom.
     */
    public final static MyFavoritesItemEntityInfo ENTITY_INFO = new MyFavoritesItemEntityInfo();


    /**
     * Key descriptor: ordinal 0, property id 1, primitive long so never null, flagged as the id by
     * the true argument, with objId as the explicit database name.
     */
    public final static Property<MyFavoritesItem> objIdProperty = new Property<MyFavoritesItem>(ENTITY_INFO, 0, 1,
            long.class, "objId", true, "objId");

    public final static Property<MyFavoritesItem> nameProperty = new Property<MyFavoritesItem>(ENTITY_INFO, 1, 2,
            String.class, "name");

    public final static Property<MyFavoritesItem> originalTitleProperty = new Property<MyFavoritesItem>(ENTITY_INFO, 2, 3,
            String.class, "originalTitle");

    public final static Property<MyFavoritesItem> serverIdProperty = new Property<MyFavoritesItem>(ENTITY_INFO, 3, 4,
            String.class, "serverId");

    public final static Property<MyFavoritesItem> idProperty = new Property<MyFavoritesItem>(ENTITY_INFO, 4, 5,
            String.class, "id");

    public final static Property<MyFavoritesItem> etagProperty = new Property<MyFavoritesItem>(ENTITY_INFO, 5, 6,
            String.class, "etag");

    public final static Property<MyFavoritesItem> containerProperty = new Property<MyFavoritesItem>(ENTITY_INFO, 6, 7,
            String.class, "container");

    public final static Property<MyFavoritesItem> sortNameProperty = new Property<MyFavoritesItem>(ENTITY_INFO, 7, 8,
            String.class, "sortName");

    public final static Property<MyFavoritesItem> forcedSortNameProperty = new Property<MyFavoritesItem>(ENTITY_INFO, 8, 9,
            String.class, "forcedSortName");

    public final static Property<MyFavoritesItem> pathProperty = new Property<MyFavoritesItem>(ENTITY_INFO, 9, 10,
            String.class, "path");

    /**
     * Columns other than the key use wrapper types (Long for size, Integer for bitrate, production
     * year and the count fields), which lets them hold null.
     */
    public final static Property<MyFavoritesItem> sizeProperty = new Property<MyFavoritesItem>(ENTITY_INFO, 10, 11,
            Long.class, "size");

    public final static Property<MyFavoritesItem> fileNameProperty = new Property<MyFavoritesItem>(ENTITY_INFO, 11, 12,
            String.class, "fileName");

    public final static Property<MyFavoritesItem> bitrateProperty = new Property<MyFavoritesItem>(ENTITY_INFO, 12, 13,
            Integer.class, "bitrate");

    public final static Property<MyFavoritesItem> productionYearProperty = new Property<MyFavoritesItem>(ENTITY_INFO, 13, 14,
            Integer.class, "productionYear");

    public final static Property<MyFavoritesItem> typeProperty = new Property<MyFavoritesItem>(ENTITY_INFO, 14, 15,
            String.class, "type");

    public final static Property<MyFavoritesItem> statusProperty = new Property<MyFavoritesItem>(ENTITY_INFO, 15, 16,
            String.class, "status");

    public final static Property<MyFavoritesItem> albumProperty = new Property<MyFavoritesItem>(ENTITY_INFO, 16, 17,
            String.class, "album");

    public final static Property<MyFavoritesItem> collectionTypeProperty = new Property<MyFavoritesItem>(ENTITY_INFO, 17, 18,
            String.class, "collectionType");

    public final static Property<MyFavoritesItem> displayOrderProperty = new Property<MyFavoritesItem>(ENTITY_INFO, 18, 19,
            String.class, "displayOrder");

    public final static Property<MyFavoritesItem> albumIdProperty = new Property<MyFavoritesItem>(ENTITY_INFO, 19, 20,
            String.class, "albumId");

    public final static Property<MyFavoritesItem> albumArtistProperty = new Property<MyFavoritesItem>(ENTITY_INFO, 20, 21,
            String.class, "albumArtist");

    public final static Property<MyFavoritesItem> seasonNameProperty = new Property<MyFavoritesItem>(ENTITY_INFO, 21, 22,
            String.class, "seasonName");

    public final static Property<MyFavoritesItem> partCountProperty = new Property<MyFavoritesItem>(ENTITY_INFO, 22, 23,
            Integer.class, "partCount");

    public final static Property<MyFavoritesItem> seriesCountProperty = new Property<MyFavoritesItem>(ENTITY_INFO, 23, 24,
            Integer.class, "seriesCount");

    public final static Property<MyFavoritesItem> albumCountProperty = new Property<MyFavoritesItem>(ENTITY_INFO, 24, 25,
            Integer.class, "albumCount");

    public final static Property<MyFavoritesItem> songCountProperty = new Property<MyFavoritesItem>(ENTITY_INFO, 25, 26,
            Integer.class, "songCount");

    public final static Property<MyFavoritesItem> namespaceProperty = new Property<MyFavoritesItem>(ENTITY_INFO, 26, 27,
            String.class, "namespace");

    /**
     * The raw Property array avoids generic array creation, which Java forbids, and the unchecked
     * warning from assigning it to a typed field is suppressed; entries must stay in ordinal order
     * 0 to 26.
     */
    @SuppressWarnings("unchecked")
    public final static Property<MyFavoritesItem>[] allProperties = new Property[] {
                objIdProperty, nameProperty, originalTitleProperty, serverIdProperty, idProperty, etagProperty, containerProperty, sortNameProperty, forcedSortNameProperty, pathProperty, sizeProperty, fileNameProperty, bitrateProperty, productionYearProperty, typeProperty, statusProperty, albumProperty, collectionTypeProperty, displayOrderProperty, albumIdProperty, albumArtistProperty, seasonNameProperty, partCountProperty, seriesCountProperty, albumCountProperty, songCountProperty, namespaceProperty
    };

    /**
     * Aliases objIdProperty; it is placed after that field so it receives the built descriptor.
     */
    public final static Property<MyFavoritesItem> primaryKeyProperty = objIdProperty;

	
    @Internal
    public static final class MyFavoritesItemIdGetter implements IdGetter<MyFavoritesItem> {
        @Override
        public long getId(MyFavoritesItem object){
            // Takes objId straight from the field, so objId must stay reachable from this package;
            // a null object causes NullPointerException.
            return object.objId;
        }
    }
}

/*
 * Supplies ObjectBox with the fixed metadata for the GenresItem entity, all held in static fields
 * that are set once when the class initializes and returned unchanged by the EntityInfo getters on
 * the shared ENTITY_INFO instance. Twenty-seven Property descriptors, each carrying its ordinal
 * and property id and pointing back at ENTITY_INFO, make up allProperties, with objId used as the
 * primary key. Reads and writes go through cursors made by the cursor factory, and the id getter
 * extracts objId from a GenresItem. None of the getters depends on another having been called
 * first.
 */
package com.zalvira.music.database.entity.jellyfin;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

// Entity metadata for GenresItem: names, id, properties, cursor factory and id getter
public final class GenresItemEntityInfo implements EntityInfo<GenresItem> {

    @Override
    public String getEntityName() {
        return entityName;
    }

    @Override
    public int getEntityId() {
        return entityId;
    }

    /**
     * Hands back primaryKeyProperty, an alias of objIdProperty rather than a separate descriptor.
     */
    @Override
    public Property<GenresItem> getIdProperty() {
        return primaryKeyProperty;
    }

    @Override
    public IdGetter<GenresItem> getIdGetter() {
        return idGetter;
    }

    /**
     * No defensive copy is made; callers receive the static array, whose index for each property
     * equals that property's ordinal.
     */
    @Override
    public Property<GenresItem>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public CursorFactory<GenresItem> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public Class<GenresItem> getEntityClass() {
        return entityClass;
    }

    /**
     * getDbName and getEntityName read two different fields, tableName and entityName, which
     * happen to hold the same text here.
     */
    @Override
    public String getDbName() {
        return tableName;
    }

    public final static String entityName = "GenresItem";
    /**
     * Value reported by getEntityId; it is unrelated to the property ids further down, which
     * restart at 1.
     */
    public final static int entityId = 15;
    public final static String tableName = "GenresItem";
    public final static Class<GenresItem> entityClass = GenresItem.class;
    /**
     * Built eagerly during class initialization; ObjectBox asks it for cursors over GenresItem.
     */
    public final static CursorFactory<GenresItem> cursorFactory = new GenresItemCursor.Factory();
    @Internal
    public final static GenresItemEntityInfo.GenresItemIdGetter idGetter = new GenresItemEntityInfo.GenresItemIdGetter();
    /**
     * Declared before any Property because every Property constructor takes ENTITY_INFO, and
     * static initializers run in source order.
     */
    public final static GenresItemEntityInfo ENTITY_INFO = new GenresItemEntityInfo();


    /**
     * Ordinal 0 and property id 1; the primitive long type rules out null, the true argument marks
     * this as the id property, and objId is passed explicitly as its database name.
     */
    public final static Property<GenresItem> objIdProperty = new Property<GenresItem>(ENTITY_INFO, 0, 1,
            long.class, "objId", true, "objId");

    public final static Property<GenresItem> nameProperty = new Property<GenresItem>(ENTITY_INFO, 1, 2,
            String.class, "name");

    public final static Property<GenresItem> originalTitleProperty = new Property<GenresItem>(ENTITY_INFO, 2, 3,
            String.class, "originalTitle");

    public final static Property<GenresItem> serverIdProperty = new Property<GenresItem>(ENTITY_INFO, 3, 4,
            String.class, "serverId");

    public final static Property<GenresItem> idProperty = new Property<GenresItem>(ENTITY_INFO, 4, 5,
            String.class, "id");

    public final static Property<GenresItem> etagProperty = new Property<GenresItem>(ENTITY_INFO, 5, 6,
            String.class, "etag");

    public final static Property<GenresItem> containerProperty = new Property<GenresItem>(ENTITY_INFO, 6, 7,
            String.class, "container");

    public final static Property<GenresItem> sortNameProperty = new Property<GenresItem>(ENTITY_INFO, 7, 8,
            String.class, "sortName");

    public final static Property<GenresItem> forcedSortNameProperty = new Property<GenresItem>(ENTITY_INFO, 8, 9,
            String.class, "forcedSortName");

    public final static Property<GenresItem> pathProperty = new Property<GenresItem>(ENTITY_INFO, 9, 10,
            String.class, "path");

    /**
     * size is a boxed Long, like the Integer columns that follow, so a missing value is kept as
     * null instead of zero.
     */
    public final static Property<GenresItem> sizeProperty = new Property<GenresItem>(ENTITY_INFO, 10, 11,
            Long.class, "size");

    public final static Property<GenresItem> fileNameProperty = new Property<GenresItem>(ENTITY_INFO, 11, 12,
            String.class, "fileName");

    public final static Property<GenresItem> bitrateProperty = new Property<GenresItem>(ENTITY_INFO, 12, 13,
            Integer.class, "bitrate");

    public final static Property<GenresItem> productionYearProperty = new Property<GenresItem>(ENTITY_INFO, 13, 14,
            Integer.class, "productionYear");

    public final static Property<GenresItem> typeProperty = new Property<GenresItem>(ENTITY_INFO, 14, 15,
            String.class, "type");

    public final static Property<GenresItem> statusProperty = new Property<GenresItem>(ENTITY_INFO, 15, 16,
            String.class, "status");

    public final static Property<GenresItem> albumProperty = new Property<GenresItem>(ENTITY_INFO, 16, 17,
            String.class, "album");

    public final static Property<GenresItem> collectionTypeProperty = new Property<GenresItem>(ENTITY_INFO, 17, 18,
            String.class, "collectionType");

    public final static Property<GenresItem> displayOrderProperty = new Property<GenresItem>(ENTITY_INFO, 18, 19,
            String.class, "displayOrder");

    public final static Property<GenresItem> albumIdProperty = new Property<GenresItem>(ENTITY_INFO, 19, 20,
            String.class, "albumId");

    public final static Property<GenresItem> albumArtistProperty = new Property<GenresItem>(ENTITY_INFO, 20, 21,
            String.class, "albumArtist");

    public final static Property<GenresItem> seasonNameProperty = new Property<GenresItem>(ENTITY_INFO, 21, 22,
            String.class, "seasonName");

    public final static Property<GenresItem> partCountProperty = new Property<GenresItem>(ENTITY_INFO, 22, 23,
            Integer.class, "partCount");

    public final static Property<GenresItem> seriesCountProperty = new Property<GenresItem>(ENTITY_INFO, 23, 24,
            Integer.class, "seriesCount");

    public final static Property<GenresItem> albumCountProperty = new Property<GenresItem>(ENTITY_INFO, 24, 25,
            Integer.class, "albumCount");

    public final static Property<GenresItem> songCountProperty = new Property<GenresItem>(ENTITY_INFO, 25, 26,
            Integer.class, "songCount");

    public final static Property<GenresItem> namespaceProperty = new Property<GenresItem>(ENTITY_INFO, 26, 27,
            String.class, "namespace");

    /**
     * A generic array cannot be created directly, so a raw Property array is assigned and the
     * resulting unchecked warning is silenced; the listed order must match ordinals 0 to 26.
     */
    @SuppressWarnings("unchecked")
    public final static Property<GenresItem>[] allProperties = new Property[] {
                objIdProperty, nameProperty, originalTitleProperty, serverIdProperty, idProperty, etagProperty, containerProperty, sortNameProperty, forcedSortNameProperty, pathProperty, sizeProperty, fileNameProperty, bitrateProperty, productionYearProperty, typeProperty, statusProperty, albumProperty, collectionTypeProperty, displayOrderProperty, albumIdProperty, albumArtistProperty, seasonNameProperty, partCountProperty, seriesCountProperty, albumCountProperty, songCountProperty, namespaceProperty
    };

    /**
     * Declared after objIdProperty so that it points at an already built descriptor.
     */
    public final static Property<GenresItem> primaryKeyProperty = objIdProperty;

	
    @Internal
    public static final class GenresItemIdGetter implements IdGetter<GenresItem> {
        @Override
        public long getId(GenresItem object){
            // Returns the objId field straight from the object, so objId must remain non-private;
            // a null argument raises NullPointerException.
            return object.objId;
        }
    }
}

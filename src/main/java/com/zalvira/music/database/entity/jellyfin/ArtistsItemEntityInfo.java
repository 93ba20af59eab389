/*
 * Describes the ArtistsItem entity to the ObjectBox runtime through one shared metadata object,
 * ENTITY_INFO, whose getters hand back static fields built once during class initialization.
 * Twenty-seven Property descriptors are collected into allProperties, each bound to ENTITY_INFO
 * with an ordinal and a property id, and objId among them serves as the primary key. The cursor
 * factory supplies the cursor ObjectBox uses to read and write ArtistsItem rows, and the nested id
 * getter pulls objId out of an entity instance. Because the getters only return fields, they can
 * be called in any order once the class is loaded.
 */
package com.zalvira.music.database.entity.jellyfin;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

// Entity metadata for ArtistsItem: names, id, properties, cursor factory and id getter
public final class ArtistsItemEntityInfo implements EntityInfo<ArtistsItem> {

    @Override
    public String getEntityName() {
        return entityName;
    }

    @Override
    public int getEntityId() {
        return entityId;
    }

    /**
     * Returns primaryKeyProperty, which is the same object as objIdProperty, so an identity check
     * against either field gives the same answer.
     */
    @Override
    public Property<ArtistsItem> getIdProperty() {
        return primaryKeyProperty;
    }

    /**
     * Every caller gets the one shared ArtistsItemIdGetter; it holds no state, so sharing it needs
     * no coordination.
     */
    @Override
    public IdGetter<ArtistsItem> getIdGetter() {
        return idGetter;
    }

    /**
     * Returns the static array itself, not a copy, so writing into it would change the property
     * list seen by every caller; each element's position equals its ordinal.
     */
    @Override
    public Property<ArtistsItem>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public CursorFactory<ArtistsItem> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public Class<ArtistsItem> getEntityClass() {
        return entityClass;
    }

    /**
     * The stored name comes from tableName, a separate field from entityName, so one can be
     * changed without touching the other even though both hold the same text here.
     */
    @Override
    public String getDbName() {
        return tableName;
    }

    public final static String entityName = "ArtistsItem";
    /**
     * Entity id reported by getEntityId; property ids below are numbered on their own, starting
     * again at 1.
     */
    public final static int entityId = 14;
    public final static String tableName = "ArtistsItem";
    public final static Class<ArtistsItem> entityClass = ArtistsItem.class;
    public final static CursorFactory<ArtistsItem> cursorFactory = new ArtistsItemCursor.Factory();
    @Internal
    public final static ArtistsItemEntityInfo.ArtistsItemIdGetter idGetter = new ArtistsItemEntityInfo.ArtistsItemIdGetter();
    /**
     * ENTITY_INFO has to sit above the Property fields because each Property constructor receives
     * it and static fields initialize top to bottom; the instance has no fields of its own, so
     * creating it this early leaves nothing half built.
     */
    public final static ArtistsItemEntityInfo ENTITY_INFO = new ArtistsItemEntityInfo();


    /**
     * The key column: ordinal 0, property id 1, primitive long so it cannot be null, the true flag
     * marks it as the id, and its database name is given explicitly as objId.
     */
    public final static Property<ArtistsItem> objIdProperty = new Property<ArtistsItem>(ENTITY_INFO, 0, 1,
            long.class, "objId", true, "objId");

    public final static Property<ArtistsItem> nameProperty = new Property<ArtistsItem>(ENTITY_INFO, 1, 2,
            String.class, "name");

    public final static Property<ArtistsItem> originalTitleProperty = new Property<ArtistsItem>(ENTITY_INFO, 2, 3,
            String.class, "originalTitle");

    public final static Property<ArtistsItem> serverIdProperty = new Property<ArtistsItem>(ENTITY_INFO, 3, 4,
            String.class, "serverId");

    public final static Property<ArtistsItem> idProperty = new Property<ArtistsItem>(ENTITY_INFO, 4, 5,
            String.class, "id");

    public final static Property<ArtistsItem> etagProperty = new Property<ArtistsItem>(ENTITY_INFO, 5, 6,
            String.class, "etag");

    public final static Property<ArtistsItem> containerProperty = new Property<ArtistsItem>(ENTITY_INFO, 6, 7,
            String.class, "container");

    public final static Property<ArtistsItem> sortNameProperty = new Property<ArtistsItem>(ENTITY_INFO, 7, 8,
            String.class, "sortName");

    public final static Property<ArtistsItem> forcedSortNameProperty = new Property<ArtistsItem>(ENTITY_INFO, 8, 9,
            String.class, "forcedSortName");

    public final static Property<ArtistsItem> pathProperty = new Property<ArtistsItem>(ENTITY_INFO, 9, 10,
            String.class, "path");

    /**
     * Numeric values other than the key use boxed types (Long for size, Integer for bitrate, year
     * and counts), so they can be stored as null.
     */
    public final static Property<ArtistsItem> sizeProperty = new Property<ArtistsItem>(ENTITY_INFO, 10, 11,
            Long.class, "size");

    public final static Property<ArtistsItem> fileNameProperty = new Property<ArtistsItem>(ENTITY_INFO, 11, 12,
            String.class, "fileName");

    public final static Property<ArtistsItem> bitrateProperty = new Property<ArtistsItem>(ENTITY_INFO, 12, 13,
            Integer.class, "bitrate");

    public final static Property<ArtistsItem> productionYearProperty = new Property<ArtistsItem>(ENTITY_INFO, 13, 14,
            Integer.class, "productionYear");

    public final static Property<ArtistsItem> typeProperty = new Property<ArtistsItem>(ENTITY_INFO, 14, 15,
            String.class, "type");

    public final static Property<ArtistsItem> statusProperty = new Property<ArtistsItem>(ENTITY_INFO, 15, 16,
            String.class, "status");

    public final static Property<ArtistsItem> albumProperty = new Property<ArtistsItem>(ENTITY_INFO, 16, 17,
            String.class, "album");

    public final static Property<ArtistsItem> collectionTypeProperty = new Property<ArtistsItem>(ENTITY_INFO, 17, 18,
            String.class, "collectionType");

    public final static Property<ArtistsItem> displayOrderProperty = new Property<ArtistsItem>(ENTITY_INFO, 18, 19,
            String.class, "displayOrder");

    public final static Property<ArtistsItem> albumIdProperty = new Property<ArtistsItem>(ENTITY_INFO, 19, 20,
            String.class, "albumId");

    public final static Property<ArtistsItem> albumArtistProperty = new Property<ArtistsItem>(ENTITY_INFO, 20, 21,
            String.class, "albumArtist");

    public final static Property<ArtistsItem> seasonNameProperty = new Property<ArtistsItem>(ENTITY_INFO, 21, 22,
            String.class, "seasonName");

    public final static Property<ArtistsItem> partCountProperty = new Property<ArtistsItem>(ENTITY_INFO, 22, 23,
            Integer.class, "partCount");

    public final static Property<ArtistsItem> seriesCountProperty = new Property<ArtistsItem>(ENTITY_INFO, 23, 24,
            Integer.class, "seriesCount");

    public final static Property<ArtistsItem> albumCountProperty = new Property<ArtistsItem>(ENTITY_INFO, 24, 25,
            Integer.class, "albumCount");

    public final static Property<ArtistsItem> songCountProperty = new Property<ArtistsItem>(ENTITY_INFO, 25, 26,
            Integer.class, "songCount");

    public final static Property<ArtistsItem> namespaceProperty = new Property<ArtistsItem>(ENTITY_INFO, 26, 27,
            String.class, "namespace");

    /**
     * Java cannot create an array of a generic type, so a raw Property array is built and the
     * unchecked assignment warning is suppressed; keep the order matching ordinals 0 to 26.
     */
    @SuppressWarnings("unchecked")
    public final static Property<ArtistsItem>[] allProperties = new Property[] {
                objIdProperty, nameProperty, originalTitleProperty, serverIdProperty, idProperty, etagProperty, containerProperty, sortNameProperty, forcedSortNameProperty, pathProperty, sizeProperty, fileNameProperty, bitrateProperty, productionYearProperty, typeProperty, statusProperty, albumProperty, collectionTypeProperty, displayOrderProperty, albumIdProperty, albumArtistProperty, seasonNameProperty, partCountProperty, seriesCountProperty, albumCountProperty, songCountProperty, namespaceProperty
    };

    public final static Property<ArtistsItem> primaryKeyProperty = objIdProperty;

	
    @Internal
    public static final class ArtistsItemIdGetter implements IdGetter<ArtistsItem> {
        @Override
        public long getId(ArtistsItem object){
            // Reads the objId field directly, so that field must stay accessible from this
            // package; passing null throws NullPointerException.
            return object.objId;
        }
    }
}

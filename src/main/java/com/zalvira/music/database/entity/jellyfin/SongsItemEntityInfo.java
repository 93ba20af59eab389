/*
 * Provides ObjectBox with the metadata for SongsItem, exposing through the EntityInfo getters of
 * the shared ENTITY_INFO instance static fields that are initialized once at class load.
 * Twenty-eight Property descriptors, each tied to ENTITY_INFO with an ordinal and a property id,
 * make up allProperties, and objId is the primary key. Cursors from the cursor factory carry reads
 * and writes, and the nested id getter extracts objId from a SongsItem. Ordinal and property id
 * are set independently, as the userData and namespace entries show.
 */
package com.zalvira.music.database.entity.jellyfin;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

// Entity metadata for SongsItem: names, id, properties, cursor factory and id getter
public final class SongsItemEntityInfo implements EntityInfo<SongsItem> {

    @Override
    public String getEntityName() {
        return entityName;
    }

    @Override
    public int getEntityId() {
        return entityId;
    }

    /**
     * Returns primaryKeyProperty, which is simply another reference to objIdProperty.
     */
    @Override
    public Property<SongsItem> getIdProperty() {
        return primaryKeyProperty;
    }

    @Override
    public IdGetter<SongsItem> getIdGetter() {
        return idGetter;
    }

    /**
     * The shared static array is returned directly, so changes to it would be seen by every
     * caller; each element's index equals its ordinal, not its property id.
     */
    @Override
    public Property<SongsItem>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public CursorFactory<SongsItem> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public Class<SongsItem> getEntityClass() {
        return entityClass;
    }

    /**
     * Reads tableName, a field separate from entityName, even though both contain the same text.
     */
    @Override
    public String getDbName() {
        return tableName;
    }

    public final static String entityName = "SongsItem";
    /**
     * Reported by getEntityId; the property ids below are a different numbering that starts at 1.
     */
    public final static int entityId = 18;
    public final static String tableName = "SongsItem";
    public final static Class<SongsItem> entityClass = SongsItem.class;
    /**
     * Cursor factory for SongsItem, created once during class initialization.
     */
    public final static CursorFactory<SongsItem> cursorFactory = new SongsItemCursor.CursorFactory();
    @Internal
    public final static SongsItemEntityInfo.SongsItemIdGetter idGetter = new SongsItemEntityInfo.SongsItemIdGetter();
    /**
     * Placed above the Property fields because each one is constructed with ENTITY_INFO and Java
     * initializes static fields in the order written.
     */
    public final static SongsItemEntityInfo ENTITY_INFO = new SongsItemEntityInfo();


    /**
     * Ordinal 0, property id 1, primitive long so it cannot be null, marked as the id by the true
     * argument, with objId as its explicit database name.
     */
    public final static Property<SongsItem> objIdProperty = new Property<SongsItem>(ENTITY_INFO, 0, 1,
            long.class, "objId", true, "objId");

    public final static Property<SongsItem> nameProperty = new Property<SongsItem>(ENTITY_INFO, 1, 2,
            String.class, "name");

    public final static Property<SongsItem> originalTitleProperty = new Property<SongsItem>(ENTITY_INFO, 2, 3,
            String.class, "originalTitle");

    public final static Property<SongsItem> serverIdProperty = new Property<SongsItem>(ENTITY_INFO, 3, 4,
            String.class, "serverId");

    public final static Property<SongsItem> idProperty = new Property<SongsItem>(ENTITY_INFO, 4, 5,
            String.class, "id");

    public final static Property<SongsItem> etagProperty = new Property<SongsItem>(ENTITY_INFO, 5, 6,
            String.class, "etag");

    public final static Property<SongsItem> containerProperty = new Property<SongsItem>(ENTITY_INFO, 6, 7,
            String.class, "container");

    public final static Property<SongsItem> sortNameProperty = new Property<SongsItem>(ENTITY_INFO, 7, 8,
            String.class, "sortName");

    public final static Property<SongsItem> forcedSortNameProperty = new Property<SongsItem>(ENTITY_INFO, 8, 9,
            String.class, "forcedSortName");

    public final static Property<SongsItem> pathProperty = new Property<SongsItem>(ENTITY_INFO, 9, 10,
            String.class, "path");

    /**
     * size is a boxed Long and the numeric fields after it are boxed Integers, so all of them
     * accept null.
     */
    public final static Property<SongsItem> sizeProperty = new Property<SongsItem>(ENTITY_INFO, 10, 11,
            Long.class, "size");

    public final static Property<SongsItem> fileNameProperty = new Property<SongsItem>(ENTITY_INFO, 11, 12,
            String.class, "fileName");

    public final static Property<SongsItem> bitrateProperty = new Property<SongsItem>(ENTITY_INFO, 12, 13,
            Integer.class, "bitrate");

    public final static Property<SongsItem> productionYearProperty = new Property<SongsItem>(ENTITY_INFO, 13, 14,
            Integer.class, "productionYear");

    public final static Property<SongsItem> typeProperty = new Property<SongsItem>(ENTITY_INFO, 14, 15,
            String.class, "type");

    public final static Property<SongsItem> statusProperty = new Property<SongsItem>(ENTITY_INFO, 15, 16,
            String.class, "status");

    public final static Property<SongsItem> albumProperty = new Property<SongsItem>(ENTITY_INFO, 16, 17,
            String.class, "album");

    public final static Property<SongsItem> collectionTypeProperty = new Property<SongsItem>(ENTITY_INFO, 17, 18,
            String.class, "collectionType");

    public final static Property<SongsItem> displayOrderProperty = new Property<SongsItem>(ENTITY_INFO, 18, 19,
            String.class, "displayOrder");

    public final static Property<SongsItem> albumIdProperty = new Property<SongsItem>(ENTITY_INFO, 19, 20,
            String.class, "albumId");

    public final static Property<SongsItem> albumArtistProperty = new Property<SongsItem>(ENTITY_INFO, 20, 21,
            String.class, "albumArtist");

    public final static Property<SongsItem> seasonNameProperty = new Property<SongsItem>(ENTITY_INFO, 21, 22,
            String.class, "seasonName");

    public final static Property<SongsItem> partCountProperty = new Property<SongsItem>(ENTITY_INFO, 22, 23,
            Integer.class, "partCount");

    public final static Property<SongsItem> seriesCountProperty = new Property<SongsItem>(ENTITY_INFO, 23, 24,
            Integer.class, "seriesCount");

    public final static Property<SongsItem> albumCountProperty = new Property<SongsItem>(ENTITY_INFO, 24, 25,
            Integer.class, "albumCount");

    public final static Property<SongsItem> songCountProperty = new Property<SongsItem>(ENTITY_INFO, 25, 26,
            Integer.class, "songCount");

    /**
     * userData has ordinal 26 but property id 28, while namespace below has ordinal 27 and id 27:
     * ordinals follow the position in allProperties, ids are fixed per property, and the two do
     * not have to match.
     */
    public final static Property<SongsItem> userDataProperty = new Property<SongsItem>(ENTITY_INFO, 26, 28,
            String.class, "userData");

    public final static Property<SongsItem> namespaceProperty = new Property<SongsItem>(ENTITY_INFO, 27, 27,
            String.class, "namespace");

    /**
     * Generic arrays cannot be instantiated, so a raw Property array is assigned with its
     * unchecked warning suppressed; the order must follow ordinals 0 to 27, with userData before
     * namespace.
     */
    @SuppressWarnings("unchecked")
    public final static Property<SongsItem>[] allProperties = new Property[] {
                objIdProperty, nameProperty, originalTitleProperty, serverIdProperty, idProperty, etagProperty, containerProperty, sortNameProperty, forcedSortNameProperty, pathProperty, sizeProperty, fileNameProperty, bitrateProperty, productionYearProperty, typeProperty, statusProperty, albumProperty, collectionTypeProperty, displayOrderProperty, albumIdProperty, albumArtistProperty, seasonNameProperty, partCountProperty, seriesCountProperty, albumCountProperty, songCountProperty, userDataProperty, namespaceProperty
    };

    public final static Property<SongsItem> primaryKeyProperty = objIdProperty;

    @Internal
    public static final class SongsItemIdGetter implements IdGetter<SongsItem> {
        @Override
        public long getId(SongsItem object){
            // Returns objId through direct field access, so that field has to stay accessible in
            // this package; a null argument throws NullPointerException.
            return object.objId;
        }
    }


}

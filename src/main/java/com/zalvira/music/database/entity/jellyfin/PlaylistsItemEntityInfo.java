/*
 * Gives ObjectBox the schema metadata for PlaylistsItem: the shared ENTITY_INFO instance answers
 * every EntityInfo getter by returning a static field initialized once at class load. Its
 * twenty-eight Property descriptors, each referencing ENTITY_INFO and carrying an ordinal and a
 * property id, are gathered into allProperties, and objId is the primary key. Rows are read and
 * written through cursors from the cursor factory, while the id getter reads objId from an entity.
 * Since each getter only returns a field, they can be called in any order.
 */
package com.zalvira.music.database.entity.jellyfin;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

// Entity metadata for PlaylistsItem: names, id, properties, cursor factory and id getter
public final class PlaylistsItemEntityInfo implements EntityInfo<PlaylistsItem> {

    @Override
    public String getEntityName() {
        return entityName;
    }

    @Override
    public int getEntityId() {
        return entityId;
    }

    /**
     * primaryKeyProperty is the same object as objIdProperty, so this returns the objId
     * descriptor.
     */
    @Override
    public Property<PlaylistsItem> getIdProperty() {
        return primaryKeyProperty;
    }

    /**
     * Returns the single shared PlaylistsItemIdGetter, which keeps no state between calls.
     */
    @Override
    public IdGetter<PlaylistsItem> getIdGetter() {
        return idGetter;
    }

    /**
     * Gives out the static array itself with no copy; each property's position in it equals its
     * ordinal.
     */
    @Override
    public Property<PlaylistsItem>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public CursorFactory<PlaylistsItem> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public Class<PlaylistsItem> getEntityClass() {
        return entityClass;
    }

    /**
     * Returns tableName, which is kept in its own field apart from entityName although both hold
     * the same text here.
     */
    @Override
    public String getDbName() {
        return tableName;
    }

    public final static String entityName = "PlaylistsItem";
    /**
     * Entity id reported by getEntityId; property ids below are a separate sequence beginning at
     * 1.
     */
    public final static int entityId = 17;
    public final static String tableName = "PlaylistsItem";
    public final static Class<PlaylistsItem> entityClass = PlaylistsItem.class;
    /**
     * The factory used to create cursors for PlaylistsItem is built once when the class
     * initializes.
     */
    public final static CursorFactory<PlaylistsItem> cursorFactory = new PlaylistsItemCursor.CursorFactory();
    @Internal
    public final static PlaylistsItemEntityInfo.PlaylistsItemIdGetter idGetter = new PlaylistsItemEntityInfo.PlaylistsItemIdGetter();
    /**
     * Declared ahead of all Property fields because each Property constructor is given ENTITY_INFO
     * and static fields initialize in source order.
     */
    public final static PlaylistsItemEntityInfo ENTITY_INFO = new PlaylistsItemEntityInfo();


    /**
     * Ordinal 0, property id 1, primitive long so the key cannot be null, the true argument marks
     * it as the id, and objId is set explicitly as its database name.
     */
    public final static Property<PlaylistsItem> objIdProperty = new Property<PlaylistsItem>(ENTITY_INFO, 0, 1,
            long.class, "objId", true, "objId");

    public final static Property<PlaylistsItem> nameProperty = new Property<PlaylistsItem>(ENTITY_INFO, 1, 2,
            String.class, "name");

    public final static Property<PlaylistsItem> originalTitleProperty = new Property<PlaylistsItem>(ENTITY_INFO, 2, 3,
            String.class, "originalTitle");

    public final static Property<PlaylistsItem> serverIdProperty = new Property<PlaylistsItem>(ENTITY_INFO, 3, 4,
            String.class, "serverId");

    public final static Property<PlaylistsItem> idProperty = new Property<PlaylistsItem>(ENTITY_INFO, 4, 5,
            String.class, "id");

    public final static Property<PlaylistsItem> etagProperty = new Property<PlaylistsItem>(ENTITY_INFO, 5, 6,
            String.class, "etag");

    public final static Property<PlaylistsItem> containerProperty = new Property<PlaylistsItem>(ENTITY_INFO, 6, 7,
            String.class, "container");

    public final static Property<PlaylistsItem> sortNameProperty = new Property<PlaylistsItem>(ENTITY_INFO, 7, 8,
            String.class, "sortName");

    public final static Property<PlaylistsItem> forcedSortNameProperty = new Property<PlaylistsItem>(ENTITY_INFO, 8, 9,
            String.class, "forcedSortName");

    public final static Property<PlaylistsItem> pathProperty = new Property<PlaylistsItem>(ENTITY_INFO, 9, 10,
            String.class, "path");

    /**
     * Boxed Long, like the Integer fields after it, so these values may be null where the
     * primitive key may not.
     */
    public final static Property<PlaylistsItem> sizeProperty = new Property<PlaylistsItem>(ENTITY_INFO, 10, 11,
            Long.class, "size");

    public final static Property<PlaylistsItem> fileNameProperty = new Property<PlaylistsItem>(ENTITY_INFO, 11, 12,
            String.class, "fileName");

    public final static Property<PlaylistsItem> bitrateProperty = new Property<PlaylistsItem>(ENTITY_INFO, 12, 13,
            Integer.class, "bitrate");

    public final static Property<PlaylistsItem> productionYearProperty = new Property<PlaylistsItem>(ENTITY_INFO, 13, 14,
            Integer.class, "productionYear");

    public final static Property<PlaylistsItem> typeProperty = new Property<PlaylistsItem>(ENTITY_INFO, 14, 15,
            String.class, "type");

    public final static Property<PlaylistsItem> statusProperty = new Property<PlaylistsItem>(ENTITY_INFO, 15, 16,
            String.class, "status");

    public final static Property<PlaylistsItem> albumProperty = new Property<PlaylistsItem>(ENTITY_INFO, 16, 17,
            String.class, "album");

    public final static Property<PlaylistsItem> collectionTypeProperty = new Property<PlaylistsItem>(ENTITY_INFO, 17, 18,
            String.class, "collectionType");

    public final static Property<PlaylistsItem> displayOrderProperty = new Property<PlaylistsItem>(ENTITY_INFO, 18, 19,
            String.class, "displayOrder");

    public final static Property<PlaylistsItem> albumIdProperty = new Property<PlaylistsItem>(ENTITY_INFO, 19, 20,
            String.class, "albumId");

    public final static Property<PlaylistsItem> albumArtistProperty = new Property<PlaylistsItem>(ENTITY_INFO, 20, 21,
            String.class, "albumArtist");

    public final static Property<PlaylistsItem> seasonNameProperty = new Property<PlaylistsItem>(ENTITY_INFO, 21, 22,
            String.class, "seasonName");

    public final static Property<PlaylistsItem> partCountProperty = new Property<PlaylistsItem>(ENTITY_INFO, 22, 23,
            Integer.class, "partCount");

    public final static Property<PlaylistsItem> seriesCountProperty = new Property<PlaylistsItem>(ENTITY_INFO, 23, 24,
            Integer.class, "seriesCount");

    public final static Property<PlaylistsItem> albumCountProperty = new Property<PlaylistsItem>(ENTITY_INFO, 24, 25,
            Integer.class, "albumCount");

    public final static Property<PlaylistsItem> songCountProperty = new Property<PlaylistsItem>(ENTITY_INFO, 25, 26,
            Integer.class, "songCount");

    /**
     * childCount takes ordinal 26 and property id 27, which places namespace after it at ordinal
     * 27 and id 28, so the array and its ordinals run to 27 here.
     */
    public final static Property<PlaylistsItem> childCountProperty = new Property<PlaylistsItem>(ENTITY_INFO, 26, 27,
            Integer.class, "childCount");

    public final static Property<PlaylistsItem> namespaceProperty = new Property<PlaylistsItem>(ENTITY_INFO, 27, 28,
            String.class, "namespace");

    /**
     * Java forbids creating a generic array, so a raw Property array is assigned and the unchecked
     * warning is suppressed; the order must match ordinals 0 to 27, with childCount just before
     * namespace.
     */
    @SuppressWarnings("unchecked")
    public final static Property<PlaylistsItem>[] allProperties = new Property[] {
                objIdProperty, nameProperty, originalTitleProperty, serverIdProperty, idProperty, etagProperty, containerProperty, sortNameProperty, forcedSortNameProperty, pathProperty, sizeProperty, fileNameProperty, bitrateProperty, productionYearProperty, typeProperty, statusProperty, albumProperty, collectionTypeProperty, displayOrderProperty, albumIdProperty, albumArtistProperty, seasonNameProperty, partCountProperty, seriesCountProperty, albumCountProperty, songCountProperty, childCountProperty, namespaceProperty
    };

    /**
     * Points at objIdProperty and is declared after it so that it never refers to an unbuilt
     * field.
     */
    public final static Property<PlaylistsItem> primaryKeyProperty = objIdProperty;

	
    @Internal
    public static final class PlaylistsItemIdGetter implements IdGetter<PlaylistsItem> {
        @Override
        public long getId(PlaylistsItem object){
            // Fetches objId by direct field access, which requires the field to remain
            // non-private; a null object throws NullPointerException.
            return object.objId;
        }
    }
}

/*
 * Describes the stored layout of AlbumArtistsItem to ObjectBox. One shared instance carries the
 * entity id, name and class, 27 property descriptors, the id property, an id getter and a cursor
 * factory. The static block builds the instance first, then each Property bound to it, then the id
 * property and the all-properties array, so every static is set before any getter can run. Each
 * interface getter returns one of these constants or an equal literal, so a constant and its
 * matching getter must be changed together.
 */
package com.zalvira.music.database.entity.jellyfin;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

public final class AlbumArtistsItemInfo implements EntityInfo<AlbumArtistsItem> {
    public static final String __DB_NAME = "AlbumArtistsItem";
    public static final int __ENTITY_ID = 12;
    public static final String __ENTITY_NAME = "AlbumArtistsItem";
    /**
     * Filled in the static block in ordinal order, so position n holds the property built with
     * ordinal n; for example, position 10 is size.
     */
    public static final Property<AlbumArtistsItem>[] __ALL_PROPERTIES;
    public static final Property<AlbumArtistsItem> __ID_PROPERTY;
    public static final Class<AlbumArtistsItem> __ENTITY_CLASS = AlbumArtistsItem.class;
    /**
     * One factory built from AlbumArtistsItemCursor's nested class; getCursorFactory returns this
     * same object on every call.
     */
    public static final io.objectbox.internal.CursorFactory<AlbumArtistsItem> __CURSOR_FACTORY = new AlbumArtistsItemCursor.AlbumArtistsItemCursorFactory();
    public static final AlbumArtistsItemInfo __INSTANCE;
    /**
     * Has no state, so one instance serves every lookup; it reads objId straight from the entity.
     */
    @io.objectbox.annotation.apihint.Internal
    public static final IdGetter __ID_GETTER = new IdGetter();
    /**
     * These fields are declared in a different order from their ordinals; the static block, not
     * the declaration order, fixes each property's ordinal and id.
     */
    public static final Property<AlbumArtistsItem> name;

    public static final Property<AlbumArtistsItem> originalTitle;

    public static final Property<AlbumArtistsItem> objId;

    public static final Property<AlbumArtistsItem> id;

    public static final Property<AlbumArtistsItem> fileName;

    public static final Property<AlbumArtistsItem> path;

    public static final Property<AlbumArtistsItem> size;

    public static final Property<AlbumArtistsItem> type;

    public static final Property<AlbumArtistsItem> status;

    public static final Property<AlbumArtistsItem> album;

    public static final Property<AlbumArtistsItem> collectionType;

    public static final Property<AlbumArtistsItem> displayOrder;

    public static final Property<AlbumArtistsItem> albumId;

    public static final Property<AlbumArtistsItem> albumArtist;

    public static final Property<AlbumArtistsItem> seasonName;

    public static final Property<AlbumArtistsItem> serverId;

    public static final Property<AlbumArtistsItem> etag;

    public static final Property<AlbumArtistsItem> container;

    public static final Property<AlbumArtistsItem> sortName;

    public static final Property<AlbumArtistsItem> forcedSortName;

    public static final Property<AlbumArtistsItem> bitrate;

    public static final Property<AlbumArtistsItem> productionYear;

    public static final Property<AlbumArtistsItem> partCount;

    public static final Property<AlbumArtistsItem> seriesCount;

    public static final Property<AlbumArtistsItem> albumCount;

    public static final Property<AlbumArtistsItem> songCount;

    public static final Property<AlbumArtistsItem> namespace;

    static {
        // Long.TYPE is the primitive long class and is used only for objId; size below uses the
        // boxed Long.class instead.
        Class cls = Long.TYPE;
        // The instance must exist before any Property is built, because each Property is bound to
        // it as its owning entity.
        AlbumArtistsItemInfo albumArtistsItemInfo = new AlbumArtistsItemInfo();
        __INSTANCE = albumArtistsItemInfo;
        // Arguments are owner, ordinal, property id, type and name; the extra true marks objId as
        // the id property, and the last argument is its database name. Throughout, the id is one
        // above the ordinal: name is ordinal 1, id 2.
        objId = new Property<>(albumArtistsItemInfo, 0, 1, cls, "objId", true, "objId");
        name = new Property<>(albumArtistsItemInfo, 1, 2, String.class, "name");
        originalTitle = new Property<>(albumArtistsItemInfo, 2, 3, String.class, "originalTitle");
        serverId = new Property<>(albumArtistsItemInfo, 3, 4, String.class, "serverId");
        id = new Property<>(albumArtistsItemInfo, 4, 5, String.class, "id");
        etag = new Property<>(albumArtistsItemInfo, 5, 6, String.class, "etag");
        container = new Property<>(albumArtistsItemInfo, 6, 7, String.class, "container");
        sortName = new Property<>(albumArtistsItemInfo, 7, 8, String.class, "sortName");
        forcedSortName = new Property<>(albumArtistsItemInfo, 8, 9, String.class, "forcedSortName");
        path = new Property<>(albumArtistsItemInfo, 9, 10, String.class, "path");
        // Ordinal 10, id 11, with a boxed type, as are all the numeric fields except objId.
        size = new Property<>(albumArtistsItemInfo, 10, 11, Long.class, "size");
        fileName = new Property<>(albumArtistsItemInfo, 11, 12, String.class, "fileName");
        bitrate = new Property<>(albumArtistsItemInfo, 12, 13, Integer.class, "bitrate");
        productionYear = new Property<>(albumArtistsItemInfo, 13, 14, Integer.class, "productionYear");
        type = new Property<>(albumArtistsItemInfo, 14, 15, String.class, "type");
        status = new Property<>(albumArtistsItemInfo, 15, 16, String.class, "status");
        album = new Property<>(albumArtistsItemInfo, 16, 17, String.class, "album");
        collectionType = new Property<>(albumArtistsItemInfo, 17, 18, String.class, "collectionType");
        displayOrder = new Property<>(albumArtistsItemInfo, 18, 19, String.class, "displayOrder");
        albumId = new Property<>(albumArtistsItemInfo, 19, 20, String.class, "albumId");
        albumArtist = new Property<>(albumArtistsItemInfo, 20, 21, String.class, "albumArtist");
        seasonName = new Property<>(albumArtistsItemInfo, 21, 22, String.class, "seasonName");
        partCount = new Property<>(albumArtistsItemInfo, 22, 23, Integer.class, "partCount");
        seriesCount = new Property<>(albumArtistsItemInfo, 23, 24, Integer.class, "seriesCount");
        albumCount = new Property<>(albumArtistsItemInfo, 24, 25, Integer.class, "albumCount");
        songCount = new Property<>(albumArtistsItemInfo, 25, 26, Integer.class, "songCount");
        namespace = new Property<>(albumArtistsItemInfo, 26, 27, String.class, "namespace");
        // objId is the id property; both __ID_PROPERTY and the first array slot point to it.
        Property<AlbumArtistsItem> entityProperty = objId;
        __ID_PROPERTY = entityProperty;
        // Lists 27 properties in ordinal order from 0 to 26. A new property needs the next ordinal
        // and id and must be appended here, so that array position and ordinal stay equal.
        __ALL_PROPERTIES = new Property[]{entityProperty, name, originalTitle, serverId, id, etag, container, sortName, forcedSortName, path, size, fileName, bitrate, productionYear, type, status, album, collectionType, displayOrder, albumId, albumArtist, seasonName, partCount, seriesCount, albumCount, songCount, namespace};
    }

    @Override
    public io.objectbox.internal.CursorFactory<AlbumArtistsItem> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public io.objectbox.internal.IdGetter<AlbumArtistsItem> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property<AlbumArtistsItem> getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * Returns the literal 12, not __ENTITY_ID, so the two have to be kept equal by hand.
     */
    @Override
    public int getEntityId() {
        return 12;
    }

    /**
     * getEntityName and getDbName return the same literal as __ENTITY_NAME and __DB_NAME, so the
     * stored name equals the entity name.
     */
    @Override
    public String getEntityName() {
        return "AlbumArtistsItem";
    }

    @Override
    public Property<AlbumArtistsItem>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public String getDbName() {
        return "AlbumArtistsItem";
    }

    @Override
    public Class<AlbumArtistsItem> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /**
     * Returns the objId held on the object. ObjectBox treats 0 there as an object that has not
     * been stored yet.
     */
    @io.objectbox.annotation.apihint.Internal
    public static final class IdGetter implements io.objectbox.internal.IdGetter<AlbumArtistsItem> {
        @Override
        public long getId(AlbumArtistsItem albumArtistsItem) {
            return albumArtistsItem.objId;
        }
    }
}

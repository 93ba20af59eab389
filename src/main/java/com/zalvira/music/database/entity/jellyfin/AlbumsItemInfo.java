/*
 * Describes the stored AlbumsItem entity to the object store. Class initialisation builds one
 * shared instance, then 27 Property descriptors tied to it, and collects them into an array whose
 * slot 0, objId, doubles as the id property. Every instance method returns one of these static
 * values, so the store reads the schema, creates cursors through the factory and reads ids through
 * IdGetter without any per-instance state. Because the fields are static final, class loading runs
 * the whole initializer once before any getter can return.
 */
package com.zalvira.music.database.entity.jellyfin;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

/**
 * Static schema for AlbumsItem. It holds entity id 13, the 27 properties, the id getter and the
 * cursor factory.
 */
public final class AlbumsItemInfo implements EntityInfo<AlbumsItem> {
    public static final String __DB_NAME = "AlbumsItem";
    public static final int __ENTITY_ID = 13;
    public static final String __ENTITY_NAME = "AlbumsItem";
    /**
     * Blank final, assigned exactly once at the end of the static block, so it is filled only
     * after every property it lists exists.
     */
    public static final Property<AlbumsItem>[] __ALL_PROPERTIES;
    public static final Property<AlbumsItem> __ID_PROPERTY;
    public static final Class<AlbumsItem> __ENTITY_CLASS = AlbumsItem.class;
    /**
     * Created once at class load and handed out by getCursorFactory, so every caller shares this
     * one factory.
     */
    public static final io.objectbox.internal.CursorFactory<AlbumsItem> __CURSOR_FACTORY = new AlbumsItemCursor.AlbumsItemCursorFactory();
    public static final AlbumsItemInfo __INSTANCE;
    @io.objectbox.annotation.apihint.Internal
    public static final IdGetter __ID_GETTER = new IdGetter();
    public static final Property<AlbumsItem> name;

    public static final Property<AlbumsItem> originalTitle;

    /**
     * objId is the only property built with the primitive long type and the extra true argument,
     * which is what makes it the key.
     */
    public static final Property<AlbumsItem> objId;

    public static final Property<AlbumsItem> id;

    public static final Property<AlbumsItem> fileName;

    public static final Property<AlbumsItem> path;

    public static final Property<AlbumsItem> size;

    public static final Property<AlbumsItem> type;

    public static final Property<AlbumsItem> status;

    public static final Property<AlbumsItem> album;

    public static final Property<AlbumsItem> collectionType;

    public static final Property<AlbumsItem> displayOrder;

    public static final Property<AlbumsItem> albumId;

    public static final Property<AlbumsItem> albumArtist;

    public static final Property<AlbumsItem> seasonName;

    public static final Property<AlbumsItem> serverId;

    public static final Property<AlbumsItem> etag;

    public static final Property<AlbumsItem> container;

    public static final Property<AlbumsItem> sortName;

    public static final Property<AlbumsItem> forcedSortName;

    /**
     * Integer.class, not the primitive type, so bitrate and the other count fields can stay unset.
     */
    public static final Property<AlbumsItem> bitrate;

    public static final Property<AlbumsItem> productionYear;

    public static final Property<AlbumsItem> partCount;

    public static final Property<AlbumsItem> seriesCount;

    public static final Property<AlbumsItem> albumCount;

    public static final Property<AlbumsItem> songCount;

    public static final Property<AlbumsItem> namespace;

    static {
        // Primitive long makes objId non-nullable. Nullable numbers such as size use the boxed
        // classes instead.
        Class cls = Long.TYPE;
        // The default constructor adds no state, so this instance behaves the same as any other,
        // since all getters read statics.
        AlbumsItemInfo albumsItemInfo = new AlbumsItemInfo();
        // Set before the properties because each one is constructed with this instance.
        __INSTANCE = albumsItemInfo;
        // The index and id arguments differ by one for every property, for example albumArtist is
        // 20 and 21. objId is the only one flagged true, given a column name, and used as
        // __ID_PROPERTY.
        objId = new Property<>(albumsItemInfo, 0, 1, cls, "objId", true, "objId");
        // Declaration order above differs from this order. Only the index argument here decides a
        // property's position, so reordering the field declarations changes nothing.
        name = new Property<>(albumsItemInfo, 1, 2, String.class, "name");
        originalTitle = new Property<>(albumsItemInfo, 2, 3, String.class, "originalTitle");
        serverId = new Property<>(albumsItemInfo, 3, 4, String.class, "serverId");
        id = new Property<>(albumsItemInfo, 4, 5, String.class, "id");
        etag = new Property<>(albumsItemInfo, 5, 6, String.class, "etag");
        container = new Property<>(albumsItemInfo, 6, 7, String.class, "container");
        sortName = new Property<>(albumsItemInfo, 7, 8, String.class, "sortName");
        forcedSortName = new Property<>(albumsItemInfo, 8, 9, String.class, "forcedSortName");
        path = new Property<>(albumsItemInfo, 9, 10, String.class, "path");
        size = new Property<>(albumsItemInfo, 10, 11, Long.class, "size");
        fileName = new Property<>(albumsItemInfo, 11, 12, String.class, "fileName");
        bitrate = new Property<>(albumsItemInfo, 12, 13, Integer.class, "bitrate");
        productionYear = new Property<>(albumsItemInfo, 13, 14, Integer.class, "productionYear");
        type = new Property<>(albumsItemInfo, 14, 15, String.class, "type");
        status = new Property<>(albumsItemInfo, 15, 16, String.class, "status");
        album = new Property<>(albumsItemInfo, 16, 17, String.class, "album");
        collectionType = new Property<>(albumsItemInfo, 17, 18, String.class, "collectionType");
        displayOrder = new Property<>(albumsItemInfo, 18, 19, String.class, "displayOrder");
        albumId = new Property<>(albumsItemInfo, 19, 20, String.class, "albumId");
        albumArtist = new Property<>(albumsItemInfo, 20, 21, String.class, "albumArtist");
        seasonName = new Property<>(albumsItemInfo, 21, 22, String.class, "seasonName");
        partCount = new Property<>(albumsItemInfo, 22, 23, Integer.class, "partCount");
        seriesCount = new Property<>(albumsItemInfo, 23, 24, Integer.class, "seriesCount");
        albumCount = new Property<>(albumsItemInfo, 24, 25, Integer.class, "albumCount");
        songCount = new Property<>(albumsItemInfo, 25, 26, Integer.class, "songCount");
        namespace = new Property<>(albumsItemInfo, 26, 27, String.class, "namespace");
        // The same object ends up in __ID_PROPERTY and at slot 0 of __ALL_PROPERTIES, so both
        // always refer to one descriptor.
        Property<AlbumsItem> entityProperty = objId;
        __ID_PROPERTY = entityProperty;
        // Array positions follow the index argument of each property. Inserting a property means
        // shifting every later index to match.
        __ALL_PROPERTIES = new Property[]{entityProperty, name, originalTitle, serverId, id, etag, container, sortName, forcedSortName, path, size, fileName, bitrate, productionYear, type, status, album, collectionType, displayOrder, albumId, albumArtist, seasonName, partCount, seriesCount, albumCount, songCount, namespace};
    }

    @Override
    public io.objectbox.internal.CursorFactory<AlbumsItem> getCursorFactory() {
        // One factory serves every request. Each cursor it builds is tied to the transaction
        // passed to it.
        return __CURSOR_FACTORY;
    }

    @Override
    public io.objectbox.internal.IdGetter<AlbumsItem> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property<AlbumsItem> getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * Kept equal to __ENTITY_ID, which is 13.
     */
    @Override
    public int getEntityId() {
        // Returns a literal rather than reading __ENTITY_ID, so the value has to be kept equal to
        // that constant by hand.
        return 13;
    }

    /**
     * Z2 and t2 return the same literal as __DB_NAME and __ENTITY_NAME. A rename has to touch all
     * four.
     */
    @Override
    public String getEntityName() {
        return "AlbumsItem";
    }

    @Override
    public Property<AlbumsItem>[] getAllProperties() {
        // Returns the shared array itself rather than a copy, so a caller writing into it changes
        // what every later caller sees. Slot i holds the property whose index argument is i, for
        // example slot 10 is size.
        return __ALL_PROPERTIES;
    }

    @Override
    public String getDbName() {
        // Same literal as getEntityName and __DB_NAME.
        return "AlbumsItem";
    }

    @Override
    public Class<AlbumsItem> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /**
     * Returns objId as stored on the object, the field declared as __ID_PROPERTY.
     */
    @io.objectbox.annotation.apihint.Internal
    public static final class IdGetter implements io.objectbox.internal.IdGetter<AlbumsItem> {
        @Override
        public long getId(AlbumsItem albumsItem) {
            // Reads the field without a null check, which works because objId is a primitive long.
            // An object whose objId was never assigned returns 0, the default for long fields.
            return albumsItem.objId;
        }
    }
}

package com.zalvira.music.database.entity.jellyfin;

import S9.h_2;
import S9.m_2;

/**
 * Static schema for AlbumsItem. It holds entity id 13, the 27 properties, the id getter and the
 * cursor factory.
 */
public final class AlbumsItemInfo implements h_2<AlbumsItem> {
    public static final String __DB_NAME = "AlbumsItem";
    public static final int __ENTITY_ID = 13;
    public static final String __ENTITY_NAME = "AlbumsItem";
    public static final m_2<AlbumsItem>[] __ALL_PROPERTIES;
    public static final m_2<AlbumsItem> __ID_PROPERTY;
    public static final Class<AlbumsItem> __ENTITY_CLASS = AlbumsItem.class;
    public static final Y9.b_2<AlbumsItem> __CURSOR_FACTORY = new AlbumsItemCursor.AlbumsItemCursorFactory();
    public static final AlbumsItemInfo __INSTANCE;
    @V9.c_2
    public static final IdGetter __ID_GETTER = new IdGetter();
    public static final m_2<AlbumsItem> name;

    public static final m_2<AlbumsItem> originalTitle;

    public static final m_2<AlbumsItem> objId;

    public static final m_2<AlbumsItem> id;

    public static final m_2<AlbumsItem> fileName;

    public static final m_2<AlbumsItem> path;

    public static final m_2<AlbumsItem> size;

    public static final m_2<AlbumsItem> type;

    public static final m_2<AlbumsItem> status;

    public static final m_2<AlbumsItem> album;

    public static final m_2<AlbumsItem> collectionType;

    public static final m_2<AlbumsItem> displayOrder;

    public static final m_2<AlbumsItem> albumId;

    public static final m_2<AlbumsItem> albumArtist;

    public static final m_2<AlbumsItem> seasonName;

    public static final m_2<AlbumsItem> serverId;

    public static final m_2<AlbumsItem> etag;

    public static final m_2<AlbumsItem> container;

    public static final m_2<AlbumsItem> sortName;

    public static final m_2<AlbumsItem> forcedSortName;

    public static final m_2<AlbumsItem> bitrate;

    public static final m_2<AlbumsItem> productionYear;

    public static final m_2<AlbumsItem> partCount;

    public static final m_2<AlbumsItem> seriesCount;

    public static final m_2<AlbumsItem> albumCount;

    public static final m_2<AlbumsItem> songCount;

    public static final m_2<AlbumsItem> namespace;

    static {
        // Primitive long makes objId non-nullable. Nullable numbers such as size use the boxed
        // classes instead.
        Class cls = Long.TYPE;
        AlbumsItemInfo albumsItemInfo = new AlbumsItemInfo();
        // Set before the properties because each one is constructed with this instance.
        __INSTANCE = albumsItemInfo;
        // The index and id arguments differ by one for every property, for example albumArtist is
        // 20 and 21. objId is the only one flagged true, given a column name, and used as
        // __ID_PROPERTY.
        objId = new m_2<>(albumsItemInfo, 0, 1, cls, "objId", true, "objId");
        name = new m_2<>(albumsItemInfo, 1, 2, String.class, "name");
        originalTitle = new m_2<>(albumsItemInfo, 2, 3, String.class, "originalTitle");
        serverId = new m_2<>(albumsItemInfo, 3, 4, String.class, "serverId");
        id = new m_2<>(albumsItemInfo, 4, 5, String.class, "id");
        etag = new m_2<>(albumsItemInfo, 5, 6, String.class, "etag");
        container = new m_2<>(albumsItemInfo, 6, 7, String.class, "container");
        sortName = new m_2<>(albumsItemInfo, 7, 8, String.class, "sortName");
        forcedSortName = new m_2<>(albumsItemInfo, 8, 9, String.class, "forcedSortName");
        path = new m_2<>(albumsItemInfo, 9, 10, String.class, "path");
        size = new m_2<>(albumsItemInfo, 10, 11, Long.class, "size");
        fileName = new m_2<>(albumsItemInfo, 11, 12, String.class, "fileName");
        bitrate = new m_2<>(albumsItemInfo, 12, 13, Integer.class, "bitrate");
        productionYear = new m_2<>(albumsItemInfo, 13, 14, Integer.class, "productionYear");
        type = new m_2<>(albumsItemInfo, 14, 15, String.class, "type");
        status = new m_2<>(albumsItemInfo, 15, 16, String.class, "status");
        album = new m_2<>(albumsItemInfo, 16, 17, String.class, "album");
        collectionType = new m_2<>(albumsItemInfo, 17, 18, String.class, "collectionType");
        displayOrder = new m_2<>(albumsItemInfo, 18, 19, String.class, "displayOrder");
        albumId = new m_2<>(albumsItemInfo, 19, 20, String.class, "albumId");
        albumArtist = new m_2<>(albumsItemInfo, 20, 21, String.class, "albumArtist");
        seasonName = new m_2<>(albumsItemInfo, 21, 22, String.class, "seasonName");
        partCount = new m_2<>(albumsItemInfo, 22, 23, Integer.class, "partCount");
        seriesCount = new m_2<>(albumsItemInfo, 23, 24, Integer.class, "seriesCount");
        albumCount = new m_2<>(albumsItemInfo, 24, 25, Integer.class, "albumCount");
        songCount = new m_2<>(albumsItemInfo, 25, 26, Integer.class, "songCount");
        namespace = new m_2<>(albumsItemInfo, 26, 27, String.class, "namespace");
        m_2<AlbumsItem> entityProperty = objId;
        __ID_PROPERTY = entityProperty;
        // Array positions follow the index argument of each property. Inserting a property means
        // shifting every later index to match.
        __ALL_PROPERTIES = new m_2[]{entityProperty, name, originalTitle, serverId, id, etag, container, sortName, forcedSortName, path, size, fileName, bitrate, productionYear, type, status, album, collectionType, displayOrder, albumId, albumArtist, seasonName, partCount, seriesCount, albumCount, songCount, namespace};
    }

    @Override
    public Y9.b_2<AlbumsItem> A0() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Y9.d_2<AlbumsItem> D1() {
        return __ID_GETTER;
    }

    @Override
    public m_2<AlbumsItem> L1() {
        return __ID_PROPERTY;
    }

    /**
     * Kept equal to __ENTITY_ID, which is 13.
     */
    @Override
    public int V0() {
        return 13;
    }

    /**
     * Z2 and t2 return the same literal as __DB_NAME and __ENTITY_NAME. A rename has to touch all
     * four.
     */
    @Override
    public String Z2() {
        return "AlbumsItem";
    }

    @Override
    public m_2<AlbumsItem>[] n0() {
        return __ALL_PROPERTIES;
    }

    @Override
    public String t2() {
        return "AlbumsItem";
    }

    @Override
    public Class<AlbumsItem> q0() {
        return __ENTITY_CLASS;
    }

    /**
     * Returns objId as stored on the object, the field declared as __ID_PROPERTY.
     */
    @V9.c_2
    public static final class IdGetter implements Y9.d_2<AlbumsItem> {
        @Override
        public long a(AlbumsItem albumsItem) {
            return albumsItem.objId;
        }
    }
}

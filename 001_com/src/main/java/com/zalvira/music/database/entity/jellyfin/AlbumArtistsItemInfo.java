package com.zalvira.music.database.entity.jellyfin;

import S9.h_2;
import S9.m_2;

/**
 * Static schema for AlbumArtistsItem. It holds entity id 12, the 27 properties, the id getter and
 * the cursor factory used to read and write it.
 */
public final class AlbumArtistsItemInfo implements h_2<AlbumArtistsItem> {
    public static final String __DB_NAME = "AlbumArtistsItem";
    public static final int __ENTITY_ID = 12;
    public static final String __ENTITY_NAME = "AlbumArtistsItem";
    public static final m_2<AlbumArtistsItem>[] __ALL_PROPERTIES;
    public static final m_2<AlbumArtistsItem> __ID_PROPERTY;
    public static final Class<AlbumArtistsItem> __ENTITY_CLASS = AlbumArtistsItem.class;
    public static final Y9.b_2<AlbumArtistsItem> __CURSOR_FACTORY = new AlbumArtistsItemCursor.AlbumArtistsItemCursorFactory();
    public static final AlbumArtistsItemInfo __INSTANCE;
    @V9.c_2
    public static final IdGetter __ID_GETTER = new IdGetter();
    public static final m_2<AlbumArtistsItem> name;

    public static final m_2<AlbumArtistsItem> originalTitle;

    public static final m_2<AlbumArtistsItem> objId;

    public static final m_2<AlbumArtistsItem> id;

    public static final m_2<AlbumArtistsItem> fileName;

    public static final m_2<AlbumArtistsItem> path;

    public static final m_2<AlbumArtistsItem> size;

    public static final m_2<AlbumArtistsItem> type;

    public static final m_2<AlbumArtistsItem> status;

    public static final m_2<AlbumArtistsItem> album;

    public static final m_2<AlbumArtistsItem> collectionType;

    public static final m_2<AlbumArtistsItem> displayOrder;

    public static final m_2<AlbumArtistsItem> albumId;

    public static final m_2<AlbumArtistsItem> albumArtist;

    public static final m_2<AlbumArtistsItem> seasonName;

    public static final m_2<AlbumArtistsItem> serverId;

    public static final m_2<AlbumArtistsItem> etag;

    public static final m_2<AlbumArtistsItem> container;

    public static final m_2<AlbumArtistsItem> sortName;

    public static final m_2<AlbumArtistsItem> forcedSortName;

    public static final m_2<AlbumArtistsItem> bitrate;

    public static final m_2<AlbumArtistsItem> productionYear;

    public static final m_2<AlbumArtistsItem> partCount;

    public static final m_2<AlbumArtistsItem> seriesCount;

    public static final m_2<AlbumArtistsItem> albumCount;

    public static final m_2<AlbumArtistsItem> songCount;

    public static final m_2<AlbumArtistsItem> namespace;

    static {
        // Long.TYPE is primitive long, so objId can never be null. size, by contrast, uses
        // Long.class and may be absent.
        Class cls = Long.TYPE;
        AlbumArtistsItemInfo albumArtistsItemInfo = new AlbumArtistsItemInfo();
        // The instance is assigned first because every property below is built with it.
        __INSTANCE = albumArtistsItemInfo;
        // The second argument is the property's index in __ALL_PROPERTIES, and the third is always
        // that index plus one. For example, name is 1 and 2, and namespace is 26 and 27. Only
        // objId takes the extra true argument and a column name, and it alone becomes
        // __ID_PROPERTY.
        objId = new m_2<>(albumArtistsItemInfo, 0, 1, cls, "objId", true, "objId");
        name = new m_2<>(albumArtistsItemInfo, 1, 2, String.class, "name");
        originalTitle = new m_2<>(albumArtistsItemInfo, 2, 3, String.class, "originalTitle");
        serverId = new m_2<>(albumArtistsItemInfo, 3, 4, String.class, "serverId");
        id = new m_2<>(albumArtistsItemInfo, 4, 5, String.class, "id");
        etag = new m_2<>(albumArtistsItemInfo, 5, 6, String.class, "etag");
        container = new m_2<>(albumArtistsItemInfo, 6, 7, String.class, "container");
        sortName = new m_2<>(albumArtistsItemInfo, 7, 8, String.class, "sortName");
        forcedSortName = new m_2<>(albumArtistsItemInfo, 8, 9, String.class, "forcedSortName");
        path = new m_2<>(albumArtistsItemInfo, 9, 10, String.class, "path");
        size = new m_2<>(albumArtistsItemInfo, 10, 11, Long.class, "size");
        fileName = new m_2<>(albumArtistsItemInfo, 11, 12, String.class, "fileName");
        bitrate = new m_2<>(albumArtistsItemInfo, 12, 13, Integer.class, "bitrate");
        productionYear = new m_2<>(albumArtistsItemInfo, 13, 14, Integer.class, "productionYear");
        type = new m_2<>(albumArtistsItemInfo, 14, 15, String.class, "type");
        status = new m_2<>(albumArtistsItemInfo, 15, 16, String.class, "status");
        album = new m_2<>(albumArtistsItemInfo, 16, 17, String.class, "album");
        collectionType = new m_2<>(albumArtistsItemInfo, 17, 18, String.class, "collectionType");
        displayOrder = new m_2<>(albumArtistsItemInfo, 18, 19, String.class, "displayOrder");
        albumId = new m_2<>(albumArtistsItemInfo, 19, 20, String.class, "albumId");
        albumArtist = new m_2<>(albumArtistsItemInfo, 20, 21, String.class, "albumArtist");
        seasonName = new m_2<>(albumArtistsItemInfo, 21, 22, String.class, "seasonName");
        partCount = new m_2<>(albumArtistsItemInfo, 22, 23, Integer.class, "partCount");
        seriesCount = new m_2<>(albumArtistsItemInfo, 23, 24, Integer.class, "seriesCount");
        albumCount = new m_2<>(albumArtistsItemInfo, 24, 25, Integer.class, "albumCount");
        songCount = new m_2<>(albumArtistsItemInfo, 25, 26, Integer.class, "songCount");
        namespace = new m_2<>(albumArtistsItemInfo, 26, 27, String.class, "namespace");
        m_2<AlbumArtistsItem> entityProperty = objId;
        __ID_PROPERTY = entityProperty;
        // The order must match each property's second constructor argument, from objId at 0 to
        // namespace at 26.
        __ALL_PROPERTIES = new m_2[]{entityProperty, name, originalTitle, serverId, id, etag, container, sortName, forcedSortName, path, size, fileName, bitrate, productionYear, type, status, album, collectionType, displayOrder, albumId, albumArtist, seasonName, partCount, seriesCount, albumCount, songCount, namespace};
    }

    @Override
    public Y9.b_2<AlbumArtistsItem> A0() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Y9.d_2<AlbumArtistsItem> D1() {
        return __ID_GETTER;
    }

    @Override
    public m_2<AlbumArtistsItem> L1() {
        return __ID_PROPERTY;
    }

    /**
     * Must equal __ENTITY_ID; both are 12.
     */
    @Override
    public int V0() {
        return 12;
    }

    /**
     * Z2 and t2 repeat the literal in __DB_NAME and __ENTITY_NAME. All four must change together.
     */
    @Override
    public String Z2() {
        return "AlbumArtistsItem";
    }

    @Override
    public m_2<AlbumArtistsItem>[] n0() {
        return __ALL_PROPERTIES;
    }

    @Override
    public String t2() {
        return "AlbumArtistsItem";
    }

    @Override
    public Class<AlbumArtistsItem> q0() {
        return __ENTITY_CLASS;
    }

    /**
     * Reads objId directly, the same field declared as __ID_PROPERTY.
     */
    @V9.c_2
    public static final class IdGetter implements Y9.d_2<AlbumArtistsItem> {
        @Override
        public long a(AlbumArtistsItem albumArtistsItem) {
            return albumArtistsItem.objId;
        }
    }
}

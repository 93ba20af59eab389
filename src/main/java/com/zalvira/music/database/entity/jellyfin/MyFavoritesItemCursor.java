/*
 * Persists MyFavoritesItem objects through an ObjectBox native cursor. put reads each stored field
 * and pairs it with the property id cached in the static fields, using 0 when the field is null.
 * It pushes these pairs through six collect calls in a fixed sequence. The first call begins a
 * record, and the last ends it and returns the stored id. That id is written to objId so the next
 * put of the same object updates it. The Factory supplies this cursor to the store per
 * transaction.
 */
package com.zalvira.music.database.entity.jellyfin;

import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * Cursor implementation for {@link MyFavoritesItem}.
 */
@SuppressWarnings("unused")
public final class MyFavoritesItemCursor extends Cursor<MyFavoritesItem> {
    /**
     * Obtained from MyFavoritesItemEntityInfo; getId hands the item to it instead of inspecting
     * fields here.
     */
    public static final MyFavoritesItemEntityInfo.MyFavoritesItemIdGetter idGetter = MyFavoritesItemEntityInfo.idGetter;

    /**
     * Resolved once at class load from the entity info; these ids tag each value put sends to the
     * native side.
     */
    public static final int nameId = MyFavoritesItemEntityInfo.nameProperty.id;
    public static final int originalTitleId = MyFavoritesItemEntityInfo.originalTitleProperty.id;
    public static final int serverIdId = MyFavoritesItemEntityInfo.serverIdProperty.id;
    public static final int idId = MyFavoritesItemEntityInfo.idProperty.id;
    public static final int etagId = MyFavoritesItemEntityInfo.etagProperty.id;
    public static final int containerId = MyFavoritesItemEntityInfo.containerProperty.id;
    public static final int sortNameId = MyFavoritesItemEntityInfo.sortNameProperty.id;
    public static final int forcedSortNameId = MyFavoritesItemEntityInfo.forcedSortNameProperty.id;
    public static final int pathId = MyFavoritesItemEntityInfo.pathProperty.id;
    public static final int sizeId = MyFavoritesItemEntityInfo.sizeProperty.id;
    public static final int fileNameId = MyFavoritesItemEntityInfo.fileNameProperty.id;
    public static final int bitrateId = MyFavoritesItemEntityInfo.bitrateProperty.id;
    public static final int productionYearId = MyFavoritesItemEntityInfo.productionYearProperty.id;
    public static final int typeId = MyFavoritesItemEntityInfo.typeProperty.id;
    public static final int statusId = MyFavoritesItemEntityInfo.statusProperty.id;
    public static final int albumId = MyFavoritesItemEntityInfo.albumProperty.id;
    public static final int collectionTypeId = MyFavoritesItemEntityInfo.collectionTypeProperty.id;
    public static final int displayOrderId = MyFavoritesItemEntityInfo.displayOrderProperty.id;
    public static final int albumIdId = MyFavoritesItemEntityInfo.albumIdProperty.id;
    public static final int albumArtistId = MyFavoritesItemEntityInfo.albumArtistProperty.id;
    public static final int seasonNameId = MyFavoritesItemEntityInfo.seasonNameProperty.id;
    public static final int partCountId = MyFavoritesItemEntityInfo.partCountProperty.id;
    public static final int seriesCountId = MyFavoritesItemEntityInfo.seriesCountProperty.id;
    public static final int albumCountId = MyFavoritesItemEntityInfo.albumCountProperty.id;
    public static final int songCountId = MyFavoritesItemEntityInfo.songCountProperty.id;
    public static final int namespaceId = MyFavoritesItemEntityInfo.namespaceProperty.id;

    /**
     * Gives back the key the shared id getter extracts from the item.
     */
    @Override
    public long getId(MyFavoritesItem entity) {
        return idGetter.getId(entity);
    }

    /**
     * Attaches to a native cursor handle already open in tx; put routes every collect call through
     * it.
     */
    public MyFavoritesItemCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MyFavoritesItemEntityInfo.ENTITY_INFO, boxStore);
    }

    // Put flags: 1 on the first collect call, 2 on the final one, 0 in between
    @Override
    public long put(MyFavoritesItem entity) {
        String name = entity.name;
        // When a field is null its id becomes 0, so the matching collect slot is skipped and no
        // value is stored for it.
        int __id4 = name != null ? nameId : 0;
        String originalTitle = entity.originalTitle;
        int __id5 = originalTitle != null ? originalTitleId : 0;
        String serverId = entity.serverId;
        int __id6 = serverId != null ? serverIdId : 0;
        String id = entity.id;
        int __id7 = id != null ? idId : 0;
        // Starts the record with flag 1 and four strings; the key is left at 0 because it is given
        // only on the final call.
        collect400000(cursor, 0, 1, __id4, name, __id5, originalTitle, __id6, serverId, __id7, id);
        String etag = entity.etag;
        int __id8 = etag != null ? etagId : 0;
        String container = entity.container;
        int __id9 = container != null ? containerId : 0;
        String sortName = entity.sortName;
        int __id10 = sortName != null ? sortNameId : 0;
        String forcedSortName = entity.forcedSortName;
        int __id11 = forcedSortName != null ? forcedSortNameId : 0;
        // These flag-0 calls append four strings each to the open record; only the last call in
        // put may finish it.
        collect400000(cursor, 0, 0, __id8, etag, __id9, container,
                __id10, sortName, __id11, forcedSortName);
        String path = entity.path;
        int __id12 = path != null ? pathId : 0;
        String fileName = entity.fileName;
        int __id13 = fileName != null ? fileNameId : 0;
        String type = entity.type;
        int __id14 = type != null ? typeId : 0;
        String status = entity.status;
        int __id15 = status != null ? statusId : 0;
        collect400000(cursor, 0, 0, __id12, path, __id13, fileName,
                __id14, type, __id15, status);
        String album = entity.album;
        int __id16 = album != null ? albumId : 0;
        String collectionType = entity.collectionType;
        int __id17 = collectionType != null ? collectionTypeId : 0;
        String displayOrder = entity.displayOrder;
        int __id18 = displayOrder != null ? displayOrderId : 0;
        // Named albumId1 so it is not confused with the static albumId property id declared above.
        String albumId1 = entity.albumId;
        int __id19 = albumId1 != null ? albumIdId : 0;
        collect400000(cursor, 0, 0, __id16, album, __id17, collectionType,
                __id18, displayOrder, __id19, albumId1);
        String albumArtist = entity.albumArtist;
        int __id20 = albumArtist != null ? albumArtistId : 0;
        String seasonName = entity.seasonName;
        int __id21 = seasonName != null ? seasonNameId : 0;
        // namespace goes as the third string of the mixed call below, under id __id1, and is
        // skipped when null.
        String namespace = entity.namespace;
        int __id1 = namespace != null ? namespaceId : 0;
        Long size = entity.size;
        int __id23 = size != null ? sizeId : 0;
        Integer bitrate = entity.bitrate;
        int __id24 = bitrate != null ? bitrateId : 0;
        Integer productionYear = entity.productionYear;
        int __id25 = productionYear != null ? productionYearId : 0;
        Integer partCount = entity.partCount;
        int __id26 = partCount != null ? partCountId : 0;
        Integer seriesCount = entity.seriesCount;
        int __id27 = seriesCount != null ? seriesCountId : 0;
        Integer albumCount = entity.albumCount;
        int __id28 = albumCount != null ? albumCountId : 0;
        // Argument order: three strings, a byte-array slot left empty with 0 and null, size,
        // bitrate and productionYear as the three longs, partCount, seriesCount and albumCount as
        // the three ints, and zeroed float and double slots at the end. A wrapper is unboxed only
        // if its id is non-zero, so nulls do not throw; for instance, a null partCount goes out as
        // id 0, value 0.
        collect313311(cursor, 0, 0, __id20, albumArtist, __id21, seasonName,
                __id1, namespace, 0, null, __id23, __id23 != 0 ? size : 0,
                __id24, __id24 != 0 ? bitrate : 0, __id25, __id25 != 0 ? productionYear : 0,
                __id26, __id26 != 0 ? partCount : 0,
                __id27, __id27 != 0 ? seriesCount : 0,
                __id28, __id28 != 0 ? albumCount : 0,
                0, 0, 0, 0);
        // All three int slots above are used, so songCount is sent as the first long of the
        // closing call; the remaining long slots there are left at 0.
        Integer songCount = entity.songCount;
        int __id29 = songCount != null ? songCountId : 0;
        // Flag 2 ends the record with entity.objId as its key: 0 makes the store assign a fresh
        // id, and a non-zero key overwrites that record. The result is stored back, so an item
        // saved with objId 0 that receives, say, 3 updates record 3 the next time it is put.
        return entity.objId = collect004000(cursor, entity.objId, 2, __id29, __id29 != 0 ? songCount : 0, 0, 0, 0, 0, 0, 0);
    }

    /**
     * The store uses createCursor to obtain a MyFavoritesItemCursor tied to a transaction and
     * native handle.
     */
    @Internal
    public static final class Factory implements CursorFactory<MyFavoritesItem> {
        @Override
        public Cursor<MyFavoritesItem> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MyFavoritesItemCursor(tx, cursor, boxStore);
        }
    }
}

/*
 * Stores ArtistsItem objects through an ObjectBox native cursor. put reads each persisted field
 * and pairs it with its property id from the static fields, or with 0 when the field is null. It
 * streams these pairs through six collect calls, which must run in this fixed order. The first
 * call opens the record and the last completes it and returns the id it was stored under. put
 * writes that id back into objId, so putting the same object again updates it instead of
 * inserting. The Factory lets the store build this cursor for a transaction and native handle.
 */
package com.zalvira.music.database.entity.jellyfin;

import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * Cursor implementation for {@link ArtistsItem}.
 */
@SuppressWarnings("unused")
public final class ArtistsItemCursor extends Cursor<ArtistsItem> {
    /**
     * Taken from the entity info; getId delegates to it instead of reading the item's fields
     * itself.
     */
    public static final ArtistsItemEntityInfo.ArtistsItemIdGetter idGetter = ArtistsItemEntityInfo.idGetter;

    /**
     * Property ids are resolved once, when the class loads, from the entity info; put passes them
     * as the slot ids of each collect call.
     */
    public static final int nameId = ArtistsItemEntityInfo.nameProperty.id;
    public static final int originalTitleId = ArtistsItemEntityInfo.originalTitleProperty.id;
    public static final int serverIdId = ArtistsItemEntityInfo.serverIdProperty.id;
    public static final int idId = ArtistsItemEntityInfo.idProperty.id;
    public static final int etagId = ArtistsItemEntityInfo.etagProperty.id;
    public static final int containerId = ArtistsItemEntityInfo.containerProperty.id;
    public static final int sortNameId = ArtistsItemEntityInfo.sortNameProperty.id;
    public static final int forcedSortNameId = ArtistsItemEntityInfo.forcedSortNameProperty.id;
    public static final int pathId = ArtistsItemEntityInfo.pathProperty.id;
    public static final int sizeId = ArtistsItemEntityInfo.sizeProperty.id;
    public static final int fileNameId = ArtistsItemEntityInfo.fileNameProperty.id;
    public static final int bitrateId = ArtistsItemEntityInfo.bitrateProperty.id;
    public static final int productionYearId = ArtistsItemEntityInfo.productionYearProperty.id;
    public static final int typeId = ArtistsItemEntityInfo.typeProperty.id;
    public static final int statusId = ArtistsItemEntityInfo.statusProperty.id;
    public static final int albumId = ArtistsItemEntityInfo.albumProperty.id;
    public static final int collectionTypeId = ArtistsItemEntityInfo.collectionTypeProperty.id;
    public static final int displayOrderId = ArtistsItemEntityInfo.displayOrderProperty.id;
    public static final int albumIdId = ArtistsItemEntityInfo.albumIdProperty.id;
    public static final int albumArtistId = ArtistsItemEntityInfo.albumArtistProperty.id;
    public static final int seasonNameId = ArtistsItemEntityInfo.seasonNameProperty.id;
    public static final int partCountId = ArtistsItemEntityInfo.partCountProperty.id;
    public static final int seriesCountId = ArtistsItemEntityInfo.seriesCountProperty.id;
    public static final int albumCountId = ArtistsItemEntityInfo.albumCountProperty.id;
    public static final int songCountId = ArtistsItemEntityInfo.songCountProperty.id;
    public static final int namespaceId = ArtistsItemEntityInfo.namespaceProperty.id;

    /**
     * Returns whatever key the shared id getter reports for the item.
     */
    @Override
    public long getId(ArtistsItem entity) {
        return idGetter.getId(entity);
    }

    /**
     * Binds this object to an already open native cursor handle within tx; every collect call in
     * put writes through that handle.
     */
    public ArtistsItemCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ArtistsItemEntityInfo.ENTITY_INFO, boxStore);
    }

    // Put flags: 1 on the first collect call, 2 on the final one, 0 in between
    @Override
    public long put(ArtistsItem entity) {
        String name = entity.name;
        // A null field gets id 0, and a zero id makes the collect call skip that slot, so a null
        // is never stored as a value.
        int __id4 = name != null ? nameId : 0;
        String originalTitle = entity.originalTitle;
        int __id5 = originalTitle != null ? originalTitleId : 0;
        String serverId = entity.serverId;
        int __id6 = serverId != null ? serverIdId : 0;
        String id = entity.id;
        int __id7 = id != null ? idId : 0;
        // First four-string batch: flag 1 starts a new record, and the key argument stays 0
        // because the real key is only supplied on the closing call.
        collect400000(cursor, 0, 1, __id4, name, __id5, originalTitle, __id6, serverId, __id7, id);
        String etag = entity.etag;
        int __id8 = etag != null ? etagId : 0;
        String container = entity.container;
        int __id9 = container != null ? containerId : 0;
        String sortName = entity.sortName;
        int __id10 = sortName != null ? sortNameId : 0;
        String forcedSortName = entity.forcedSortName;
        int __id11 = forcedSortName != null ? forcedSortNameId : 0;
        // Middle batches use flag 0, adding four more strings each to the record opened above
        // without finishing it.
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
        // The local is called albumId1, which keeps it distinct from the static albumId property
        // id used just above.
        String albumId1 = entity.albumId;
        int __id19 = albumId1 != null ? albumIdId : 0;
        collect400000(cursor, 0, 0, __id16, album, __id17, collectionType,
                __id18, displayOrder, __id19, albumId1);
        String albumArtist = entity.albumArtist;
        int __id20 = albumArtist != null ? albumArtistId : 0;
        String seasonName = entity.seasonName;
        int __id21 = seasonName != null ? seasonNameId : 0;
        // namespace joins the last two strings in the mixed batch below; like the others, it gets
        // id 0 when null.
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
        // Mixed batch with slots in this order: three strings, an unused byte-array slot (0,
        // null), size, bitrate and productionYear in the three long slots, partCount, seriesCount
        // and albumCount in the three int slots, then zeros for the unused float and double slots.
        // Each wrapper is unboxed only when its id is non-zero, so a null never throws; for
        // example, a null bitrate sends id 0 with value 0.
        collect313311(cursor, 0, 0, __id20, albumArtist, __id21, seasonName,
                __id1, namespace, 0, null, __id23, __id23 != 0 ? size : 0,
                __id24, __id24 != 0 ? bitrate : 0, __id25, __id25 != 0 ? productionYear : 0,
                __id26, __id26 != 0 ? partCount : 0,
                __id27, __id27 != 0 ? seriesCount : 0,
                __id28, __id28 != 0 ? albumCount : 0,
                0, 0, 0, 0);
        // The int slots of the mixed batch are already full, so songCount goes in the closing
        // call's first long slot; its other three long slots are unused.
        Integer songCount = entity.songCount;
        int __id29 = songCount != null ? songCountId : 0;
        // Flag 2 completes the record, keyed by entity.objId: 0 asks the store for a new id, and a
        // non-zero key overwrites that record. For example, a fresh item with objId 0 might return
        // 7, which is stored in objId, so the next put updates record 7.
        return entity.objId = collect004000(cursor, entity.objId, 2, __id29, __id29 != 0 ? songCount : 0, 0, 0, 0, 0, 0, 0);
    }

    /**
     * The store calls createCursor to get a new ArtistsItemCursor bound to the given transaction
     * and native handle.
     */
    @Internal
    public static final class Factory implements CursorFactory<ArtistsItem> {
        @Override
        public Cursor<ArtistsItem> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ArtistsItemCursor(tx, cursor, boxStore);
        }
    }
}

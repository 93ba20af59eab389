/*
 * Writes GenresItem objects into the ObjectBox store. put gathers every persisted field with its
 * property id from the static fields, or 0 for a null field. It sends them in a fixed order of six
 * collect calls: the first starts the record, the middle ones add values, and the last finishes it
 * and yields its id. That id becomes the item's objId, so a repeated put overwrites the same
 * record. The nested Factory is how the store obtains this cursor for a transaction.
 */
package com.zalvira.music.database.entity.jellyfin;

import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * Cursor implementation for {@link GenresItem}.
 */
@SuppressWarnings("unused")
public final class GenresItemCursor extends Cursor<GenresItem> {
    /**
     * Comes from GenresItemEntityInfo; getId goes through it rather than reading fields of the
     * item directly.
     */
    public static final GenresItemEntityInfo.GenresItemIdGetter idGetter = GenresItemEntityInfo.idGetter;

    /**
     * Each constant is a property id fetched once from the entity info at class load; put uses
     * them to label the values it sends.
     */
    public static final int nameId = GenresItemEntityInfo.nameProperty.id;
    public static final int originalTitleId = GenresItemEntityInfo.originalTitleProperty.id;
    public static final int serverIdId = GenresItemEntityInfo.serverIdProperty.id;
    public static final int idId = GenresItemEntityInfo.idProperty.id;
    public static final int etagId = GenresItemEntityInfo.etagProperty.id;
    public static final int containerId = GenresItemEntityInfo.containerProperty.id;
    public static final int sortNameId = GenresItemEntityInfo.sortNameProperty.id;
    public static final int forcedSortNameId = GenresItemEntityInfo.forcedSortNameProperty.id;
    public static final int pathId = GenresItemEntityInfo.pathProperty.id;
    public static final int sizeId = GenresItemEntityInfo.sizeProperty.id;
    public static final int fileNameId = GenresItemEntityInfo.fileNameProperty.id;
    public static final int bitrateId = GenresItemEntityInfo.bitrateProperty.id;
    public static final int productionYearId = GenresItemEntityInfo.productionYearProperty.id;
    public static final int typeId = GenresItemEntityInfo.typeProperty.id;
    public static final int statusId = GenresItemEntityInfo.statusProperty.id;
    public static final int albumId = GenresItemEntityInfo.albumProperty.id;
    public static final int collectionTypeId = GenresItemEntityInfo.collectionTypeProperty.id;
    public static final int displayOrderId = GenresItemEntityInfo.displayOrderProperty.id;
    public static final int albumIdId = GenresItemEntityInfo.albumIdProperty.id;
    public static final int albumArtistId = GenresItemEntityInfo.albumArtistProperty.id;
    public static final int seasonNameId = GenresItemEntityInfo.seasonNameProperty.id;
    public static final int partCountId = GenresItemEntityInfo.partCountProperty.id;
    public static final int seriesCountId = GenresItemEntityInfo.seriesCountProperty.id;
    public static final int albumCountId = GenresItemEntityInfo.albumCountProperty.id;
    public static final int songCountId = GenresItemEntityInfo.songCountProperty.id;
    public static final int namespaceId = GenresItemEntityInfo.namespaceProperty.id;

    /**
     * Answers with the key the shared id getter reads from the given item.
     */
    @Override
    public long getId(GenresItem entity) {
        return idGetter.getId(entity);
    }

    /**
     * Wraps an open native cursor handle inside tx, using GenresItemEntityInfo's metadata; the
     * collect calls in put all go through this handle.
     */
    public GenresItemCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, GenresItemEntityInfo.ENTITY_INFO, boxStore);
    }

    // Put flags: 1 on the first collect call, 2 on the final one, 0 in between
    @Override
    public long put(GenresItem entity) {
        String name = entity.name;
        // Null fields are given id 0, which tells the collect call to ignore that slot, so nothing
        // is stored for them.
        int __id4 = name != null ? nameId : 0;
        String originalTitle = entity.originalTitle;
        int __id5 = originalTitle != null ? originalTitleId : 0;
        String serverId = entity.serverId;
        int __id6 = serverId != null ? serverIdId : 0;
        String id = entity.id;
        int __id7 = id != null ? idId : 0;
        // Opening batch of four strings, flag 1; the key passed is 0 because the object's key is
        // only supplied when the record is finished.
        collect400000(cursor, 0, 1, __id4, name, __id5, originalTitle, __id6, serverId, __id7, id);
        String etag = entity.etag;
        int __id8 = etag != null ? etagId : 0;
        String container = entity.container;
        int __id9 = container != null ? containerId : 0;
        String sortName = entity.sortName;
        int __id10 = sortName != null ? sortNameId : 0;
        String forcedSortName = entity.forcedSortName;
        int __id11 = forcedSortName != null ? forcedSortNameId : 0;
        // Flag 0 continues the open record with four more strings, without starting or ending it.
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
        // The local is named albumId1 so it stays separate from the static albumId property id
        // constant.
        String albumId1 = entity.albumId;
        int __id19 = albumId1 != null ? albumIdId : 0;
        collect400000(cursor, 0, 0, __id16, album, __id17, collectionType,
                __id18, displayOrder, __id19, albumId1);
        String albumArtist = entity.albumArtist;
        int __id20 = albumArtist != null ? albumArtistId : 0;
        String seasonName = entity.seasonName;
        int __id21 = seasonName != null ? seasonNameId : 0;
        // namespace, stored via id __id1, is sent as the third string of the mixed batch below; a
        // null namespace is skipped like any other null.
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
        // This call takes three strings, one byte array (passed as 0, null and so unused), three
        // longs (size, bitrate, productionYear), three ints (partCount, seriesCount, albumCount),
        // then a float and a double, both zero. Each value is unboxed only when its id is
        // non-zero, which avoids a NullPointerException; a null productionYear, for example,
        // becomes id 0, value 0.
        collect313311(cursor, 0, 0, __id20, albumArtist, __id21, seasonName,
                __id1, namespace, 0, null, __id23, __id23 != 0 ? size : 0,
                __id24, __id24 != 0 ? bitrate : 0, __id25, __id25 != 0 ? productionYear : 0,
                __id26, __id26 != 0 ? partCount : 0,
                __id27, __id27 != 0 ? seriesCount : 0,
                __id28, __id28 != 0 ? albumCount : 0,
                0, 0, 0, 0);
        // songCount does not fit into the full int slots above, so it goes in the first long slot
        // of the final call, leaving that call's other three slots unused.
        Integer songCount = entity.songCount;
        int __id29 = songCount != null ? songCountId : 0;
        // Flag 2 closes the record under key entity.objId, where 0 means a new id is assigned and
        // any other value replaces that record. The id returned is stored on the item: objId 0
        // might become, say, 12, after which a second put updates 12.
        return entity.objId = collect004000(cursor, entity.objId, 2, __id29, __id29 != 0 ? songCount : 0, 0, 0, 0, 0, 0, 0);
    }

    /**
     * Used by the store to create a GenresItemCursor for a given transaction and native cursor
     * handle.
     */
    @Internal
    public static final class Factory implements CursorFactory<GenresItem> {
        @Override
        public Cursor<GenresItem> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new GenresItemCursor(tx, cursor, boxStore);
        }
    }
}

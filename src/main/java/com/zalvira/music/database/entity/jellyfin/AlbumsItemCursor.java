/*
 * Serialises AlbumsItem objects for ObjectBox. put turns each of the 26 fields into an id-value
 * pair, using 0 as the id for a null field. It streams the pairs through six native collect calls:
 * four carrying four strings each, one carrying three strings and six numbers, and a last one
 * carrying songCount. Flag 1 on the first call opens the record and flag 2 on the last closes it;
 * the last call also receives objId and returns the stored id. The nested factory creates cursors
 * on request.
 */
package com.zalvira.music.database.entity.jellyfin;

import io.objectbox.annotation.apihint.Internal;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class AlbumsItemCursor extends Cursor<AlbumsItem> {
    /**
     * getId reads objId through this id getter from AlbumsItemInfo.
     */
    public final static AlbumsItemInfo.IdGetter entityInfo = AlbumsItemInfo.__ID_GETTER;

    /**
     * Ids are copied from the AlbumsItemInfo properties when the class loads, so each put reads
     * plain ints.
     */
    public final static int namePropId = AlbumsItemInfo.name.id;
    public final static int originalTitlePropId = AlbumsItemInfo.originalTitle.id;
    public final static int serverIdPropId = AlbumsItemInfo.serverId.id;

    public final static int idPropId = AlbumsItemInfo.id.id;
    public final static int etagPropId = AlbumsItemInfo.etag.id;
    public final static int containerPropId   = AlbumsItemInfo.container.id;
    public final static int sortNamePropId   = AlbumsItemInfo.sortName.id;
    public final static int forcedSortNamePropId   = AlbumsItemInfo.forcedSortName.id;

    public final static int pathPropId = AlbumsItemInfo.path.id;
    public final static int sizePropId   = AlbumsItemInfo.size.id;
    public final static int fileNamePropId = AlbumsItemInfo.fileName.id;
    public final static int bitratePropId = AlbumsItemInfo.bitrate.id;


    public final static int productionYearPropId = AlbumsItemInfo.productionYear.id;
    public final static int typePropId = AlbumsItemInfo.type.id;
    public final static int statusPropId = AlbumsItemInfo.status.id;

    public final static int albumPropId = AlbumsItemInfo.album.id;
    public final static int collectionTypePropId = AlbumsItemInfo.collectionType.id;
    public final static int displayOrderPropId = AlbumsItemInfo.displayOrder.id;

    public final static int albumIdPropId = AlbumsItemInfo.albumId.id;
    public final static int albumArtistPropId = AlbumsItemInfo.albumArtist.id;
    public final static int seasonNamePropId = AlbumsItemInfo.seasonName.id;


    public final static int partCountPropId   = AlbumsItemInfo.partCount.id;
    public final static int seriesCountPropId   = AlbumsItemInfo.seriesCount.id;
    public final static int albumCountPropId   = AlbumsItemInfo.albumCount.id;
    public final static int songCountPropId   = AlbumsItemInfo.songCount.id;
    public final static int namespacePropId = AlbumsItemInfo.namespace.id;


    /**
     * Hands the transaction, the native handle and the AlbumsItemInfo instance to the ObjectBox
     * base cursor.
     */
    public AlbumsItemCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, AlbumsItemInfo.__INSTANCE, boxStore);
    }

    @Override
    public long getId(AlbumsItem entity) {
        return entityInfo.getId(entity);
    }

    @Override
    public long put(AlbumsItem entity) {
        String name = entity.name;
        // Zero marks a skipped slot: for a null name __id1 is 0, while a set name keeps
        // namePropId.
        int __id1 = name != null ? namePropId : 0;
        String originalTitle = entity.originalTitle;
        int __id2 = originalTitle != null ? originalTitlePropId : 0;
        String serverId = entity.serverId;
        int __id3 = serverId != null ? serverIdPropId : 0;
        String id = entity.id;
        int __id4 = id != null ? idPropId : 0;
        // Only this first call uses flag 1. Key 0 goes here because objId is sent with the last
        // call.
        collect400000(this.cursor, 0, 1,
                __id1, name,
                __id2, originalTitle,
                __id3, serverId,
                __id4, id);

        String etag = entity.etag;
        int __id5 = etag != null ? etagPropId : 0;
        String container = entity.container;
        int __id6 = container != null ? containerPropId : 0;
        String sortName = entity.sortName;
        int __id7 = sortName != null ? sortNamePropId : 0;
        String forcedSortName = entity.forcedSortName;
        int __id8 = forcedSortName != null ? forcedSortNamePropId : 0;
        // Later calls pass flag 0 and add to the record opened above.
        collect400000(this.cursor, 0, 0,
                __id5, etag,
                __id6, container,
                __id7, sortName,
                __id8, forcedSortName);


        String path = entity.path;
        int __id9 = path != null ? pathPropId : 0;
        String fileName = entity.fileName;
        int __id10 = fileName != null ? fileNamePropId : 0;
        String type = entity.type;
        int __id11 = type != null ? typePropId : 0;
        String status = entity.status;
        int __id12 = status != null ? statusPropId : 0;
        collect400000(this.cursor, 0, 0,
                __id9, path,
                __id10, fileName,
                __id11, type,
                __id12, status);

        String album = entity.album;
        int __id13 = album != null ? albumPropId : 0;
        String collectionType = entity.collectionType;
        int __id14 = collectionType != null ? collectionTypePropId : 0;
        String displayOrder = entity.displayOrder;
        int __id15 = displayOrder != null ? displayOrderPropId : 0;
        String albumId = entity.albumId;
        int __id16 = albumId != null ? albumIdPropId : 0;
        collect400000(this.cursor, 0, 0,
                __id13, album,
                __id14, collectionType,
                __id15, displayOrder,
                __id16, albumId);

        String albumArtist = entity.albumArtist;
        int __id17 = albumArtist != null ? albumArtistPropId : 0;
        String seasonName = entity.seasonName;
        int __id18 = seasonName != null ? seasonNamePropId : 0;
        String namespace = entity.namespace;
        int __id19 = namespace != null ? namespacePropId : 0;

        // Long and Integer fields may be null, so their ids are zeroed the same way as the
        // strings.
        Long size = entity.size;
        int __id20 = size != null ? sizePropId : 0;
        Integer bitrate = entity.bitrate;
        int __id21 = bitrate != null ? bitratePropId : 0;
        Integer productionYear = entity.productionYear;
        int __id22 = productionYear != null ? productionYearPropId : 0;

        Integer partCount = entity.partCount;
        int __id23 = partCount != null ? partCountPropId : 0;
        Integer seriesCount = entity.seriesCount;
        int __id24 = seriesCount != null ? seriesCountPropId : 0;

        Integer albumCount = entity.albumCount;
        int __id25 = albumCount != null ? albumCountPropId : 0;

        // The null slot after namespace is an unused byte-array slot. size, bitrate and
        // productionYear fill the three long slots, and the three counts fill the int slots. The
        // guard on each id picks a literal 0 for null, because unboxing a null Long or Integer
        // throws NullPointerException; for example, a null bitrate gives __id21 as 0 and a value
        // of 0.
        collect313311(this.cursor, 0, 0,

                __id17, albumArtist,
                __id18, seasonName,
                __id19, namespace,
                0, null,

                __id20, __id20 != 0 ? size : 0,
                __id21, __id21 != 0 ? bitrate : 0,
                __id22, __id22 != 0 ? productionYear : 0,
                __id23, __id23 != 0 ? partCount : 0,
                __id24, __id24 != 0 ? seriesCount : 0,
                __id25, __id25 != 0 ? albumCount : 0,

                0, 0.0F,
                0, 0.0);

        Integer songCount = entity.songCount;
        int __id26 = songCount != null ? songCountPropId : 0;
        // The closing call passes flag 2 and objId. When objId is 0, ObjectBox assigns one, and
        // the result is stored back on the entity before it is returned.
        entity.objId = collect004000(this.cursor, entity.objId, 2,
                __id26, __id26 != 0 ? songCount : 0,
                0, 0,
                0, 0,
                0, 0);

        return entity.objId;
    }

    /**
     * A factory that builds an AlbumsItemCursor for a transaction and native handle.
     */
    @Internal
    public static final class AlbumsItemCursorFactory implements CursorFactory<AlbumsItem> {
        @Override
        public Cursor<AlbumsItem> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new AlbumsItemCursor(tx, cursor, boxStore);
        }
    }
}

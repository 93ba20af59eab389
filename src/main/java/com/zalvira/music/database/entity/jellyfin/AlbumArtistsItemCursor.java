/*
 * Writes AlbumArtistsItem objects into ObjectBox. put reads each of the 26 value fields and pairs
 * it with its cached property id, or with 0 when the field is null. It passes these pairs in six
 * native collect calls: four calls of four strings each, one of three strings plus six numbers,
 * and a last call for songCount. The first call carries flag 1 and the last carries flag 2; the
 * last also takes objId and returns the stored id. The nested factory builds the cursor for a
 * transaction and native handle.
 */
package com.zalvira.music.database.entity.jellyfin;

import io.objectbox.annotation.apihint.Internal;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class AlbumArtistsItemCursor extends Cursor<AlbumArtistsItem> {
    /**
     * Holds AlbumArtistsItemInfo's id getter; getId delegates to it to read objId.
     */
    public final static AlbumArtistsItemInfo.IdGetter entityInfo = AlbumArtistsItemInfo.__ID_GETTER;

    /**
     * Property ids are read once from AlbumArtistsItemInfo when the class loads and are reused on
     * every put.
     */
    public final static int namePropId = AlbumArtistsItemInfo.name.id;
    public final static int originalTitlePropId = AlbumArtistsItemInfo.originalTitle.id;
    public final static int serverIdPropId = AlbumArtistsItemInfo.serverId.id;

    public final static int idPropId = AlbumArtistsItemInfo.id.id;
    public final static int etagPropId = AlbumArtistsItemInfo.etag.id;
    public final static int containerPropId   = AlbumArtistsItemInfo.container.id;
    public final static int sortNamePropId   = AlbumArtistsItemInfo.sortName.id;
    public final static int forcedSortNamePropId   = AlbumArtistsItemInfo.forcedSortName.id;

    public final static int pathPropId = AlbumArtistsItemInfo.path.id;
    public final static int sizePropId   = AlbumArtistsItemInfo.size.id;
    public final static int fileNamePropId = AlbumArtistsItemInfo.fileName.id;
    public final static int bitratePropId = AlbumArtistsItemInfo.bitrate.id;


    public final static int productionYearPropId = AlbumArtistsItemInfo.productionYear.id;
    public final static int typePropId = AlbumArtistsItemInfo.type.id;
    public final static int statusPropId = AlbumArtistsItemInfo.status.id;

    public final static int albumPropId = AlbumArtistsItemInfo.album.id;
    public final static int collectionTypePropId = AlbumArtistsItemInfo.collectionType.id;
    public final static int displayOrderPropId = AlbumArtistsItemInfo.displayOrder.id;

    public final static int albumIdPropId = AlbumArtistsItemInfo.albumId.id;
    public final static int albumArtistPropId = AlbumArtistsItemInfo.albumArtist.id;
    public final static int seasonNamePropId = AlbumArtistsItemInfo.seasonName.id;


    public final static int partCountPropId   = AlbumArtistsItemInfo.partCount.id;
    public final static int seriesCountPropId   = AlbumArtistsItemInfo.seriesCount.id;
    public final static int albumCountPropId   = AlbumArtistsItemInfo.albumCount.id;
    public final static int songCountPropId   = AlbumArtistsItemInfo.songCount.id;
    public final static int namespacePropId = AlbumArtistsItemInfo.namespace.id;


    /**
     * Binds the native cursor handle to the transaction and to the AlbumArtistsItemInfo instance
     * that describes the entity.
     */
    public AlbumArtistsItemCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, AlbumArtistsItemInfo.__INSTANCE, boxStore);
    }

    @Override
    public long getId(AlbumArtistsItem entity) {
        return entityInfo.getId(entity);
    }

    @Override
    public long put(AlbumArtistsItem entity) {
        String name = entity.name;
        // A null field is paired with id 0 instead of its property id, so its slot carries no
        // value. For example, with name "A" and etag null, __id1 is namePropId and __id5 is 0.
        int __id1 = name != null ? namePropId : 0;
        String originalTitle = entity.originalTitle;
        int __id2 = originalTitle != null ? originalTitlePropId : 0;
        String serverId = entity.serverId;
        int __id3 = serverId != null ? serverIdPropId : 0;
        // This is the string id from the server, distinct from the objId key.
        String id = entity.id;
        int __id4 = id != null ? idPropId : 0;
        // Flag 1 opens the put. Key 0 is passed here because only the final call supplies objId.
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
        // Middle calls use flag 0; they only add values to the put opened above.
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

        // albumArtist, seasonName and namespace fill the three string slots of the mixed call
        // below.
        String albumArtist = entity.albumArtist;
        int __id17 = albumArtist != null ? albumArtistPropId : 0;
        String seasonName = entity.seasonName;
        int __id18 = seasonName != null ? seasonNamePropId : 0;
        String namespace = entity.namespace;
        int __id19 = namespace != null ? namespacePropId : 0;

        // size is a Long, so it fills the first long slot without widening.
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

        // This call takes three strings, an unused byte-array slot, then three long slots for
        // size, bitrate and productionYear, and three int slots for the counts. bitrate and
        // productionYear are widened to long. Each value is guarded by its id, so a null boxed
        // number becomes the literal 0 instead of being unboxed, which would throw
        // NullPointerException.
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
        // The final call uses flag 2 and sends songCount in a long slot together with objId.
        // ObjectBox assigns a new id when objId is 0, and the returned id is stored on the entity.
        entity.objId = collect004000(this.cursor, entity.objId, 2,
                __id26, __id26 != 0 ? songCount : 0,
                0, 0,
                0, 0,
                0, 0);

        return entity.objId;
    }

    /**
     * Creates a cursor bound to the given transaction and native cursor handle.
     */
    @Internal
    public static final class AlbumArtistsItemCursorFactory implements CursorFactory<AlbumArtistsItem> {
        @Override
        public Cursor<AlbumArtistsItem> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new AlbumArtistsItemCursor(tx, cursor, boxStore);
        }
    }
}

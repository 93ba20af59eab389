/*
 * Writes a SongsItem into the ObjectBox store through a native cursor handle. put pairs every
 * non-null field with its property id from SongsItemEntityInfo and sends them in seven collect
 * calls. Five calls carry four string slots each and cover all 20 string fields; two more calls
 * with four long slots carry the seven numeric fields. Only the last call passes the object's
 * objId and flag 2. Its result is the stored id, which put writes back into objId and returns.
 * Unlike the playlist cursor, every numeric value here goes into a long slot.
 */
package com.zalvira.music.database.entity.jellyfin;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class SongsItemCursor extends Cursor<SongsItem> {
    /**
     * Ids are copied from the entity info when the class loads, so put does no lookups per call.
     */
    public static final SongsItemEntityInfo.SongsItemIdGetter idGetter = SongsItemEntityInfo.idGetter;
    public static final int nameId = SongsItemEntityInfo.nameProperty.id;
    public static final int originalTitleId = SongsItemEntityInfo.originalTitleProperty.id;
    public static final int serverIdId = SongsItemEntityInfo.serverIdProperty.id;
    public static final int idId = SongsItemEntityInfo.idProperty.id;
    public static final int etagId = SongsItemEntityInfo.etagProperty.id;
    public static final int containerId = SongsItemEntityInfo.containerProperty.id;
    public static final int sortNameId = SongsItemEntityInfo.sortNameProperty.id;
    public static final int forcedSortNameId = SongsItemEntityInfo.forcedSortNameProperty.id;
    public static final int pathId = SongsItemEntityInfo.pathProperty.id;
    public static final int sizeId = SongsItemEntityInfo.sizeProperty.id;
    public static final int fileNameId = SongsItemEntityInfo.fileNameProperty.id;
    public static final int bitrateId = SongsItemEntityInfo.bitrateProperty.id;
    public static final int productionYearId = SongsItemEntityInfo.productionYearProperty.id;
    public static final int typeId = SongsItemEntityInfo.typeProperty.id;
    public static final int statusId = SongsItemEntityInfo.statusProperty.id;
    /**
     * albumId is the album property's id; the albumId field's own id is albumIdId.
     */
    public static final int albumId = SongsItemEntityInfo.albumProperty.id;
    public static final int collectionTypeId = SongsItemEntityInfo.collectionTypeProperty.id;
    public static final int displayOrderId = SongsItemEntityInfo.displayOrderProperty.id;
    public static final int albumIdId = SongsItemEntityInfo.albumIdProperty.id;
    public static final int albumArtistId = SongsItemEntityInfo.albumArtistProperty.id;
    public static final int seasonNameId = SongsItemEntityInfo.seasonNameProperty.id;
    public static final int partCountId = SongsItemEntityInfo.partCountProperty.id;
    public static final int seriesCountId = SongsItemEntityInfo.seriesCountProperty.id;
    public static final int albumCountId = SongsItemEntityInfo.albumCountProperty.id;
    public static final int songCountId = SongsItemEntityInfo.songCountProperty.id;
    /**
     * userData is stored as a string property and is written in the fifth string batch.
     */
    public static final int userDataId = SongsItemEntityInfo.userDataProperty.id;
    public static final int namespaceId = SongsItemEntityInfo.namespaceProperty.id;

    public SongsItemCursor(Transaction transaction, long cursor, BoxStore boxStore) {
        super(transaction, cursor, SongsItemEntityInfo.ENTITY_INFO, boxStore);
    }

    @Override
    public long getId(SongsItem songsItem) {
        return idGetter.getId(songsItem);
    }

    @Override
    public long put(SongsItem songsItem) {
        // A property id is passed only when its value is set; 0 leaves the slot unused.
        String name = songsItem.name;
        int nameProp = name != null ? nameId : 0;
        String originalTitle = songsItem.originalTitle;
        int originalTitleProp = originalTitle != null ? originalTitleId : 0;
        String serverId = songsItem.serverId;
        int serverIdProp = serverId != null ? serverIdId : 0;
        String id = songsItem.id;
        int idProp = id != null ? idId : 0;
        // Only the first batch passes flag 1; later batches pass 0 until the final call passes 2.
        // Every call except the last passes key 0.
        Cursor.collect400000(cursor, 0, 1, nameProp, name, originalTitleProp, originalTitle, serverIdProp, serverId, idProp, id);
        String etag = songsItem.etag;
        int etagProp = etag != null ? etagId : 0;
        String container = songsItem.container;
        int containerProp = container != null ? containerId : 0;
        String sortName = songsItem.sortName;
        int sortNameProp = sortName != null ? sortNameId : 0;
        String forcedSortName = songsItem.forcedSortName;
        int forcedSortNameProp = forcedSortName != null ? forcedSortNameId : 0;
        Cursor.collect400000(cursor, 0, 0, etagProp, etag, containerProp, container, sortNameProp, sortName, forcedSortNameProp, forcedSortName);
        String path = songsItem.path;
        int pathProp = path != null ? pathId : 0;
        String fileName = songsItem.fileName;
        int fileNameProp = fileName != null ? fileNameId : 0;
        String type = songsItem.type;
        int typeProp = type != null ? typeId : 0;
        String status = songsItem.status;
        int statusProp = status != null ? statusId : 0;
        Cursor.collect400000(cursor, 0, 0, pathProp, path, fileNameProp, fileName, typeProp, type, statusProp, status);
        String album = songsItem.album;
        int albumProp = album != null ? albumId : 0;
        String collectionType = songsItem.collectionType;
        int collectionTypeProp = collectionType != null ? collectionTypeId : 0;
        String displayOrder = songsItem.displayOrder;
        int displayOrderProp = displayOrder != null ? displayOrderId : 0;
        // Named albumIdValue to keep it apart from the static albumId, which is the album
        // property's id.
        String albumIdValue = songsItem.albumId;
        int albumIdProp = albumIdValue != null ? albumIdId : 0;
        Cursor.collect400000(cursor, 0, 0, albumProp, album, collectionTypeProp, collectionType, displayOrderProp, displayOrder, albumIdProp, albumIdValue);
        String albumArtist = songsItem.albumArtist;
        int albumArtistProp = albumArtist != null ? albumArtistId : 0;
        String seasonName = songsItem.seasonName;
        int seasonNameProp = seasonName != null ? seasonNameId : 0;
        String userData = songsItem.userData;
        int userDataProp = userData != null ? userDataId : 0;
        String namespace = songsItem.namespace;
        int namespaceProp = namespace != null ? namespaceId : 0;
        // Fifth string batch, and it fills all four slots; one more string property would need
        // another batch.
        Cursor.collect400000(cursor, 0, 0, albumArtistProp, albumArtist, seasonNameProp, seasonName, userDataProp, userData, namespaceProp, namespace);
        Long size = songsItem.size;
        int sizeProp = size != null ? sizeId : 0;
        Integer bitrate = songsItem.bitrate;
        int bitrateProp = bitrate != null ? bitrateId : 0;
        Integer productionYear = songsItem.productionYear;
        int productionYearProp = productionYear != null ? productionYearId : 0;
        Integer partCount = songsItem.partCount;
        int partCountProp = partCount != null ? partCountId : 0;
        // Integer values are widened to long, so all four numbers fit this call's long slots.
        // Unboxing sits behind each prop check: a null size gives sizeProp 0 and value 0 instead
        // of a NullPointerException, and a productionYear of 1999 sends productionYearId with
        // 1999L.
        Cursor.collect004000(cursor, 0, 0, sizeProp, sizeProp != 0 ? size.longValue() : 0, bitrateProp, bitrateProp != 0 ? (long) bitrate.intValue() : 0, productionYearProp, productionYearProp != 0 ? (long) productionYear.intValue() : 0, partCountProp, partCountProp != 0 ? (long) partCount.intValue() : 0);
        Integer seriesCount = songsItem.seriesCount;
        int seriesCountProp = seriesCount != null ? seriesCountId : 0;
        Integer albumCount = songsItem.albumCount;
        int albumCountProp = albumCount != null ? albumCountId : 0;
        Integer songCount = songsItem.songCount;
        int songCountProp = songCount != null ? songCountId : 0;
        // Final batch: the key is the current objId and flag 2 completes the write. With objId 0
        // the store assigns a new id; otherwise it overwrites that object. The fourth slot is
        // unused (id 0). put stores the returned id in objId, so a second put of the same object
        // updates it instead of inserting a new one.
        songsItem.objId = Cursor.collect004000(cursor, songsItem.objId, 2, seriesCountProp, seriesCountProp != 0 ? (long) seriesCount.intValue() : 0, albumCountProp, albumCountProp != 0 ? (long) albumCount.intValue() : 0, songCountProp, songCountProp != 0 ? (long) songCount.intValue() : 0, 0, 0);
        return songsItem.objId;
    }

    /**
     * Lets the store build a SongsItemCursor from a transaction, a native cursor handle and the
     * store.
     */
    @io.objectbox.annotation.apihint.Internal
    public static final class CursorFactory implements io.objectbox.internal.CursorFactory<SongsItem> {
        @Override
        public Cursor<SongsItem> createCursor(Transaction transaction, long cursor, BoxStore boxStore) {
            return new SongsItemCursor(transaction, cursor, boxStore);
        }
    }
}

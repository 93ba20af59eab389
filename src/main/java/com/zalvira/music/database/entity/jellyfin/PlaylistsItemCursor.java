/*
 * Writes a PlaylistsItem into the ObjectBox store through a native cursor handle. put pairs each
 * field with the property id taken from PlaylistsItemEntityInfo and sends the pairs in six batched
 * collect calls: four calls with four string slots each, one mixed call for the last three strings
 * and six numbers, and a final call with two used long slots. Only the final call passes the
 * object's objId and flag 2. Its return value is the stored id, which put writes back to objId and
 * returns. The factory at the end lets the store build this cursor from a transaction and a cursor
 * handle.
 */
package com.zalvira.music.database.entity.jellyfin;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class PlaylistsItemCursor extends Cursor<PlaylistsItem> {
    /**
     * Property ids are read once, when the class loads, and every put reuses them.
     */
    public static final PlaylistsItemEntityInfo.PlaylistsItemIdGetter idGetter = PlaylistsItemEntityInfo.idGetter;
    public static final int nameId = PlaylistsItemEntityInfo.nameProperty.id;
    public static final int originalTitleId = PlaylistsItemEntityInfo.originalTitleProperty.id;
    public static final int serverIdId = PlaylistsItemEntityInfo.serverIdProperty.id;
    public static final int idId = PlaylistsItemEntityInfo.idProperty.id;
    public static final int etagId = PlaylistsItemEntityInfo.etagProperty.id;
    public static final int containerId = PlaylistsItemEntityInfo.containerProperty.id;
    public static final int sortNameId = PlaylistsItemEntityInfo.sortNameProperty.id;
    public static final int forcedSortNameId = PlaylistsItemEntityInfo.forcedSortNameProperty.id;
    public static final int pathId = PlaylistsItemEntityInfo.pathProperty.id;
    public static final int sizeId = PlaylistsItemEntityInfo.sizeProperty.id;
    public static final int fileNameId = PlaylistsItemEntityInfo.fileNameProperty.id;
    public static final int bitrateId = PlaylistsItemEntityInfo.bitrateProperty.id;
    public static final int productionYearId = PlaylistsItemEntityInfo.productionYearProperty.id;
    public static final int typeId = PlaylistsItemEntityInfo.typeProperty.id;
    public static final int statusId = PlaylistsItemEntityInfo.statusProperty.id;
    /**
     * albumId holds the id of the album property; the albumId field's own id is albumIdId, so keep
     * the two apart when editing put.
     */
    public static final int albumId = PlaylistsItemEntityInfo.albumProperty.id;
    public static final int collectionTypeId = PlaylistsItemEntityInfo.collectionTypeProperty.id;
    public static final int displayOrderId = PlaylistsItemEntityInfo.displayOrderProperty.id;
    public static final int albumIdId = PlaylistsItemEntityInfo.albumIdProperty.id;
    public static final int albumArtistId = PlaylistsItemEntityInfo.albumArtistProperty.id;
    public static final int seasonNameId = PlaylistsItemEntityInfo.seasonNameProperty.id;
    public static final int partCountId = PlaylistsItemEntityInfo.partCountProperty.id;
    public static final int seriesCountId = PlaylistsItemEntityInfo.seriesCountProperty.id;
    public static final int albumCountId = PlaylistsItemEntityInfo.albumCountProperty.id;
    public static final int songCountId = PlaylistsItemEntityInfo.songCountProperty.id;
    public static final int childCountId = PlaylistsItemEntityInfo.childCountProperty.id;
    public static final int namespaceId = PlaylistsItemEntityInfo.namespaceProperty.id;

    /**
     * cursor is the native cursor handle; passing the entity info ties this cursor to
     * PlaylistsItem's property layout.
     */
    public PlaylistsItemCursor(Transaction transaction, long cursor, BoxStore boxStore) {
        super(transaction, cursor, PlaylistsItemEntityInfo.ENTITY_INFO, boxStore);
    }

    @Override
    public long getId(PlaylistsItem playlistsItem) {
        return idGetter.getId(playlistsItem);
    }

    @Override
    public long put(PlaylistsItem playlistsItem) {
        // A property id is passed only when its value is set; 0 leaves the slot unused.
        String name = playlistsItem.name;
        int nameProp = name != null ? nameId : 0;
        String originalTitle = playlistsItem.originalTitle;
        int originalTitleProp = originalTitle != null ? originalTitleId : 0;
        String serverId = playlistsItem.serverId;
        int serverIdProp = serverId != null ? serverIdId : 0;
        String id = playlistsItem.id;
        int idProp = id != null ? idId : 0;
        // Flag 1 on the first batch and flag 2 on the last mark where the write starts and ends;
        // the middle batches pass 0. The key is 0 here because only the final call's key is used.
        Cursor.collect400000(cursor, 0, 1, nameProp, name, originalTitleProp, originalTitle, serverIdProp, serverId, idProp, id);
        String etag = playlistsItem.etag;
        int etagProp = etag != null ? etagId : 0;
        String container = playlistsItem.container;
        int containerProp = container != null ? containerId : 0;
        String sortName = playlistsItem.sortName;
        int sortNameProp = sortName != null ? sortNameId : 0;
        String forcedSortName = playlistsItem.forcedSortName;
        int forcedSortNameProp = forcedSortName != null ? forcedSortNameId : 0;
        // Middle batches pass key 0 and flag 0 and only add values to the pending write.
        Cursor.collect400000(cursor, 0, 0, etagProp, etag, containerProp, container, sortNameProp, sortName, forcedSortNameProp, forcedSortName);
        String path = playlistsItem.path;
        int pathProp = path != null ? pathId : 0;
        String fileName = playlistsItem.fileName;
        int fileNameProp = fileName != null ? fileNameId : 0;
        String type = playlistsItem.type;
        int typeProp = type != null ? typeId : 0;
        String status = playlistsItem.status;
        int statusProp = status != null ? statusId : 0;
        Cursor.collect400000(cursor, 0, 0, pathProp, path, fileNameProp, fileName, typeProp, type, statusProp, status);
        String album = playlistsItem.album;
        int albumProp = album != null ? albumId : 0;
        String collectionType = playlistsItem.collectionType;
        int collectionTypeProp = collectionType != null ? collectionTypeId : 0;
        String displayOrder = playlistsItem.displayOrder;
        int displayOrderProp = displayOrder != null ? displayOrderId : 0;
        // Named albumIdValue so that it is not confused with the static albumId, which is the
        // album property's id.
        String albumIdValue = playlistsItem.albumId;
        int albumIdProp = albumIdValue != null ? albumIdId : 0;
        Cursor.collect400000(cursor, 0, 0, albumProp, album, collectionTypeProp, collectionType, displayOrderProp, displayOrder, albumIdProp, albumIdValue);
        String albumArtist = playlistsItem.albumArtist;
        int albumArtistProp = albumArtist != null ? albumArtistId : 0;
        String seasonName = playlistsItem.seasonName;
        int seasonNameProp = seasonName != null ? seasonNameId : 0;
        String namespace = playlistsItem.namespace;
        int namespaceProp = namespace != null ? namespaceId : 0;
        Long size = playlistsItem.size;
        int sizeProp = size != null ? sizeId : 0;
        Integer bitrate = playlistsItem.bitrate;
        int bitrateProp = bitrate != null ? bitrateId : 0;
        Integer productionYear = playlistsItem.productionYear;
        int productionYearProp = productionYear != null ? productionYearId : 0;
        Integer partCount = playlistsItem.partCount;
        int partCountProp = partCount != null ? partCountId : 0;
        Integer seriesCount = playlistsItem.seriesCount;
        int seriesCountProp = seriesCount != null ? seriesCountId : 0;
        Integer albumCount = playlistsItem.albumCount;
        int albumCountProp = albumCount != null ? albumCountId : 0;
        // Mixed batch with three string slots, a byte-array slot, three long slots, three int
        // slots, a float and a double; the byte-array, float and double slots get id 0 and stay
        // unused. bitrate and productionYear are widened into long slots, while partCount,
        // seriesCount and albumCount go into the int slots. Each value is unboxed only behind its
        // prop check: a null bitrate gives bitrateProp 0 and value 0 without calling intValue on
        // null, and a bitrate of 320 sends bitrateId with 320L.
        Cursor.collect313311(cursor, 0, 0, albumArtistProp, albumArtist, seasonNameProp, seasonName, namespaceProp, namespace, 0, null, sizeProp, sizeProp != 0 ? size.longValue() : 0, bitrateProp, bitrateProp != 0 ? (long) bitrate.intValue() : 0, productionYearProp, productionYearProp != 0 ? (long) productionYear.intValue() : 0, partCountProp, partCountProp != 0 ? partCount.intValue() : 0, seriesCountProp, seriesCountProp != 0 ? seriesCount.intValue() : 0, albumCountProp, albumCountProp != 0 ? albumCount.intValue() : 0, 0, 0.0f, 0, 0.0);
        Integer songCount = playlistsItem.songCount;
        int songCountProp = songCount != null ? songCountId : 0;
        Integer childCount = playlistsItem.childCount;
        int childCountProp = childCount != null ? childCountId : 0;
        // Final batch: the key is the current objId and flag 2 completes the write. With objId 0
        // the store assigns a new id; a stored id updates that object. Only two long slots are
        // used, and the other two carry id 0. The returned id is written back, so the caller's
        // object holds its stored id.
        playlistsItem.objId = Cursor.collect004000(cursor, playlistsItem.objId, 2, songCountProp, songCountProp != 0 ? (long) songCount.intValue() : 0, childCountProp, childCountProp != 0 ? (long) childCount.intValue() : 0, 0, 0, 0, 0);
        return playlistsItem.objId;
    }

    /**
     * Lets the store build a PlaylistsItemCursor from a transaction, a native cursor handle and
     * the store.
     */
    @io.objectbox.annotation.apihint.Internal
    public static final class CursorFactory implements io.objectbox.internal.CursorFactory<PlaylistsItem> {
        @Override
        public Cursor<PlaylistsItem> createCursor(Transaction transaction, long cursor, BoxStore boxStore) {
            return new PlaylistsItemCursor(transaction, cursor, boxStore);
        }
    }
}

/*
 * Writes AlbumArtistConfigModel objects into ObjectBox. The Factory builds a cursor for a
 * transaction, and put flattens the entity into native collect calls addressed by property IDs
 * taken from AlbumArtistConfigModelInfo. The two calls in put must stay in this order: the one
 * flagged 1 opens a record, and the one flagged 2 closes it and returns the ID.
 */
package com.zalvira.music.database.entity.local;

import io.objectbox.annotation.apihint.Internal;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class AlbumArtistConfigModelCursor extends Cursor<AlbumArtistConfigModel> {

    @Internal
    public static final class Factory implements CursorFactory<AlbumArtistConfigModel> {
        @Override
        public Cursor<AlbumArtistConfigModel> createCursor(Transaction tx, long cursor, BoxStore boxStoreDartPropertyMe) {
            return new AlbumArtistConfigModelCursor(tx, cursor, boxStoreDartPropertyMe);
        }
    }

    public static final AlbumArtistConfigModelInfo.AlbumArtistConfigModelIdGetter ID_GETTER = AlbumArtistConfigModelInfo.ID_GETTER;


    public final static int __ID_enable = AlbumArtistConfigModelInfo.ENABLE.id;
    public final static int __ID_remark = AlbumArtistConfigModelInfo.REMARK.id;
    public final static int __ID_created_at = AlbumArtistConfigModelInfo.CREATED_AT.id;
    public final static int __ID_updated_at = AlbumArtistConfigModelInfo.UPDATED_AT.id;
    public final static int __ID_deleted_at = AlbumArtistConfigModelInfo.DELETED_AT.id;
    public final static int __ID_create_by = AlbumArtistConfigModelInfo.CREATE_BY.id;
    public final static int __ID_name = AlbumArtistConfigModelInfo.NAME.id;
    public final static int __ID_coverAudioPath = AlbumArtistConfigModelInfo.COVERAUDIOPATH.id;


    public AlbumArtistConfigModelCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, AlbumArtistConfigModelInfo.INSTANCE, boxStore);
    }

    /**
     * Returns the ID of the given object.
     */
    @Override
    public long getId(AlbumArtistConfigModel entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public long put(AlbumArtistConfigModel entity) {

        String remark = entity.remark;
        // A null string gets property ID 0, which makes ObjectBox skip the slot, so the value is
        // stored as absent rather than as empty text.
        int __id1 = remark != null ? __ID_remark : 0;

        String name = entity.name;
        int __id2 = name != null ? __ID_name : 0;

        String coverAudioPath = entity.coverAudioPath;
        int __id3 = coverAudioPath != null ? __ID_coverAudioPath : 0;

        // The slots are three strings, an unused byte array, three longs, three ints, then an
        // unused float and double; enable becomes 1 or 0.
        collect313311(cursor, 0, 1, __id1, remark, __id2, name, __id3, coverAudioPath, 0, null, __ID_created_at, entity.created_at, __ID_updated_at, entity.updated_at, __ID_deleted_at, entity.deleted_at, __ID_enable, entity.enable ? 1 : 0, 0, 0, 0, 0, 0, 0, 0, 0);

        long create_by = entity.create_by;
        // Passing entity.id as the key means an id of 0 creates a new object with a fresh ID,
        // while a nonzero id overwrites that object.
        long id = collect004000(cursor, entity.id, 2, __ID_create_by, create_by, 0, 0, 0, 0, 0, 0);
        entity.id = id;

        return id;
    }
}

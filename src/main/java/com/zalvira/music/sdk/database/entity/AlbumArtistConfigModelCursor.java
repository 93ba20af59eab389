/*
 * Writes AlbumArtistConfigModel objects to the native ObjectBox store inside a transaction.
 * Property ids are read once from the AlbumArtistConfigModel_ metadata into static fields. put
 * sends every field through two native collect calls and writes the resulting id back onto the
 * object. The Factory lets the store build one of these cursors for each transaction on this
 * entity's box.
 */
package com.zalvira.music.sdk.database.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class AlbumArtistConfigModelCursor extends Cursor<AlbumArtistConfigModel> {
    /**
     * Reads an entity's id field; getId goes through it.
     */
    private final static AlbumArtistConfigModel_.AlbumArtistConfigModelIdGetter ID_GETTER = AlbumArtistConfigModel_.__ID_GETTER;
    /**
     * These are the property ids of the fields inherited from BaseModel, then the two declared
     * fields, so put passes the ids the store's model expects.
     */
    private final static int __ID_enable = AlbumArtistConfigModel_.enable.id;
    private final static int __ID_remark = AlbumArtistConfigModel_.remark.id;
    private final static int __ID_created_at = AlbumArtistConfigModel_.created_at.id;
    private final static int __ID_updated_at = AlbumArtistConfigModel_.updated_at.id;
    private final static int __ID_deleted_at = AlbumArtistConfigModel_.deleted_at.id;
    private final static int __ID_create_by = AlbumArtistConfigModel_.create_by.id;
    private final static int __ID_name = AlbumArtistConfigModel_.name.id;
    private final static int __ID_coverAudioPath = AlbumArtistConfigModel_.coverAudioPath.id;

    public AlbumArtistConfigModelCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, AlbumArtistConfigModel_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(AlbumArtistConfigModel entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(AlbumArtistConfigModel entity) {
        String remark = entity.remark;
        // A null string is sent with property id 0 instead of its own id, so it is written as no
        // value; name and coverAudioPath follow the same rule.
        int __id3 = remark != null ? __ID_remark : 0;
        String name = entity.name;
        int __id5 = name != null ? __ID_name : 0;
        String coverAudioPath = entity.coverAudioPath;
        int __id6 = coverAudioPath != null ? __ID_coverAudioPath : 0;

        // flag 1: first part of the put
        collect313311(cursor, 0, 1,
                __id3, remark, __id5, name, __id6, coverAudioPath, 0, null,
                __ID_created_at, entity.created_at, __ID_updated_at, entity.updated_at,
                __ID_deleted_at, entity.deleted_at,  __ID_enable, entity.enable ? 1 : 0, 0, 0, 0, 0,
                0, 0, 0, 0);
        // flag 2: completes the put
        long __id4 = collect004000(cursor, entity.id, 2,
                __ID_create_by, entity.create_by, 0, 0, 0, 0, 0, 0);
        // The returned id is new when entity.id was 0. Writing it back means a later put of the
        // same object updates this row rather than adding another.
        entity.id = __id4;

        return __id4;
    }

    /**
     * The store calls this to get a cursor for this entity in a given transaction.
     */
    @Internal
    public static final class Factory implements CursorFactory<AlbumArtistConfigModel> {
        @Override
        public Cursor<AlbumArtistConfigModel> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new AlbumArtistConfigModelCursor(tx, cursor, boxStore);
        }
    }
}

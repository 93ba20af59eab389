/*
 * Writes ArtistConfigModel objects into an ObjectBox store. Property ids are read once from
 * ArtistConfigModel_ into static fields. put packs the entity's fields into two native collect
 * calls: the first opens the record, and the second closes it and returns the id, which is written
 * back into the entity. Factory lets the store build this cursor for a transaction.
 */
package com.zalvira.music.sdk.database.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class ArtistConfigModelCursor extends Cursor<ArtistConfigModel> {
    private static final ArtistConfigModel_.ArtistConfigModelIdGetter ID_GETTER = ArtistConfigModel_.__ID_GETTER;

    private static final int __ID_enable = ArtistConfigModel_.enable.id;
    private static final int __ID_remark = ArtistConfigModel_.remark.id;
    private static final int __ID_created_at = ArtistConfigModel_.created_at.id;
    private static final int __ID_updated_at = ArtistConfigModel_.updated_at.id;
    private static final int __ID_deleted_at = ArtistConfigModel_.deleted_at.id;
    private static final int __ID_create_by = ArtistConfigModel_.create_by.id;
    private static final int __ID_name = ArtistConfigModel_.name.id;
    private static final int __ID_coverAudioPath = ArtistConfigModel_.coverAudioPath.id;

    public ArtistConfigModelCursor(Transaction transaction, long rawObjectCursor, BoxStore boxStore) {
        super(transaction, rawObjectCursor, ArtistConfigModel_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ArtistConfigModel entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(ArtistConfigModel entity) {
        String remark = entity.remark;
        // Passing 0 in place of the property id leaves that string slot empty, so a null string is
        // not written.
        int __id2 = remark != null ? __ID_remark : 0;
        String name = entity.name;
        int __id3 = name != null ? __ID_name : 0;
        String coverAudioPath = entity.coverAudioPath;
        int __id4 = coverAudioPath != null ? __ID_coverAudioPath : 0;

        // Flag 1 starts the record. The three strings fill the string slots and the byte-array
        // slot is unused. The three timestamps fill the long slots, and enable goes into an int
        // slot as 1 or 0.
        collect313311(cursor, 0, 1, __id2, remark, __id3, name, __id4, coverAudioPath, 0, null,
                __ID_created_at, entity.created_at,
                __ID_updated_at, entity.updated_at, __ID_deleted_at, entity.deleted_at, __ID_enable,
                entity.enable ? 1 : 0, 0, 0, 0, 0,
                0, 0, 0, 0);

        // Flag 2 completes the record with create_by and the entity's id. An id of 0 asks the
        // store for a new one, and the returned id is stored back on the entity so that later puts
        // update the same object.
        long __assignedId = collect004000(cursor, entity.id, 2, __ID_create_by, entity.create_by, 0, 0, 0, 0, 0, 0);
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    public static final class Factory implements CursorFactory<ArtistConfigModel> {
        @Override
        public Cursor<ArtistConfigModel> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ArtistConfigModelCursor(tx, cursor, boxStore);
        }
    }
}

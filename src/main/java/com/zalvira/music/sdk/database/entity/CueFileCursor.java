/*
 * Writes CueFile objects into an ObjectBox store. It uses the same two-call put as BaseModel, with
 * path added as a second string in the opening call and expired_at as a second long in the closing
 * call. The id the store returns is written back into the entity.
 */
package com.zalvira.music.sdk.database.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class CueFileCursor extends Cursor<CueFile> {
    private static final CueFile_.CueFileIdGetter ID_GETTER = CueFile_.__ID_GETTER;

    private static final int __ID_enable = CueFile_.enable.id;
    private static final int __ID_remark = CueFile_.remark.id;
    private static final int __ID_created_at = CueFile_.created_at.id;
    private static final int __ID_updated_at = CueFile_.updated_at.id;
    private static final int __ID_deleted_at = CueFile_.deleted_at.id;
    private static final int __ID_create_by = CueFile_.create_by.id;
    private static final int __ID_path = CueFile_.path.id;
    private static final int __ID_expired_at = CueFile_.expired_at.id;

    public CueFileCursor(Transaction transaction, long rawObjectCursor, BoxStore boxStore) {
        super(transaction, rawObjectCursor, CueFile_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(CueFile entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(CueFile entity) {
        String remark = entity.remark;
        int __id2 = remark != null ? __ID_remark : 0;
        String path = entity.path;
        // A null path is passed with id 0 and skipped. A non-null path that duplicates another
        // object's path conflicts with the unique index declared on CueFile.
        int __id3 = path != null ? __ID_path : 0;

        collect313311(cursor, 0, 1, __id2, remark, __id3, path, 0, null, 0, null,
                __ID_created_at, entity.created_at,
                __ID_updated_at, entity.updated_at, __ID_deleted_at, entity.deleted_at, __ID_enable,
                entity.enable ? 1 : 0, 0, 0, 0, 0,
                0, 0, 0, 0);

        // Flag 2 completes the record. The four long slots carry create_by and expired_at, and the
        // last two pairs are unused. An entity.id of 0 asks the store for a new id.
        long __assignedId = collect004000(cursor, entity.id, 2, __ID_create_by, entity.create_by, __ID_expired_at,
                entity.expired_at, 0, 0, 0, 0);
        entity.id = __assignedId;
        return __assignedId;
    }

    /**
     * The store calls createCursor with a transaction and a native cursor handle to get a cursor
     * typed for CueFile.
     */
    @Internal
    public static final class Factory implements CursorFactory<CueFile> {
        @Override
        public Cursor<CueFile> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new CueFileCursor(tx, cursor, boxStore);
        }
    }

}

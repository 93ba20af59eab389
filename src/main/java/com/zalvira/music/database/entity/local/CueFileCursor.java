/*
 * Writes CueFile objects to ObjectBox. The Factory builds a cursor for a transaction, and put maps
 * the entity onto two native collect calls keyed by property IDs from CueFileInfo. The first call,
 * flagged 1, opens the record and must precede the second, flagged 2, which closes it and returns
 * the ID.
 */
package com.zalvira.music.database.entity.local;

import io.objectbox.annotation.apihint.Internal;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class CueFileCursor extends Cursor<CueFile> {

    @Internal
    public static final class Factory implements CursorFactory<CueFile> {
        @Override
        public Cursor<CueFile> createCursor(Transaction tx, long cursor, BoxStore boxStoreDartPropertyMe) {
            return new CueFileCursor(tx, cursor, boxStoreDartPropertyMe);
        }
    }

    public static final CueFileInfo.CueFileIdGetter ID_GETTER = CueFileInfo.ID_GETTER;


    public final static int __ID_enable = CueFileInfo.ENABLE.id;
    public final static int __ID_remark = CueFileInfo.REMARK.id;
    public final static int __ID_created_at = CueFileInfo.CREATED_AT.id;
    public final static int __ID_updated_at = CueFileInfo.UPDATED_AT.id;
    public final static int __ID_deleted_at = CueFileInfo.DELETED_AT.id;
    public final static int __ID_create_by = CueFileInfo.CREATE_BY.id;
    public final static int __ID_path = CueFileInfo.PATH.id;
    public final static int __ID_expired_at = CueFileInfo.EXPIRED_AT.id;


    public CueFileCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CueFileInfo.INSTANCE, boxStore);
    }

    /**
     * Returns the ID of the given object.
     */
    @Override
    public long getId(CueFile entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public long put(CueFile entity) {

        String remark = entity.remark;
        int __id1 = remark != null ? __ID_remark : 0;

        String path = entity.path;
        // A null path is sent with property ID 0, so ObjectBox stores the property as absent.
        int __id2 = path != null ? __ID_path : 0;

        // Only two of the three string slots are used, so the third string pair and the byte-array
        // pair are (0, null).
        collect313311(cursor, 0, 1, __id1, remark, __id2, path, 0, null, 0, null, __ID_created_at, entity.created_at, __ID_updated_at, entity.updated_at, __ID_deleted_at, entity.deleted_at, __ID_enable, entity.enable ? 1 : 0, 0, 0, 0, 0, 0, 0, 0, 0);

        long create_by = entity.create_by;
        // expired_at travels in the second long slot of the completing call, after create_by; an
        // entity.id of 0 gets a newly assigned ID.
        long id = collect004000(cursor, entity.id, 2, __ID_create_by, create_by, __ID_expired_at, entity.expired_at, 0, 0, 0, 0);
        entity.id = id;

        return id;
    }
}

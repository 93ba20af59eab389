/*
 * Puts MetaFileModel objects into ObjectBox. The Factory creates a cursor bound to a transaction,
 * and put hands the entity's fields to two native collect calls addressed by property IDs from
 * MetaFileModelInfo. Order matters: the call flagged 1 starts the record, and the call flagged 2
 * ends it and returns the ID.
 */
package com.zalvira.music.database.entity.local;

import io.objectbox.annotation.apihint.Internal;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class MetaFileModelCursor extends Cursor<MetaFileModel> {

    @Internal
    public static final class Factory implements CursorFactory<MetaFileModel> {
        @Override
        public Cursor<MetaFileModel> createCursor(Transaction tx, long cursor, BoxStore boxStoreDartPropertyMe) {
            return new MetaFileModelCursor(tx, cursor, boxStoreDartPropertyMe);
        }
    }

    public static final MetaFileModelInfo.MetaFileModelIdGetter ID_GETTER = MetaFileModelInfo.ID_GETTER;


    public final static int __ID_enable = MetaFileModelInfo.ENABLE.id;
    public final static int __ID_remark = MetaFileModelInfo.REMARK.id;
    public final static int __ID_created_at = MetaFileModelInfo.CREATED_AT.id;
    public final static int __ID_updated_at = MetaFileModelInfo.UPDATED_AT.id;
    public final static int __ID_deleted_at = MetaFileModelInfo.DELETED_AT.id;
    public final static int __ID_create_by = MetaFileModelInfo.CREATE_BY.id;
    public final static int __ID_filePath = MetaFileModelInfo.FILEPATH.id;


    public MetaFileModelCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MetaFileModelInfo.INSTANCE, boxStore);
    }

    /**
     * Returns the ID of the given object.
     */
    @Override
    public long getId(MetaFileModel entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public long put(MetaFileModel entity) {

        String remark = entity.remark;
        int __id1 = remark != null ? __ID_remark : 0;

        String filePath = entity.filePath;
        // When filePath is null the ID becomes 0, which makes ObjectBox leave the property unset
        // rather than store a string.
        int __id2 = filePath != null ? __ID_filePath : 0;

        // filePath sits in the second string slot; the third string pair and the byte-array pair
        // are (0, null) because they carry nothing.
        collect313311(cursor, 0, 1, __id1, remark, __id2, filePath, 0, null, 0, null, __ID_created_at, entity.created_at, __ID_updated_at, entity.updated_at, __ID_deleted_at, entity.deleted_at, __ID_enable, entity.enable ? 1 : 0, 0, 0, 0, 0, 0, 0, 0, 0);

        long create_by = entity.create_by;
        long id = collect004000(cursor, entity.id, 2, __ID_create_by, create_by, 0, 0, 0, 0, 0, 0);
        // Copying the result into entity.id means a new entity put with id 0 holds its assigned ID
        // afterwards.
        entity.id = id;

        return id;
    }
}

/*
 * Writes MetaFileModel objects into ObjectBox by pairing each field with its property id from
 * MetaFileModel_ in two native collect calls, and supplies the factory ObjectBox uses to create
 * these cursors.
 */
package com.zalvira.music.sdk.database.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class MetaFileModelCursor extends Cursor<MetaFileModel> {
    private static final MetaFileModel_.MetaFileModelIdGetter ID_GETTER = MetaFileModel_.__ID_GETTER;

    private static final int __ID_enable = MetaFileModel_.enable.id;
    private static final int __ID_remark = MetaFileModel_.remark.id;
    private static final int __ID_created_at = MetaFileModel_.created_at.id;
    private static final int __ID_updated_at = MetaFileModel_.updated_at.id;
    private static final int __ID_deleted_at = MetaFileModel_.deleted_at.id;
    private static final int __ID_create_by = MetaFileModel_.create_by.id;
    private static final int __ID_filePath = MetaFileModel_.filePath.id;

    public MetaFileModelCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MetaFileModel_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(MetaFileModel entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(MetaFileModel entity) {
        // A null string is passed with property id 0, so the store leaves that property unwritten.
        String remark = entity.remark;
        int __id1 = remark != null ? __ID_remark : 0;
        String filePath = entity.filePath;
        int __id2 = filePath != null ? __ID_filePath : 0;
        // Flag 1 opens the put; unused slots get id 0, and enable goes in as an int, 1 for true
        // and 0 for false.
        collect313311(cursor, 0, 1, __id1, remark, __id2, filePath, 0, null, 0, null, __ID_created_at, entity.created_at, __ID_updated_at, entity.updated_at, __ID_deleted_at, entity.deleted_at, __ID_enable, entity.enable ? 1 : 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Flag 2 closes the put; an entity.id of 0 makes ObjectBox assign a new id, and any other
        // value overwrites the object with that id.
        long __assignedId = collect004000(cursor, entity.id, 2, __ID_create_by, entity.create_by, 0, 0, 0, 0, 0, 0);
        // Later puts of this object then update it instead of inserting a copy.
        entity.id = __assignedId;
        return __assignedId;
    }

    /**
     * CursorFactory
     */
    @Internal
    public final static class Factory implements CursorFactory<MetaFileModel> {
        @Override
        public Cursor<MetaFileModel> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MetaFileModelCursor(tx, cursor, boxStore);
        }
    }

}
